/*
 * Carries a gym centre's configuration, contact details, branding assets and social account
 * settings across Android Parcels. writeToParcel writes every field in a fixed sequence, and the
 * Parcel constructor reads them back in exactly that sequence. CREATOR connects incoming Parcels
 * to that constructor. Only ints, longs, strings and 1/0-encoded booleans are used on the wire,
 * and Parcel string writes accept null, so unset strings come back as null.
 */
package com.zalribex.ismygym.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalribex.ismygym.dto.base.CentroBase;

public class Centro extends CentroBase implements Parcelable{
   
	public Centro(){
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
		// The three leading ids and esActivo come before the strings, and the constructor reads
		// them in that order. Inserting a field anywhere needs the same insertion at the matching
		// spot in the constructor.
		dest.writeInt(idCentro);
	    dest.writeInt(idContenidoInicio);
	    dest.writeInt(idEntradaInicio);
		dest.writeInt(esActivo ? 1 : 0);
		dest.writeString(nombre);
		dest.writeString(direccion);
		dest.writeString(cp);
		dest.writeString(localidad);
		dest.writeString(email);
		dest.writeString(telefono);
		dest.writeString(fax);
		dest.writeString(longitud);
		dest.writeString(latitud);
		dest.writeString(urlCentro);
		dest.writeString(observaciones);
		dest.writeString(urlAndroid);
		dest.writeString(urlIphone);
		dest.writeString(splashAndroid);
		dest.writeString(splashIphone);
		dest.writeString(qrcodeAndroid);
		dest.writeString(qrcodeIphone);
		dest.writeString(cabeceraWeb);
		dest.writeString(cabeceraMail);
		dest.writeString(certificadoNotificacionesIphone);
		dest.writeString(tituloPagina);
		dest.writeString(introLateral);
		// notificacionesEmail is the only boolean inside the string block, so it must stay between
		// introLateral and nombreEmailRemitente on both sides.
		dest.writeInt(notificacionesEmail ? 1 : 0);
		dest.writeString(nombreEmailRemitente);
		dest.writeString(emailRemitente);
		dest.writeString(dominioPersonalizado);
		dest.writeString(personaContacto);
		dest.writeString(emailAdmin);
		dest.writeString(disenyo);
		dest.writeString(avisoLegal);
		dest.writeString(cabeceraLateral);
		dest.writeString(cssPersonalizado);
		dest.writeString(favicon);
		// espacioContratado is an int and fechaAlta a raw long here, unlike the Date fields in
		// other DTOs, so neither side converts anything.
		dest.writeInt(espacioContratado);
		dest.writeLong(fechaAlta);
		dest.writeInt(esDemo ? 1 : 0);
		// The extra parentheses do not change the value; it is still 1 for true and 0 for false.
		dest.writeInt((utilizarAppGenerica ? 1 : 0 ));
		dest.writeString(codActivacion);
		dest.writeString(keyApiGoogle);
		dest.writeString(keyGoogleAnalytics);
		dest.writeString(colorPrincipalCss);
		dest.writeString(formaPago);
		dest.writeString(numeroCuenta);
		dest.writeString(urlTwitter);
		dest.writeString(urlFacebook);
		dest.writeString(urlYoutube);
		dest.writeString(twitterToken);
		dest.writeString(twitterSecret);
		dest.writeString(facebookToken);
	}
	
	/**
	 * The Creator is typed as Creator<Object>, but createFromParcel and newArray return Centro
	 * values through covariant return types.
	 */
	public static final Parcelable.Creator<Object> CREATOR = new Parcelable.Creator<Object>() {
		public Centro createFromParcel(Parcel in) {
			return new Centro(in);
		}

		public Centro[] newArray(int size) {
			return new Centro[size];
		}
	};

	/**
	 * Constructor utilizado por el parcelable.
	 * 
	 * @param in
	 */
	public Centro(Parcel in) {
		// Reads mirror writeToParcel line by line, so the number of reads must equal the number of
		// writes or the trailing fields get the wrong values.
		this.idCentro = in.readInt();
	    this.idContenidoInicio = in.readInt();
	    this.idEntradaInicio = in.readInt();
		this.esActivo = in.readInt() == 1;
		this.nombre = in.readString();
		this.direccion = in.readString();
		this.cp = in.readString();
		this.localidad = in.readString();
		this.email = in.readString();
		this.telefono = in.readString();
		this.fax = in.readString();
		this.longitud = in.readString();
		this.latitud = in.readString();
		this.urlCentro = in.readString();
		this.observaciones = in.readString();
		this.urlAndroid = in.readString();
		this.urlIphone = in.readString();
		this.splashAndroid = in.readString();
		this.splashIphone = in.readString();
		this.qrcodeAndroid = in.readString();
		this.qrcodeIphone = in.readString();
		this.cabeceraWeb = in.readString();
		this.cabeceraMail = in.readString();
		this.certificadoNotificacionesIphone = in.readString();
		this.tituloPagina = in.readString();
		this.introLateral = in.readString();
		this.notificacionesEmail = in.readInt() == 1;
		this.nombreEmailRemitente = in.readString();
		this.emailRemitente = in.readString();
		this.dominioPersonalizado = in.readString();
		this.personaContacto = in.readString();
		this.emailAdmin = in.readString();
		this.disenyo = in.readString();
		this.avisoLegal = in.readString();
		this.cabeceraLateral = in.readString();
		this.cssPersonalizado = in.readString();
		this.favicon = in.readString();
		this.espacioContratado = in.readInt();
		// This is read as a long to match writeLong; reading it as an int would take only part of
		// the value and misalign every later field.
		this.fechaAlta = in.readLong();
		this.esDemo = in.readInt() == 1;
		this.utilizarAppGenerica = (in.readInt() == 1);
		this.codActivacion = in.readString();
		this.keyApiGoogle = in.readString();
		this.keyGoogleAnalytics = in.readString();
		this.colorPrincipalCss = in.readString();
		this.formaPago = in.readString();
		this.numeroCuenta = in.readString();
		this.urlTwitter = in.readString();
		this.urlFacebook = in.readString();
		this.urlYoutube = in.readString();
		this.twitterToken = in.readString();
		this.twitterSecret = in.readString();
		this.facebookToken = in.readString();
	}
}
