package com.zalribex.ismygym.partials;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Fila del banner del menú del centro
 */
public class RowBanner extends RowParent {
	public RowBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
