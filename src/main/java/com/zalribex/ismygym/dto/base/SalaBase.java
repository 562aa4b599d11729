package com.zalribex.ismygym.dto.base;

import com.zalribex.ismygym.utils.RemoteVO;

/**
 * Salas donde se realizan las actividades en el gimnasio
 * Un objeto almacena toda la informacion de una sala en un determinado centro
 */
public abstract class SalaBase extends RemoteVO {

	/**
	 * Identificador unico de la sala
	 */
	public Integer idSala = null;

	/**
	 * Identificador del centro al que pertenece la sala
	 */
	public Integer idCentro = null;

	/**
	 * Nombre de la sala
	 */
	public String nombre = "";

	/**
	 * Descripcion de la sala
	 */
	public String descripcion = "";

	/**
	 * Loaded means idSala is set; a sala with only idCentro filled is not loaded.
	 */
	public boolean estaCargado(){
		return (this.idSala != null);
	}

	/**
	 * Pasamos a String de la fila
	 */
	public String toString(){
		// Text fields default to empty strings, so an unset nombre prints nothing after the colon,
		// while null ids print null.
		String res = "";
		res = res + "idSala: " + idSala  +  "\n";
		res = res + "idCentro: " + idCentro  +  "\n";
		res = res + "nombre: " + nombre  +  "\n";
		res = res + "descripcion: " + descripcion  +  "\n";
		return res;
	}
}
