package com.dalvino.live2d.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

public class FileUtils {

	/**
	 * A found file: its name, and its path from the folder above the searched one, e.g.
	 * "miki/a/b.model.json".
	 */
	public static class FileInfo {
		public String fileName;
		public String nativePath;
	}

	/**
	 * Walks dir and its subfolders in name order, adding each file whose name ends with one of
	 * the suffixes in filter. nativePath is the path given for dir itself, usually its name.
	 */
	public static void findFiles(File dir, ArrayList<FileInfo> infos, String nativePath, String[] filter) {
		FilenameFilter nameFilter = new ConfigFileNameFilter(filter, false);
		File[] fileList = dir.listFiles();
		Arrays.sort(fileList);

		for (File file : fileList) {
			String path = nativePath + "/" + file.getName();
			if (file.isDirectory()) {
				findFiles(file, infos, path, filter);
			} else if (nameFilter.accept(dir, file.getName())) {
				FileInfo info = new FileInfo();
				info.fileName = file.getName();
				info.nativePath = path;
				infos.add(info);
			}
		}
	}

	/**
	 * Replaces any existing file. It is written as UTF-8 to match the reader in
	 * MainLveFileGenerator.loadJsonFile.
	 */
	public static void saveJsonFile(String jsonString, String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			file.delete();
		}

		try {
			file.createNewFile();
			PrintStream ps = new PrintStream(file, "utf-8");
			ps.println(jsonString);
			ps.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
