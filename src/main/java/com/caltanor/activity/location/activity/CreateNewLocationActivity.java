package com.caltanor.activity.location.activity;

import activity.base.BaseActivity;

import com.caltanor.R;
import com.caltanor.activity.location.fragment.CreateNewLocationMainFragment;

/**
 * Screen that hosts CreateNewLocationMainFragment. Its layout holds the create-location navigator
 * (show demo, finish, detect location, location from map, category), which the fragment looks up
 * through this activity, and the container the fragment is placed in.
 */
public class CreateNewLocationActivity extends BaseActivity {

	@Override
	public void setContentView() {
		setContentView(R.layout.create_new_location_activity);
	}

	@Override
	public void initViews() {
		if (getSupportFragmentManager().findFragmentById(R.id.create_new_location_activity_container) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.create_new_location_activity_container, new CreateNewLocationMainFragment())
					.commit();
		}
	}
}
