package com.zalribex.ismygym.dto.base;

import com.zalribex.ismygym.utils.RemoteVO;

import java.text.SimpleDateFormat;

/**
 * Configuraciones de centro
 * Un objeto almacena toda la informacion de un objeto en un determinado centro
 */
public abstract class CentroBase extends RemoteVO {

	/**
	 * Identificador unico del centro
	 */
	public Integer idCentro = null;

	/**
	 * Contenido del centro para la pagina principal
	 */
	public Integer idContenidoInicio = null;

	/**
	 * Entrada de blog electronico por defecto en la pagina principal
	 */
	public Integer idEntradaInicio = null;

	/**
	 * Indica si el centro esta activo
	 */
	public Boolean esActivo = null;

	/**
	 * Nombre del centro
	 */
	public String nombre = "";

	/**
	 * Direccion postal del centro
	 */
	public String direccion = "";

	/**
	 * Codigo postal de la direccion del centro
	 */
	public String cp = "";

	/**
	 * Localidad postal del centro
	 */
	public String localidad = "";

	/**
	 * Email de contacto del centro
	 */
	public String email = "";

	/**
	 * Telefono de contacto del centro
	 */
	public String telefono = "";

	/**
	 * Numero Fax del centro
	 */
	public String fax = "";

	/**
	 * Coordenada Longitud del centro
	 */
	public String longitud = "";

	/**
	 * Coordenada Latitud del centro
	 */
	public String latitud = "";

	/**
	 * Direccion de la pagina web del centro
	 */
	public String urlCentro = "";

	/**
	 * Observaciones del centro
	 */
	public String observaciones = "";

	/**
	 * Enlace a la tienda de Google Play para descargar la aplicacion del centro
	 */
	public String urlAndroid = "";

	/**
	 * Enlace a la tienda Apple Store para descargar la aplicacion del centro
	 */
	public String urlIphone = "";

	/**
	 * Splash screen para la application de Android
	 */
	public String splashAndroid = "";

	/**
	 * Splash screen para la application de iPhone
	 */
	public String splashIphone = "";

	/**
	 * QR Code para descargar la application de Android
	 */
	public String qrcodeAndroid = "";

	/**
	 * QR Code para descargar la application de iPhone
	 */
	public String qrcodeIphone = "";

	/**
	 * Cabecera de la pagina de portada de la aplicacion web
	 */
	public String cabeceraWeb = "";

	/**
	 * Cabecera para los email que utilicen plantilla
	 */
	public String cabeceraMail = "";

	/**
	 * Certificado para las notificaciones de iPhone
	 */
	public String certificadoNotificacionesIphone = "";

	/**
	 * Titulo que se mostrara en la etiqueta Head de la pagina web
	 */
	public String tituloPagina = "";

	/**
	 * Intro que se mostrara en la columna lateral de la web
	 */
	public String introLateral = "";

	/**
	 * Indica si esta activo el envio de notificaciones por email o no
	 */
	public Boolean notificacionesEmail = null;

	/**
	 * Nombre a utilizar en el envio de emails (remitente)
	 */
	public String nombreEmailRemitente = "";

	/**
	 * Email a utilizar como remitente en el envio de emails
	 */
	public String emailRemitente = "";

	/**
	 * Dominio a utilizar para el envio de emails
	 */
	public String dominioPersonalizado = "";

	/**
	 * Persona de contacto del centro
	 */
	public String personaContacto = "";

	/**
	 * Email de atencion al administrador de las notificaciones
	 */
	public String emailAdmin = "";

	/**
	 * Indica el fichero de plantilla utilizado como fichero visual de la web
	 */
	public String disenyo = "";

	/**
	 * Aviso legal del centro
	 */
	public String avisoLegal = "";

	/**
	 * Cabecera que se mostrara en la columna lateral de la web
	 */
	public String cabeceraLateral = "";

	/**
	 * Codigos CSS para personalizar aun mas el diseno de la web del centro
	 */
	public String cssPersonalizado = "";

