/*
 * Shared file and folder names for the config generators, which implement this interface so they
 * can use the constants without qualifying them. Extensions are matched with endsWith, and folder
 * suffixes are appended to a model's base name.
 */
package com.dalvino.live2d;

public interface ConfigDefine {

	public static final String VERSION 		= "Live2DViewerEX Config 1.0";

	public static final String FILE_MLVE 	= "config.mlve";
	public static final String LAST_FILE_MLVE = "last.mlve";

	public static final String FILE_JSON 	= ".json";
	public static final String FILE_MOC  	= ".moc";
	public static final String FILE_MTN  	= ".mtn";
	public static final String FILE_TEXTURE = ".png";
	/**
	 * Passed as one array to the name filter when listing a motion folder's sounds.
	 */
	public static final String FILE_SOUND[] = {".mp3", ".ogg", ".wav"};

	/**
	 * Appended to a .moc file's base name to form the written config name. For example, "haru"
	 * gives "haru.model.json". The index generator strips the same suffix to get costume names.
	 */
	public static final String FILE_CFG 			= ".model.json";
	public static final String FILE_CFG_PHYSICS 	= "physics.json";
	public static final String FILE_CFG_POSE 		= "pose.json";

	/**
	 * Each suffix is appended to the model's base name, so model "haru" with ".tex" matches a
	 * folder named "haru.tex". If several such folders exist, the last one in listing order sets
	 * the textures.
	 */
	public static final String DIR_TEXTURE[] = {".tex", ".512", ".1024",".2048"};
	public static final String DIR_BASE_TEXTURE = "base.tex";
	public static final String DIR_MOTION 	 = "motions";
	public static final String DIR_SOUND 	 	= "sounds";
	public static final String DIR_EXPRESSION = "expressions";

	public static final String DIR_EVT_IDLE 	= "idle";
	public static final String DIR_EVT_TAP       = "tap";
	public static final String DIR_EVT_FLICK     = "flick";
	public static final String DIR_EVT_SHAKE     = "shake";
	public static final String DIR_EVT_PINCH	 = "pinch";
	public static final String DIR_EVT_CLOCK	 = "clock";
	public static final String DIR_EVT_TIME	 	 = "time";
	public static final String DIR_EVT_SP	 	 = "sp";

	/**
	 * A folder named exactly one of these becomes a motion group. A folder named one of these plus
	 * "_" becomes a group and also a hit area.
	 */
	public static final String DIR_EVTS[] = {
			DIR_EVT_IDLE,
			DIR_EVT_TAP,
			DIR_EVT_FLICK,
			DIR_EVT_SHAKE,
			DIR_EVT_PINCH,
			DIR_EVT_CLOCK,
			DIR_EVT_TIME,
			DIR_EVT_SP
	};

}
