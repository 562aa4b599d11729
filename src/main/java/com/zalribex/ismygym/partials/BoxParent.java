package com.zalribex.ismygym.partials;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalribex.worldfitcarballo.R;

/**
 * Plantilla para las cajas que contengan alguno filas
 */
public class BoxParent extends LinearLayout{
	protected LinearLayout rows;
	
	/**
	 * Inicializaciones
	 */
	public BoxParent(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	/**
	 * Una vez se haya inflado la vista
	 */
	@Override
	public void onFinishInflate(){
		super.onFinishInflate();
		if(!isInEditMode()){
			// In edit mode rows stays null. addRow, getRow, getFooter and clear need a running app
			// and a layout containing boxRows.
			rows=(LinearLayout)findViewById(R.id.boxRows);
		}
	}
	
	/**
	 * Metodo para añadir una fila dentro del box
	 */
	public void addRow(RowParent row){
		rows.addView(row);
		
		// Layout params exist only after addView. The cast expects LinearLayout params; each row
		// gets a bottom margin of R.dimen.dimen10.
		LinearLayout.LayoutParams params = (LayoutParams) row.getLayoutParams();
		params.setMargins(0,0,0,(int)(getResources().getDimension(R.dimen.dimen10)));
	}
	
	/**
	 * Acceso directo a una fila por lo que tendremos que hacer un cast cuando la recibamos
	 */
	public RowParent getRow(int index){
		// An index past the last row returns null instead of throwing.
		return rows.getChildCount()>index?(RowParent)rows.getChildAt(index):null;
	}
	
	/**
	 * Acceso al footer del box para poder incluir otros elementos
	 * @return
	 */
	public RowParent getFooter(){
		// The footer is the last row, or null when the box is empty.
		return rows.getChildCount()>0?(RowParent)rows.getChildAt(rows.getChildCount()-1):null;
	}
	
	/**
	 * Borramos todos los hijos
	 */
	public void clear(){
		// Rows are removed from last to first so that the remaining indexes do not shift.
		for(int contF=rows.getChildCount()-1; contF>=0;contF--){
			rows.removeViewAt(contF);
		}
	}
}
