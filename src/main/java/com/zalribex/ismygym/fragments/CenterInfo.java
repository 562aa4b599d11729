package com.zalribex.ismygym.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.custom.OnClickListenerWithObject;
import com.zalribex.ismygym.dto.Tarifa;
import com.zalribex.ismygym.partials.RowParent;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.worldfitcarballo.R;

import java.util.List;

/**
 * Fragment donde se muestra un menu con la informacion del centro
 * 
 */
public class CenterInfo extends ParentFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The title is the selected centre's name, set here rather than in setupTexts.
		View view = super.onCreateView(inflater, container, savedInstanceState,
				R.layout._center_info);

		// Marcamos el nombre del centro en el titulo
		aq.id(R.id.textTitle).text(ZalriBexApplication
				.getInstance().getNombreCentroSeleccionado());

		// Si no hay tarifas no mostramos el boton
		List<Tarifa> tarifas = ZalriBexApplication.getInstance()
				.getTarifas();
		// The prices row is hidden for a null or empty list. CenterPrices relies on this, since it
		// iterates the list without a null check.
		if (tarifas == null || tarifas.size() <= 0) {
			aq.id(R.id.btnPrices).gone();
		}

		// Si no hay haorarios no mostramos el boton
		String stringHorarios = ZalriBexApplication.getInstance()
				.getTextoHorarios();
		// The schedule row is hidden for a null or empty text. CenterSchedule relies on this,
		// since it splits the text without a null check.
		if (stringHorarios == null || "".equals(stringHorarios)) {
			aq.id(R.id.btnSchedule).gone();
		}

		// Boton de horario
		RowParent btnCenterSchedule = (RowParent) view
				.findViewById(R.id.btnSchedule);
		// Hidden rows still get a title and a listener, but a GONE view receives no clicks.
		btnCenterSchedule.setTitle(IMGUtils.getString("center_schedule"));
		// These listeners are built with no object, so mainObject is not used.
		btnCenterSchedule.setRowOnClickListener(new OnClickListenerWithObject() {
			public void onClick(View v, Object mainObject) {
				openCenterSchedule();
			}
		});

		// Boton de tarifas
		RowParent btnPrices = (RowParent) view.findViewById(R.id.btnPrices);
		btnPrices.setTitle(IMGUtils.getString("prices"));
		btnPrices.setRowOnClickListener(new OnClickListenerWithObject() {

			@Override
			public void onClick(View v, Object mainObject) {
				openCenterPrices();
			}
		});

		// Boton de enviar email de contacto
		RowParent btnSuggestions = (RowParent) view
				.findViewById(R.id.btnSuggestions);
		btnSuggestions.setTitle(IMGUtils.getString("suggestions"));
		btnSuggestions.setRowOnClickListener(new OnClickListenerWithObject() {

			@Override
			public void onClick(View v, Object mainObject) {
				ZalriBexApplication zsa = ZalriBexApplication
						.getInstance();
				// The subject and body come from string resources. The recipient is the selected
				// centre's email.
				zsa.enviarEmail(getActivity(), R.string.asunto_email,
						R.string.mensaje_email,
						zsa.getEmailCentroSeleccionado());
			}
		});

		return view;
	}

	@Override
	public void onResume() {

		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Abre la pantalla de horarios del centro
	 * 
	 */
	private void openCenterSchedule() {
		CenterSchedule fragment = new CenterSchedule();
		this.getParentActivity().openFragment(fragment);
	}

	/**
	 * Abre la pantalla de precios/tarifas del centro
	 * 
	 */
	private void openCenterPrices() {
		CenterPrices fragment = new CenterPrices();
		this.getParentActivity().openFragment(fragment);
	}
}
