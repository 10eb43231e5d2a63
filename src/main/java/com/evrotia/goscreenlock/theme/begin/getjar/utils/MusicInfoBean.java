/*
 * Holds one song's track title, artist and album through setters; a bean counts as empty only when
 * no track is set, whatever the artist or album hold.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.utils;

public class MusicInfoBean {
    private String mArtist = null; // 艺术家
    /**
     * MusicControlCenter never sets the album, so it stays null there.
     */
    private String mAlbum = null; // 专辑
    private String mTrack = null; // 歌曲名

    public void setArtist(String artist) {
        this.mArtist = artist;
    }

    public String getArtist() {
        return mArtist;
    }

    public void setAlbum(String album) {
        this.mAlbum = album;
    }

    public String getAlbum() {
        return mAlbum;
    }

    public void setTrack(String track) {
        this.mTrack = track;
    }

    public String getTrack() {
        return mTrack;
    }

    public boolean isEmpty() {
        return mTrack == null;
    }
}
