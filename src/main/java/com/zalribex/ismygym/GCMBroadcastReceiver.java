/*
 * Points the GCM library's receiver at this package's GCMIntentService, which the library then
 * starts to handle push intents.
 */
package com.zalribex.ismygym;

import android.content.Context;

public class GCMBroadcastReceiver extends com.google.android.gcm.GCMBroadcastReceiver {
	@Override
	  public String getGCMIntentServiceClassName(Context context) {
	    return "com.zalribex.ismygym.GCMIntentService";
	}
}
