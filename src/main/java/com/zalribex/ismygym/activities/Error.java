/*
 * Error screen that shows a connection failure message and the current error code read from the
 * application. Unlike the tab screens, it flags itself as special before the parent's onCreate and
 * sets its layout afterwards. It then applies the Quicksand fonts to its three labels. App events
 * are ignored.
 */
package com.zalribex.ismygym.activities;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

public class Error extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		esPantallaEspecial();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.error);
		
		TextView imposibleConect = (TextView) findViewById(R.id.textImposibleConectarse);
		TextView debeConect = (TextView) findViewById(R.id.textDebeConectarse);
		TextView codigoError = (TextView) findViewById(R.id.textCodigoError);
		
		imposibleConect.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Bold.ttf"));
		debeConect.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));
		codigoError.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Bold.ttf"));
		codigoError.setText("C\u00f3digo: " + getZalriBexApplication().getErrorActual());
		
	}
		
	@Override
	protected void notificationReceived(Message msg) {
		
	}

}
