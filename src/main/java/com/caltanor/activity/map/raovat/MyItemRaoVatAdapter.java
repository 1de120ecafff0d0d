/*
 * Turns a list of ObjectTinRaoVat items into MyItemRaoVatView rows with alternating background
 * shading.
 */
package com.caltanor.activity.map.raovat;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class MyItemRaoVatAdapter extends ArrayAdapter<MyItemRaoVatView.ObjectTinRaoVat> {
    public MyItemRaoVatAdapter(Context context, List<MyItemRaoVatView.ObjectTinRaoVat> items) {
        // Resource id 0 is passed because getView builds its own rows instead of inflating a
        // layout.
        super(context, 0, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyItemRaoVatView myItemView;
        // A recycled view is reused only if it is a MyItemRaoVatView; anything else gets a new
        // row.
        if(convertView != null && convertView instanceof MyItemRaoVatView){
            myItemView = (MyItemRaoVatView)convertView;
        }
        else{
            myItemView = new MyItemRaoVatView(getContext());
        }

        final MyItemRaoVatView.ObjectTinRaoVat myItem = getItem(position);
        myItemView.bind(myItem);
        // The background is set on every call because recycled rows keep their old colour:
        // position 2 is transparent and position 3 is light grey.
        if(position % 2 == 0){
            myItemView.setBackgroundColor(Color.TRANSPARENT);
        }
        else {
            myItemView.setBackgroundColor(0xffebebeb);
        }

        return myItemView;
    }
}
