/*
 * Static helpers for the theme. They check whether the installed lock-screen host package is
 * recent enough, broadcast an unlock request to that host carrying what to open afterwards, and
 * test, delete or decode files and raw resources. Each helper catches its own failures, so a
 * caller gets false, null or no action instead of an exception.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Util {

	private static final String SHARE_INTENT = "shareIntent";

	//检查版本信息
	public static boolean getVersionInfo(Context context) {
		// Returns true only when com.evrotia.goscreenlock is newer than 1.62, or is exactly 1.62
		// with versionCode 271, 272 or 274 and up; 273 is excluded.
		boolean flag = false;

		// These are the fallback values used when the package lookup fails; "1.0" parses to 1.0,
		// which is below 1.62, so a missing host yields false.
		String version = "1.0";
		int versionNum = 1;
		// 取得版本号
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo("com.evrotia.goscreenlock", 0);
			version = pi.versionName;
			versionNum = pi.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}

		double lockversion = 0.0;

		// A null versionName leaves lockversion at 0.0, which also yields false.
		if (version != null) {
			try {
				// The name is parsed as a decimal number, so "1.7" gives 1.7 and passes, while a
				// name with two dots such as "1.6.2" throws and returns false.
				lockversion = Double.parseDouble(version);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return flag;
			}
		}

		if (lockversion < 1.62) {
			flag = false;
		} else {
			if (lockversion > 1.62) {
				flag = true;
			} else {
				if (versionNum >= 274 || (versionNum >= 271 && versionNum < 273)) {
					flag = true;
				}
			}
		}

		return flag;
	}

	//向GoLocker发送，解锁广播
	public static void sendUnlockWithIntent(Context context, String action,
			String pkgname, String classname, Intent intent) {
		// The "type" extra tells the receiver which extras to use: 3 when an Intent is passed,
		// which wins over the other arguments; 2 for a package and class with no action; 1 when an
		// action is given; 0 otherwise, for example when only a class name is given.
		Intent resultIntent = new Intent(
				"com.evrotia.goscreenlock.unlock");
		resultIntent.putExtra("theme", context.getPackageName());
		if (intent != null) {
			resultIntent.putExtra("type", 3);
			Bundle bundle = new Bundle();
			// The Intent travels nested inside a Bundle, stored under the same key as the extra
			// that holds the Bundle.
			bundle.putParcelable(SHARE_INTENT, intent);
			resultIntent.putExtra(SHARE_INTENT, bundle);
		} else if (action == null && pkgname != null && classname != null) {
				resultIntent.putExtra("type", 2);
			} else {
				if (action != null) {
					resultIntent.putExtra("type", 1);
				} else {
					resultIntent.putExtra("type", 0);
				}
			}
		// These three extras are added for every type, null values included.
		resultIntent.putExtra("action", action);
		resultIntent.putExtra("pkgname", pkgname);
		resultIntent.putExtra("classname", classname);
		context.sendBroadcast(resultIntent);
	}

	/**
	 * Returns true only when the File can be built and exists; any exception, such as the one from
	 * a null path, is reported as false.
	 */
	public static boolean fileIsExists(String path) {
		try {
			File file = new File(path);
			if (!file.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public static void deleteFile(String path) {
		try {
			File file = new File(path);
			if (file.exists()) {
				// The boolean result of delete is ignored, so a failed delete goes unnoticed.
				file.delete();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns null when the file cannot be opened or decoded, or when decoding runs out of memory;
	 * both streams are closed in finally either way.
	 */
	public static Bitmap getBitmapFromSdcard(String path) {
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		Bitmap bitmap = null;

		try {
			fis = new FileInputStream(path);
			bis = new BufferedInputStream(fis);
			bitmap = BitmapFactory.decodeStream(bis);
		} catch (OutOfMemoryError e) {
		} catch (IOException e) {
		} catch (Exception e) {
		} finally {
			try {
				if (bis != null) {
					bis.close();
				}
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Works like getBitmapFromSdcard but reads a raw resource by id; an unknown id throws inside
	 * the try and gives null.
	 */
	public static Bitmap getBitmapFromProject(Context context, int id) {
		InputStream is = null;
		Bitmap bitmap = null;

		try {
			is = context.getResources().openRawResource(id);
			bitmap = BitmapFactory.decodeStream(is);
		} catch (OutOfMemoryError e) {
		} catch (Exception e) {
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

}
