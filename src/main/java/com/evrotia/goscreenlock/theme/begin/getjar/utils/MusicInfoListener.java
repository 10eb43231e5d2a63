/*
 * Callback contract: an implementer receives the new song details as a MusicInfoBean whenever they
 * change.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.utils;

public interface MusicInfoListener {
	public void notifyMusicInfoChanged(MusicInfoBean songInfo);
}
