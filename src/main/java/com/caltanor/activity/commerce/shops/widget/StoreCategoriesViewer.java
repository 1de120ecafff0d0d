/*
 * A custom RelativeLayout that shows one store's product categories in a pull-to-refresh list,
 * under a header with the store's contact details, a branch button, a map button and an
 * all-products button. The Activity constructor creates the shared category list and adapter, then
 * init inflates the layout, adds the header to the list and wires every tap handler. loadData
 * fills the category list from the service by storeID. setData supplies the store, and
 * setNumberProduct marks the chosen category or sets the all-products count. The branch list is
 * fetched on demand, cached in cmSubStores and shown in a BranchStorePopup, where picking a branch
 * replaces the shown location and details.
 */
package com.caltanor.activity.commerce.shops.widget;

import activity.base.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.caltanor.R;
import com.caltanor.activity.commerce.shops.widget.BranchStorePopup.BranchStorePopupListener;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmCategoryCommercer;
import com.caltanor.activity.demo.services.result.CmCategoryCommercer.CmCategory;
import com.caltanor.activity.demo.services.result.CmStoreBase;
import com.caltanor.activity.demo.services.result.CmStores;
import com.caltanor.activity.demo.services.result.CmStores.CmStore;
import com.caltanor.activity.map.activity.LocationActivity;
import com.caltanor.activity.map.fragment.LocationMainFragment;

import common.VMLog;

import java.util.ArrayList;

public class StoreCategoriesViewer extends RelativeLayout {
	private String TAG = "StoreCategoriesViewer";
	
	/**
	 * Shared with CategoryAdapter, which reads it on every bind; loadData refills this same
	 * instance and setNumberProduct edits its elements in place.
	 */
	public ArrayList<CmCategory> categories;
	
	// params
	Activity activity;
	/**
	 * Set to true once timMangLuoiCuaGianHang starts its first fetch and never reset, so that
	 * method requests branches by storeID at most once.
	 */
	private boolean loadMangLuoi = false;
	ProgressBar progressBar;
	PullToRefreshListView listView;
	CategoryAdapter categoryAdapter;

	// header
	String storeID;
	String storeName;
	TextView tvTitle;
	TextView tvDistribution; // BranchStorePopup
	TextView tvMap;
	TextView tvAllProduct;
	/**
	 * Stays null until the first setNumberProduct call with cateId 0 copies the label's text into
	 * it.
	 */
	String allProductFormat;
	View topListView;
	StoreCategoriesViewerListener listener;
	/**
	 * The list and adapter are created before init because init attaches the adapter to the list
	 * view. A nonzero parrentId makes title and branch taps fetch stores by that id; zero makes
	 * the branch button fetch by storeID instead.
	 */
	public StoreCategoriesViewer(Activity activity, String storeName, String storeID, int parrentId,
			StoreCategoriesViewerListener listener) {
		super(activity);
		this.listener = listener;
		categories = new ArrayList<CmCategory>();
		categoryAdapter = new CategoryAdapter();
		init(activity, storeName, storeID, parrentId);
	}
	
	/**
	 * The three view constructors never call init, so categories, the adapter and all views stay
	 * null; only the five-argument constructor gives a working viewer.
	 */
	public StoreCategoriesViewer(Context context) {
		super(context);
	}

