/*
 * Alert row whose marker image is painted with the app theme color after inflation, then shown or
 * hidden to flag the alert as new.
 */
package com.zalribex.ismygym.partials;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.zalribex.worldfitcarballo.R;

public class RowAlert extends RowParent{
	/**
	 * Query helper rooted at this row, so ids resolve among the row's own children; this field
	 * hides the context-based helper that RowParent builds.
	 */
	private AQuery aq;

	public RowAlert(Context context, AttributeSet attrs){
		super(context, attrs);
		aq=new AQuery(this);
	}
	
	@Override
	public void onFinishInflate(){
		super.onFinishInflate();
		
		if(!isInEditMode()){
			Drawable bgNot=getResources().getDrawable(R.drawable.icon_new_bg);
			int colorTheme=getResources().getColor(R.color.app_color_theme);
			ImageView image=aq.id(R.id.imageNew).getImageView();
			if(image!=null&&bgNot!=null){
				bgNot.setColorFilter(colorTheme, PorterDuff.Mode.SRC_IN);
				image.setBackgroundDrawable(bgNot);
			}
		}
	}
	
	public void setIsNew(boolean isNew){
		if(isNew){
			aq.id(R.id.imageNew).visible();
		}else{
			// INVISIBLE rather than GONE keeps the marker's space, so the rest of the row does not
			// shift.
			aq.id(R.id.imageNew).invisible();
		}
	}
}
