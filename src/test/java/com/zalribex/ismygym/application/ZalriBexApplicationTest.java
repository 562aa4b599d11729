/*
 * Checks two things on the application object: that its stored fields come back after
 * cargaPreferencias, and how many notices count as new against the last sync date. The first test
 * fills every stored field, including lists and a nested schedule, and then reloads twice. Under
 * the selected centre "www" with an empty schedule, both stay as they are. Back under "citygym",
 * all the saved values are restored. The second test counts notices published around one sync
 * instant.
 */
package com.zalribex.ismygym.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalribex.ismygym.AppTest;
import com.zalribex.ismygym.dto.Actividad;
import com.zalribex.ismygym.dto.ActividadHorario;
import com.zalribex.ismygym.dto.Evento;
import com.zalribex.ismygym.dto.Horario;
import com.zalribex.ismygym.dto.NotificacionHistorico;
import com.zalribex.ismygym.dto.Sala;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

import org.junit.Test;

/** The application's stored state and its count of new notices. */
public class ZalriBexApplicationTest extends AppTest {

	/**
	 * Builds a notice with only its message and publication date set; the other fields keep their
	 * defaults.
	 */
	private static NotificacionHistorico aviso(String mensaje, Date fecha) {
		NotificacionHistorico n = new NotificacionHistorico();
		n.mensaje = mensaje;
		n.fechaPublicacion = fecha;
		return n;
	}

	@Test
	public void storedStateComesBackThroughGson() {
		ZalriBexApplication zsa = app();
		Horario horario = new Horario();
		horario.sala = new Sala();
		horario.sala.nombre = "Sala 1";
		ActividadHorario sesion = new ActividadHorario();
		sesion.horaDesde = "09:00";
		// Dates are given as epoch milliseconds so the reload can be checked to the exact
		// millisecond.
		sesion.fecha = new Date(1765000000000L);
		sesion.precio = 7.5f;
		horario.dia3.add(sesion);
		Actividad yoga = new Actividad();
		yoga.idActividad = 4;
		yoga.titulo = "Yoga";
		Evento evento = new Evento();
		evento.titulo = "Carrera";
		evento.fecha = new Date(1766000000000L);

		zsa.setUrlCentroSeleccionado("citygym");
		zsa.setTextoHorarios("Lunes#7:00#22:00");
		zsa.setReservasDisponibles(true);
		zsa.setLanguage("en");
		zsa.setNotificacionesEventos(false);
		zsa.setEventos(new LinkedList<>(Arrays.asList(evento)));
		zsa.setMisActividades(new LinkedList<>(Arrays.asList(yoga)));
		zsa.setHorarioPersonal(horario);
		zsa.setNotificaciones(new LinkedList<>(Arrays.asList(aviso("Cerrado", new Date(1764000000000L)))), null, true);

		// As at the next start
		zsa.setUrlCentroSeleccionado("www");
		zsa.setHorarioPersonal(null);
		zsa.cargaPreferencias();
		assertEquals("www", zsa.getUrlCentroSeleccionado());
		assertNull(zsa.getHorarioPersonal());

		zsa.setUrlCentroSeleccionado("citygym");
		zsa.setHorarioPersonal(horario);
		zsa.cargaPreferencias();
		assertEquals("citygym", zsa.getUrlCentroSeleccionado());
		assertEquals("Lunes#7:00#22:00", zsa.getTextoHorarios());
		assertTrue(zsa.getReservasDisponibles());
		assertEquals("en", zsa.getLanguage());
		assertFalse(zsa.getNotificacionesEventos());
		// Never set in this test, yet read as true after the reload.
		assertTrue(zsa.getNotificacionesNoticias());
		assertEquals("Carrera", zsa.getEventos().get(0).titulo);
		assertEquals(1766000000000L, zsa.getEventos().get(0).fecha.getTime());
		assertEquals(Integer.valueOf(4), zsa.getMisActividades().get(0).idActividad);
		Horario leido = zsa.getHorarioPersonal();
		assertEquals("Sala 1", leido.sala.nombre);
		// One session was added, to dia3 alone, so the schedule's total is 1.
		assertEquals(1, leido.getTotal());
		assertEquals("09:00", leido.dia3.get(0).horaDesde);
		assertEquals(7.5f, leido.dia3.get(0).precio, 0f);
		assertEquals(1765000000000L, leido.dia3.get(0).fecha.getTime());
		assertEquals("Cerrado", zsa.getNotificaciones().get(0).mensaje);
	}

	@Test
	public void onlyNoticesPublishedAfterTheLastSyncAreNew() {
		ZalriBexApplication zsa = app();
		Date sincro = new Date(1765000000000L);
		zsa.setFechaUltimaSincroNotificaciones(sincro);
		// With the sync at S, the notices fall at S minus one hour, exactly S, S plus one hour and
		// S plus two hours. Only the last two count, so a notice published at the sync instant
		// itself is not new.
		zsa.setNotificaciones(new LinkedList<>(Arrays.asList(aviso("antes", new Date(sincro.getTime() - 3600000)),
				aviso("a la vez", sincro), aviso("despues", new Date(sincro.getTime() + 3600000)),
				aviso("mucho despues", new Date(sincro.getTime() + 7200000)))), null, false);
		assertEquals(2, zsa.getNumeroNuevasNotificaciones());
		assertEquals(4, zsa.getNotificaciones().size());

		// An empty list gives zero new notices.
		zsa.setNotificaciones(new LinkedList<NotificacionHistorico>(), null, false);
		assertEquals(0, zsa.getNumeroNuevasNotificaciones());
	}
}
