/*
 * Shows a description as HTML tabs inside a list whose header is an image pager that advances on
 * its own. setData either reads the text as a JSON list of tabs or wraps it as a single "Mô tả"
 * tab, storing the result in arrItem. The gallery adapter renders each tab in its own WebView, and
 * the title strip shows the tab names; setDataWeb instead shows one HTML page in the list row. A
 * title click selects that position in the gallery, and a gallery selection passes the position to
 * the title strip and asks the listener to refresh. Double taps, horizontal flings and any touch
 * on the gallery all end in actionClose, which tells the listener to close.
 */
package com.caltanor.activity.map.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.viewpagerindicator.CirclePageIndicator;
import com.caltanor.R;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.image.lib.GalleryWidget.GalleryViewPager;
import com.caltanor.activity.image.lib.GalleryWidget.UrlPagerAdapter;
import com.caltanor.activity.map.item.ItemGiaPhong;
import com.caltanor.activity.map.item.ItemMoTa;
import com.caltanor.activity.map.view.customer.ScrollViewGallery;

import common.VMLog;

import java.util.ArrayList;
import java.util.List;

public class ViewHienThiMoTa extends LinearLayout {

	/**
	 * Host callbacks: RefreshView runs after each gallery selection and close runs from
	 * actionClose.
	 */
	public interface ViewHienThiMoTaListener {
		public void ViewHienThiMoTaListener_RefreshView();
		public void ViewHienThiMoTaListener_HienThiBenPhai(String JsonMoTa);
		public void ViewHienThiMoTaListener_close();
	}

	public final String TAG = "ViewHienThiMoTa";

	/** Ngưỡng xuất hiện gesture */
	private final int GESTURE_THRESHOULD = 50;
	/**
	 * A fling must exceed both limits to count: horizontal travel above 50 px and horizontal speed
	 * above 50 px per second, each compared with >.
	 */
	private final int GESTURE_VELOCITY_THRESHOULD = 50;

	/** Lắng nghe sự kiện hành động Gesture. */
	private GestureDetector gs = null;

	private ViewHienThiMoTaListener listener;

	/**
	 * Tabs rendered by ImageGalleryAdapter, which reads this field directly. It is null until the
	 * first setData with non-null input or setDataWeb, and each such call replaces it with a new
	 * list.
	 */
	private ArrayList<ItemMoTa> arrItem;

	private Activity context;
	private View layout_2;
	private View layoutMain;
	private UrlPagerAdapter pagerAdapter;
	private ListView lvHienThi;
	private WebView webViewHienthiNoiDung;
	private GalleryViewPager imageGallery;
	private CirclePageIndicator circlePage;
	private ScrollViewGallery gallery;
	private ListHienThiAdapter adapterHienThi;
	private ImageGalleryAdapter adapterGallery;
	private LinearLayout paneltitle;
	private ViewHienThiTitleMoTa viewHienThiTitleMoTa;
	/**
	 * Created once by autoSwitchImage; once it is set, autoSwitchImage posts nothing more.
	 */
	private Handler handler; //autoswitch gallery
	
	/**
	 * Moves the pager forward one page every timeRun ms and wraps from the last page to the first,
	 * e.g. with 3 pages 0→1→2→0. It reposts itself only while both imageGallery and pagerAdapter
	 * are set, and stopSwitchImage removes the pending post.
	 */
	private Runnable runnable = new Runnable() {  
		public void run() {                   
			if (imageGallery !=null && pagerAdapter !=null)
			{
				int currentItem = imageGallery.getCurrentItem();
				if (currentItem < pagerAdapter.getCount() -1)
				{  
					imageGallery.setCurrentItem(imageGallery.getCurrentItem() + 1, true);  
				}
				else if (currentItem == pagerAdapter.getCount() -1)
				{  
					imageGallery.setCurrentItem(0, true);  
				}  
				handler.postDelayed(runnable, timeRun);  
			}
		} 
	}; 
	private final int timeRun = 5000;

