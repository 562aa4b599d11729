package com.zalribex.ismygym.dto.base;

import com.zalribex.ismygym.utils.RemoteVO;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Historico de notificaciones enviadas a un determinado centro
 * Un objeto almacena toda la informacion de una notificacion enviada a un centro
 */
public abstract class NotificacionHistoricoBase extends RemoteVO {

	/**
	 * Identificador unico de la notificacion
	 */
	public  Integer  idNotificacionHistorico = null;

	/**
	 * Identificador unico del centro
	 */
	public  Integer  idCentro = null;

	/**
	 * Kept as free text; no values are checked here.
	 */
	public  String  tipo = "";

	/**
	 * Mensaje enviado al centro
	 */
	public  String  mensaje = "";

	/**
	 * Enlace asociado a la notificacion
	 */
	public  String  enlace = "";

	/**
	 * Fecha de envio de la notificacion
	 */
	public  Date fechaPublicacion = null;

	/**
	 * Loaded means idNotificacionHistorico is set.
	 */
	public boolean estaCargado(){
		return (this.idNotificacionHistorico != null);
	}

	/**
	 * Devuelve la fecha formateada correctamente
	 */
	public String getFechaPublicacionFormateado(){
		// fechaPublicacion must be set or format throws; same dd-MM-yyyy HH:mm:ss pattern, 24-hour
		// clock, default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		return formatter.format(this.fechaPublicacion);
	}

	/**
	 * Pasamos a String de la fila
	 */
	public String toString(){
		String res = "";
		res = res + "idNotificacionHistorico: " + idNotificacionHistorico  +  "\n";
		res = res + "idCentro: " + idCentro  +  "\n";
		res = res + "tipo: " + tipo  +  "\n";
		res = res + "mensaje: " + mensaje  +  "\n";
		res = res + "enlace: " + enlace  +  "\n";
		res = res + "fechaPublicacion: " + fechaPublicacion  +  "\n";
		return res;
	}
}
