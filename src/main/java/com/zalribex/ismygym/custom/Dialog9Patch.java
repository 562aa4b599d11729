/*
 * Confirmation dialog on DialogParent with the _dialog_9_patch layout and its default fonts kept.
 * setupTexts fills the title, the description and both button labels. The action button can be
 * removed, and caller click listeners are wrapped so that each button also dismisses the dialog.
 */
package com.zalribex.ismygym.custom;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.worldfitcarballo.R;

public class Dialog9Patch extends DialogParent{
	
	public Dialog9Patch(Context context) {
		this(context, true);
	}
	public Dialog9Patch(Context context, boolean buttonAction) {
		// setupTexts runs inside this call, so the labels are already set when the optional button
		// removal below takes place.
		super(context, R.layout._dialog_9_patch, true);
		
		if (!buttonAction) {
			// Removing the action button leaves only the close button, which still has
			// DialogParent's listener that dismisses the dialog.
			LinearLayout wrapper = (LinearLayout) super.findViewById(R.id.buttonsWrapper);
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
					// Dismiss runs after the caller's listener, so the listener still sees the
					// dialog's views; if it throws, dismiss is not reached.
					Dialog9Patch.this.dismiss();
				}
			});
		}
	}
	
	public void setCancelButtonListener(final android.view.View.OnClickListener listener) {
		// This replaces the dismiss-only listener that DialogParent put on btnClose; the wrapper
		// calls dismiss itself after the caller's code.
		Button cancelButton = (Button) super.findViewById(R.id.btnClose);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onClick(v);
					Dialog9Patch.this.dismiss();
				}
			});
		}
	}
	
	@Override
	protected void setupTexts() {
		super.aq.id(R.id.textPopupTitle).text(IMGUtils.getString("confirme"));
		super.aq.id(R.id.textDescription).text(IMGUtils.getString("seguro_desea_continuar"));
		
		super.aq.id(R.id.btnClose).text(IMGUtils.getString("cancel"));
		super.aq.id(R.id.btnAction).text(IMGUtils.getString("ok"));
	}

}