	public ViewHienThiMoTa(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewHienThiMoTa(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewHienThiMoTa(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Inflating with this as the root attaches the layout and makes layout_2 this view itself.
	 * layoutMain and the pager header are inflated detached and then handed to lvHienThi.
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = layoutInflater.inflate(R.layout.view_hien_thi_mo_ta, this);
		lvHienThi = (ListView) layout_2.findViewById(R.id.view_hien_thi_bds_listview);

		/////////////////////////////view layout main////////////////////////////////////////
		layoutMain = View.inflate(context, R.layout.view_hien_thi_bds_new, null);
		webViewHienthiNoiDung = (WebView) layoutMain.findViewById(R.id.web_hien_thi_noi_dung_bai_dang);
		webViewHienthiNoiDung.getSettings().setDefaultFontSize(20);

		// JavaScript is on so scripts in loaded HTML, such as the image-sizing script in
		// STYLE_CSS, can run.
		webViewHienthiNoiDung.getSettings().setJavaScriptEnabled(true);
		webViewHienthiNoiDung.setVerticalScrollBarEnabled(false);
		webViewHienthiNoiDung.setHorizontalScrollBarEnabled(false);
		//bắt sự kiện vẫy tay
		webViewHienthiNoiDung.setOnTouchListener(suKienVayTayTrongWebView);

		adapterHienThi = new ListHienThiAdapter();

		//view gallery viewpager
		View v = View.inflate(context, R.layout.view_hien_thi_bds_galleryviewpager, null);
		imageGallery = (GalleryViewPager) v.findViewById(R.id.view_hien_thi_mo_ta_gallery_anh);
		circlePage = (CirclePageIndicator) v.findViewById(R.id.view_hien_thi_mo_ta_indicator);
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView once an adapter is set. It takes list position 0, so the description row
		// is position 1.
		lvHienThi.addHeaderView(v);

		lvHienThi.setAdapter(adapterHienThi);

		gallery = (ScrollViewGallery) layout_2.findViewById(R.id.view_hien_thi_mo_ta_gallery);
		// Every touch on the gallery is consumed and closes the view, so the finger never scrolls
		// it; tabs change only through setItem.
		gallery.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				VMLog.e(TAG, " scroll-==========================");
				actionClose();
				return true;
			}
		});
		adapterGallery = new ImageGalleryAdapter();
		gallery.setAdapter(adapterGallery);
		//ẩn đi
		gallery.setVisibility(View.GONE);
		//lắng nghe sk chọn item
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Passes the position to the title strip, then asks the host to refresh.
			// viewHienThiTitleMoTa is assigned later in initView, while the gallery still has no
			// items.
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
					viewHienThiTitleMoTa.selectItem(position);
					if(listener !=null) {
						listener.ViewHienThiMoTaListener_RefreshView();
					}

			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		//panel title
		paneltitle = (LinearLayout) layout_2.findViewById(R.id.view_hien_thi_mo_ta_panel_title);

		//view HienThiTitle

		viewHienThiTitleMoTa = new ViewHienThiTitleMoTa(context);
		viewHienThiTitleMoTa.setHeight(Data.getDoDaiNavigatorBar(context));
		viewHienThiTitleMoTa.setListener(new ViewHienThiTitleMoTa.ViewHienThiTitleMoTaListener() {
			
			// A title click selects the same position in the gallery through setItem.
			public void onClick(int pos) {
				ViewHienThiMoTa.this.setItem(pos);
			}
		});
		paneltitle.addView(viewHienThiTitleMoTa, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

	}

	/**
	 * Scales by the physical vertical dpi against the 160 dpi baseline, e.g. 10 dp at ydpi 320
	 * gives round(10 × 2) = 20 px.
	 */
	private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.ydpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

	/**
	 * Hien thi file anh.
	 * 
	 * @param arr
	 *            danh sach
	 */

	public void hienThiAnh(ArrayList<String> arr) {
		// A null or empty list hides the pager and returns, leaving pagerAdapter and the
		// auto-switch timer as they were.
		if(arr ==null || arr.size() ==0) {
			if(imageGallery !=null) {
				imageGallery.setVisibility(View.GONE);
			}
			return;
		}
		// Each non-empty list gets its own adapter, so the gallery shows the list passed last.
		pagerAdapter = new UrlPagerAdapter(context, arr, false);
		if(imageGallery !=null) {
			imageGallery.setVisibility(View.VISIBLE);
			imageGallery.setAdapter(pagerAdapter);
			imageGallery.setOffscreenPageLimit(3);

			pagerAdapter.notifyDataSetChanged();
			if (circlePage != null) {
				// The indicator is rebound to each new adapter so its dots match the new page
				// count.
				circlePage.setViewPager(imageGallery);
			}
			//sự kiện click
			imageGallery.setOnClickListener(new OnClickListener() {
				
				public void onClick(View arg0) {
					VMLog.e(TAG, "onClick : click click !!!");
				}
			});

			// Only the first non-empty list starts the 5-second cycle; later calls find handler
			// already set.
			autoSwitchImage();

		}


	}
	/**
	 * After the first call, handler stays non-null even after stopSwitchImage, so this method
	 * posts nothing again.
	 */
	public void autoSwitchImage() {
		if(handler ==null) {
			handler = new Handler();  
			handler.postDelayed(runnable, timeRun); 
		}
	}
	/**
	 * Removes only the pending post; handler is kept.
	 */
	public void stopSwitchImage() {
		if(handler !=null &&  runnable !=null) {
			handler.removeCallbacks(runnable);
		}
	}
	

	

