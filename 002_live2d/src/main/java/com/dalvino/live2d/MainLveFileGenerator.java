/*
 * Builds the config.mlve index for a folder whose subfolders are characters and whose
 * ".model.json" files found under them are costumes. The steps run in a fixed order: scan,
 * restore, then save. The restore step copies values that were edited by hand in last.mlve over
 * the freshly scanned ones. The same JSON is then written to both config.mlve and last.mlve, so
 * the next run can restore from it.
 */
package com.dalvino.live2d;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalvino.live2d.JsonMainLveEntity.JsonCharacter;
import com.dalvino.live2d.JsonMainLveEntity.JsonCostume;
import com.dalvino.live2d.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MainLveFileGenerator  implements ConfigDefine {

	public static void generate(File file) {
		File[] fileList = file.listFiles();
		JsonMainLveEntity entity = new JsonMainLveEntity();
		entity.name = file.getName();
		entity.id   = file.getName();
		// These values are kept only when no readable last.mlve exists, because restoreData
		// replaces them otherwise.
		entity.encrypt = "false";
		entity.version = "1.0";
		
		entity.list = new ArrayList<JsonMainLveEntity.JsonCharacter>();
		
		for (File subFile : fileList) {
			if (subFile.isDirectory()) {
				entity.list.add(getCharacter(subFile));
			}
		}
		entity = restoreData(entity, file.getAbsolutePath() + File.separator + ConfigDefine.LAST_FILE_MLVE);
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		String jsonString = gson.toJson(entity);
		FileUtils.saveJsonFile(jsonString, file.getAbsolutePath() + File.separator + ConfigDefine.FILE_MLVE);
		FileUtils.saveJsonFile(jsonString, file.getAbsolutePath() + File.separator + ConfigDefine.LAST_FILE_MLVE);
	}
	
	private static JsonMainLveEntity.JsonCharacter getCharacter(File file) {
		JsonMainLveEntity.JsonCharacter character = new JsonMainLveEntity.JsonCharacter();
		
		character.id         = file.getName();
		character.character  = file.getName();
		
		String[] filter = {ConfigDefine.FILE_CFG};
		ArrayList<FileUtils.FileInfo> configFiles = new ArrayList<FileUtils.FileInfo>();
		FileUtils.findFiles(file, configFiles, file.getName(), filter);
		
		character.costume = new ArrayList<JsonMainLveEntity.JsonCostume>();
		for (FileUtils.FileInfo info : configFiles) {
			// The costume name is the file name without ".model.json", so "haru.model.json"
			// becomes "haru". The costume path is the native path reported by the file search.
			character.costume.add(new JsonMainLveEntity.JsonCostume(
					info.fileName.substring(0, info.fileName.length() - ConfigDefine.FILE_CFG.length()), 
					info.nativePath));
		}
		
		return character;
	}

	/**
	 * Returns null when the file is missing or cannot be read or parsed. The exception is dropped,
	 * and restoreData treats null as having no earlier data.
	 */
	private static JsonMainLveEntity loadJsonFile(String filePath) {
		File file = new File(filePath);
		JsonMainLveEntity entity = null;
		
		if (file.exists()) {
			try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), "utf-8")) {
				entity = new Gson().fromJson(reader, JsonMainLveEntity.class);
			} catch (Exception e) {
				
			}
		}
		
		return entity;
	}
	
	
	/**
	 * Characters are matched by id (the folder name) and costumes by path. Only entries found in
	 * this scan are kept, so entries present only in the old file are dropped. For example, a
	 * character display name changed to "Haru" in last.mlve survives a rescan.
	 */
	private static JsonMainLveEntity restoreData(JsonMainLveEntity entity, String filePath) {
		JsonMainLveEntity  lastEntity = loadJsonFile(filePath);
		if (lastEntity == null) {
			return entity;
		}
		entity.name     = lastEntity.name;
		entity.id       = lastEntity.id;
		entity.encrypt  = lastEntity.encrypt;
		entity.version  = lastEntity.version;
		
		for (int i = 0 ; i < entity.list.size() ;i ++) {
			JsonCharacter jc = entity.list.get(i);
			for (int j = 0 ; j < lastEntity.list.size();j ++) {
				JsonCharacter lastJc = lastEntity.list.get(j);
				if (jc.id.equals(lastJc.id)) {
					jc.character = lastJc.character;
					jc = restoreCostume(jc, lastJc);
				}
			}
		}
		
		return entity;
	}
	
	/**
	 * Copies only the name of a costume whose path is unchanged. A moved config gets its default
	 * name back.
	 */
	private static JsonMainLveEntity.JsonCharacter restoreCostume(JsonCharacter jc, JsonCharacter lastJc) {
		for (int i = 0 ; i < jc.costume.size() ;i ++) {
			JsonCostume cos = jc.costume.get(i);
			for (int j = 0 ; j < lastJc.costume.size(); j ++) {
				JsonCostume lastCos = lastJc.costume.get(j);
				if (cos.path.equals(lastCos.path)) {
					cos.name = lastCos.name;
				}
			}
		}
		return jc;
	}
	
}
