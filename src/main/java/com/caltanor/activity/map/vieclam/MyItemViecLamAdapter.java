/*
 * Supplies the list rows for job posts. Each row is a MyItemViecLamView, reused when the list
 * passes one back and otherwise created new. The row is filled from the post at its position and
 * striped by whether that position is odd or even.
 */
package com.caltanor.activity.map.vieclam;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.caltanor.activity.demo.services.result.CmQuanLyListTinViecLam;
import com.caltanor.activity.demo.services.result.CmQuanLyListTinViecLam.ObjectTinViecLam;

import java.util.List;

public class MyItemViecLamAdapter extends ArrayAdapter<CmQuanLyListTinViecLam.ObjectTinViecLam>{
	    public MyItemViecLamAdapter(Context context, List<ObjectTinViecLam> items) {
	        // Resource id 0 is passed because getView below builds its own rows and never inflates
	        // a layout id.
	        super(context, 0, items);
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {

	        MyItemViecLamView myItemView;
	        if (convertView != null && convertView instanceof MyItemViecLamView) {
	            myItemView = (MyItemViecLamView) convertView;
	        } else {
	            myItemView = new MyItemViecLamView(getContext());
	        }

	        ObjectTinViecLam myItem = getItem(position);
	        myItemView.bind(myItem);
	        // Both branches set a colour, so a recycled row drops its old stripe. Even rows are
	        // transparent and odd rows are an opaque light grey.
	        if(position % 2 == 0){
	            myItemView.setBackgroundColor(Color.TRANSPARENT);
	        }else{
	        	myItemView.setBackgroundColor(0xffebebeb);
	        }
	        return myItemView;
	    }

	}
