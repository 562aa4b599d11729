/*
 * Alerts tab screen that shows AlertsMenu and keeps it current. It subscribes to app events 2 and
 * 4 in onCreate. notificationReceived then moves to the UI thread and asks the fragment to reload
 * server or local notifications, depending on the event number.
 */
package com.zalribex.ismygym.activities;

import android.os.Bundle;
import android.os.Message;

import com.zalribex.ismygym.fragments.AlertsMenu;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.worldfitcarballo.R;

public class Alerts extends ParentActivity {

	private AlertsMenu fragment = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// DECORACION ENTRADA
		setContentView(R.layout.template_tab_bar);
		super.onCreate(savedInstanceState);

		// EVENTOS 2 => news 
		// 4 => alerts local
		suscribeNotification(2);
		suscribeNotification(4);
		
		// HACK PARA RESALTAR EL BOTON PULSADO EN EL MENU BOTTOM/LEFT
		setBtnAlertsOn();
		fragment = new AlertsMenu();
		openFragment(fragment, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void notificationReceived(final Message msg) {
		// The reload is posted to the UI thread whatever thread delivered the message; event
		// numbers other than 2 and 4 are ignored.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (msg.what == 2) {
					fragment.recargaNotificacionesServer();
				} else if (msg.what == 4) {
					fragment.recargaNotificacionesLocal();
				}
			}
		});
	}
}
