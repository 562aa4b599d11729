/*
 * Keeps the app's process-wide state in one Application singleton: the selected centre, cached
 * lists of rates, activities, schedules, news, events and notification history, banner data,
 * feature flags and the user's notification choices. At startup onCreate prepares a folder on
 * external storage, and cargaPreferencias then fills the fields from the "preferencias"
 * SharedPreferences, where lists are kept as Gson JSON strings and the banner as a PNG file. Most
 * list and centre setters call guardaPreferencias at once, which rewrites every key and the banner
 * file. The plain setters only change memory until the next such save. Helpers for connectivity,
 * email intents, system notifications and storage paths sit alongside.
 */
package com.zalribex.ismygym.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalribex.ismygym.dto.Actividad;
import com.zalribex.ismygym.dto.Centro;
import com.zalribex.ismygym.dto.Evento;
import com.zalribex.ismygym.dto.Horario;
import com.zalribex.ismygym.dto.Noticia;
import com.zalribex.ismygym.dto.NotificacionHistorico;
import com.zalribex.ismygym.dto.Tarifa;
import com.zalribex.ismygym.notification.NotificationActivity;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.worldfitcarballo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/* Clase App*/
public class ZalriBexApplication extends Application {

	/* Datos de la aplicación */
	private static ZalriBexApplication instance;
	/**
	 * Whatever activity last registered through setCurrentActivity; getCurrentView reads its
	 * window.
	 */
	private ParentActivity currentActivity;
	private String currentPackage;
	private String notificationToken;
	private boolean inicializadaAplicacion;
	private String urlCentroSeleccionado;
	private String nombreCentroSeleccionado;
	private String emailCentroSeleccionado;
	/**
	 * Notifications published strictly after this instant count as new in setNotificaciones.
	 */
	private Date fechaUltimaSincroNotificaciones;
	private List<NotificacionHistorico> notificaciones;
	private List<Tarifa> tarifas;
	private List<Actividad> actividades;
	private List<Horario> horarios;
	private List<Noticia> noticias;
	private List<Evento> eventos;
	/**
	 * Recomputed on each setNotificaciones call and never persisted.
	 */
	private int numeroNuevasNotificaciones;
	/**
	 * Not persisted, so every new process reads false until something sets it.
	 */
	private boolean primerAcceso;
	private Drawable imgBanner;
	private String urlBannerActual;
	private String tituloBannerActual;
	private String hrefBannerActual;
	private String textoHorarios;
	/**
	 * Held only in memory; guardaPreferencias does not write it.
	 */
	private String errorActual;
	private boolean notificacionesHorarios;
	private boolean notificacionesEventos;
	private boolean notificacionesNoticias;
	private boolean notificacionesPromociones;
	private Horario horarioPersonal;
	private List<Actividad> misActividades;
	/**
	 * These are boxed, but guardaPreferencias unboxes them into putBoolean, so none may be set to
	 * null before a save.
	 */
	private Boolean reservasDisponibles;
	private Boolean actividadesDisponibles;
	private Boolean queHacerAhoraDisponible;
	private Boolean horariosDisponibles;
	private Boolean miHorarioDisponible;
	/**
	 * Persisted under the key "language", not "lang".
	 */
	private String lang;

	/**
	 * These defaults last only until onCreate runs cargaPreferencias, which replaces them; the url
	 * default there is "demogym", not "www".
	 */
	public ZalriBexApplication() {
		instance = this;
		this.inicializadaAplicacion=false;
		this.urlCentroSeleccionado = "www";
		this.nombreCentroSeleccionado="Demo Gym";
		this.emailCentroSeleccionado="info@demogym.example";
		this.fechaUltimaSincroNotificaciones = new Date();
		this.notificaciones = new LinkedList<NotificacionHistorico>();
		this.tarifas = new LinkedList<Tarifa>();
		this.actividades = new LinkedList<Actividad>();
		this.horarios = new LinkedList<Horario>();
		this.noticias = new LinkedList<Noticia>();
		this.eventos = new LinkedList<Evento>();
		this.numeroNuevasNotificaciones = 0;
		this.notificacionesHorarios = true;
		this.notificacionesEventos = true;
		this.notificacionesNoticias = true;
		this.notificacionesPromociones = true;
		this.misActividades = new LinkedList<Actividad>();
		this.reservasDisponibles = false;
		this.actividadesDisponibles = false;
		this.queHacerAhoraDisponible = false;
		this.horariosDisponibles = false;
		this.miHorarioDisponible = false;
		lang="es";
	}

