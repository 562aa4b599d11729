package com.zalribex.ismygym.utils;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.zalribex.ismygym.activities.Alerts;
import com.zalribex.ismygym.activities.Events;
import com.zalribex.ismygym.activities.MyGym;
import com.zalribex.ismygym.activities.News;
import com.zalribex.ismygym.activities.TheCenter;
import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.custom.Dialog9Patch;
import com.zalribex.ismygym.fragments.ParentFragment;
import com.zalribex.ismygym.notification.NotificationActivity;
import com.zalribex.worldfitcarballo.R;

/**
 * Base de todas las pantallas. Las pantallas con pestañas fijan su layout (template_tab_bar o
 * create_profile) antes de super.onCreate, y aquí se prepara la plantilla: barra de pestañas,
 * barra de navegación y contador de avisos. Las pantallas especiales (Error, SinConexion,
 * SeleccionCentro) llaman a esPantallaEspecial() y fijan su layout después.
 */
public abstract class ParentActivity extends NotificationActivity {

	protected AQuery aq = new AQuery(this);

	private boolean pantallaEspecial = false;

	private ProgressDialog cargando;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Saved fragments are not restored: each screen opens its first fragment in onCreate, and
		// the detail fragments get their data from the screen that opens them.
		super.onCreate(null);
		getZalriBexApplication().setCurrentActivity(this);

		if (!pantallaEspecial) {
			configuraBotonPestanya(R.id.btnTheCenter, TheCenter.class);
			configuraBotonPestanya(R.id.btnMyGym, MyGym.class);
			configuraBotonPestanya(R.id.btnNews, News.class);
			configuraBotonPestanya(R.id.btnEvents, Events.class);
			configuraBotonPestanya(R.id.btnAlerts, Alerts.class);
			hideBtnLeft();
			aq.id(R.id.btnRight).gone();
		}
	}

	/**
	 * La pantalla en primer plano es la que reciben RemoteVO, las notificaciones y las reservas.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		getZalriBexApplication().setCurrentActivity(this);
		setupTexts();
		checkNotifications();
	}

	/**
	 * Marca la pantalla como especial: no tiene plantilla de pestañas ni barra de navegación.
	 */
	protected void esPantallaEspecial() {
		this.pantallaEspecial = true;
	}

	public ZalriBexApplication getZalriBexApplication() {
		return (ZalriBexApplication) getApplication();
	}

	// BARRA DE PESTAÑAS

	private void configuraBotonPestanya(int idBoton, final Class<? extends ParentActivity> pantalla) {
		View boton = findViewById(idBoton);
		if (boton != null) {
			boton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// La pestaña actual vuelve a su menú; las demás traen su pantalla al frente
					if (pantalla.isInstance(ParentActivity.this)) {
						popToRootFragment();
					} else {
						Intent intent = new Intent(ParentActivity.this, pantalla);
						intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						openIntent(intent);
					}
				}
			});
		}
	}

	private void marcaBotonPestanya(int idBoton, int imagenOn) {
		Button boton = (Button) findViewById(idBoton);
		if (boton != null) {
			boton.setCompoundDrawablesWithIntrinsicBounds(0, imagenOn, 0, 0);
		}
	}

	public void setBtnTheCenterOn() {
		marcaBotonPestanya(R.id.btnTheCenter, R.drawable.btn_tab_bar_center_on);
	}

	public void setBtnMyGymOn() {
		marcaBotonPestanya(R.id.btnMyGym, R.drawable.btn_tab_bar_my_gym_on);
	}

	public void setBtnNewsOn() {
		marcaBotonPestanya(R.id.btnNews, R.drawable.btn_tab_bar_news_on);
	}

	public void setBtnEventsOn() {
		marcaBotonPestanya(R.id.btnEvents, R.drawable.btn_tab_bar_events_on);
	}

	public void setBtnAlertsOn() {
		marcaBotonPestanya(R.id.btnAlerts, R.drawable.btn_tab_bar_alerts_on);
	}

	/**
	 * Muestra el contador de avisos nuevos sobre la pestaña de alertas, o lo oculta si no hay.
	 */
	public void checkNotifications() {
		int nuevas = getZalriBexApplication().getNumeroNuevasNotificaciones();
		if (nuevas > 0) {
			aq.id(R.id.textNuevasNotificaciones).text(String.valueOf(nuevas));
			aq.id(R.id.notificationsBadge).visible();
		} else {
			aq.id(R.id.notificationsBadge).gone();
		}
	}

	// BARRA DE NAVEGACIÓN

	public void hideBtnLeft() {
		aq.id(R.id.btnLeft).gone();
	}

	/**
	 * El botón izquierdo vuelve al fragment anterior.
	 */
	public void showBtnBack() {
		muestraBtnLeft(R.drawable.btn_back_template, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSupportFragmentManager().popBackStack();
			}
		});
	}

	/**
	 * El botón izquierdo cierra la pantalla.
	 */
	public void showBtnCancel() {
		muestraBtnLeft(R.drawable.btn_cancel_template, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void muestraBtnLeft(int imagen, View.OnClickListener accion) {
		ImageButton btnLeft = (ImageButton) findViewById(R.id.btnLeft);
		if (btnLeft != null) {
			btnLeft.setImageResource(imagen);
			btnLeft.setVisibility(View.VISIBLE);
			btnLeft.setOnClickListener(accion);
		}
	}

	// FRAGMENTS

	public void openFragment(ParentFragment fragment) {
		openFragment(fragment, true);
	}

	public void openFragment(ParentFragment fragment, boolean addToBackStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_content_wrapper, fragment, fragment.getTagName());
		if (addToBackStack) {
			transaction.addToBackStack(fragment.getTagName());
		}
		transaction.commit();
	}

	/**
	 * Vuelve al primer fragment de la pantalla.
	 */
	public void popToRootFragment() {
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void openIntent(Intent intent) {
		startActivity(intent);
	}

	// INFORMACIÓN AL USUARIO

	public void muestraCargando() {
		muestraCargando(IMGUtils.getString("cargando"));
	}

	public void muestraCargando(String texto) {
		if (cargando == null) {
			cargando = new ProgressDialog(this);
			cargando.setCancelable(false);
		}
		cargando.setMessage(texto);
		if (!cargando.isShowing() && !isFinishing()) {
			cargando.show();
		}
	}

	public void ocultaCargando() {
		if (cargando != null && cargando.isShowing()) {
			cargando.dismiss();
		}
	}

	public void muestraAlert(String mensaje) {
		Dialog9Patch alert = new Dialog9Patch(this, false);
		alert.setTextTitle(IMGUtils.getString("aviso"));
		alert.setTextDescription(mensaje);
		alert.show();
	}

	public void muestraAlertError() {
		muestraAlert(IMGUtils.getString("error_generico"));
	}

	public void muestraToast(String mensaje) {
		Toast.makeText(this, mensaje, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Textos de la plantilla y del fragment visible, en el idioma del centro.
	 */
	protected void setupTexts() {
		aq.id(R.id.btnTheCenter).text(IMGUtils.getString("el_centro"));
		aq.id(R.id.btnMyGym).text(IMGUtils.getString("mi_centro"));
		aq.id(R.id.btnNews).text(IMGUtils.getString("noticias"));
		aq.id(R.id.btnEvents).text(IMGUtils.getString("eventos"));
		aq.id(R.id.btnAlerts).text(IMGUtils.getString("alertas"));

		Fragment actual = getSupportFragmentManager().findFragmentById(R.id.fragment_content_wrapper);
		if (actual instanceof ParentFragment && actual.getView() != null) {
			((ParentFragment) actual).setupTexts();
		}
	}
}
