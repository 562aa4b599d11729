/*
 * Base popup dialog in the Theme_Popup style. The constructor sets the given layout, lets
 * subclasses fill texts through setupTexts, can apply the Quicksand_Book font to the title and
 * buttons, and makes btnClose dismiss by default. Callers and subclasses reach the layout's fixed
 * ids (popupRoot, textPopupTitle, textDescription, btnAction, btnClose) through getters and
 * setters, and most of these skip views the layout lacks. show plays the scale_up animation on the
 * root.
 */
package com.zalribex.ismygym.custom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

public class DialogParent extends Dialog {	
	protected AQuery aq;
	
	public DialogParent(Context context, int layout) {
		this(context, layout, false);
	}
	public DialogParent(Context context, int layout, boolean keepDefaultFonts) {
		super(context, R.style.Theme_Popup);
		// aq must be assigned before setupTexts runs, because the overrides use it. It looks in the
		// dialog's own views.
		this.aq = new AQuery(getWindow().getDecorView());
		
		super.setContentView(layout);
		// setupTexts is called from this constructor, so an override runs before the subclass
		// constructor body and cannot rely on subclass fields set there.
		setupTexts();
		
		if (!keepDefaultFonts) {
			Typeface tf = ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf");
			
			TextView title = getTitle();
			if (title != null) {
				title.setTypeface(tf);
			}
	
			Button cancelButton = (Button) super.findViewById(R.id.btnClose);
			if (cancelButton != null) {
				cancelButton.setTypeface(tf);
			}
	
			Button actionButton = getBtnAction();
			if (actionButton != null) {
				actionButton.setTypeface(tf);
			}
		}
		
		// This is installed after setupTexts and the fonts, so any close listener set later, such
		// as by a subclass's setCancelButtonListener, replaces this default dismiss.
		Button cancelButton = (Button) super.findViewById(R.id.btnClose);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
	
	@Override
	public void show() {
		super.show();
		
		// The animation is loaded on every call and started after super.show(), so the popup root
		// is already on screen when it scales.
		Animation scale_up_animation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_up);
		getRoot().startAnimation(scale_up_animation);	
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}
	
	public void setDialogActionListener(final OnClickListenerWithObject listener) {
		Button btnAction = getBtnAction();
		if (btnAction != null) {
			// This replaces any earlier listener on btnAction; OnClickListenerWithObject hands its
			// stored object to each click, and nothing here dismisses the dialog.
			btnAction.setOnClickListener(listener);
		} 
	}	

	/**
	 * This is a no-op by default; overrides set the texts through aq, which the constructor
	 * assigns before calling this.
	 */
	protected void setupTexts() {
		// Inicializamos los textos
	}
	
	protected ViewGroup getRoot() {
		return (ViewGroup) super.findViewById(R.id.popupRoot);
	}
	
	private TextView getTitle() {
		return (TextView) super.findViewById(R.id.textPopupTitle);
	}
	
	private TextView getDescription() {
    	return (TextView) this.findViewById(R.id.textDescription);
    }
	
	protected Button getBtnAction() {
		return (Button) super.findViewById(R.id.btnAction);
	}
	
	protected Button getBtnClose() {
		return (Button) super.findViewById(R.id.btnClose);
	}
	
	public void setTextTitle(String titulo) {
		TextView textTitle = getTitle();
		if (textTitle != null) {
			textTitle.setText(titulo);
		}
	}
	
	public void setTextDescription(String descripcion) {
		TextView textDescription = getDescription();
		if (textDescription != null) {
			textDescription.setText(descripcion);
		}
	}
	
	public void setTextBtnAction(String texto) {
		Button actionButton = getBtnAction();
		if (actionButton != null) {
			actionButton.setText(texto);
		}
	}
	
	public void setTextBtnClose(String texto) {
		Button closeButton = (Button) super.findViewById(R.id.btnClose);
		closeButton.setText(texto);
	}
	
}
