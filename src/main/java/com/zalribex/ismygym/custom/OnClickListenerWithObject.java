/*
 * Click listener that stores one object at construction, null by default, and forwards every click
 * with that object to the abstract two-argument onClick.
 */
package com.zalribex.ismygym.custom;

import android.view.View;

public abstract class OnClickListenerWithObject implements View.OnClickListener {
	
	private Object mainObject = null;
	
	public OnClickListenerWithObject() {
		this.mainObject = null;
	}
	
	public OnClickListenerWithObject(Object obj) {
		this.mainObject = obj;
	}
	
	@Override
	public void onClick(View view) {
		this.onClick(view, mainObject);
	}

	public abstract void onClick(View view, Object obj);
}
