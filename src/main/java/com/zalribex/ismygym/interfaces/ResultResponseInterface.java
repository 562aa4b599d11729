package com.zalribex.ismygym.interfaces;

import com.zalribex.ismygym.dto.Result;

/**
 * Interfaz para la recepcion de los datos de una carga completa por defecto
 */
public interface ResultResponseInterface{
	/**
	 * Fin correcto de carga
	 * @param respuesta
	 */
	public void finCargaResult(Result respuesta);
	/**
	 * Error en la carga
	 * @param respuesta
	 */
	public void errorCargaResult(Result respuesta);
}
