/*
 * Tests RemoteVO's parsing of wrapped JSON replies, and Result's success and error callbacks,
 * against a local HttpServer. The server answers every request with the body in respuesta and the
 * status in estado. The test class is the callback for both request types, and each callback
 * stores the object it gets in a field that the tests compare. In the reply format, "@a" holds
 * attributes such as the class or the value type, and "@v" holds the value. host.settle after each
 * request lets the callbacks run before the asserts.
 */
package com.zalribex.ismygym.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalribex.ismygym.AppTest;
import com.zalribex.ismygym.dto.ActividadHorario;
import com.zalribex.ismygym.dto.Horario;
import com.zalribex.ismygym.dto.Result;
import com.zalribex.ismygym.dto.Tarifa;
import com.zalribex.ismygym.interfaces.RemoteVOResponseInterface;
import com.zalribex.ismygym.interfaces.ResultResponseInterface;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** RemoteVO's reading of the server's replies, and Result's success and error paths. */
public class RemoteVOTest extends AppTest implements RemoteVOResponseInterface, ResultResponseInterface {

	private HttpServer servidor;
	private String respuesta;
	/**
	 * Status for the next reply; 200 unless a test changes it.
	 */
	private int estado = 200;
	/**
	 * Counts errorCargaDatos calls, so a test can tell one error callback from several.
	 */
	private int fallos;
	private RemoteVO terminada;
	private RemoteVO fallida;
	private Result resultado;
	private Result resultadoFallido;

