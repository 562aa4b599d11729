/*
 * Builds a list of activity rows from a list the caller supplies, and opens a detail screen for
 * the tapped activity. The caller must call setActividades before the view is created, because
 * onCreateView walks that list. showUpdateButton and the click listener are also read only while
 * the view is built, so changing them later does not touch a view already on screen. Each row's
 * listener carries its own Actividad, which is passed to an ActivityDetail opened through the
 * parent activity.
 */
package com.zalribex.ismygym.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.zalribex.ismygym.custom.OnClickListenerWithObject;
import com.zalribex.ismygym.dto.Actividad;
import com.zalribex.ismygym.partials.BoxParent;
import com.zalribex.ismygym.partials.RowImage;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

import java.util.List;

/**
 * Fragment que maneja la grilla de actividades
 * 
 */
public class Activities extends ParentFragment {

	/**
	 * Lista de actividades a mostrar
	 */
	private List<Actividad> actividades;
	
	/**
	 * Indica mostrar boton de actualizar
	 */
	private boolean showUpdateButton = false;
	
	/**
	 * Listener para el click del boton de actualizar de actividades
	 */
	private View.OnClickListener onClickListener;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	// The parent class inflates this fragment's layout, and every lookup below is made in the
    	// view it returns.
    	View view = super.onCreateView(inflater, container, savedInstanceState, R.layout._activities);

    	BoxParent rows = (BoxParent)view.findViewById(R.id.boxRows);
    	

    	//FONTS
    	Typeface myriadProRegular = ZalriBexUtils.getInstance().getFont("MyriadPro-Regular.otf");

    	aq.id(R.id.textBtnActualizarMiHorario).typeface(myriadProRegular);
    	
    	// The row box is emptied before filling, so it ends up holding one row per activity in
    	// list order.
    	rows.clear();
    	// A null list throws here, and an empty list leaves the box with no rows.
    	for(Actividad tmp:actividades) {
    		RowImage row = (RowImage) View.inflate(this.getActivity(), R.layout._row_image, null);
    		row.setUrlImagen(tmp.urlImagenMini);
    		row.setTitle(tmp.titulo.toUpperCase());
    		row.setDescription(tmp.descripcionCorta);
    		// The Actividad is given to the listener and comes back as mainObject, so each row
    		// opens the detail of the item it was built from.
    		row.setRowOnClickListener(new OnClickListenerWithObject(tmp) {
				public void onClick(View v, Object mainObject) {
					openActivityDetail((Actividad)mainObject);
				}
			});
    		rows.addRow(row);
    	}
    	
    	ImageButton btnActualizar = (ImageButton)view.findViewById(R.id.btnActualizarMiHorario);
    	// The image button and its text label are shown or hidden together, and GONE also removes
    	// the space they take in the layout.
    	btnActualizar.setVisibility(this.showUpdateButton?View.VISIBLE:View.GONE);
    	if (this.showUpdateButton) 	
    		aq.id(R.id.textBtnActualizarMiHorario).visible();
    	else
    		aq.id(R.id.textBtnActualizarMiHorario).gone();
    	
		// The listener is attached only if one was set before the view was created, and setting
		// one afterwards does not reach this button.
		if (this.onClickListener!=null)
			btnActualizar.setOnClickListener(this.onClickListener);
    	
        return view;
    }

    /**
     * Abre el detalle de la actividad seleccionada
     * @param actividad
     */
    private void openActivityDetail(Actividad actividad) {
    	// The detail fragment gets the Actividad before it is opened, because its onCreateView
    	// reads that field to choose what to display.
    	ActivityDetail fragment = new ActivityDetail();
    	fragment.setActividad(actividad);
    	this.getParentActivity().openFragment(fragment);
    }


	/**
	 * @return the actividades
	 */
	public List<Actividad> getActividades() {
		return actividades;
	}


	/**
	 * @param actividades the actividades to set
	 */
	public void setActividades(List<Actividad> actividades) {
		this.actividades = actividades;
	}

	/**
	 * @return the showUpdateButton
	 */
	public boolean getShowUpdateButton() {
		return showUpdateButton;
	}

	/**
	 * @param showUpdateButton the showUpdateButton to set
	 */
	public void setShowUpdateButton(boolean showUpdateButton) {
		this.showUpdateButton = showUpdateButton;
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
    
	/*
	 * (non-Javadoc)
	 * @see com.zalribex.ismygym.fragments.ParentFragment#setupTexts()
	 */
	public void setupTexts() {
		super.setupTexts();
		
		// The title uses the item_servicios text key, the same key the activity detail screen
		// uses.
		aq.id(R.id.textTitle).text(IMGUtils.getString("item_servicios"));
		aq.id(R.id.textBtnActualizarMiHorario).text(IMGUtils.getString("actualizar"));

	}
}
