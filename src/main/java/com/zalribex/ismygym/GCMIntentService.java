/*
 * Handles Google Cloud Messaging callbacks for incoming messages and registration. When a message
 * arrives while the application instance is absent or in the background, it posts a system
 * notification that opens SplashScreen. In every case it then sends app event 2, so subscribed
 * screens such as Alerts reload their server notifications. On registration the token is stored in
 * the application singleton and sent to the server's "notificacion/guardar" action, so that
 * singleton must already exist.
 */
package com.zalribex.ismygym;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.zalribex.ismygym.activities.SplashScreen;
import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.dto.Result;
import com.zalribex.ismygym.notification.NotificationActivity;
import com.zalribex.worldfitcarballo.R;

import java.util.Date;

public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}


	@Override
	protected void onError(Context context, String errorId) {
		Log.d("ismygym", "Registration Id:" + errorId);

	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.d("ismygym", "Mensaje Recibido: " + intent.getExtras().toString());
		if (ZalriBexApplication.getInstance() == null || ZalriBexApplication.isApplicationSentToBackground(context)){
            // Narrowing the millisecond clock to int keeps only its low 32 bits, so the id usually
            // differs between messages and a new notification does not replace the previous one.
            int idNotification = (int) new Date().getTime();
            ((ZalriBexApplication) context.getApplicationContext()).showNotification(context,idNotification,R.drawable.ic_launcher,context.getResources().getString(R.string.app_name),intent.getExtras().getString("message"),0,SplashScreen.class);
    	}

        String tipo = intent.getExtras().getString("tipo");
        if (tipo != null)
        {
            tipo.equals("noticia");
        }

        NotificationActivity.sendNotification(2);

	}

	@Override
	protected void onRegistered(Context context, String regId) {
       ZalriBexApplication.getInstance().setNotificationToken(regId);
       Result notificaciones = new Result();
       String params = "nt=" + ZalriBexApplication.getInstance().getNotificationToken();
       // A null callback sends the token without waiting for or handling the server's reply.
       notificaciones.loadRemoteUrlGet("notificacion","guardar",params,null);
       Log.d("ismygym", "Registration Id:" + regId);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		
	}

}
