/*
 * Stacks three sections vertically: a store introduction, random products and product history.
 * When the introduction finishes loading from the server, it passes its store id string to the
 * random-products section. At start-up that section also calls loadData, but only if
 * DataBaseInterface.getCountProductIntro is nonzero. reloadData reloads all three sections,
 * reloadHistory only the history, and getArrView returns the history list, the random section and
 * the introduction in that order.
 */
package com.caltanor.activity.commerce.widget;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.caltanor.activity.commerce.data.DataBaseInterface;

import java.util.ArrayList;

public class CommercerMainViewer extends LinearLayout {

	Activity activity;
	IntroductionStoreViewer view1;
	RandomProductsViewer view2;
	HistoryProductViewer view3;
	boolean isLoadData = false;

	public CommercerMainViewer(Activity activity) {
		super(activity);
		init(activity);
	}

	public void init(Activity activity) {
		this.activity = activity;
		setOrientation(VERTICAL);

		view1 = new IntroductionStoreViewer(activity,
				new IntroductionStoreViewer.IntroductionStoreViewerListener() {

					@Override
					public void onLoadDataFromServerFinished(String storeIdArr) {
						view2.loadDataDataFromServer(storeIdArr);
					}
				});

		view2 = new RandomProductsViewer(activity,
				new RandomProductsViewer.RandomProductsViewerListener() {

				});
		if(DataBaseInterface.getCountProductIntro(activity) != 0){
			view2.loadData();
		}

		view3 = new HistoryProductViewer(activity);
		addView(view1);
		addView(view2);
		addView(view3);
	}

	public void reloadData() {
		if(view1 != null){
			view1.loadData();
		}
		if(view2 != null){
			view2.loadData();
		}
		if(view3 != null){
			view3.loadData();
		}
	}
	
	public void reloadHistory() {
		if(view3 != null){
			view3.loadData();
		}
	}
	
	public ArrayList<View> getArrView(){
		ArrayList<View> arr = new ArrayList<View>();
		if(view3 != null){
			arr.add(view3.getListView());
		}
		
		if(view2 != null){
			arr.add(view2);
		}
		
		if(view1 != null){
			arr.add(view1);
		}
		return arr;
	}

}
