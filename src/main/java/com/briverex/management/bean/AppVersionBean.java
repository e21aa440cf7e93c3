/*
 * Holds app version fields as plain Strings, with no parsing or comparison of versions.
 */
package com.briverex.management.bean;

/**
 * 软件版本Bean
 */

public class AppVersionBean {

	public String url;
	public String patch_url;
	public String download_type;
	public String release_notes;
	public String version;
	public String version_name;
	public String version_big;
	public String version_type;

	/**
	 * Lists every field in quotes in declaration order. A null field prints as the text null, for
	 * example url='null'.
	 */
	@Override
	public String toString() {
		return "AppVersionBean{" +
				"url='" + url + '\'' +
				", patch_url='" + patch_url + '\'' +
				", download_type='" + download_type + '\'' +
				", release_notes='" + release_notes + '\'' +
				", version='" + version + '\'' +
				", version_name='" + version_name + '\'' +
				", version_big='" + version_big + '\'' +
				", version_type='" + version_type + '\'' +
				'}';
	}
}
