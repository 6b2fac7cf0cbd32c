/*
 * English constants for the main window's buttons, checkboxes and status or error messages.
 * MainWindow implements this interface so it can use them by their short names.
 */
package com.dalvino.live2d;

public interface LocationStringsEng {
	
	//English
	//Buttons
	public static final String STR_CHOOSE_FOLDER = "Choose Folder";
	public static final String STR_GEN_CONFIG_FILE = "Create Config";
	public static final String STR_GEN_MLVE_FILE = "Create mlve";
	public static final String STR_CREATE_LPK = "Create LPK";
	public static final String STR_MULTI_FOLDER = "Multi-Folder";

	//CheckBox
	public static final String STR_MOTION_OPTION = "Ignore main motions folder if child folder exists (*.motions)";
	
	//Message: Config Generating
	public static final String MSG_GEN_CONFIG_FILE_SUCCESS = "Create config file success";
	public static final String MSG_GEN_MLVE_FILE_SUCCESS = "Create mlve file success";

	public static final String MSG_CREATE_LPK_SUCCESS = "Create LPK file success";
	public static final String MSG_CREATE_LPK_FAILED = "Create LPK file failed";
	
	//Message: Exceptions
	public static final String MSG_INVALID_PATH = "Invalid path";

}
