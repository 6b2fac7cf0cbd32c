/*
 * Packs every file under a folder into an uncompressed zip named "<folder>.lpk" in the folder's
 * parent. Entry paths are relative to the folder and use forward slashes. The archive skips
 * ".DS_Store" and "Thumbs.db". Returns true only when every entry and the archive's end are
 * written.
 */
package com.dalvino.live2d;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LpkCreator {

	public static boolean create(File srcFile) {
		ArrayList<File> fileList = getSubFiles(srcFile);

		String output = srcFile.getParentFile().getAbsolutePath() + "/" + srcFile.getName() + ".lpk";
		String rootPath = srcFile.getAbsolutePath();

		boolean result = false;

		// Both streams close on any exception, so a failed run leaves no file open.
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(output))) {
			// With STORED, ZipOutputStream requires each entry's size and CRC to be set before
			// putNextEntry, which is why each file is read fully into a buffer first.
			zos.setMethod(ZipOutputStream.STORED);
			
			ZipEntry entry = null;
			
			for (int i = 0 ; i < fileList.size() ;i ++ ) {
				File file = fileList.get(i);
				entry = new ZipEntry(getNativePath(rootPath, file.getAbsolutePath()));
				entry.setSize(file.length());
				entry.setMethod(ZipEntry.STORED);
				entry.setTime(file.lastModified());
				try (InputStream inputStream = new FileInputStream(file)) {
					byte[] buf = new byte[inputStream.available()];
					inputStream.read(buf);
					CRC32 crc32 = new CRC32();
					crc32.update(buf);
					entry.setCrc(crc32.getValue());

					zos.putNextEntry(entry);

					zos.write(buf);
					zos.closeEntry();
				}
			}
			
			// Closing here writes the zip's end inside the try, so a failure at that point still
			// leaves result false. The second close from try-with-resources does nothing.
			zos.close();
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Removes the root prefix as plain text and turns backslashes into slashes. For example, root
	 * "C:\m\haru" and file "C:\m\haru\tex\a.png" give "tex/a.png".
	 */
	private static String getNativePath(String rootPath, String filePath) {
		String nativePath = filePath.replace(rootPath + File.separator, "");
		nativePath = nativePath.replace("\\", "/");
		System.out.print("put path: " + nativePath + "\n");
		return nativePath;
	}
	
	
	/**
	 * Depth-first collection of files only, so empty directories add no entries to the archive.
	 */
	private static ArrayList<File> getSubFiles(File file) {
		ArrayList<File> list = new ArrayList<File>();
		File[] fileList = file.listFiles();

		for (int i = 0 ; i < fileList.length ;i ++) {
			if (fileList[i].isDirectory()) {
				list.addAll(getSubFiles(fileList[i]));
			} else {
				if (fileList[i].getName().endsWith(".DS_Store")) {
					continue;
				}
				if (fileList[i].getName().equals("Thumbs.db")) {
					continue;
				}
				list.add(fileList[i]);
			}
		}

		return list;
	}

	
}
