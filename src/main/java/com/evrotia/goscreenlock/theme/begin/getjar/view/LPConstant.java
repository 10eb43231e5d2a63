/*
 * Holds the colours, text sizes and pixel positions the lock-screen views use, scaled from a
 * 480-wide, 800-high reference layout to the screen size kept in Global. Every static field is
 * computed once, when the class is first initialized, from Global.sScreenWidth and
 * Global.sScreenHeight at that moment, so those must be set before any view first touches this
 * class. MusicView and RotateImageView read these values when they are built, and refreshHeight
 * later recomputes the height-dependent Y positions.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.view;

import com.evrotia.goscreenlock.theme.begin.getjar.utils.Global;

/**
 * 锁屏参数集合
 */
public class LPConstant {

	public static final String BOTTOM_COLOR = "#173B43"; // 下区域的颜色

	public static final String DARK_COLOR = "#193E46"; // 暗色

	public static final String LIGHT_COLOR = "#DBDAC3"; // 亮色

	public static final String POWER_COLOR = "#09A89C"; // 电池电量颜色
	
	public static final int TEXT_SIZE_S = 10;
	public static final int TEXT_SIZE_M = 15;
	public static final int TEXT_SIZE_L = 18;
	public static final int TEXT_SIZE_SL = 25;

	/**
	 * Each value multiplies before dividing, so integer division drops at most the fraction: on a
	 * 720-wide screen 80 * 720 / 480 gives 120.
	 */
	public static int sUnlockRange = 80 * Global.sScreenWidth / 480;

	public static int sUnlockerWidth = 145 * Global.sScreenWidth / 480;
	public static int sUnlockerHeight = 100 * Global.sScreenWidth / 480;
	public static int sTipWidth = 275 * Global.sScreenWidth / 480;
	public static int sTipHeight = 27 * Global.sScreenHeight / 480;
	public static int sTipTextWidth = 30 * Global.sScreenWidth / 480;
	public static int sTipTextHeight = sTipHeight;
	public static int sUnReadX = 85 * Global.sScreenWidth / 480;

	// 音乐相关
	public static int sMusicY = 155 * Global.sScreenHeight / 800 - 65 * Global.sScreenWidth / 480;
	public static int sMusicX = 0;
	public static int sMusicUnlockOffset = 135 * Global.sScreenWidth / 480;
	public static int sMusicLimitOffset = 270 * Global.sScreenWidth / 480;
	public static int sMusicControlButtonWidth = 52 * Global.sScreenWidth / 480;
	public static int sMusicControlButtonHeight = 44 * Global.sScreenWidth / 480;
	/**
	 * Five button widths, 260 at 480 wide, which holds MusicView's three buttons (156) plus their
	 * margins (22 + 26 + 26 + 26 = 100).
	 */
	public static int sMusicControlWidth = sMusicControlButtonWidth * 5;
	public static int sMusicControlHeight = sMusicControlButtonHeight;
	public static int sMusicControlY = 160 * Global.sScreenHeight / 800 - sMusicControlButtonHeight;
	/**
	 * Negative, so the bar starts left of the screen edge: at 480 wide this is -260 - 26 = -286.
	 */
	public static int sMusicControlX = -sMusicControlWidth - sMusicControlButtonWidth / 2;

	// 电池电量
	public static int sBatteryTVY = 420 * Global.sScreenHeight / 800;
	/**
	 * Scaled by screen height, not width, and RotateImageView uses it for both sides of its square
	 * bitmap: 600 by 600 on an 800-high screen.
	 */
	public static int sBatteryPowerWidth = 600 * Global.sScreenHeight / 800;
	public static int sBatteryPowerY = 150 * Global.sScreenHeight / 800;
	/**
	 * At 480x800 this gives 480 - 600 / 2 = 180.
	 */
	public static int sBatteryPowerX = Global.sScreenWidth - sBatteryPowerWidth / 2;

