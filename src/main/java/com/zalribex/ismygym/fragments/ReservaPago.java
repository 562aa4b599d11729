package com.zalribex.ismygym.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.UrlUtils;
import com.zalribex.worldfitcarballo.R;

/**
 * Pago PayPal de las reservas: la página de pago del servidor en una vista web.
 */
public class ReservaPago extends ParentFragment {

	private String codigosReserva;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout._reserva_webview_pago);

		WebView webview = (WebView) v.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Los enlaces de la página de pago se abren dentro de la misma vista
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(UrlUtils.getInstance().getUrlBase("pago", "paypal", "codigos=" + codigosReserva));

		return v;
	}

	public void setCodigosReserva(String codigosReserva) {
		this.codigosReserva = codigosReserva;
	}

	@Override
	public void setupTexts() {
		super.setupTexts();
		aq.id(R.id.textTitle).text(IMGUtils.getString("reservas"));
	}
}
