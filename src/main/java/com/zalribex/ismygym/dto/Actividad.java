/*
 * Carries an activity's fields, inherited from ActividadBase, across Android Parcels so instances
 * can pass between components. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, because Parcel data has no field names. CREATOR links the two for the
 * platform, and booleans travel as the ints 1 or 0.
 */
package com.zalribex.ismygym.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalribex.ismygym.dto.base.ActividadBase;

public class Actividad extends ActividadBase implements Parcelable{
   
	public Actividad(){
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
		// Write order must match the Parcel constructor exactly, so a new field goes at the same
		// position on both sides; otherwise every later read shifts onto the wrong field.
		dest.writeInt(idActividad);
		dest.writeInt(idCentro);
		dest.writeString(titulo);
		dest.writeString(descripcionCorta);
		dest.writeString(descripcionLarga);
		dest.writeInt(sinHorarios ? 1 : 0);
		dest.writeString(urlImagen);
		dest.writeString(urlImagenMini);
		dest.writeString(pagoReserva);
		dest.writeString(socioRequerido);
		dest.writeInt(cantidadSeleccionable ?  1 : 0);
		dest.writeString(nombreItem);
	}
	
	/**
	 * Platform entry point for rebuilding instances; it is typed as Creator<Object> but returns
	 * Actividad values through covariant return types.
	 */
	public static final Parcelable.Creator<Object> CREATOR = new Parcelable.Creator<Object>() {
		public Actividad createFromParcel(Parcel in) {
			return new Actividad(in);
		}

		public Actividad[] newArray(int size) {
			return new Actividad[size];
		}
	};

	/**
	 * Constructor utilizado por el parcelable.
	 * 
	 * @param in
	 */
	public Actividad(Parcel in) {
		this.idActividad = in.readInt();
		this.idCentro = in.readInt();
		this.titulo = in.readString();
		this.descripcionCorta = in.readString();
		this.descripcionLarga = in.readString();
		// Only the value 1 gives true, so any other int read here gives false, including 0.
		this.sinHorarios = in.readInt() == 1;
		this.urlImagen = in.readString();
		this.urlImagenMini = in.readString();
		this.pagoReserva = in.readString();
		this.socioRequerido = in.readString();
		this.cantidadSeleccionable = in.readInt() == 1;
		this.nombreItem = in.readString();
	}
}
