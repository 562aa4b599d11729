/*
 * Checks how a notice sent with NotificationActivity.sendNotification reaches subscribed screens,
 * using Oyente, which subscribes to a notice number and records each one it gets. The screen
 * resumed at the send gets the notice at once, and a stopped subscriber gets it when it restarts
 * and resumes. A screen subscribed to another number never gets it. Once every subscriber has it,
 * resuming again delivers nothing more, even when the screen that got it first resumes before the
 * others.
 */
package com.zalribex.ismygym.notification;

import static org.junit.Assert.assertEquals;

import android.os.Message;

import com.zalribex.ismygym.AppTest;
import com.zalribex.ismygym.utils.ParentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Delivery of the app's internal notices to the screen in front and, later, to the others. */
public class NotificationActivityTest extends AppTest {

	/** A screen that listens to one notice. */
	public static class Oyente extends ParentActivity {
		/**
		 * Notice numbers in the order received.
		 */
		final List<Integer> recibidos = new ArrayList<>();

		void escucha(int aviso) {
			suscribeNotification(aviso);
		}

		@Override
		protected void notificationReceived(Message msg) {
			recibidos.add(msg.what);
		}
	}

	@Test
	public void theScreenInFrontGetsItNowAndTheOthersWhenTheyComeBack() {
		ActivityController<Oyente> detras = Robolectric.buildActivity(Oyente.class).setup();
		detras.get().escucha(71);
		detras.pause().stop();
		ActivityController<Oyente> delante = Robolectric.buildActivity(Oyente.class).setup();
		delante.get().escucha(71);
		ActivityController<Oyente> otra = Robolectric.buildActivity(Oyente.class).setup();
		otra.get().escucha(72);
		otra.pause().stop();
		// Pausing and resuming makes delante the last screen resumed before the send.
		delante.pause().resume();

		NotificationActivity.sendNotification(71);
		assertEquals(List.of(71), delante.get().recibidos);
		// detras was stopped before the send, so nothing reaches it yet.
		assertEquals(List.of(), detras.get().recibidos);

		detras.restart().resume();
		assertEquals(List.of(71), detras.get().recibidos);
		otra.restart().resume();
		// otra listens only to 72, so notice 71 never reaches it.
		assertEquals(List.of(), otra.get().recibidos);

		// Read by both subscribers: it is not delivered again
		delante.pause().resume();
		detras.pause().resume();
		assertEquals(List.of(71), delante.get().recibidos);
		assertEquals(List.of(71), detras.get().recibidos);
	}

	@Test
	public void theScreenThatGotItComingBackFirstDoesNotTakeItFromTheOthers() {
		ActivityController<Oyente> detras = Robolectric.buildActivity(Oyente.class).setup();
		detras.get().escucha(73);
		detras.pause().stop();
		ActivityController<Oyente> delante = Robolectric.buildActivity(Oyente.class).setup();
		delante.get().escucha(73);

		NotificationActivity.sendNotification(73);
		delante.pause().resume();
		delante.pause().resume();
		assertEquals(List.of(73), delante.get().recibidos);
		detras.restart().resume();
		assertEquals(List.of(73), detras.get().recibidos);
	}
}
