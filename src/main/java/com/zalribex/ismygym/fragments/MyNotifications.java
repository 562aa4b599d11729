/*
 * Lets the user pick which of four notification kinds to receive (schedule changes, news, events,
 * offers) and saves that choice on the server. The checkboxes start from values held by
 * ZalriBexApplication. Saving sends one 0/1 flag per kind plus the notification token, keeps the
 * sent flags in enviadas and shows a loading indicator. The fragment is its own callback, and only
 * a reply with res equal to 1 copies the sent flags into the application.
 */
package com.zalribex.ismygym.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.dto.Result;
import com.zalribex.ismygym.interfaces.ResultResponseInterface;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

public class MyNotifications extends ParentFragment implements ResultResponseInterface
{
	/** La eleccion enviada al servidor: horarios, noticias, eventos y promociones */
	private boolean[] enviadas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		ZalriBexApplication zsa = ZalriBexApplication.getInstance();
    	View v = super.onCreateView(inflater, container, savedInstanceState, R.layout._my_notifications);
    	
    	// The first font is for the save button label; tf is then reassigned, and the second font
    	// is shared by the four row labels.
    	Typeface tf = ZalriBexUtils.getInstance().getFont("MyriadPro-Regular.otf");
		aq.id(R.id.textBtnGuardarNotificaciones).typeface(tf);
    	tf = ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf");

		TextView textRow1 = (TextView) v.findViewById(R.id.textRow1);
		textRow1.setTypeface(tf);
		TextView textRow2 = (TextView) v.findViewById(R.id.textRow2);
		textRow2.setTypeface(tf);
		TextView textRow3 = (TextView) v.findViewById(R.id.textRow3);
		textRow3.setTypeface(tf);
		TextView textRow4 = (TextView) v.findViewById(R.id.textRow4);
		textRow4.setTypeface(tf);

		ImageButton btnGuardarNotificaciones = (ImageButton) v.findViewById(R.id.btnGuardarNotificaciones);
        btnGuardarNotificaciones.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				guardaNotificaciones();
			}
		});
        
        CheckBox horarios = (CheckBox) v.findViewById(R.id.checkRow1);
        CheckBox noticias = (CheckBox) v.findViewById(R.id.checkRow2);
        CheckBox eventos = (CheckBox) v.findViewById(R.id.checkRow3);
        CheckBox promociones = (CheckBox) v.findViewById(R.id.checkRow4);
        
        // Each time the view is created, the boxes show the application's current values, not
        // unsaved edits from an earlier visit.
        horarios.setChecked( zsa.getNotificacionesHorarios() );
        noticias.setChecked( zsa.getNotificacionesNoticias() );
        eventos.setChecked( zsa.getNotificacionesEventos() );
        promociones.setChecked( zsa.getNotificacionesPromociones() );
        
        return v;
	}
	
	private void guardaNotificaciones()
	{
        // The boxes are looked up again from the fragment's current view, so this needs the view
        // to exist, as it does when the save button is pressed.
        CheckBox horarios = (CheckBox) getView().findViewById(R.id.checkRow1);
        CheckBox noticias = (CheckBox) getView().findViewById(R.id.checkRow2);
        CheckBox eventos = (CheckBox) getView().findViewById(R.id.checkRow3);
        CheckBox promociones = (CheckBox) getView().findViewById(R.id.checkRow4);
        
		Result notificaciones = new Result();
		// Each flag is sent as "1" or "0". For example, checking only news gives
		// "horarios=0&noticias=1&eventos=0&promociones=0&nt=" followed by the notification token.
		String paramsNotificaciones = "horarios="+(horarios.isChecked() ? "1" : "0")+
									  "&noticias="+(noticias.isChecked() ? "1" : "0")+
									  "&eventos="+(eventos.isChecked() ? "1" : "0")+
									  "&promociones="+(promociones.isChecked() ? "1" : "0")+
									  "&nt="+ZalriBexApplication.getInstance().getNotificationToken();
		// Indices 0 to 3 are horarios, noticias, eventos and promociones, and finCargaResult reads
		// them by these positions.
		enviadas = new boolean[] {horarios.isChecked(), noticias.isChecked(), eventos.isChecked(), promociones.isChecked()};
		notificaciones.loadResultRequestGet("notificacion", "guardar", paramsNotificaciones, this);
		getParentActivity().muestraCargando();
	}

	@Override
	public void finCargaResult(Result result)
	{
		ZalriBexApplication zsa = ZalriBexApplication.getInstance();
        // What is stored is the choice that was sent, also when the checkboxes changed or the
        // screen was left while the request was pending.
        
		if ( result.res == 1 )
		{
			// Only res equal to 1 counts as saved; the alert is shown first, then the sent flags
			// are stored.
			muestraAlert(IMGUtils.getString("notificaciones_guardadas"));
	        // The setters run in a different order from the array: index 2 (eventos) is set before
	        // index 1 (noticias), and each value still reaches its matching setter.
	        zsa.setNotificacionesHorarios(enviadas[0]);
	        zsa.setNotificacionesEventos(enviadas[2]);
	        zsa.setNotificacionesNoticias(enviadas[1]);
	        zsa.setNotificacionesPromociones(enviadas[3]);
	        zsa.guardaPreferencias();
		}
		else
			muestraAlert("Error al guardar las notificaciones");
		// Runs after both the success and the error branch, so the indicator shown by
		// guardaNotificaciones is hidden once any result arrives.
		ocultaCargando();
	}

	@Override
	public void errorCargaResult(Result result)
	{
		// A failed load shows no message and changes no stored choice; it only removes the loading
		// indicator.
		ocultaCargando();
	}
	
	@Override
	public void setupTexts()
	{
		super.setupTexts();
        aq.id(R.id.textTitle).text(IMGUtils.getString("my_notifications"));
        aq.id(R.id.textRow1).text(IMGUtils.getString("schedule_modifications"));
        aq.id(R.id.textRow2).text(IMGUtils.getString("news"));
        aq.id(R.id.textRow3).text(IMGUtils.getString("events"));
        aq.id(R.id.textRow4).text(IMGUtils.getString("offers"));
        aq.id(R.id.textBtnGuardarNotificaciones).text(IMGUtils.getString("guardar"));
	}
}
