package com.zalribex.ismygym.utils;

import android.content.SharedPreferences;

import com.zalribex.ismygym.application.ZalriBexApplication;

/**
 * Acceso directo a las preferencias de la aplicación.
 */
public class PreferencesUtils {

	public static void putString(String key, String value) {
		SharedPreferences.Editor editor = ZalriBexApplication.getInstance().getPreferencias().edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Devuelve null si no hay valor guardado.
	 */
	public static String getString(String key) {
		return ZalriBexApplication.getInstance().getPreferencias().getString(key, null);
	}
}
