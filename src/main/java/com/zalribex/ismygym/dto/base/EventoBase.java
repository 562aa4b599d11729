package com.zalribex.ismygym.dto.base;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Eventos de un determinado centro
 * Un objeto almacena toda la informacion de un evento en un determinado centro
 */
public abstract class EventoBase {

	/**
	 * Identificador unico del evento
	 */
	public  Integer  idEvento = null;

	/**
	 * Centro al que pertenece el evento
	 */
	public  Integer  idCentro = null;

	/**
	 * Titulo del evento
	 */
	public  String  titulo = "";

	/**
	 * Descripcion del evento
	 */
	public  String  descripcion = "";

	/**
	 * Fecha del evento
	 */
	public  Date fecha = null;

	/**
	 * Email de contacto del evento
	 */
	public  String  emailContacto = "";

	/**
	 * Telefono de contacto del evento
	 */
	public  String  telefonoContacto = "";

	/**
	 * Enlace web para mas informacion del evento
	 */
	public  String  url = "";

	/**
	 * Ruta de la imagen del evento
	 */
	public  String  urlImagen = "";

	/**
	 * Ruta de la imagen pequena o miniatura del evento
	 */
	public  String  urlImagenMini = "";

	/**
	 * Dia de la fecha del evento
	 */
	public  String  fechaDia = "";

	/**
	 * Mes de la fecha del evento
	 */
	public  String  fechaMes = "";

	/**
	 * Loaded means idEvento is set.
	 */
	public boolean estaCargado(){
		return (this.idEvento != null);
	}

	/**
	 * Devuelve la fecha formateada correctamente
	 */
	public String getFechaFormateado(){
		// fecha must be non-null or format throws. A new formatter per call avoids sharing
		// SimpleDateFormat between threads; output uses 24-hour time and the default time zone,
		// e.g. 31-01-2014 18:30:00.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		return formatter.format(this.fecha);
	}

	/**
	 * Pasamos a String de la fila
	 */
	public String toString(){
		String res = "";
		res = res + "idEvento: " + idEvento  +  "\n";
		res = res + "idCentro: " + idCentro  +  "\n";
		res = res + "titulo: " + titulo  +  "\n";
		res = res + "descripcion: " + descripcion  +  "\n";
		// Prints Date.toString, not the dd-MM-yyyy form of getFechaFormateado.
		res = res + "fecha: " + fecha  +  "\n";
		res = res + "emailContacto: " + emailContacto  +  "\n";
		res = res + "telefonoContacto: " + telefonoContacto  +  "\n";
		res = res + "url: " + url  +  "\n";
		res = res + "urlImagen: " + urlImagen  +  "\n";
		res = res + "urlImagenMini: " + urlImagenMini  +  "\n";
		// fechaDia and fechaMes print as stored; nothing here derives them from fecha.
		res = res + "fechaDia: " + fechaDia  +  "\n";
		res = res + "fechaMes: " + fechaMes  +  "\n";
		return res;
	}
}
