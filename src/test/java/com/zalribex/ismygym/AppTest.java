package com.zalribex.ismygym;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zalribex.ismygym.application.ZalriBexApplication;

import gymserver.GymServer;
import host.Host;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests: the gym's server replacement with fresh data and a fixed "now"
 * (Monday 14 December 2026, 08:00), and the host that runs the app as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final LocalDateTime AHORA = LocalDateTime.of(2026, 12, 14, 8, 0);

	protected Host host;

	@Before
	public void servidor() {
		GymServer.reset();
		GymServer.setClock(Clock.fixed(AHORA.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
		host = new Host();
	}

	protected ZalriBexApplication app() {
		return ZalriBexApplication.getInstance();
	}

	protected Activity front() {
		return host.front();
	}

	/** The text of the view with this id name on the screen in front. */
	protected String texto(String idName) {
		View v = host.busca(idName);
		assertNotNull("no view " + idName, v);
		return ((TextView) v).getText().toString();
	}

	protected boolean muestra(String texto) {
		return host.busca(texto) != null;
	}
}
