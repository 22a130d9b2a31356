package cn.fentavik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.fentavik.qhtwz.UnityPlayerNativeActivity;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the game as the host does and waits for what its threads do. */
public final class Game {
	public static ActivityController<UnityPlayerNativeActivity> controller;

	/**
	 * Launches the game and waits for the purchase SDK's init. With adPath null the ad timer is
	 * stopped and the ad switch asks a closed port of this machine.
	 */
	public static UnityPlayerNativeActivity launch(String adPath) {
		// A request to the closed port fails, and a failed request leaves the switch off.
		Fad.adPath = adPath != null ? adPath : "http://127.0.0.1:9/qhtwzaac.php";
		controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
		UnityPlayerNativeActivity activity = controller.get();
		if (adPath == null) {
			// Stops the timer and drops the queued switch request, so the ad code asks nothing
			// more during the test.
			activity.wrapper.ad.timer.cancel();
			activity.wrapper.ad.mHandler.removeMessages(0);
		}
		// Init finishes on another thread; its result reaches Unity as a Fiap.onInitFinish
		// message.
		waitFor(() -> unity().stream().anyMatch(m -> m.startsWith("Fiap.onInitFinish")));
		return activity;
	}

	/** Ends the launched game's activity. */
	public static void finish() {
		// Lets tearDown call this even when a test has destroyed the activity itself.
		if (!controller.get().isDestroyed())
			controller.pause().stop().destroy();
	}

	/** Runs the main looper until the condition holds, for 5 seconds at most. */
	public static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			// Each round runs what other threads posted to the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			if (!condition.getAsBoolean())
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** What reached the Unity engine, in order. */
	public static List<String> unity() {
		return ShadowLog.getLogsForTag("Unity").stream().map(l -> l.msg).collect(Collectors.toList());
	}
}
