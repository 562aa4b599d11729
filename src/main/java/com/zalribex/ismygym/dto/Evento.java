package com.zalribex.ismygym.dto;

import com.zalribex.ismygym.dto.base.EventoBase;

/**
 * Evento de un centro, creado por RemoteVO a partir de los objetos "evento" del servidor.
 */
public class Evento extends EventoBase {
	public Evento() {
		super();
	}
}
