package com.zalribex.ismygym.notification;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.zalribex.ismygym.application.ZalriBexApplication;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Se hereda de esta actividad cuando nos interesa escuchar notificaciones
 *
 */
public abstract class NotificationActivity extends FragmentActivity{
	/**Lista de mensajes pendientes que aún no se han entregado a todos sus destinatarios**/
	private static List<Message> pendingMessages=new LinkedList<Message>();
	/**Contador de los subscriptores totales por cada notificacion**/
	private static Map<Integer, Integer> totalSuscriptors=new HashMap<Integer, Integer>();
	/**Lista de las notificaciones a las que se ha subscrito la actividad**/
	private List<Integer> notificationSubscriptions;
	/**Mensajes pendientes que esta actividad ya ha recibido**/
	private List<Message> receivedMessages;
	
	/**
	 * Realizamos todas las inicializaciones
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// Subscriptions belong to each instance, while pendingMessages and totalSuscriptors are
		// static and shared by every NotificationActivity.
		notificationSubscriptions=new LinkedList<Integer>();
		receivedMessages=new LinkedList<Message>();
	}
	/**
	 * Cada vez que se vaya a mostrar una acitividad escucha las notificaciones de la lista para ver si nos interesa
	 */
	@Override
	protected void onResume(){
		super.onResume();
		
		List<Message> messagesForRemove=new LinkedList<Message>();
		receivedMessages.retainAll(pendingMessages);
		// A message leaves the list only when its "lecturas" count reaches the number of
		// activities subscribed to its what. Removal waits for the second loop because removing
		// from pendingMessages while iterating it would throw ConcurrentModificationException.
		for(Message msg: pendingMessages){
			/*Si nos tenemos subscrito a esa notificacion y aun no la hemos recibido avisamos al subclass*/
			if(notificationSubscriptions.contains(msg.what) && !receivedMessages.contains(msg)){
				receivedMessages.add(msg);
				notificationReceived(msg);
				
				/*Miramos si hay activities que hayan leido y a las que todavia les queda por leer la noificacion*/
				if(totalSuscriptors.containsKey(msg.what)){
					/*Aumentamos en uno el contador de activities que han leido notificacion*/
					msg.getData().putInt("lecturas", msg.getData().getInt("lecturas")+1);
					
					// The check is >= rather than == because an activity can unsubscribe after
					// reading, which drops the total below the count already reached.
					if(msg.getData().getInt("lecturas")>=totalSuscriptors.get(msg.what)){
						messagesForRemove.add(msg);
					}else{
						Log.d("ismygym", "No borramos la notificacion "+msg.what+" porque aún hay activities pendientes de entrega");
					}
				}
			}
		}
		
		/*Por ultimo eliminamos los mensajes ya entregados a todos sus subscriptores*/
		for(Message msg: messagesForRemove){
			pendingMessages.remove(msg);
		}
	}

	/**
	 * Una actividad destruida deja de contar entre los subscriptores
	 */
	@Override
	protected void onDestroy(){
		super.onDestroy();
		for(Integer notification: new LinkedList<Integer>(notificationSubscriptions)){
			unsuscribeNotification(notification);
		}
	}

	/**
	 * Suscripcion a una notificacion
	 */
	protected void suscribeNotification(Integer notification){
		// This guard counts each activity at most once per notification, so totalSuscriptors
		// matches the number of subscribed instances.
		if(!isSuscribedToNotification(notification)){
			if(!totalSuscriptors.containsKey(notification)){
				totalSuscriptors.put(notification, 0);
			}
			
			notificationSubscriptions.add(notification);
			totalSuscriptors.put(notification, totalSuscriptors.get(notification)+1);
		}
	}
	
	/**
	 * Baja de la subscripcion a la notificacion
	 */
	protected void unsuscribeNotification(Integer notification){
		if(isSuscribedToNotification(notification)){
			// Because notification is an Integer, remove(Object) drops the value; with an int this
			// would call remove(int index).
			notificationSubscriptions.remove(notification);
			totalSuscriptors.put(notification, totalSuscriptors.get(notification)-1);
		}
	}
	
	/**
	 * Miramos si la actividad se ha suscrito a la notificacion
	 */
	protected boolean isSuscribedToNotification(Integer notification){
		return notificationSubscriptions.contains(notification);
	}
	
	/**
	 * Enviamos la notificacion a la acitivadad
	 */
	public static void sendNotification(Integer notification){
		sendNotification(notification, new Message());
	}
	
	/**
	 * msg.what is overwritten with the notification id.
	 */
	public static void sendNotification(Integer notification, Message msg){
		msg.what=notification;
		/*Miramos si la actividad actual está subscrita a la notificacion*/
		boolean alguienLeido=false;
		// Only the activity in front is notified at once. Other subscribers get the message in
		// their next onResume.
		Activity currentActivity=ZalriBexApplication.getInstance().getCurrentActivity();
		if(currentActivity!=null){
			if(currentActivity instanceof NotificationActivity){
				NotificationActivity notif=(NotificationActivity)currentActivity;
				if(notif.isSuscribedToNotification(notification)){
					alguienLeido=true;
					notif.receivedMessages.add(msg);
					notif.notificationReceived(msg);
				}
			}
		}
		// If the front activity already read it, lecturas starts at 1, so that read counts toward
		// the subscriber total. The message is kept only while some subscriber has still to read it.
		msg.getData().putLong("fecha", (new Date()).getTime());
		msg.getData().putInt("lecturas", alguienLeido?1:0);
		if(totalSuscriptors.containsKey(notification) && msg.getData().getInt("lecturas")<totalSuscriptors.get(notification)){
			pendingMessages.add(msg);
		}
	}
	/**
	 * Lo implementaremos para recibir la notificacion
	 */
	protected abstract void notificationReceived(Message msg);
}
