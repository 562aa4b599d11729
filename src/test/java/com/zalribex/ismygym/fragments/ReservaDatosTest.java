/*
 * Runs the booking flow against the test gym server: abre goes through Reservas to a room and a
 * session, and each test then fills the form and checks the message, toast or request that
 * follows. The cases are a form with missing fields, a member who must give a code and a quantity,
 * an unknown member code, and a session whose last place another client takes before the app books
 * it.
 */
package com.zalribex.ismygym.fragments;

import static org.junit.Assert.assertEquals;

import com.zalribex.ismygym.AppTest;

import gymserver.GymServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The booking form's checks and the booking replies as the app handles them. */
public class ReservaDatosTest extends AppTest {

	/**
	 * The last argument is tapped like any text or view id, so it may also be a button such as
	 * btnNext.
	 */
	private void abre(String sala, String sesion) {
		host.start();
		host.tap("Reservas");
		host.tap(sala);
		host.tap(sesion);
	}

	@Test
	public void theDataFormNeedsEveryField() {
		abre("Sala de ciclo", "19:00 - 19:45");
		host.type("textNombre", "Ana");
		host.type("textEmail", "ana@example.com");
		host.tap("btnContinuar");
		assertEquals("Debe rellenar todos los campos", texto("textDescription"));
		// No request means the form stopped the booking before it reached the server.
		assertEquals(null, GymServer.lastRequest("horario", "reservar"));
	}

	@Test
	public void aMemberMustGiveACodeAndAQuantityWhereTheSessionAsksForIt() {
		abre("Sala polivalente", "20:00 - 21:00");
		host.tap("btnAction");
		host.tap("btnContinuar");
		assertEquals("Debe indicar su código de socio", texto("textDescription"));
		host.tap("Aceptar");
		host.type("textCodigoSocio", "SOCIO2");
		host.tap("btnContinuar");
		assertEquals("Debe seleccionar una cantidad", texto("textDescription"));
		host.tap("Aceptar");
		// Picks the quantity by its shown label, matched without regard to case; the request then
		// carries cantidad 2.
		host.pick("textCantidad", "2 entrada");
		host.tap("btnContinuar");
		assertEquals("Reserva realizada. Su código es R10001", texto("textDescription"));
		Map<String, List<String>> pedido = GymServer.lastRequest("horario", "reservar");
		// codigoReserva carries the member code typed, not the booking code R10001 that the app
		// shows.
		assertEquals(List.of("2", "1", "SOCIO2"), List.of(pedido.get("cantidad").get(0), pedido.get("esSocio").get(0), pedido.get("codigoReserva").get(0)));
	}

	@Test
	public void anUnknownMemberCodeIsRefused() {
		abre("Estudio", "18:00 - 19:00");
		host.type("textCodigoSocio", "NOSOY");
		host.tap("btnContinuar");
		host.tap("btnAction");
		assertEquals("El código de socio no es válido.", ShadowToast.getTextOfLatestToast());
		// The refused code stays in the field.
		assertEquals("NOSOY", texto("textCodigoSocio"));
	}

	@Test
	public void aSessionTakenMeanwhileIsRefusedAsFull() throws Exception {
		abre("Estudio", "btnNext");
		host.tap("10:30 - 11:30");
		// Someone else takes the last place of Tuesday's pilates
		long inicio = AHORA.plusDays(1).withHour(10).withMinute(30).atZone(ZoneId.systemDefault()).toEpochSecond();
		HttpURLConnection otro = (HttpURLConnection) new URL("http://demogym.gymapp.example/api-2-0/horario.php?action=reservar&web=demogym").openConnection();
		otro.setDoOutput(true);
		try (OutputStream out = otro.getOutputStream()) {
			out.write(("id=301&fecha=" + inicio + "&codigoReserva=SOCIO1&nombre=Eva&email=e%40x.es&telefono=1&cantidad=1&formaPago=loc&esSocio=1")
					.getBytes(StandardCharsets.UTF_8));
		}
		// Status 200 shows the other booking went through before the app tries its own.
		assertEquals(200, otro.getResponseCode());
		host.type("textCodigoSocio", "SOCIO2");
		host.tap("btnContinuar");
		host.tap("btnAction");
		assertEquals("La sesión está completa.", ShadowToast.getTextOfLatestToast());
	}
}