	/**
	 * Flings in both directions close the view; no fling changes the tab.
	 */
	private void prePage() {
		actionClose();
	}

	private void nextPage() {
		actionClose();
	}

	/**
	 * @param sMoTa mo ta
	 *            : json dạng mới hoặc html dạng cũ
	 */
	public void setData(String sMoTa) {
		ArrayList<String> arrtitle = new ArrayList<String>();
		if(sMoTa !=null) {
			// Turns each backslash-quote into a plain quote, then strips one leading and one
			// trailing quote. For example, "[{\"tab\":\"A\",\"content\":\"x\"}]" including its
			// outer quotes becomes [{"tab":"A","content":"x"}], which Gson reads as one tab A.
			String jsonOutput = sMoTa.replace("\\\"", "\"");
			// jsonOutput cannot be null after replace; the length check sends empty input to the
			// single-tab fallback.
			if(jsonOutput !=null && jsonOutput.length() >0) {
				//bỏ dấu nháy ở đầu và cuối chuỗi json
				if(jsonOutput.startsWith("\"")) {
					jsonOutput = jsonOutput.substring(1);
				}
				VMLog.e(TAG, "setData : json:"+ jsonOutput);
				if(jsonOutput.endsWith("\"")) {
					jsonOutput = jsonOutput.substring(0, jsonOutput.length() -1);
				}
				VMLog.e(TAG, "setData : json:"+ jsonOutput);

				Gson gson = new Gson();
				try {
					// Text that is not a JSON array of tab objects throws and lands in the catch.
					// Input that is empty after stripping, such as just a pair of quotes, makes
					// Gson return null and takes the else branch.
					List<ItemMoTa> posts = gson.fromJson(jsonOutput,
							new TypeToken<List<ItemMoTa>>() {
					}.getType());
					if(posts !=null) {
						VMLog.e(TAG, "setData : mo ta kieu json");
						arrItem = new ArrayList<ItemMoTa>();
						for (int i = 0; i < posts.size(); i++) {
							// Titles are added in the same order as tabs, so title index i matches
							// gallery position i.
							arrItem.add(new ItemMoTa(posts.get(i).tab, posts.get(i).content));
							arrtitle.add(posts.get(i).tab);
						}

					}else {
						VMLog.e(TAG, "setData : mo ta kieu thuong");
						arrItem = new ArrayList<ItemMoTa>();
						for (int i = 0; i < 1; i++) {
							// The fallback keeps the original sMoTa, not the unescaped text, as
							// the content of a single tab; the loop runs once.
							arrItem.add(new ItemMoTa("Mô tả", sMoTa));
							arrtitle.add("Mô tả");
						}
					}

				} catch (Exception e) {
					VMLog.e(TAG, "setData : try catch ");
					e.printStackTrace();
					arrItem = new ArrayList<ItemMoTa>();
					for (int i = 0; i < 1; i++) {
						arrItem.add(new ItemMoTa("Mô tả", sMoTa));
						arrtitle.add("Mô tả");
					}
				}
			}else {
				arrItem = new ArrayList<ItemMoTa>();
				for (int i = 0; i < 1; i++) {
					arrItem.add(new ItemMoTa("Mô tả", sMoTa));
					arrtitle.add("Mô tả");
				}
			}
		}
		// This also runs when sMoTa is null: titles become empty while arrItem keeps its previous
		// list.
		viewHienThiTitleMoTa.setTitle(arrtitle);
		webViewHienthiNoiDung.setVisibility(View.GONE);
		paneltitle.setVisibility(View.VISIBLE);
		adapterGallery.notifyDataSetChanged();
		adapterHienThi.notifyDataSetChanged();
	}
	
