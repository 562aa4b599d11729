/*
 * News tab screen. It uses the shared tab-bar template set before the parent's onCreate,
 * highlights its own menu button and opens NewsMenu as the tab content. App events are ignored.
 */
package com.zalribex.ismygym.activities;

import android.os.Bundle;
import android.os.Message;

import com.zalribex.ismygym.fragments.NewsMenu;
import com.zalribex.ismygym.fragments.ParentFragment;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.worldfitcarballo.R;

public class News extends ParentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// DECORACION ENTRADA
		setContentView(R.layout.template_tab_bar);
		super.onCreate(savedInstanceState);

		// HACK PARA RESALTAR EL BOTON PULSADO EN EL MENU BOTTOM/LEFT
		setBtnNewsOn();
		ParentFragment fragment = new NewsMenu();
		openFragment(fragment, false);
	}
	
	@Override
	protected void notificationReceived(Message msg) {
		
	}

}
