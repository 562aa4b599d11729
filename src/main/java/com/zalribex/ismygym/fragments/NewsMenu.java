/*
 * Lists the news items held by ZalriBexApplication as image rows and opens a tapped item in an
 * ActivityDetail fragment titled with the localized "news" string. The row container is cleared
 * before rows are added. Each row carries its Noticia through OnClickListenerWithObject, so the
 * handler receives it as mainObject.
 */
package com.zalribex.ismygym.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.custom.OnClickListenerWithObject;
import com.zalribex.ismygym.dto.Noticia;
import com.zalribex.ismygym.partials.BoxParent;
import com.zalribex.ismygym.partials.RowImage;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.worldfitcarballo.R;

import java.util.List;

public class NewsMenu extends ParentFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		List<Noticia> noticias = ZalriBexApplication.getInstance().getNoticias();
    	View v = super.onCreateView(inflater, container, savedInstanceState, R.layout._news_menu);
        BoxParent rows = (BoxParent) v.findViewById(R.id.boxRows);
        rows.clear();
        
        // One row per news item, in list order; an empty list leaves the container with no rows.
        for ( Noticia noticia : noticias )
        {
        	RowImage row = (RowImage) View.inflate(getActivity(), R.layout._row_image, null);
        	row.setUrlImagen(noticia.urlImagenMini);
        	// Titles are shown in upper case, while the mini image URL and entradilla fill the
        	// rest of the row.
        	row.setTitle(noticia.titulo.toUpperCase());
        	row.setDescription(noticia.entradilla);
        	row.setRowOnClickListener(new OnClickListenerWithObject(noticia)
        	{
				@Override
				public void onClick(View v, Object mainObject)
				{
					openNewDetail((Noticia) mainObject);
				}
			});
        	rows.addRow(row);
        }
        
		return v;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		ParentActivity parentActivity = (ParentActivity) getActivity();
        parentActivity.hideBtnLeft();
	}
	
	private void openNewDetail(Noticia noticia)
	{
		ActivityDetail detail = new ActivityDetail();
		ParentActivity parent = getParentActivity();
		// The screen title travels in the arguments Bundle, while the news item itself is set
		// directly on the fragment.
		Bundle args = new Bundle();
		args.putString("title", IMGUtils.getString("news"));
		detail.setArguments(args);
		detail.setNoticia(noticia);
		parent.openFragment(detail);
		parent.showBtnBack();
	}
	
	@Override
	public void setupTexts()
	{
		super.setupTexts();
        aq.id(R.id.textTitle).text(IMGUtils.getString("news"));
	}
}
