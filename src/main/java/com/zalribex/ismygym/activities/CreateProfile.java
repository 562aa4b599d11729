/*
 * Profile creation screen that shows a cancel button and opens PageProfile on its ACTIVITIES page.
 * That page is passed in the fragment's arguments under the key "page". Incoming app events are
 * ignored.
 */
package com.zalribex.ismygym.activities;

import android.os.Bundle;
import android.os.Message;

import com.zalribex.ismygym.fragments.PageProfile;
import com.zalribex.ismygym.fragments.ParentFragment;
import com.zalribex.ismygym.utils.ParentActivity;
import com.zalribex.worldfitcarballo.R;

public class CreateProfile extends ParentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.create_profile);
		super.onCreate(savedInstanceState);

		showBtnCancel();
		ParentFragment fragment = new PageProfile();
		Bundle args = new Bundle();
		args.putSerializable("page", PageProfile.Page.ACTIVITIES);
		fragment.setArguments(args);
		openFragment(fragment, false);
	}
	
	@Override
	protected void notificationReceived(Message msg) {
		
	}
	
}
