// Stand-in for the gym's server, which can't be had here: a JDK HttpServer on 127.0.0.1:80 that
// reads the gyms' data files and answers the app's /api-2-0/<item>.php calls, images and payment page.
package gymserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Clock;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

public class GymServer {
	/** What tests may change on the running instance, also from another class loader (through JMX). */
	public interface Control {
		void reload();

		void useClock(Clock clock);

		Map<String, List<String>> last(String itemAction);
	}

	/** ":port" in the image URLs when not on port 80. */
	static String puertoUrl = "";
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static GymServer instance;

	private boolean remoto;
	private final Control control = new Control() {
		@Override
		public void reload() {
			carga();
		}

		@Override
		public void useClock(Clock c) {
			reloj(c);
		}

		@Override
		public Map<String, List<String>> last(String itemAction) {
			return ultima(itemAction);
		}
	};
	private Clock clock = Clock.systemDefaultZone();
	/** Server start (or last reset / clock change): the data's relative dates count from here. */
	private ZonedDateTime base;
	private final Map<String, Centro> centros = new LinkedHashMap<>();
	private final Map<String, Map<String, List<String>>> ultimas = new HashMap<>();

	/** Starts the server once per JVM (127.0.0.1, port 80 or -Dgymserver.port) and returns it. */
	public static synchronized GymServer start() {
		if (instance != null) {
			return instance;
		}
		System.setProperty("java.awt.headless", "true");
		GymServer g = new GymServer();
		g.carga();
		int port = Integer.getInteger("gymserver.port", 80);
		puertoUrl = port == 80 ? "" : ":" + port;
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		try {
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			http.createContext("/", g::handle);
			http.start();
			if (mbs.isRegistered(nombre())) {
				mbs.unregisterMBean(nombre());
			}
			mbs.registerMBean(new StandardMBean(g.control, Control.class), nombre());
			System.err.println("gymserver: listening on 127.0.0.1:" + port);
		} catch (Exception e) {
			g.remoto = mbs.isRegistered(nombre());
			System.err.println("gymserver: port " + port + " not available (" + e + ")"
					+ (g.remoto ? "; reset/setClock/lastRequest go to the instance that holds it" : "; carrying on without it"));
		}
		instance = g;
		return g;
	}

