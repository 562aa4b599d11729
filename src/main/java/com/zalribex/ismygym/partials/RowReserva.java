/*
 * Runs the booking flow for one class slot shown as a row. setReservable stores the slot and
 * schedule, and wires the row button either to the booking popup or to a full-room alert. The
 * popup opens a ReservaDatos form in member or non-member mode, asking first when membership is
 * optional, and hands the form this row, whose public setters hold the customer data.
 * muestraConfirmFormaPago then settles the payment mode, which sets formaPagoSeleccionada and
 * calls realizarReserva. The reply leads either to the PayPal payment fragment or to a
 * confirmation alert and a return to the root fragment.
 */
package com.zalribex.ismygym.partials;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.custom.Dialog9Patch;
import com.zalribex.ismygym.dto.ActividadHorario;
import com.zalribex.ismygym.dto.Horario;
import com.zalribex.ismygym.dto.Result;
import com.zalribex.ismygym.fragments.ReservaDatos;
import com.zalribex.ismygym.fragments.ReservaPago;
import com.zalribex.ismygym.interfaces.RemoteVOResponseInterface;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.ismygym.utils.RemoteVO;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

import java.util.HashMap;
import java.util.Map;

public class RowReserva extends RowParent {

    /**
     * Payment mode sent as formaPago, either "paypal" or "loc". Each payment helper sets it right
     * before realizarReserva, and the reply handler compares it with "paypal" to pick the next
     * screen.
     */
    private String formaPagoSeleccionada;
    /**
     * Slot and schedule of this row, set by setReservable and cleared by disableReservable.
     * realizarReserva and muestraConfirmFormaPago read the slot, so it must be set before a
     * payment is chosen.
     */
    private ActividadHorario actividadHorario;
    private Horario horario;

    /**
     * Customer data for the request, filled through the public setters. cantidad may stay null,
     * which realizarReserva sends as 1. codigoSocio is reset to an empty string whenever a form
     * opens, so an earlier code does not carry over.
     */
    private Integer cantidad;
    private String codigoSocio;
    private String nombre;
    private String email;
    private String telefono;

