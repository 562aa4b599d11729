/*
 * Holds one scheduled session of an activity and moves it through Android Parcels. It also
 * classifies the session's booking payment mode and membership requirement by exact string match.
 * writeToParcel and the Parcel constructor mirror each other field by field in the same order, and
 * CREATOR hands incoming Parcels to that constructor. The date travels as epoch milliseconds and
 * booleans as 1 or 0.
 */
package com.zalribex.ismygym.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalribex.ismygym.dto.base.ActividadHorarioBase;

import java.util.Date;

public class ActividadHorario extends ActividadHorarioBase implements Parcelable{
   
	public ActividadHorario(){
		super();
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the reading order in the Parcel constructor; a mismatch puts
		// values into the wrong fields.
		dest.writeInt(idActividadHorario);
		dest.writeInt(idActividad);
		dest.writeInt(idSala);
		dest.writeInt(diaSemana);
		dest.writeString(horaDesde);
		dest.writeString(horaHasta);
		dest.writeString(nombreActividad);
		dest.writeInt(disponible ? 1 : 0);
		// fecha must be set before parceling, since getTime() is called on it directly.
		dest.writeLong(fecha.getTime());
		dest.writeFloat(precio);
		dest.writeString(pagoReserva);
		dest.writeString(socioRequerido);
		dest.writeInt(capacidad);
		dest.writeInt(ocupadas);
		dest.writeInt(cantidadSeleccionable ? 1 : 0);
		dest.writeString(nombreItem);
	}
	
	public static final Parcelable.Creator<Object> CREATOR = new Parcelable.Creator<Object>() {
		public ActividadHorario createFromParcel(Parcel in) {
			return new ActividadHorario(in);
		}

		public ActividadHorario[] newArray(int size) {
			return new ActividadHorario[size];
		}
	};

	/**
	 * Constructor utilizado por el parcelable.
	 * 
	 * @param in
	 */
	public ActividadHorario(Parcel in) {
		this.idActividadHorario = in.readInt();
		this.idActividad = in.readInt();
		this.idSala = in.readInt();
		this.diaSemana = in.readInt();
		this.horaDesde = in.readString();
		this.horaHasta = in.readString();
		this.nombreActividad = in.readString();
		this.disponible = in.readInt() == 1;
		// Rebuilds the Date from the milliseconds written by writeToParcel, so the instant is kept
		// exactly across the round trip.
		this.fecha = new Date(in.readLong());
		this.precio = in.readFloat();  
		this.pagoReserva = in.readString();
		this.socioRequerido = in.readString();
		this.capacidad = in.readInt();
		this.ocupadas = in.readInt();
		this.cantidadSeleccionable = in.readInt() == 1;
		this.nombreItem = in.readString();
	}

	/* (non-Javadoc)
	 * @see com.zalribex.ismygym.dto.base.ActividadHorarioBase#esFormaPagoPaypal()
	 */
	public Boolean esFormaPagoPaypal() {
		// The comparison is exact and case-sensitive, so only the value paypal matches, and a null
		// pagoReserva throws NullPointerException.
		return this.pagoReserva.equals("paypal");
	}

	/* (non-Javadoc)
	 * @see com.zalribex.ismygym.dto.base.ActividadHorarioBase#esFormaPagoLocal()
	 */
	public Boolean esFormaPagoLocal() {
		return this.pagoReserva.equals("loc");
	}

	/* (non-Javadoc)
	 * @see com.zalribex.ismygym.dto.base.ActividadHorarioBase#esFormaPagoLocalPaypal()
	 */
	public Boolean esFormaPagoLocalPaypal() {
		// locpaypal is a separate code, so it does not make esFormaPagoPaypal or esFormaPagoLocal
		// true, since each check uses its own equals.
		return this.pagoReserva.equals("locpaypal");
	}
	
	/* (non-Javadoc)
	 * @see com.zalribex.ismygym.dto.base.ActividadHorarioBase#esSocioRequerido()
	 */
	public Boolean esSocioRequerido(){
		// socioRequerido uses the same exact matching, so the three checks exclude each other, and
		// a value matching none of them makes all three return false.
		return this.socioRequerido.equals("requerido");
	}
	
	/* (non-Javadoc)
	 * @see com.zalribex.ismygym.dto.base.ActividadHorarioBase#esSocioNoRequerido()
	 */
	public Boolean esSocioNoRequerido(){
		return this.socioRequerido.equals("norequerido");
	}
	
	/* (non-Javadoc)
	 * @see com.zalribex.ismygym.dto.base.ActividadHorarioBase#esSocioOpcional()
	 */
	public Boolean esSocioOpcional(){
		return this.socioRequerido.equals("opcional");
	}
}
