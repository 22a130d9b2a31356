package cn.fentavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.fentavik.qhtwz.UnityPlayerNativeActivity;

import java.util.List;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The game: its launch, lifecycle, the ad switch, the banner and the full-screen ad. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@After
	public void tearDown() {
		Game.finish();
		// The switch is static; without this reset the next test starts with it on.
		Fad.onSwitch = false;
	}

	@Test
	public void firstLaunchBroadcastsShortcutOnlyOnce() {
		UnityPlayerNativeActivity activity = Game.launch(null);
		View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The exact class: a plain View, no subclass, that fills the height.
		assertEquals(View.class, content.getClass());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, content.getLayoutParams().height);
		List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
		assertEquals(1, broadcasts.size());
		Intent shortcut = broadcasts.get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals("qhtwz", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("cn.fentavik.qhtwz:drawable/app_icon", icon.resourceName);
		// The stored flag is what keeps the second launch below from sending the shortcut again.
		assertEquals("true", activity.read_preferences());

		Game.finish();
		// Cleared so the count below sees only the second launch's broadcasts.
		shadowOf(activity.getApplication()).clearBroadcastIntents();
		Game.launch(null);
		assertEquals(0, shadowOf(activity.getApplication()).getBroadcastIntents().size());
	}

	@Test
	public void lifecycleReachesUnityUmengAndPurchaseSdk() throws Exception {
		UnityPlayerNativeActivity activity = Game.launch(null);
		// A full trip to the background and back, giving the second pause and resume in the list
		// below.
		Game.controller.pause().stop().restart().start().resume();
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		Game.controller.configurationChange(landscape).windowFocusChanged(true);
		// Key A is code 29; three repeats reach Unity as "onKeyMultiple 29 x3".
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 3)));
		Game.controller.pause().stop().destroy();
		// Fiap messages come from the purchase thread at their own times, so the order check
		// leaves them out.
		assertEquals(List.of("init gles 1", "resume", "pause", "resume", "configurationChanged 2",
				"windowFocusChanged true", "onKeyMultiple 29 x3", "pause", "quit"),
				Game.unity().stream().filter(m -> !m.startsWith("Fiap.")).toList());
		// onError comes first, before the first onResume.
		assertEquals(List.of("onError", "onResume", "onPause", "onResume", "onPause"),
				ShadowLog.getLogsForTag("Umeng").stream().map(l -> l.msg).toList());
		// The purchase thread must end after destroy; join waits 2 seconds at most.
		activity.wrapper.iap.thread.join(2000);
		assertFalse(activity.wrapper.iap.thread.isAlive());
	}

	@Test
	public void adSwitchTurnsOnWhenServerSaysOne() throws Exception {
		try (AdSwitchServer server = new AdSwitchServer("{\"ad\":\"1\"}")) {
			Fad fad = Game.launch(server.url()).wrapper.ad;
			Game.waitFor(() -> Fad.onSwitch);
			// The form the switch request posts.
			assertEquals("ver=1.0&code=1&channel=qhtwz", server.lastForm);
			Game.finish();
			// A cancelled Timer refuses new tasks with IllegalStateException, so this shows that
			// finish stopped the ad timer.
			assertThrows(IllegalStateException.class, () -> fad.timer.schedule(new TimerTask() {
				public void run() {
				}
			}, 0));
		}
	}

	@Test
	public void adSwitchOffForOtherReplyOrFailedRequest() throws Exception {
		Fad fad = Game.launch(null).wrapper.ad;
		try (AdSwitchServer server = new AdSwitchServer("{\"ad\":\"0\"}")) {
			Fad.adPath = server.url();
			Fad.onSwitch = true;
			// Message 0 makes the ad code ask the server again.
			fad.mHandler.sendEmptyMessage(0);
			Game.waitFor(() -> !Fad.onSwitch);
			assertEquals(1, server.requests.get());
		}
		// The server is closed now, so this request fails and must turn the switch off too.
		Fad.onSwitch = true;
		fad.mHandler.sendEmptyMessage(0);
		Game.waitFor(() -> !Fad.onSwitch);
	}

	@Test
	public void noNetworkSendsNoRequest() throws Exception {
		UnityPlayerNativeActivity activity = Game.launch(null);
		// No active network: the ad code must send no request at all.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		try (AdSwitchServer server = new AdSwitchServer("{\"ad\":\"1\"}")) {
			Fad.adPath = server.url();
			activity.wrapper.ad.mHandler.sendEmptyMessage(0);
			Game.waitFor(() -> !activity.wrapper.ad.mHandler.hasMessages(0));
			// A request would go out from another thread; the pause gives it time to arrive.
			Thread.sleep(300);
			assertEquals(0, server.requests.get());
			assertFalse(Fad.onSwitch);
		}
	}

	@Test
	public void bannerShowsOnlyWhenSwitchIsOn() throws Exception {
		try (AdSwitchServer server = new AdSwitchServer("{\"ad\":\"1\"}")) {
			Fad fad = Game.launch(server.url()).wrapper.ad;
			Game.waitFor(() -> Fad.onSwitch);
			// The banner starts hidden even with the switch on.
			assertEquals(View.GONE, fad.mRelativeLayout.getVisibility());
			fad.ad_ShowBannerAD();
			Game.waitFor(() -> fad.mRelativeLayout.getVisibility() == View.VISIBLE);
			fad.ad_HideBannerAD();
			Game.waitFor(() -> fad.mRelativeLayout.getVisibility() == View.GONE);
			Fad.onSwitch = false;
			fad.ad_ShowBannerAD();
			// Runs anything the show request posted before the check.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.GONE, fad.mRelativeLayout.getVisibility());
		}
	}

	@Test
	public void fullScreenAdShowsOnlyWhenSwitchIsOn() throws Exception {
		try (AdSwitchServer server = new AdSwitchServer("{\"ad\":\"1\"}")) {
			Fad fad = Game.launch(server.url()).wrapper.ad;
			Game.waitFor(() -> Fad.onSwitch);
			fad.showFullad();
			Game.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().dismiss();
			// Reset so the null check below sees only dialogs shown after this.
			ShadowDialog.reset();
			Fad.onSwitch = false;
			fad.showFullad();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(null, ShadowDialog.getLatestDialog());
		}
	}
}
