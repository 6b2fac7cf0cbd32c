package com.dalvino.live2d.version;

import java.util.HashMap;

/**
 * Holds the version getters by folder id, e.g. "battlegirl" for BattleGirlGetter.
 */
public class VersionFactory {

	private static final VersionFactory instance = new VersionFactory();

	private HashMap<String, IVersionGetter> getters = new HashMap<String, IVersionGetter>();

	private VersionFactory() {
		getters.put("battlegirl", new BattleGirlGetter());
	}

	public static VersionFactory getInstance() {
		return instance;
	}

	/**
	 * Returns null when no getter is registered for the id.
	 */
	public IVersionGetter getVersionGetter(String id) {
		return getters.get(id);
	}

}