    public RowReserva(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
        }

    }

    /**
     * Shows the weekday text as the title in the bold Quicksand font and the time range as the
     * description; setHorarioActividad uses the same two views with the roles reversed.
     */
    public void setDiasYHorario(String diasSemana, String horario) {
        TextView title = getTitleText();
        Typeface typeface = ZalriBexUtils.getInstance().getFont("Quicksand_Bold.ttf");
        title.setTypeface(typeface);
        title.setText(diasSemana);

        TextView descripcion = getDescriptionText();
        descripcion.setText(horario);
    }

    /**
     * Puts the activity name, in bold, in the description view and the time range in the title
     * view.
     */
    public void setHorarioActividad(String horario, String actividad) {
        TextView descripcion = getDescriptionText();
        descripcion.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Bold.ttf"));
        descripcion.setText(actividad);

        TextView txHorario = getTitleText();
        txHorario.setText(horario);
    }

    /**
     * Has to run before the button is clicked or muestraConfirmFormaPago is called, since both
     * rely on the stored slot. getDisponible picks the button image and handler; if the button is
     * missing from the layout, only an error is logged and the fields stay set.
     */
    public void setReservable(final ActividadHorario actividadHorario, final Horario horario) {

        this.actividadHorario = actividadHorario;
        this.horario = horario;

        boolean reservable = actividadHorario.getDisponible();

        ImageButton btn = (ImageButton) findViewById(R.id.button);
        if (btn == null) {
            Log.e("ismygym", "El ImageButton 'button' del xml _row_reserva no se ha podido recuperar correctamente.");
        } else {
            if (reservable) {
                btn.setImageResource(R.drawable.bg_schedule_reservable);
                // The listener uses the arguments given here rather than the fields, so a click
                // opens the popup for this slot even if the fields are cleared later.
                btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showReservaPopup(actividadHorario, horario);
                    }
                });
            } else {
                btn.setImageResource(R.drawable.bg_schedule_no_reservable);
                // A full slot still answers clicks: it shows the sala_completa text when there is
                // a current activity and does nothing otherwise.
                btn.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clicado en una botón no reservable
                        ParentActivity activity = ZalriBexApplication.getInstance().getCurrentActivity();
                        if (activity == null) {
                        } else {
                            activity.muestraAlert(IMGUtils.getString("sala_completa"));
                        }
                    }
                });
            }
        }

    }

    /**
     * Clears the stored slot and schedule and gives the button the full-room image and alert, so
     * setReservable has to run again before this row can book.
     */
    private void disableReservable() {
        actividadHorario = null;
        horario = null;

        ImageButton btn = (ImageButton) findViewById(R.id.button);
        if (btn == null) {
            Log.e("ismygym", "El ImageButton 'button' del xml _row_reserva no se ha podido recuperar correctamente.");
        } else {
            btn.setImageResource(R.drawable.bg_schedule_no_reservable);
            btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicado en una botón no reservable
                    ParentActivity activity = ZalriBexApplication.getInstance().getCurrentActivity();
                    if (activity == null) {
                    } else {
                        activity.muestraAlert(IMGUtils.getString("sala_completa"));
                    }
                }
            });
        }
    }

    /**
     * Picks the form from the slot's membership rule. Required goes straight to the member form,
     * not required goes to the non-member form, and optional asks first with a yes/no dialog. With
     * no current activity it only logs; if none of the three checks holds, nothing is shown.
     */
    private void showReservaPopup(final ActividadHorario actividadHorario, final Horario horario) {

        final ParentActivity activity = ZalriBexApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            Log.e("ismygym", "ZalriBexApplication.getInstance().getCurrentActivity() es null");
        } else if (actividadHorario.esSocioRequerido()) {
            // Muestra formulario para código socio
            muestraFormularioSocio(actividadHorario, horario);
        } else if (actividadHorario.esSocioNoRequerido()) {
            // Muestra formulario sin código
            muestraFormularioNoSocio(actividadHorario, horario);
        } else if (actividadHorario.esSocioOpcional()) {
            // Pregunta que si es socio
            // Si es socio se muestra formulario con código, si no se muestra sin código

            Dialog9Patch dialog = new Dialog9Patch(activity, true);
            dialog.setTextTitle(IMGUtils.getString("confirma_reservas"));
            dialog.setTextDescription(IMGUtils.getString("tiene_codigo_reserva"));
            // Yes, the action button, opens the member-code form; No, the close button, opens the
            // non-member form, so answering No still continues the booking.
            dialog.setTextBtnAction(IMGUtils.getString("si"));
            dialog.setTextBtnClose(IMGUtils.getString("no"));

            // Configuración botón "OK"
            dialog.setOkButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Muestra formulario para introducir código
                    muestraFormularioSocio(actividadHorario, horario);
                }
            });
            // Configuración botón "Cancel"
            dialog.setCancelButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Muestra formulario para pedir datos no socio
                    muestraFormularioNoSocio(actividadHorario, horario);
                }
            });

            // Muestra popup
            dialog.show();

        }

    }

    /**
     * Finishes a booking once the customer fields are filled. The combined local-and-PayPal check
     * comes first, so such a slot gets a dialog in which the action button pays at the venue and
     * the close button pays through PayPal. A single mode calls its helper directly, and a slot
     * matching no mode sends nothing.
     */
    public void muestraConfirmFormaPago() {

        if (actividadHorario.esFormaPagoLocalPaypal()) {
            final ParentActivity activity = ZalriBexApplication.getInstance().getCurrentActivity();
            Dialog9Patch dialog = new Dialog9Patch(activity, true);
            dialog.setTextTitle(IMGUtils.getString("confirma_reservas"));
            dialog.setTextDescription(IMGUtils.getString("descripcion_pago_paypal"));
            dialog.setTextBtnAction(IMGUtils.getString("establecimiento"));
            dialog.setTextBtnClose(IMGUtils.getString("paypal_tarjeta"));

            // Configuración botón OK
            dialog.setOkButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pagoEstablecimiento();
                }
            });
            // Configuración botón Cancel
            dialog.setCancelButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    pagoPayPal();
                }
            });

            // Muestra popup
            dialog.show();

        } else if (actividadHorario.esFormaPagoLocal()) {
            // LLama directamente al WS con pago en el establecimiento
            pagoEstablecimiento();
        } else if (actividadHorario.esFormaPagoPaypal()) {
            // LLama directamente al WS a pago PayPal
            pagoPayPal();
        }

    }

    /**
     * Both payment helpers set formaPagoSeleccionada first, because realizarReserva sends it and
     * its reply handler reads it again; the customer fields are passed as they stand.
     */
    private void pagoPayPal() {
        formaPagoSeleccionada = "paypal";
        realizarReserva(codigoSocio, nombre, email, telefono, cantidad);
    }

    private void pagoEstablecimiento() {
        formaPagoSeleccionada = "loc";
        realizarReserva(codigoSocio, nombre, email, telefono, cantidad);
    }

    /**
     * Opens ReservaPago with the booking codes from the server; it is reached only from the PayPal
     * branch of the reply handler.
     */
    private void muestraWebViewPago(String codigosReserva) {
        ReservaPago fragment = new ReservaPago();
        ParentActivity activity = ZalriBexApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            Log.e("ismygym", "ZalriBexApplication.getInstance().getCurrentActivity() null en RowReserva.java");
        } else {
            fragment.setCodigosReserva(codigosReserva);
            activity.openFragment(fragment);
        }
    }

    /**
     * Resets codigoSocio, then opens ReservaDatos in SOCIO mode and passes this row to it; with no
     * current activity it only logs an error.
     */
    private void muestraFormularioSocio(ActividadHorario actividadHorario, Horario horario) {
        // Inicializa el código del socio
        this.codigoSocio = "";
        ParentActivity activity = ZalriBexApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            Log.e("ismygym", "ZalriBexApplication.getInstance().getCurrentActivity() null en RowReserva.java");
        } else {
            ReservaDatos fragment = new ReservaDatos();
            fragment.setTipoReserva(ReservaDatos.TipoReserva.SOCIO);
            fragment.setRowReserva(this);
            activity.openFragment(fragment);
        }
    }

    /**
     * Same as muestraFormularioSocio, but in NO_SOCIO mode.
     */
    private void muestraFormularioNoSocio(ActividadHorario actividadHorario, Horario horario) {
        // Inicializa el código del socio
        this.codigoSocio = "";
        ParentActivity activity = ZalriBexApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            Log.e("ismygym", "ZalriBexApplication.getInstance().getCurrentActivity() null en RowReserva.java");
        } else {
            ReservaDatos fragment = new ReservaDatos();
            fragment.setTipoReserva(ReservaDatos.TipoReserva.NO_SOCIO);
            fragment.setRowReserva(this);
            activity.openFragment(fragment);
        }
    }

    /**
     * Shows the loading indicator and posts the booking to the "horario" / "reservar" service. Its
     * parameters shadow the fields of the same names, and the payment helpers pass those fields
     * in.
     */
    private void realizarReserva(final String codigoSocio, final String nombre, final String email, final String telefono, final Integer cantidad) {

        final ParentActivity activity = ZalriBexApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            Log.e("ismygym", "ZalriBexApplication.getInstance().getCurrentActivity() null en RowReserva.java");
        } else {
            activity.muestraCargando();

            // Realiza petición realizar reserva
            Result configRequest = new Result();
            Map<String, Object> parametros = new HashMap<String, Object>();
            parametros.put("id", this.actividadHorario.idActividadHorario);
            // The date is sent as whole seconds: fecha.getTime() / 1000 turns 90500 ms into 90,
            // dropping the milliseconds.
            parametros.put("fecha", this.actividadHorario.fecha.getTime() / 1000);
            // A null member code becomes an empty string. esSocio is "1" only for a non-empty
            // code, so both "" and null send "0".
            parametros.put("codigoReserva", codigoSocio != null ? codigoSocio : "");
            parametros.put("nombre", nombre);
            parametros.put("email", email);
            parametros.put("telefono", telefono);
            // A quantity that is null, 0 or negative is sent as 1; a quantity of 3 stays 3.
            parametros.put("cantidad", cantidad != null && cantidad > 0 ? cantidad : 1);
            parametros.put("formaPago", formaPagoSeleccionada);
            parametros.put("esSocio", codigoSocio != null && codigoSocio.length() != 0 ? "1" : "0");

            configRequest.loadRemoteUrlPost("horario", "reservar", parametros, new RemoteVOResponseInterface() {

                @Override
                public void finCargaDatos(RemoteVO peticion) {
                    // The loading indicator is hidden first in both callbacks, whatever the
                    // outcome.
                    activity.ocultaCargando();

                    // A usable reply carries a Result as its first list item; any other reply
                    // shows the request's response text as a toast.
                    if (peticion.getListado() != null && peticion.getListado().size() > 0 && peticion.getListado().get(0) instanceof Result) {

                        Result result = (Result) peticion.getListado().get(0);
                        // A res of 1 means the booking was accepted; any other value shows the
                        // server's info text.
                        if (result.res == 1) {

                            // The first responseData item is read as the booking-code string; when
                            // it is absent or empty, no further message is shown.
                            if (result.responseData != null && result.responseData.size() > 0) {
                                String codigosReserva = (String) result.responseData.get(0);

                                if (codigosReserva != null && codigosReserva.length() > 0) {

                                    // PayPal bookings go on to the payment fragment. Venue
                                    // bookings fill the codes into the reserva_ok text with
                                    // String.format, show it, and return to the root fragment.
                                    if ("paypal".equals(formaPagoSeleccionada)) {
                                        muestraWebViewPago(codigosReserva);
                                    } else {
                                        activity.muestraAlert(String.format(IMGUtils.getString("reserva_ok"), codigosReserva));

                                        // Vuelve al fragmento raíz
                                        activity.popToRootFragment();
                                    }
                                }
                            }

                        } else {
                            activity.muestraToast(result.info);
                        }
                    } else {
                        activity.muestraToast(peticion.getRespuesta());
                    }

                }

                @Override
                public void errorCargaDatos(RemoteVO peticion) {
                    // A failed request shows the response text as a toast.
                    activity.ocultaCargando();
                    activity.muestraToast(peticion.getRespuesta());
                }
            });
        }
    }

    /**
     * The slot and schedule getters return null before setReservable runs and again after
     * disableReservable.
     */
    public ActividadHorario getActividadHorario() {
        return actividadHorario;
    }

    public Horario getHorario() {
        return horario;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public Integer getCantidad() {
        return cantidad;
    }

    public void setCantidad(Integer cantidad) {
        this.cantidad = cantidad;
    }

    public String getCodigoSocio() {
        return codigoSocio;
    }

    public void setCodigoSocio(String codigoSocio) {
        this.codigoSocio = codigoSocio;
    }

}
