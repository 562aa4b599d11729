package com.zalribex.ismygym.utils;

import android.content.Context;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.dto.ActividadHorario;

/**
 * Textos de la aplicación en el idioma del centro.
 */
public class IMGUtils {

	/**
	 * El texto que el servidor envió para la clave (guardado como "lang_"+clave) o, si no hay, el
	 * recurso de la aplicación con ese nombre.
	 */
	public static String getString(String key) {
		String texto = PreferencesUtils.getString("lang_" + key);
		if (texto != null && !texto.equals("")) {
			return texto;
		}
		Context context = ZalriBexApplication.getContext();
		int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
		return resId != 0 ? context.getString(resId) : key;
	}

	/**
	 * Resumen en HTML de una reserva: actividad, fecha, hora, sala y precio.
	 */
	public static String getDatosReserva(ActividadHorario actividadHorario, String sala) {
		return String.format(getString("datos_reserva"), actividadHorario.nombreActividad,
				actividadHorario.getFechaFormateadoLargo(),
				actividadHorario.horaDesde + " - " + actividadHorario.horaHasta, sala,
				String.format("%.2f", actividadHorario.precio));
	}
}
