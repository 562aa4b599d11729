/*
 * Row for one centre with its name, a select button and a check icon; the owner calls setCentro to
 * fill it, then markSelected or markUnSelected to move the selection between rows.
 */
package com.zalribex.ismygym.partials;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalribex.ismygym.custom.OnClickListenerWithObject;
import com.zalribex.ismygym.dto.Centro;
import com.zalribex.worldfitcarballo.R;

public class RowCentre extends RowParent{
	private Centro centre;
	
	public RowCentre(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	public void onFinishInflate(){
		super.onFinishInflate();
		if(!isInEditMode()){
			
		}
	}
	
	/**
	 * Each call starts the row unselected. The listener reads the centre field at click time, not
	 * the argument, so a click passes this row and the centre of the latest setCentro call.
	 */
	public void setCentro(Centro centre, final OnClickListenerWithObject onClickListener){
		TextView nombreCentro=(TextView)findViewById(R.id.textTitle);
		ImageButton btnSeleccionar=(ImageButton)findViewById(R.id.button);
		
		nombreCentro.setText(centre.nombre);
		markUnSelected();
		btnSeleccionar.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v){
				onClickListener.onClick(RowCentre.this, RowCentre.this.centre);
			}
		});
		
		this.centre=centre;
	}
	
	public Centro getCentre(){
		return centre;
	}
	
	public void markSelected(){
		ImageView icon=(ImageView)findViewById(R.id.imageIcoSelecc);
		icon.setVisibility(View.VISIBLE);
	}
	
	public void markUnSelected(){
		ImageView icon=(ImageView)findViewById(R.id.imageIcoSelecc);
		icon.setVisibility(View.GONE);
	}
}
