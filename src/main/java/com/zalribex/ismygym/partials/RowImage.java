/*
 * Row that fetches a remote image and, as its own load callback, puts the drawable into its image
 * view.
 */
package com.zalribex.ismygym.partials;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalribex.ismygym.interfaces.RemoteImageInterface;
import com.zalribex.ismygym.utils.RemoteImageLoad;
import com.zalribex.worldfitcarballo.R;

public class RowImage extends RowParent implements RemoteImageInterface{
	public RowImage(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@Override
	public void onFinishInflate(){
		super.onFinishInflate();
		if(!isInEditMode()){
			
		}
	}
	
	/**
	 * A null or empty URL starts no load and leaves the image as it was.
	 */
	public void setUrlImagen(String urlImagen){
		if(urlImagen!=null&&!urlImagen.equals("")){
			RemoteImageLoad carga=new RemoteImageLoad(this, true);
			carga.cargaImagenRemota(urlImagen);
		}
	}
	
	@Override
	public void cargaImagenRemotaOk(Drawable imagen){
		// The null check lets layouts without an image view receive the callback without failing.
		ImageView image=(ImageView)findViewById(R.id.image);
		if(image!=null){
			image.setImageDrawable(imagen);
		}
	}
	
	/**
	 * Failures do nothing, so the row keeps whatever image it had.
	 */
	@Override
	public void cargaImagenRemotaKo(){
		
	}
}
