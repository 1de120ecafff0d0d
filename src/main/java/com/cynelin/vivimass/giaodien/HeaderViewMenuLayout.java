/*
 * Inflates a two-button header and reports the tapped button through a listener: btnCaNhan sends 0
 * and the other button sends 1.
 */
package com.cynelin.vivimass.giaodien;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cynelin.R;

public class HeaderViewMenuLayout extends LinearLayout {
	
	private HeaderViewMenuLayout_Listener listener;

	private String TAG = "HeaderViewMenuLayout";
	
	private View view;
	private Context context;
	private Button btnCaNhan;
	private Button btnDoanhNghiep;

	public interface HeaderViewMenuLayout_Listener {
		void suKienChonOption(int index);
	}
	
	public HeaderViewMenuLayout(Context context) {
		super(context);
		this.context = context;
		
		view = View.inflate(context, R.layout.header_menu_layout, this);
		btnCaNhan = (Button) view.findViewById(R.id.header_menu_layout_btn_ca_nhan);
		btnDoanhNghiep = (Button) view.findViewById(R.id.header_menu_layout_btn_doanh_nghiep);
		
		btnCaNhan.setOnClickListener(onclick);
		btnDoanhNghiep.setOnClickListener(onclick);
	}

	public void setListener(HeaderViewMenuLayout_Listener listener) {
		this.listener = listener;
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor attaches it; with no listener set, taps are ignored.
	 */
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int nType = 1;
			if(v.equals(btnCaNhan)){
				nType = 0;
			}
			
			if(listener != null){
				listener.suKienChonOption(nType);
			}
		}
	};
}
