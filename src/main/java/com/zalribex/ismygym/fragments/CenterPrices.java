/*
 * Lists the prices of the selected centre, taken from the application's stored tarifas, with one
 * row per entry showing the category, time band and four money amounts. The rows are rebuilt each
 * time the view is created.
 */
package com.zalribex.ismygym.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.dto.Tarifa;
import com.zalribex.ismygym.partials.BoxParent;
import com.zalribex.ismygym.partials.RowPrices;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.worldfitcarballo.R;

import java.util.List;

/**
 * Fragment donde se muestran las tarifas/precios del centro seleccionado
 * 
 */
public class CenterPrices extends ParentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout._center_prices);

		BoxParent boxParent = (BoxParent) view.findViewById(R.id.boxRows);

		// Nos cargamos las tarifas de la memoria
		List<Tarifa> tarifas = ZalriBexApplication.getInstance()
				.getTarifas();

		boxParent.clear();
		// A null list would throw here, and an empty one leaves the box empty; CenterInfo hides
		// the button leading here when the list is null or empty.
		for (Tarifa tarifa : tarifas) {
			RowPrices row = (RowPrices) View.inflate(this.getActivity(),
					R.layout._row_prices, null);

			row.setTarifa(tarifa.categoria);
			row.setHorario(tarifa.franjaHoraria);
			// Each amount is turned into text with a euro sign appended, so a value of 30 shows as
			// 30€.
			row.setInscripcion(tarifa.inscripcion + "€");
			row.setBase(tarifa.base + "€");
			row.setIva(tarifa.iva + "€");
			row.setCuota(tarifa.cuota + "€");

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

		aq.id(R.id.textTitle).text(IMGUtils.getString("prices"));

	}
}
