/*
 * Covers the paths from the first start to a usable menu: loading the centre's config, no
 * connection, no stored centre, an account error and a centre in another language. It also covers
 * the shell that ParentActivity builds around each screen. A test picks the centre by setting the
 * urlCentroSeleccionado preference before host.start(), and the config request is read back to see
 * which centre was asked for.
 */
package com.zalribex.ismygym.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.Button;

import com.zalribex.ismygym.AppTest;
import com.zalribex.worldfitcarballo.R;

import gymserver.GymServer;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, no connection, centre choice, account error, language and the shell around the screens. */
public class StartJobsTest extends AppTest {

	@Test
	public void firstStartLoadsTheCentreAndShowsItsMenu() {
		host.start();
		assertTrue(front() instanceof TheCenter);
		assertEquals("PRIMERA SEMANA GRATIS", texto("textTitleBanner"));
		for (String fila : new String[] {"Demo Gym", "Actividades", "Qué hacer ahora", "Horarios", "Reservas"}) {
			assertTrue(fila, muestra(fila));
		}
		// The stored centre name goes to the config request as web.
		assertEquals(List.of("demogym"), GymServer.lastRequest("config", "config").get("web"));
		assertEquals(6, app().getActividades().size());
		assertEquals(3, app().getHorarios().size());
		// The first-access flag is cleared once the centre has loaded.
		assertFalse(app().getPreferencias().getBoolean("primerAcceso", true));
		assertEquals("es", app().getLanguage());
		host.tap("buttonBanner");
		// The banner button opens its link outside the app.
		assertEquals("http://demogym.gymapp.example/promo", host.fuera.getDataString());
	}

	@Test
	public void withoutConnectionTheAppWaitsUntilItIsBack() {
		host.online(false);
		host.start();
		assertTrue(front() instanceof SinConexion);
		host.tap("Reintentar");
		// While still offline, retrying keeps this screen and shows a toast.
		assertTrue(front() instanceof SinConexion);
		assertEquals("Sin conexión. Inténtelo más tarde", ShadowToast.getTextOfLatestToast());
		host.online(true);
		host.tap("Reintentar");
		assertTrue(front() instanceof TheCenter);
		assertTrue(muestra("Reservas"));
	}

	@Test
	public void withNoCentreStoredTheUserChoosesOne() {
		// With this stored value the start ends on the centre list instead of a centre.
		host.pref("urlCentroSeleccionado", "www");
		host.start();
		assertTrue(front() instanceof SeleccionCentro);
		assertTrue(muestra("Demo Gym") && muestra("Closed Gym"));
		host.tap("City Gym");
		assertEquals("¿Desea seleccionar el centro City Gym?", texto("textDescription"));
		// btnAction confirms the choice, which is stored and used at once for the config request.
		host.tap("btnAction");
		assertTrue(front() instanceof TheCenter);
		assertEquals("citygym", app().getPreferencias().getString("urlCentroSeleccionado", ""));
		assertEquals("City Gym", app().getNombreCentroSeleccionado());
		assertEquals(List.of("citygym"), GymServer.lastRequest("config", "config").get("web"));
	}

	@Test
	public void anAccountErrorShowsItsCode() {
		host.pref("urlCentroSeleccionado", "closedgym");
		host.start();
		assertTrue(front() instanceof Error);
		// The Error screen shows the code the server returned for this centre's account.
		assertEquals("Código: E-402", texto("textCodigoError"));
	}

	@Test
	public void aCentreInAnotherLanguageShowsItsTexts() {
		host.pref("urlCentroSeleccionado", "citygym");
		host.start();
		assertEquals("en", app().getLanguage());
		// IMGUtils.getString reads the server's text stored under lang_ plus the key before the
		// app's own resources, so the tab labels set in setupTexts come out in English.
		assertEquals("The centre", app().getPreferencias().getString("lang_el_centro", ""));
		assertEquals("The centre", ((Button) host.busca("btnTheCenter")).getText().toString());
		assertTrue(muestra("Services") && muestra("Bookings"));
		host.tap("btnMyGym");
		assertTrue(muestra("My schedule"));
	}

	@Test
	public void theShellMarksTheTabAndNavigates() {
		host.start();
		boolean cargando = false;
		// The loading dialog must have appeared during the start and must be gone by now.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			cargando |= d instanceof ProgressDialog;
		}
		assertTrue("loading overlay shown", cargando);
		assertNull("loading overlay hidden", host.dialogo());
		// The marked tab has its on image as its top drawable, which marcaBotonPestanya sets.
		assertEquals(R.drawable.btn_tab_bar_center_on, arriba("btnTheCenter"));

		host.tap("btnNews");
		assertTrue(front() instanceof News);
		assertEquals(R.drawable.btn_tab_bar_news_on, arriba("btnNews"));
		assertEquals(R.drawable.btn_tab_bar_center, arriba("btnTheCenter"));
		// Another tab's button starts its screen with FLAG_ACTIVITY_REORDER_TO_FRONT, so the
		// centre screen that is already open comes back.
		host.tap("btnTheCenter");
		assertTrue(front() instanceof TheCenter);

		// ParentActivity hides the left button on the root menu, and the host does not find it
		// then.
		assertNull(host.busca("btnLeft"));
		host.tap("Demo Gym");
		host.tap("Tarifas");
		// Here the left button is the back button and pops one fragment per tap: from the prices
		// to the centre info, then to the menu.
		host.tap("btnLeft");
		assertTrue(muestra("Sugerencias"));
		host.tap("btnLeft");
		assertTrue(muestra("Reservas"));
		assertNull(host.busca("btnLeft"));

		host.tap("btnMyGym");
		host.tap("Mi horario");
		assertTrue(front() instanceof CreateProfile);
		host.tap("Pilates");
		host.tap("btnNext");
		// In the wizard it goes back one step, to the activity choice, where Pilates is still
		// listed.
		host.tap("btnLeft");
		assertTrue(muestra("Seleccione sus actividades") && muestra("Pilates"));
		// The device back button then closes the wizard and returns to MyGym.
		host.back();
		assertTrue(front() instanceof MyGym);
	}

	private int arriba(String boton) {
		// Index 1 of getCompoundDrawables is the top drawable, and the shadow gives the resource
		// it was made from.
		return shadowOf(((Button) host.busca(boton)).getCompoundDrawables()[1]).getCreatedFromResId();
	}
}
