/*
 * Event row showing a day and a month in two text views, both switched to the Quicksand font after
 * inflation; setDia and setMes just replace their text.
 */
package com.zalribex.ismygym.partials;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

public class RowEvent extends RowParent{
	public RowEvent(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	public void onFinishInflate(){
		super.onFinishInflate();
		if(!isInEditMode()){
			// These ids are not the title or description that RowParent styles, so they are
			// fetched here; both must exist in the layout, as there is no null check.
			TextView textDay=(TextView)findViewById(R.id.textDay);
			textDay.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));
			TextView textMonth=(TextView)findViewById(R.id.textMonth);
			textMonth.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));
		}
	}
	
	public void setDia(String dia){
		TextView textDay=(TextView)findViewById(R.id.textDay);
		textDay.setText(dia);
	}
	
	public void setMes(String mes){
		TextView textMonth=(TextView)findViewById(R.id.textMonth);
		textMonth.setText(mes);
	}
}
