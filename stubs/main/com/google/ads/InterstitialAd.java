/*
 * Stand-in for the legacy AdMob SDK (com.google.ads): no ad network is asked; banners are blank
 * views and an interstitial is a blank full-screen placeholder.
 */
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
	}

	/** The ad "arrives" later on the main thread and is handed to the listener set by then. */
	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onReceiveAd(InterstitialAd.this);
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void show() {
		new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen).show();
		listener.onPresentScreen(this);
	}

	public void stopLoading() {
		handler.removeCallbacksAndMessages(null);
	}
}
