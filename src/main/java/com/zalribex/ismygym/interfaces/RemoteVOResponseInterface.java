package com.zalribex.ismygym.interfaces;

import com.zalribex.ismygym.utils.RemoteVO;

/**
 * Interfaz para la recepcion de los datos de una carga completa por defecto
 */
public interface RemoteVOResponseInterface{
	/**
	 * Fin correcto de carga
	 * @param respuesta
	 */
	public void finCargaDatos(RemoteVO respuesta);
	/**
	 * Error en la carga
	 * @param respuesta
	 */
	public void errorCargaDatos(RemoteVO respuesta);
}
