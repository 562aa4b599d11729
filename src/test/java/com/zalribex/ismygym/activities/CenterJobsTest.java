/*
 * Drives the centre screens through the test host as a user would, against the reset server and
 * fixed clock from AppTest, checking what each screen shows and what the app sends. Each test
 * starts on the centre menu with host.start() and moves by visible texts or view id names. The
 * server's requests are read back with GymServer.lastRequest. host.pulsa clicks without taking in
 * the server's reply, so the helpers at the end either call host.settle() or leave the reply
 * pending on purpose.
 */
package com.zalribex.ismygym.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalribex.ismygym.AppTest;
import com.zalribex.ismygym.partials.BoxParent;

import gymserver.GymServer;

import java.util.List;

import org.junit.Test;

/** Centre info, activities, what's next, schedules and bookings. */
public class CenterJobsTest extends AppTest {

	@Test
	public void centreInfoShowsHoursPricesAndSuggestions() {
		host.start();
		host.tap("Demo Gym");
		host.tap("Horario del centro");
		assertTrue(muestra("Lunes a viernes:") && muestra("de 7:00 a 23:00") && muestra("Sábados y domingos:"));
		host.back();
		host.tap("Tarifas");
		assertTrue(muestra("Cuota general") && muestra("40,00€") && muestra("Joven (menores de 25)"));
		host.back();
		host.tap("Sugerencias");
		// Sugerencias leaves the app through a chooser, whose wrapped intent carries the centre's
		// address as the first email recipient.
		Intent correo = host.fuera.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, host.fuera.getAction());
		assertEquals("info@demogym.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void activitiesListAndDetail() {
		host.start();
		host.tap("Actividades");
		assertTrue(muestra("CICLO INDOOR") && muestra("SALA DE MUSCULACIÓN"));
		host.tap("YOGA");
		assertTrue(texto("textDetail").startsWith("Posturas, respiración y relajación"));
		assertEquals(View.VISIBLE, host.busca("imageDetail").getVisibility());
	}

	@Test
	public void whatsNextListsTodaysNextSessionsAndOpensThem() {
		host.start();
		host.tap("Qué hacer ahora");
		// The clock is fixed at 08:00, so the list holds only the day's later sessions, each given
		// by start time and activity.
		assertTrue(muestra("A las 09:00h Yoga") && muestra("A las 14:30h Fuerza con barra") && muestra("A las 19:00h Ciclo indoor"));
		host.tap("A las 18:00h Pilates");
		assertEquals("PILATES", texto("textSubtitle"));
	}

	@Test
	public void schedulesPageThroughTheWeekOfARoom() {
		host.start();
		host.tap("Horarios");
		host.tap("Estudio");
		// Each room's week starts on Monday, and btnNext and btnPrevious move one day at a time.
		assertEquals("LUNES", texto("textWeekDay"));
		assertTrue(muestra("09:00 - 10:00") && muestra("18:00 - 19:00"));
		host.tap("btnNext");
		assertEquals("MARTES", texto("textWeekDay"));
		assertTrue(muestra("10:30 - 11:30") && muestra("20:30 - 21:30"));
		host.tap("btnPrevious");
		assertEquals("LUNES", texto("textWeekDay"));
	}

	@Test
	public void aFreeSessionIsBookedAtTheCentre() {
		host.start();
		host.tap("Reservas");
		host.tap("Sala de ciclo");
		// The booking pages also show the date, starting on the fixed clock's day.
		assertEquals("LUNES 14/12", texto("textWeekDay"));
		host.tap("19:00 - 19:45");
		rellena("Ana");
		// The server is reset before each test, so this first booking gets the first code; the
		// PayPal test expects the same one.
		assertEquals("Reserva realizada. Su código es R10001", texto("textDescription"));
		host.tap("Aceptar");
		assertTrue(muestra("Qué hacer ahora"));
		// This session is paid at the centre ("loc"), and the form that was filled in was the
		// non-member one, hence esSocio 0.
		assertEquals(List.of("loc"), GymServer.lastRequest("horario", "reservar").get("formaPago"));
		assertEquals(List.of("0"), GymServer.lastRequest("horario", "reservar").get("esSocio"));
		assertEquals(List.of("Ana"), GymServer.lastRequest("horario", "reservar").get("nombre"));
	}