	/**
	 * Builds tabs the same way for a list that is already parsed. A null list leaves arrItem, the
	 * titles and visibility unchanged, and only refreshes the list row.
	 */
	public void setData(List<ItemMoTa> posts) {
		if(posts !=null) {
			ArrayList<String> arrtitle = new ArrayList<String>();
			VMLog.e(TAG, "setData : mo ta kieu json");
			arrItem = new ArrayList<ItemMoTa>();
			for (int i = 0; i < posts.size(); i++) {
				arrItem.add(new ItemMoTa(posts.get(i).tab, posts.get(i).content));
				arrtitle.add(posts.get(i).tab);
			}
			viewHienThiTitleMoTa.setTitle(arrtitle);
			webViewHienthiNoiDung.setVisibility(View.GONE);
			paneltitle.setVisibility(View.VISIBLE);
			adapterGallery.notifyDataSetChanged();
		}
		adapterHienThi.notifyDataSetChanged();
	}
	/**
	 * Single-page mode: emptying arrItem leaves the gallery with no tabs while the list row's
	 * WebView shows sMoTa as HTML with no base URL.
	 */
	public void setDataWeb(String sMoTa) {
		arrItem = new ArrayList<ItemMoTa>();
		paneltitle.setVisibility(View.GONE);
		webViewHienthiNoiDung.setVisibility(View.VISIBLE);
			webViewHienthiNoiDung.loadDataWithBaseURL(null, sMoTa, "text/html", "utf-8", null);
			webViewHienthiNoiDung.refreshDrawableState();
		adapterGallery.notifyDataSetChanged();
		adapterHienThi.notifyDataSetChanged();
	}
	/**
	 * Gson writes the tabs as a JSON array, the shape setData(String) reads back; a null list
	 * gives an empty string.
	 */
	public String sinhJsonDuLieuHienThiKieuTab(ArrayList<ItemMoTa> mItemMotas) {
		if(mItemMotas !=null) {
			Gson gson = new Gson();
			String jsonString = gson.toJson(mItemMotas).toString();
			return jsonString;
		}
		return "";
	}

	/**
	 * Sinh html bảng giá phòng.
	 */
	public String sinhMoTaGiaPhong(List<ItemGiaPhong> items) {
		// Each item becomes one table row: its name in a bold grey header cell and its price in a
		// data cell, both HTML-escaped. "" + value turns a null into "null". For example, name
		// Phòng đôi with price 500000 yields the row "Phòng đôi:" | 500000.
		if(items !=null) {
			StringBuilder kq = new StringBuilder();
			kq.append("<table border=\"0\" align=\"left\"\">");
			for (int i = 0; i < items.size(); i++) {
				kq.append("<tr><th class=\"column-1\" WIDTH=\"30%\">");
				kq.append("<b><font color=\"#616161\">" + TextUtils.htmlEncode("" + items.get(i).name) + ":</font></b>");
				kq.append("</th><td>");
				kq.append(TextUtils.htmlEncode("" + items.get(i).price));
				kq.append("</td></tr>");
			}
			kq.append("</table><br/><br/>");
			VMLog.e("getThongTinCoBanCongTy", "kq:" + kq.toString());
			// String.format puts the table at %s; this is why STYLE_CSS writes literal percent
			// signs as %%.
			return String.format(STYLE_CSS, kq.toString());
		}
		return "";
	}
	
	
	/**
	 * Reports exactly one row, and that row is layoutMain; with the pager header the list holds
	 * two positions.
	 */
	public class ListHienThiAdapter extends BaseAdapter {
		public int getCount() {
			return 1;
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			return (convertView == null) ? layoutMain : convertView;
		}
	}

	public void hienThi(String url, String sTenVideo, String sMoTa) {
		

	}

	/**
	 * Hiển thị nội dung html của từng mục mô tả.
	 */
	private class ImageGalleryAdapter extends BaseAdapter {

		private LayoutInflater l_Inflater;
		private ViewHolder holder;

		public ImageGalleryAdapter() {
			l_Inflater = LayoutInflater.from(context);
		}

		/**
		 * Reads arrItem when asked, so every method that replaces arrItem must call
		 * notifyDataSetChanged afterwards, as the setData methods and setDataWeb do.
		 */
		public int getCount() {
			if(arrItem !=null) {
				return arrItem.size();
			}
			return 0;
		}

		public Object getItem(int arg0) {
			if(arrItem !=null) {
				return arrItem.get(arg0);
			}
			return null;
		}

		public long getItemId(int arg0) {

			return arg0;
		}

