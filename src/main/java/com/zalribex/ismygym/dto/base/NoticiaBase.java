package com.zalribex.ismygym.dto.base;

import com.zalribex.ismygym.utils.RemoteVO;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Avisos y noticias de un determinado centro
 * Un objeto almacena toda la informacion de un aviso o noticia en un determinado centro
 */
public abstract class NoticiaBase extends RemoteVO{

	/**
	 * Identificador unico del aviso
	 */
	public  Integer  idNoticia = null;

	/**
	 * Centro al que pertenece el aviso
	 */
	public  Integer  idCentro = null;

	/**
	 * Fecha de publicacion del aviso
	 */
	public  Date fechaPublicacion = null;

	/**
	 * Titulo del aviso
	 */
	public  String  titulo = "";

	/**
	 * Entradilla del aviso
	 */
	public  String  entradilla = "";

	/**
	 * Contenido completo del aviso
	 */
	public  String  contenido = "";

	/**
	 * Imagen principal del aviso
	 */
	public  String  imagen = "";

	/**
	 * Fichero adjunto del aviso
	 */
	public  String  adjunto = "";

	/**
	 * Ruta de la imagen del aviso
	 */
	public  String  urlImagen = "";

	/**
	 * Ruta de la imagen pequena o miniatura del aviso
	 */
	public  String  urlImagenMini = "";

	/**
	 * Loaded means idNoticia is set.
	 */
	public boolean estaCargado(){
		return (this.idNoticia != null);
	}

	/**
	 * Devuelve la fecha formateada correctamente
	 */
	public String getFechaPublicacionFormateado(){
		// Requires fechaPublicacion to be set, otherwise format throws. Per-call formatter because
		// SimpleDateFormat is not thread-safe; 24-hour clock, default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		return formatter.format(this.fechaPublicacion);
	}

	/**
	 * Pasamos a String de la fila
	 */
	public String toString(){
		String res = "";
		res = res + "idNoticia: " + idNoticia  +  "\n";
		res = res + "idCentro: " + idCentro  +  "\n";
		// Uses Date.toString here, so the text differs from getFechaPublicacionFormateado.
		res = res + "fechaPublicacion: " + fechaPublicacion  +  "\n";
		res = res + "titulo: " + titulo  +  "\n";
		res = res + "entradilla: " + entradilla  +  "\n";
		res = res + "contenido: " + contenido  +  "\n";
		res = res + "imagen: " + imagen  +  "\n";
		res = res + "adjunto: " + adjunto  +  "\n";
		res = res + "urlImagen: " + urlImagen  +  "\n";
		res = res + "urlImagenMini: " + urlImagenMini  +  "\n";
		return res;
	}
}
