/*
 * Shows one schedule (horario) as swipeable pages built by SchedulePage, with the room name as
 * subtitle when there is a room. setHorario has to be called before the view is created, because
 * onCreateView reads horario to get its room and to build the pages.
 */
package com.zalribex.ismygym.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalribex.ismygym.dto.Horario;
import com.zalribex.ismygym.partials.SchedulePage;
import com.zalribex.ismygym.partials.ZalriBexViewPager;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ZalriBexPagesAdapter;
import com.zalribex.ismygym.utils.ZalriBexUtils;
import com.zalribex.worldfitcarballo.R;

import java.util.List;

public class ScheduleDetail extends ParentFragment{
	
	private List<View> pages;
	private Horario horario;
	private ZalriBexViewPager pager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout._schedule_detail);
		
		TextView textSubtitle = (TextView)v.findViewById(R.id.textSubtitle);
		
		// A schedule with no room sets the subtitle to GONE, so it takes no space in the layout.
		if(horario.sala == null){
			textSubtitle.setVisibility(View.GONE);
		}else{
			textSubtitle.setTypeface(ZalriBexUtils.getInstance().getFont("Quicksand_Book.ttf"));
			textSubtitle.setText(horario.sala.nombre);
			textSubtitle.setVisibility(View.VISIBLE);
		}
		
		pager = (ZalriBexViewPager)v.findViewById(R.id.daysSchedule);
		
		pages = SchedulePage.buildFromHorario(horario, pager, getResources());
		
		ZalriBexPagesAdapter pagesAdapter = new ZalriBexPagesAdapter(pages,pager);
		pager.setAdapter(pagesAdapter);
	
		// Two pages on each side of the visible one are kept built, so moving between neighbouring
		// pages does not recreate them.
		pager.setOffscreenPageLimit(2);
		pager.setHorizontalFadingEdgeEnabled(false);
		return v;
	}

	public Horario getHorario() {
		return horario;
	}

	public void setHorario(Horario horario) {
		this.horario = horario;
	}

	@Override
	public void setupTexts() {
		super.setupTexts();
		
		aq.id(R.id.textTitle).text(IMGUtils.getString("schedule"));
	}

}
