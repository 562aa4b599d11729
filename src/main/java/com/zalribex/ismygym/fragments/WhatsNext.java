/*
 * Lists the activities happening right now. On creation it sends a GET through Actividad with
 * "actividad" and "ahora", shows the loading indicator and empties the row box. The response
 * arrives in finCargaDatos, which builds one tappable row per Actividad; a failed response in
 * errorCargaDatos only hides the indicator. Tapping a row opens ActivityDetail for that row's
 * activity.
 */
package com.zalribex.ismygym.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalribex.ismygym.custom.OnClickListenerWithObject;
import com.zalribex.ismygym.dto.Actividad;
import com.zalribex.ismygym.interfaces.RemoteVOResponseInterface;
import com.zalribex.ismygym.partials.BoxParent;
import com.zalribex.ismygym.partials.RowWhatsNext;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.RemoteVO;
import com.zalribex.worldfitcarballo.R;

/**
 * Pantalla de listado de actividades que se desarrollan en este momento.
 */
public class WhatsNext extends ParentFragment implements RemoteVOResponseInterface {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout._whats_next);
        Actividad actividadRequest = new Actividad();

        BoxParent rows = (BoxParent)view.findViewById(R.id.boxRows);
        // The response arrives later through the callbacks below, so the box stays empty until
        // finCargaDatos runs.
        actividadRequest.loadRemoteUrlGet("actividad", "ahora", "", this);
        getParentActivity().muestraCargando();
        rows.clear();

        return view;
    }

    private void openActivityDetail(Actividad actividad) {
        ActivityDetail fragment = new ActivityDetail();
        fragment.setActividad(actividad);
        getParentActivity().openFragment(fragment);
    }

    @Override
    public void finCargaDatos(RemoteVO peticion) {
        // If the view is gone before the response arrives, the rows are skipped but the loading
        // indicator is still hidden, so it never stays on screen.
        if (getView()!=null && getView().findViewById(R.id.boxRows)!=null) {
            BoxParent rows = (BoxParent) getView().findViewById(R.id.boxRows);
            // Clearing before refilling keeps a repeated response from duplicating rows.
            rows.clear();
            for (Object obj : peticion.getListado()) {
                Actividad actividad = (Actividad) obj;
                RowWhatsNext row = (RowWhatsNext) View.inflate(getActivity(), R.layout._row_whats_next, null);
                // For example, proximaSesion "18:00" and titulo "Yoga" give "A las 18:00h Yoga".
                row.setTitle("A las " + actividad.proximaSesion + "h " + actividad.titulo);
                // The Actividad is bound to the listener, so each row opens its own activity and
                // not the one from the last loop pass.
                row.setRowOnClickListener(new OnClickListenerWithObject(actividad) {
                    @Override
                    public void onClick(View v, Object mainObject) {
                        openActivityDetail((Actividad) mainObject);

                    }
                });
                rows.addRow(row);
            }
            ocultaCargando();
        } else {
            ocultaCargando();
        }
    }

    @Override
    public void errorCargaDatos(RemoteVO peticion) {
        getParentActivity().ocultaCargando();
    }

    @Override
    public void setupTexts() {
        super.setupTexts();
        aq.id(R.id.textTitle).text(IMGUtils.getString("whats_next"));
    }
}
