package com.zalribex.ismygym.partials;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Fila de las actividades que empiezan ahora
 */
public class RowWhatsNext extends RowParent {
	public RowWhatsNext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
