/*
 * A PopupWindow holding a search box as wide as the screen and as tall as the navigation bar
 * height reported by ScreenInfo. When the keyboard's search action fires with non-empty text, the
 * text goes to SearchPopUpListener.onSearchClicked; the popup does not dismiss itself.
 */
package com.caltanor.activity.commerce.shops.widget;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.caltanor.R;

import common.Animation;
import common.ScreenInfo;

public class SearchPopUp extends PopupWindow {

	Activity activity;
	EditText edtSearch;
    SearchPopUpListener listener;
	
	public SearchPopUp(Activity activity, SearchPopUpListener listener) {
		super();
		this.setAnimationStyle(R.style.searchpopup);
		inits(activity,listener);
	}
	
	public void show(View v){
		// showAsDropDown places the popup under the anchor's bottom edge, and the offset of minus
		// the anchor's height moves it up to cover the anchor itself.
		this.showAsDropDown(v,0, -v.getHeight());
	}
	
	public void inits(Activity activity, SearchPopUpListener listener) {
		this.listener = listener;
		this.activity = activity;
		this.setOutsideTouchable(true);		
        // Focusable lets the EditText take keyboard input inside the popup.
        this.setFocusable(true);
        
        int nwith = ScreenInfo.getScreenWidth(activity);
        int height = ScreenInfo.getNavigationHeightBar(activity);
        this.setWidth(nwith);
        this.setHeight(height);
        this.setBackgroundDrawable(null);
        View view = View.inflate(activity, R.layout.product_viewer_searchlayout, null);
        this.setContentView(view);
		edtSearch = (EditText) view.findViewById(R.id.edtSearch);
		edtSearch.setImeActionLabel(
				activity.getText(R.string.commerce_search_bar_search),
				EditorInfo.IME_ACTION_SEARCH);
		edtSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// An empty query shows an error and a shake and is not passed on; the search
				// action is consumed either way.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (checkInput()) {						
						if (SearchPopUp.this.listener != null) {							
							SearchPopUp.this.listener.onSearchClicked(edtSearch.getText().toString());
						}
					}
					return true;
				}
				return false;
			}
		});	
				
	}
		
	private boolean checkInput() {
		// The previous error is cleared before the text is checked.
		edtSearch.setError(null);
		if (edtSearch.getText().toString().length() == 0) {
			edtSearch.setError(activity.getText(R.string.commerce_search_bar_content_empty));
			Animation.shake(activity, edtSearch);
			return false;
		}
		return true;
	}
	public interface SearchPopUpListener{
		public void onSearchClicked(String word);
	}
}
