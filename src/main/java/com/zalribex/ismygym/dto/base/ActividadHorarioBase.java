package com.zalribex.ismygym.dto.base;

import com.zalribex.ismygym.utils.RemoteVO;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Horarios de actividades
 * Un objeto almacena toda la informacion de un horario de actividad en un determinado centro
 */
public abstract class ActividadHorarioBase extends RemoteVO {

	/**
	 * Identificador unico del horario de la actividad
	 */
	public Integer idActividadHorario = null;

	/**
	 * Actividad a la que pertenece el horario
	 */
	public Integer idActividad = null;

	/**
	 * Sala utilizada para la actividad
	 */
	public Integer idSala = null;

	/**
	 * Dia de la semana en el que se realiza la actividad
	 */
	public Integer diaSemana = null;

	/**
	 * Hora a la que comienza la actividad
	 */
	public String horaDesde = null;

	/**
	 * Hora a la que finaliza la actividad
	 */
	public String horaHasta = null;

	/**
	 * Nombre dado a esta particular actividad
	 */
	public String nombreActividad = null;

	/**
	 * Indica si esta disponible la actividad
	 */
	public Boolean disponible = null;

	/**
	 * Fecha del horario
	 */
	public Date fecha = null;

	/**
	 * Precio de la actividad para este horario
	 */
	public float precio = 0;

	/**
	 * Forma de ejecutar el pago de la reserva
	 */
	public String pagoReserva = "";

	/**
	 * Si requiere ser socio para esta actividad
	 */
	public String socioRequerido = "";

	/**
	 * Capacidad maxima de esta actividad
	 */
	public Integer capacidad = 0;

	/**
	 * Plazas ocupadas de esta actividad
	 */
	public Integer ocupadas = 0;

	/**
	 * Indica si el usuario puede seleccionar un numero de asistentes para la actividad o no
	 */
	public Boolean cantidadSeleccionable = null;

	/**
	 * Texto a mostrar en el carro de compra para esta actividad
	 */
	public String nombreItem = "";

	/**
	 * Loaded means idActividadHorario is set; a filled idActividad alone does not count.
	 */
	public boolean estaCargado(){
		return (this.idActividadHorario != null);
	}

	/**
	 * Pasamos a String de la fila
	 */
	public String toString(){
		// Null fields print as the word null, except disponible, which uses NULL, Si or No.
		String res = "";
		res = res + "idActividadHorario: " + idActividadHorario  +  "\n";
		res = res + "idActividad: " + idActividad  +  "\n";
		res = res + "idSala: " + idSala  +  "\n";
		res = res + "diaSemana: " + diaSemana  +  "\n";
		res = res + "horaDesde: " + horaDesde  +  "\n";
		res = res + "horaHasta: " + horaHasta  +  "\n";
		res = res + "nombreActividad: " + nombreActividad  +  "\n";
		res = res + "diponible: " + (disponible == null ? "NULL" : (disponible ? "Si" : "No"))  +  "\n";
		res = res + "fecha: " + fecha  +  "\n";
		// precio is a primitive float, so it always prints a number and an unset price reads as
		// 0.0.
		res = res + "precio: " + precio  +  "\n";
		res = res + "pagoReserva: " + pagoReserva  +  "\n";
		res = res + "socioRequerido: " + socioRequerido  +  "\n";
		res = res + "capacidad: " + capacidad  +  "\n";
		res = res + "ocupadas: " + ocupadas  +  "\n";
		res = res + "cantidadSeleccionable: " + cantidadSeleccionable  +  "\n";
		res = res + "nombreItem: " + nombreItem  +  "\n";
		return res;
	}

	// Ayudantes
	public Boolean getDisponible() {
		// A null disponible is reported as not available.
		return disponible != null ? disponible : false;
	}

	/**
	 * Devuelve la fecha formateada corta (ej: 31/01)
	 */
	public String getFechaFormateado(){
		// A new formatter per call, since SimpleDateFormat keeps mutable state and must not be
		// shared across threads. fecha must be set, or format throws. Day and month follow the
		// default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM");
		return formatter.format(this.fecha);
	}

	/**
	 * Devuelve la fecha formateada larga (ej: 31/01/2014)
	 */
	public String getFechaFormateadoLargo(){
		// Same rules as the short form, with a four-digit year, e.g. 31/01/2014.
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		return formatter.format(this.fecha);
	}
}
