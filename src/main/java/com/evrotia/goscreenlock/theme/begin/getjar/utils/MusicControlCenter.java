/*
 * Receives broadcasts from several music players, turns each one into a MusicInfoBean with track
 * and artist, keeps it as the current info and hands it to every listener. Static methods send
 * play, pause, next and previous commands. registerReceiver must be called with a Context before
 * any broadcast arrives, and unregisterReceiver stops delivery. Commands go out either as a
 * simulated media-button press or as a music-service command broadcast, chosen by the parity of
 * RootView.sMusicMode.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.evrotia.goscreenlock.theme.begin.getjar.view.RootView;

import java.util.ArrayList;

public class MusicControlCenter extends BroadcastReceiver {
    /**
     * Starts as an empty bean so getCurMusicInfo has a value before the first broadcast, but
     * onReceive overwrites it with getMusicBean's result, which may be null.
     */
    private MusicInfoBean mMusicInfoBean = null;
    /**
     * Listeners are called in the order they were added.
     */
    private ArrayList<MusicInfoListener> mListenerArray = null;

    /**
     * 默认播放器  
     */
    private static final String MEDIAPLAYER_BY_DEFAULT = "com.android.music";
    /**
     * 酷狗
     */
    private static final String MEDIAPLAYER_BY_KUGOO = "com.kugou.android.music";
    /**
     * KKBOX
     */
    private static final String MEDIAPLAYER_BY_KKBOX = "com.skysoft.kkbox.android";

    /**
     * 天天动听 
     */
    private static final String MEDIAPLAYER_BY_TTPOD = "com.sds.android.ttpod";
    /**
     * poweramp
     */
    private static final String MEDIAPLAYER_BY_POWERAMP = "com.maxmpz.audioplayer";

    public static final int MEDIA_BUTTON_CONTROL_TYPE = 1;

    public static final int MEDIA_BROADCAST_CONTROL_TYPE = 2;

    private static final String MUSIC_LABEL = "musicplay";

    private static final String MEDIA_BUTTON_ACTION = "android.intent.action.MEDIA_BUTTON";

    private static final String MEDIA_BUTTON_ACTION_COMMAND = "command";
    private static final String MEDIA_SERVICECMD = "com.android.music.musicservicecommand";

    /**
     * Both simulated key events carry these fixed times rather than the current uptime: EVENT_TIME
     * is 65535 + 2000 = 67535.
     */
    private static final long EVENT_DOWN_TIME = 0xffff;
    private static final long EVENT_TIME = EVENT_DOWN_TIME + 2000;
    private static final int MACHINE_ID = 248;
    // Android music app fields
    private static final String MUSIC_SONG_NAME = "track";

    /**
     * Internal action codes for sendMusicControlMsg; MUSIC_START maps to the toggle command,
     * because no separate play command is sent.
     */
    private static final int MUSIC_PAUSE = 1;
    private static final int MUSIC_NEXT = 2;
    private static final int MUSIC_PRE = 3;
    private static final int MUSIC_START = 0;

    /**
     * Pause and toggle share the play/pause key code, so in media-button mode pause() and play()
     * send the same key and differ only in the command extra.
     */
    private static final int MUSIC_COMMAND_PAUSE = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
    private static final int MUSIC_COMMAND_NEXT = KeyEvent.KEYCODE_MEDIA_NEXT;
    private static final int MUSIC_COMMAND_PRE = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    private static final int MUSIC_COMMAND_TOGGLEPAUSE = KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;

    public MusicControlCenter() {
        mListenerArray = new ArrayList<MusicInfoListener>();
        mMusicInfoBean = new MusicInfoBean();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are ignored. A broadcast that cannot be parsed replaces the
        // stored info with null and notifies nobody.
        if (intent.getAction() != null) {
            mMusicInfoBean = getMusicBean(intent);
            if (mMusicInfoBean != null) {
                for (int i = 0; i < mListenerArray.size(); i++) {
                    mListenerArray.get(i).notifyMusicInfoChanged(mMusicInfoBean);
                }
            }
        }
    }

    /**
     * Each call appends, so a listener registered twice is notified twice per broadcast; nothing
     * here removes listeners.
     */
    public void setMusicInfoUpdateListener(MusicInfoListener listener) {
        mListenerArray.add(listener);
    }

    public MusicInfoBean getCurMusicInfo() {
        return mMusicInfoBean;
    }

    /**
     * The three musicPlayer.service actions match none of the prefixes tested in getMusicBean, so
     * they always yield null info and clear the stored bean.
     */
    public void registerReceiver(Context context) {
        IntentFilter musicIntentFilter = new IntentFilter();
        // Android
        musicIntentFilter.addAction("com.android.music.metachanged");
        musicIntentFilter.addAction("com.android.music.queuechanged");
        musicIntentFilter.addAction("com.android.music.playbackcomplete");
        musicIntentFilter.addAction("com.android.music.playstatechanged");
        // Kookgoo
        musicIntentFilter.addAction("com.kugou.android.music.metachanged");
        musicIntentFilter.addAction("com.kugou.android.music.queuechanged");
        musicIntentFilter.addAction("com.kugou.android.music.playbackcomplete");
        musicIntentFilter.addAction("com.kugou.android.music.playstatechanged");

        musicIntentFilter.addAction("musicPlayer.service.updateMediaInfo");
        musicIntentFilter.addAction("musicPlayer.service.updatePlayInfo");
        musicIntentFilter.addAction("musicPlayer.service.startUpdateStatus");
        // Here add ttPod
        musicIntentFilter.addAction("com.sds.android.ttpod.playstatechanged");
        musicIntentFilter.addAction("com.sds.android.ttpod.metachanged");
        // For power amp info
        musicIntentFilter.addAction("com.maxmpz.audioplayer.TRACK_CHANGED");
        musicIntentFilter.addAction("com.maxmpz.audioplayer.AA_CHANGED");
        musicIntentFilter.addAction("com.maxmpz.audioplayer.STATUS_CHANGED");
        musicIntentFilter.addAction("com.maxmpz.audioplayer.PLAYING_MODE_CHANGED");
        // KKBOX
        musicIntentFilter.addAction("com.skysoft.kkbox.android.ACTION_PLAYER_WIDGET_UPDATE");

        // Registers this instance itself, so unregisterReceiver must run on the same object; the
        // platform throws if it was never registered.
        context.registerReceiver(this, musicIntentFilter);
    }

    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(this);
    }

    /**
     * Sends togglepause, so calling it while music is already playing pauses it instead.
     */
    public static void play(Context context) {
        sendMusicControlMsg(context, MUSIC_START);
    }

    public static void pause(Context context) {
        sendMusicControlMsg(context, MUSIC_PAUSE);
    }

    public static void next(Context context) {
        sendMusicControlMsg(context, MUSIC_NEXT);
    }

    public static void previous(Context context) {
        sendMusicControlMsg(context, MUSIC_PRE);
    }

    /**
     * Reports whether any app is playing audio through AudioManager, not only the players tracked
     * here.
     */
    public static boolean isMusicPlaying(final Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.isMusicActive();
    }

    /**
     * Picks a parsing branch by testing whether the action contains each player prefix, in order;
     * a bean is built only when a track title was found, and its artist may be null.
     */
    private MusicInfoBean getMusicBean(Intent intent) {
        String action = intent.getAction();
        MusicInfoBean musicInfo = null;
        String artist = null;
        String track = null;
        try {
            // 默认播放器频道
            if (action.contains(MEDIAPLAYER_BY_DEFAULT)) {
                track = intent.getStringExtra(MUSIC_SONG_NAME);
                artist = intent.getStringExtra("artist");
            }
            // KKBOX音乐播放器频道
            else if (action.contains(MEDIAPLAYER_BY_KKBOX)) {
                track = intent.getStringExtra("com.skysoft.kkbox.android.EXTRA_SONG_NAME");
                artist = intent.getStringExtra("com.skysoft.kkbox.android.EXTRA_ARTIST_NAME");
            }
            // 酷狗
            else if (action.contains(MEDIAPLAYER_BY_KUGOO)) {
                track = intent.getStringExtra(MUSIC_SONG_NAME);
                artist = intent.getStringExtra("artist");
            }
            // power mp
            else if (action.contains(MEDIAPLAYER_BY_POWERAMP)) {
                // This player sends its song data as a Bundle under the track extra rather than as
                // plain strings.
                Bundle bundle = intent.getParcelableExtra(MUSIC_SONG_NAME);
                track = bundle.getString("title");
                artist = bundle.getString("artist");
            }
            // ttpod
            else if (action.contains(MEDIAPLAYER_BY_TTPOD)) {
                // A missing Bundle leaves track null, so null is returned.
                Bundle bundle = intent.getParcelableExtra("com.sds.android.ttpod.bundle.mediaitem");
                if (bundle != null) {
                    track = bundle.getString("title");
                    artist = bundle.getString("artist");
                }
            }
        } catch (Exception e) {
            // If reading the extras fails before a title is stored, null is returned; a title
            // already read still produces a bean below.
            if (track == null) {
                return null;
            }
        }
        if (track != null) {
            musicInfo = new MusicInfoBean();
            musicInfo.setTrack(track);
            musicInfo.setArtist(artist);
            return musicInfo;
        }
        return null;
    }

    /**
     * Maps an action code to a command string and key code; an unknown code leaves cmd null, so
     * nothing is sent.
     */
    private static void sendMusicControlMsg(Context context, int action) {
        String cmd = null;

        int key_code = MUSIC_COMMAND_PAUSE;
        switch (action) {
            case MUSIC_PAUSE:
                cmd = "pause";
                key_code = MUSIC_COMMAND_PAUSE;
                break;
            case MUSIC_START:
                cmd = "togglepause";
                key_code = MUSIC_COMMAND_TOGGLEPAUSE;
                break;
            case MUSIC_NEXT:
                cmd = "next";
                key_code = MUSIC_COMMAND_NEXT;
                break;
            case MUSIC_PRE:
                cmd = "previous";
                key_code = MUSIC_COMMAND_PRE;
                break;
        }

        if (cmd != null) {
            Log.i(MUSIC_LABEL, cmd);
            // Odd values (1, 3, …) simulate a media-button press; even values, including 0,
            // broadcast a service command. In Java, -1 % 2 is -1, so negative odd values take the
            // service-command path.
            int choice = RootView.sMusicMode;
            if (choice % 2 == 1) {
                // Simulate a media button press (down then up)
                Intent intent = new Intent(MEDIA_BUTTON_ACTION, null);
                KeyEvent keyEvt = new KeyEvent(EVENT_DOWN_TIME, EVENT_TIME, KeyEvent.ACTION_DOWN,
                        key_code, 0, 0, MACHINE_ID, 226, KeyEvent.FLAG_FROM_SYSTEM);
                intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvt);
                intent.putExtra(MEDIA_BUTTON_ACTION_COMMAND, cmd);
                // Receivers of an ordered broadcast get it one at a time and can stop it. The same
                // Intent is reused and its key-event extra replaced by the up event before the
                // second send.
                context.sendOrderedBroadcast(intent, null);

                keyEvt = new KeyEvent(EVENT_DOWN_TIME, EVENT_TIME, KeyEvent.ACTION_UP, key_code,
                        0, 0, MACHINE_ID, 0, KeyEvent.FLAG_FROM_SYSTEM);
                intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvt);
                intent.putExtra(MEDIA_BUTTON_ACTION_COMMAND, cmd);
                context.sendOrderedBroadcast(intent, null);
            } else {
                // The service command carries only the command string and goes out as a normal
                // broadcast.
                Intent intent = new Intent(MEDIA_SERVICECMD);
                intent.putExtra(MEDIA_BUTTON_ACTION_COMMAND, cmd);
                context.sendBroadcast(intent);
            }
        }
    }
}
