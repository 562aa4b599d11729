/*
 * Lists the schedules held by the application, one row per schedule titled with its room name, and
 * opens a ScheduleDetail for the row tapped. Unlike Reservas it makes no request: the rows are
 * rebuilt from ZalriBexApplication.getHorarios() every time the view is created.
 */
package com.zalribex.ismygym.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.custom.OnClickListenerWithObject;
import com.zalribex.ismygym.dto.Horario;
import com.zalribex.ismygym.partials.BoxParent;
import com.zalribex.ismygym.partials.RowSchedule;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.worldfitcarballo.R;

import java.util.List;

public class Schedules extends ParentFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState, R.layout._schedules);
		
		List<Horario> horarios = ZalriBexApplication.getInstance().getHorarios();
		BoxParent rows = (BoxParent)v.findViewById(R.id.boxRows);
		// Clears the box first so that rebuilding the view never stacks new rows on top of earlier
		// ones.
		rows.clear();
		
		for(Horario h : horarios){
			final RowSchedule newRow = (RowSchedule) View.inflate(getActivity(),R.layout._row_schedule, null);
			newRow.setTitle(h.sala != null ? h.sala.nombre : "");
			newRow.setDescription("");
			// Each listener carries its own Horario, which is handed back as mainObject when the
			// row is clicked.
			newRow.setRowOnClickListener(new OnClickListenerWithObject(h){

				@Override
				public void onClick(View view, Object mainObject) {
					Schedules.this.openScheduleDetail((Horario) mainObject);
				}
				
			});
			rows.addRow(newRow);
		}
		
		return v;
	}
	
    private void openScheduleDetail(final Horario h){
    	ScheduleDetail resultDetail = new ScheduleDetail();
    	resultDetail.setHorario(h);
    	getParentActivity().openFragment(resultDetail);
    }

	@Override
	public void setupTexts() {
		super.setupTexts();
		
		aq.id(R.id.textTitle).text(IMGUtils.getString("schedule"));
	}
}
