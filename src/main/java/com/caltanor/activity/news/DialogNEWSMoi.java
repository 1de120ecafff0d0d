/*
 * A full-screen dialog that shows news articles. It shows an article's HTML in a WebView, a paged
 * article list for the chosen category, a category popup and keyword search. hienThi must be
 * called first: it supplies the category list and the shared arrLinkBaiBao and picks article mode
 * or plain-URL mode. Category lists are fetched page by page through VMDCommercialService,
 * appended to objectDanhSachBao, mirrored into arrLinkBaiBao and cached as JSON under a
 * per-category key. Search swaps objectDanhSachBao for a result list and keeps the category list
 * in objectDanhSachBaoHienTai. onBackPressed returns the resulting index, id and lists to the
 * listener.
 */
package com.caltanor.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmChiTietNoidungBaoDienTu;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType.ItemRealTimeCategoryType;
import com.caltanor.activity.tintonghop.ViewDieuKhienThongTinTongHopLoai2;
import com.caltanor.activity.tintonghop.ViewHienThiWeb;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;

import common.VMLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DialogNEWSMoi extends Dialog {
	/**
	 * Not static: it is a log tag, but it is also the prefix of every per-category cache key built
	 * by TaoKeyChoDanhMuc, so changing it orphans entries that were already saved.
	 */
	private  String TAG = "DialogNEWSMoi";
	/**
	 * background color of the selected list item
	 */
	private static final int MA_MAU_BACKGROUND_SELECT = -1904651;

	private Activity context;
	private GestureDetector gs;
	/**
	 * Categories supplied by hienThi; nViTriCategoryLuachon and ObjectAnhVaText.nViTriDanhMuc are
	 * indexes into this list.
	 */
	public ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc;
	
	private DisplayImageOptions options;
	private AdapterListTinNEWS adapter;
	private ImageLoader mImgLoader;
	
	
	
	private ProgressBar progress;
	private TextView tvTitle;
	
	private LinearLayout lnNews;
	private LinearLayout lnTitle;
	private PullToRefreshListView listPull;
	private ListView listBaiBao;
	private WebView webNoiDung;
	private TextView tvCategory;
	private ImageButton btnShowDanhSach;
	private String sTieuDeCate;

	private String urlGoc;
	private String urlNguon;
	
	private PopupNEWSCategory quanLyCapBacPopup;
	
	/**
	 * While a search is active, holds the category list that was showing before the first search,
	 * so an empty search or a back press can put it back.
	 */
	private CmRealTimeCategoryType objectDanhSachBaoHienTai;
	
	/**
	 * Minimum horizontal fling distance, in pixels, before onFling counts a swipe.
	 */
	private final int GESTURE_THRESHOULD = 50;
	
	/**
	 * Minimum horizontal fling speed, in pixels per second, checked together with the distance
	 * threshold.
	 */
	private final int GESTURE_VELOCITY_THRESHOULD = 50;

	private ViewHienThiWeb.ViewHienThiWebListener listener;
	
	/**
	 * Index of the article now shown, in objectDanhSachBao.list (or arrLinkBaiBao when that list
	 * is null); -1 means none is selected.
	 */
	private int nViTriBaiBaoHienTai = -1;
	
	private int nPage = 0;
	private int nPageSearch = 0;
	/**
	 * Category index saved on the first search, so that layDsBaiBaoTheoMuc can fall back to it
	 * once nViTriCategoryLuachon has been reset to -1.
	 */
	private int nIndexCategoryTemp = -1;
	
	private EditText edSearch;
	/**
	 * Shared with the caller and handed back on close. Each entry records its category index and
	 * the page it came from, which drives pull-to-load-more.
	 */
	public ArrayList<ObjectAnhVaText> arrLinkBaiBao;
	public int nViTriCategoryLuachon = -1;
	
	/**
	 * Makes the cache wipe in hienThi run only once per dialog instance.
	 */
	private boolean bXoaCache = false;
	private boolean bTimKiem = false;
	private CmRealTimeCategoryType objectDanhSachBao;
	
	/**
	 * Page size for search requests; the offset is nPageSearch times this value.
	 */
	public static final int SL_ITEM_TRONG_1_LAN = 200;
	
	/**
	 * Id of the article shown or being loaded. It is reported to the listener on close, and an
	 * empty value lets the first item of a freshly loaded list claim it.
	 */
	private String sIdHienTai ="";
	
	private int status_hien_tai = 2;
	
	
	public DialogNEWSMoi(Activity context) {
		// Built on the platform full-screen theme. The window then drops its title, goes full
		// screen, gets a transparent background and resizes when the keyboard opens, so the search
		// field stays visible.
		super(context, android.R.style.Theme); 
		
		VMLog.e(TAG, "DialogNEWSMoi : ViewDieuKhienThongTinTongHopLoai2.sCateId : " + ViewDieuKhienThongTinTongHopLoai2.sCateId);
		
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		  WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);	
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		setContentView(R.layout.layout_news_moi);
		
		// Data.khoiTaoImageloader receives the field itself and its return value is assigned back
		// to the field.
		mImgLoader = Data.khoiTaoImageloader(mImgLoader, context);
		
		// IMAGE OPTIONS
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.transparent_dot).showImageForEmptyUri(R.drawable.transparent_dot)
		.showImageOnFail(R.drawable.transparent_dot).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		
		progress = (ProgressBar) findViewById(R.id.layout_news_moi_progressbar);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		lnNews = (LinearLayout) findViewById(R.id.ln_news_with_search);
		lnTitle = (LinearLayout) findViewById(R.id.ln_news_title);
		
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		
		tvCategory = (TextView) findViewById(R.id.layout_news_moi_tv_cate);
		tvCategory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDanhSach();
				
			}
		});
		
		
		listPull = (PullToRefreshListView) findViewById(R.id.layout_news_moi_pull_listview);
		// Pulling only from the end loads the next page; there is no pull to refresh from the top.
		listPull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listPull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// In search mode the pull does nothing. Otherwise the next page is the page of the
				// last entry plus one: a last entry from page 2 requests page 3.
				if(!bTimKiem)
				{
					int nPage = arrLinkBaiBao.get(arrLinkBaiBao.size() -1 ).page;
					layDsBaiBaoTheoMuc(nPage + 1);
				}
				
			}
		});
		
		listBaiBao = listPull.getRefreshableView();
		adapter = new AdapterListTinNEWS();
		listBaiBao.setAdapter(adapter);
		listBaiBao.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VMLog.e(TAG, "onItemClick : position : " + position);
				
				// position counts the pull-to-refresh header row
				if(nViTriBaiBaoHienTai != position -1)
				{
					listBaiBao.setVisibility(View.GONE);
					webNoiDung.setVisibility(View.VISIBLE);
					
				
					nViTriBaiBaoHienTai = position -1;
					ItemRealTimeCategoryType iTem = objectDanhSachBao.list.get(nViTriBaiBaoHienTai);
					hienThiNoiDungBaiBao(iTem.id, iTem.text, iTem.source);
				}
				
			}
		});
		
		webNoiDung = (WebView) findViewById(R.id.layout_news_moi_web_noi_dung);
		
		webNoiDung.getSettings().setDefaultFontSize(20);
		// JavaScript must stay on, because the script appended by getNoiDungHtml resizes images
		// and iframes to the screen width.
		webNoiDung.getSettings().setJavaScriptEnabled(true);
		webNoiDung.setVerticalScrollBarEnabled(false);
		webNoiDung.setHorizontalScrollBarEnabled(false);
		
		khoiTaoWebNoiDung();
		
		btnShowDanhSach = (ImageButton) findViewById(R.id.layout_news_moi_btn_show_ds);
		btnShowDanhSach.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				VMLog.e(TAG, "onClick : listBaiBao.getVisibility() : " + listBaiBao.getVisibility());
				
				// Toggles between list and article. Showing the list outside search reloads it
				// from the category cache (or the network) through hienThiDanhSachBaiBao; in
				// search mode the current results are kept.
				if(listBaiBao.getVisibility() == View.GONE)
				{
					btnShowDanhSach.setBackgroundResource(R.drawable.place_icon_label_text);
					webNoiDung.setVisibility(View.GONE);
					listPull.setVisibility(View.VISIBLE);
					listBaiBao.setVisibility(View.VISIBLE);
					if(!bTimKiem)
					{
						hienThiDanhSachBaiBao();
					}
				}
				else
				{
					btnShowDanhSach.setBackgroundResource(R.drawable.icon_switch_list);
					webNoiDung.setVisibility(View.VISIBLE);
					listBaiBao.setVisibility(View.GONE);
				}
				
			}
		});
		
		edSearch = (EditText) findViewById(R.id.layout_news_moi_ed_search);
		edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean bDaXuLy = false;
				// Only the keyboard's search action starts a search; returning true consumes that
				// action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					actionSearch();
					bDaXuLy = true;
				}
				
				return bDaXuLy;
			}
		});
		edSearch.addTextChangedListener(new TextWatcher() {
		    @Override
		    public void onTextChanged(CharSequence s, int start, int before, int count) {
		       // The clear icon is shown as the right compound drawable only while the field has
		       // text; the touch listener below relies on that slot.
		       if(edSearch.getEditableText().toString().length() > 0)
		       {
		    	   edSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.map_icon_close_popup, 0);
		       }
		       else
		       {
		    	   edSearch.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		       }
		    }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		edSearch.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean bDaXuLy = false;
				// On finger up, a tap whose raw X is at or beyond the field's right edge minus the
				// icon width counts as a tap on the clear icon. The text is cleared and the event
				// is consumed.
				if(event.getAction() == MotionEvent.ACTION_UP)
				{
					 if (edSearch != null && edSearch.getCompoundDrawables() != null &&
							 	edSearch.getCompoundDrawables().length > 2 && edSearch.getCompoundDrawables()[2] != null) {
				            // clear the text when the close icon on the right is tapped
				            if (edSearch.getCompoundDrawables()[2].getBounds() != null &&
				            		event.getRawX() >= (edSearch.getRight() - edSearch.getCompoundDrawables()[2].getBounds().width())) {
				            	edSearch.setText("");
				                bDaXuLy = true;
				                
				            }
				        }
				}
			
				return bDaXuLy;
			}
		});
		
	}
	/**
	 * Writes an empty string into the cache entry of every category. It works by stepping
	 * nViTriCategoryLuachon through each index so that TaoKeyChoDanhMuc builds each key, which
	 * leaves nViTriCategoryLuachon at the last index afterwards.
	 */
	public void xoaToanBoCacheBao()
	{
		if(danhSachDoiTuongDanhMuc != null)
		{
			for(int i=0;i<danhSachDoiTuongDanhMuc.size();i++)
			{
				VMLog.e(TAG, "xoaToanBoCacheBao : i : " + i);
				nViTriCategoryLuachon = i;
				Data.luuKetQuaTimKiemGanNhat(context, TaoKeyChoDanhMuc(),"");
			}
		}
	}

	/**
	 * Builds the cache key as TAG plus the selected category title with newlines and spaces
	 * removed: the title "Tin moi" gives "DialogNEWSMoiTinmoi". An index outside the category list
	 * yields an empty key.
	 */
	private String TaoKeyChoDanhMuc() 
	{
		String sKey = "";
		if(danhSachDoiTuongDanhMuc != null && (danhSachDoiTuongDanhMuc.size() > nViTriCategoryLuachon && nViTriCategoryLuachon >= 0))
		{
			String sTitle = danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe.toString().replace("\n", "").replace(" ", "");
			sKey = TAG + sTitle;
		}
		return sKey;
	}

	public void setListener(ViewHienThiWeb.ViewHienThiWebListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The popup is created and given its listener, colours and category list only on the first
	 * call; later calls only show it again. Nothing is shown while no category list has been
	 * supplied.
	 */
	protected void showDanhSach() {
		if(quanLyCapBacPopup == null)
		{
			quanLyCapBacPopup = new PopupNEWSCategory(context);
			quanLyCapBacPopup.setListener(new PopupNEWSCategory.PopupNEWSCategory_Listener() {
				
				@Override
				public void suKienChonMucMoi(String sTieuDe,int nIndex) {
					// Picking a new category clears the selection and the current list, refreshes
					// the adapter so the old rows disappear, requests page 0 and brings the list
					// into view. Re-picking the same index is ignored.
					if(nViTriCategoryLuachon != nIndex)
					{
						nViTriBaiBaoHienTai = -1;
						nViTriCategoryLuachon = nIndex;
						sTieuDeCate = sTieuDe;
						
						tvCategory.setText(sTieuDe);
						if(objectDanhSachBao != null && objectDanhSachBao.list != null)
						{
							objectDanhSachBao.list.clear();
						}
						refreshAdapter(); // cho item list xuat hien moi, reset o duoi
						layDsBaiBaoTheoMuc(0);
						if(listBaiBao.getVisibility() == View.GONE)
						{
							webNoiDung.setVisibility(View.GONE);
							listPull.setVisibility(View.VISIBLE);
							listBaiBao.setVisibility(View.VISIBLE);
						}
					}
				}
			});
			quanLyCapBacPopup.setMaMau(Color.WHITE, Color.rgb(17, 17, 17));
			
			if(this.danhSachDoiTuongDanhMuc != null)
			{
				quanLyCapBacPopup.setDanhSachCate(this.danhSachDoiTuongDanhMuc);
			}
		}
		if(this.danhSachDoiTuongDanhMuc != null)
		{
			quanLyCapBacPopup.show(tvCategory);
		}
	}	
	
	
	
	public void hienThi(String url,String effect,String sTenVideo,String sMoTa,String idBaiBao,String sNguon,
			ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc,
			ArrayList<ObjectAnhVaText> arrLinkBaiBao,int viTriBaiBaoHienTai,String sLinkGocBaiBao,String sTieuDe)
	{
		
		// Each call leaves search mode and clears the search text before anything else.
		if(edSearch != null)
		{
			bTimKiem = false;
			nPageSearch = 0;
			edSearch.setText("");
		}
		
		nViTriBaiBaoHienTai = viTriBaiBaoHienTai;
		
			this.danhSachDoiTuongDanhMuc = danhSachDoiTuongDanhMuc;
			this.arrLinkBaiBao = arrLinkBaiBao;
			Data.getKetQuaTimKiemGanNhat(context, TaoKeyChoDanhMuc());
			
			// The cache wipe runs only on the first call, after the category list has been set,
			// because it needs that list to build each key.
			if(!bXoaCache)
			{
				bXoaCache = true;
				xoaToanBoCacheBao();
			}
		
			String sTieuDeHienThi = "";
			// When the starting article index is valid, the category comes from that article's
			// stored category index, and the label is updated from it; this also overrides the
			// index left behind by the cache wipe.
			if(arrLinkBaiBao != null && (nViTriBaiBaoHienTai >=0 && nViTriBaiBaoHienTai < arrLinkBaiBao.size()))
			{
				nViTriCategoryLuachon = arrLinkBaiBao.get(nViTriBaiBaoHienTai).nViTriDanhMuc;
				
				VMLog.e(TAG, "hienThi : nViTriCategoryLuachon : " + nViTriCategoryLuachon);
				 sTieuDeHienThi = danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe;
				VMLog.e(TAG, "hienThi : sTieuDeHienThi : " + sTieuDeHienThi);
				sTieuDeCate = sTieuDeHienThi;
				tvCategory.setText(sTieuDeHienThi);
			}
		
			urlGoc = sLinkGocBaiBao;
			urlNguon = sNguon;
			
			// Article mode: the URL is loaded first as a fallback page, then the article content
			// is requested, and the category/search bar replaces the title bar.
			if(idBaiBao != null)
			{
				VMLog.e(TAG, "hienThi : idBaiBao : " + idBaiBao);
				webNoiDung.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
				webNoiDung.loadUrl(url);
				webNoiDung.setVisibility(View.VISIBLE);
				hienThiNoiDungBaiBao(idBaiBao,sTieuDe , sNguon);
				lnNews.setVisibility(View.VISIBLE);
				lnTitle.setVisibility(View.GONE);
			}
			else
			{
				// Plain-URL mode needs both a URL and a title; if either is missing or empty the
				// dialog closes at once through onBackPressed.
				if(url == null || url.isEmpty() || sTieuDe == null || sTieuDe.isEmpty())
				{
					onBackPressed();
				}
				else
				{
					webNoiDung.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
					webNoiDung.loadUrl(url);
					webNoiDung.setVisibility(View.VISIBLE);
					
					lnNews.setVisibility(View.GONE);
					lnTitle.setVisibility(View.VISIBLE);
					
					
					tvTitle.setText(sTieuDe);
				}
			}
	}

	/**
	 * Marks the id as current before the request and shows the progress bar. Only a successful
	 * reply whose message is longer than 100 characters replaces the page; otherwise the page that
	 * was already loaded stays.
	 */
	private void hienThiNoiDungBaiBao(String id,final String sTieuDeBao,final String sNguonVaTime) 
	{
		sIdHienTai = id;
		progress.setVisibility(View.VISIBLE);
		VMDCommercialService service = new VMDCommercialService(context,
			new VMCommercialServiceHandle() {
			
				@Override
				public void onComplete(Object data, boolean isSusccess) 
				{
					progress.setVisibility(View.GONE);
					if(isSusccess)
					{
						CmChiTietNoidungBaoDienTu tmp = (CmChiTietNoidungBaoDienTu) data;
						if(tmp != null && tmp.message != null && tmp.message.length() > 100)
						{
							String sNoiDungHienThi = getNoiDungHtml(tmp.message,sTieuDeBao,sNguonVaTime);
							VMLog.e(TAG, "onComplete : sNoiDungHienThi : " + sNoiDungHienThi);
							webNoiDung.loadDataWithBaseURL(null, sNoiDungHienThi, "text/html", "utf-8", null);
						}
					}
				}
			});
		service.getNoidungBaoDienTu(context, id);
}
	/**
	 * Shows the selected category's list from the cache when an entry exists, and falls back to
	 * fetching page 0 when it is missing or blank. A JSON parse failure is only printed and leaves
	 * the previous list in place.
	 */
	private void hienThiDanhSachBaiBao()
	{
		String dsDuLieuBaoCuaMuc = Data.getKetQuaTimKiemGanNhat(context, TaoKeyChoDanhMuc());
		VMLog.e(TAG, "hienThiDanhSachBaiBao : ===> dsDuLieuBaoCuaMuc : " + dsDuLieuBaoCuaMuc);
		if(dsDuLieuBaoCuaMuc == null || dsDuLieuBaoCuaMuc.trim().length() == 0)
		{
			layDsBaiBaoTheoMuc(0);
		}
		else
		{
			bTimKiem = false;
			try
			{
				objectDanhSachBao = new Gson().fromJson(dsDuLieuBaoCuaMuc, CmRealTimeCategoryType.class);

				if(adapter != null)
				{
					adapter.notifyDataSetChanged();
					// Selecting the row is delayed 100 ms so the list has laid out the new data
					// before it scrolls to the current article.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							listBaiBao.setSelection(nViTriBaiBaoHienTai);
						}
					}, 100);
				}
			}catch(Exception e)
			{
				
				e.printStackTrace();
			}
		}
	}

	//========================= DANH SACH BAO THEO MUC =================================
	public void layDsBaiBaoTheoMuc(final int nPage) // =============>DS BAO THEO MUC
	{
		VMLog.e(TAG, "layDsBaiBaoTheoMuc : ==> ViewDieuKhienThongTinTongHopLoai2.sCateId : " + ViewDieuKhienThongTinTongHopLoai2.sCateId);
		
		// The category index falls back in order: the current selection, then the index saved
		// before a search, then 0.
		if(nViTriCategoryLuachon == -1)
		{
			nViTriCategoryLuachon = nIndexCategoryTemp;
		}
		if(nViTriCategoryLuachon == -1)
		{
			nViTriCategoryLuachon = 0;
		}
		
		if(tvCategory != null)
		{
			tvCategory.setText(sTieuDeCate);
		}
		
		VMLog.e(TAG, "layDsBaiBaoTheoMuc : nViTriCategoryLuachon : " + nViTriCategoryLuachon);
		final int  start = nViTriCategoryLuachon;
		final String sTieuDe = this.danhSachDoiTuongDanhMuc.get(start).sTieuDe;
		
		// During a pull the list shows its own loading indicator, so the central progress bar is
		// only used for other loads.
		if(!listPull.isRefreshing())
		{
			progress.setVisibility(View.VISIBLE);
		}
		
		this.nPage = nPage;
		VMDCommercialService service = new VMDCommercialService(context,
				new VMCommercialServiceHandle() {
				
					@Override
					public void onComplete(Object data, boolean isSusccess) 
					{
						if(!listPull.isRefreshing())
						{
							progress.setVisibility(View.GONE);
						}
						
						if(isSusccess)
						{
							CmRealTimeCategoryType temp = (CmRealTimeCategoryType) data;
							if(temp != null && temp.list != null && temp.list.size() > 0)
							{
								VMLog.e(TAG, "layDsBaiBaoTheoMuc : size="+temp.list.size());
								if(objectDanhSachBao ==null)
								{
									objectDanhSachBao = new CmRealTimeCategoryType();
									objectDanhSachBao.list = new ArrayList<ItemRealTimeCategoryType>();
								}
								
								// The first category page that arrives after a search replaces the
								// search results and ends search mode.
								if(bTimKiem)
								{
									objectDanhSachBao.list.clear();
									bTimKiem = false;
								}
								
								int SLHienTai  = objectDanhSachBao.list.size();
								// An empty list before appending means this is a fresh load. The
								// shared arrLinkBaiBao and the current id are reset, so the first
								// new item becomes the current article.
								if(SLHienTai == 0)
								{
									if(arrLinkBaiBao != null)
									{
										arrLinkBaiBao.clear();
									}
									sIdHienTai = "";
								}

								VMLog.e(TAG, "onComplete : SLHienTai 1 : " + SLHienTai);
								
								for(int i=0;i<temp.list.size();i++)
								{
									ItemRealTimeCategoryType itemTam = temp.list.get(i);
									
									// Items are appended, not replaced, so later pages extend the
									// list in order.
									objectDanhSachBao.list.add(itemTam);

									if(sIdHienTai.length() == 0)
									{
										sIdHienTai = itemTam.id;
									}
									
									
									ObjectAnhVaText objTemp = new ObjectAnhVaText();
									objTemp.text = itemTam.text;
									objTemp.id = itemTam.id + "";
									objTemp.urlImage = itemTam.key1;
									objTemp.urlVideo = itemTam.value;
									objTemp.source = itemTam.source;
									// Each item is mirrored into arrLinkBaiBao. The original
									// article link comes from the item's color field and the image
									// from key1. The display type is forced to "2" on both the
									// item and the copy.
									objTemp.sLinkGocBaiBao = itemTam.color;
									
									itemTam.effect = "2";// kieu hien thi bai bao
									objTemp.nKieuHienThi = itemTam.effect;
									objTemp.isGetUrlImage = true;

									// Storing the category index and the request page is what lets
									// the pull listener compute the next page and lets hienThi
									// recover the category.
									objTemp.nViTriDanhMuc = start;
									objTemp.page = nPage;
									
									arrLinkBaiBao.add(objTemp);
								}
								
								SLHienTai  = objectDanhSachBao.list.size();
								VMLog.e(TAG, "onComplete : SLHienTai 2 : " + SLHienTai);
								try
								{
									// The whole accumulated list, not just this page, is cached as
									// JSON under the category key. A save failure is only logged.
									Data.luuKetQuaTimKiemGanNhat(context, TaoKeyChoDanhMuc(), new Gson().toJson(objectDanhSachBao));
								}catch(Exception e)
								{
									VMLog.e(TAG, "onComplete : e : " + e.getMessage());
								}
								
								refreshAdapter();
							}
						}
					}
				});
			service.getDanhSachBaiBaoTongHop(context,ViewDieuKhienThongTinTongHopLoai2.sCateId, sTieuDe, nPage);  // hien thi bai bao danh sach
		}

	/**
	 * Runs 100 ms later on a new Handler. It refreshes the rows, ends any pull-refresh in progress
	 * and always switches the screen to the list with the web view hidden.
	 */
	private void refreshAdapter() {
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() 
				{
					if(adapter != null)
					{
						adapter.notifyDataSetChanged();
						if(listPull.isRefreshing())
						{
							listPull.onRefreshComplete();
						}
						
						listPull.setVisibility(View.VISIBLE);
						listBaiBao.setVisibility(View.VISIBLE);
						btnShowDanhSach.setBackgroundResource(R.drawable.place_icon_label_text);
						webNoiDung.setVisibility(View.GONE);
					}
				}
			},100);
		}
	private void actionSearch()
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edSearch.getWindowToken(),0);
		
			String sText = edSearch.getText().toString();
			
			VMLog.e(TAG, "actionSearch : sText : " + sText);
			
			// An empty query ends the search view. The category list saved before the search is
			// put back and shown again through hienThiDanhSachBaiBao.
			if(sText == null || sText.trim().length() <= 0)
			{
				VMLog.e(TAG, "actionSearch : =======================> sText trong");
				nPageSearch = 0;
				if(objectDanhSachBao != null && objectDanhSachBao.list != null && objectDanhSachBaoHienTai!= null && objectDanhSachBaoHienTai.list.size() > 0)
				{
					objectDanhSachBao.list.clear();
				}
				
				if(objectDanhSachBaoHienTai!= null && objectDanhSachBaoHienTai.list.size() > 0)
				{
					VMLog.e(TAG, "actionSearch : =======================> sText trong 2");
					objectDanhSachBao = objectDanhSachBaoHienTai;
				}
				hienThiDanhSachBaiBao();
				
			}
			else
			{
				VMLog.e(TAG, "actionSearch : bTimKiem : " + bTimKiem);
				// Only the first search in a row saves the category list and the category index;
				// repeated searches keep that saved state and reuse the result list.
				if(!bTimKiem)
				{
					objectDanhSachBaoHienTai = objectDanhSachBao;

					if(objectDanhSachBao != null && objectDanhSachBao.list != null)
					{
						objectDanhSachBao = new CmRealTimeCategoryType();
						objectDanhSachBao.list = new ArrayList<ItemRealTimeCategoryType>();
					}
					nPageSearch = 0;
					
					nIndexCategoryTemp = nViTriCategoryLuachon;
				}
			
				bTimKiem = true;
				
				tvCategory.setText("Danh mục");
				// Search results belong to no category, so both the dialog and the popup drop
				// their selected category index.
				nViTriCategoryLuachon = -1;
				if(quanLyCapBacPopup != null)
				{
					quanLyCapBacPopup.setIndexCategory(-1);
				}
				// With nPageSearch at 0 this requests offset 0 and limit 200, the first 200
				// matches.
				timKiem(sText, nPageSearch * SL_ITEM_TRONG_1_LAN,SL_ITEM_TRONG_1_LAN);
			}
		}catch(Exception e)
		{
			VMLog.e(TAG, "actionSearch : e : " + e.getMessage());
		}
	}
	/**
	 * Clears the selected article and sends the keyword query. The reply is a JSON array of items
	 * that replaces the result list, or is appended to it during a pull-refresh.
	 */
	private void timKiem(String sTuKhoa,int offset,int limit)
	{
		nViTriBaiBaoHienTai = -1;
		progress.setVisibility(View.GONE);
		VMDCommercialService service = new VMDCommercialService(context,
				new VMCommercialServiceHandle() {
				
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						progress.setVisibility(View.GONE);
						if(isSusccess)
						{
							try
							{
								String jsonOutput = (String)data;
								if(jsonOutput != null && jsonOutput.length() > 0)
								{
									Gson gson = new Gson();

									Type listType = new TypeToken<List<ItemRealTimeCategoryType>>(){}.getType();

									List<ItemRealTimeCategoryType> posts = gson.fromJson(jsonOutput, listType );
									
									if(posts != null)
									{
										if(objectDanhSachBao ==null)
										{
											objectDanhSachBao = new CmRealTimeCategoryType();
											objectDanhSachBao.list = new ArrayList<ItemRealTimeCategoryType>();
										}
										
										// Outside a pull-refresh the old results are dropped;
										// during a pull the new results are appended.
										if(objectDanhSachBao != null && objectDanhSachBao.list != null && !listPull.isRefreshing())
										{
											objectDanhSachBao.list.clear();
										}
										
										int nsl = objectDanhSachBao.list.size();
										
										boolean bLoadFirst = false;
										
										// On a fresh result list, the first match is opened in the
										// web view at once while the rest are added to the list.
										if(nsl == 0)
										{
											bLoadFirst = true;
										}
										
										for(int i=0;i<posts.size();i++)
										{
											if(i == 0&&bLoadFirst)
											{
												ItemRealTimeCategoryType itemFirst = posts.get(i);
												hienThiNoiDungBaiBao(itemFirst.id, itemFirst.text, itemFirst.source);
											}
											
											objectDanhSachBao.list.add(posts.get(i));
										}
											
										refreshAdapter();
									}
									else
									{
										Toast.makeText(context, context.getString(R.string.no_file),
												Toast.LENGTH_SHORT).show();
									}
								}
								else
								{
									Toast.makeText(context, context.getString(R.string.no_file),
											Toast.LENGTH_SHORT).show();
								}
								
							}catch(Exception e)
							{
								Toast.makeText(context, context.getString(R.string.no_file),
										Toast.LENGTH_SHORT).show();
							}
							
						}
					}
				});
		
		service.timKiemBaoTongHop(context,sTuKhoa, offset, limit);
	
	}
	/**
	 * Adapter over objectDanhSachBao.list; with no list object it reports zero rows. Rows are
	 * recycled through a ViewHolder kept in the view's tag.
	 */
	private class AdapterListTinNEWS extends BaseAdapter
	{
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			if(convertView == null)
			{
				convertView = View.inflate(context, R.layout.item_danh_sach_bai_bao_kieu_moi, null);
				ViewHolder vh = new ViewHolder();
				
				vh.tvTieuDe = (TextView) convertView.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_tieu_de);
				vh.tvDate = (TextView) convertView.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_date);
				vh.iv = (ImageView) convertView.findViewById(R.id.item_danh_sach_bai_hat_kieu_moi_iv);
				
				convertView.setTag(vh);
			}
			
			ItemRealTimeCategoryType iTem = objectDanhSachBao.list.get(position);
			
			ViewHolder holder = (ViewHolder) convertView.getTag();
			
			holder.tvTieuDe.setText(iTem.text);
			// The second line joins the source and the row field with two spaces; either part is
			// left out when it is null.
			String sNguon ="";
			if(iTem.source != null)
			{
				sNguon = iTem.source;
			}
			if(iTem.row != null)
			{
				sNguon += "  " + iTem.row;
			}
			holder.tvDate.setText(sNguon);
			
			try
			{
				mImgLoader.displayImage(iTem.key1, holder.iv, options,new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) 
					{}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
				});
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Only the row whose position equals the current article index gets the highlight
			// colour. All other rows are reset to transparent, because recycled views would
			// otherwise keep an old highlight.
			if(position == nViTriBaiBaoHienTai)
			{
				convertView.setBackgroundColor(MA_MAU_BACKGROUND_SELECT);
			}
			else
			{
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			
			return convertView;
		}
		
		@Override
		public int getCount() 
		{
			return (objectDanhSachBao != null)?objectDanhSachBao.list.size():0;
		}

		@Override
		public Object getItem(int position) 
		{
			return (objectDanhSachBao != null)?objectDanhSachBao.list.get(position):null;
		}

		@Override
		public long getItemId(int position) 
		{
			// Every row reports id 0, so item clicks rely on the position argument.
			return 0;
		}
		
		public class ViewHolder
		{
			TextView tvTieuDe;
			ImageView iv;
			TextView tvDate;
		}

	}
	private void khoiTaoWebNoiDung()
	{
		// The gesture detector is created on the first touch and reused afterwards. The listener
		// returns false so the WebView still scrolls and handles links.
		webNoiDung.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(gs == null)
				{
					gs = new GestureDetector(new GestureDetector.SimpleOnGestureListener()
					{
						@Override
						public boolean onDoubleTapEvent(MotionEvent e) 
						{
							// A double tap acts only on the ACTION_UP of the second tap. It blanks
							// the page and then closes or steps back like the back key.
							if(e.getAction()!=MotionEvent.ACTION_UP)return true;
							webNoiDung.loadUrl("about:blank");
							onBackPressed();
							return true;
						}
						@Override
						public boolean onFling(MotionEvent event1,
								MotionEvent event2, float velocityx, float velocityy) 
						{
							
						    try 
						    {
								float diffx = event2.getX() - event1.getX();
								float diffy = event2.getY() - event1.getY();
								
								// Only mostly horizontal flings count, and both the distance and
								// the speed must exceed 50. For example, dx = 120, dy = 30 and
								// velocity 400 gives a swipe right.
								if(Math.abs(diffx) > Math.abs(diffy))
								{
									if(Math.abs(diffx) > GESTURE_THRESHOULD &&  Math.abs(velocityx) > GESTURE_VELOCITY_THRESHOULD)
									{
										if(diffx > 0)
										{
											onSwipeRight();
										}
										else
										{
											onSwipeLeft();
										}
									}
								}
								
						        } 
						    catch (Exception e) 
						        {
						    	VMLog.e(TAG, "" + e.getMessage());
						    	}
							return false;
						}
					});
				}
				gs.onTouchEvent(event);
				return false;
			}
		});
	}
	
	/**
	 * Moves to the next article and wraps to the first: with 5 items, index 4 becomes 5 and then
	 * 0. It walks objectDanhSachBao.list when that exists, and arrLinkBaiBao otherwise.
	 */
	private void onSwipeRight()
	{
		if(objectDanhSachBao != null && objectDanhSachBao.list != null)
		{
			nViTriBaiBaoHienTai ++;
			if(nViTriBaiBaoHienTai == objectDanhSachBao.list.size())
			{
				nViTriBaiBaoHienTai = 0;
			}
			ItemRealTimeCategoryType iTem = objectDanhSachBao.list.get(nViTriBaiBaoHienTai);
			hienThiNoiDungBaiBao(iTem.id, iTem.text, iTem.source);
		}
		else
		{
			nViTriBaiBaoHienTai ++;
			if(nViTriBaiBaoHienTai == arrLinkBaiBao.size())
			{
				nViTriBaiBaoHienTai = 0;
			}
			ObjectAnhVaText iTem = arrLinkBaiBao.get(nViTriBaiBaoHienTai);
			hienThiNoiDungBaiBao(iTem.id, iTem.text, iTem.source);
		}
	}
	
	/**
	 * Moves to the previous article and wraps to the last: index 0 becomes -1 and then size minus
	 * 1, in the same list that onSwipeRight uses.
	 */
	private void onSwipeLeft()
	{
		if(objectDanhSachBao != null && objectDanhSachBao.list != null)
		{
			nViTriBaiBaoHienTai --;
			if(nViTriBaiBaoHienTai < 0)
			{
				nViTriBaiBaoHienTai = objectDanhSachBao.list.size() -1 ;
			}
			ItemRealTimeCategoryType iTem = objectDanhSachBao.list.get(nViTriBaiBaoHienTai);
			hienThiNoiDungBaiBao(iTem.id,iTem.text , iTem.source);
		}
		else
		{
			nViTriBaiBaoHienTai --;
			if(nViTriBaiBaoHienTai < 0)
			{
				nViTriBaiBaoHienTai = arrLinkBaiBao.size() -1 ;
			}
			ObjectAnhVaText iTem = arrLinkBaiBao.get(nViTriBaiBaoHienTai);
			hienThiNoiDungBaiBao(iTem.id,iTem.text , iTem.source);
		}
	}
	/**
	 * Wraps the server's article HTML in a page with fixed styles. The heading, with the
	 * HTML-encoded title and source, is added only when both are non-empty. The article body is
	 * inserted as received, followed by the link to the original and a script that fits images and
	 * iframes to the body width minus 20 px.
	 */
	private String getNoiDungHtml(String noiDungGoc,String sTieuDe,String sNguon) 
	{
		String tempNguon = "";
		if(sTieuDe != null && sTieuDe.length() >0 && sNguon != null && sNguon.length() >0)
		{
			tempNguon = "<h3 style='color:#111111'>"+TextUtils.htmlEncode(sTieuDe)+"</h3>"+"<h6 style= 'text-align:right'  'color:#7e7e7e'>"+TextUtils.htmlEncode(sNguon)+"</h6>";
		}
		
		String sNoiDungHtml = "<html xmlns=\"http://www.w3.org/1999/xhtml\">"
		+"<header><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"+
		"<link rel=\"stylesheet\" href=\"http://cdn.readability.com/a67566/css/print.css\" media=\"print\">"
		+"<style type='text/css'>body{font-family:Arial !important;background-color:#ffffff;}"
		+"p{padding-left:5px;padding-right:5px;text-align:justify !important;color:#000000;}"
		+"div{text-align:justify}img{width:100%%;}h1{text-align:justify;font-weight:bolder;font-size:20px;}table,table tr{width:100%%;}</style></header><body>"+
		 tempNguon+
		noiDungGoc + getTAGNguon("" + sNguon)+
		"<script type='text/javascript'>" +
		"var wd_width = document.body.clientWidth;var imgs = document.getElementsByTagName('img');for(var i = 0;i< imgs.length;i++){var img = imgs[i];" +
		"img.removeAttribute('height');" +
		"img.style.paddingRight = '10px';" +
		"img.style.width = (wd_width - 20) + 'px';" +//remove 10px each for padding

		"var sup_img = img.parentNode;" +//Resize table

		"if(sup_img.nodeName == 'td'){" +
		"sup_img.style.width = '100%%';" +
		"}" +

		"}" +

		"var iframes = document.getElementsByTagName('iframe');" +//Resize iframe

		"for(var i = 0;i < iframes.length;i++){" +
		"var iframetemp = iframes[i];" +
		"iframetemp.removeAttribute('height');" +
		"iframetemp.style.paddingRight = '10px';" +
		"iframetemp.style.width = (wd_width - 20) + 'px';" +
		"}</script></body></html>";
		return sNoiDungHtml;
	}

	/**
	 * The argument is not read. The link uses urlGoc, set by hienThi, and appears only when urlGoc
	 * starts with "http"; otherwise nothing is added.
	 */
	private String getTAGNguon(String source) 
	{
		if(urlGoc != null && urlGoc.trim().length() > 0 && urlGoc.startsWith("http"))
		{
			return "<br><a href=\"" + TextUtils.htmlEncode(urlGoc) + "\">"+TextUtils.htmlEncode(context.getString(R.string.thong_tin_tong_hop_link_goc))+"</a>";
		}
		return "";
	}
	@Override
	public void onBackPressed() {
		
		// Back closes things in layers: the category popup first, then the list back to the
		// article, and only then the dialog itself.
		if(quanLyCapBacPopup != null && quanLyCapBacPopup.isShowing())
		{
			quanLyCapBacPopup.dismiss();
		}
		else if(listBaiBao.getVisibility() == View.VISIBLE)
		{
			listBaiBao.setVisibility(View.GONE);
			webNoiDung.setVisibility(View.VISIBLE);
		}
		else
		{
			if(listener != null)
			{
				// Before closing, an unset article index is turned into 0. In search mode the
				// pre-search category list is put back, so the listener always receives category
				// data rather than search results.
				if(nViTriBaiBaoHienTai == -1)
				{
					nViTriBaiBaoHienTai = 0;
				}
				
				if(bTimKiem)
				{
					objectDanhSachBao = objectDanhSachBaoHienTai;
				}
				listener.ViewHienThiWebListener_closeCoThayDoiChiSoDanhMuc(nViTriCategoryLuachon,sIdHienTai,danhSachDoiTuongDanhMuc,arrLinkBaiBao,objectDanhSachBao);
			}
			
			super.onBackPressed();
		}
		
	}
}
