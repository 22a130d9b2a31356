/*
 * Stand-in for China Mobile's analytics agent (com.chinaMobile.MobileAgent): no report leaves
 * the device; the init is logged under "MobileAgent".
 */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

public class MobileAgent {
	public static void init(Context context, String appId, String channel) {
		Log.i("MobileAgent", "init " + appId + " " + channel);
	}
}
