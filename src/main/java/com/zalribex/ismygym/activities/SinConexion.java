/*
 * No-connection screen with a retry button. Pressing the button calls reintentar, which asks the
 * application to test the connection. On success it starts TheCenter with FLAG_ACTIVITY_CLEAR_TOP
 * and then sends app event 1 to subscribed screens. Otherwise it shows a short toast asking the
 * user to try later and the screen stays open. setupTexts fills the button and both labels from
 * the localized strings, and app events received here are ignored.
 */
package com.zalribex.ismygym.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

public class SinConexion extends ParentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		esPantallaEspecial();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sin_conexion);
		
		TextView imposibleConect = (TextView) findViewById(R.id.textImposibleConectarse);
		TextView debeConect = (TextView) findViewById(R.id.textDebeConectarse);
		
		imposibleConect.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Bold.ttf"));
		debeConect.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));
		
		Button botonReintentar = (Button) findViewById(R.id.btnReintentar);
		
		
		botonReintentar.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View view) {
	            reintentar();
	        }
	    });
		
		

		
	}
	
	
	public void reintentar(){
		// The check runs inside the click handler on the UI thread, so each tap tests the
		// connection again.
		if (ZalriBexApplication.getInstance().testConnection())
		{
			// CLEAR_TOP closes activities above an existing TheCenter in the task, including this
			// screen, so the user returns to it.
			Intent intent = new Intent(this, TheCenter.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// The event is sent after starting TheCenter, so screens subscribed to event 1 are
			// notified of the restored connection.
			sendNotification(1);
		}else
			Toast.makeText(this,R.string.sin_conexion_int_mas_tarde, Toast.LENGTH_SHORT).show();	
	}
	
	@Override
	protected void notificationReceived(Message msg) {
		
	}
	
	@Override
	protected void setupTexts() {
		super.setupTexts();
		aq.id(R.id.btnReintentar).text(IMGUtils.getString("reintentar"));
		aq.id(R.id.textImposibleConectarse).text(IMGUtils.getString("imposible_conectarse"));
		aq.id(R.id.textDebeConectarse).text(IMGUtils.getString("debe_conectarse"));
		
	}

}
