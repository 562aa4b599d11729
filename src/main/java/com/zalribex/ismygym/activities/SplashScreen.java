package com.zalribex.ismygym.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.ismygym.utils.RemoteImageLoad;
import com.zalribex.worldfitcarballo.R;

/**
 * Pantalla de entrada de la aplicación y la que abren las notificaciones del sistema.
 */
public class SplashScreen extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		esPantallaEspecial();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);

		// Cache de imágenes remotas
		RemoteImageLoad.init(this);

		Intent intent = new Intent(this, TheCenter.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void notificationReceived(Message msg) {

	}

}
