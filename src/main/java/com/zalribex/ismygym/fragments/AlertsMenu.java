package com.zalribex.ismygym.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.dto.NotificacionHistorico;
import com.zalribex.ismygym.interfaces.RemoteVOResponseInterface;
import com.zalribex.ismygym.partials.BoxParent;
import com.zalribex.ismygym.partials.RowAlert;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.RemoteVO;
import com.zalribex.worldfitcarballo.R;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * Fragment que carga el menu de alertas (notificaciones de la app) consultadas
 * al servidor
 * 
 */
public class AlertsMenu extends ParentFragment implements
RemoteVOResponseInterface {

	/** Fecha de la ultima sincronizacion antes de esta visita a la pantalla */
	private Date ultimaVisita;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState,
				R.layout._alerts_menu);
	}


	/**
	 * The stored list is drawn first so the screen fills at once. The server request then runs,
	 * and its result is only stored by finCargaDatos.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Ocultamos el boton izqdo
		this.getParentActivity().hideBtnLeft();

		// Recargamos las notificaciones de la memoria
		recargaNotificacionesLocal();

		// Buscamos alertas nuevas
		recargaNotificacionesServer();

	}

	@Override
	public void onPause() {
		super.onPause();
		ultimaVisita = null;
	}

	/**
	 * 
	 * Recargamos las notificaciones de la memoria local
	 */
	public void recargaNotificacionesLocal() {
		// This needs the view to exist, since getView() is dereferenced. onResume runs after
		// onCreateView.
		BoxParent boxNotificaciones = (BoxParent) this.getView()
				.findViewById(R.id.boxRows);
		// The last sync date is read on the first display of a visit, before it is overwritten
		// with the current time at the end. So an alert is marked new during the first visit
		// after it arrives, also when the server's list comes after the first display.
		if (ultimaVisita == null) {
			ultimaVisita = ZalriBexApplication.getInstance()
					.getFechaUltimaSincroNotificaciones();
		}
		Date ultimaActualizacion = ultimaVisita;

		boxNotificaciones.clear();
		for (NotificacionHistorico notif : ZalriBexApplication.getInstance()
				.getNotificaciones()) {

			RowAlert not = (RowAlert) View.inflate(this.getActivity(),
					R.layout._row_alert, null);
			not.setDescription(notif.mensaje);
			// Si son posteriores a la ultima actualizacion las mostramos como
			// nuevas
			not.setIsNew(notif.fechaPublicacion.after(ultimaActualizacion));

			boxNotificaciones.addRow(not);
		}

		// Actualizamos la fecha de ultima sincronizacion de notificaciones
		ZalriBexApplication.getInstance().setFechaUltimaSincroNotificaciones(
				new Date());
	}

	/**
	 * Carga las alertas del servidor y las actualiza en el menú sin necesidad de
	 * actualizar el fragment completo
	 */
	public void recargaNotificacionesServer() {
		NotificacionHistorico notificaciones = new NotificacionHistorico();
		notificaciones.loadRemoteUrlGet("notificacion", "listado", "", this);
	}

	@Override
	public void finCargaDatos(RemoteVO peticion) {
		// Only responses for the "notificacion" item are handled. Others are ignored.
		if (peticion.getItem().equals("notificacion")) {
			List<NotificacionHistorico> tmp = new LinkedList<NotificacionHistorico>();
			for (Object obj : peticion.getListado()) {
				// Every element of the listado is cast, so one of another type throws
				// ClassCastException.
				tmp.add((NotificacionHistorico) obj);
			}
			ZalriBexApplication.getInstance().setNotificaciones(tmp,
					this.getActivity(), true);
		}

	}

	/**
	 * Errors are ignored, and the list already drawn from memory stays on screen.
	 */
	@Override
	public void errorCargaDatos(RemoteVO peticion) {

	}


	/*
	 * (non-Javadoc)
	 * @see com.zalribex.ismygym.fragments.ParentFragment#setupTexts()
	 */
	public void setupTexts() {
		super.setupTexts();

		aq.id(R.id.textTitle).text(IMGUtils.getString("alerts"));

	}
}
