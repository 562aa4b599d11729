/*
 * Lists the events stored in the application, one row per event showing title, description, day
 * and upper-cased month, and opens an EventDetail for the tapped event. The list is read again
 * each time the view is created. On resume the parent activity's left button is hidden, and
 * opening a detail makes the parent show its back button.
 */
package com.zalribex.ismygym.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.custom.OnClickListenerWithObject;
import com.zalribex.ismygym.dto.Evento;
import com.zalribex.ismygym.partials.BoxParent;
import com.zalribex.ismygym.partials.RowEvent;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.worldfitcarballo.R;

import java.util.List;

/**
 * Fragment que carga el menu de Eventos a partir de una lista proporcionada desde
 * los datos maestros
 * 
 */
public class EventsMenu extends ParentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
	    	// The list is read before the layout is inflated. A null list throws in the loop
	    	// below, and an empty one leaves the box with no rows.
	    	List<Evento> eventos = ZalriBexApplication.getInstance().getEventos();
	    	
	    	View view = super.onCreateView(inflater, container, savedInstanceState, R.layout._events_menu);

	    	BoxParent rows = (BoxParent)view.findViewById(R.id.boxRows);
	    	
	    	rows.clear();
	    	for(Evento tmp:eventos) {
	    		RowEvent row = (RowEvent) View.inflate(this.getActivity(), R.layout._row_event, null);
	    		row.setTitle(tmp.titulo.toUpperCase());
	    		row.setDescription(tmp.descripcion);
	    		row.setDia(tmp.fechaDia);
	    		row.setMes(tmp.fechaMes.toUpperCase());
	    		
	    		// The listener carries its Evento and returns it as mainObject, so a tap opens the
	    		// event the row was built from.
	    		row.setRowOnClickListener(new OnClickListenerWithObject(tmp) {
					public void onClick(View v, Object mainObject) {
						openEventDetail((Evento)mainObject);
					}
				});
	    		rows.addRow(row);
	    	}
	    	
	    return view;
    }

    /*
     * (non-Javadoc)
     * @see com.zalribex.ismygym.fragments.ParentFragment#onResume()
     */
    @Override
    public void onResume() {
    		super.onResume();
    		((ParentActivity)this.getActivity()).hideBtnLeft();
    }
    
    /**
     * Carga el detalle del evento
     * @param evento
     */
    private void openEventDetail(Evento evento) {
    	ParentActivity activity = this.getParentActivity();
    	
    	EventDetail fragment = new EventDetail();
    	fragment.setEvento(evento);
    	activity.openFragment(fragment);
    	// The back button is shown after the detail fragment is opened, giving the detail screen a
    	// way back to the list.
    	activity.showBtnBack();
    }

    /*
	 * (non-Javadoc)
	 * @see com.zalribex.ismygym.fragments.ParentFragment#setupTexts()
	 */
	public void setupTexts() {
		super.setupTexts();

		// The events text key is used for the title here and in EventDetail.
		aq.id(R.id.textTitle).text(IMGUtils.getString("events"));

	}
}
