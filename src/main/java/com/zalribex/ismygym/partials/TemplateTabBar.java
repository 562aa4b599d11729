/*
 * Tab bar layout that, once inflated outside the layout editor, tints the badge background with
 * the app theme color and sets it behind the imageIcoNuevo view.
 */
package com.zalribex.ismygym.partials;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.zalribex.worldfitcarballo.R;

public class TemplateTabBar extends RelativeLayout {

    /**
     * AQuery bound to this view, used to find child views by id.
     */
    private AQuery aq = new AQuery(this);

    public TemplateTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            Drawable bgNot = getResources().getDrawable(R.drawable.icon_badge_bg);
            int colorTheme = getResources().getColor(R.color.app_color_theme);
            ImageView image = aq.id(R.id.imageIcoNuevo).getImageView();

            if (image != null && bgNot != null) {
                // SRC_IN keeps the drawable's shape and replaces its color with the theme color;
                // the tint is skipped when the view or the drawable is missing.
                bgNot.setColorFilter(colorTheme, PorterDuff.Mode.SRC_IN);
                image.setBackgroundDrawable(bgNot);
            }
        }

    }

}