	private static ObjectName nombre() {
		try {
			return new ObjectName("gymserver:type=GymServer");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Control mando() {
		GymServer g = start();
		return g.remoto ? JMX.newMBeanProxy(ManagementFactory.getPlatformMBeanServer(), nombre(), Control.class) : g.control;
	}

	/** Reloads the data and forgets bookings and saved notice choices. */
	public static void reset() {
		mando().reload();
	}

	/** The clock behind "now" for every reply (default: system clock, default zone). */
	public static void setClock(Clock clock) {
		mando().useClock(clock);
	}

	/** Parameters (query and form) of the last item/action request, or null. */
	public static Map<String, List<String>> lastRequest(String item, String action) {
		return mando().last(item + "/" + action);
	}

	public static void main(String[] args) throws InterruptedException {
		start();
		Thread.currentThread().join();
	}

	private synchronized void carga() {
		Path dir = Path.of(System.getProperty("gymserver.data", "stubs/server/data"));
		Map<String, JsonObject> textos = new HashMap<>();
		for (Path p : ficheros(dir.resolve("textos"))) {
			textos.put(p.getFileName().toString().replace(".json", ""), leer(p));
		}
		List<Centro> l = new ArrayList<>();
		for (Path p : ficheros(dir.resolve("centros"))) {
			JsonObject o = leer(p);
			l.add(new Centro(p.getFileName().toString().replace(".json", ""), o, textos.get(Centro.s(o, "idioma"))));
		}
		l.sort(Comparator.comparingInt(c -> c.id));
		centros.clear();
		l.forEach(c -> centros.put(c.url, c));
		ultimas.clear();
		base = ZonedDateTime.now(clock);
	}

	private synchronized void reloj(Clock c) {
		clock = c;
		base = ZonedDateTime.now(clock);
	}

	private synchronized Map<String, List<String>> ultima(String itemAction) {
		return ultimas.get(itemAction);
	}

	private static List<Path> ficheros(Path dir) {
		List<Path> r = new ArrayList<>();
		try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.json")) {
			ds.forEach(r::add);
		} catch (IOException e) {
			throw new UncheckedIOException("gymserver: no data in " + dir.toAbsolutePath(), e);
		}
		return r;
	}

	private static JsonObject leer(Path p) {
		try {
			return JsonParser.parseString(Files.readString(p, UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---- HTTP

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=UTF-8";
		byte[] body;
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/") && path.endsWith(".png")) {
				body = png(path.substring(5));
				type = "image/png";
			} else if (path.matches("/api-2-0/\\w+\\.php")) {
				Map<String, List<String>> p = new LinkedHashMap<>();
				parse(ex.getRequestURI().getRawQuery(), p);
				if (ex.getRequestMethod().equals("POST")) {
					parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
				}
				String host = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Host"), "");
				String item = path.substring(9, path.length() - 4), action = first(p, "action", "");
				synchronized (this) {
					ultimas.put(item + "/" + action, p);
					Centro c = centros.get(first(p, "web", host.split("[.:]")[0]));
					if (item.equals("pago")) {
						type = "text/html; charset=UTF-8";
						body = (c == null ? "<html><body>?</body></html>" : c.pago(first(p, "codigos", ""))).getBytes(UTF_8);
					} else {
						body = GSON.toJson(responde(c, item + "/" + action, p)).getBytes(UTF_8);
					}
				}
			} else {
				status = 404;
				type = "text/plain";
				body = "not found".getBytes(UTF_8);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			type = "text/plain";
			body = e.toString().getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
	}

	private JsonObject responde(Centro c, String k, Map<String, List<String>> p) {
		ZonedDateTime ahora = ZonedDateTime.now(clock), desde = base.withZoneSameInstant(ahora.getZone());
		if (k.equals("centro/listado")) {
			return Json.list(centros(p).stream().map(Centro::centro).toList());
		}
		if (c == null) {
			boolean resultado = List.of("config/config", "config/lang", "notificacion/guardar", "horario/reservar").contains(k);
			return resultado ? Json.result(0, 1, "Centro desconocido", List.of()) : Json.list(List.of());
		}
		return switch (k) {
			case "config/config" -> c.config();
			case "config/lang" -> c.lang();
			case "notificacion/guardar" -> c.guardar(p);
			case "horario/reservar" -> c.reservar(p, ahora);
			case "notificacion/listado" -> Json.list(c.notificaciones(p, desde));
			case "tarifa/listado" -> Json.list(c.tarifas());
			case "actividad/listado" -> Json.list(c.actividades());
			case "actividad/ahora" -> Json.list(c.ahora(ahora));
			case "evento/listado" -> Json.list(c.eventos(desde, ahora));
			case "noticia/listado" -> Json.list(c.noticias(desde, ahora));
			case "horario/horarios" -> Json.list(c.horarios());
			case "horario/reservas" -> Json.list(c.reservas(ahora));
			case "horario/generaHorario" -> Json.list(c.genera(p));
			default -> Json.result(0, 1, "?", List.of());
		};
	}

	/** All centres; nearest first when a position other than 0,0 is given. */
	private List<Centro> centros(Map<String, List<String>> p) {
		List<Centro> l = new ArrayList<>(centros.values());
		double lat = decimal(first(p, "latitud", "0")), lon = decimal(first(p, "longitud", "0"));
		if (lat != 0 || lon != 0) {
			l.sort(Comparator.comparingDouble(c -> {
				JsonObject o = c.d.getAsJsonObject("centro");
				return Math.hypot(decimal(Centro.s(o, "latitud")) - lat, decimal(Centro.s(o, "longitud")) - lon);
			}));
		}
		return l;
	}

	/** A placeholder picture: 120x80, one colour from the name. */
	static byte[] png(String name) {
		int[] px = new int[120 * 80];
		Arrays.fill(px, java.awt.Color.HSBtoRGB((name.replace("_mini", "").hashCode() & 0xfff) / 4096f, 0.5f, 0.85f));
		BufferedImage im = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
		im.setRGB(0, 0, 120, 80, px, 0, 120);
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		try {
			ImageIO.write(im, "png", o);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return o.toByteArray();
	}

	// ---- parameters

	/** Query or form text: repeated keys kept in order, empty pairs ("&&", trailing "&") skipped. */
	static void parse(String raw, Map<String, List<String>> p) {
		for (String par : raw == null ? new String[0] : raw.split("&")) {
			if (!par.isEmpty()) {
				int i = par.indexOf('=');
				p.computeIfAbsent(dec(i < 0 ? par : par.substring(0, i)), x -> new ArrayList<>()).add(i < 0 ? "" : dec(par.substring(i + 1)));
			}
		}
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	static String first(Map<String, List<String>> p, String k, String def) {
		List<String> l = p.get(k);
		return l == null || l.isEmpty() ? def : l.get(0);
	}

	/** Every value of k[] and k. */
	static List<String> all(Map<String, List<String>> p, String k) {
		List<String> r = new ArrayList<>(p.getOrDefault(k + "[]", List.of()));
		r.addAll(p.getOrDefault(k, List.of()));
		return r;
	}

	static int entero(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double decimal(String s) {
		try {
			return Double.parseDouble(s.trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