	/**
	 * Icono a utilizar por el centro
	 */
	public String favicon = "";

	/**
	 * Espacio fisico maximo que se puede ocupar
	 */
	public Integer espacioContratado = null;

	/**
	 * Fecha de alta del centro
	 */
	public Long fechaAlta = null;

	/**
	 * Indica si el centro esta reservado para pruebas
	 */
	public Boolean esDemo = null;

	/**
	 * Indica si el centro utiliza la APP generica o tiene APP propia
	 */
	public Boolean utilizarAppGenerica = null;

	/**
	 * Codigo de activacion del centro
	 */
	public String codActivacion = "";

	/**
	 * Key de API de Google para la cuenta del centro
	 */
	public String keyApiGoogle = "";

	/**
	 * Codigo de identificacion de Google Analytics
	 */
	public String keyGoogleAnalytics = "";

	/**
	 * Nombre HTML del color principal del centro, se utilizara para el aspecto visual de la WEB
	 */
	public String colorPrincipalCss = "";

	public String formaPago = "";

	public String numeroCuenta = "";

	/**
	 * Enlace a twitter del centro
	 */
	public String urlTwitter = "";

	/**
	 * Enlace a facebook del centro
	 */
	public String urlFacebook = "";

	/**
	 * Enlace a youtube del centro
	 */
	public String urlYoutube = "";

	/**
	 * Token de acceso a la cuenta de twitter del centro
	 */
	public String twitterToken = "";

	/**
	 * Codigo de seguridad a la cuenta de twitter del centro
	 */
	public String twitterSecret = "";

	/**
	 * Token de acceso a la cuenta de facebook del centro
	 */
	public String facebookToken = "";

	/**
	 * Comprobamos si se ha cargado o no el objeto
	 */
	public boolean estaCargado() {
		// Only idCentro decides whether the object is loaded; the text fields start as empty
		// strings, so they say nothing about loading.
		return (this.idCentro != null);
	}

	/**
	 * Devuelve el valor boolean de esActivo
	 */
	public Boolean getEsActivo() {
		// Null is reported as inactive, so a centre whose flag was never set behaves as inactive.
		return this.esActivo != null ? this.esActivo : false;
	}

	/**
	 * Devuelve el valor boolean de notificacionesEmail
	 */
	public Boolean getNotificacionesEmail() {
		// Null counts as notifications off.
		return this.notificacionesEmail != null ? this.notificacionesEmail : false;
	}

	/**
	 * Devuelve la fecha formateada correctamente
	 */
	public String getFechaAltaFormateado(){
		// Fresh formatter per call because SimpleDateFormat is not thread-safe. HH is the 24-hour
		// clock and the result uses the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		// fechaAlta is a Long, which DateFormat takes as milliseconds since the epoch: 86400000
		// gives 02-01-1970 00:00:00 in UTC. A null fechaAlta makes format throw.
		return formatter.format(this.fechaAlta);
	}

	/**
	 * Devuelve el valor boolean de esDemo
	 */
	public Boolean getEsDemo(){
		// Null is reported as not a demo centre.
		return this.esDemo != null ? this.esDemo : false;
	}

	/**
	 * Devuelve el valor boolean de utilizarAppGenerica
	 */
	public Boolean getUtilizarAppGenerica(){
		// Null counts as false, so the centre is treated as not using the generic app.
		return this.utilizarAppGenerica != null ? this.utilizarAppGenerica : false;
	}

