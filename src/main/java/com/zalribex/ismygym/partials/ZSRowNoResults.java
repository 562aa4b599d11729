/*
 * An empty-result row that shows a message in its textNoResults view, given either as a string or
 * as a string resource id.
 */
package com.zalribex.ismygym.partials;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.zalribex.worldfitcarballo.R;

public class ZSRowNoResults extends LinearLayout {

    private AQuery aq = new AQuery(this);

    public ZSRowNoResults(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            
        }
    }
    
    /**
     * Looks the string up in the resources, then shows it through the String overload.
     */
    public void setText(int resId) {
        
        setText(getResources().getString(resId));
    }
    
    public void setText(String text) {
        aq.id(R.id.textNoResults).text(text);
    }

}
