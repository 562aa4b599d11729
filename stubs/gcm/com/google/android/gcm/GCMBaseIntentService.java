/*
 * Stand-in for Google's push client (com.google.android.gcm), which is not served: the base of
 * the app's push service. It runs each intent the receiver hands on and calls the app's callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + senderIds[0]);
	}

	protected abstract void onError(Context context, String errorId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (GCMRegistrar.ACTION_REGISTRATION.equals(intent.getAction())) {
			String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			if (regId == null) {
				onError(this, intent.getStringExtra("error"));
			} else {
				GCMRegistrar.setRegistrationId(this, regId);
				onRegistered(this, regId);
			}
		} else if (GCMRegistrar.ACTION_RECEIVE.equals(intent.getAction())) {
			onMessage(this, intent);
		}
	}

	/** Creates the app's service on the application context and runs the intent in it. */
	static void runIntentInService(Context context, Intent intent, String className) {
		try {
			GCMBaseIntentService service = (GCMBaseIntentService) Class.forName(className).newInstance();
			service.attachBaseContext(context.getApplicationContext());
			service.onHandleIntent(intent);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("No push service " + className, e);
		}
	}
}
