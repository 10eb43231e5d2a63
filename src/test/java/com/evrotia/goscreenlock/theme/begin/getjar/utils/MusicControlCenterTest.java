/*
 * Checks that MusicControlCenter reads a song from each supported player broadcast, whether the
 * track comes as plain extras, player-specific extra names or a Bundle with title and artist. Each
 * parsed song is kept as the current info and reported once to the listener, while a broadcast
 * without a track clears it silently and unregistering stops all updates. The second test checks
 * how RootView.sMusicMode picks between music-service broadcasts and media-button key events.
 * Because sMusicMode is static, tearDown resets it.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.evrotia.goscreenlock.theme.begin.getjar.view.RootView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MusicControlCenterTest {

	/**
	 * Robolectric records every broadcast sent from this application, which commands() reads.
	 */
	private final Application mApp = RuntimeEnvironment.getApplication();
	private final MusicControlCenter mCenter = new MusicControlCenter();
	/**
	 * One "track/artist" entry per listener call, in order, so both count and content can be
	 * checked.
	 */
	private final List<String> mHeard = new ArrayList<String>();

	@After
	public void tearDown() {
		// Without this reset a changed mode would leak into later tests in the same process.
		RootView.sMusicMode = 0;
	}

	private void send(Intent intent) {
		mApp.sendBroadcast(intent);
		// Idling delivers the broadcast to registered receivers before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Bundle-carrying players name the song "title", not "track".
	 */
	private static Bundle song(String title, String artist) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("artist", artist);
		return bundle;
	}

	private void assertSong(String track, String artist) {
		assertEquals(track, mCenter.getCurMusicInfo().getTrack());
		assertEquals(artist, mCenter.getCurMusicInfo().getArtist());
		// The last entry must match too, proving this broadcast produced its own listener call.
		assertEquals(track + "/" + artist, mHeard.get(mHeard.size() - 1));
	}

	@Test
	public void parsesEachPlayersBroadcastKeepsItAndNotifiesUntilUnregistered() {
		mCenter.setMusicInfoUpdateListener(new MusicInfoListener() {

			@Override
			public void notifyMusicInfoChanged(MusicInfoBean songInfo) {
				mHeard.add(songInfo.getTrack() + "/" + songInfo.getArtist());
			}
		});
		mCenter.registerReceiver(mApp);
		send(new Intent("com.android.music.metachanged").putExtra("track", "A").putExtra("artist", "a"));
		assertSong("A", "a");
		send(new Intent("com.kugou.android.music.playstatechanged").putExtra("track", "K").putExtra("artist", "k"));
		assertSong("K", "k");
		// This player uses its own extra names for song and artist.
		send(new Intent("com.skysoft.kkbox.android.ACTION_PLAYER_WIDGET_UPDATE")
				.putExtra("com.skysoft.kkbox.android.EXTRA_SONG_NAME", "B")
				.putExtra("com.skysoft.kkbox.android.EXTRA_ARTIST_NAME", "b"));
		assertSong("B", "b");
		// Here the whole song arrives as a Bundle under the "track" extra.
		send(new Intent("com.maxmpz.audioplayer.TRACK_CHANGED").putExtra("track", song("P", "p")));
		assertSong("P", "p");
		// Here the Bundle sits under a player-specific key.
		send(new Intent("com.sds.android.ttpod.metachanged")
				.putExtra("com.sds.android.ttpod.bundle.mediaitem", song("T", "t")));
		assertSong("T", "t");
		// Five broadcasts, five calls: exactly one notification per parsed song.
		assertEquals(5, mHeard.size());

		// A broadcast without a track clears the song and tells no listener.
		send(new Intent("com.maxmpz.audioplayer.STATUS_CHANGED"));
		// A broadcast with no track leaves the current info null.
		assertNull(mCenter.getCurMusicInfo());
		send(new Intent("com.sds.android.ttpod.playstatechanged"));
		// Neither trackless broadcast reached the listener.
		assertEquals(5, mHeard.size());

		mCenter.unregisterReceiver(mApp);
		// After unregistering, a valid song broadcast changes nothing.
		send(new Intent("com.android.music.metachanged").putExtra("track", "Z"));
		assertEquals(5, mHeard.size());
	}

	/**
	 * Filters everything the app has sent by action, keeping send order.
	 */
	private List<Intent> commands(String action) {
		List<Intent> found = new ArrayList<Intent>();
		for (Intent intent : shadowOf(mApp).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				found.add(intent);
			}
		}
		return found;
	}

	@Test
	public void commandsGoAsServiceBroadcastsOrAsMediaKeysInOddModes() {
		// The test expects -1, like 2, to send service broadcasts only.
		RootView.sMusicMode = -1;
		MusicControlCenter.play(mApp);
		MusicControlCenter.pause(mApp);
		RootView.sMusicMode = 2;
		MusicControlCenter.next(mApp);
		MusicControlCenter.previous(mApp);
		StringBuilder sent = new StringBuilder();
		for (Intent intent : commands("com.android.music.musicservicecommand")) {
			sent.append(intent.getStringExtra("command")).append(' ');
		}
		// play sends "togglepause"; each call sends one broadcast, in call order.
		assertEquals("togglepause pause next previous ", sent.toString());

		// Mode 1 sends the command as media-button key events.
		RootView.sMusicMode = 1;
		MusicControlCenter.next(mApp);
		List<Intent> keys = commands(Intent.ACTION_MEDIA_BUTTON);
		// One next command yields two media-button intents, and the second carries ACTION_UP.
		assertEquals(2, keys.size());
		KeyEvent key = keys.get(1).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, key.getKeyCode());
		assertEquals(KeyEvent.ACTION_UP, key.getAction());
		// The media-button intent still carries the command name.
		assertEquals("next", keys.get(1).getStringExtra("command"));
		// No extra service broadcast was sent in mode 1; the count stays at four.
		assertEquals(4, commands("com.android.music.musicservicecommand").size());
	}
}
