/*
 * Builds the centre's main menu: a banner at the top and five icon rows (centre info, activities,
 * what's on now, schedules, bookings), each opening another fragment through the parent activity.
 * onCreateView hides the banner, makes the banner button open the application's current banner
 * link, and sets up the rows. onResume repeats the row setup and refreshes the banner from values
 * kept on the application singleton. When a banner image URL is present, a remote load starts with
 * this fragment as its callback. Success stores the image on the singleton, and both success and
 * failure then repaint the image view from the singleton, falling back to a bundled drawable.
 */
package com.zalribex.ismygym.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.custom.OnClickListenerWithObject;
import com.zalribex.ismygym.interfaces.RemoteImageInterface;
import com.zalribex.ismygym.partials.RowBanner;
import com.zalribex.ismygym.partials.RowIcon;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.ismygym.utils.RemoteImageLoad;
import com.zalribex.worldfitcarballo.R;

public class TheCenterMenu extends ParentFragment implements RemoteImageInterface {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState, R.layout._the_center_menu);

        RelativeLayout wrapperBanner = (RelativeLayout)view.findViewById(R.id.wrapperBanner);
        TextView titulo = (TextView)view.findViewById(R.id.textTitleBanner);
        ImageButton botonBanner = (ImageButton)view.findViewById(R.id.buttonBanner);

        // The banner starts hidden; actualizaBannerActual, called from onResume, shows it only
        // when a non-empty title is available.
        wrapperBanner.setVisibility(View.GONE);
        titulo.setVisibility(View.GONE);
        botonBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZalriBexApplication zsa = ZalriBexApplication.getInstance();
                // A null or empty link makes the tap do nothing; a non-empty one is handed to the
                // system as an ACTION_VIEW intent.
                if (zsa.getHrefBannerActual()!=null && !zsa.getHrefBannerActual().equals("")) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(zsa.getHrefBannerActual()));
                    startActivity(i);
                }
            }
        });
        // The freshly inflated view is passed in because getView() still returns null while
        // onCreateView runs; onResume configures the rows again through getView().
        configuraBotones(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ParentActivity activity = (ParentActivity)getActivity();
        // Hides the left header button while the menu is showing; each open method below calls
        // showBtnBack after pushing its child fragment.
        activity.hideBtnLeft();
        ZalriBexApplication zsa = ZalriBexApplication.getInstance();
        // Runs on every resume, so banner URL, title or image stored on the singleton while
        // another screen was shown appear here.
        actualizaBannerActual(
                zsa.getUrlBannerActual(), zsa.getTituloBannerActual(), zsa.getImgBanner() );
        configuraBotones();
    }

    private void openCenterInfo() {
        ParentFragment fragment = new CenterInfo();
        ParentActivity activity = getParentActivity();
        activity.openFragment(fragment);

        activity.showBtnBack();
    }

    private void openActivities() {
        Activities fragment = new Activities();
        ParentActivity activity = getParentActivity();
        // The activities list is taken from the singleton rather than fetched again, and the child
        // screen is told to hide its update button.
        fragment.setActividades(ZalriBexApplication.getInstance().getActividades());
        fragment.setShowUpdateButton(false);
        activity.openFragment(fragment);

        activity.showBtnBack();
    }

    private void openWhatsNext() {
        // Without a connection an alert is shown and no fragment is pushed; otherwise WhatsNext
        // opens and requests its data when its view is created.
        if (!ZalriBexApplication.getInstance().testConnection()) {
            getParentActivity().muestraAlert(IMGUtils.getString("no_connection"));
        } else {
            ParentFragment fragment = new WhatsNext();
            ParentActivity activity = getParentActivity();
            activity.openFragment(fragment);

            activity.showBtnBack();
        }
    }

    private void openSchedules() {
        ParentFragment fragment = new Schedules();
        ParentActivity activity = getParentActivity();
        activity.openFragment(fragment);

        activity.showBtnBack();
    }

    private void openReservas() {
        ParentFragment fragment = new Reservas();
        ParentActivity activity = getParentActivity();
        activity.openFragment(fragment);

        activity.showBtnBack();
    }

    /**
     * Uses the current view, so it does nothing before the view is created or after it is
     * destroyed, thanks to the null check below.
     */
    public void configuraBotones() {
        configuraBotones(getView());
    }

    /**
     * Resets the title, icon, visibility and listener of every row on each call, so it can run
     * repeatedly, as onCreateView and onResume both do. The centre row is never hidden; the other
     * four follow availability flags read from the singleton.
     */
    public void configuraBotones(View view) {
        if (view!=null) {
            RowIcon btnCenter = (RowIcon)view.findViewById(R.id.btnCenter);
            btnCenter.setTitle(ZalriBexApplication.getInstance().getNombreCentroSeleccionado());
            btnCenter.setImage(R.drawable.icon_center);
            btnCenter.setRowOnClickListener(new OnClickListenerWithObject() {
                @Override
                public void onClick(View v, Object mainObject) {
                    openCenterInfo();
                }
            });

            RowIcon btnActivities = (RowIcon)view.findViewById(R.id.btnActivities);
            // GONE removes the row from the layout, so the remaining rows close up instead of
            // leaving a gap.
            if (ZalriBexApplication.getInstance().getActividadesDisponibles() ) {
                btnActivities.setVisibility(View.VISIBLE);
            } else {
                btnActivities.setVisibility(View.GONE);
            }
            btnActivities.setTitle(IMGUtils.getString("item_servicios"));
            btnActivities.setImage(R.drawable.icon_activities);

            btnActivities.setRowOnClickListener(new OnClickListenerWithObject() {
                @Override
                public void onClick(View v, Object mainObject) {
                    openActivities();
                }
            });

            RowIcon btnWhatsNext = (RowIcon)view.findViewById(R.id.btnWhatsNext);
            if (ZalriBexApplication.getInstance().getQueHacerAhoraDisponible()) {
                btnWhatsNext.setVisibility(View.VISIBLE);
            } else {
                btnWhatsNext.setVisibility(View.GONE);
            }
            btnWhatsNext.setTitle(IMGUtils.getString("whats_next"));
            btnWhatsNext.setImage(R.drawable.icon_whats_next);
            btnWhatsNext.setRowOnClickListener(new OnClickListenerWithObject() {
                @Override
                public void onClick(View v, Object mainObject) {
                    openWhatsNext();
                }
            });

            RowIcon btnSchedule = (RowIcon)view.findViewById(R.id.btnSchedule);
            if (ZalriBexApplication.getInstance().getHorariosDisponibles()) {
                btnSchedule.setVisibility(View.VISIBLE);
            } else {
                btnSchedule.setVisibility(View.GONE);
            }
            btnSchedule.setTitle(IMGUtils.getString("schedule"));
            btnSchedule.setImage(R.drawable.icon_schedule);

            btnSchedule.setRowOnClickListener(new OnClickListenerWithObject() {
                @Override
                public void onClick(View v, Object mainObject) {
                    openSchedules();
                }
            });

            RowIcon btnReservas = (RowIcon)view.findViewById(R.id.btnReservas);
            if (ZalriBexApplication.getInstance().getReservasDisponibles()) {
                btnReservas.setVisibility(View.VISIBLE);
            } else {
                btnReservas.setVisibility(View.GONE);
            }
            btnReservas.setTitle(IMGUtils.getString("reservas"));
            btnReservas.setImage(R.drawable.icon_reserva);

            btnReservas.setRowOnClickListener(new OnClickListenerWithObject() {
                @Override
                public void onClick(View v, Object mainObject) {
                    // Connectivity is checked at tap time; the alert is skipped when
                    // getParentActivity returns null.
                    if (ZalriBexApplication.getInstance().testConnection()) {
                        openReservas();
                    } else {
                        ParentActivity activity=getParentActivity();
                        if (activity!=null) {
                            activity.muestraAlert(IMGUtils.getString("no_connection"));
                        }
                    }
                }
            });
        }
    }

    /**
     * Every view lookup is guarded, so a call before the view exists, or on a layout without these
     * views, has no effect. For example, a non-empty URL with an empty title starts the image load
     * and shows the banner row, but hides the title and its wrapper.
     */
    public void actualizaBannerActual(String hrefImageBanner, String tituloBanner, Drawable banner) {
        if (getView()!=null
                && getView().findViewById(R.id.wrapperBanner)!=null
                && getView().findViewById(R.id.textTitleBanner)!=null
                && getView().findViewById(R.id.imageBanner)!=null) {
            RelativeLayout wrapperBanner = (RelativeLayout)getView().findViewById(R.id.wrapperBanner);
            TextView titulo = (TextView) getView().findViewById(R.id.textTitleBanner);
            ImageView imageBanner = (ImageView) getView().findViewById(R.id.imageBanner);
            // Shows the cached drawable straight away, so a previously loaded image is visible
            // before the remote load finishes.
            if (banner!=null && !banner.equals("")) imageBanner.setImageDrawable(banner);
            RowBanner rowBanner = (RowBanner)getView().findViewById(R.id.banner);
            if (hrefImageBanner!=null && !hrefImageBanner.equals("")) {
                // The result comes back through cargaImagenRemotaOk or cargaImagenRemotaKo on this
                // fragment.
                RemoteImageLoad cargaImagen = new RemoteImageLoad(this);
                cargaImagen.cargaImagenRemota(hrefImageBanner);
                rowBanner.setVisibility(View.VISIBLE);
            } else {
                rowBanner.setVisibility(View.GONE);
            }
            if (tituloBanner!=null && !tituloBanner.equals("")) {
                titulo.setText(tituloBanner.toUpperCase());
                titulo.setVisibility(View.VISIBLE);
                wrapperBanner.setVisibility(View.VISIBLE);
            } else {
                titulo.setVisibility(View.GONE);
                wrapperBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the update with runOnUiThread so the image view is touched on the UI thread whatever
     * thread the callback arrives on. The view is looked up again inside the Runnable and
     * null-checked before use.
     */
    private void cargaImagenBannerLocal() {
        if (getView()!=null && getView().findViewById(R.id.imageBanner)!=null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ImageView imageBanner = (ImageView) getView().findViewById(R.id.imageBanner);
                    if (imageBanner!=null) {
                        // Prefers the image cached on the singleton, otherwise the bundled banner
                        // drawable.
                        if (ZalriBexApplication.getInstance().getImgBanner() != null)
                            imageBanner.setImageDrawable(ZalriBexApplication.getInstance().getImgBanner());
                        else
                            imageBanner.setImageResource(R.drawable.banner);
                    }
                }
            });
        }
    }

    @Override
    public void cargaImagenRemotaOk(Drawable imagen) {
        // Cached on the singleton so actualizaBannerActual can show it immediately on later
        // resumes.
        ZalriBexApplication.getInstance().setImgBanner(imagen);
        cargaImagenBannerLocal();
    }

    @Override
    public void cargaImagenRemotaKo() {
        // On failure the view keeps showing the previously cached image, or the default drawable
        // if none was cached.
        cargaImagenBannerLocal();
    }

    /**
     * Only the four string-based titles are reset; the centre row's title is the centre name,
     * which configuraBotones sets.
     */
    @Override
    public void setupTexts() {
        super.setupTexts();

        RowIcon btnActivities = (RowIcon)getView().findViewById(R.id.btnActivities);
        btnActivities.setTitle(IMGUtils.getString("item_servicios"));
        RowIcon btnWhatsNext = (RowIcon)getView().findViewById(R.id.btnWhatsNext);
        btnWhatsNext.setTitle(IMGUtils.getString("whats_next"));
        RowIcon btnSchedule = (RowIcon)getView().findViewById(R.id.btnSchedule);
        btnSchedule.setTitle(IMGUtils.getString("schedule"));
        RowIcon btnReservas = (RowIcon)getView().findViewById(R.id.btnReservas);
        btnReservas.setTitle(IMGUtils.getString("reservas"));
    }
}
