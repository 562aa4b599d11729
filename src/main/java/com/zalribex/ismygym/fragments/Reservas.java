/*
 * Lists the schedules open for booking, one row per schedule titled with its room name, and opens
 * a ReservaDetail for the row tapped. The list is fetched from the server the first time the view
 * is created and cached in horarios; later view creations redraw from the cache without another
 * request. loadReservas shows the activity's loading indicator and both callbacks hide it; on
 * success, showReservas rebuilds the rows.
 */
package com.zalribex.ismygym.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.custom.OnClickListenerWithObject;
import com.zalribex.ismygym.dto.Horario;
import com.zalribex.ismygym.dto.Result;
import com.zalribex.ismygym.interfaces.RemoteVOResponseInterface;
import com.zalribex.ismygym.partials.BoxParent;
import com.zalribex.ismygym.partials.RowReserva;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.ismygym.utils.RemoteVO;
import com.zalribex.worldfitcarballo.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Reservas extends ParentFragment{

	/**
	 * Starts empty so that the first onCreateView triggers a load; an empty answer from the server
	 * leaves it empty, so the next view creation asks again.
	 */
	private List<Horario> horarios = new ArrayList<Horario>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout._reservas);
		
		if(horarios==null || horarios.size()==0){
			loadReservas();
		}else{
			showReservas(v);
		}
		
		return v;
	}
	
	private void loadReservas(){
		
		// The activity is captured now so that the callbacks can still hide the loading indicator
		// and show errors after the fragment's view is gone.
		final ParentActivity activity =  ZalriBexApplication.getInstance().getCurrentActivity();
		
		if(activity==null){
			Log.e("ismygym","ZalriBexApplication.getInstance().getCurrentActivity() null en Reservas.java");
			return;
		}
		
		activity.muestraCargando();
		
		Result configRequest = new Result();
		configRequest.loadRemoteUrlGet("horario","reservas", "", new RemoteVOResponseInterface() {
			
			@Override
			public void finCargaDatos(RemoteVO peticion) {
				
				horarios = new LinkedList<Horario>();
				
				// Only Horario items from the answer are kept; anything else in the list is
				// skipped.
				for(Object result : peticion.getListado()){
					if(result instanceof Horario){
						horarios.add((Horario)result);
					}
				}
				
				// Passing null makes showReservas use getView(), since the callback has no
				// reference to the view inflated earlier. A view already gone shows the list
				// when it is created again.
				if (getView() != null) {
					showReservas(null);
				}
				
				activity.ocultaCargando();
			}
			
			@Override
			public void errorCargaDatos(RemoteVO peticion) {
				// On error the cached list is left as it was, so showing this fragment again
				// retries the request if nothing had loaded before.
				activity.ocultaCargando();
				activity.muestraToast(peticion.getRespuesta());
			}
		});
	}
	
	private void showReservas(View v){
		
		BoxParent rows = v!=null ? (BoxParent)v.findViewById(R.id.boxRows) : (BoxParent)getView().findViewById(R.id.boxRows);
		
		// Clearing first keeps repeated calls from duplicating rows.
		rows.clear();
		
		for(Horario h : horarios){
			final RowReserva newRow = (RowReserva) View.inflate(getActivity(),R.layout._row_reserva, null);
			newRow.setTitle(h.sala != null ? h.sala.nombre : "");
			newRow.setDescription("");
			// The schedule travels with the listener and comes back as mainObject, so each row
			// opens its own schedule.
			newRow.setRowOnClickListener(new OnClickListenerWithObject(h){
				@Override
				public void onClick(View view, Object mainObject) {
					Reservas.this.openReservaDetail((Horario) mainObject);
				}
			});
			rows.addRow(newRow);
		}
		rows.invalidate();
		
	}
	
	private void openReservaDetail(final Horario h){
    	ReservaDetail resultDetail = new ReservaDetail();
    	resultDetail.setHorario(h);
    	getParentActivity().openFragment(resultDetail);
    }

	@Override
	public void setupTexts() {
		super.setupTexts();
		
		aq.id(R.id.textTitle).text(IMGUtils.getString("reservas"));
	}


}
