/*
 * Shows a list of CmPlace.PlaceVM items as MyItemDiaDiemView rows. Rows of another type are never
 * reused, and each row is filled and shaded by its position.
 */
package com.caltanor.activity.map.diadiem;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.caltanor.activity.demo.services.result.CmPlace;

import java.util.ArrayList;

public class MyItemDiaDiemAdapter extends ArrayAdapter<CmPlace.PlaceVM> {

	/**
	 * Resource id 0 is passed because getView builds its own rows and never inflates one from a
	 * resource.
	 */
	public MyItemDiaDiemAdapter(Context context, ArrayList<CmPlace.PlaceVM> list) {
		super(context, 0, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyItemDiaDiemView myItemView;
		if (convertView != null && convertView instanceof MyItemDiaDiemView) {
			// reuse the recycled view
			myItemView = (MyItemDiaDiemView) convertView;
		} else {
			// create view
			myItemView = new MyItemDiaDiemView(getContext());
		}
		// bind data to view
		CmPlace.PlaceVM myItem = getItem(position);
		myItemView.bind(myItem);
		// Both branches set a colour, so a recycled row never keeps its old shading. Even
		// positions are transparent; position 3, for example, gets 0xffebebeb.
		if (position % 2 == 0) {
			myItemView.setBackgroundColor(0x00000000);
		} else {
			myItemView.setBackgroundColor(0xffebebeb);
		}
		return myItemView;
	}
}
