/*
 * Groups an activity schedule for one room into fourteen per-day lists, dia0 to dia13. It answers
 * two questions over them: how many sessions there are in total, and whether any of dia7 to dia13
 * holds sessions. The constructor creates every list empty, so both queries work before any data
 * is added.
 */
package com.zalribex.ismygym.dto;

import com.zalribex.ismygym.utils.RemoteVO;

import java.util.LinkedList;
import java.util.List;

public class Horario extends RemoteVO{
	
	public Sala sala;
	
	/**
	 * The lists are independent; dia7 to dia13 are the ones isAvailableSecondWeek inspects.
	 */
	public List<ActividadHorario> dia0;
	public List<ActividadHorario> dia1;
	public List<ActividadHorario> dia2;
	public List<ActividadHorario> dia3;
	public List<ActividadHorario> dia4;
	public List<ActividadHorario> dia5;
	public List<ActividadHorario> dia6;
	public List<ActividadHorario> dia7;
	public List<ActividadHorario> dia8;
	public List<ActividadHorario> dia9;
	public List<ActividadHorario> dia10;
	public List<ActividadHorario> dia11;
	public List<ActividadHorario> dia12;
	public List<ActividadHorario> dia13;
	
	public Horario(){
		
		super();
		dia0 = new LinkedList<ActividadHorario>();
		dia1 = new LinkedList<ActividadHorario>();
		dia2 = new LinkedList<ActividadHorario>();
		dia3 = new LinkedList<ActividadHorario>();
		dia4 = new LinkedList<ActividadHorario>();
		dia5 = new LinkedList<ActividadHorario>();
		dia6 = new LinkedList<ActividadHorario>();
		dia7 = new LinkedList<ActividadHorario>();
		dia8 = new LinkedList<ActividadHorario>();
		dia9 = new LinkedList<ActividadHorario>();
		dia10 = new LinkedList<ActividadHorario>();
		dia11 = new LinkedList<ActividadHorario>();
		dia12 = new LinkedList<ActividadHorario>();
		dia13 = new LinkedList<ActividadHorario>();
	}
	
	/**
	 * Sums all fourteen list sizes; for example, 3 sessions in dia0 and 2 in dia9 give 5.
	 */
	public int getTotal(){
		
		return dia0.size() + dia1.size() + dia2.size() + dia3.size() + dia4.size() + dia5.size() + dia6.size() + 
				dia7.size() + dia8.size() + dia9.size() + dia10.size() + dia11.size() + dia12.size() + dia13.size();
	}
	
	/**
	 * Returns true as soon as any list from dia7 to dia13 is non-empty. With sessions only in dia0
	 * to dia6 it returns false even when getTotal is positive.
	 */
	public boolean isAvailableSecondWeek(){
		
		return dia7.size() > 0 || dia8.size() > 0 || dia9.size() > 0 || dia10.size() > 0 || dia11.size() > 0 || dia12.size() > 0 || dia13.size() > 0; 
	}
}
