/*
 * Moves a stored notification record through Android Parcels. writeToParcel writes two ids, three
 * strings and the publication date as epoch milliseconds, and the Parcel constructor reads them in
 * that order. CREATOR hands Parcels to the constructor.
 */
package com.zalribex.ismygym.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalribex.ismygym.dto.base.NotificacionHistoricoBase;

import java.util.Date;

public class NotificacionHistorico extends NotificacionHistoricoBase implements Parcelable{
   
	public NotificacionHistorico(){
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
		dest.writeInt(idNotificacionHistorico);
		dest.writeInt(idCentro);
		dest.writeString(tipo);
		dest.writeString(mensaje);
		dest.writeString(enlace);
		// Here the date is written last, unlike Noticia where it comes third, so each class's
		// constructor must follow its own order. fechaPublicacion must be non-null because
		// getTime() is called on it.
		dest.writeLong(fechaPublicacion.getTime());
	}
	
	public static final Parcelable.Creator<Object> CREATOR = new Parcelable.Creator<Object>() {
		public NotificacionHistorico createFromParcel(Parcel in) {
			return new NotificacionHistorico(in);
		}

		public NotificacionHistorico[] newArray(int size) {
			return new NotificacionHistorico[size];
		}
	};

	/**
	 * Constructor utilizado por el parcelable.
	 * 
	 * @param in
	 */
	public NotificacionHistorico(Parcel in) {
		this.idNotificacionHistorico = in.readInt();
		this.idCentro = in.readInt();
		this.tipo = in.readString();
		this.mensaje = in.readString();
		this.enlace = in.readString();
		this.fechaPublicacion = new Date(in.readLong());
	}
}