	@Test
	public void aFullSessionSaysSo() {
		host.start();
		host.tap("Reservas");
		host.tap("Sala de ciclo");
		// Five steps on from Monday reach the Saturday of the same week.
		for (int i = 0; i < 5; i++) {
			host.tap("btnNext");
		}
		assertEquals("SÁBADO 19/12", texto("textWeekDay"));
		host.tap("10:00 - 10:45");
		assertEquals("La sesión está completa", texto("textDescription"));
	}

	@Test
	public void payingByPaypalOpensThePaymentPage() {
		host.start();
		host.tap("Reservas");
		host.tap("Estudio");
		host.tap("09:00 - 10:00");
		assertEquals("¿Tiene código de socio?", texto("textDescription"));
		// Closing the member-code question goes on to the non-member form.
		host.tap("btnClose");
		rellena("Luis");
		WebView web = (WebView) host.busca("webview");
		String url = shadowOf(web).getLastLoadedUrl();
		// ReservaPago loads the server's pago page with action paypal and passes the booking codes
		// in the codigos parameter.
		assertTrue(url, url.startsWith("http://demogym.gymapp.example/api-2-0/pago.php?") && url.contains("action=paypal") && url.contains("codigos=R10001"));
		assertEquals(List.of("paypal"), GymServer.lastRequest("horario", "reservar").get("formaPago"));
	}

	@Test
	public void sessionsOutsideAnyRoomAndBlankLinesInTheHoursAreShown() {
		// The citygym centre has English texts and sessions that belong to no room.
		host.pref("urlCentroSeleccionado", "citygym");
		host.start();
		host.tap("Demo Gym");
		host.tap("Opening hours");
		assertTrue(muestra("Monday to Friday:") && muestra("Weekends:"));
		// Two steps back: from the hours to the centre's info, then to the menu.
		host.back();
		host.back();
		host.tap("Timetable");
		assertTrue(muestra("Main studio"));
		filaSinSala();
		// Roomless sessions show no subtitle, but the week grid is still there.
		assertNull(host.busca("textSubtitle"));
		assertTrue(host.busca("daysSchedule") != null);
		host.back();
		host.back();
		host.tap("Bookings");
		filaSinSala();
		assertEquals("SATURDAY 19/12", texto("textWeekDay"));
		host.tap("09:00 - 09:45");
		assertTrue(texto("textResumen").contains("Park run"));
	}

	/** The second row of the list: the sessions held outside any room. */
	private void filaSinSala() {
		// The row has no text of its own to find it by, so it is taken from the list box by
		// position, index 1 being the second row; settle then takes in what the click asked for.
		host.pulsa(((BoxParent) host.busca("boxRows")).getRow(1));
		host.settle();
	}

	@Test
	public void turningTheDeviceReopensTheCentreMenu() {
		host.start();
		// While the bookings are still on their way
		abreSinRespuesta("Reservas");
		// ParentActivity.onCreate passes null to super.onCreate, so the recreated screen drops its
		// fragments and opens its first one again, the centre menu, with no loading dialog left
		// over.
		host.rotate();
		assertTrue(muestra("Qué hacer ahora"));
		assertFalse(host.dialogo() instanceof ProgressDialog);
		abreSinRespuesta("Qué hacer ahora");
		host.rotate();
		assertTrue(muestra("Qué hacer ahora"));
		// On the booking form
		host.tap("Reservas");
		host.tap("Sala de ciclo");
		host.tap("19:00 - 19:45");
		host.rotate();
		assertTrue(muestra("Qué hacer ahora"));
	}

	/** Opens the screen of that row, which asks the server; its reply is not taken in yet. */
	private void abreSinRespuesta(String fila) {
		// executePendingTransactions puts the new fragment in place, so the rotation happens on
		// that screen before the server's reply arrives.
		host.pulsa(host.busca(fila));
		((android.support.v4.app.FragmentActivity) front()).getSupportFragmentManager().executePendingTransactions();
	}

	/** The non-member form, filled in and sent on. */
	private void rellena(String nombre) {
		// Phone and email are fixed; the name is the value the booking request's nombre must
		// carry.
		host.type("textNombre", nombre);
		host.type("textTelefono", "600000000");
		host.type("textEmail", nombre + "@example.com");
		host.tap("btnContinuar");
	}
}
