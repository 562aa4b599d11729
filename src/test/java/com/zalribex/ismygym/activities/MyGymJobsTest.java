/*
 * Checks the My gym tab: the notification settings form and the profile wizard that proposes a
 * weekly schedule, with what each saves on the server and in the app. The wizard runs through
 * activities, days, part of the day and hours, with one btnNext per step. The rotation test clicks
 * with pulsa so that the rotation lands before the server's reply.
 */
package com.zalribex.ismygym.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalribex.ismygym.AppTest;
import com.zalribex.ismygym.dto.Actividad;

import gymserver.GymServer;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** My gym (schedule, activities, notice settings) and the profile wizard. */
public class MyGymJobsTest extends AppTest {

	@Test
	public void myNotificationSettingsAreSavedOnTheServerAndKept() {
		host.start();
		host.tap("btnMyGym");
		host.tap("Mis actividades");
		// With no activities chosen yet, Mis actividades opens the wizard instead of a list.
		assertTrue("no activities yet: the wizard", front() instanceof CreateProfile);
		host.back();
		host.tap("Mis notificaciones");
		// checkRow2 is the news row; the four switches are sent as horarios, noticias, eventos,
		// promociones, so only the second goes as 0.
		host.tap("checkRow2");
		host.tap("btnGuardarNotificaciones");
		assertEquals("Notificaciones guardadas", texto("textDescription"));
		Map<String, List<String>> enviado = GymServer.lastRequest("notificacion", "guardar");
		assertEquals(List.of("1", "0", "1", "1"), List.of(enviado.get("horarios").get(0), enviado.get("noticias").get(0),
				enviado.get("eventos").get(0), enviado.get("promociones").get(0)));
		assertFalse(app().getNotificacionesNoticias());
		// The choice is kept both in the application object and in its preferences.
		assertFalse(app().getPreferencias().getBoolean("notificacionesNoticias", true));
	}

	@Test
	public void turningTheDeviceWhileTheServerAnswersKeepsWhatWasSent() {
		host.start();
		host.tap("btnMyGym");
		host.tap("Mis notificaciones");
		host.tap("checkRow3");
		host.pulsa(host.busca("btnGuardarNotificaciones"));
		host.rotate();
		// checkRow3 is the events row, so the saved preference is false even though the screen was
		// recreated before the reply.
		assertFalse(app().getPreferencias().getBoolean("notificacionesEventos", true));
		// The wizard's schedule request
		host.tap("Mi horario");
		host.tap("Pilates");
		host.tap("btnNext");
		host.tap("LUNES");
		host.tap("btnNext");
		host.tap("TARDE");
		host.tap("btnNext");
		host.tap("3 horas");
		host.pulsa(host.busca("btnNext"));
		host.rotate();
		assertTrue(front() instanceof CreateProfile);
		assertTrue(muestra("Pilates"));
	}

	@Test
	public void theWizardProposesASchedulesAndSavesIt() {
		host.start();
		host.tap("btnMyGym");
		host.tap("Mi horario");
		host.tap("Pilates");
		host.tap("Fuerza con barra");
		host.tap("btnNext");
		host.tap("LUNES");
		host.tap("MARTES");
		host.tap("btnNext");
		host.tap("MAÑANA");
		host.tap("TARDE");
		host.tap("btnNext");
		host.tap("3 horas");
		host.tap("btnNext");
		Map<String, List<String>> pedido = GymServer.lastRequest("horario", "generaHorario");
		// t carries the 3 hours picked, i the index of the proposal starting at 0, and a[] one
		// entry per chosen activity.
		assertEquals(List.of("3"), pedido.get("t"));
		assertEquals(List.of("0"), pedido.get("i"));
		assertEquals(2, pedido.get("a[]").size());
		assertTrue(muestra("LUNES") || muestra("MARTES"));
		host.tap("btnOtherSchedule");
		// Asking for another schedule resends the request with the next index.
		assertEquals(List.of("1"), GymServer.lastRequest("horario", "generaHorario").get("i"));
		host.tap("btnSaveSchedule");
		assertTrue(front() instanceof MyGym);
		// Saving stores the schedule and the chosen activities in the application and returns to
		// MyGym.
		assertTrue(app().getHorarioPersonal().getTotal() > 0);
		List<String> mias = new java.util.ArrayList<>();
		for (Actividad a : app().getMisActividades()) {
			mias.add(a.titulo);
		}
		assertTrue(mias.containsAll(List.of("Pilates", "Fuerza con barra")));
		host.tap("Mi horario");
		assertTrue(muestra("Horarios") && host.busca("daysSchedule") != null);
		host.back();
		host.tap("Mis actividades");
		assertTrue(muestra("PILATES") && muestra("FUERZA CON BARRA") && muestra("Actualizar mi horario"));
	}
}
