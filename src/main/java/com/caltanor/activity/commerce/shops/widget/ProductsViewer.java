/*
 * A RelativeLayout that fetches a store's products page by page through VMDCommercialService and
 * shows them as a pull-to-refresh grid (type 1) or as a pull-to-refresh list with one of two
 * adapters (types 2 and 3). loadProduct empties the shared data list, requests the first page and
 * then calls reLoadData, which builds the layout for nTypeViewer around that list. Pulling up past
 * the end calls loadMoreProduct, which appends the next page to the same list and notifies
 * whichever adapter is live. A hidden search box slides in for type 4, and each search or text
 * change restarts a timer that hides it again. inits must run before the other methods, because it
 * sets the activity and the views; only the five-argument constructor calls it.
 */
package com.caltanor.activity.commerce.shops.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmProducts;
import com.caltanor.activity.demo.services.result.CmProducts.CmProduct;

import common.Animation;
import common.VMLog;

import java.util.ArrayList;

public class ProductsViewer extends RelativeLayout {
	PullToRefreshGridView gridView;
	PullToRefreshListView listView;
	RelativeLayout layoutProductViewer;
	EditText edtSearch;
	/**
	 * Holds the pending auto-hide of the search box; null when none is pending.
	 */
	Handler handlerShowSearch;
	/**
	 * Layout the caller asked for, while nCurrenType holds the layout actually built (0 for none);
	 * reLoadData rebuilds only when the two differ.
	 */
	private int nTypeViewer = 1;
	Activity activity;
	ArrayList<CmProducts.CmProduct> data;
	AdapterProducts1 adapter1;
	AdapterProducts2 adapter2;
	AdapterProducts3 adapter3;
	/**
	 * Loading overlay currently added to this view, or null.
	 */
	View v;
	ProductsViewerListener listener;
	int nCurrenType = 0;
	/**
	 * Total item count the server reported for the current query; more pages are requested only
	 * while it exceeds data.size().
	 */
	int totalItem;
	int storeID;
	int parentID;
	String cateID;
	/**
	 * Next page that loadMoreProduct asks for; loadProduct fetches page 1 and resets this to 2,
	 * and each non-empty extra page raises it by one.
	 */
	int PAGE_NUMBER = 2;

	/**
	 * Only this constructor calls inits; with the other three, activity, layoutProductViewer and
	 * edtSearch stay null until inits is called.
	 */
	public ProductsViewer(Activity activity, int storeID, int parentID,
			String cateID, ProductsViewerListener listener) {
		super(activity);
		inits(activity, storeID, parentID, cateID, listener);
	}

	public ProductsViewer(Context context) {
		super(context);
	}

	public ProductsViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ProductsViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Items are copied into this view's own list instead of the caller's list replacing it,
	 * because the adapters built by reLoadData hold on to that one list instance.
	 */
	public void setData(ArrayList<CmProducts.CmProduct> data) {
		if (this.data == null) {
			this.data = new ArrayList<CmProducts.CmProduct>();
		}
		this.data.clear();
		this.data.addAll(data);
		reLoadData();
	}

	public void setTypeView(int nTypeViewer) {
		// Type 4 opens the search box instead of switching the layout
		if(nTypeViewer == 4){
			showSearch();
		}else{
			this.nTypeViewer = nTypeViewer;
			reLoadData();
		}
	}

