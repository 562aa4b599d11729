/*
 * Centre selection screen that fetches the list of centres from the server and shows them in a
 * ZSListView with one RowCentre per centre. onCreate shows the loading indicator and starts the
 * request with this activity as callback. finCargaDatos replaces the list data and reloads the
 * view, and both result callbacks hide the indicator. Tapping a row opens a confirmation dialog.
 * On OK, the chosen centre is stored in the application, this screen finishes and TheCenter is
 * started with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.zalribex.ismygym.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.custom.Dialog9Patch;
import com.zalribex.ismygym.custom.OnClickListenerWithObject;
import com.zalribex.ismygym.custom.ZSListView;
import com.zalribex.ismygym.dto.Centro;
import com.zalribex.ismygym.interfaces.RemoteVOResponseInterface;
import com.zalribex.ismygym.partials.RowCentre;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.ismygym.utils.RemoteVO;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

import java.util.ArrayList;
import java.util.List;

public class SeleccionCentro extends ParentActivity implements RemoteVOResponseInterface {

	
	private ZSListView listView;
	/**
	 * Backing list handed to listView through getData(); it is cleared and refilled in place by
	 * finCargaDatos.
	 */
	private List<Object> data;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		esPantallaEspecial();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seleccion_centro);
		
		data = new ArrayList<Object>();
		// Only the wrapper layout, row layout, data source and row binding are implemented; the
		// selection, refresh and paging hooks are left empty here.
		listView = new ZSListView(this){
			
			@Override
			public void onSelectedItem(Object entry, View view, int position, long id) {	
			}
			
			@Override
			public void onRefresh(ZSListView pzRefreshView) {		
			}
			
			@Override
			public void loadNextPageList(Object pNombreListado, int pPage) {
			}
			
			@Override
			public RelativeLayout getRelativeLayoutWrapper() {
				return (RelativeLayout)SeleccionCentro.this.findViewById(R.id.wrapperList);
			}
			
			@Override
			public int[] getListViewItemLayoutIds() {
				return new int[] {R.layout._row_centre};
			}
			
			@Override
			public List<Object> getData() {
				return SeleccionCentro.this.data;
			}
			
			@Override
			public void bindDataList(AQuery aq, final Object entry, int position,
					View view, ViewGroup parent) {
				// Views that are not RowCentre stay unbound. Each entry is cast to Centro, so data
				// must hold only Centro objects or binding throws ClassCastException.
				if (view instanceof RowCentre) {
					Centro centro = (Centro)entry;
					RowCentre rowCentre = (RowCentre)view;
					rowCentre.setCentro(centro, new OnClickListenerWithObject() {
						@Override
						public void onClick(View v, Object mainObject) {
							final Centro centro = (Centro)mainObject;
							Dialog9Patch dialogConfirmar = new Dialog9Patch(SeleccionCentro.this);
							// The localized template receives the centre name through
							// String.format, so it needs one string placeholder; for centre
							// "Norte", a template "Elegir %s?" gives "Elegir Norte?".
							dialogConfirmar.setTextDescription(String.format(IMGUtils.getString("confirmar_seleccion_centro"),centro.nombre));
							dialogConfirmar.setOkButtonListener(new OnClickListener() {									
								@Override
								public void onClick(View v) {
									// The selection is saved in the application singleton before
									// this screen finishes. CLEAR_TOP then closes any activities
									// above an existing TheCenter in the task instead of stacking
									// a new copy.
									ZalriBexApplication.getInstance().setCentroSeleccionado(centro);
									finish();
									Intent intent = new Intent(SeleccionCentro.this, TheCenter.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
								}
							});
							// Cancel adds nothing beyond the dialog's own handling, so the stored
							// selection stays unchanged.
							dialogConfirmar.setCancelButtonListener(new OnClickListener() {
								@Override
								public void onClick(View v) {	
								}
							});
							dialogConfirmar.show();
							
						}
					});
				}
			}
		};
		
		// Adds dimen10 of bottom padding below the last row.
		listView.setPadding(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen10));
		
		muestraCargando();
		
		TextView titulo = (TextView) findViewById(R.id.textSeleccioneCentro);
		titulo.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Bold.ttf"));
		// A blank Centro serves only to issue the request: controller "centro", action "listado",
		// with longitud and latitud both sent as 0, and the reply goes to this activity.
		Centro centroNull = new Centro();
		centroNull.loadRemoteUrlGet("centro", "listado", "longitud=0&latitud=0", this);
	}

	@Override
	protected void notificationReceived(Message msg) {
		
	}

	@Override
	public void finCargaDatos(RemoteVO peticion) {
		// Clearing first makes a repeated reply replace the rows instead of appending; an empty
		// listing leaves an empty list.
		data.clear();
		data.addAll(peticion.getListado());
		listView.reloadContenidos();
		
		ocultaCargando();
		
	}

	@Override
	public void errorCargaDatos(RemoteVO peticion) {
		// On failure the rows stay as they were, which is empty on first load, and only the
		// loading indicator is hidden.
		ocultaCargando();
	}
	
	@Override
	protected void setupTexts() {
		super.setupTexts();
		// Sets the title from the localized strings after the parent has set up its own texts.
		aq.id(R.id.textSeleccioneCentro).text(IMGUtils.getString("seleccione_centro"));
		
	}

}
