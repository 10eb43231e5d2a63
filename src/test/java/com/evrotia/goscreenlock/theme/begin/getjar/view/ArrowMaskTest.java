/*
 * Checks the arrow mask's sweep by drawing it to bitmaps at real-time intervals, with native
 * graphics so frames hold real pixels. Frames differ while resumed, freeze while paused and move
 * again after onResume. A second test checks that threads running inside ArrowMask's nested
 * classes end after onDestroy even without onPause.
 */
package com.evrotia.goscreenlock.theme.begin.getjar.view;

import static com.evrotia.goscreenlock.theme.begin.getjar.LockerAppExample.show;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrowMaskTest {

	private static Bitmap frameAfter(ArrowMask arrow, long millis) throws InterruptedException {
		// Sleeps on the wall clock because the sweep moves on its own thread, not on the idled
		// looper.
		Thread.sleep(millis);
		Bitmap frame = Bitmap.createBitmap(arrow.getWidth(), arrow.getHeight(), Bitmap.Config.ARGB_8888);
		arrow.draw(new Canvas(frame));
		return frame;
	}

	@Test
	public void maskSweepsWhileResumedAndStopsOnPause() throws Exception {
		RootView root = show(0, 1, null);
		ArrowMask arrow = RootViewTest.find(root, ArrowMask.class);
		try {
			assertFalse(frameAfter(arrow, 0).sameAs(frameAfter(arrow, 500)));
			root.onPause();
			Bitmap paused = frameAfter(arrow, 200);
			// Two paused frames 500 ms apart must be identical.
			assertTrue(paused.sameAs(frameAfter(arrow, 500)));
			root.onResume();
			assertFalse(paused.sameAs(frameAfter(arrow, 500)));
		} finally {
			// Pauses even on failure so the sweep does not keep running into later tests.
			root.onPause();
		}
	}

	@Test
	public void destroyWithoutPauseEndsTheSweep() throws Exception {
		RootView root = show(0, 1, null);
		Thread.sleep(200);
		root.onDestroy();
		// Finds any thread whose stack is inside a nested class of ArrowMask, waits up to one
		// second for it and requires that it has ended.
		for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			if (Arrays.toString(entry.getValue()).contains(ArrowMask.class.getName() + "$")) {
				entry.getKey().join(1000);
				assertFalse(entry.getKey().isAlive());
			}
		}
	}
}