	public void reLoadData() {
		if (data != null) {
			// Each branch removes the old view, inflates a fresh layout into layoutProductViewer,
			// nulls the other adapters so loadMoreProduct notifies only the live one, and builds a
			// new adapter over the shared data list.
			if (nTypeViewer == 1 && nCurrenType != nTypeViewer) {
				nCurrenType = nTypeViewer;
				layoutProductViewer.removeAllViews();
				View.inflate(activity, R.layout.gridview, layoutProductViewer);
				gridView = (PullToRefreshGridView) findViewById(R.id.gridView);
				adapter2 = null;
				adapter3 = null;
				listView = null;
				adapter1 = new AdapterProducts1(activity, data,
						new AdapterProducts1.AdapterProducts1Listener() {

							@Override
							public void onItemClicked(int index,
									CmProduct product) {
								if (listener != null) {
									listener.onItemClicked(index, product);
								}
							}
						});
				// Only pull-up from the end triggers loading; the pull-down handler does nothing.
				gridView.setMode(Mode.PULL_FROM_END);
				gridView.setAdapter(adapter1);
				gridView.setOnRefreshListener(new OnRefreshListener2<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						// Example: total 45 with 20 loaded fetches another page; with 45 loaded
						// the refresh indicator just stops.
						if (totalItem > data.size()) {
							loadMoreProduct(cateID, edtSearch.getText().toString());
						} else {
							gridView.onRefreshComplete();
						}
					}
				});
				nCurrenType = nTypeViewer;
			} else if (nTypeViewer == 2 && nCurrenType != nTypeViewer) {
				nCurrenType = nTypeViewer;
				layoutProductViewer.removeAllViews();
				View.inflate(activity, R.layout.listview, layoutProductViewer);
				listView = (PullToRefreshListView) findViewById(R.id.listView);
				adapter1 = null;
				adapter3 = null;
				gridView = null;
				adapter2 = new AdapterProducts2(activity, data,
						new AdapterProducts2.AdapterProducts2Listener() {

							@Override
							public void onItemClicked(int index,
									CmProduct product) {
								if (listener != null) {
									listener.onItemClicked(index, product);
								}
							}
						});
				listView.setMode(Mode.PULL_FROM_END);
				listView.setAdapter(adapter2);
				listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (totalItem > data.size()) {
							loadMoreProduct(cateID, edtSearch.getText().toString());
						} else {
							VMLog.d("ProductsViewer", "listView.onRefreshComplete(); 2");
							// The end of the refresh is posted to the list's message queue, so it
							// runs after this callback returns instead of inside it.
							listView.post(new Runnable(){

								@Override
								public void run() {
									listView.onRefreshComplete();									
								}
								
							});
							
						}
					}
				});
			} else if (nTypeViewer == 3 && nCurrenType != nTypeViewer) {
				nCurrenType = nTypeViewer;
				layoutProductViewer.removeAllViews();
				View.inflate(activity, R.layout.listview, layoutProductViewer);
				listView = (PullToRefreshListView) findViewById(R.id.listView);
				adapter1 = null;
				adapter2 = null;
				gridView = null;
				adapter3 = new AdapterProducts3(activity, data,
						new AdapterProducts3.AdapterProducts3Listener() {

							@Override
							public void onItemClicked(int index,
									CmProduct product) {
								if (listener != null) {
									listener.onItemClicked(index, product);
								}
							}
						});
				listView.setMode(Mode.PULL_FROM_END);
				listView.setAdapter(adapter3);
				listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (totalItem > data.size()) {
							loadMoreProduct(cateID, edtSearch.getText().toString());
						} else {
							VMLog.d("ProductsViewer", "listView.onRefreshComplete(); 3");									
							listView.post(new Runnable(){

								@Override
								public void run() {
									listView.onRefreshComplete();									
								}
								
							});
						}
					}
				});
			}
		}
	}

	/**
	 * onLoadDataFinished receives the category, the server total and the size of the page just
	 * received, or 0 and 0 when the request failed or returned no list.
	 */
	public interface ProductsViewerListener {
		public void onItemClicked(int index, CmProducts.CmProduct product);
		public void onLoadDataFinished(String cateId, int totalItem, int rSize);
		public void onSearchClosed();
	}

	/**
	 * The shop id sent is parentID when non-zero, otherwise storeID; the page asked for is
	 * PAGE_NUMBER.
	 */
	public void loadMoreProduct(final String cateId, String key_search) {
		int shopType = parentID != 0 ? parentID : storeID;
		new VMDCommercialService(activity, new VMCommercialServiceHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {

				// The refresh indicator of whichever view exists is stopped first, so it also
				// stops when the request fails.
				if (gridView != null) {
					gridView.onRefreshComplete();
				}
				if (listView != null) {
					listView.onRefreshComplete();
				}

				if (isSusccess) {
					CmProducts cmProducts = (CmProducts) data;
					totalItem = cmProducts.total;
					if (cmProducts.list != null) {
						int sizeData = cmProducts.list.size();
						if (listener != null) {
							listener.onLoadDataFinished(cateId, totalItem, sizeData);
						}
						// The page counter advances only on a non-empty page, so the next pull
						// asks for the same page again after an empty one.
						if (sizeData != 0) {
							PAGE_NUMBER++;
							ProductsViewer.this.data.addAll(cmProducts.list);
							// At most one adapter is non-null, since reLoadData nulls the other
							// two.
							if (adapter1 != null) {
								adapter1.notifyDataSetChanged();
							} else if (adapter2 != null) {
								adapter2.notifyDataSetChanged();
							} else if (adapter3 != null) {
								adapter3.notifyDataSetChanged();
							}
						} else {
							showAlertFailed();
						}
					} else {
						if (listener != null) {
							listener.onLoadDataFinished(cateId, 0, 0);
						}
					}
				} else {
					if (listener != null) {
						listener.onLoadDataFinished(cateId, 0, 0);
					}
				}
			}

		}).getProduct(key_search, shopType, "", "", "", cateId, 0, 0, PAGE_NUMBER);
	}

	/**
	 * Starts a fresh query: sets cateID, which the pull-up handlers and the search box then reuse,
	 * empties the list and resets paging.
	 */
	public void loadProduct(final String cateId, String key_search) {
		int shopType = parentID != 0 ? parentID : storeID;
		// Zeroing nCurrenType makes the later reLoadData rebuild the layout and its adapter even
		// when the view type has not changed.
		nCurrenType = 0;
		if (data == null) {
			data = new ArrayList<CmProducts.CmProduct>();
		}
		this.cateID = cateId;
		data.clear();
		PAGE_NUMBER = 2;
		showLoading();
		// Asks for page 1, passing 1 where loadMoreProduct passes PAGE_NUMBER.
		new VMDCommercialService(activity, new VMCommercialServiceHandle() {

			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess) {
					CmProducts cmProducts = (CmProducts) data;
					if (cmProducts.list != null) {
						ProductsViewer.this.totalItem = cmProducts.total;
						int sizeData = cmProducts.list.size();
						if (listener != null) {
							listener.onLoadDataFinished(ProductsViewer.this.cateID, ProductsViewer.this.totalItem, sizeData);
						}
						// reLoadData runs only when items arrived; an empty first page shows the
						// failure toast instead.
						if (sizeData != 0) {
							ProductsViewer.this.data.addAll(cmProducts.list);
							reLoadData();
						} else {
							showAlertFailed();
						}
					} else {
						showAlertFailed();
						if (listener != null) {
							listener.onLoadDataFinished(ProductsViewer.this.cateID, 0, 0);
						}
					}
				} else {
					showAlertFailed();
					if (listener != null) {
						listener.onLoadDataFinished(ProductsViewer.this.cateID, 0, 0);
					}
				}
			}

		}).getProduct(key_search, shopType, "", "", "", cateID, 0, 0, 1);
	}

	private void showAlertFailed() {
		Toast.makeText(activity, R.string.product_details_load_failed,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Hides the soft keyboard through the focused view's window token; nothing happens when no
	 * view in the activity has focus.
	 */
	public void hideKeyBoard() {
		if (activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/**
	 * Stores the query parameters and the listener, inflates the viewer layout and then the search
	 * layout into this view, and wires the search box, which starts hidden.
	 */
	public void inits(Activity activity, int storeID, int parentID,
			String cateID, ProductsViewerListener listener) {
		this.activity = activity;
		this.listener = listener;
		this.nTypeViewer = 1;
		this.storeID = storeID;
		this.cateID = cateID;
		this.parentID = parentID;
		View.inflate(activity, R.layout.product_viewer, this);
		layoutProductViewer = (RelativeLayout) findViewById(R.id.layoutProductViewer);

		View.inflate(activity, R.layout.product_viewer_searchlayout, this);
		edtSearch = (EditText) findViewById(R.id.edtSearch);
		edtSearch.setVisibility(View.GONE);
		edtSearch.setImeActionLabel(
				activity.getText(R.string.commerce_search_bar_search),
				EditorInfo.IME_ACTION_SEARCH);
		edtSearch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// An empty query is rejected with an error and a shake; otherwise the auto-hide is
				// restarted and, only when a listener is set, focus and keyboard are dropped and
				// the products reload from page 1 with the typed text. Returning true consumes the
				// search action even when the input is rejected.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (checkInput()) {
						initHandleHideSearch();
						if (ProductsViewer.this.listener != null) {

							clearFocus();
							hideKeyBoard();
							loadProduct(cateID, edtSearch.getText().toString());
						}
					}
					return true;
				}
				return false;
			}
		});

		edtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every text change pushes the auto-hide back by another TIME_SEARCH_SHOW.
				initHandleHideSearch();
			}
		});				
		edtSearch.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the box cancels the pending auto-hide, so it stays open until the next
				// search or text change restarts the timer.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(handlerShowSearch != null){
						handlerShowSearch.removeCallbacks(runnerHideKeyBroad);
						handlerShowSearch = null;
					}
				}
				return false;
			}
		});
	}

	private boolean checkInput() {
		// The previous error is cleared first, so a valid query no longer shows the old message.
		edtSearch.setError(null);
		if (edtSearch.getText().toString().length() == 0) {
			edtSearch.setError(activity.getText(R.string.commerce_search_bar_content_empty));
			Animation.shake(activity, edtSearch);
			return false;
		}
		return true;
	}

	private void showLoading() {
		// Any existing overlay is removed first, so repeated calls never stack overlays.
		hideLoadingScreen();
		v = View.inflate(activity, R.layout.loading_viewer, null);
		LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		addView(v, params);
	}

	private void hideLoadingScreen() {
		if (v != null) {
			this.removeView(v);
			v.refreshDrawableState();
			v = null;
		}
	}

	Runnable runnerHideKeyBroad = new Runnable() {

		@Override
		public void run() {
			hideSearch();
		}
	};

	/**
	 * Cancels any pending hide and posts a new one TIME_SEARCH_SHOW ms later; the Handler binds to
	 * the calling thread's looper, which here is the UI thread.
	 */
	private void initHandleHideSearch() {
		if (handlerShowSearch != null) {
			handlerShowSearch.removeCallbacks(runnerHideKeyBroad);
			handlerShowSearch = null;
		}
		handlerShowSearch = new Handler();
		handlerShowSearch.postDelayed(runnerHideKeyBroad, TIME_SEARCH_SHOW);
	}

	private void showSearch() {
		if (edtSearch.getVisibility() == View.GONE) {
			edtSearch.setVisibility(View.VISIBLE);
			android.view.animation.Animation anim1 = AnimationUtils.loadAnimation(activity,
					R.anim.searchpopup_show);
			edtSearch.startAnimation(anim1);
			initHandleHideSearch();
		}
	}

	/**
	 * onSearchClosed is sent even when the box was already hidden.
	 */
	private void hideSearch() {
		if (edtSearch.getVisibility() != View.GONE) {
			android.view.animation.Animation anim1 = AnimationUtils.loadAnimation(activity,
					R.anim.searchpopup_hide);
			edtSearch.startAnimation(anim1);
			edtSearch.setVisibility(View.GONE);
		}
		if(listener != null){
			listener.onSearchClosed();
		}
	}

	/**
	 * Delay in milliseconds before the search box hides itself.
	 */
	public final int TIME_SEARCH_SHOW = 3500;
}
