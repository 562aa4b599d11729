/*
 * Checks the news, events and alerts tabs and the push notices, reading the screens through the
 * host and the requests through GymServer.lastRequest. The alerts test moves the last sync a day
 * back on the real clock, so which alerts count as new depends on when they were published. The
 * push test compares the app in front with the app in the background.
 */
package com.zalribex.ismygym.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;
import com.zalribex.ismygym.AppTest;
import com.zalribex.ismygym.partials.RowAlert;
import com.zalribex.worldfitcarballo.R;

import gymserver.GymServer;

import java.time.Clock;
import java.util.List;

import org.junit.Test;

/** News, events, alerts and push notices. */
public class InfoJobsTest extends AppTest {

	@Test
	public void newsListAndDetail() {
		host.start();
		host.tap("btnNews");
		assertTrue(muestra("HORARIO DE VERANO") && muestra("Renovamos las 30 bicicletas de ciclo indoor."));
		host.tap("BICICLETAS NUEVAS EN LA SALA DE CICLO");
		assertTrue(texto("textDetail").startsWith("Las nuevas bicicletas tienen pantalla"));
	}

	@Test
	public void eventsListWithTheirDayAndDetailWithContacts() {
		host.start();
		host.tap("btnEvents");
		// The event's day and short month name are shown separately on the list row.
		assertEquals("17", texto("textDay"));
		assertEquals("DIC", texto("textMonth"));
		host.tap("JORNADA DE PUERTAS ABIERTAS");
		assertEquals("Jornada de puertas abiertas", texto("textSubtitle"));
		// The detail appends the contact email, the more-info address and the phone, each under
		// its label and separated by blank lines.
		assertTrue(texto("textDescription").endsWith("\n\nEmail contacto:\ninfo@demogym.example\n\nMás información:\n"
				+ "http://demogym.gymapp.example/puertas-abiertas\n\nTeléfono contacto:\n981 000 111"));
	}

	@Test
	public void alertsMarkWhatIsNewAndTheBadgeCountsIt() {
		GymServer.setClock(Clock.systemDefaultZone());
		// 86400000 ms is one day, so alerts published in the last 24 hours count as new.
		host.pref("fechaUltimaSincroNotificaciones", String.valueOf(System.currentTimeMillis() - 86400000L));
		host.start();
		// ParentActivity.checkNotifications sets the badge on resume and hides it when the count
		// is zero.
		assertEquals("2", texto("textNuevasNotificaciones"));
		host.tap("btnAlerts");
		assertTrue(muestra("Desde el lunes el ciclo indoor de la noche empieza a las 22:00."));
		// Both stay marked while the server's list comes in; the badge now counts only the one
		// published after this moment
		assertEquals(View.VISIBLE, marca("Nuevas bicicletas en la sala de ciclo: ¡ven a probarlas!"));
		assertEquals(View.VISIBLE, marca("Abiertas las inscripciones para el maratón de ciclo indoor solidario."));
		assertEquals(View.INVISIBLE, marca("Desde el lunes el ciclo indoor de la noche empieza a las 22:00."));
		assertEquals("1", texto("textNuevasNotificaciones"));
	}

	private int marca(String aviso) {
		View v = host.busca(aviso);
		// Walks up from the text view to the alert row that holds it, whose imageNew marks a new
		// alert.
		while (!(v instanceof RowAlert)) {
			v = (View) v.getParent();
		}
		return v.findViewById(R.id.imageNew).getVisibility();
	}

	@Test
	public void pushRegistersReloadsAndNotifiesInTheBackground() throws Exception {
		host.start();
		String token = GCMRegistrar.getRegistrationId(app());
		assertTrue(token.startsWith("stub-"));
		// The registration token is sent to the server as nt when the notification settings are
		// saved.
		assertEquals(List.of(token), GymServer.lastRequest("notificacion", "guardar").get("nt"));

		host.tap("btnAlerts");
		List<String> antes = GymServer.lastRequest("notificacion", "listado").get("noche");
		host.push("Clase cancelada", "horarios");
		// A push while the app is in front reloads the alert list instead of posting a system
		// notification.
		assertNotEquals(antes, GymServer.lastRequest("notificacion", "listado").get("noche"));
		assertTrue(host.notificaciones().isEmpty());

		host.background();
		host.push("Nuevo evento", "eventos");
		Notification n = host.notificaciones().get(0);
		assertEquals("Nuevo evento", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Demo Gym", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Opening the notification ends on TheCenter, the screen SplashScreen starts before it
		// finishes.
		host.openNotification();
		assertTrue(front() instanceof TheCenter);
	}
}