	public StoreCategoriesViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StoreCategoriesViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	CmStoreBase cmStore;
	/**
	 * Needs init to have run, since setAbout writes to the header views. placeId is copied before
	 * parsing. If lat or lng fails to parse, the exception is caught and setAbout is skipped, so
	 * the about section keeps its old content. For example, lat "10.5" with an empty lng sets lat,
	 * then throws on lng.
	 */
	public void setData(CmStoreBase cmStore){
		this.cmStore = cmStore;
		placeId = cmStore.placeId;
		try {
			lat = Double.parseDouble(cmStore.lat);
			lng = Double.parseDouble(cmStore.lng);
			VMLog.d(TAG, placeId +"/"+lat+"/"+lng);
			setAbout(cmStore);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * With a nonzero cateId, every category is reset to zero and unclicked, then each one whose
	 * catId matches gets size and is marked. For example, ids 3 and 5 with a call of (5, 8): id 5
	 * shows its count as 8 in bold, and id 3 goes back to its productCount. If no id matches, all
	 * are cleared. A cateId of 0 stands for the all-products label.
	 */
	public void setNumberProduct(int cateId, int size){
		if (cateId != 0) {
		for (CmCategory cmCate : categories) {
			cmCate.numberProduct = 0;
			cmCate.isClicked = false;
			if (cmCate.catId == cateId) {
				cmCate.numberProduct = size;
				cmCate.isClicked = true;
			}
		}
		categoryAdapter.notifyDataSetChanged();
		} else {
			tvAllProduct.setVisibility(View.VISIBLE);
			// The label's text on the first call is kept as the format pattern. For example,
			// "All (%s)" with size 12 becomes "All (12)", and later calls format the kept pattern.
			if (allProductFormat == null) {
				allProductFormat = tvAllProduct.getText().toString();
			}
			// size is passed as a String, so the kept pattern takes %s. If the label held no
			// format specifier, its text comes back unchanged.
			String string = String.format(allProductFormat, String.valueOf(size));
			tvAllProduct.setText(string);
		}
	}
	
	TextView tvAddress;
	TextView tvEmail;
	TextView tvPhoneNumber;
	TextView tvYahoo;
	TextView tvSkype;
	TextView tvWebSite;
	View layoutAbout;
	/**
	 * Each contact field that is null or empty hides its row; otherwise its row gets the resource
	 * label plus the value. This runs for the main store and for each picked branch, so the click
	 * listeners set here replace those from the last store.
	 */
	private void setAbout(final CmStoreBase cmStoreBase) {
		// address
		if (cmStoreBase.address == null || cmStoreBase.address.length() == 0) {
			tvAddress.setVisibility(View.GONE);
		}else{
			tvAddress.setVisibility(View.VISIBLE);
			String text = getContext().getResources().getString(R.string.store_categories_about_address) + cmStoreBase.address;
			tvAddress.setText(text);	
		}
		
		// phoneNumber
		if (cmStoreBase.phoneNumber == null || cmStoreBase.phoneNumber.length() == 0) {
			tvPhoneNumber.setVisibility(View.GONE);
		} else {
			String text = getContext().getResources().getString(R.string.store_categories_about_phonenumber) + cmStoreBase.phoneNumber;						
			tvPhoneNumber.setText(text);
			tvPhoneNumber.setVisibility(View.VISIBLE);
			tvPhoneNumber.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly rather than opening the dialer, which
					// Android allows only when the app holds the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+cmStoreBase.phoneNumber));
					activity.startActivity(intent);
				}
			});
		}
		
		// email
		if (cmStoreBase.email == null || cmStoreBase.email.length() == 0) {
			tvEmail.setVisibility(View.GONE);
		} else {
			// Html.fromHtml renders the email in blue and underlined so that it reads as a link.
			String text = getContext().getResources()
					.getString(R.string.store_categories_about_email)
					+ "<FONT COLOR=\"#0c65ca\"><u>"
					+ cmStoreBase.email
					+ "</u></FONT>";
			tvEmail.setText(Html.fromHtml(text));
			tvEmail.setVisibility(View.VISIBLE);
			tvEmail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent=new Intent(android.content.Intent.ACTION_SEND);
						// The message/rfc822 type narrows the chooser to apps that handle email
						// messages. The try block catches any failure to start the chooser.
						intent.setType("message/rfc822");
						intent.putExtra(Intent.EXTRA_SUBJECT,"");
						intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{cmStoreBase.email});
						Intent mailer = Intent.createChooser(intent,null);
						activity.startActivity(mailer);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		
		// yahoo
		if (cmStoreBase.yahoo == null || cmStoreBase.yahoo.length() == 0) {
			tvYahoo.setVisibility(View.GONE);
		} else {
			String text = getContext().getResources()
					.getString(R.string.store_categories_about_yahoo) + cmStoreBase.yahoo;
			tvYahoo.setText(text);
			tvYahoo.setVisibility(View.VISIBLE);
		}
		
		// skype
		if (cmStoreBase.skype == null || cmStoreBase.skype.length() == 0) {
			tvSkype.setVisibility(View.GONE);
		} else {
			String text = getContext().getResources()
					.getString(R.string.store_categories_about_Skype) + cmStoreBase.skype;
			tvSkype.setText(text);
			tvSkype.setVisibility(View.VISIBLE);
		}
		
