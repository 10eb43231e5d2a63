/*
 * Checks Util's unlock broadcast, its version check against an installed locker package, and that
 * the file and bitmap helpers return false or null instead of throwing on bad input.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.evrotia.goscreenlock.theme.begin.getjar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void unlockBroadcastCarriesItsType() {
		Intent share = new Intent(Intent.ACTION_SEND);
		// The type depends on what is passed: act, pkg, cls and share give 3; pkg and cls give 2;
		// act, pkg and cls give 1; pkg alone gives 0, matching sent positions 0 to 3.
		Util.sendUnlockWithIntent(mApp, "act", "pkg", "cls", share);
		Util.sendUnlockWithIntent(mApp, null, "pkg", "cls", null);
		Util.sendUnlockWithIntent(mApp, "act", "pkg", "cls", null);
		Util.sendUnlockWithIntent(mApp, null, "pkg", null, null);
		List<Intent> sent = shadowOf(mApp).getBroadcastIntents();
		assertEquals(4, sent.size());
		for (int i = 0; i < 4; i++) {
			assertEquals("com.evrotia.goscreenlock.unlock", sent.get(i).getAction());
			// Every unlock names the sending app's own package as its theme.
			assertEquals(mApp.getPackageName(), sent.get(i).getStringExtra("theme"));
			assertEquals(3 - i, sent.get(i).getIntExtra("type", -1));
		}
		// The share intent travels inside a Bundle stored under "shareIntent", under that same key
		// again.
		Bundle bundle = sent.get(0).getBundleExtra("shareIntent");
		assertEquals(Intent.ACTION_SEND, ((Intent) bundle.getParcelable("shareIntent")).getAction());
		assertEquals("act", sent.get(2).getStringExtra("action"));
		assertEquals("cls", sent.get(1).getStringExtra("classname"));
	}

	private boolean lockerIs(String versionName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.evrotia.goscreenlock";
		info.versionName = versionName;
		info.versionCode = versionCode;
		shadowOf(mApp.getPackageManager()).installPackage(info);
		return Util.getVersionInfo(mApp);
	}

	@Test
	public void versionCheckAcceptsOnlyNewerLockers() {
		// With no locker package installed the check is false.
		assertFalse(Util.getVersionInfo(mApp));
		// Expected: version name 1.7 passes with any code, 1.61 fails; 1.62 passes with codes 271,
		// 272 and 274 but fails with 270 and 273; non-numeric or null names fail.
		assertTrue(lockerIs("1.7", 1));
		assertFalse(lockerIs("1.61", 999));
		assertTrue(lockerIs("1.62", 271));
		assertTrue(lockerIs("1.62", 272));
		assertFalse(lockerIs("1.62", 273));
		assertTrue(lockerIs("1.62", 274));
		assertFalse(lockerIs("1.62", 270));
		assertFalse(lockerIs("beta", 999));
		assertFalse(lockerIs(null, 999));
	}

	@Test
	public void filesAndImagesReportFailureInsteadOfThrowing() throws Exception {
		File file = File.createTempFile("theme", ".png");
		// Copies the project's bg.png, which is 48 pixels wide, relative to the working directory.
		Files.copy(Paths.get("res/drawable/bg.png"), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		assertTrue(Util.fileIsExists(file.getPath()));
		assertEquals(48, Util.getBitmapFromSdcard(file.getPath()).getWidth());
		Util.deleteFile(file.getPath());
		assertFalse(Util.fileIsExists(file.getPath()));
		// A null path gives false, and deleting a null path does not throw.
		assertFalse(Util.fileIsExists(null));
		Util.deleteFile(null);
		// Once the file is deleted the bitmap loader returns null.
		assertNull(Util.getBitmapFromSdcard(file.getPath()));
		assertNotNull(Util.getBitmapFromProject(mApp, R.drawable.arrow));
		// Resource id 0 gives null instead of throwing.
		assertNull(Util.getBitmapFromProject(mApp, 0));
	}
}
