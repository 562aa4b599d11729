/*
 * A loading row that shows a message in its textLoading view, given either as a string or as a
 * string resource id.
 */
package com.zalribex.ismygym.partials;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.zalribex.worldfitcarballo.R;

public class ZSRowLoading extends LinearLayout {

    private AQuery aq = new AQuery(this);

    public ZSRowLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {

        }
    }

    /**
     * Resolves the resource id to its text and passes it to setText(String).
     */
    public void setText(int resId) {

        setText(getResources().getString(resId));
    }

    public void setText(String text) {
        aq.id(R.id.textLoading).text(text);
    }

}
