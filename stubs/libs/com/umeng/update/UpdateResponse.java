/*
 * Stand-in for the Umeng update SDK (not served by Maven Central). NOT the vendor's code: only what
 * the app calls, written from those calls.
 */
package com.umeng.update;

/** What an update check found. */
public class UpdateResponse {
	public boolean hasUpdate;
	/** Latest version name and code. */
	public String version;
	public int versionCode;

	UpdateResponse(boolean hasUpdate, String version, int versionCode) {
		this.hasUpdate = hasUpdate;
		this.version = version;
		this.versionCode = versionCode;
	}
}
