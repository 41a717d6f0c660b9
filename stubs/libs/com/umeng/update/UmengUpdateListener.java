/*
 * Stand-in for the Umeng update SDK (not served by Maven Central). NOT the vendor's code: only what
 * the app calls, written from those calls.
 */
package com.umeng.update;

/** Told the result of UmengUpdateAgent.update: 0 update, 1 no update, 2 no wifi, 3 time out. */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
