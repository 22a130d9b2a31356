package cn.fentavik;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import cn.fentavik.qhtwz.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): the host's part only. Serves the ad switch on this machine, launches the
 * game as Android does, takes it through its lifecycle and prints what it did.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		// The reply "1" turns the switch on, so the ad part runs too.
		try (AdSwitchServer server = new AdSwitchServer("{\"ad\":\"1\"}")) {
			UnityPlayerNativeActivity activity = Game.launch(server.url());
			// The reply is handled on another thread; wait until it has set the switch.
			Game.waitFor(() -> Fad.onSwitch);
			ViewGroup content = activity.findViewById(android.R.id.content);
			for (int i = 0; i < content.getChildCount(); i++)
				System.out.println("content view " + i + ": " + content.getChildAt(i));
			// The shortcut broadcast of a first launch shows up here.
			for (Intent broadcast : shadowOf(activity.getApplication()).getBroadcastIntents())
				System.out.println("broadcast: " + broadcast.getAction() + " " + broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
			System.out.println("ad switch: " + Fad.onSwitch + " (server got " + server.lastForm + ")");
			// Finished first, so the pause and quit calls are in the printout.
			Game.finish();
			System.out.println("to Unity: " + Game.unity());
		}
	}
}
