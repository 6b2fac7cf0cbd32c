package com.dalvino.live2d.utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts a file name that ends with one of the suffixes, e.g. ".png". With ignoreCase,
 * "TEXTURE_00.PNG" matches ".png" too.
 */
public class ConfigFileNameFilter implements FilenameFilter {

	private String[] suffixes;
	private boolean ignoreCase;

	public ConfigFileNameFilter(String suffix, boolean ignoreCase) {
		this(new String[] {suffix}, ignoreCase);
	}

	public ConfigFileNameFilter(String[] suffixes, boolean ignoreCase) {
		this.suffixes = suffixes;
		this.ignoreCase = ignoreCase;
	}

	@Override
	public boolean accept(File dir, String name) {
		for (String suffix : suffixes) {
			if (name.regionMatches(ignoreCase, name.length() - suffix.length(), suffix, 0, suffix.length())) {
				return true;
			}
		}
		return false;
	}

}
