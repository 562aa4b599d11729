/*
 * Carries a news item across Android Parcels. writeToParcel writes the ids, the publication date
 * as epoch milliseconds, and the text and image fields. The Parcel constructor reads them back in
 * the same order, and CREATOR routes Parcels to that constructor.
 */
package com.zalribex.ismygym.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalribex.ismygym.dto.base.NoticiaBase;

import java.util.Date;

public class Noticia extends NoticiaBase implements Parcelable{
   
	public Noticia(){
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
		dest.writeInt(idNoticia);
		dest.writeInt(idCentro);
		// fechaPublicacion must be set before parceling, since getTime() is called on it directly;
		// the constructor turns the long back into a Date.
		dest.writeLong(fechaPublicacion.getTime());
		dest.writeString(titulo);
		dest.writeString(entradilla);
		dest.writeString(contenido);
		dest.writeString(imagen);
		dest.writeString(adjunto);
		dest.writeString(urlImagen);
		dest.writeString(urlImagenMini);
	}
	
	public static final Parcelable.Creator<Object> CREATOR = new Parcelable.Creator<Object>() {
		public Noticia createFromParcel(Parcel in) {
			return new Noticia(in);
		}

		public Noticia[] newArray(int size) {
			return new Noticia[size];
		}
	};

	/**
	 * Constructor utilizado por el parcelable.
	 * 
	 * @param in
	 */
	public Noticia(Parcel in) {
		// Read order must stay identical to writeToParcel, with the date as a long in third
		// position.
		this.idNoticia = in.readInt();
		this.idCentro = in.readInt();
		this.fechaPublicacion = new Date(in.readLong());
		this.titulo = in.readString();
		this.entradilla = in.readString();
		this.contenido = in.readString();
		this.imagen = in.readString();
		this.adjunto = in.readString();
		this.urlImagen = in.readString();
		this.urlImagenMini = in.readString();
	}
}
