package com.zalribex.ismygym.dto.base;

import com.zalribex.ismygym.utils.RemoteVO;

/**
 * Actividades del centro
 * Un objeto almacena toda la informacion de una actividad en un determinado centro
 */
public abstract class ActividadBase extends RemoteVO {

	/**
	 * Identificador unico de la actividad
	 */
	public Integer idActividad = null;

	/**
	 * Centro al que pertenece la actividad
	 */
	public Integer idCentro = null;

	/**
	 * Nombre de la actividad
	 */
	public String titulo = "";

	/**
	 * Descripcion corta de la actividad
	 */
	public String descripcionCorta = "";

	/**
	 * Descripcion larga y detallada de la actividad
	 */
	public String descripcionLarga = "";

	/**
	 * Indica si la actividad tiene o no horario
	 */
	public Boolean sinHorarios = null;

	/**
	 * Ruta de la imagen de la actividad
	 */
	public String urlImagen = null;

	/**
	 * Ruta de la imagen pequena o miniatura de la actividad
	 */
	public String urlImagenMini = null;

	/**
	 * Forma de ejecutar el pago de la reserva
	 */
	public String pagoReserva = "";

	/**
	 * Si requiere ser socio para esta actividad
	 */
	public String socioRequerido = "";

	/**
	 * Indica si el usuario puede seleccionar un numero de asistentes para la actividad o no
	 */
	public Boolean cantidadSeleccionable = false;

	/**
	 * Texto a mostrar en el carro de compra para esta actividad
	 */
	public String nombreItem = "";

	public String proximaSesion;

	/**
	 * A row counts as loaded only once idActividad is set; a fresh object keeps it null.
	 */
	public boolean estaCargado(){
		return (this.idActividad != null);
	}

	/**
	 * Folds a missing value into false, so callers cannot tell null from false here; toString
	 * keeps the two apart.
	 */
	public Boolean getSinHorarios() {
		return sinHorarios != null ? sinHorarios : false;
	}

	/**
	 * Pasamos a String de la fila
	 */
	public String toString(){
		String res = "";
		res = res + "idActividad: " + idActividad  +  "\n";
		res = res + "idCentro: " + idCentro  +  "\n";
		res = res + "titulo: " + titulo  +  "\n";
		res = res + "descripcionCorta: " + descripcionCorta  +  "\n";
		res = res + "descripcionLarga: " + descripcionLarga  +  "\n";
		// Prints NULL, Si or No so an unset flag stays distinguishable from false.
		res = res + "sinHorarios: " + (sinHorarios == null ? "NULL" : (sinHorarios ? "Si" : "No"))  +  "\n";
		res = res + "urlImagen: " + urlImagen  +  "\n";
		res = res + "urlImagenMini: " + urlImagenMini  +  "\n";
		res = res + "pagoReserva: " + pagoReserva  +  "\n";
		res = res + "socioRequerido: " + socioRequerido  +  "\n";
		// Printed raw, so this shows true, false or null as Java renders it.
		res = res + "cantidadSeleccionable: " + cantidadSeleccionable  +  "\n";
		res = res + "nombreItem: " + nombreItem  +  "\n";
		return res;
	}
}
