package com.zalribex.ismygym.dto;

import com.zalribex.ismygym.dto.base.SalaBase;

/**
 * Sala de un centro, creada por RemoteVO a partir de los objetos "sala" del servidor.
 */
public class Sala extends SalaBase {
	public Sala() {
		super();
	}
}