	@Before
	public void respondedor() throws Exception {
		// Port 0 lets the system pick a free port, which url reads back from the server's address.
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", ex -> {
			byte[] cuerpo = respuesta.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			// A length of -1 tells HttpServer the reply has no body, which is how the empty reply
			// is sent.
			ex.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
			ex.getResponseBody().write(cuerpo);
			ex.close();
		});
		servidor.start();
		app().setCurrentPackage("com.zalribex.ismygym");
	}

	@After
	public void para() {
		servidor.stop(0);
	}

	private String url() {
		return "http://127.0.0.1:" + servidor.getAddress().getPort() + "/x.php";
	}

	private RemoteVO carga(String json) {
		respuesta = json;
		RemoteVO peticion = new RemoteVO();
		peticion.loadRemoteUrlGet(url(), "", this);
		host.settle();
		return peticion;
	}

	private static String obj(String clase, String campos) {
		return "{\"@a\":{\"class\":\"" + clase + "\"},\"@v\":{" + campos + "}}";
	}

	@Test
	public void readsAListOfObjectsWithTheirFields() {
		// Snake_case keys land on camelCase fields, such as id_tarifa on idTarifa. The int type
		// turns "3" into the Integer 3, and the second tarifa sets only categoria.
		RemoteVO p = carga("{\"@a\":{\"type\":\"array\"},\"elementos\":{\"@v\":["
				+ obj("tarifa", "\"id_tarifa\":{\"@a\":{\"type\":\"int\"},\"@v\":\"3\"},\"categoria\":{\"@v\":\"Adulto\"},\"franja_horaria\":{\"@v\":\"Mañanas\"}") + ","
				+ obj("tarifa", "\"categoria\":{\"@v\":\"Joven\"}") + "]}}");
		assertEquals(p, terminada);
		assertEquals(2, p.getListado().size());
		Tarifa t = (Tarifa) p.getListado().get(0);
		assertEquals(Integer.valueOf(3), t.idTarifa);
		assertEquals("Adulto", t.categoria);
		assertEquals("Mañanas", t.franjaHoraria);
		assertEquals("Joven", ((Tarifa) p.getListado().get(1)).categoria);
	}

	@Test
	public void readsNestedObjectsAndEveryValueType() {
		// In the first session, "doce" cannot be read as an int and comes back as 0, and the int 8
		// fills the float precio as 8.0. The dt value ending in "UTC" gives a date, while
		// "14/12/2026" in the second session gives null.
		RemoteVO p = carga("{\"@a\":{\"type\":\"array\"},\"elementos\":{\"@v\":[" + obj("horario",
				"\"sala\":" + obj("sala", "\"nombre\":{\"@v\":\"Sala 1\"}")
				+ ",\"dia0\":{\"@a\":{\"type\":\"array\"},\"@v\":[" + obj("actividad_horario",
						"\"hora_desde\":{\"@v\":\"09:00\"},\"capacidad\":{\"@a\":{\"type\":\"int\"},\"@v\":\"12\"},"
						+ "\"ocupadas\":{\"@a\":{\"type\":\"int\"},\"@v\":\"doce\"},"
						+ "\"precio\":{\"@a\":{\"type\":\"int\"},\"@v\":\"8\"},"
						+ "\"disponible\":{\"@a\":{\"type\":\"bool\"},\"@v\":\"true\"},"
						+ "\"cantidad_seleccionable\":{\"@a\":{\"type\":\"bool\"},\"@v\":\"false\"},"
						+ "\"fecha\":{\"@a\":{\"type\":\"dt\"},\"@v\":\"2026-12-14 09:00:00 UTC\"}") + ","
						+ obj("actividad_horario", "\"fecha\":{\"@a\":{\"type\":\"dt\"},\"@v\":\"14/12/2026\"}") + "]}") + ","
				// an object value may also come wrapped in a type obj
				+ obj("horario", "\"sala\":{\"@a\":{\"type\":\"obj\"},\"@v\":" + obj("sala", "\"nombre\":{\"@v\":\"Sala 2\"}") + "}") + "]}}");
		Horario h = (Horario) p.getListado().get(0);
		assertEquals("Sala 1", h.sala.nombre);
		assertEquals(2, h.dia0.size());
		ActividadHorario ah = h.dia0.get(0);
		assertEquals("09:00", ah.horaDesde);
		assertEquals(Integer.valueOf(12), ah.capacidad);
		assertEquals(Integer.valueOf(0), ah.ocupadas);
		assertEquals(8f, ah.precio, 0f);
		assertTrue(ah.disponible);
		assertFalse(ah.cantidadSeleccionable);
		// Read in UTC so the check holds in any default zone; Calendar months count from 0, so 11
		// is December.
		Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		c.setTime(ah.fecha);
		assertEquals(Arrays.asList(2026, 11, 14, 9), Arrays.asList(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY)));
		assertNull(h.dia0.get(1).fecha);
		assertEquals("Sala 2", ((Horario) p.getListado().get(1)).sala.nombre);
	}

	@Test
	public void brokenOrEmptyRepliesReachErrorCargaDatos() {
		RemoteVO p = carga("<html>Error</html>");
		assertEquals(p, fallida);
		assertNull(terminada);
		// Cleared so the next assert proves a new error callback rather than the earlier one.
		fallida = null;
		p = carga("");
		assertEquals(p, fallida);
		assertEquals("", p.getRespuesta());
		// An error status is told once
		fallos = 0;
		estado = 500;
		// A valid body with status 500 still goes to errorCargaDatos, and fallos shows it is
		// called once.
		p = carga("{}");
		assertEquals(p, fallida);
		assertEquals(1, fallos);
	}

	@Test
	public void resultGivesTheOneParsedResultOrAnError() {
		// A result object with res, info and a response_data array of plain values, which arrive
		// as a list of strings.
		respuesta = "{\"result\":" + obj("result", "\"res\":{\"@a\":{\"type\":\"int\"},\"@v\":\"1\"},\"info\":{\"@v\":\"ok\"},"
				+ "\"response_data\":{\"@a\":{\"type\":\"array\"},\"@v\":[{\"@v\":\"R7\"},{\"@v\":\"R8\"}]}") + "}";
		Result peticion = pide();
		host.settle();
		assertEquals(1, resultado.res);
		assertEquals("ok", resultado.info);
		assertEquals(Arrays.asList("R7", "R8"), resultado.responseData);
		assertNull(resultadoFallido);

		// A list reply with no result object goes to errorCargaResult with res set to -1.
		respuesta = "{\"@a\":{\"type\":\"array\"},\"elementos\":{\"@v\":[]}}";
		Result vacia = pide();
		assertEquals(vacia, resultadoFallido);
		assertEquals(-1, resultadoFallido.res);

		resultadoFallido = null;
		respuesta = "roto";
		Result rota = pide();
		assertEquals(rota, resultadoFallido);
	}

	/** A Result request answered by the test's responder (the same path loadResultRequestGet takes). */
	private Result pide() {
		Result peticion = new Result();
		// The Result is its own RemoteVO callback and reports to elemento, here the test, through
		// finCargaResult or errorCargaResult.
		peticion.elemento = this;
		peticion.loadRemoteUrlGet(url(), "", peticion);
		host.settle();
		return peticion;
	}

	@Override
	public void finCargaDatos(RemoteVO respuesta) {
		terminada = respuesta;
	}

	@Override
	public void errorCargaDatos(RemoteVO respuesta) {
		fallida = respuesta;
		fallos++;
	}

	@Override
	public void finCargaResult(Result respuesta) {
		resultado = respuesta;
	}

	@Override
	public void errorCargaResult(Result respuesta) {
		resultadoFallido = respuesta;
	}
}
