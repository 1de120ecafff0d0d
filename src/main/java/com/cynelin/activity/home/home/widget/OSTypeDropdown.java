/*
 * PopupWindow that lists download items by name in a ListView. Tapping a row passes that item to
 * the listener and dismisses the popup. inits, called from the constructor, sets the content,
 * adapter and size: height wraps its content and width is the screen width less 40 px. The popup
 * is focusable.
 */
package com.cynelin.activity.home.home.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cynelin.R;
import com.caltanor.activity.demo.services.result.CmTutorial;

import common.ScreenInfo;

import java.util.List;

public class OSTypeDropdown extends PopupWindow{
	
	public Context context;
	public ListView listView;
	public OSTypeDropdownListener listener;
	
	public void inits(Context context,List<CmTutorial.ItemDownload> items,OSTypeDropdownListener listener){
		this.context = context;
		this.listener = listener;
		
		View view = View.inflate(context, R.layout.os_type_drop_drown_layout, null);
		setContentView(view);
		
		// The caller's list is kept by reference, so the adapter shows any later change to it once
		// notified.
		this.items = items;
		
		// Focusable lets the popup take touch and key input, including the back key.
		setFocusable(true);
		listView = (ListView) view.findViewById(R.id.listView);
		adapter = new AdapterDropDown();
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		int w = ScreenInfo.getScreenWidth(context);
		// For example, a 1080 px wide screen gives a 1040 px popup.
		w -= 40;
		setWidth(w);
		
		setBackgroundDrawable(new BitmapDrawable());
	}
	
	public OSTypeDropdown(Context context,List<CmTutorial.ItemDownload> items,OSTypeDropdownListener listener) {
		super(context);
		inits(context, items, listener);
	}
	
	public interface OSTypeDropdownListener{
		void setOnItemOnClicked(CmTutorial.ItemDownload item);
	}
	
	List<CmTutorial.ItemDownload> items;
	public AdapterDropDown adapter;
	public class AdapterDropDown extends BaseAdapter{

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row is inflated only when none is recycled; its holder caches the title view in
			// the tag.
			if(convertView == null){
				ViewHolder viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.share_viewer_item_os, null);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(viewHolder);
			}
			final CmTutorial.ItemDownload item = items.get(position);
			ViewHolder viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.title.setGravity(Gravity.CENTER);
			viewHolder.title.setText(item.name);
			
			// Replaced on every bind, so a recycled row sends its current item.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener a tap does nothing and the popup stays open.
					if(listener!=null){
						listener.setOnItemOnClicked(item);
						dismiss();
					}
				}
			});
			return convertView;
		}

		public class ViewHolder{
			public TextView title;
		}
		
		
	}
	
}