	// 解锁
	public static int sHomeY = 450 * Global.sScreenHeight / 800 - 65 * Global.sScreenWidth / 480;
	public static int sHomeX = 0;
	public static int sHomeUnlockOffset = 100 * Global.sScreenWidth / 480;
	public static int sHomeLimitOffset = 120 * Global.sScreenWidth / 480;

	// 箭头
	public static int sArrowWidth = 140 * Global.sScreenWidth / 480;
	public static int sArrowHeight = 13 * Global.sScreenWidth / 480;
	/**
	 * Reference line minus one and a half arrow heights: at 480x800 that is 450 - 13 * 3 / 2 = 450
	 * - 19 = 431.
	 */
	public static int sArrowY = 450 * Global.sScreenHeight / 800 - sArrowHeight * 3 / 2;
	public static int sArrowX = sUnlockerWidth;

	// 电话
	public static int sPhoneY = 293 * Global.sScreenHeight / 800 - 65 * Global.sScreenWidth / 480;
	public static int sPhoneX = 0;
	public static int sPhoneUnlockOffset = 140 * Global.sScreenWidth / 480;
	public static int sPhoneLimitOffset = 180 * Global.sScreenWidth / 480;
	public static int sPhoneTipY = 293 * Global.sScreenHeight / 800;
	public static int sPhoneTipX = 0;

	// 信息
	public static int sSmsY = 616 * Global.sScreenHeight / 800 - 65 * Global.sScreenWidth / 480;
	public static int sSmsX = 0;
	public static int sSmsUnlockOffset = 100 * Global.sScreenWidth / 480;
	public static int sSmsLimitOffset = 130 * Global.sScreenWidth / 480;
	public static int sSmsTipY = 617 * Global.sScreenHeight / 800;
	public static int sSmsTipX = 0;

	// 相机
	public static int sCameraY = 753 * Global.sScreenHeight / 800 - 65 * Global.sScreenWidth / 480;
	public static int sCameraX = 0;
	public static int sCameraUnlockOffset = 180 * Global.sScreenWidth / 480;
	public static int sCameraLimitOffset = 230 * Global.sScreenWidth / 480;
	public static int sDateTimeWidth = Global.sScreenWidth;
	public static int sDateWidth = 335 * Global.sScreenWidth / 480;
	public static int sDateHeight = 60 * Global.sScreenWidth / 480;
	/**
	 * Fixed, not scaled: 80 on screens wider than 320 pixels, 40 otherwise.
	 */
	public static int sDateY = (Global.sScreenWidth > 320 ? 80 : 40);
	public static int sDateX = Global.sScreenWidth * 5 / 480;
	public LPConstant() {

	}

	/**
	 * Recomputes only the Y positions that depend on screen height, from the current Global
	 * values; widths, offsets and X positions keep their values from class initialization. For a
	 * 720x1280 screen sMusicY becomes 155 * 1280 / 800 - 65 * 720 / 480 = 248 - 97 = 151.
	 */
	public static final void refreshHeight() {
		sMusicY = 155 * Global.sScreenHeight / 800 - 65 * Global.sScreenWidth / 480;
		sMusicControlY = 160 * Global.sScreenHeight / 800 - sMusicControlButtonHeight;
		sHomeY = 450 * Global.sScreenHeight / 800 - 65 * Global.sScreenWidth / 480;
		sArrowY = 450 * Global.sScreenHeight / 800 - sArrowHeight * 3 / 2;
		sPhoneY = 293 * Global.sScreenHeight / 800 - 65 * Global.sScreenWidth / 480;
		sPhoneTipY = 293 * Global.sScreenHeight / 800;
		sSmsY = 616 * Global.sScreenHeight / 800 - 65 * Global.sScreenWidth / 480;
		sSmsTipY = 617 * Global.sScreenHeight / 800;
		sCameraY = 753 * Global.sScreenHeight / 800 - 65 * Global.sScreenWidth / 480;
	}
}
