package com.zalribex.ismygym.dto.base;

import com.zalribex.ismygym.utils.RemoteVO;

/**
 * Tarifas de un determinado gimnasio
 * Un objeto almacena toda la informacion de una tarifa de un gimnasio
 */
public abstract class TarifaBase extends RemoteVO {

	/**
	 * Identificador unico de la tarifa
	 */
	public Integer idTarifa = null;

	/**
	 * Centro al que pertenece la tarifa
	 */
	public Integer idCentro = null;

	/**
	 * Categoria de la tarifa
	 */
	public String categoria = "";

	/**
	 * Franja horaria de validez de la tarifa
	 */
	public String franjaHoraria = "";

	/**
	 * Importe de inscripcion de esta tarifa
	 */
	public String inscripcion = null;

	/**
	 * Importe del concepto base para esta tarifa
	 */
	public String base = null;

	/**
	 * Porcentaje de IVA aplicado a esta tarifa
	 */
	public String iva = null;

	/**
	 * Cuota aplicable a esta tarifa
	 */
	public String cuota = null;

	/**
	 * Loaded means idTarifa is set.
	 */
	public boolean estaCargado(){
		return (this.idTarifa != null);
	}

	/**
	 * Pasamos a String de la fila
	 */
	public String toString(){
		String res = "";
		res = res + "idTarifa: " + idTarifa  +  "\n";
		res = res + "idCentro: " + idCentro  +  "\n";
		res = res + "categoria: " + categoria  +  "\n";
		res = res + "franjaHoraria: " + franjaHoraria  +  "\n";
		// The amounts are strings that start as null, so unset ones print as null rather than
		// empty; nothing here parses or checks them as numbers.
		res = res + "inscripcion: " + inscripcion  +  "\n";
		res = res + "base: " + base  +  "\n";
		res = res + "iva: " + iva  +  "\n";
		res = res + "cuota: " + cuota  +  "\n";
		return res;
	}
}