	public void onCreate() {
		super.onCreate();
		
		File carpeta = new File(Environment.getExternalStorageDirectory() + "/ismygym-demogym");
		// mkdir returns false when the folder already exists, so isDirectory keeps the .nomedia
		// check running on later launches. Example: on a second launch mkdir gives false,
		// isDirectory gives true, and the existing .nomedia is left alone.
		boolean isCarpetaCreada = carpeta.mkdir();
		if(isCarpetaCreada || carpeta.isDirectory()){		
			// An empty .nomedia file makes Android's media scanner skip the folder, so the stored
			// banner PNG stays out of gallery apps.
			File archivo = new File(Environment.getExternalStorageDirectory() + "/ismygym-demogym/.nomedia");
			if(!archivo.exists()){
				try{
					archivo.createNewFile();
				} catch (IOException e){
					Log.e("ismygym","Error al crear el fichero .nomedia >> "+e.getMessage());
				}
			}
		}

		// Inicializamos y percargamos datos persistentes
		cargaPreferencias();
	}

	public static ZalriBexApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	public ParentActivity getCurrentActivity() {
		return currentActivity;
	}

	public void setCurrentActivity(ParentActivity currentActivity) {
		this.currentActivity = currentActivity;
		// Only supplies a default package when none is set yet; a value from an earlier
		// setCurrentPackage or call is kept.
		if (this.currentPackage==null) this.currentPackage="com.zalribex.ismygym";
	}

	// Centralized access to current view
	public View getCurrentView() {
		// Returns the activity's content root view, or null when no activity has registered.
		return currentActivity != null ? currentActivity.getWindow().getDecorView().findViewById(android.R.id.content)
				: null;
	}

	public String getNotificationToken() {
		// Callers get "" instead of null before any token has been set.
		return notificationToken!=null?notificationToken:"";
	}

	public void setNotificationToken(String notificationToken) {
		this.notificationToken = notificationToken;
	}

	public String getCurrentPackage() {
		return currentPackage;
	}

	public void setCurrentPackage(String currentPackage) {
		this.currentPackage = currentPackage;
	}

