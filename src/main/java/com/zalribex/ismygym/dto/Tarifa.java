/*
 * Passes a price plan through Android Parcels as two int ids followed by six strings.
 * writeToParcel writes them and the Parcel constructor reads them back in the same order, with
 * CREATOR linking the platform to that constructor.
 */
package com.zalribex.ismygym.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalribex.ismygym.dto.base.TarifaBase;

public class Tarifa extends TarifaBase implements Parcelable{
   
	public Tarifa(){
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
		dest.writeInt(idTarifa);
		dest.writeInt(idCentro);
		dest.writeString(categoria);
		dest.writeString(franjaHoraria);
		dest.writeString(inscripcion);
		// Amounts such as base, iva and cuota are kept as strings, so no number formatting or
		// rounding happens in the round trip.
		dest.writeString(base);
		dest.writeString(iva);
		dest.writeString(cuota);
	}
	
	public static final Parcelable.Creator<Object> CREATOR = new Parcelable.Creator<Object>() {
		public Tarifa createFromParcel(Parcel in) {
			return new Tarifa(in);
		}

		public Tarifa[] newArray(int size) {
			return new Tarifa[size];
		}
	};

	/**
	 * Constructor utilizado por el parcelable.
	 * 
	 * @param in
	 */
	public Tarifa(Parcel in) {
		this.idTarifa = in.readInt();
		this.idCentro = in.readInt();
		this.categoria = in.readString();
		this.franjaHoraria = in.readString();
		this.inscripcion = in.readString();
		this.base = in.readString();
		this.iva = in.readString();
		this.cuota = in.readString();
	}
}
