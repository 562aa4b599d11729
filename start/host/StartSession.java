/*
 * The app's start: Robolectric hosts the app (its real manifest, resources and classes) and
 * a user operates it line by line from standard input. See the README for the commands.
 */
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Robolectric runner hosts the app, and the qualifiers set the simulated screen to 360 by 640
 * dp for the whole session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartSession {

	/**
	 * Runs the single test through JUnitCore so the session starts as a plain program. The exit
	 * code is 0 only when that run succeeds, and 1 when the test fails, for example when Host
	 * cannot be built or standard input throws.
	 */
	public static void main(String[] args) {
		System.exit(new JUnitCore().run(StartSession.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void session() throws Exception {
		Host host = new Host();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		System.out.println("Commands: pref <key> <value> | start | show | tap <text or id> | type <id> <text> | pick <id> <text>"
				+ " | back | rotate | offline | online | push <message> [tipo] | background | foreground | notification | quit");
		// Counts screenshots so each show writes a new numbered file. It is incremented before
		// use, so the first picture is 1.png.
		int pantalla = 0;
		// The app starts lazily, on the first command other than quit, pref, offline or online, so
		// preferences and network state given before it take effect before start.
		boolean arrancada = false;
		String linea;
		while ((linea = in.readLine()) != null) {
			linea = linea.trim();
			if (linea.isEmpty() || linea.startsWith("#")) {
				continue;
			}
			System.out.println("> " + linea);
			// Splits only at the first run of whitespace. For example, "type name John Smith"
			// gives command "type" and rest "name John Smith".
			String[] p = linea.split("\\s+", 2);
			String resto = p.length > 1 ? p[1] : "";
			try {
				if (p[0].equals("quit")) {
					break;
				} else if (p[0].equals("pref")) {
					String[] kv = resto.split("\\s+", 2);
					host.pref(kv[0], kv.length > 1 ? kv[1] : "");
					continue;
				} else if (p[0].equals("offline") || p[0].equals("online")) {
					host.online(p[0].equals("online"));
					continue;
				}
				// A first "start" only triggers this lazy start and is then consumed, while a
				// later "start" calls host.start again.
				if (!arrancada) {
					host.start();
					arrancada = true;
					if (p[0].equals("start")) {
						continue;
					}
				}
				switch (p[0]) {
				case "start":
					host.start();
					break;
				case "show":
					System.out.print(host.show());
					File png = new File("target/screens/" + (++pantalla) + ".png");
					host.screenshot(png);
					System.out.println("  (picture: " + png.getPath() + ")");
					break;
				case "tap":
					host.tap(resto);
					break;
				case "type": {
					String[] it = resto.split("\\s+", 2);
					host.type(it[0], it.length > 1 ? it[1] : "");
					break;
				}
				case "pick": {
					String[] it = resto.split("\\s+", 2);
					host.pick(it[0], it.length > 1 ? it[1] : "");
					break;
				}
				case "back":
					host.back();
					break;
				case "rotate":
					host.rotate();
					break;
				case "push": {
					// push "message with spaces" [tipo], or push message
					String mensaje = resto;
					String tipo = null;
					// For push "Class moved" horarios, the message is Class moved and the kind is
					// horarios. Without a leading quote, as in push hello world, the whole rest is
					// the message and the kind is null. A lone leading quote has lastIndexOf 0, so
					// the text is kept whole.
					if (resto.startsWith("\"") && resto.lastIndexOf('"') > 0) {
						mensaje = resto.substring(1, resto.lastIndexOf('"'));
						tipo = resto.substring(resto.lastIndexOf('"') + 1).trim();
					}
					host.push(mensaje, tipo == null || tipo.isEmpty() ? null : tipo);
					break;
				}
				case "background":
					host.background();
					break;
				case "foreground":
					host.foreground();
					break;
				case "notification":
					host.openNotification();
					break;
				default:
					System.out.println("Unknown command: " + p[0]);
				}
			} catch (Throwable t) {
				System.out.println("!! " + t);
				t.printStackTrace(System.out);
			}
		}
	}
}
