/*
 * Startup screen of the app, which shows the center menu and fills the application singleton with
 * the center's data. At creation it registers for push notifications and asks for the phone-state
 * permission that UrlUtils needs. It then decides between the no-connection screen, the
 * center-selection screen and loading the data. The data comes from seven server requests, whose
 * answers arrive in finCargaDatos or finCargaResult and are stored in ZalriBexApplication. The
 * shared counter numeroItemsPendientesCarga counts the answers still pending, and when it reaches
 * zero the loading overlay is hidden and first access is marked as done.
 */
package com.zalribex.ismygym.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;
import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.dto.Actividad;
import com.zalribex.ismygym.dto.Evento;
import com.zalribex.ismygym.dto.Horario;
import com.zalribex.ismygym.dto.Noticia;
import com.zalribex.ismygym.dto.NotificacionHistorico;
import com.zalribex.ismygym.dto.Result;
import com.zalribex.ismygym.dto.Tarifa;
import com.zalribex.ismygym.fragments.TheCenterMenu;
import com.zalribex.ismygym.interfaces.RemoteVOResponseInterface;
import com.zalribex.ismygym.interfaces.ResultResponseInterface;
import com.zalribex.ismygym.partials.RowIcon;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.ismygym.utils.PreferencesUtils;
import com.zalribex.ismygym.utils.RemoteVO;
import com.zalribex.ismygym.utils.UrlUtils;
import com.zalribex.worldfitcarballo.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TheCenter extends ParentActivity implements RemoteVOResponseInterface, ResultResponseInterface, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request code for the phone-state permission, compared against requestCode in
     * onRequestPermissionsResult.
     */
    private final static Integer READ_PHONE_STATE = 0;

    /**
     * Responses still awaited from realizaCargaDatos; each success callback decrements it, and the
     * error callbacks leave it unchanged.
     */
    private int numeroItemsPendientesCarga = 0;

    /**
     * Kept so the config response can update the banner and buttons of the menu fragment.
     */
    private TheCenterMenu fragmentCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.template_tab_bar);
        super.onCreate(savedInstanceState);

        //Notificaciones
        GCMRegistrar.checkDevice(this);
        GCMRegistrar.checkManifest(this);
        // An empty id means no GCM registration is stored, so registration is requested; otherwise
        // the stored id becomes the application's notification token.
        final String regId = GCMRegistrar.getRegistrationId(this);
        if (regId.equals("")) {
            GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
        } else {
            Log.v("ismygym", "Already registered: " + regId);
            ZalriBexApplication.getInstance().setNotificationToken(regId);
        }

        // initUrlUtils reads the device id, which needs this permission; when it is missing,
        // initialisation waits for onRequestPermissionsResult, and a refusal leaves it uncalled
        // from this class.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            requestReadPhoneStatePermission();
        } else {
            initUrlUtils();
        }

        // Codes 1, 2 and 3 are the values handled in notificationReceived: 1 reloads the
        // configuration, while 2 and 3 reload notifications.
        this.suscribeNotification(1);

        this.suscribeNotification(2);
        this.suscribeNotification(3);
        this.suscribeNotification(2);

        //Activo opción en botón menú superior
        this.setBtnTheCenterOn();

        // The fragment must exist before inicializaAplicacion starts the loads, because the config
        // response calls methods on fragmentCenter.
        fragmentCenter = new TheCenterMenu();
        this.openFragment(fragmentCenter, false);

        // Starts from an empty notification list; the real list replaces it when the notificacion
        // request answers.
        this.getZalriBexApplication().setNotificaciones(new LinkedList<NotificacionHistorico>(), this, false);

		this.inicializaAplicacion();
    }

    public void requestReadPhoneStatePermission() {

        // The system dialog is only shown when no rationale is called for; its answer comes back
        // to onRequestPermissionsResult with the READ_PHONE_STATE code.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.READ_PHONE_STATE)) {

        } else {

            // No se ha aceptado o rechazado los permisos, por lo tanto aparece cuadro de dialogo
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    READ_PHONE_STATE);
        }
    }

    public void initUrlUtils() {
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        UrlUtils.init(telephonyManager.getDeviceId());
    }

    /**
     * finish comes first so this activity is closed. NO_HISTORY keeps the error screen off the
     * back stack once left, and CLEAR_TOP removes activities above an existing instance of it.
     */
    private void muestraPantallaError() {
        finish();
        Intent i = new Intent(this, Error.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void muestraPantallaSinConexion() {
        finish();
        Intent i = new Intent(this, SinConexion.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    private void muestraPantallaSeleccionCentro() {
        finish();
        Intent i = new Intent(this, SeleccionCentro.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Decision tree: on a first access, or when the stored center is no longer selected,
     * primerAcceso runs and preferences are saved. Otherwise the stored preferences are loaded and
     * the data refreshed. With null preferences nothing at all happens.
     */
    private void inicializaAplicacion() {
        ZalriBexApplication zsa = this.getZalriBexApplication();
        SharedPreferences preferencias = zsa.getPreferencias();

        if (preferencias != null) {
            //Comprobar si es primer acceso a la aplicación.
            zsa.setPrimerAcceso(preferencias.getBoolean("primerAcceso", true));

            if (this.getZalriBexApplication().getPrimerAcceso()) {
                //Inicializamos aplicación
                this.primerAcceso();
                zsa.guardaPreferencias();

            } else {
                //No es necesario, cargamos preferencias y refrescamos elementos dinámicos.
                zsa.cargaPreferencias();

                //Comprobamos que el centro sigue seleccionado
                if (zsa.centroSeleccionado() == false) {
                    this.primerAcceso();
                    zsa.guardaPreferencias();

                } else {
                    this.realizaCargaDatos();
                    zsa.inicializadaAplicacion();
                }

            }

        }
    }

    /**
     * Connection is checked before center selection, so without network the user sees the
     * no-connection screen even when no center is chosen.
     */
    private void primerAcceso() {

        ZalriBexApplication zsa = ZalriBexApplication.getInstance();

        if (zsa.testConnection() == false) {
            this.muestraPantallaSinConexion();

        } else {
            if (this.getZalriBexApplication().centroSeleccionado() == false) {
                this.muestraPantallaSeleccionCentro();

            } else {
                this.realizaCargaInicial();
            }
        }
    }

    private void realizaCargaInicial() {

        this.muestraCargando(IMGUtils.getString("configurando_aplicacion"));

        Result notificaciones = new Result();
        // Registers this device's token for all four notification types. The listener is null, so
        // this response never touches numeroItemsPendientesCarga.
        String params = "horarios=1&noticias=1&eventos=1&promociones=1&nt=" + ZalriBexApplication.getInstance().getNotificationToken();

        notificaciones.loadRemoteUrlGet("notificacion", "guardar", params, null);


        //Cargamos el resto de datos del centro
        this.realizaCargaDatos();
    }

    private void realizaCargaDatos() {

        if (this.getZalriBexApplication().centroSeleccionado()) {

            // Set before issuing the requests because callbacks decrement it. The seven requests
            // are six answering through finCargaDatos (notificacion, tarifa, actividad, horario,
            // evento, noticia) and config through finCargaResult.
            this.numeroItemsPendientesCarga = 7;

            this.cargaConfig();
            this.cargaNotificaciones();
            this.cargaTarifas();
            this.cargaActividades();
            this.cargaHorarios();
            this.cargaEventos();
            this.cargaNoticias();
        }
    }

    private void cargaTarifas() {
        Tarifa tarifas = new Tarifa();
        tarifas.loadRemoteUrlGet("tarifa", "listado", "", this);
    }

    private void cargaNotificaciones() {
        NotificacionHistorico notificaciones = new NotificacionHistorico();
        notificaciones.loadRemoteUrlGet("notificacion", "listado", "", this);
    }

    private void cargaActividades() {
        Actividad actividades = new Actividad();
        actividades.loadRemoteUrlGet("actividad", "listado", "", this);
    }

    /**
     * Although built on Result, loadRemoteUrlGet answers through finCargaDatos under item
     * "horario", not finCargaResult.
     */
    private void cargaHorarios() {
        Result horariosRequest = new Result();
        horariosRequest.loadRemoteUrlGet("horario", "horarios", "", this);
    }

    private void cargaEventos() {
        Result eventosRequest = new Result();
        eventosRequest.loadRemoteUrlGet("evento", "listado", "", this);
    }

    private void cargaNoticias() {
        Noticia noticiasRequest = new Noticia();
        noticiasRequest.loadRemoteUrlGet("noticia", "listado", "", this);
    }

    /**
     * The only request in realizaCargaDatos that uses loadResultRequestGet, so its answer arrives
     * in finCargaResult with action "config".
     */
    private void cargaConfig() {
        Result configRequest = new Result();
        configRequest.loadResultRequestGet("config", "config", "", this);
    }

    /**
     * Not counted in realizaCargaDatos, yet its "lang" answer still falls through to the decrement
     * in finCargaResult.
     */
    private void cargaIdioma() {
        this.muestraCargando(IMGUtils.getString("configurando_aplicacion"));

        Result idiomaRequest = new Result();
        idiomaRequest.loadResultRequestGet("config", "lang", "", this);
    }

    /**
     * commit writes the flag synchronously, so a restart right after loading already skips first
     * access. The reservations button is only revealed when the config said reservations are
     * available.
     */
    private void marcaFinPrimerAcceso() {
        SharedPreferences preferencias = ZalriBexApplication.getInstance().getPreferencias();

        if (preferencias != null) {
            SharedPreferences.Editor editor = preferencias.edit();
            editor.putBoolean("primerAcceso", false);
            editor.commit();
        }

        if (ZalriBexApplication.getInstance().getReservasDisponibles()) {
            RowIcon btnReservas = (RowIcon) findViewById(R.id.btnReservas);
            if (btnReservas != null) {
                btnReservas.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void finCargaDatos(RemoteVO peticion) {

        // Each branch copies the untyped listado into a typed list and hands it to the
        // application. A listed element of another class throws ClassCastException, and an
        // unmatched item still decrements the counter.
        if (peticion.getItem().equals("notificacion")) {
            List<NotificacionHistorico> tmp = new LinkedList<>();
            for (Object objetoRemoto : peticion.getListado()) {
                NotificacionHistorico notificacionDTO = (NotificacionHistorico) objetoRemoto;
                tmp.add(notificacionDTO);
            }
            this.getZalriBexApplication().setNotificaciones(tmp, this, true);

        } else if (peticion.getItem().equals("tarifa")) {
            List<Tarifa> tmp = new LinkedList<>();
            for (Object objetoRemoto : peticion.getListado()) {
                Tarifa tarifaDTO = (Tarifa) objetoRemoto;
                tmp.add(tarifaDTO);
            }
            this.getZalriBexApplication().setTarifas(tmp);

        } else if (peticion.getItem().equals("horario")) {
            List<Horario> tmp = new LinkedList<Horario>();
            for (Object objetoRemoto : peticion.getListado()) {
                Horario horarioDTO = (Horario) objetoRemoto;
                tmp.add(horarioDTO);
            }
            this.getZalriBexApplication().setHorarios(tmp);

        } else if (peticion.getItem().equals("evento")) {
            List<Evento> tmp = new LinkedList<Evento>();
            for (Object objetoRemoto : peticion.getListado()) {
                Evento eventoDTO = (Evento) objetoRemoto;
                tmp.add(eventoDTO);
            }
            this.getZalriBexApplication().setEventos(tmp);

        } else if (peticion.getItem().equals("noticia")) {
            List<Noticia> tmp = new LinkedList<Noticia>();
            for (Object objetoRemoto : peticion.getListado()) {
                Noticia noticiaDTO = (Noticia) objetoRemoto;
                tmp.add(noticiaDTO);
            }
            this.getZalriBexApplication().setNoticias(tmp);

        } else if (peticion.getItem().equals("actividad")) {
            List<Actividad> tmp = new LinkedList<Actividad>();
            for (Object objetoRemoto : peticion.getListado()) {
                Actividad actividadDTO = (Actividad) objetoRemoto;
                tmp.add(actividadDTO);
            }
            this.getZalriBexApplication().setActividades(tmp);
        }


        this.numeroItemsPendientesCarga--;

        // The check uses <= rather than ==, because extra answers also decrement. Examples are
        // notifications reloaded by a push or the language request, which can push the counter
        // below zero.
        if (this.numeroItemsPendientesCarga <= 0) {
            this.ocultaCargando();

            this.marcaFinPrimerAcceso();
        }
    }

    @Override
    public void errorCargaDatos(RemoteVO peticion) {
        // The counter is not decremented here, so after any failed load marcaFinPrimerAcceso does
        // not run and the first-access flag stays set for the next start.
        this.ocultaCargando();
    }

    @Override
    public void finCargaResult(Result result) {
        // The first element is a JSON object of texts; each key is stored with a "lang_" prefix,
        // e.g. {"inicio":"Home"} stores "lang_inicio" = "Home". setupTexts then re-applies the
        // texts.
        if (result.getAction().equals("lang")) {
            if (result.responseData.size() > 0) {
                try {
                    JSONObject json = new JSONObject(result.responseData.get(0).toString());
                    Iterator iter = json.keys();
                    while (iter.hasNext()) {
                        String key = iter.next().toString();
                        PreferencesUtils.putString("lang_" + key, json.optString(key));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // No language is kept, so the next config asks for the texts again
                    this.getZalriBexApplication().setLanguage("");
                    this.getZalriBexApplication().guardaPreferencias();
                }
            }
            this.setupTexts();
            this.ocultaCargando();

        } else if (result.getAction().equals("config")) {

            // Fewer than five elements leaves all settings untouched. Elements 0 to 4 are banner
            // URL, title, link, timetable text and error message, and 5 to 10 are only read when
            // at least eleven arrive.
            if (result.responseData.size() >= 5) {

                ZalriBexApplication zsa = this.getZalriBexApplication();
                zsa.setUrlBannerActual(result.responseData.get(0).toString());
                zsa.setTituloBannerActual(result.responseData.get(1).toString());
                zsa.setHrefBannerActual(result.responseData.get(2).toString());
                zsa.setTextoHorarios(result.responseData.get(3).toString());
                zsa.setErrorActual(result.responseData.get(4).toString());
                if (result.responseData.size() >= 11) {
                    // Only the exact string "true" enables a feature; any other value, including
                    // "TRUE", disables it.
                    zsa.setReservasDisponibles(result.responseData.get(5).toString().equals("true"));
                    zsa.setActividadesDisponibles(result.responseData.get(6).toString().equals("true"));
                    zsa.setQueHacerAhoraDisponible(result.responseData.get(7).toString().equals("true"));
                    zsa.setHorariosDisponibles(result.responseData.get(8).toString().equals("true"));
                    zsa.setMiHorarioDisponible(result.responseData.get(9).toString().equals("true"));
                    String lang = result.responseData.get(10).toString();
                    // On a language change the texts are requested and the new code stored.
                    // guardaPreferencias below persists it, so the next start does not download
                    // the texts again.
                    if (!zsa.getLanguage().equals(lang)) {
                        this.cargaIdioma();
                        zsa.setLanguage(lang);
                    }
                }


                zsa.guardaPreferencias();

                fragmentCenter.actualizaBannerActual(this.getZalriBexApplication().getUrlBannerActual(),
                        this.getZalriBexApplication().getTituloBannerActual(),
                        zsa.getImgBanner());

                fragmentCenter.configuraBotones();

                // A non-empty error message replaces this screen with the error screen. The return
                // skips the counter update since this activity is finishing.
                if (zsa.getErrorActual() != null && !zsa.getErrorActual().equals("")) {
                    this.muestraPantallaError();
                    return;
                }
            }
        }

        this.numeroItemsPendientesCarga--;

        if (this.numeroItemsPendientesCarga <= 0) {
            this.ocultaCargando();
            this.marcaFinPrimerAcceso();
        }
    }

    @Override
    public void errorCargaResult(Result result) {
        this.ocultaCargando();
    }

    @Override
    protected void notificationReceived(Message msg) {

        // What 1 reruns the whole startup decision, which may reload all data; what 2 and 3 only
        // refetch the notification list.
        if (msg.what == 1) { //Actualizar configuración
            this.inicializaAplicacion();

        } else if (msg.what == 2 || msg.what == 3) { //Actualizar notificaciones

            this.cargaNotificaciones();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == READ_PHONE_STATE) {
            // Request for phone state permission.
            if (grantResults.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initUrlUtils();
            }

        }
    }
}
