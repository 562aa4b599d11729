/*
 * Builds the gym menu with three rows (schedule, activities, notifications) and sends each tap to
 * a detail fragment or to the CreateProfile activity. Whether the schedule and activities rows
 * lead to data or to profile creation depends on what the ZalriBexApplication singleton holds at
 * tap time. Detail fragments open through the parent activity, which is then told to show its back
 * button. onResume hides the left button whenever the menu is shown again.
 */
package com.zalribex.ismygym.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalribex.ismygym.activities.CreateProfile;
import com.zalribex.ismygym.application.ZalriBexApplication;
import com.zalribex.ismygym.custom.OnClickListenerWithObject;
import com.zalribex.ismygym.dto.Actividad;
import com.zalribex.ismygym.dto.Horario;
import com.zalribex.ismygym.partials.RowParent;
import com.zalribex.ismygym.utils.IMGUtils;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.worldfitcarballo.R;

import java.util.List;

public class MyGymMenu extends ParentFragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
    	View v = super.onCreateView(inflater, container, savedInstanceState, R.layout._my_gym_menu);
		RowParent btnMySchedule = (RowParent) v.findViewById(R.id.btnMySchedule);
		// Both personal rows are hidden when the application reports no personal schedule
		// available, but their titles and listeners are still set below.
		if ( !ZalriBexApplication.getInstance().getMiHorarioDisponible() )
			btnMySchedule.setVisibility(View.GONE);
        btnMySchedule.setTitle(IMGUtils.getString("my_schedule"));
        btnMySchedule.setRowOnClickListener(new OnClickListenerWithObject()
        {
			@Override
			public void onClick(View v, Object mainObject)
			{
				Horario horario = ZalriBexApplication.getInstance().getHorarioPersonal();
				// A null schedule, or one whose total is 0, opens CreateProfile instead of
				// ScheduleDetail, so a fetched but empty schedule still leads to profile creation.
				if ( horario != null && horario.getTotal() != 0 )
					openMySchedules();
				else
					openCreateProfile();
			}
		});
        
		RowParent btnMyActivities = (RowParent) v.findViewById(R.id.btnMyActivities);
		if ( !ZalriBexApplication.getInstance().getMiHorarioDisponible() )
			btnMyActivities.setVisibility(View.GONE);
        btnMyActivities.setTitle(IMGUtils.getString("my_activities"));
        btnMyActivities.setRowOnClickListener(new OnClickListenerWithObject()
        {
			@Override
			public void onClick(View v, Object mainObject)
			{
				List<Actividad> misActividades = ZalriBexApplication.getInstance().getMisActividades();
				// Same rule for activities: a null or empty list opens CreateProfile, and one or
				// more entries open the Activities list.
				if ( misActividades != null && misActividades.size() != 0 )
					openMyActivities();
				else
					openCreateProfile();
			}
		});
        
		RowParent btnMyNotifications = (RowParent) v.findViewById(R.id.btnMyNotifications);
		btnMyNotifications.setTitle(IMGUtils.getString("my_notifications"));
		btnMyNotifications.setRowOnClickListener(new OnClickListenerWithObject()
        {
			@Override
			public void onClick(View v, Object mainObject)
			{
				openMyNotifications();
			}
		});
        
		return v;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		ParentActivity parentActivity = (ParentActivity) getActivity();
        parentActivity.hideBtnLeft();
	}
	
	private void openMySchedules()
	{
		ScheduleDetail detail = new ScheduleDetail();
		detail.setHorario(ZalriBexApplication.getInstance().getHorarioPersonal());
		ParentActivity parent = getParentActivity();
		parent.openFragment(detail);
		parent.showBtnBack();
	}
	
	private void openMyActivities()
	{
		Activities activities = new Activities();
		ParentActivity parent = getParentActivity();
		activities.setActividades(ZalriBexApplication.getInstance().getMisActividades());
		activities.setShowUpdateButton(true);
		// Any click the Activities fragment reports through this listener starts CreateProfile,
		// the same target used when no activities exist.
		activities.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				openCreateProfile();
			}
		});
		parent.openFragment(activities);
		parent.showBtnBack();
	}
	
	private void openCreateProfile()
	{
		ParentActivity parent = getParentActivity();
		// Profile creation is a separate activity started through the parent's openIntent, not a
		// fragment swap, which is why no back button is shown here.
		Intent createProfile = new Intent(parent, CreateProfile.class);
		parent.openIntent(createProfile);
	}
	
	private void openMyNotifications()
	{
		ParentFragment frag = new MyNotifications();
		ParentActivity parent = getParentActivity();
		parent.openFragment(frag);
		parent.showBtnBack();
	}
	
	@Override
	public void setupTexts()
	{
		super.setupTexts();
        aq.id(R.id.textTitle).text(IMGUtils.getString("my_gym"));
	}
}
