package com.zalribex.ismygym.partials;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalribex.ismygym.custom.OnClickListenerWithObject;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

/**
 * Filas basicas de las listas
 */
public class RowParent extends RelativeLayout{
	protected AQuery aq;
	
	/**
	 * Inicializaciones
	 */
	public RowParent(Context context, AttributeSet attrs){
		super(context, attrs);
		
		// Built from the context, not from the row. RowAlert keeps its own AQuery rooted at the
		// row instead.
		aq=new AQuery(context);
	}
	
	/**
	 * Una vez se haya inflado la vista
	 */
	@Override
	public void onFinishInflate(){
		super.onFinishInflate();
		if(!isInEditMode()){
			/**Cargamos las fuentes**/
			TextView textTitle=getTitleText();
			if(textTitle!=null){
				textTitle.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));
			}
			TextView textDescription=getDescriptionText();
			if(textDescription!=null){
				textDescription.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));
			}
		}
	}
	
	/**
	 * Asignacion del titulo
	 */
	public void setTitle(String title){
		getTitleText().setText(title);
	}
	
	/**
	 * Asignacion de la descripcion
	 */
	public void setDescription(String description){
		getDescriptionText().setText(description);
	}
	
	/**
	 * Asignacion de la imagen
	 */
	public void setImage(int resId){
		getImage().setImageResource(resId);
	}
	
	/**
	 * Asignacion del click listener
	 */
	public void setRowOnClickListener(OnClickListenerWithObject listener){
		// The listener is attached to the button view only, not to the whole row.
		getButton().setOnClickListener(listener);
	}
	
	/**Accesos directos a los componentes de la fila**/
	protected TextView getTitleText(){
		// Each getter searches the view tree on every call; nothing is cached.
		return (TextView)findViewById(R.id.textTitle);
	}
	protected TextView getDescriptionText(){
		return (TextView)findViewById(R.id.textDescription);
	}
	protected ImageView getImage(){
		return (ImageView)findViewById(R.id.image);
	}
	protected ImageButton getButton(){
		return (ImageButton)findViewById(R.id.button);
	}
}
