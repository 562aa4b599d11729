/*
 * Walks the schedule wizard in the running app. At each step, going on with nothing chosen shows a
 * warning that is closed with Aceptar, and the step images switch to their _act drawables to mark
 * the current step. After the last step, the request to the test server carries the hours chosen,
 * and the server finds no schedule.
 */
package com.zalribex.ismygym.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.zalribex.ismygym.AppTest;
import com.zalribex.worldfitcarballo.R;

import gymserver.GymServer;

import org.junit.Test;

/** The wizard's steps: each warns when nothing is chosen, and the current step is marked. */
public class PageProfileTest extends AppTest {

	private void siguienteSinElegir(String aviso) {
		host.tap("btnNext");
		assertEquals(aviso, texto("textDescription"));
		host.tap("Aceptar");
	}

	/**
	 * The drawable resource the step image was made from, read through Robolectric.
	 */
	private int paso(int n) {
		return shadowOf(((ImageView) host.busca("imageView" + n)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachStepWarnsWhenNothingIsChosen() {
		host.start();
		host.tap("btnMyGym");
		host.tap("Mi horario");
		assertEquals(R.drawable.step1_act, paso(1));
		assertEquals(R.drawable.step2, paso(2));
		siguienteSinElegir("Debe seleccionar al menos una actividad");
		host.tap("Yoga");
		host.tap("btnNext");
		assertEquals(R.drawable.step1, paso(1));
		assertEquals(R.drawable.step2_act, paso(2));
		siguienteSinElegir("Debe seleccionar al menos un día de la semana");
		host.tap("SÁBADO");
		host.tap("btnNext");
		siguienteSinElegir("Debe seleccionar al menos un horario");
		host.tap("MAÑANA");
		host.tap("btnNext");
		siguienteSinElegir("Debe seleccionar el número de horas");
		host.tap("2 horas");
		host.tap("5 horas");
		host.tap("btnNext");
		// Both "2 horas" and "5 horas" were tapped and the request sends 5, so the later choice
		// replaces the earlier one.
		assertEquals("5", GymServer.lastRequest("horario", "generaHorario").get("t").get(0));
		// No yoga on Saturday mornings
		assertEquals("No se ha podido generar un horario con los datos facilitados. Inténtelo de nuevo", texto("textDescription"));
	}
}
