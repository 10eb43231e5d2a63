/*
 * Builds a horizontal row of three image buttons, previous, play/pause and next, that drive music
 * playback through MusicControlCenter. Every click asks MusicControlCenter whether music is
 * playing instead of keeping state here, and the play button's icon is set from that answer when
 * the row is built and flipped on each click.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrotia.goscreenlock.theme.begin.getjar.R;
import com.evrotia.goscreenlock.theme.begin.getjar.utils.MusicControlCenter;

public class MusicView extends LinearLayout {

	private Context mContext;

	private ImageView mPrevious;
	/**
	 * Sized from LPConstant when the view is constructed, so later changes to those static values
	 * do not resize the buttons.
	 */
	private LinearLayout.LayoutParams mPreviousLP = new LinearLayout.LayoutParams(
			LPConstant.sMusicControlButtonWidth, LPConstant.sMusicControlButtonHeight);

	private ImageView mPlay;
	private LinearLayout.LayoutParams mPlayLP = new LinearLayout.LayoutParams(
			LPConstant.sMusicControlButtonWidth, LPConstant.sMusicControlButtonHeight);

	private ImageView mNext;
	private LinearLayout.LayoutParams mNextLP = new LinearLayout.LayoutParams(
			LPConstant.sMusicControlButtonWidth, LPConstant.sMusicControlButtonHeight);

	private boolean mIsPlay = false;

	public MusicView(Context context) {
		super(context);
		mContext = context;

		// The order of these calls sets the left-to-right order of the buttons in the row.
		addPrevious();

		addPlay();

		addNext();
	}

	/**
	 * Clears only this view's references to the buttons; the image views stay attached as
	 * children.
	 */
	public void onDestroy() {
		if (mPrevious != null) {
			mPrevious = null;
		}
		if (mPlay != null) {
			mPlay = null;
		}
		if (mNext != null) {
			mNext = null;
		}
	}

	private void addPrevious() {
		mPrevious = new ImageView(mContext);
		mPreviousLP.leftMargin = LPConstant.sMusicControlButtonHeight / 2;
		mPrevious.setLayoutParams(mPreviousLP);
		mPrevious.setImageResource(R.drawable.music_previous);
		mPrevious.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Previous track is requested only while music is playing; otherwise the tap does
				// nothing.
				if (isPlay()) {
					MusicControlCenter.previous(mContext);
				}
			}
		});
		addView(mPrevious);
	}

	private void addPlay() {
		mPlay = new ImageView(mContext);
		mPlayLP.leftMargin = LPConstant.sMusicControlButtonWidth / 2;
		mPlayLP.rightMargin = LPConstant.sMusicControlButtonWidth / 2;
		mPlay.setLayoutParams(mPlayLP);
		// Shows the pause icon if music is already playing when the view is built, and the play
		// icon otherwise.
		updatePlayState(isPlay());
		mPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 根据是音乐播放状态点亮或关闭播放键。
				if (isPlay()) {
					MusicControlCenter.pause(mContext);
					// The icon is switched to the opposite state at once, without asking
					// MusicControlCenter again after the command.
					mPlay.setImageResource(R.drawable.music_play);
				} else {
					MusicControlCenter.play(mContext);
					mPlay.setImageResource(R.drawable.music_pause);
				}

			}
		});
		addView(mPlay);
	}

	private void addNext() {
		mNext = new ImageView(mContext);
		mNextLP.rightMargin = LPConstant.sMusicControlButtonWidth / 2;
		mNext.setLayoutParams(mNextLP);
		mNext.setImageResource(R.drawable.music_next);
		mNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isPlay()) {
					MusicControlCenter.next(mContext);
				}
			}
		});
		addView(mNext);
	}

	private void updatePlayState(boolean isPlaying) {
		if (isPlaying) {
			mPlay.setImageResource(R.drawable.music_pause);
		} else {
			mPlay.setImageResource(R.drawable.music_play);
		}
	}

	/**
	 * Queried on every call, so the answer follows playback changes made outside this view.
	 */
	private boolean isPlay() {
		return MusicControlCenter.isMusicPlaying(mContext);
	}

}
