/*
 * Lists saved barcodes in pages of 50, loading the next page as the user scrolls to the end, and
 * can switch to a search result or to one record's detail view. Call init first: it inflates the
 * layout, initialises the detail child, loads page 1 and wires the search button and the scroll
 * listener. Scroll callbacks only record position, and the load decision runs when scrolling
 * changes state. bAddMoreItemStatus gates paging so one settle starts at most one load. A search
 * turns paging off until reloadData or init resets it.
 */
package activity.scanner.widget.history;

import activity.barcode.history.adapter.AdapterBarCodeHistory;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellelor.R;

import common.Animation;

import contentprovider2.barcode.BarcodeModel;
import contentprovider2.barcode.data.BarcodeObject;

import java.util.ArrayList;

public class HistoryBarCodeViewer extends RelativeLayout {

	public final static boolean ADD_MORE_ITEM_STATUS_OK = true;
	public final static boolean ADD_MORE_ITEM_STATUS_NONE = false;
	private ListView listViewHistory;
	private ArrayList<BarcodeObject> mHistoryList = null;
	private AdapterBarCodeHistory mAdapter;
	private static final int nPageSize = 50;
	/**
	 * Static, so every instance shares the current page number; resetData puts it back to 1.
	 */
	private static int nPageNum = 1;
	private Activity activity;
	private AdapterBarCodeHistory.AdapterBarCodeHistoryListener listener;
	/**
	 * Stops the next page from being requested twice. It is cleared when a load is triggered. It
	 * is set back once the load finishes, when no load was needed, or when the load threw. A name
	 * search keeps it cleared until the data is reset.
	 */
	protected boolean bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_OK;
	/**
	 * Position just past the last visible row, recomputed on each scroll state change and compared
	 * with the adapter count.
	 */
	public int nTongItem = 0;
	private Button btnSearchHistory;
	public EditText edtSearchHistory;
	private int currentScrollState;
	private int currentFirstVisibleItem;
	private int currentVisibleItemCount;
	public View layoutHistoryListView;
	public HistoryBarCodeDetail layoutHistoryBarCodeDetail;

	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			currentScrollState = scrollState;
			isScrollCompleted();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Only stores the position; onScrollStateChanged decides whether to load.
			currentFirstVisibleItem = firstVisibleItem;
			currentVisibleItemCount = visibleItemCount;
		}
	};

	public HistoryBarCodeViewer(Context context) {
		super(context);
	}

	public HistoryBarCodeViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HistoryBarCodeViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void reloadData() {
		// Dropping the adapter makes loadHistoryItems build a fresh one from page 1 instead of
		// appending.
		resetData();
		loadHistoryItems(nPageNum);
	}

	public void showBarCodeHistory(BarcodeObject barcodeObject) {
		this.setVisibility(View.VISIBLE);
		layoutHistoryListView.setVisibility(View.GONE);
		layoutHistoryBarCodeDetail.setVisibility(View.VISIBLE);
		layoutHistoryBarCodeDetail.showBarCode(barcodeObject);
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
		layoutHistoryListView.setVisibility(View.VISIBLE);
		layoutHistoryBarCodeDetail.setVisibility(View.GONE);
	}

	public void init(Activity activity, AdapterBarCodeHistory.AdapterBarCodeHistoryListener listener) {
		this.activity = activity;
		this.listener = listener;
		View.inflate(activity, R.layout.activity_home_scanner_history, this);
		layoutHistoryListView = findViewById(R.id.layoutListHistory);
		layoutHistoryBarCodeDetail = (HistoryBarCodeDetail) findViewById(R.id.historyBarCodeDetail);
		layoutHistoryBarCodeDetail.init(activity);

		listViewHistory = (ListView) findViewById(R.id.listView);
		edtSearchHistory = (EditText) findViewById(R.id.edtSearchHistory);
		btnSearchHistory = (Button) findViewById(R.id.btnSearchHistory);

		resetData();
		loadHistoryItems(nPageNum);
		setupAction();
		listViewHistory.setOnScrollListener(onScrollListener);
	}

	private boolean checkInput() {
		boolean result = true;
		edtSearchHistory.setError(null);

		if (edtSearchHistory.getText().length() == 0) {
			edtSearchHistory.setError(activity.getString(R.string.history_barcode_search_content_empty));
			Animation.shake(activity, edtSearchHistory);
			result = false;
		}
		return result;
	}

	private void setupAction() {
		btnSearchHistory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (checkInput()) {
					// The old list is cleared before being replaced by the name search result.
					mHistoryList.clear();
					mHistoryList = BarcodeModel.getByName(edtSearchHistory.getText().toString(), activity);					
					// Turned off so scrolling cannot append paged history onto search results.
					bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_NONE;
					mAdapter.resetData(mHistoryList);
				}
			}
		});
	}

	private void isScrollCompleted() {
		nTongItem = currentVisibleItemCount + currentFirstVisibleItem;
		// Loads only when rows are visible, the list is scrolled past its first row and scrolling
		// is idle.
		if (currentVisibleItemCount > 0 && currentFirstVisibleItem > 0 && currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (bAddMoreItemStatus == ADD_MORE_ITEM_STATUS_OK) {
				bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_NONE;
				addMoreListItem();
			}
		}
	}

	private void addMoreListItem() {
		try {
			// Example: with 50 rows loaded, first visible 42 and 8 visible give nTongItem 50,
			// which is at least 49, so page 2 is fetched and appended.
			if (nTongItem >= mAdapter.getCount() - 1) {
				// Load
				loadHistoryItems(nPageNum + 1);
				bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_OK;
			} else {
				bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_OK;
			}
		} catch (Exception e) {
			// Resetting the flag on failure lets a later scroll retry the load.
			bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_OK;
		}
	}

	private void resetData() {
		mAdapter = null;
		nPageNum = 1;
		nTongItem = 0;
		bAddMoreItemStatus = ADD_MORE_ITEM_STATUS_OK;
	}

	private void loadHistoryItems(int PageNum) {
		nPageNum = PageNum;
		mHistoryList = BarcodeModel.getByPaging(activity.getApplicationContext(), nPageNum, nPageSize);
		// A new adapter is created when none exists or the current one is empty; otherwise the
		// page is appended to the existing list.
		if (mAdapter == null || mAdapter.getCount() == 0) {
			mAdapter = new AdapterBarCodeHistory(activity, mHistoryList, listener);
			listViewHistory.setAdapter(mAdapter);
		} else {
			mAdapter.appendList(mHistoryList);
		}

		mAdapter.notifyDataSetChanged();
	}
}
