/*
 * Builds the main screen. Three HTML-tagged captions are wrapped as ObjectRealTime items, and each
 * one is measured with an EditText's paint. The summed width sizes a ViewDorsaBex1, which is added
 * to the panel before initData hands it the items. onDestroy releases that view.
 */
package com.example.dorsabex;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.widget.EditText;
import android.widget.LinearLayout;

import dorsabex.ObjectRealTime;
import dorsabex.ViewDorsaBex1;

import java.util.ArrayList;

public class MainActivity extends Activity {

	private ViewDorsaBex1 viewDorsaBex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		khoiTao();
	}

	private void khoiTao() {
		LinearLayout panelMain = (LinearLayout) findViewById(R.id.panel_main);
		EditText tv3 = (EditText) findViewById(R.id.tv3);
		
		viewDorsaBex = new ViewDorsaBex1(this);
		ArrayList<String> arr = new ArrayList<>();
		StringBuilder strb = new StringBuilder();
		String temp = "Bão số 7: biển động dữ dội phía trên quần đảo Hoàng Sa";
		String temp2 = "list 3";
		String temp3 = "qua te na ma cha cha";
		
		// With accumulates pixel widths across the loop; bounds is reused, since each
		// getTextBounds call overwrites it.
		int With = 0;
		Rect bounds = new Rect();
		ArrayList<ObjectRealTime> arrString = new ArrayList<>();
		// Sum the measured widths of all items so the view can hold them side by side
		for(int i = 0 ; i < 3 ; i ++){
			String dulieu = "";
			// With i running from 0 to 2, each modulo branch runs exactly once, in order.
			if(i % 3 == 0){
				dulieu = "<font color=\"0x99CC33\">" + temp + "</font>";
				
				arrString.add(new ObjectRealTime(dulieu, null));
				
			}else if(i % 3 == 1){
				dulieu = "<font color=\"0x99CC33\">"+ temp2 + "</font>";
				
				arrString.add(new ObjectRealTime(dulieu, null));
				
			}else if(i % 3 == 2){
				dulieu = "<font color=\"0x99CC33\">"+ temp3 + "</font>";
				arrString.add(new ObjectRealTime(dulieu, null));
			}
			// Passing the markup through fromHtml and reading getText back drops the font tags, so
			// only the visible caption is measured.
			tv3.setText(Html.fromHtml(dulieu));
			Paint textPaint = tv3.getPaint();
			
			String hienThi = tv3.getText().toString();
			textPaint.getTextBounds(hienThi, 0, hienThi.length(), bounds);
			With += bounds.width();
		}
		
		// The view gets the summed width and a fixed height of 100 pixels before its data is set.
		panelMain.addView(viewDorsaBex, With, 100);
		panelMain.setBackgroundColor(Color.BLUE);
		viewDorsaBex.initData(arrString, 30 , false);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Skips cleanup if khoiTao never got as far as assigning the view.
		if(viewDorsaBex != null){
			viewDorsaBex.destroy();
		}
	}

}