		if (cmStoreBase.website == null || cmStoreBase.website.length() == 0) {
			tvWebSite.setVisibility(View.GONE);
			
		} else {
			String text = getContext().getResources()
					.getString(R.string.store_categories_about_Website)
					+ "<FONT COLOR=\"#0c65ca\"><u>"
					+ cmStoreBase.website
					+ "</u></FONT>";
			tvWebSite.setText(Html.fromHtml(text));
			tvWebSite.setVisibility(View.VISIBLE);
			tvWebSite.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String url = cmStoreBase.website;
					if (!url.startsWith("http://") && !url.startsWith("https://"))
				         url = "https://" + url;
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					activity.startActivity(browserIntent);
				}
			});
		}
		
		layoutAbout.setVisibility(View.VISIBLE);
		layoutAbout.refreshDrawableState();
		// A branch with a storeName renames the header title and tells the listener. A null
		// storeName keeps the current title.
		if(cmStoreBase != null && cmStoreBase.storeName != null) {
			VMLog.e(TAG, "gson:"+cmStoreBase.toString());
			storeName = cmStoreBase.storeName;
			tvTitle.setText(storeName);
			if(listener != null) {
				listener.changeName(storeName);
			}
		}
	}
	
	int colorItemSelected;
	int colorItemNormal;
	int parrentId;
	/**
	 * The host Activity must be a BaseActivity, because showLoadingScreen and hideLoadingScreen
	 * cast it.
	 */
	public void init(Activity activity, final String storeName, String storeID, int parrentId) {
		colorItemNormal = Color.parseColor("#434343");
		colorItemSelected = Color.parseColor("#0aa7df");
		this.activity = activity;
		this.storeID = storeID;
		this.parrentId = parrentId;
		this.storeName = storeName;
		// Inflating with this as the root attaches the layout, so findViewById below searches it.
		// The top view is inflated with no parent and is searched through topListView instead.
		View.inflate(activity, R.layout.store_categories_fragment, this);

		topListView = View.inflate(activity, R.layout.store_categories_top_view, null);
		tvDistribution = (TextView) topListView.findViewById(R.id.tvAbout);
		tvMap = (TextView) topListView.findViewById(R.id.tvMap);
		tvAllProduct = (TextView) topListView.findViewById(R.id.tvAllProduct);
		
		// about layout
		layoutAbout = topListView.findViewById(R.id.aboutLayout);
		tvAddress = (TextView) topListView.findViewById(R.id.tvAddress);
		tvEmail = (TextView) topListView.findViewById(R.id.tvEmail);
		tvPhoneNumber = (TextView) topListView.findViewById(R.id.tvPhoneNumber);
		tvYahoo = (TextView) topListView.findViewById(R.id.tvYahoo);
		tvSkype = (TextView) topListView.findViewById(R.id.tvSkype);
		tvWebSite = (TextView) topListView.findViewById(R.id.tvWebsite);
		
		// list view
		listView = (PullToRefreshListView) findViewById(R.id.listViewCategoryShop);
		// The header is added before setAdapter, which older ListView versions require.
		listView.getRefreshableView().addHeaderView(topListView);
		// Only pull-down is enabled, and it reloads the categories; the pull-up callback is left
		// empty.
		listView.setMode(Mode.PULL_FROM_START);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {}
		});
		listView.setAdapter(categoryAdapter);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		tvTitle = (TextView) findViewById(R.id.title);
		VMLog.e(TAG, "init : ++++++++++++++++++++++++ storeName: " + storeName);
		tvTitle.setText(storeName);
		tvTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With parrentId 0, title taps do nothing. Otherwise a cached, non-empty branch
				// list is shown at once. If the fetch fails or returns a null list, the loading
				// screen is hidden, nothing is shown, and the next tap tries again.
				if (parrentId != 0) {
					if (cmSubStores != null && !cmSubStores.isEmpty()) {
						showBranch();
					} else {
						showLoadingScreen();
						new VMDCommercialService(activity, new VMCommercialServiceHandle() {
							@Override
							public void onComplete(Object data, boolean isSusccess) {
								hideLoadingScreen();
								if (isSusccess) {
									CmStores cmStores = (CmStores) data;
									if (cmStores.list != null) {
										cmSubStores = cmStores.list;
										showBranch();
									}
								}
							}
						}).getStoresByParrentId(String.valueOf(parrentId));
					}
				}
			}
		});
		
		// btn distribution
		if (tvDistribution != null) {
			tvDistribution.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Like the title tap, but a branch picked in this popup also sends
					// onTitleSelected(0).
					if (parrentId != 0) {
						if (cmSubStores != null && !cmSubStores.isEmpty()) {
							BranchStorePopup branchStorePopup = new BranchStorePopup(activity, new BranchStorePopupListener() {
								@Override
								public void onItemSelected(int position,
										CmStore cmStore) {
									lat = Double.parseDouble(cmStore.lat);
									lng = Double.parseDouble(cmStore.lng);
									setAbout(cmStore);
									placeId = cmStore.placeId;
									if (listener != null) {
										listener.onTitleSelected(0);
									}
								}
							});
							branchStorePopup.show(StoreCategoriesViewer.this, cmSubStores);
						} else {
							showLoadingScreen();
							new VMDCommercialService(activity, new VMCommercialServiceHandle() {
								@Override
								public void onComplete(Object data,
										boolean isSusccess) {
									hideLoadingScreen();
									if (isSusccess) {
										CmStores cmStores = (CmStores) data;
										if (cmStores.list != null) {
											cmSubStores = cmStores.list;
											
											BranchStorePopup branchStorePopup = new BranchStorePopup(activity, new BranchStorePopupListener() {
												@Override
												public void onItemSelected(int position,
														CmStore cmStore) {
													lat = Double.parseDouble(cmStore.lat);
													lng = Double.parseDouble(cmStore.lng);
													setAbout(cmStore);
													placeId = cmStore.placeId;
													if (listener != null) {
														listener.onTitleSelected(0);
													}
												}
											});
											branchStorePopup.show(StoreCategoriesViewer.this, cmSubStores);
										}
									}
								}
							}).getStoresByParrentId(String.valueOf(parrentId));
						}
					} else {
						// A store with no parent looks up its own branches by storeID, but only
						// once setData has set cmStore.
						if (cmStore != null) {
							timMangLuoiCuaGianHang();
						}
					}
				}
			});
		}
		
		// btn map
		if (tvMap != null) {
			tvMap.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This reads cmStore, so nothing happens until setData has run. It puts back the main
					// store's location and details in place of any branch picked earlier.
					if (cmStore == null) {
						return;
					}
					// Indices sent to onTitleSelected: 0 after a branch pick, 1 for the map, 2 for
					// all products.
					lat = Double.parseDouble(cmStore.lat);
					lng = Double.parseDouble(cmStore.lng);
					setAbout(cmStore);
					placeId = cmStore.placeId;
					if (listener != null) {
						listener.onTitleSelected(1);
					}
					
					VMLog.d(TAG, placeId +"/"+lat+"/"+lng);
					LocationMainFragment.showGianHang(activity, placeId, lat, lng);
					activity.startActivity(new Intent(activity, LocationActivity.class));
				}
			});
		}
		
		// btn all product
		if (tvAllProduct != null) {
			tvAllProduct.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onTitleSelected(2);
					}
				}
			});
		}
	}

	// hien mang luoi
	int placeId;
	/**
	 * Together with placeId, this holds the location of whichever store was shown last: the main
	 * store from setData or a map tap, or a branch picked in a popup.
	 */
	double lat;
	double lng;
	/**
	 * The first call with no cached branches starts a fetch by storeID and sets loadMangLuoi.
	 * After that, only a cached non-empty list opens the popup. So if the first fetch fails or
	 * comes back empty, later taps do nothing.
	 */
	private void timMangLuoiCuaGianHang() {
		if ((cmSubStores == null || cmSubStores.isEmpty()) && loadMangLuoi == false) {
			loadMangLuoi = true;
			showLoadingScreen();
			new VMDCommercialService(activity, new VMCommercialServiceHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();
					if (isSusccess) {
						CmStores cmStores = (CmStores) data;
						if (cmStores.list != null) {
							cmSubStores = cmStores.list;
							BranchStorePopup branchStorePopup = new BranchStorePopup(activity, new BranchStorePopupListener() {
								@Override
								public void onItemSelected(int position,
										CmStore cmStore) {
									lat = Double.parseDouble(cmStore.lat);
									lng = Double.parseDouble(cmStore.lng);
									setAbout(cmStore);
									placeId = cmStore.placeId;
									if (listener != null) {
										listener.onTitleSelected(0);
									}
									
								}
							});
							branchStorePopup.show(StoreCategoriesViewer.this, cmSubStores);
						}	
					}
					// This runs after success and failure alike, so the branch button is hidden
					// whenever no branches were obtained.
					if (cmSubStores == null || cmSubStores.isEmpty()) {
						tvDistribution.setVisibility(View.GONE);
					}
				}
			}).getStoresByParrentId(String.valueOf(storeID));
		} else if (cmSubStores != null && !cmSubStores.isEmpty()) {
			BranchStorePopup branchStorePopup = new BranchStorePopup(activity, new BranchStorePopupListener() {
				@Override
				public void onItemSelected(int position, CmStore cmStore) {
					lat = Double.parseDouble(cmStore.lat);
					lng = Double.parseDouble(cmStore.lng);
					setAbout(cmStore);
					placeId = cmStore.placeId;
					if (listener != null) {
						listener.onTitleSelected(0);
					}
				}
			});
			branchStorePopup.show(StoreCategoriesViewer.this, cmSubStores);
		}
	}

	// Mang Luoi
	ArrayList<CmStore> cmSubStores;
	/**
	 * Used by title taps. A pick here updates the location and the about section but does not call
	 * onTitleSelected, unlike the other popup handlers.
	 */
	private void showBranch() {
		BranchStorePopup branchStorePopup = new BranchStorePopup(activity, new BranchStorePopupListener() {
			@Override
			public void onItemSelected(int position, CmStore cmStore) {
				lat = Double.parseDouble(cmStore.lat);
				lng = Double.parseDouble(cmStore.lng);
				setAbout(cmStore);
				placeId = cmStore.placeId;
			}
		});
		branchStorePopup.show(StoreCategoriesViewer.this, cmSubStores);
	}

	/**
	 * Within this class only the pull-down handler calls this, so the owner must make the first
	 * load. The progress bar and the refresh indicator are cleared on every completion. The list
	 * is replaced only on success with a non-null list, so a failure keeps the old categories.
	 */
	public void loadData(){
		progressBar.setVisibility(View.VISIBLE);
		new VMDCommercialService(activity, new VMCommercialServiceHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				progressBar.setVisibility(View.GONE);
				listView.onRefreshComplete();
				if (isSusccess) {
					CmCategoryCommercer cmCategoryCommercer = (CmCategoryCommercer) data;
					if (cmCategoryCommercer.list != null) {
						// clear then addAll keep the same list instance that the adapter reads.
						categories.clear();
						categories.addAll(cmCategoryCommercer.list);
						categoryAdapter.notifyDataSetChanged();
					}
				}
			}
		}).getCategory(String.valueOf(storeID));
	}
	
	/**
	 * Serves the categories list directly. Its positions exclude the header view, which the list
	 * view adds around it. getItemId returns 0 for every row.
	 */
	public class CategoryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated only when no recycled view is offered; its holder is stored in
			// the tag for reuse.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.store_categories_item, null);
				ViewHoder vh = new ViewHoder();
				vh.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(vh);
			}
			ViewHoder vh = (ViewHoder) convertView.getTag();
			final CmCategory p = categories.get(position);
			// A nonzero numberProduct overrides productCount. For example, "Shoes" with
			// productCount 20 and numberProduct 8 shows "Shoes(8)", and after a reset to 0 it
			// shows "Shoes(20)". A size of 0 from setNumberProduct also falls back to
			// productCount.
			if (p.numberProduct != 0) {
				String title = p.name + "(" + p.numberProduct + ")";
				vh.title.setText(title);	
			} else {
				vh.title.setText(p.name + "(" + p.productCount + ")");
			}
			// Color and typeface are set in both branches because a recycled row may still carry
			// the last row's style.
			if (p.isClicked) {
				vh.title.setTextColor(colorItemSelected);
				vh.title.setTypeface(null, Typeface.BOLD);
			} else {
				vh.title.setTextColor(colorItemNormal);
				vh.title.setTypeface(null, Typeface.NORMAL);
			}
		
			// The listener is set again on each bind so that position and p match the row's
			// current item and not a recycled one.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listener != null) {
						listener.onCateItemSelected(position, p);
					}
				}
			});

			return convertView;
		}

		private class ViewHoder {
			public TextView title;
		}
	}
	
	/**
	 * Callbacks to the host: changeName when a shown store has a name, onCateItemSelected on a row
	 * tap, and onTitleSelected with the header index.
	 */
	public static interface StoreCategoriesViewerListener{
		public void changeName(String storeName);
		public void onCateItemSelected(int position, CmCategory category);
		public void onTitleSelected(int index);
	}
	
	/**
	 * Casts the host to BaseActivity; any other Activity throws ClassCastException here.
	 */
	private void showLoadingScreen() {
		((BaseActivity)activity).showLoadingScreen();
	}
	private void hideLoadingScreen() {
		((BaseActivity)activity).hideLoadingScreen();
	}
}
