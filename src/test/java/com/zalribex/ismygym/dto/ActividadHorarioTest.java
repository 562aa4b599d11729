/*
 * Checks a session's payment and member predicates against each known code. Each code turns on
 * exactly one of the three flags, and "PAYPAL" or an empty value turns on none, so codes match
 * exactly, case included.
 */
package com.zalribex.ismygym.dto;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payment and member kinds a session's data gives. */
@RunWith(RobolectricTestRunner.class)
public class ActividadHorarioTest {

	/**
	 * Flags in a fixed order: local, PayPal, then local plus PayPal.
	 */
	private static List<Boolean> pago(String forma) {
		ActividadHorario ah = new ActividadHorario();
		ah.pagoReserva = forma;
		return Arrays.asList(ah.esFormaPagoLocal(), ah.esFormaPagoPaypal(), ah.esFormaPagoLocalPaypal());
	}

	private static List<Boolean> socio(String requerido) {
		ActividadHorario ah = new ActividadHorario();
		ah.socioRequerido = requerido;
		return Arrays.asList(ah.esSocioRequerido(), ah.esSocioNoRequerido(), ah.esSocioOpcional());
	}

	@Test
	public void eachPaymentKindMatchesOnlyItself() {
		assertEquals(Arrays.asList(true, false, false), pago("loc"));
		assertEquals(Arrays.asList(false, true, false), pago("paypal"));
		// "locpaypal" turns on neither the local nor the PayPal flag, so a code is not matched by
		// its parts.
		assertEquals(Arrays.asList(false, false, true), pago("locpaypal"));
		assertEquals(Arrays.asList(false, false, false), pago("PAYPAL"));
	}

	@Test
	public void eachMemberKindMatchesOnlyItself() {
		assertEquals(Arrays.asList(true, false, false), socio("requerido"));
		assertEquals(Arrays.asList(false, true, false), socio("norequerido"));
		assertEquals(Arrays.asList(false, false, true), socio("opcional"));
		assertEquals(Arrays.asList(false, false, false), socio(""));
	}
}
