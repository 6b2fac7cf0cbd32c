package com.dalvino.live2d.version;

import com.dalvino.live2d.JsonConfigEntity.JsonHitAreas;
import com.dalvino.live2d.JsonConfigEntity.JsonLayout;
import com.dalvino.live2d.JsonConfigEntity.JsonMotion;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Config writing for the models of one version, registered by folder id in VersionFactory. It
 * replaces the generic folder scan of ConfigFileGenerator.
 */
public interface IVersionGetter {

	public ArrayList<JsonHitAreas> getHitAreas();

	public void getAreaMotions(HashMap<String, ArrayList<JsonMotion>> motions);

	/**
	 * Writes the "<name>.model.json" files for the model folder "file".
	 */
	public void genConfigJsonString(File file, JsonLayout layout, String displayName);

}
