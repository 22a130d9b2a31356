/*
 * Stand-in for the legacy AdMob SDK (com.google.ads): no ad network is asked; banners are blank
 * views and an interstitial is a blank full-screen placeholder.
 */
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NO_FILL
	}
}
