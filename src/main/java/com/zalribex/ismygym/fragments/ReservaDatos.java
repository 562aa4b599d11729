/*
 * Collects the booker's details for the booking held in rowReserva and then hands over to
 * rowReserva to confirm the payment method. Depending on tipoReserva, the details are either name,
 * phone and email or a member code, plus a quantity when the activity allows choosing one.
 * setRowReserva and setTipoReserva must both be called before the view is created, because
 * onCreateView picks the layout from tipoReserva and builds the summary and the quantity spinner
 * from rowReserva. The member code entered is kept in the application's preferences under
 * RESERVA_CODE and filled in again the next time. btnGuardarDatosPressed checks the fields, copies
 * them into rowReserva and stops with an alert at the first missing value.
 */
package com.zalribex.ismygym.fragments;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.partials.RowReserva;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

/**
 * Solicita el nombre de la persona, su teléfono y email (o su código de socio)
 * para reservar en la actividad.
 * 
 * Al continuar pide confirmar la forma de pago.
 */
public class ReservaDatos extends ParentFragment {

	private RowReserva rowReserva;
	private TipoReserva tipoReserva;
	/**
	 * Preferences key for the last member code saved by btnGuardarDatosPressed; onCreateView reads
	 * it back to fill in the member code field.
	 */
	public static final String RESERVA_CODE = "reservaCode";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v;

		// Any value other than NO_SOCIO, including a tipoReserva never set, gets the member-code
		// layout.
		if (TipoReserva.NO_SOCIO.equals(tipoReserva)) {
			v = super.onCreateView(inflater, container, savedInstanceState,
					R.layout._reserva_datos);
		} else {
			v = super.onCreateView(inflater, container, savedInstanceState,
					R.layout._reserva_datos_socio);

		}

		Typeface fontBook = ZalriBexUtils.getInstance().getFont(
				"Quicksand_Book.ttf");
		aq.id(R.id.textSubtitle).typeface(fontBook);
		// rowReserva must also be set beforehand, since its activity and room (if it has one) fill
		// the summary.
		aq.id(R.id.textResumen)
				.typeface(fontBook)
				.text(Html.fromHtml(IMGUtils.getDatosReserva(
						rowReserva.getActividadHorario(), rowReserva.getHorario().sala != null
								? rowReserva.getHorario().sala.nombre : "")));

		// The button calls btnGuardarDatosPressed by its name as a string, so renaming that method
		// means changing this string too.
		aq.id(R.id.btnContinuar).clicked(this, "btnGuardarDatosPressed");

		setupCantidades();

		SharedPreferences prefs = ZalriBexApplication.getInstance()
				.getPreferencias();

		// Only fills the field when a code was saved before, so a returning member does not have
		// to type it again.
		if (prefs.contains(RESERVA_CODE)) {
			String value = prefs.getString(RESERVA_CODE, "");
			aq.id(R.id.textCodigoSocio).text(value);
		}

