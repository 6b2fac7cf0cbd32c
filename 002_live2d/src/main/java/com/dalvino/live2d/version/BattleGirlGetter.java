/*
 * Writes one model config JSON per costume folder for a root directory laid out as costume, common
 * and face folders. genConfigJsonString first gathers files from the shared common and face
 * folders. For each costume folder it then collects that folder's files, puts the shared files in
 * front, and sorts each file by name or path into textures, model, physics, expressions or
 * motions. The result is saved as pretty-printed JSON in the root directory. The hit areas are
 * fixed, and getAreaMotions copies the tap and flick lists to per-area keys.
 */
package com.dalvino.live2d.version;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalvino.live2d.ConfigDefine;
import com.dalvino.live2d.JsonConfigEntity;
import com.dalvino.live2d.JsonConfigEntity.JsonExpression;
import com.dalvino.live2d.JsonConfigEntity.JsonHitAreas;
import com.dalvino.live2d.JsonConfigEntity.JsonLayout;
import com.dalvino.live2d.JsonConfigEntity.JsonMotion;
import com.dalvino.live2d.utils.FileUtils;
import com.dalvino.live2d.utils.FileUtils.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class BattleGirlGetter implements IVersionGetter, ConfigDefine {

	private static final String BGIRL_SOUND_CFG = "voice_text.txt";
	private static final String DIR_HEADER = "Live2D_V2-";
	private static final String DIR_COMMON_HEADER = "Live2D_V2_Common-";
	private static final String DIR_FACE_HEADER = "Live2D_V2_Face-";

	@Override
	public ArrayList<JsonHitAreas> getHitAreas() {
		ArrayList<JsonHitAreas> hitAreas = new ArrayList<JsonHitAreas>();
		hitAreas.add(new JsonHitAreas("head", "D_REF.HEAD"));
		hitAreas.add(new JsonHitAreas("bust", "D_REF.BUST"));
		hitAreas.add(new JsonHitAreas("body", "D_REF.BODY"));
		return hitAreas;
	}

	@Override
	public void getAreaMotions(
			HashMap<String, ArrayList<JsonMotion>> motions) {

		if (motions == null)
			return;

		if (motions.containsKey(DIR_EVT_TAP)) {

			// One list instance is stored under all three keys, so a change made through one key
			// shows under the others.
			ArrayList<JsonMotion> motion = motions.get(DIR_EVT_TAP);

			motions.put("tap_head", motion);
			motions.put("tap_body", motion);
			motions.put("tap_bust", motion);
		}

		if (motions.containsKey(DIR_EVT_FLICK)) {

			ArrayList<JsonMotion> motion = motions.get(DIR_EVT_FLICK);

			motions.put("flick_head", motion);
			motions.put("flick_body", motion);
			motions.put("flick_bust", motion);
		}

	}

	@Override
	public void genConfigJsonString(File file, JsonLayout layout, String displayName) {

		// file must be a readable directory; File.listFiles returns null otherwise.
		File[] fileList = file.listFiles();

		String[] fileFilter = { ".txt", FILE_TEXTURE };

		// Files shared by every costume folder (common and face parts)
		ArrayList<FileInfo> commonInfos = new ArrayList<FileInfo>();
		for (int i = 0; i < fileList.length; i++) {

			if (fileList[i].isFile()) {
				continue;
			}

			// Common and face files go into one list, in the order listFiles returns the folders,
			// which is not guaranteed.
			if (fileList[i].getName().startsWith(DIR_COMMON_HEADER)) {
				FileUtils.findFiles(fileList[i], commonInfos, fileList[i].getName(), fileFilter);
			}

			if (fileList[i].getName().startsWith(DIR_FACE_HEADER)) {
				FileUtils.findFiles(fileList[i], commonInfos, fileList[i].getName(), fileFilter);
			}
		}

		for (int i = 0; i < fileList.length; i++) {

			if (fileList[i].isFile()) {
				continue;
			}

			// The shared prefixes fail this test: in "Live2D_V2_Common-" the character after "V2"
			// is '_', not '-', so shared folders get no config of their own.
			if (fileList[i].getName().startsWith(DIR_HEADER) == false)
				continue;

			ArrayList<FileInfo> infos = new ArrayList<FileInfo>();
			FileUtils.findFiles(fileList[i], infos, fileList[i].getName(), fileFilter);
			// Shared files come first, so a costume's own moc.txt or physics.txt is processed
			// later and overwrites a shared one, because the last match wins.
			infos.addAll(0, commonInfos);

			// The costume folder name becomes the default model path and the output file name.
			JsonConfigEntity entity = createConfigEntity(infos, layout, fileList[i].getName());

			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			String json = gson.toJson(entity);
			// The JSON file is written in the root directory next to the costume folder, not
			// inside it.
			FileUtils.saveJsonFile(json, file.getAbsolutePath() + "/" + fileList[i].getName() + FILE_CFG);
		}
	}

	private JsonConfigEntity createConfigEntity(ArrayList<FileInfo> infos, JsonLayout layout, String displayName) {
		JsonConfigEntity entity = new JsonConfigEntity();
		entity.version = VERSION;
		// This is only a fallback; a moc.txt in the file list replaces it.
		entity.model = displayName + FILE_MOC;
		entity.layout = layout;

		for (FileInfo info : infos) {

			// Tests run in order: texture extension, exact moc.txt and physics.txt names, then
			// path tests. For example, ".../TextAsset/m02.txt" becomes a tap and flick motion,
			// while m01.txt also becomes idle.
			if (info.fileName.endsWith(FILE_TEXTURE)) {

				entity.textures.add(info.nativePath);

			} else if (info.fileName.equals("moc.txt")) {

				entity.model = info.nativePath;

			} else if (info.fileName.equals("physics.txt")) {

				entity.physics = info.nativePath;

			} else {
				if (info.nativePath.contains("TextAsset/f")) {
					// The expression list is created only on the first match, so it stays null
					// when there are no expressions, and Gson leaves null fields out by default.
					if (entity.expressions == null) {
						entity.expressions = new ArrayList<JsonExpression>();
					}

					entity.expressions.add(new JsonExpression(info.fileName, info.nativePath));

				} else if (info.fileName.equals("m01.txt")) {

					writeMotion(entity.motions, DIR_EVT_IDLE, info);
					writeMotion(entity.motions, DIR_EVT_TAP, info);
					writeMotion(entity.motions, DIR_EVT_FLICK, info);
				} else {
					// Any remaining file that is not under TextAsset/m is dropped without a
					// warning.
					if (info.nativePath.contains("TextAsset/m")) {
						writeMotion(entity.motions, DIR_EVT_TAP, info);
						writeMotion(entity.motions, DIR_EVT_FLICK, info);
					}
				}
			}
		}

		return entity;
	}

	private void writeMotion(HashMap<String, ArrayList<JsonMotion>> motions, String entry,
			FileInfo info) {
		// The list for an entry is created the first time that entry is written; later writes
		// append to it.
		if (motions.containsKey(entry) == false) {
			motions.put(entry, new ArrayList<JsonMotion>());
		}

		ArrayList<JsonMotion> list = motions.get(entry);
		list.add(new JsonMotion(info.nativePath, null));
		motions.put(entry, list);
	}

}
