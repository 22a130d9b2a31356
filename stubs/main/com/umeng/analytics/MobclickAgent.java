/*
 * Stand-in for Umeng's analytics agent (com.umeng.analytics.MobclickAgent): no report leaves the
 * device; each call is logged under "Umeng".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onError(Context context) {
		Log.i("Umeng", "onError");
	}

	public static void onPause(Context context) {
		Log.i("Umeng", "onPause");
	}

	public static void onResume(Context context) {
		Log.i("Umeng", "onResume");
	}
}
