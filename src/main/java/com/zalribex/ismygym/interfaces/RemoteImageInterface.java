package com.zalribex.ismygym.interfaces;

import android.graphics.drawable.Drawable;

/**
 * Interfaz para la carga de una imagen remota
 */
public interface RemoteImageInterface{
	/**
	 * Fin correcto de la carga de imagen
	 */
	public void cargaImagenRemotaOk(Drawable imagen);
	/**
	 * Error al cargar la imagen
	 */
	public void cargaImagenRemotaKo();
}
