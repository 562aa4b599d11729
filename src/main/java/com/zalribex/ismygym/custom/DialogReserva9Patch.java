/*
 * Reservation confirmation dialog on DialogParent with the _dialog_reserva_9_patch layout and its
 * default fonts kept. Besides the confirm texts set in setupTexts, it shows reservation details as
 * HTML in reservaData and a code in the editReserva field. Callers can attach plain click
 * listeners, which dismiss after running. They can also attach a DialogReserva9PatchListener
 * through setButtonsListener, which passes the dialog and the edit field to the callback and
 * leaves dismissing to it.
 */
package com.zalribex.ismygym.custom;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalribex.ismygym.dto.ActividadHorario;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.worldfitcarballo.R;

public class DialogReserva9Patch extends DialogParent{
	
	public DialogReserva9Patch(Context context) {
		this(context, true);
	}
	public DialogReserva9Patch(Context context, boolean buttonAction) {
		super(context, R.layout._dialog_reserva_9_patch, true);
		
		if (!buttonAction) {
			LinearLayout wrapper = (LinearLayout) super.findViewById(R.id.buttonsWrapper);
			// Without the action button, the close button is the only one left, and it keeps
			// DialogParent's dismiss listener.
			wrapper.removeView(super.getBtnAction());
			
			// Cambiamos el texto a aceptar
			super.getBtnClose().setText(IMGUtils.getString("aceptar"));
		}
	}
	
	public void setOkButtonListener(final android.view.View.OnClickListener listener) {
		Button btnAction = (Button) super.findViewById(R.id.btnAction);
		if (btnAction != null) {
			btnAction.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onClick(v);
					DialogReserva9Patch.this.dismiss();
				}
			});
		}
	}
	
	/**
	 * Unlike the other setters, neither click dismisses the dialog here; the callback receives the
	 * dialog and must close it itself. This replaces any listeners set earlier on both buttons.
	 */
	public void setButtonsListener(final DialogReserva9PatchListener listener) {
		Button cancelButton = (Button) super.findViewById(R.id.btnClose);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onCancelButtonPressed(DialogReserva9Patch.this);
				}
			});
		}
		
		Button btnAction = (Button) super.findViewById(R.id.btnAction);
		// The field is looked up once and captured by the click handler; if the layout lacks
		// editReserva, the callback receives null.
		final EditText edit = (EditText) super.findViewById(R.id.editReserva);
		if (btnAction != null) {
			btnAction.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onOkButtonPressed(edit, DialogReserva9Patch.this);
				}
			});
		}
	}
	
	public void setCancelButtonListener(final android.view.View.OnClickListener listener) {
		Button cancelButton = (Button) super.findViewById(R.id.btnClose);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onClick(v);
					DialogReserva9Patch.this.dismiss();
				}
			});
		}
	}
	
	public void setReservaCode(String reservaId) {
		EditText edit = (EditText) super.findViewById(R.id.editReserva);
		if (edit == null) {
			Log.e("ismygym", "Error al recuperar el editReserva del xml _dialog_reserva_9_patch");
		} else if(!"".equals(reservaId)){
			edit.setText(reservaId);
		}
	}
	
	public void setReservaData(ActividadHorario actividadHorario, String sala) {
		TextView reservaData = (TextView) super.findViewById(R.id.reservaData);
		if (reservaData == null) {
			Log.e("ismygym", "Error al recuperar el reservaData del xml _dialog_reserva_9_patch");
		} else{
			// The details string from IMGUtils.getDatosReserva is parsed as HTML, so any markup in
			// it renders as styling in the TextView.
			reservaData.setText(Html.fromHtml(IMGUtils.getDatosReserva(actividadHorario, sala)));
		}
	}
	
	@Override
	protected void setupTexts() {
		super.aq.id(R.id.textPopupTitle).text(IMGUtils.getString("confirma_reservas"));
		super.aq.id(R.id.textDescription).text(IMGUtils.getString("confirma_reserva"));
		
		super.aq.id(R.id.btnClose).text(IMGUtils.getString("cancel"));
		super.aq.id(R.id.btnAction).text(IMGUtils.getString("ok"));		
	}
	
	/**
	 * Callback for setButtonsListener; onOkButtonPressed gets the editReserva field so the caller
	 * can read the entered code before closing the dialog.
	 */
	public interface DialogReserva9PatchListener {
		public void onOkButtonPressed(EditText editText, DialogReserva9Patch dialog);
		public void onCancelButtonPressed(DialogReserva9Patch dialog);
	}

}