		/**
		 * Reapplies the WebView settings and the swipe listener on every bind, recycled views
		 * included, then loads the tab's content as HTML. position must be below arrItem's size.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = l_Inflater.inflate(R.layout.item_gallery_dia_diem_mo_ta, parent, false);

				holder = new ViewHolder();
				holder.tv = (WebView) convertView.findViewById(R.id.item_gallery_dia_diem_mo_ta_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			//set font
			holder.tv.getSettings().setDefaultFontSize(16);
			holder.tv.getSettings().setJavaScriptEnabled(true);
			holder.tv.setVerticalScrollBarEnabled(false);
			holder.tv.setHorizontalScrollBarEnabled(false);
			holder.tv.setOnTouchListener(suKienVayTayTrongWebView);
			String kq =  arrItem.get(position).content;
			holder.tv.loadDataWithBaseURL(null, kq, "text/html", "utf-8", null);
			return convertView;
		}

		private class ViewHolder {
			WebView tv;
		}

	}

	/**
	 * Page template for String.format: content goes at %s, and %% yields a literal percent sign.
	 * Its script removes each image's height attribute and sets its width to the body width minus
	 * 20 px.
	 */
	private final String STYLE_CSS = "<html xmlns=\"http://www.w3.org/1999/xhtml\"><header>"
			+ "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"
			+ "<style type='text/css'>"
			+ "body{font-family:Arial !important;background-color:#ffffff;}"
			+ "p,{padding-left:10px;padding-right:10px;text-align:justify;"
			+ "font-size:35px !important;color:#000000;}"
			+ "h1{text-align:justify;font-weight:bolder;font-size:20px;}"
			+ ".img-thumb{width:200px;height:200px;}"
			+ "table,table tr,table tr td{width:100%%;}"
			+".column-1 {vertical-align: top; text-align:left; white-space: nowrap; overflow: hidden;}"
			+ "</style></header>"
			+ "<body style=\"text-align:justify\"> %s"
			+ "<script type='text/javascript'>"
			+ "var wd_width = document.body.clientWidth;"
			+ "var imgs = document.getElementsByTagName('img');"
			+ "for(var i = 0;i< imgs.length;i++){"
			+ "var img = imgs[i];"
			+ "img.removeAttribute('height');"
			+ "img.style.paddingRight = '10px';"
			+ "img.style.width = (wd_width - 20) + 'px';}"
			+ "</script></body></html>";

	/**
	 * Lắng nghe sự kiện hành động Gesture lên Activity
	 */
	private OnTouchListener suKienVayTayTrongWebView = new OnTouchListener() {
    
    	// The detector is built on the first touch and reused after that; returning false lets the
    	// WebView still handle its own scrolling.
    	public boolean onTouch(View v, MotionEvent event) {
    		if (gs == null)
			{
				gs =  new GestureDetector(
						new   GestureDetector.SimpleOnGestureListener() {
							public boolean onDoubleTapEvent(MotionEvent e) {
								actionClose();
								return true;
							}

							public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
								try {
									float diffX = e2.getX() - e1.getX();
									float diffY = e2.getY() - e1.getY();
									// Only mostly horizontal flings count. For example, dx = -120,
									// dy = 30, velocityX = -800 passes both limits, and because dx
									// is negative it calls nextPage.
									if (Math.abs(diffX) > Math.abs(diffY)) {
										if (Math.abs(diffX) > GESTURE_THRESHOULD && Math.abs(velocityX) > GESTURE_VELOCITY_THRESHOULD) {
											if (diffX > 0) {
												prePage();
											} else {
												nextPage();
											}
										}
									} else {
										VMLog.d(TAG, "======khong co j");
									}
								} catch (Exception exception) {
									VMLog.d(TAG, "" + exception.getMessage());
								}
								// Returning false reports the fling as unhandled.
								return false;
							}
						});

			}

			gs.onTouchEvent(event);

			return false;
		}
    };
    
    /**
     * Vị trí Demo được chọn
     */
    public int posHienTai = 0;
    /**
     * Does nothing before data arrives or when pos is not below arrItem's size; otherwise it
     * stores pos and selects that position in the gallery with animation.
     */
    public void setItem(int pos) {
    	if(arrItem !=null && arrItem.size() >pos) {
    		posHienTai =pos;
    		gallery.setSelection(pos, true);
    	}
    }
    public void setListener(ViewHienThiMoTaListener listener) {
		this.listener = listener;
	}
    
    /**
	 * Đóng view hiển thị demo
	 */
	public void actionClose() {
		// Only notifies the listener; the view does not hide itself, so the host must close it.
		VMLog.e(TAG, "==================back");
		if(listener !=null) {
			listener.ViewHienThiMoTaListener_close();
		}
	}
	public void clickBack() {
		actionClose();
	}
	public void rotationView() {

	}

	public void resumeView() {
	}
}