	/**
	 * Pasamos a String de la fila
	 */
	public String toString(){
		// Boolean flags print as NULL, Si or No; every other field prints as Java concatenation
		// renders it. Text fields start as empty strings, so an unset one shows nothing after the
		// colon, while an unset id shows null.
		String res = "";
		res = res + "idCentro: " + idCentro  +  "\n";
		res = res + "idContenidoInicio: " + idContenidoInicio  +  "\n";
		res = res + "idEntradaInicio: " + idEntradaInicio  +  "\n";
		res = res + "esActivo: " + (esActivo == null ? "NULL" : (esActivo ? "Si" : "No"))  +  "\n";
		res = res + "nombre: " + nombre  +  "\n";
		res = res + "direccion: " + direccion  +  "\n";
		res = res + "cp: " + cp  +  "\n";
		res = res + "localidad: " + localidad  +  "\n";
		res = res + "email: " + email  +  "\n";
		res = res + "telefono: " + telefono  +  "\n";
		res = res + "fax: " + fax  +  "\n";
		res = res + "longitud: " + longitud  +  "\n";
		res = res + "latitud: " + latitud  +  "\n";
		res = res + "urlCentro: " + urlCentro  +  "\n";
		res = res + "observaciones: " + observaciones  +  "\n";
		res = res + "urlAndroid: " + urlAndroid  +  "\n";
		res = res + "urlIphone: " + urlIphone  +  "\n";
		res = res + "splashAndroid: " + splashAndroid  +  "\n";
		res = res + "splashIphone: " + splashIphone  +  "\n";
		res = res + "qrcodeAndroid: " + qrcodeAndroid  +  "\n";
		res = res + "qrcodeIphone: " + qrcodeIphone  +  "\n";
		res = res + "cabeceraWeb: " + cabeceraWeb  +  "\n";
		res = res + "cabeceraMail: " + cabeceraMail  +  "\n";
		res = res + "certificadoNotificacionesIphone: " + certificadoNotificacionesIphone  +  "\n";
		res = res + "tituloPagina: " + tituloPagina  +  "\n";
		res = res + "introLateral: " + introLateral  +  "\n";
		res = res + "notificacionesEmail: " + (notificacionesEmail == null ? "NULL" : (notificacionesEmail ? "Si" : "No"))  +  "\n";
		res = res + "nombreEmailRemitente: " + nombreEmailRemitente  +  "\n";
		res = res + "emailRemitente: " + emailRemitente  +  "\n";
		res = res + "dominioPersonalizado: " + dominioPersonalizado  +  "\n";
		res = res + "personaContacto: " + personaContacto  +  "\n";
		res = res + "emailAdmin: " + emailAdmin  +  "\n";
		res = res + "disenyo: " + disenyo  +  "\n";
		res = res + "avisoLegal: " + avisoLegal  +  "\n";
		res = res + "cabeceraLateral: " + cabeceraLateral  +  "\n";
		res = res + "cssPersonalizado: " + cssPersonalizado  +  "\n";
		res = res + "favicon: " + favicon  +  "\n";
		res = res + "espacioContratado: " + espacioContratado  +  "\n";
		// Raw millisecond count, not the formatted date from getFechaAltaFormateado.
		res = res + "fechaAlta: " + fechaAlta  +  "\n";
		res = res + "esDemo: " + (esDemo == null ? "NULL" : (esDemo ? "Si" : "No"))  +  "\n";
		res = res + "utilizarAppGenerica: " + (utilizarAppGenerica == null ? "NULL" : (utilizarAppGenerica ? "Si" : "No"))  +  "\n";
		res = res + "codActivacion: " + codActivacion  +  "\n";
		res = res + "keyApiGoogle: " + keyApiGoogle  +  "\n";
		res = res + "keyApiGoogleAnalytics: " + keyGoogleAnalytics  +  "\n";
		res = res + "colorPrincipalCss: " + colorPrincipalCss  +  "\n";
		res = res + "formaPago: " + formaPago  +  "\n";
		res = res + "numeroCuenta: " + numeroCuenta  +  "\n";
		res = res + "urlTwitter: " + urlTwitter  +  "\n";
		res = res + "urlFacebook: " + urlFacebook  +  "\n";
		res = res + "urlYoutube: " + urlYoutube  +  "\n";
		res = res + "twitterToken: " + twitterToken  +  "\n";
		res = res + "twitterSecret: " + twitterSecret  +  "\n";
		res = res + "facebookToken: " + facebookToken  +  "\n";
		return res;
	}
}
