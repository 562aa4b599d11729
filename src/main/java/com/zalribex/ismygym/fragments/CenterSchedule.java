package com.zalribex.ismygym.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.partials.BoxParent;
import com.zalribex.ismygym.partials.RowSchedule;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.worldfitcarballo.R;

/**
 * Fragment donde se muestran los horarios del centro seleccionado
 * 
 */
public class CenterSchedule extends ParentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout._center_schedule);

		BoxParent boxParent = (BoxParent) view.findViewById(R.id.boxRows);

		// Cargamos el campo texto de horarios
		String horario = ZalriBexApplication.getInstance()
				.getTextoHorarios();

		// Lo partimos por lineas
		String[] franjas = horario.split("\n");

		boxParent.clear();
		// Each line must be "days#start#end". For example, "Lunes#7:00#22:00" gives "Lunes:" and
		// "de 7:00 a 22:00". A line with fewer than three parts, such as a blank one, is skipped.
		for (int i = 0; i < franjas.length; i++) {
			// [0] Días o horario
			// [1] hora inicio
			// [2] hora fin
			String[] datos = franjas[i].split("#");
			if (datos.length < 3) {
				continue;
			}

			RowSchedule row = (RowSchedule) View.inflate(this.getActivity(),
					R.layout._row_schedule, null);
			row.setDiasYHorario(datos[0] + ":", "de " + datos[1] + " a "
					+ datos[2]);

			boxParent.addRow(row);
		}
		return view;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zalribex.ismygym.fragments.ParentFragment#setupTexts()
	 */
	public void setupTexts() {
		super.setupTexts();

		aq.id(R.id.textTitle).text(IMGUtils.getString("center_schedule"));

	}
}
