package com.zalribex.ismygym.partials;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Fila con icono del menú del centro
 */
public class RowIcon extends RowParent {
	public RowIcon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
