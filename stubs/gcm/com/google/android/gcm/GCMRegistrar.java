/*
 * Stand-in for Google's push client (com.google.android.gcm), which is not served: no Google
 * service can be reached here. It keeps the members the app calls, and register() plays the
 * service's part by handing a new registration id to the app's receiver.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device here can take push messages. */
	public static void checkDevice(Context context) {
	}

	/** The manifest is checked by aapt and the host when the app is packaged and loaded. */
	public static void checkManifest(Context context) {
	}

	/** The id of the last registration, or "" before the first one. */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	/** Registers the device: the app's receiver gets the new id in a REGISTRATION intent. */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, "stub-" + UUID.randomUUID());
		context.sendBroadcast(intent);
	}

	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
