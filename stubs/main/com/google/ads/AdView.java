/*
 * Stand-in for the legacy AdMob SDK (com.google.ads): no ad network is asked; banners are blank
 * views and an interstitial is a blank full-screen placeholder.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
	}

	/**
	 * Requests nothing here; the real AdView.loadAd fetches an ad over the network.
	 */
	public void loadAd(AdRequest request) {
	}
}
