package com.zalribex.ismygym.enumeration;

/**
 * Días de la semana, de lunes a domingo, con la clave de su texto.
 */
public enum WeekDay {
	MONDAY("monday"),
	TUESDAY("tuesday"),
	WEDNESDAY("wednesday"),
	THURSDAY("thursday"),
	FRIDAY("friday"),
	SATURDAY("saturday"),
	SUNDAY("sunday");

	private String stringResId;

	private WeekDay(String stringResId) {
		this.stringResId = stringResId;
	}

	public String getStringResId() {
		return stringResId;
	}
}
