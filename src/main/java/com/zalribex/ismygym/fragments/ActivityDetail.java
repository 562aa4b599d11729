/*
 * Shows the detail of either an activity or a news item: an upper-cased title, the long text, and
 * an image fetched from a remote URL when one is given. Callers set one of them with setActividad
 * or setNoticia before the view is created. If both are set, the activity is shown. If neither is
 * set, only the fonts are applied. The image view starts hidden, and the result of the remote load
 * arrives through cargaImagenRemotaOk or cargaImagenRemotaKo, which either show the image or keep
 * it gone.
 */
package com.zalribex.ismygym.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalribex.ismygym.dto.Actividad;
import com.zalribex.ismygym.dto.Noticia;
import com.zalribex.ismygym.interfaces.RemoteImageInterface;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.RemoteImageLoad;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

public class ActivityDetail extends ParentFragment implements RemoteImageInterface {

	/**
	 * Actividad del detalle
	 */
	private Actividad actividad;
	
	/**
	 * Noticia del detalle a mostrar
	 */
	private Noticia noticia;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    	View v = super.onCreateView(inflater, container, savedInstanceState, R.layout._activity_detail);
    	
    	TextView textSubtitle = (TextView)v.findViewById(R.id.textSubtitle);
    	TextView textDetail = (TextView)v.findViewById(R.id.textDetail);
    	ImageView imageDetail = (ImageView)v.findViewById(R.id.imageDetail);

    	textSubtitle.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));
    	textDetail.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));

    	// Actividad
    	if (this.actividad!=null) {
    		textSubtitle.setText(actividad.titulo.toUpperCase());
    		textDetail.setText(actividad.descripcionLarga);
    		// The image stays hidden until a download succeeds, so a skipped or failed load leaves
    		// no empty image frame.
    		imageDetail.setVisibility(View.GONE);
    		
    		aq.id(R.id.placeHolder).gone();
    		    		
    		// Null or empty URLs, and URLs ending in imagen-generica.png, are never fetched. For
    		// example, a URL ending in /img/imagen-generica.png leaves both the image and the
    		// placeholder gone.
    		if (actividad.urlImagen!=null && !actividad.urlImagen.equals("")&& !actividad.urlImagen.endsWith("imagen-generica.png")) {
    			//Cargar imagen remota
    			RemoteImageLoad carga = new RemoteImageLoad(this);
    			carga.cargaImagenRemota(actividad.urlImagen);
    		}        
    	
    	// Noticia
    	} else if (this.noticia!=null) {
    		textSubtitle.setText(noticia.titulo.toUpperCase());
    		textDetail.setText(noticia.contenido);
    		imageDetail.setVisibility(View.GONE);
    		
    		aq.id(R.id.placeHolder).gone();
    		
    		if (noticia.urlImagen!=null && !noticia.urlImagen.equals("")&& !noticia.urlImagen.endsWith("imagen-generica.png")) {
    			//Cargar imagen remota
    			RemoteImageLoad carga = new RemoteImageLoad(this);
    			carga.cargaImagenRemota(noticia.urlImagen);
    		}        
    	}
    	
		return v;
	}

	/**
	 * @return the noticia
	 */
	public Noticia getNoticia() {
		return noticia;
	}

	/**
	 * @param noticia the noticia to set
	 */
	public void setNoticia(Noticia noticia) {
		this.noticia = noticia;
	}
	

	/**
	 * @return the actividad
	 */
	public Actividad getActividad() {
		return actividad;
	}

	/**
	 * @param actividad the actividad to set
	 */
	public void setActividad(Actividad actividad) {
		this.actividad = actividad;
	}

	@Override
	public void cargaImagenRemotaOk(Drawable imagen) {
		
		// The callback can arrive after the fragment's view is gone, so the view is checked first;
		// if it is missing, the loaded image is simply dropped.
		if (this.getView()!=null && this.getView().findViewById(R.id.imageDetail)!=null) {
			ImageView imageDetail = (ImageView)this.getView().findViewById(R.id.imageDetail);
			imageDetail.setImageDrawable(imagen);
			imageDetail.setVisibility(View.VISIBLE);
			// The placeholder is made invisible rather than gone, so it keeps its space in the
			// layout while the image is shown.
			aq.id(R.id.placeHolder).invisible();
		}

	}

	@Override
	public void cargaImagenRemotaKo() {
	
		if (this.getView()!=null && this.getView().findViewById(R.id.imageDetail)!=null) {
			ImageView imageDetail = (ImageView)this.getView().findViewById(R.id.imageDetail);
			// On failure, both the image and the placeholder stay gone, just as onCreateView left
			// them.
			imageDetail.setVisibility(View.GONE);	
			aq.id(R.id.placeHolder).gone();
		}

	}
	
	/*
	 * (non-Javadoc)
	 * @see com.zalribex.ismygym.fragments.ParentFragment#setupTexts()
	 */
	public void setupTexts() {
		super.setupTexts();
		
		aq.id(R.id.textTitle).text(IMGUtils.getString("item_servicios"));

	}
}
