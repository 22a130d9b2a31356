/*
 * Stand-in for the legacy AdMob SDK (com.google.ads): no ad network is asked; banners are blank
 * views and an interstitial is a blank full-screen placeholder.
 */
package com.google.ads;

public interface AdListener {
	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
