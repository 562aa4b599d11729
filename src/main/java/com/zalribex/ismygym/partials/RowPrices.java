/*
 * Price row for one rate, showing its name, its schedule and four labelled prices: registration,
 * base, tax and fee. After inflation every label and value gets the Quicksand font; each setter
 * then writes one value view, while the label views keep their layout text.
 */
package com.zalribex.ismygym.partials;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

public class RowPrices extends RowParent{
	public RowPrices(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	public void onFinishInflate(){
		super.onFinishInflate();
		if(!isInEditMode()){
			// The font is fetched once and shared by all ten views, none of which RowParent
			// styles. Unlike RowParent there are no null checks, so the layout must hold every one
			// of these ids.
			Typeface font=ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf");
			TextView textName=(TextView)findViewById(R.id.textName);
			textName.setTypeface(font);
			TextView textSchedule=(TextView)findViewById(R.id.textSchedule);
			textSchedule.setTypeface(font);
			TextView textRegistration=(TextView)findViewById(R.id.textRegistration);
			textRegistration.setTypeface(font);
			TextView textRegistrationPrice=(TextView)findViewById(R.id.textRegistrationPrice);
			textRegistrationPrice.setTypeface(font);
			TextView textBase=(TextView)findViewById(R.id.textBase);
			textBase.setTypeface(font);
			TextView textBasePrice=(TextView)findViewById(R.id.textBasePrice);
			textBasePrice.setTypeface(font);
			TextView textIVA=(TextView)findViewById(R.id.textIVA);
			textIVA.setTypeface(font);
			TextView textIVAPrice=(TextView)findViewById(R.id.textIVAPrice);
			textIVAPrice.setTypeface(font);
			TextView textFee=(TextView)findViewById(R.id.textFee);
			textFee.setTypeface(font);
			TextView textFeePrice=(TextView)findViewById(R.id.textFeePrice);
			textFeePrice.setTypeface(font);
		}
	}
	
	/**
	 * setTarifa fills the name view, not a price; the price setters take text already formatted
	 * and do no number formatting.
	 */
	public void setTarifa(String texto){
		TextView textName=(TextView)findViewById(R.id.textName);
		textName.setText(texto);
	}
	public void setHorario(String texto){
		TextView textSchedule=(TextView)findViewById(R.id.textSchedule);
		textSchedule.setText(texto);
	}
	public void setInscripcion(String texto){
		TextView textRegistrationPrice=(TextView)findViewById(R.id.textRegistrationPrice);
		textRegistrationPrice.setText(texto);
	}
	public void setBase(String texto){
		TextView textBasePrice=(TextView)findViewById(R.id.textBasePrice);
		textBasePrice.setText(texto);
	}
	public void setIva(String texto){
		TextView textIVAPrice=(TextView)findViewById(R.id.textIVAPrice);
		textIVAPrice.setText(texto);
	}
	public void setCuota(String texto){
		TextView textFeePrice=(TextView)findViewById(R.id.textFeePrice);
		textFeePrice.setText(texto);
	}
}