		return v;
	}

	public void btnGuardarDatosPressed() {

		// If tipoReserva was never set, neither branch runs and only the quantity is checked
		// before confirming.
		if (TipoReserva.NO_SOCIO.equals(tipoReserva)) {
			String nombre = aq.id(R.id.textNombre).getText().toString();
			String telefono = aq.id(R.id.textTelefono).getText().toString();
			String email = aq.id(R.id.textEmail).getText().toString();

			if (nombre.length() == 0 || telefono.length() == 0
					|| email.length() == 0) {
				muestraAlert(IMGUtils.getString("faltan_campos_reserva"));
				return;
			}
			rowReserva.setNombre(nombre);
			rowReserva.setTelefono(telefono);
			rowReserva.setEmail(email);

		} else if (TipoReserva.SOCIO.equals(tipoReserva)) {
			String codigoSocio = aq.id(R.id.textCodigoSocio).getText()
					.toString();

			if (codigoSocio.length() == 0) {
				muestraAlert(IMGUtils.getString("codigo_socio_obligatorio"));
				return;
			}

			// The code is saved before the quantity is checked, so it stays stored even if that
			// check then fails; commit writes it before returning.
			SharedPreferences prefs = ZalriBexApplication.getInstance()
					.getPreferencias();
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString(RESERVA_CODE, codigoSocio);
			prefsEditor.commit();

			rowReserva.setCodigoSocio(codigoSocio);
		}

		if (getCantidadSeleccionable()) {
			String cantidadString = aq.id(R.id.textCantidad).getSpinner()
					.getSelectedItem().toString();

			// Strips the unit suffix added in setupCantidades, so "2 " + nombreItem becomes "2".
			// If the hint entry is still selected, the text is not a number, parseInt throws and
			// the user is told that a quantity is required.
			cantidadString = cantidadString
					.replace(" "
							+ rowReserva.getActividadHorario().nombreItem, "");

			Integer cantidad = 0;

			try {
				cantidad = Integer.parseInt(cantidadString);
			} catch (Exception e) {
				muestraAlert(IMGUtils.getString("cantidad_obligatoria"));
				return;
			}
			rowReserva.setCantidad(cantidad);
		}

		rowReserva.muestraConfirmFormaPago();
	}

	/**
	 * Fills the quantity spinner with one entry per free place (capacidad minus ocupadas),
	 * followed by a hint entry that the adapter leaves out of its count. With capacidad 10 and
	 * ocupadas 7, the adapter holds three quantity entries plus the hint and reports a count of 3,
	 * so selection index 3 lands on the hint and nothing is chosen at first. When quantities are
	 * not selectable, the spinner is made INVISIBLE, so it keeps its space in the layout.
	 */
	private void setupCantidades() {

		if (getCantidadSeleccionable()) {
			aq.id(R.id.textCantidad).visibility(View.VISIBLE);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), android.R.layout.simple_spinner_dropdown_item) {

				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					// Index getCount() is the hint entry, because getCount reports one less than
					// the real size; that entry is drawn as empty text with the hint string shown
					// as hint.
					if (position == getCount()) {
						((TextView) v.findViewById(android.R.id.text1))
								.setText("");
						((TextView) v.findViewById(android.R.id.text1))
								.setHint(getItem(getCount())); // "Hint to be
																// displayed"
					}

					return v;
				}

				@Override
				public int getCount() {
					return super.getCount() - 1; // you dont display last item.
													// It is used as hint.
				}

			};

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// With no free places, the loop adds nothing and the spinner holds only the hint.
			for (int i = 0; i < rowReserva.getActividadHorario().capacidad
					- rowReserva.getActividadHorario().ocupadas; i++) {
				adapter.add((i + 1) + " "
						+ rowReserva.getActividadHorario().nombreItem);
			}

			adapter.add(IMGUtils.getString("selecciona_cantidad"));

			Spinner s = aq.id(R.id.textCantidad).getSpinner();
			s.setAdapter(adapter);

			s.setSelection(adapter.getCount());
		} else {
			aq.id(R.id.textCantidad).visibility(View.INVISIBLE);
		}

	}

	private Boolean getCantidadSeleccionable() {
		return rowReserva.getActividadHorario().cantidadSeleccionable;
	}

	public RowReserva getRowReserva() {
		return rowReserva;
	}

	public void setRowReserva(RowReserva rowReserva) {
		this.rowReserva = rowReserva;
	}
	
	public void setTipoReserva(TipoReserva tipoReserva){
		this.tipoReserva = tipoReserva;
	}

	public enum TipoReserva {
		SOCIO, NO_SOCIO;
	}

	/**
	 * Each hint is set only when its field is found in the inflated layout, so the same method
	 * serves both the member and non-member layouts.
	 */
	@Override
	public void setupTexts() {
		super.setupTexts();

		aq.id(R.id.textTitle).text(IMGUtils.getString("reservas"));
		aq.id(R.id.textSubtitle).text(IMGUtils.getString("tus_datos"));
		
		EditText textNombre = aq.id(R.id.textNombre).getEditText();
		
		if(textNombre!=null){
			textNombre.setHint(IMGUtils.getString("nombre"));
		}
		
		EditText textTelefono = aq.id(R.id.textTelefono).getEditText();
		
		if(textTelefono!=null){
			textTelefono.setHint(IMGUtils.getString("telefono"));
		}

		EditText textEmail = aq.id(R.id.textEmail).getEditText();
		
		if(textEmail!=null){
			textEmail.setHint(IMGUtils.getString("email"));
		}
		
		aq.id(R.id.textBtnContinuar).text(IMGUtils.getString("continuar"));
		
		EditText textCodigoSocio = aq.id(R.id.textCodigoSocio).getEditText();
				
		if(textCodigoSocio!=null){
			textCodigoSocio.setHint(IMGUtils.getString("codigo_socio"));
		}

	}

}
