// Stand-in for the gym's server, which can't be had here: one centre's data (from its data file)
// and its state since start (bookings, notice choices); every reply is computed from both.
package gymserver;

import static gymserver.GymServer.all;
import static gymserver.GymServer.first;
import static gymserver.Json.array;
import static gymserver.Json.bool;
import static gymserver.Json.dt;
import static gymserver.Json.num;
import static gymserver.Json.obj;
import static gymserver.Json.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Centro {
	static final String[] TIPOS = {"horarios", "noticias", "eventos", "promociones"};
	static final Comparator<Sesion> ORDEN = Comparator.comparingInt(Sesion::dia).thenComparing(Sesion::desde);

	final String url, idioma;
	final int id;
	final JsonObject d, textos;
	final List<Sesion> sesiones = new ArrayList<>();
	/** "idActividadHorario@epochSecond" -> places booked since start. */
	final Map<String, Integer> ocupadas = new HashMap<>();
	/** booking code -> booking. */
	final Map<String, Reserva> reservas = new LinkedHashMap<>();
	/** push token or device uuid -> choice for TIPOS. */
	final Map<String, boolean[]> avisos = new HashMap<>();
	int contador;

	/** One weekly session: entry s of the data's "sesiones" on one day (0 = Monday). */
	record Sesion(int id, JsonObject act, int sala, int dia, LocalTime desde, LocalTime hasta, JsonObject s) {
		/** A booking setting: the session's own, else its activity's. */
		String get(String k) {
			JsonObject o = s.has(k) ? s : act;
			return o.has(k) ? o.get(k).getAsString() : "";
		}

		Integer capacidad() {
			return s.has("capacidad") ? s.get("capacidad").getAsInt() : null;
		}

		int minutos() {
			return (int) Duration.between(desde, hasta).toMinutes();
		}

		/** M morning (before 14:00), T afternoon (14:00-20:00), N night (from 20:00). */
		String franja() {
			return desde.getHour() < 14 ? "M" : desde.getHour() < 20 ? "T" : "N";
		}
	}

	record Reserva(String codigo, Sesion s, ZonedDateTime fecha, int cantidad, int importe, String forma) {
	}

	Centro(String url, JsonObject d, JsonObject textos) {
		this.url = url;
		this.d = d;
		this.textos = textos;
		id = d.get("id").getAsInt();
		idioma = s(d, "idioma");
		contador = id * 10000;
		Map<Integer, JsonObject> acts = new HashMap<>();
		for (JsonObject a : lista("actividades")) {
			acts.put(a.get("id_actividad").getAsInt(), a);
		}
		for (JsonObject s : lista("sesiones")) {
			String[] h = s.get("h").getAsString().split("-");
			for (JsonElement dia : s.getAsJsonArray("dias")) {
				int n = dia.getAsInt();
				sesiones.add(new Sesion(s.get("id").getAsInt() * 10 + n, acts.get(s.get("act").getAsInt()),
						s.get("sala").getAsInt(), n, LocalTime.parse(h[0]), LocalTime.parse(h[1]), s));
			}
		}
		sesiones.sort(Comparator.comparing(Sesion::desde));
	}

	static String s(JsonObject o, String k) {
		return o != null && o.has(k) ? o.get(k).getAsString() : "";
	}

	List<JsonObject> lista(String k) {
		List<JsonObject> r = new ArrayList<>();
		if (d.has(k)) {
			d.getAsJsonArray(k).forEach(e -> r.add(e.getAsJsonObject()));
		}
		return r;
	}

	/** This server's own message in the centre's language. */
	String msg(String k, Object... args) {
		String m = s(textos == null ? null : textos.getAsJsonObject("_servidor"), k);
		return m.isEmpty() ? k : String.format(m, args);
	}

	String img(String name) {
		return "http://" + url + ".gymapp.example" + GymServer.puertoUrl + "/img/" + name + ".png";
	}

	JsonObject conCentro(JsonObject f) {
		f.add("id_centro", num(id));
		return f;
	}

	// ---- centre, config, texts, notice choices

	JsonObject centro() {
		JsonObject f = conCentro(Json.fields(d.getAsJsonObject("centro")));
		f.add("url_centro", str(url));
		return obj("centro", f);
	}

	JsonObject config() {
		JsonArray b = d.has("banner") ? d.getAsJsonArray("banner") : new JsonArray();
		List<String> r = new ArrayList<>();
		r.add(b.size() > 0 ? img(b.get(0).getAsString()) : "");
		r.add(b.size() > 1 ? b.get(1).getAsString() : "");
		r.add(b.size() > 2 ? b.get(2).getAsString() : "");
		r.add(s(d, "horas"));
		r.add(s(d, "error"));
		// bookings, activities, what's next, schedules, my schedule
		for (int i = 0; i < 5; i++) {
			r.add(String.valueOf(d.has("flags") && d.getAsJsonArray("flags").get(i).getAsBoolean()));
		}
		r.add(idioma);
		return Json.result(1, 0, "", r);
	}

	JsonObject lang() {
		if (textos == null) {
			return Json.result(0, 1, "", List.of());
		}
		JsonObject t = textos.deepCopy();
		textos.keySet().stream().filter(k -> k.startsWith("_")).forEach(t::remove);
		return Json.result(1, 0, "", List.of(t.toString()));
	}

	JsonObject guardar(Map<String, List<String>> p) {
		String nt = first(p, "nt", ""), uuid = first(p, "uuid", "");
		boolean[] f = avisos.getOrDefault(nt, avisos.getOrDefault(uuid, new boolean[] {true, true, true, true})).clone();
		List<String> r = new ArrayList<>();
		for (int i = 0; i < TIPOS.length; i++) {
			String v = first(p, TIPOS[i], null);
			if (v != null) {
				f[i] = v.equals("1");
			}
			r.add(f[i] ? "1" : "0");
		}
		for (String k : new String[] {nt, uuid}) {
			if (!k.isEmpty()) {
				avisos.put(k, f);
			}
		}
		return Json.result(1, 0, msg("guardado"), r);
	}

	// ---- lists

	/** Notices, newest first, less the kinds this device (uuid, or nt) switched off. */
	List<JsonObject> notificaciones(Map<String, List<String>> p, ZonedDateTime base) {
		boolean[] f = avisos.getOrDefault(first(p, "uuid", ""), avisos.get(first(p, "nt", "")));
		List<JsonObject> r = new ArrayList<>();
		List<JsonObject> l = lista("avisos");
		l.sort(Comparator.comparingInt((JsonObject a) -> a.get("minutos").getAsInt()).reversed());
		for (JsonObject a : l) {
			int t = List.of(TIPOS).indexOf(s(a, "tipo"));
			if (f == null || t < 0 || f[t]) {
				JsonObject o = conCentro(Json.fields(a, "minutos"));
				o.add("fecha_publicacion", dt(base.plusMinutes(a.get("minutos").getAsInt())));
				r.add(obj("notificacion_historico", o));
			}
		}
		return r;
	}

	List<JsonObject> tarifas() {
		return lista("tarifas").stream().map(t -> obj("tarifa", conCentro(Json.fields(t)))).toList();
	}

	JsonObject actividad(JsonObject a) {
		JsonObject f = conCentro(Json.fields(a, "img"));
		f.add("url_imagen", str(img(s(a, "img"))));
		f.add("url_imagen_mini", str(img(s(a, "img") + "_mini")));
		return f;
	}

	List<JsonObject> actividades() {
		return lista("actividades").stream().map(a -> obj("actividad", actividad(a))).toList();
	}

	/** News published up to now (base + "dias" days), newest first. */
	List<JsonObject> noticias(ZonedDateTime base, ZonedDateTime ahora) {
		List<JsonObject> l = lista("noticias");
		l.sort(Comparator.comparingInt((JsonObject n) -> n.get("dias").getAsInt()).reversed());
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject n : l) {
			ZonedDateTime f = base.plusDays(n.get("dias").getAsInt());
			if (!f.isAfter(ahora)) {
				JsonObject o = conCentro(Json.fields(n, "img", "dias"));
				o.add("fecha_publicacion", dt(f));
				o.add("imagen", str(img(s(n, "img"))));
				o.add("url_imagen", str(img(s(n, "img"))));
				o.add("url_imagen_mini", str(img(s(n, "img") + "_mini")));
				r.add(obj("noticia", o));
			}
		}
		return r;
	}

	/** Events from today on (base day + "dias" at "hora"), soonest first. */
	List<JsonObject> eventos(ZonedDateTime base, ZonedDateTime ahora) {
		List<JsonObject> l = lista("eventos");
		l.sort(Comparator.comparingInt((JsonObject n) -> n.get("dias").getAsInt()));
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject e : l) {
			ZonedDateTime f = base.toLocalDate().plusDays(e.get("dias").getAsInt()).atTime(LocalTime.parse(s(e, "hora"))).atZone(base.getZone());
			if (!f.toLocalDate().isBefore(ahora.toLocalDate())) {
				JsonObject o = conCentro(Json.fields(e, "img", "dias", "hora"));
				o.add("fecha", dt(f));
				o.add("fecha_dia", str(f.format(DateTimeFormatter.ofPattern("dd"))));
				o.add("fecha_mes", str(f.format(DateTimeFormatter.ofPattern("MMM", Locale.forLanguageTag(idioma))).replace(".", "").toLowerCase()));
				o.add("url_imagen", str(img(s(e, "img"))));
				o.add("url_imagen_mini", str(img(s(e, "img") + "_mini")));
				r.add(obj("evento", o));
			}
		}
		return r;
	}

	// ---- timetable

	JsonObject sesion(Sesion s) {
		JsonObject f = new JsonObject();
		f.add("id_actividad_horario", num(s.id));
		f.add("id_actividad", num(s.act.get("id_actividad").getAsInt()));
		f.add("id_sala", num(s.sala));
		f.add("dia_semana", num(s.dia));
		f.add("hora_desde", str(s.desde.toString()));
		f.add("hora_hasta", str(s.hasta.toString()));
		f.add("nombre_actividad", str(s(s.act, "titulo")));
		f.add("pago_reserva", str(s.get("pago_reserva")));
		f.add("socio_requerido", str(s.get("socio_requerido")));
		f.add("cantidad_seleccionable", bool(Boolean.parseBoolean(s.get("cantidad_seleccionable"))));
		f.add("nombre_item", str(s.get("nombre_item")));
		return f;
	}

	List<Sesion> del(int sala, int dia, boolean reservables) {
		return sesiones.stream().filter(s -> s.sala == sala && s.dia == dia && (!reservables || s.capacidad() != null)).toList();
	}

	JsonObject horario(JsonObject sala) {
		JsonObject h = new JsonObject();
		if (sala.has("nombre")) {
			h.add("sala", obj("sala", conCentro(Json.fields(sala))));
		}
		return h;
	}

	/** One horario per room, dia0..dia6 = Monday..Sunday. */
	List<JsonObject> horarios() {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject sala : lista("salas")) {
			JsonObject h = horario(sala);
			for (int dia = 0; dia < 7; dia++) {
				h.add("dia" + dia, array(del(sala.get("id_sala").getAsInt(), dia, false).stream().map(s -> obj("actividad_horario", sesion(s))).toList()));
			}
			r.add(obj("horario", h));
		}
		return r;
	}

	int ocupadas(Sesion s, ZonedDateTime f) {
		return (s.s.has("ocupadas") ? s.s.get("ocupadas").getAsInt() : 0) + ocupadas.getOrDefault(s.id + "@" + f.toEpochSecond(), 0);
	}

	/** The session's date on day k (0..13) from this week's Monday. */
	static ZonedDateTime fecha(Sesion s, ZonedDateTime ahora, int k) {
		LocalDate lunes = ahora.toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
		return lunes.plusDays(k).atTime(s.desde).atZone(ahora.getZone());
	}

	/** One horario per room with bookable sessions, dia0..dia13 = this week and the next. */
	List<JsonObject> reservas(ZonedDateTime ahora) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject sala : lista("salas")) {
			int id = sala.get("id_sala").getAsInt();
			JsonObject h = horario(sala);
			boolean alguna = false;
			for (int k = 0; k < 14; k++) {
				List<JsonObject> l = new ArrayList<>();
				for (Sesion s : del(id, k % 7, true)) {
					ZonedDateTime f = fecha(s, ahora, k);
					int cap = s.capacidad(), ocu = ocupadas(s, f);
					JsonObject o = sesion(s);
					o.add("fecha", dt(f));
					o.add("disponible", bool(f.isAfter(ahora) && ocu < cap));
					o.add("precio", num(s.s.has("precio") ? s.s.get("precio").getAsInt() : 0));
					o.add("capacidad", num(cap));
					o.add("ocupadas", num(ocu));
					l.add(obj("actividad_horario", o));
				}
				alguna |= !l.isEmpty();
				h.add("dia" + k, array(l));
			}
			if (alguna) {
				r.add(obj("horario", h));
			}
		}
		return r;
	}

	JsonObject reservar(Map<String, List<String>> p, ZonedDateTime ahora) {
		String id = first(p, "id", ""), seg = first(p, "fecha", ""), forma = first(p, "formaPago", "");
		String codigo = first(p, "codigoReserva", "").trim();
		Sesion s = null;
		ZonedDateTime f = null;
		for (Sesion x : sesiones) {
			for (int k = x.dia; k < 14 && f == null && x.capacidad() != null && id.equals("" + x.id); k += 7) {
				if (seg.equals("" + fecha(x, ahora, k).toEpochSecond())) {
					s = x;
					f = fecha(x, ahora, k);
				}
			}
		}
		if (f == null) {
			return Json.result(0, 1, msg("desconocida"), List.of());
		}
		if (!f.isAfter(ahora)) {
			return Json.result(0, 2, msg("pasada"), List.of());
		}
		int cantidad = Math.max(1, GymServer.entero(first(p, "cantidad", "1")));
		int libres = s.capacidad() - ocupadas(s, f);
		if (cantidad > libres) {
			return Json.result(0, 3, libres <= 0 ? msg("completa") : msg("plazas", libres), List.of());
		}
		boolean socio = s.get("socio_requerido").equals("requerido") || first(p, "esSocio", "0").equals("1");
		List<String> socios = new ArrayList<>();
		if (d.has("socios")) {
			d.getAsJsonArray("socios").forEach(e -> socios.add(e.getAsString().toUpperCase()));
		}
		if (socio && !socios.contains(codigo.toUpperCase())) {
			return Json.result(0, 4, msg(codigo.isEmpty() ? "socio_falta" : "socio_mal"), List.of());
		}
		String pago = s.get("pago_reserva");
		if (!forma.isEmpty() && !pago.equals(forma) && !(pago.equals("locpaypal") && (forma.equals("loc") || forma.equals("paypal")))) {
			return Json.result(0, 5, msg("forma_pago"), List.of());
		}
		ocupadas.merge(s.id + "@" + f.toEpochSecond(), cantidad, Integer::sum);
		String c = "R" + (++contador);
		int precio = s.s.has("precio") ? s.s.get("precio").getAsInt() : 0;
		reservas.put(c, new Reserva(c, s, f, cantidad, precio * cantidad, forma));
		return Json.result(1, 0, msg("reservada", c), List.of(c));
	}

	/** The activities with a session today from now on, with the next one's time, by time. */
	List<JsonObject> ahora(ZonedDateTime ahora) {
		int hoy = ahora.getDayOfWeek().getValue() - 1;
		LocalTime t = ahora.toLocalTime().truncatedTo(ChronoUnit.MINUTES);
		Map<Integer, Sesion> prox = new LinkedHashMap<>();
		for (Sesion s : sesiones) {
			if (s.dia == hoy && !s.desde.isBefore(t)) {
				prox.putIfAbsent(s.act.get("id_actividad").getAsInt(), s);
			}
		}
		return prox.values().stream().map(s -> {
			JsonObject f = actividad(s.act);
			f.add("proxima_sesion", str(s.desde.toString()));
			return obj("actividad", f);
		}).toList();
	}

	/**
	 * A proposed week: whole sessions of the chosen activities, days and slots, adding up to at
	 * most t hours, without overlaps. Each start offset in the candidate list gives one pick; the
	 * distinct picks are the attempts (i), in turn.
	 */
	List<JsonObject> genera(Map<String, List<String>> p) {
		List<String> a = all(p, "a"), dias = all(p, "d"), h = all(p, "h");
		int t = GymServer.entero(first(p, "t", "0")) * 60;
		List<Sesion> cand = sesiones.stream().filter(s -> (a.isEmpty() || a.contains(s(s.act, "id_actividad")))
				&& (dias.isEmpty() || dias.contains("" + s.dia)) && (h.isEmpty() || h.contains(s.franja()))).sorted(ORDEN).toList();
		List<List<Sesion>> picks = new ArrayList<>();
		for (int k = 0; k < cand.size(); k++) {
			List<Sesion> el = new ArrayList<>();
			int total = 0;
			for (int j = 0; j < cand.size(); j++) {
				Sesion s = cand.get((k + j) % cand.size());
				if (total + s.minutos() <= t && el.stream().noneMatch(o -> o.dia == s.dia && o.desde.isBefore(s.hasta) && s.desde.isBefore(o.hasta))) {
					el.add(s);
					total += s.minutos();
				}
			}
			el.sort(ORDEN);
			if (!el.isEmpty() && !picks.contains(el)) {
				picks.add(el);
			}
		}
		if (picks.isEmpty()) {
			return List.of();
		}
		List<Sesion> el = picks.get(Math.floorMod(GymServer.entero(first(p, "i", "0")), picks.size()));
		JsonObject r = new JsonObject();
		for (int dia = 0; dia < 7; dia++) {
			final int n = dia;
			r.add("dia" + dia, array(el.stream().filter(s -> s.dia == n).map(s -> obj("actividad_horario", sesion(s))).toList()));
		}
		return List.of(obj("horario", r));
	}

	// ---- payment page (billing stand-in: nothing is ever paid)

	String pago(String codigos) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
				.append(msg("pago_titulo")).append("</title></head><body style=\"font-family:sans-serif\"><h2>")
				.append(GymServer.esc(s(d.getAsJsonObject("centro"), "nombre"))).append("</h2><h3>").append(msg("pago_titulo")).append("</h3><table border=\"1\" cellpadding=\"4\">");
		int total = 0;
		for (String c : codigos.split("[,;\\s]+")) {
			Reserva r = reservas.get(c);
			if (r != null) {
				total += r.importe;
				b.append("<tr><td>").append(c).append("</td><td>").append(GymServer.esc(s(r.s.act, "titulo"))).append("</td><td>")
						.append(r.fecha.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"))).append("</td><td>").append(r.cantidad).append(" x ")
						.append(GymServer.esc(r.s.get("nombre_item"))).append("</td><td>").append(r.importe).append(" &euro;</td><td>")
						.append(msg("pago_pendiente")).append("</td></tr>");
			} else if (!c.isEmpty()) {
				b.append("<tr><td>").append(GymServer.esc(c)).append("</td><td colspan=\"5\">").append(msg("pago_desconocida")).append("</td></tr>");
			}
		}
		return b.append("</table><p><b>Total: ").append(total).append(" &euro;</b></p><p>").append(msg("pago_aviso")).append("</p></body></html>").toString();
	}
}