	public boolean testConnection() {
		ConnectivityManager cm = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null result means no active network and counts as offline; a network that is still
		// connecting counts as online.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo == null) {
			return false;
		} else {
			return networkInfo.isConnectedOrConnecting();
		}

	}

	public SharedPreferences getPreferencias() {
		// Private to the app. guardaPreferencias opens the same file name directly, so
		// both names must stay equal.
		return getSharedPreferences("preferencias", Context.MODE_PRIVATE);
	}

	/**
	 * Reads every persisted key, falling back to defaults on first launch. Gson returns null for
	 * the empty default string, so the list fields and horarioPersonal stay null until data has
	 * been saved once. Since the url default is "demogym" rather than "www", centroSeleccionado
	 * returns true even when nothing was stored.
	 */
	public void cargaPreferencias() {
		SharedPreferences preferencias = getPreferencias();
		this.urlCentroSeleccionado = preferencias.getString("urlCentroSeleccionado", "demogym");
		this.nombreCentroSeleccionado = preferencias.getString("nombreCentroSeleccionado", "Demo Gym");
		this.emailCentroSeleccionado = preferencias.getString("emailCentroSeleccionado",
				"info@demogym.example");
		this.fechaUltimaSincroNotificaciones = new Date();
		// A missing key gives the current time. On first launch, therefore, only notifications
		// published after this moment count as new.
		this.fechaUltimaSincroNotificaciones.setTime(preferencias.getLong("fechaUltimaSincroNotificaciones",
				new Date().getTime()));

		this.notificaciones = loadNotificacionesFromJsonString(preferencias.getString("notificaciones", ""));

		this.actividades = loadActividadesFromJsonString(preferencias.getString("actividades", ""));
		this.horarios = loadHorariosFromJsonString(preferencias.getString("horarios", ""));
		this.tarifas = loadTarifasFromJsonString(preferencias.getString("tarifas", ""));
		this.noticias = loadNoticiasFromJsonString(preferencias.getString("noticias", ""));
		this.eventos = loadEventosFromJsonString(preferencias.getString("eventos", ""));
		this.horarioPersonal = loadHorarioPersonalFromJsonString(preferencias.getString("horarioPersonal", ""));
		this.misActividades = loadActividadesFromJsonString(preferencias.getString("misActividades", ""));
		this.urlBannerActual = preferencias.getString("urlBannerActual", "");
		this.tituloBannerActual = preferencias.getString("tituloBannerActual", "");
		this.hrefBannerActual = preferencias.getString("hrefBannerActual", "");
		this.textoHorarios = preferencias.getString("textoHorarios", "");
		this.reservasDisponibles = preferencias.getBoolean("reservasDisponibles", false);
		this.actividadesDisponibles = preferencias.getBoolean("actividadesDisponibles", false);
		this.queHacerAhoraDisponible = preferencias.getBoolean("queHacerAhoraDisponible", false);
		this.horariosDisponibles = preferencias.getBoolean("horariosDisponibles", false);
		this.miHorarioDisponible = preferencias.getBoolean("miHorarioDisponible", false);
		this.lang = preferencias.getString("language","es");
		notificacionesHorarios=preferencias.getBoolean("notificacionesHorarios", true);
		notificacionesEventos=preferencias.getBoolean("notificacionesEventos", true);
		notificacionesNoticias=preferencias.getBoolean("notificacionesNoticias", true);
		notificacionesPromociones=preferencias.getBoolean("notificacionesPromociones", true);
		// Null when banner.png does not exist on external storage.
		this.imgBanner = readDrawable("ismygym-demogym","banner.png");
		
	}

	/**
	 * Rewrites every key in one Editor, and commit() writes synchronously on the calling thread.
	 * Because many setters call this, each such call serializes all lists again.
	 * fechaUltimaSincroNotificaciones must be non-null here, since getTime is called on it.
	 */
	public void guardaPreferencias() {
		SharedPreferences preferencias = getSharedPreferences("preferencias", Context.MODE_PRIVATE);
		Editor editor = preferencias.edit();
		editor.putString("urlCentroSeleccionado", this.urlCentroSeleccionado);
		editor.putString("nombreCentroSeleccionado", this.nombreCentroSeleccionado);
		editor.putString("emailCentroSeleccionado", this.emailCentroSeleccionado);
		editor.putLong("fechaUltimaSincroNotificaciones", this.fechaUltimaSincroNotificaciones.getTime());
		// Gson writes a null list as the JSON text null, which cargaPreferencias reads back as
		// null.
		editor.putString("notificaciones", loadNotificacionToString(this.notificaciones));
		editor.putString("tarifas", loadTarifasToString(this.tarifas));
		editor.putString("actividades", loadActividadesToString(this.actividades));
		editor.putString("horarios", loadHorariosToString(this.horarios));
		editor.putString("noticias", loadNoticiasToString(this.noticias));
		editor.putString("eventos", loadEventosToString(this.eventos));
		editor.putString("horarioPersonal", loadHorarioPersonalToString(this.horarioPersonal));
		editor.putString("misActividades", loadActividadesToString(this.misActividades));
		editor.putString("urlBannerActual", this.urlBannerActual);
		editor.putString("tituloBannerActual", this.tituloBannerActual);
		editor.putString("hrefBannerActual", this.hrefBannerActual);
		editor.putString("textoHorarios", this.textoHorarios);
		editor.putBoolean("reservasDisponibles", this.reservasDisponibles);
		editor.putBoolean("actividadesDisponibles", this.actividadesDisponibles);
		editor.putBoolean("queHacerAhoraDisponible", this.queHacerAhoraDisponible);
		editor.putBoolean("horariosDisponibles", this.horariosDisponibles);
		editor.putBoolean("miHorarioDisponible", this.miHorarioDisponible);
		editor.putString("language", this.lang);
		editor.putBoolean("notificacionesHorarios", this.notificacionesHorarios);
		editor.putBoolean("notificacionesEventos", this.notificacionesEventos);
		editor.putBoolean("notificacionesNoticias", this.notificacionesNoticias);
		editor.putBoolean("notificacionesPromociones", this.notificacionesPromociones);
		editor.commit();
		// Image errors are logged without aborting, and the preferences are already committed by
		// then. Such errors include a drawable that is not a BitmapDrawable.
		if(imgBanner!=null){
			try{
				storeDrawable(imgBanner,"ismygym-demogym","banner.png");
			}catch(Exception e){
				Log.d("ismygym","Error al guardar la imagen: "+e.getMessage());
			}
		}
	}

	/**
	 * Kept in memory only, so a restarted process starts uninitialised.
	 */
	public void inicializadaAplicacion(){
		this.inicializadaAplicacion=true;
	}
	
	public boolean getInicializadaAplicacion(){
		return this.inicializadaAplicacion;
	
	}
	
	public String getUrlCentroSeleccionado() {
		return urlCentroSeleccionado;
	}

	public void setUrlCentroSeleccionado(String centroSeleccionado) {
		this.urlCentroSeleccionado = centroSeleccionado;
	}

	public String getNombreCentroSeleccionado() {
		return nombreCentroSeleccionado;
	}

	public void setNombreCentroSeleccionado(String nombreCentroSeleccionado) {
		this.nombreCentroSeleccionado = nombreCentroSeleccionado;
	}

	public String getEmailCentroSeleccionado() {
		return emailCentroSeleccionado;
	}

	public void setEmailCentroSeleccionado(String emailCentroSeleccionado) {
		this.emailCentroSeleccionado = emailCentroSeleccionado;
	}
	
	/**
	 * A null centre resets the url to "www", the value centroSeleccionado treats as no centre, and
	 * clears name and email. Both branches then save everything.
	 */
	public void setCentroSeleccionado(Centro c){
		if(c!=null){
			this.setUrlCentroSeleccionado(c.urlCentro);
			this.setNombreCentroSeleccionado(c.nombre);
			this.setEmailCentroSeleccionado(c.emailAdmin);
		}else{
			this.setUrlCentroSeleccionado("www");
			this.setNombreCentroSeleccionado(null);
			this.setEmailCentroSeleccionado(null);
		}
		this.guardaPreferencias();

	}

	public Date getFechaUltimaSincroNotificaciones() {
		return fechaUltimaSincroNotificaciones;
	}

	public void setFechaUltimaSincroNotificaciones(Date fechaUltimaSincroNotificaciones) {
		this.fechaUltimaSincroNotificaciones = fechaUltimaSincroNotificaciones;
		this.guardaPreferencias();
	}

	public List<NotificacionHistorico> getNotificaciones() {
		return notificaciones;
	}

	/**
	 * Copies the given items into a fresh list and counts the new ones against the last sync date.
	 * Example: last sync at 10:00 and items published at 09:00, 10:00 and 12:00 give a count of 1,
	 * because equal times are not "after". Every fechaPublicacion must be non-null.
	 */
	public void setNotificaciones(List<NotificacionHistorico> notificaciones,Activity act, boolean pendienteGuardar) {
		this.notificaciones = new LinkedList<NotificacionHistorico>();
		Date fechaUltimaAct = this.getFechaUltimaSincroNotificaciones();
		this.numeroNuevasNotificaciones=0;
		for (NotificacionHistorico nh : notificaciones) {
			if(nh.fechaPublicacion.after(fechaUltimaAct)) this.numeroNuevasNotificaciones++;
			this.notificaciones.add(nh);
		}
		// act must be a ParentActivity, or the cast throws ClassCastException.
		if(act!=null) ((ParentActivity)act).checkNotifications();
		// Sent whatever the count of new notifications is.
		NotificationActivity.sendNotification(4);
		// With pendienteGuardar false, the new list lives only in memory until a later save.
		if(pendienteGuardar) guardaPreferencias();
	}

	public int getNumeroNuevasNotificaciones() {
		return numeroNuevasNotificaciones;
	}

	public void setNumeroNuevasNotificaciones(int numeroNuevasNotificaciones) {
		this.numeroNuevasNotificaciones = numeroNuevasNotificaciones;
	}

	public List<Tarifa> getTarifas() {
		return tarifas;
	}

	public void setTarifas(List<Tarifa> tarifas) {
		this.tarifas = tarifas;
		this.guardaPreferencias();
	}

	public List<Actividad> getActividades() {
		return actividades;
	}

	public void setActividades(List<Actividad> actividades) {
		this.actividades = actividades;
		this.guardaPreferencias();
	}

	public List<Horario> getHorarios() {
		return horarios;
	}

	public void setHorarios(List<Horario> horarios) {
		this.horarios = horarios;
		this.guardaPreferencias();
	}

	public List<Noticia> getNoticias() {
		return noticias;
	}

	public void setNoticias(List<Noticia> noticias) {
		this.noticias = noticias;
		this.guardaPreferencias();
	}

	public List<Evento> getEventos() {
		return eventos;
	}

	public void setEventos(List<Evento> eventos) {
		this.eventos = eventos;
		this.guardaPreferencias();
	}

	public boolean getPrimerAcceso() {
		return primerAcceso;
	}

	public void setPrimerAcceso(boolean primerAcceso) {
		this.primerAcceso = primerAcceso;
	}

	public boolean centroSeleccionado() {
		// Needs a non-null url, which setCentroSeleccionado passes on unchecked from c.urlCentro.
		return !this.urlCentroSeleccionado.equals("www");
	}

	public Drawable getImgBanner() {
		return imgBanner;
	}

	public void setImgBanner(Drawable imgBanner) {
		// Saving also writes the drawable to banner.png on external storage.
		this.imgBanner = imgBanner;
		this.guardaPreferencias();
	}

	public String getUrlBannerActual() {
		return urlBannerActual;
	}

	public void setUrlBannerActual(String urlBannerActual) {
		// Not persisted until some later guardaPreferencias call. The same holds for the title,
		// href, schedule text, notification-choice and language setters.
		this.urlBannerActual = urlBannerActual;
	}

	public String getTituloBannerActual() {
		return tituloBannerActual;
	}

	public void setTituloBannerActual(String tituloBannerActual) {
		this.tituloBannerActual = tituloBannerActual;
	}
	
	public String getHrefBannerActual(){
		return hrefBannerActual;
	}
	
	public void setHrefBannerActual(String href){
		this.hrefBannerActual=href;
	}

	public String getTextoHorarios() {
		return textoHorarios;
	}

	public void setTextoHorarios(String textoHorarios) {
		this.textoHorarios = textoHorarios;
	}
	
	public String getErrorActual() {
		return errorActual;
	}

	public void setErrorActual(String error) {
		this.errorActual = error;
	}
	
	public boolean getNotificacionesHorarios(){
		return this.notificacionesHorarios;
	}
	
	public void setNotificacionesHorarios(boolean not){
		// The four notification choices default to true and are saved only by the next
		// guardaPreferencias.
		this.notificacionesHorarios=not;
	}
	
	public boolean getNotificacionesEventos(){
		return this.notificacionesEventos;
	}
	
	public void setNotificacionesEventos(boolean not){
		this.notificacionesEventos=not;
	}
	
	public boolean getNotificacionesNoticias(){
		return this.notificacionesNoticias;
	}
	
	public void setNotificacionesNoticias(boolean not){
		this.notificacionesNoticias=not;
	}
	
	public boolean getNotificacionesPromociones(){
		return this.notificacionesPromociones;
	}
	
	public void setNotificacionesPromociones(boolean not){
		this.notificacionesPromociones=not;
	}

	public Horario getHorarioPersonal() {
		return horarioPersonal;
	}

	public void setHorarioPersonal(Horario horario) {
		this.horarioPersonal = horario;
		guardaPreferencias();
	}

	public List<Actividad> getMisActividades() {
		return misActividades;
	}

	public void setMisActividades(List<Actividad> misActividades) {
		this.misActividades = misActividades;
		guardaPreferencias();
	}

	public Boolean getReservasDisponibles() {
		return reservasDisponibles;
	}

	public void setReservasDisponibles(Boolean reservasDisponibles) {
		this.reservasDisponibles = reservasDisponibles;
	}

	public Boolean getActividadesDisponibles() {
		return actividadesDisponibles;
	}

	public void setActividadesDisponibles(Boolean actividadesDisponibles) {
		this.actividadesDisponibles = actividadesDisponibles;
	}

	public Boolean getQueHacerAhoraDisponible() {
		return queHacerAhoraDisponible;
	}

	public void setQueHacerAhoraDisponible(Boolean queHacerAhoraDisponible) {
		this.queHacerAhoraDisponible = queHacerAhoraDisponible;
	}

	public Boolean getHorariosDisponibles() {
		return horariosDisponibles;
	}

	public void setHorariosDisponibles(Boolean horariosDisponibles) {
		this.horariosDisponibles = horariosDisponibles;
	}

	public Boolean getMiHorarioDisponible() {
		return miHorarioDisponible;
	}

	public void setMiHorarioDisponible(Boolean miHorarioDisponible) {
		this.miHorarioDisponible = miHorarioDisponible;
	}
	
	public String getLanguage(){
		return this.lang;
	}
	
	public void setLanguage(String lang){
		this.lang=lang;
	}

	/**
	 * asunto and mensaje are string resource ids resolved through c. The message/rfc822 type asks
	 * the chooser for apps that send mail.
	 */
	public void enviarEmail(Context c, int asunto, int mensaje, String email){
		Intent msg = new Intent(Intent.ACTION_SEND);
		msg.setType("message/rfc822");
		msg.putExtra(Intent.EXTRA_EMAIL, new String[] { email });		          
		msg.putExtra(Intent.EXTRA_TEXT, c.getResources().getText(mensaje));
		msg.putExtra(Intent.EXTRA_SUBJECT, c.getResources().getText(asunto));
		c.startActivity(Intent.createChooser(msg, c.getResources().getText(R.string.seleccione_app_email)));
	}
	
	public void showNotification(Context c,int idNotification, int icon, String titulo, String mensaje, int number, Class<?> clase) {
		 NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
		 // This first Notification is built only for its when timestamp, which the Builder below
		 // copies.
		 Notification n = new Notification(icon,mensaje, System.currentTimeMillis());
		 Intent notificationIntent = new Intent(c, clase);
		 notificationIntent.putExtra("notificacion", true);
		 // With CLEAR_TOP and SINGLE_TOP, an existing instance of clase already on the stack is
		 // brought forward instead of stacking a new one. The "notificacion" extra tells it the
		 // launch came from here.
		 notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP	| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 // Request code and flags are both 0, so an Intent equal to an earlier one (same target
		 // class; extras are not compared) yields the existing PendingIntent with its original
		 // extras.
		 PendingIntent contentIntent = PendingIntent.getActivity(c, 0, notificationIntent, 0);
		 n = new Notification.Builder(c).setSmallIcon(icon).setTicker(mensaje).setWhen(n.when).setContentTitle(titulo).setContentText(mensaje).setContentIntent(contentIntent).build();
		 // number is the count attached to the notification, such as the number of new items.
		 n.number = number;
		 n.defaults |= Notification.DEFAULT_SOUND;
		 n.defaults |= Notification.DEFAULT_VIBRATE;
		 n.defaults |= Notification.DEFAULT_LIGHTS;
		 // Auto-cancel removes the notification when tapped. Posting again with the same
		 // idNotification replaces the earlier one.
		 n.flags |= Notification.FLAG_AUTO_CANCEL;
		 nm.notify(idNotification, n);
	}

	public void storeDrawable(Drawable img,String path,String fileName)throws Exception {
		// Only BitmapDrawable works; other Drawable types throw ClassCastException here, which
		// guardaPreferencias catches.
		Bitmap bm = ((BitmapDrawable) img).getBitmap();
		File file = new File(getPathFile(path,true), fileName);
		FileOutputStream fOut = new FileOutputStream(file);
		try {
		    // PNG is lossless, so Android ignores the quality argument of 100.
		    bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		    fOut.flush();
		} finally {
		    // Closing in finally releases the file even when compress or flush throws.
		    fOut.close();
		}
	}
	
	public Drawable readDrawable(String path, String filename){
		// Passing true creates the folders even on a read, and a missing file then returns null.
		File file = new File(getPathFile(path, true),filename);
		if(!file.exists()) return null;
		return Drawable.createFromPath(file.getAbsolutePath());
	}

    public String getPathFile(String path, boolean create){		    		
    	// Example: "ismygym-demogym" gives "<external storage>/ismygym-demogym/", and a null or
    	// empty path gives "<external storage>/". The trailing separator lets callers append a
    	// file name or pass the result as a parent folder.
    	String res = Environment.getExternalStorageDirectory() + File.separator + (((path!=null && !path.equals(""))?path + File.separator:""));
		if (create) {
			File file = new File(res);
			// The mkdirs result is ignored, so a failure only shows up later when a file in the
			// folder is opened.
			file.mkdirs();
		}
		return res;
	}
	
	/**
	 * Each helper builds its own Gson. The anonymous TypeToken subclass keeps the generic element
	 * type, so reading produces real DTO objects rather than maps. Pretty printing only adds
	 * whitespace to the stored text. Writer and reader for a key must use the same type.
	 */
	private String loadNotificacionToString(List<NotificacionHistorico> elementos) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();

		Type type = new TypeToken<List<NotificacionHistorico>>() {}.getType();
		return gson.toJson(elementos, type);
	}

	/**
	 * Empty input or the text null returns null. Malformed JSON makes Gson throw
	 * JsonSyntaxException, which reaches the caller because nothing here catches it.
	 */
	private List<NotificacionHistorico> loadNotificacionesFromJsonString(String datosNotificacion) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();
		Type type = new TypeToken<List<NotificacionHistorico>>() {}.getType();

		return gson.fromJson(datosNotificacion, type);
	}
	
	private String loadTarifasToString(List<Tarifa> elementos) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();

		Type type = new TypeToken<List<Tarifa>>() {}.getType();
		return gson.toJson(elementos, type);
	}

	private List<Tarifa> loadTarifasFromJsonString(String datosTarifas) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();
		Type type = new TypeToken<List<Tarifa>>() {}.getType();

		return gson.fromJson(datosTarifas, type);
	}
	
	private String loadActividadesToString(List<Actividad> elementos) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();

		Type type = new TypeToken<List<Actividad>>() {}.getType();
		return gson.toJson(elementos, type);
	}

	private List<Actividad> loadActividadesFromJsonString(String datosActividades) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();
		Type type = new TypeToken<List<Actividad>>() {}.getType();

		return gson.fromJson(datosActividades, type);
	}

	private String loadHorariosToString(List<Horario> elementos) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();

		Type type = new TypeToken<List<Horario>>() {}.getType();
		return gson.toJson(elementos, type);
	}

	private List<Horario> loadHorariosFromJsonString(String datosHorarios) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();
		Type type = new TypeToken<List<Horario>>() {}.getType();

		return gson.fromJson(datosHorarios, type);
	}
	
	private String loadNoticiasToString(List<Noticia> elementos) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();

		Type type = new TypeToken<List<Noticia>>() {}.getType();
		return gson.toJson(elementos, type);
	}

	private List<Noticia> loadNoticiasFromJsonString(String datosNoticias) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();
		Type type = new TypeToken<List<Noticia>>() {}.getType();

		return gson.fromJson(datosNoticias, type);
	}
	
	private String loadEventosToString(List<Evento> elementos) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();

		Type type = new TypeToken<List<Evento>>() {}.getType();
		return gson.toJson(elementos, type);
	}

	private List<Evento> loadEventosFromJsonString(String datosEventos) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();
		Type type = new TypeToken<List<Evento>>() {}.getType();

		return gson.fromJson(datosEventos, type);
	}
	
	/**
	 * Handles one Horario rather than a list, matching the single horarioPersonal field.
	 */
	private String loadHorarioPersonalToString(Horario horario) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();

		Type type = new TypeToken<Horario>() {}.getType();
		return gson.toJson(horario, type);
	}

	private Horario loadHorarioPersonalFromJsonString(String datosHorarioPersonal) {
		GsonBuilder builder = new GsonBuilder();
		Gson gson = builder.enableComplexMapKeySerialization().setPrettyPrinting().create();
		Type type = new TypeToken<Horario>() {}.getType();

		return gson.fromJson(datosHorarioPersonal, type);
	}
	
	/**
	 * Looks at the single top running task. It returns true only when that task's top activity
	 * belongs to another package. An empty task list gives false.
	 */
	public static boolean isApplicationSentToBackground(final Context context) {
	    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
	    if (!tasks.isEmpty()) {
	        ComponentName topActivity = tasks.get(0).topActivity;
	        if (!topActivity.getPackageName().equals(context.getPackageName())) {
	            return true;
	        }
	    }
	    return false;
	}
	
}
