package com.zalribex.ismygym.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

/**
 * Fragment que define la estructura base para el resto de
 * fragments. 
 * 
 */
public class ParentFragment extends Fragment {

	/**
	 * Bound to the root view of the inflated layout; null until onCreateView runs.
	 */
	public AQuery aq;
	
	
	/**
	 * Not an override: subclasses call this from their own onCreateView with their layout. The
	 * view is not attached to container here; the fragment manager adds it.
	 */
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState, int layout) {
		
		View v = inflater.inflate(layout, container, false);
		this.aq = new AQuery(v);
		// Runs after aq is set, so initView overrides may use it.
		initView(v);
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, after the view exists, so texts set here replace those set during
		// onCreateView.
		setupTexts();
	};
	
	protected void initView(View v) {
		// Carga del head
		TextView textTitle = (TextView) v.findViewById(R.id.textTitle);
		if (textTitle != null) {
			Typeface font = ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf");
			textTitle.setTypeface(font);
			
			Bundle bundle = getArguments();
			// The title argument is optional; null or empty keeps the layout's text.
			if (bundle != null) {
				String title = bundle.getString("title");
				if (title != null && !"".equals(title)) {
					textTitle.setText(title);
				}
			}
		}
	}
	
	//MOSTRAR INFORMACIÓN AL USUARIO
	
	/**
	 * Muestra un mensaje de alerta con un mensaje.
	 * @param mensaje Texto a mostrar.
	 */
	protected void muestraAlert(String mensaje) {
		ParentActivity parent = getParentActivity();
		if (parent != null) {
			parent.muestraAlert(mensaje);
		}
	}
	
	/**
	 * Obtiene una referencia a la activity padre.
	 * @return La activity padre.
	 */
	protected ParentActivity getParentActivity() {
		// Null while the fragment is detached. The cast fails if the host activity is not a
		// ParentActivity.
		return (ParentActivity) getActivity();
	}
	
	public void setupTexts() {};
	
	/**
	 * Vuelve a la página de inicio.
	 */
	public void popToRootFragment() {
		ParentActivity parent = getParentActivity();
		if (parent != null) {
			parent.popToRootFragment();
		}
	}
	
	/**
	 * Muestra el cartel de cargando.
	 */
	public void muestraCargando() {
		ParentActivity parent = getParentActivity();
		if (parent != null) {
			parent.muestraCargando();
		}
	}
	
	/**
	 * Oculta el cartel de cargando.
	 */
	public void ocultaCargando() {
		ParentActivity parent = getParentActivity();
		if (parent != null) {
			parent.ocultaCargando();
		}
	}
	
	/**
	 * Obtiene el nombre para colocar el fragment en la pila de fragments
	 */
	public String getTagName() {
		// All instances of one class share this tag.
		return getClass().getSimpleName();
	}
	
}
