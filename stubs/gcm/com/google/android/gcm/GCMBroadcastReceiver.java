/*
 * Stand-in for Google's push client (com.google.android.gcm), which is not served: the receiver
 * hands each REGISTRATION or RECEIVE intent to the app's intent service.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		GCMBaseIntentService.runIntentInService(context, intent, getGCMIntentServiceClassName(context));
	}

	/** The app's service class; by default GCMIntentService in the app's package. */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
