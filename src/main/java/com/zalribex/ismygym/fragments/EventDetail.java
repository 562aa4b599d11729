/*
 * Shows one event with its title, day, upper-cased month, and a description that has optional
 * contact blocks added to it. setEvento must be called before the view is created, because
 * onCreateView reads the event's fields directly.
 */
package com.zalribex.ismygym.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalribex.ismygym.dto.Evento;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

public class EventDetail extends ParentFragment {

	/**
	 * Evento del detalle a mostrar
	 */
	private Evento evento;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	View view = super.onCreateView(inflater, container, savedInstanceState, R.layout._event_detail);
    	

    	// A block is appended only when its field is non-null and non-empty, in the order email,
    	// link, phone, each after a blank line. For example, with only a phone set, the text
    	// becomes the description, a blank line, the phone label, and then the number on its own
    	// line.
    	String descripcion = evento.descripcion;
    	if (evento.emailContacto!=null && !evento.emailContacto.equals(""))
    		descripcion+="\n\nEmail contacto:\n"+evento.emailContacto;
    	if (evento.url!=null && !evento.url.equals(""))
    		descripcion+="\n\nMás información:\n"+evento.url;
    	if (evento.telefonoContacto!=null && !evento.telefonoContacto.equals(""))
    		descripcion+="\n\nTeléfono contacto:\n"+evento.telefonoContacto;
    	
    	
    	// titulo
		TextView textSubtitle = (TextView)view.findViewById(R.id.textSubtitle);
		// The same font file is applied to all four text views on this screen.
		textSubtitle.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));
		textSubtitle.setText(evento.titulo);
		
		// Dia
		TextView textDay = (TextView)view.findViewById(R.id.textDay);
		textDay.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));
		textDay.setText(evento.fechaDia);

		// Mes
		TextView textMonth = (TextView)view.findViewById(R.id.textMonth);
		textMonth.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));
		// The month is upper-cased, so fechaMes must not be null.
		textMonth.setText(evento.fechaMes.toUpperCase());

		// Descripcion
		TextView textDescription = (TextView)view.findViewById(R.id.textDescription);
		textDescription.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));
		textDescription.setText(descripcion);

		return view;
	}

	/**
	 * @return the evento
	 */
	public Evento getEvento() {
		return evento;
	}

	/**
	 * @param evento the evento to set
	 */
	public void setEvento(Evento evento) {
		this.evento = evento;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalribex.ismygym.fragments.ParentFragment#setupTexts()
	 */
	public void setupTexts() {
		super.setupTexts();

		// The title uses the events text key, the same one the events list uses.
		aq.id(R.id.textTitle).text(IMGUtils.getString("events"));

	}
}
