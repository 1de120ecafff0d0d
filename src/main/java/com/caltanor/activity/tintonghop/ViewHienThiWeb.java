/*
 * Shows one news article inside a custom RelativeLayout. It inflates a layout holding a WebView, a
 * search box, a top panel and three list panels. An article arrives in one of two ways. By id, it
 * is fetched through VMDCommercialService and wrapped in a styled HTML page. By URL, it is loaded
 * into the WebView directly, or opened in an external browser when the path is relative. The
 * embedded ViewHienThiBaiBaoHienTai and ViewHienThiBaiBaoTimKiem report selections back through
 * listeners that feed hienThiDuLieuBao. Swipes page those views only in the mode set by
 * showGiaoDienGiongGiaoDienBaoDienTu, and actionClose is the shared exit that either hides the
 * article list or notifies ViewHienThiWebListener.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmChiTietNoidungBaoDienTu;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;
import com.caltanor.activity.web.CyneLinDisplayWebActivity;

import common.VMLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;

public class ViewHienThiWeb extends RelativeLayout{
	public final String TAG="ViewHienThiWeb";
	/**
	 * Chooses what getUrl returns: while true, the stored urlBao text; once hienThi handles a URL
	 * it becomes false and the WebView's own current URL is returned instead.
	 */
	private boolean locDuLieu=true;
	/**
	 * Built lazily on the first touch of the WebView and then reused for every later event.
	 */
	private GestureDetector gs=null;

	/**
	 * Id of the last article shown from any source, including search results; rotationView hands
	 * it to the next activity.
	 */
	private String idBaiBaoHienTaiKhongPhaiTimKiem=null;
	/**
	 * Updated only while the current-articles panel is visible, so a search result never replaces
	 * it; actionClose reports this id to the listener.
	 */
	private String idBaiBaoHienTai=null;
	private String sNguon=null;
	private View layout_2;
	private Activity context;
	private ProgressBar progressBar;
	private ImageView ivClose;
	/**
	 * Last URL handled; MyWebViewClient compares each clicked URL against it to decide whether to
	 * reload or to re-enter hienThi.
	 */
	private String urlBao;
	private WebView webViewHienthiNoiDung;
	/**
	 * Original article link; getTAGNguon renders it as a link under the content, and
	 * MyWebViewClient treats a click on it specially.
	 */
	private String urlGoc;
	/**
	 * True only between showGiaoDienGiongGiaoDienBaoDienTu and the next completed actionClose.
	 * While set, the top panel shows, swipes page the lists, and closing reports category state.
	 */
	private boolean bStatusShowDanhMucVaCacBaiKhac=false;
	private ViewHienThiBaiBaoHienTai viewHienThiBaiBaoHienTai;
	private LinearLayout panelDanhMuc;
	private LinearLayout panelCacBaiBaoHienTai;
	private EditText edtTextSearch;
	private ImageButton btnSearch;
	private LinearLayout panelCacBaiBaoSearch;
	private ImageButton btnDeleteSearch;
	private ViewHienThiBaiBaoTimKiem viewHienThiBaiBaoTimKiem;
	private ImageButton btnDelete;
	/**
	 * Stays -1 until actionClose copies the position chosen in viewHienThiBaiBaoHienTai.
	 */
	private int nViTriCategoryLuachon = -1;
	
	//code swipe gesture detector
	private final int GESTURE_THRESHOULD=50;
	/**
	 * Both limits apply together in onFling: the finger must travel more than 50 px horizontally
	 * and move faster than 50 px per second along x.
	 */
	private final int GESTURE_VELOCITY_THRESHOULD=50;
	private LinearLayout panelDanhSachBaiBao;
	/**
	 * Stored from the search view's callback together with forwarding the same value to
	 * viewHienThiBaiBaoHienTai.
	 */
	private boolean showDanhSachBai=false;
	/**
	 * Counts clicks on the original link; each handled navigation and each hienThi call resets it
	 * to zero.
	 */
	private int nSoLanBamLinkGocBaiBao=0;
	/**
	 * Receives the fetched page text from RetrieveSiteData on the UI thread, after the background
	 * work ends.
	 */
	public interface RetrieveSiteDataListener {
		void RetrieveSiteDataListener_finish(String input);
	}
	
	/**
	 * Fetches a page off the UI thread. It first tries fetchContent on the first URL, and only
	 * when that yields null does it fall back to a GET of every URL, concatenating all bodies into
	 * one string.
	 */
	public class RetrieveSiteData extends AsyncTask<String, Void, String> {
		RetrieveSiteDataListener listener;
		public RetrieveSiteData(RetrieveSiteDataListener listener_){
			listener=listener_;
		}
		@Override
		protected String doInBackground(String... urls) {
			if(urls!=null){
				// A POST answered with status 200 returns its body immediately and skips the GET
				// loop entirely.
				String sResult=fetchContent(urls[0]);
				if(sResult!=null)return sResult;
			}
			// Lines are appended without separators, so the line breaks of the response are lost.
			// A URL whose request throws is logged and skipped, and the loop moves on to the next
			// URL.
			StringBuilder builder = new StringBuilder(100000);
			for(String url : urls){
				DefaultHttpClient client = new DefaultHttpClient();
				HttpGet httpGet = new HttpGet(url);
				try{
					HttpResponse execute = client.execute(httpGet);
					InputStream content = execute.getEntity().getContent();

					BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
					String s = "";
					while((s = buffer.readLine()) != null){
						builder.append(s);
					}
				} catch ( Exception e) {
					e.printStackTrace();
				}
			} 
			return builder.toString();
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread; with no listener the result is dropped.
			if(listener!=null)listener.RetrieveSiteDataListener_finish(result);
		}
		
	}
	/**
	 * The Activity is kept because inflation, startActivity, string lookup and Toasts all need it;
	 * every constructor ends in initView.
	 */
	public ViewHienThiWeb(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewHienThiWeb(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewHienThiWeb(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Builds the view tree and wires every listener. All view fields are assigned here, so every
	 * other method relies on it having run in the constructor.
	 */
	private void initView(){
		VMLog.e(TAG, "initView : =================> START");
		final LayoutInflater layoutInflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated layout directly inside this RelativeLayout,
		// so findViewById on this works below.
		layout_2 = layoutInflater.inflate(R.layout.view_hien_thi_web,this);

		//hien thi danh sach bai bao cua viewHienThiDanhMuc
		panelDanhSachBaiBao=(LinearLayout)layout_2.findViewById(R.id.panelHienThiDanhSachBaiBao);
		
		panelDanhMuc=(LinearLayout)layout_2.findViewById(R.id.view_hien_thi_web_panel_top);
		// An empty click listener still makes the panel clickable, so taps on it are consumed
		// instead of reaching the views beneath.
		panelDanhMuc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		panelCacBaiBaoHienTai=(LinearLayout)layout_2.findViewById(R.id.view_hien_thi_web_panel_cac_bai_bao_hien_tai);
		panelCacBaiBaoSearch=(LinearLayout)layout_2.findViewById(R.id.view_hien_thi_web_panel_cac_bai_bao_tim_kiem);
		
		viewHienThiBaiBaoHienTai=new ViewHienThiBaiBaoHienTai(context);
		viewHienThiBaiBaoHienTai.setListener(new ViewHienThiBaiBaoHienTai.ViewHienThiBaiBaoHienTaiListener() {
			
			@Override
			public void ViewHienThiBaiBaoHienTaiListener_hienThiBaiBao(String sId,String sNguon,String sLinkGoc,String sTieuDe) {
				// An article picked from the current list. The link and source are stored first so
				// that getTAGNguon and the heading use them when the content arrives.
				urlGoc=sLinkGoc;
				ViewHienThiWeb.this.sNguon=sNguon;
				VMLog.e(TAG, "id bai bao hien tai:"+sId);
				// Restoring the panels before hienThiDuLieuBao makes panelCacBaiBaoHienTai
				// visible, which is the condition under which hienThiDuLieuBao also records
				// idBaiBaoHienTai.
				hoiPhucCacMucCuaBao();
				hienThiDuLieuBao(sId,sTieuDe,sNguon);
				// If the article list was open, it is refreshed so it follows the newly selected
				// article.
				if(panelDanhSachBaiBao!=null&&panelDanhSachBaiBao.getVisibility()==View.VISIBLE){
					VMLog.e(TAG, "sho danh sach bai bao");
					if(viewHienThiBaiBaoHienTai!=null){
						viewHienThiBaiBaoHienTai.showDanhSachBaiBaoCuaMucHienTai();
					}
				}
			}

			@Override
			public void ViewHienThiBaiBaoHienTaiListener_showDanhSachBaiBaoHienTai(
					int nViTriBaiBaoHienTai,
					final CmRealTimeCategoryType objectDanhSachBao) {
				VMLog.e(TAG, "ViewHienThiBaiBaoHienTaiListener_showDanhSachBaiBaoHienTai : show danh sach bai bao nao!!!");
				showDanhSachBaiBaoHienTai(nViTriBaiBaoHienTai, objectDanhSachBao);
			}

			@Override
			public void ViewHienThiBaiBaoHienTaiListener_capNhatDanhSachBaiBaoHienTai(
					CmRealTimeCategoryType objectDanhSachBao,
					int nViTriBaiBaoHienTai) {

				capNhatDanhSachBaiBaoHienTai(objectDanhSachBao,nViTriBaiBaoHienTai);
			}

			@Override
			public void ViewHienThiBaiBaoHienTaiListener_anDanhSach() {
				// With the list panel visible, actionClose only hides it; otherwise it closes the
				// whole view.
				actionClose();
			}

			@Override
			public void ViewHienThiBaiBaoHienTaiListener_capNhatThemDanhSachBaiBaoHienTai(CmRealTimeCategoryType objectDanhSachBao, int sLHienTai) {
				
				showDanhSachBaiBaoHienTaiCoCapNhat(sLHienTai,objectDanhSachBao);
			}
		});
		panelCacBaiBaoHienTai.addView(viewHienThiBaiBaoHienTai);


		viewHienThiBaiBaoTimKiem=new ViewHienThiBaiBaoTimKiem(context);
		viewHienThiBaiBaoTimKiem.setListener(new ViewHienThiBaiBaoTimKiem.ViewHienThiBaiBaoTimKiemListener() {

			@Override
			public void ViewHienThiBaiBaoTimKiemListener_hienThiBaiBao(String sId,
					String sNguon, String sLinkGoc, String sTieuDe) {
				// Unlike the current-list callback, this does not restore the panels, so the
				// search panel stays visible and idBaiBaoHienTai is left unchanged.
				ViewHienThiWeb.this.sNguon=sNguon;
				urlGoc=sLinkGoc;
				hienThiDuLieuBao(sId,sTieuDe,sNguon);
			}

			@Override
			public void ViewHienThiBaiBaoTimKiemListener_hienThiDanhMuc(
					boolean showDanhSachBai) {
				if(viewHienThiBaiBaoHienTai!=null){
					ViewHienThiWeb.this.showDanhSachBai=showDanhSachBai;
					viewHienThiBaiBaoHienTai.hienThiDanhMuc(showDanhSachBai);
				}
			}

			@Override
			public void ViewHienThiBaiBaoTimKiemListener_addMore(int nPage) {
				VMLog.e(TAG, "add more");
				// Reads the search box at the time of the request, so more results follow whatever
				// text is there now.
				viewHienThiBaiBaoTimKiem.searchMore(edtTextSearch.getText().toString(), nPage);
			}
		});
		panelCacBaiBaoSearch.addView(viewHienThiBaiBaoTimKiem);

		ivClose=(ImageView)layout_2.findViewById(R.id.view_hien_thi_web_iv_close);
		ivClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				actionClose();
			}
		});

		progressBar=(ProgressBar)layout_2.findViewById(R.id.view_hien_thi_web_progressbar);
		webViewHienthiNoiDung=(WebView)layout_2.findViewById(R.id.view_hien_thi_web_wv);

		webViewHienthiNoiDung.getSettings().setDefaultFontSize(20);

		// JavaScript must be on for the image-fitting script that getNoiDungHtml appends to each
		// page.
		webViewHienthiNoiDung.getSettings().setJavaScriptEnabled(true);
		webViewHienthiNoiDung.setWebViewClient(new MyWebViewClient());

		webViewHienthiNoiDung.setVerticalScrollBarEnabled(false);
		webViewHienthiNoiDung.setHorizontalScrollBarEnabled(false);

		// Returning false lets the WebView still scroll and handle taps; the detector only
		// observes each event.
		webViewHienthiNoiDung.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				if(gs==null)
				gs= new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
					@Override			
					public boolean onDoubleTapEvent(MotionEvent e) {
						// onDoubleTapEvent fires for the down, move and up of the second tap;
						// acting only on ACTION_UP closes once per double tap.
						if(e.getAction()==MotionEvent.ACTION_UP)actionClose();
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						try{
							float diffX=e2.getX()-e1.getX();
							float diffY=e2.getY()-e1.getY();
							// Only mostly horizontal flings count. For example, dx=-120, dy=30 and
							// velocityX=-800 passes both limits and, since dx is negative, becomes
							// a left swipe and so nextPage.
							if(Math.abs(diffX)>Math.abs(diffY))
								if(Math.abs(diffX)>GESTURE_THRESHOULD&&Math.abs(velocityX)>GESTURE_VELOCITY_THRESHOULD)
								{
									if(diffX>0){
										onSwipeRight();
									}else{
										onSwipeLeft();
									}
								}
						}catch(Exception ex){
							VMLog.e(TAG,""+ex.getMessage());
						}
						// Returning false leaves the fling for the WebView to handle as well.
						return false;
					}
				});
				gs.onTouchEvent(event);
				return false;
			}

		});
		edtTextSearch=(EditText)findViewById(R.id.view_hien_thi_web_edtTextSearch);
		edtTextSearch.setTextColor(Color.WHITE);
		edtTextSearch.clearFocus();
		edtTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        	boolean handled = false;
	            // Only the keyboard's search action triggers a search; other editor actions are
	            // left to the default handling.
	            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
	            	actionSearch();
	                handled = true;
	            }
	            return handled;
	        }
	    });
		
		btnDelete=(ImageButton)findViewById(R.id.view_hien_thi_web_btnDelete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				hoiPhucCacMucCuaBao();
			}
		});
		
		btnSearch=(ImageButton)findViewById(R.id.view_hien_thi_web_btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				actionSearch();
			}
		});
		
		btnDeleteSearch=(ImageButton)findViewById(R.id.view_hien_thi_web_btnDeleteSearch);
		btnDeleteSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				// Emptying the box fires afterTextChanged, which hides this button and restores
				// the current-articles panel.
				edtTextSearch.setText("");
			}
		});
		edtTextSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// hoiPhucCacMucCuaBao calls setText("") only when the text is non-empty, so this
				// watcher re-entering it with an empty box does not loop.
				if(edtTextSearch.getText().toString().length()==0){
					btnDeleteSearch.setVisibility(View.GONE);
					hoiPhucCacMucCuaBao();
				}else{
					if(btnDeleteSearch.getVisibility()==View.GONE){
						btnDeleteSearch.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}
	
	/**
	 * Acts only once showDanhSachBaiBaoHienTai has created the list view. It repositions the list
	 * and replaces its data and listener without changing panel visibility.
	 */
	protected void capNhatDanhSachBaiBaoHienTai(
			CmRealTimeCategoryType objectDanhSachBao, int nViTriBaiBaoHienTai) {
		if(viewShowBaiBaoCuaMuc!=null){
			viewShowBaiBaoCuaMuc.showInPos(nViTriBaiBaoHienTai);
			viewShowBaiBaoCuaMuc.setData(new ViewShowBaiBaoCuaMuc.PopUpShowBaiBaoCuaMucListener(){

				@Override
				public void DiaLogShowBaiBaoCuaMuc_ondismiss() {
				}

				@Override
				public void DiaLogShowBaiBaoCuaMuc_onShow(String id,String sNguon,String sLinkGoc,String sTieuDe, int nViTri) {
					if(viewHienThiBaiBaoHienTai!=null){
						viewHienThiBaiBaoHienTai.showBaiBaoHienTai(id,sNguon,sLinkGoc,sTieuDe,nViTri);
						// Called while the list panel is visible, so this only hides the list
						// panel.
						actionClose();
					}
				}

				@Override
				public void DiaLogShowBaiBaoCuaMuc_addMore(int nPage) {
					VMLog.e(TAG, "nPage="+nPage);
					if(viewHienThiBaiBaoHienTai!=null){
						// Forwards paging to the current-articles view, which loads page nPage for
						// the selected category.
						viewHienThiBaiBaoHienTai.layDsBaiBaoTheoMuc(nPage);
					}
				}
				
			}, "",objectDanhSachBao);
			viewShowBaiBaoCuaMuc.show(null);
		}
	}

	/**
	 * Created once, on first use, added to panelDanhSachBaiBao at full size, and reused
	 * afterwards.
	 */
	private ViewShowBaiBaoCuaMuc viewShowBaiBaoCuaMuc;
	protected void showDanhSachBaiBaoHienTai(int nViTriBaiBaoHienTai,final CmRealTimeCategoryType objectDanhSachBao) {
		if(panelDanhSachBaiBao!=null){
			
			if(viewShowBaiBaoCuaMuc==null){
				viewShowBaiBaoCuaMuc=new ViewShowBaiBaoCuaMuc(context);
				panelDanhSachBaiBao.addView(viewShowBaiBaoCuaMuc,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			}
			
			viewShowBaiBaoCuaMuc.showInPos(nViTriBaiBaoHienTai);
			viewShowBaiBaoCuaMuc.setData(new ViewShowBaiBaoCuaMuc.PopUpShowBaiBaoCuaMucListener() {
				
				@Override
				public void DiaLogShowBaiBaoCuaMuc_ondismiss() {
				}
				
				@Override
				public void DiaLogShowBaiBaoCuaMuc_onShow(String id,String sNguon,String sLinkGoc,String sTieuDe,int nViTri) {
					if(viewHienThiBaiBaoHienTai!=null){
						viewHienThiBaiBaoHienTai.showBaiBaoHienTai(id, sNguon, sLinkGoc, sTieuDe, nViTri);
						actionClose();
					}
				}

				@Override
				public void DiaLogShowBaiBaoCuaMuc_addMore(int nPage) {
					VMLog.e(TAG, "nPage="+nPage);
					if(viewHienThiBaiBaoHienTai!=null){
						viewHienThiBaiBaoHienTai.layDsBaiBaoTheoMuc(nPage);
					}
				}
			}, "",objectDanhSachBao);
			viewShowBaiBaoCuaMuc.show(null);
			// The panel is made visible last; actionClose and the current-list callbacks test this
			// visibility to decide their behaviour.
			panelDanhSachBaiBao.setVisibility(View.VISIBLE);
		}
	}

	protected void showDanhSachBaiBaoHienTaiCoCapNhat(int nViTriBaiBaoHienTai,final CmRealTimeCategoryType objectDanhSachBao) {
		if(panelDanhSachBaiBao!=null){
			
			if(viewShowBaiBaoCuaMuc==null){
				viewShowBaiBaoCuaMuc=new ViewShowBaiBaoCuaMuc(context);
				panelDanhSachBaiBao.addView(viewShowBaiBaoCuaMuc,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			}
			
			// Refreshes data and position in place, keeping the listener and the panel visibility
			// as they are.
			viewShowBaiBaoCuaMuc.showDataInPos(objectDanhSachBao, nViTriBaiBaoHienTai);
		}
	}
	protected void actionSearch() {
		try {
			hideKeyboard();
			String sText=edtTextSearch.getText().toString();
			// Text made only of spaces counts as empty and restores the normal panels instead of
			// searching.
			if(sText!=null&&sText.trim().length()>0){
				actionSearchBaiBaoTongHop(sText);
			}else{
				hoiPhucCacMucCuaBao();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A rightward swipe goes to the previous page, and a leftward swipe in onSwipeLeft goes to the
	 * next.
	 */
	private void onSwipeRight() {
		VMLog.e(TAG,"Right");
		prePage();
	}
	private void nextPage(){
		// Paging works only in the category mode. It goes to the current-articles view if its
		// panel is visible, otherwise to the search view if that panel is visible.
		if(bStatusShowDanhMucVaCacBaiKhac){
			if(viewHienThiBaiBaoHienTai!=null&&panelCacBaiBaoHienTai!=null&&panelCacBaiBaoHienTai.getVisibility()==View.VISIBLE){
				viewHienThiBaiBaoHienTai.nextPage();
			}else if(viewHienThiBaiBaoTimKiem!=null&&panelCacBaiBaoSearch!=null&&panelCacBaiBaoSearch.getVisibility()==View.VISIBLE){
				viewHienThiBaiBaoTimKiem.nextPage();
			}
		}
	}
	private void onSwipeLeft() {
		VMLog.e(TAG,"Left");
		nextPage();
	}
	private void prePage() {
		if(bStatusShowDanhMucVaCacBaiKhac){
			if(viewHienThiBaiBaoHienTai!=null&&panelCacBaiBaoHienTai!=null&&panelCacBaiBaoHienTai.getVisibility()==View.VISIBLE){
				viewHienThiBaiBaoHienTai.prePage();
			}else if(viewHienThiBaiBaoTimKiem!=null&&panelCacBaiBaoSearch!=null&&panelCacBaiBaoSearch.getVisibility()==View.VISIBLE){
				viewHienThiBaiBaoTimKiem.prePage();
				}
		}
	}

	/**
	 * Switches to search mode: the current panel is hidden, the open article list is closed, and
	 * the search runs over the categories held by viewHienThiBaiBaoHienTai, or over null if that
	 * view is absent.
	 */
	protected void actionSearchBaiBaoTongHop(String sText) {
		if(panelCacBaiBaoHienTai!=null){
			panelCacBaiBaoHienTai.setVisibility(View.GONE);
			if(panelDanhSachBaiBao.getVisibility()==View.VISIBLE){
				actionClose();
			}
		}
		if(panelCacBaiBaoSearch!=null){
			panelCacBaiBaoSearch.setVisibility(View.VISIBLE);
			
			ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> objectDanhMucs = null;
			if(viewHienThiBaiBaoHienTai!=null){
				objectDanhMucs=viewHienThiBaiBaoHienTai.danhSachDoiTuongDanhMuc;
			}
			VMLog.e(TAG, "search:"+sText);
			viewHienThiBaiBaoTimKiem.timKiem(objectDanhMucs,sText);
		}
	}
	/**
	 * Leaves search mode: clears the box if needed and shows the current-articles panel in place
	 * of the search panel.
	 */
	protected void hoiPhucCacMucCuaBao() {
		if(edtTextSearch.getText().toString().length()>0)edtTextSearch.setText("");
		
		if(panelCacBaiBaoHienTai!=null)panelCacBaiBaoHienTai.setVisibility(View.VISIBLE);
		if(panelCacBaiBaoSearch!=null)panelCacBaiBaoSearch.setVisibility(View.GONE);
	}
	public void setListener(ViewHienThiWebListener listener_) {
		listener=listener_;
	}

	public void hideCloseImage() {
		if(ivClose!=null){
			ivClose.setVisibility(View.GONE);
		}
	}

	/**
	 * Enters the category mode. Data is passed on only when all three inputs are present, and
	 * clearing a non-empty search box also restores the panels through the text watcher.
	 */
	public void showGiaoDienGiongGiaoDienBaoDienTu(ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc_,ArrayList<ObjectAnhVaText> arrLinkBaiBao_,int viTriHienTai) {
		bStatusShowDanhMucVaCacBaiKhac=true;
		if(danhSachDoiTuongDanhMuc_!=null&&arrLinkBaiBao_!=null&&viewHienThiBaiBaoHienTai!=null){
			viewHienThiBaiBaoHienTai.setDuLieuHienTai(danhSachDoiTuongDanhMuc_,arrLinkBaiBao_,viTriHienTai);
		}
		if(edtTextSearch!=null&&edtTextSearch.getText().toString().length()>0)edtTextSearch.setText("");
	}
	
	/**
	 * Plain web mode: the top panel is hidden, swipes do nothing, and actionClose takes the simple
	 * close path.
	 */
	public void showGiaoDienWebDonThuan(){
		bStatusShowDanhMucVaCacBaiKhac=false;
	}
	
	private ViewHienThiWebListener listener;

	/**
	 * Shows an article either by URL (idBaiBao null) or by id. Any exception is swallowed, and
	 * showTopPanel still runs except on the early return for relative links.
	 */
	public void hienThi(String url,String idBaiBao,String sNguonvaTime,String sLinkGoc,String sTieuDe){
		nSoLanBamLinkGocBaiBao=0;
		webViewHienthiNoiDung.requestFocus();
		try {
			urlGoc=sLinkGoc;
			sNguon=sNguonvaTime;
			if(idBaiBao==null){
				//khong phai la chi so bai bao, can doc theo lincao
				webViewHienthiNoiDung.loadDataWithBaseURL(null,"","text/html", "utf-8", null);
				webViewHienthiNoiDung.refreshDrawableState();
				String urlNew=xuLyLinkLoi(url);
				
				this.urlBao=urlNew;
				locDuLieu=true;
				if(webViewHienthiNoiDung.getVisibility()==View.GONE)webViewHienthiNoiDung.setVisibility(View.VISIBLE);
				if(this.urlBao.startsWith("/")&&sNguon!=null){
					String sDomainName="https://m."+sNguon;
					this.urlBao=sDomainName+this.urlBao;
					locDuLieu=false;
					actionClose();
					Uri uri = Uri.parse(this.urlBao);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW);
					browserIntent.setDataAndType(uri, "text/html");
					browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					context.startActivity(browserIntent);
					return;
				}else{
					// Absolute URLs load inside the WebView, and MyWebViewClient shows and hides
					// the progress bar around the load.
					locDuLieu=false;
					webViewHienthiNoiDung.loadDataWithBaseURL(null,"","text/html", "utf-8", null);
					webViewHienthiNoiDung.refreshDrawableState();
					webViewHienthiNoiDung.loadUrl(urlBao);
					webViewHienthiNoiDung.refreshDrawableState();
				}

			}else{
				idBaiBaoHienTaiKhongPhaiTimKiem=idBaiBao;
				hienThiDuLieuBao(idBaiBao,sTieuDe,sNguon);
			}
		} catch (Exception e) {
		}
		showTopPanel();
	}
	
	private void showTopPanel(){
		if(panelDanhMuc!=null){
			if(bStatusShowDanhMucVaCacBaiKhac){
				panelDanhMuc.setVisibility(View.VISIBLE);
			}else{
				panelDanhMuc.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * A null or empty id does nothing. Otherwise the WebView is blanked and the progress bar is
	 * shown until the service calls onComplete.
	 */
	public void hienThiDuLieuBao(String id,final String sTieuDeBao,final String sNguonVaTime) {
		if(id!=null&&id.length()>0){
			idBaiBaoHienTaiKhongPhaiTimKiem=id;
			if(panelCacBaiBaoHienTai!=null&&panelCacBaiBaoHienTai.getVisibility()==View.VISIBLE){
				idBaiBaoHienTai=idBaiBaoHienTaiKhongPhaiTimKiem;
				VMLog.e(TAG, "id hien tai:"+idBaiBaoHienTai);
			}

			webViewHienthiNoiDung.setVisibility(View.VISIBLE);
			webViewHienthiNoiDung.loadDataWithBaseURL(null,"","text/html", "utf-8", null);
			webViewHienthiNoiDung.refreshDrawableState();
			progressBar.setVisibility(View.VISIBLE);
			new VMDCommercialService(context, new VMCommercialServiceHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					progressBar.setVisibility(View.GONE);
					if(isSusccess){
						CmChiTietNoidungBaoDienTu tmp=(CmChiTietNoidungBaoDienTu) data;
						if(tmp!=null&&tmp.message!=null){
							// A message of 100 characters or fewer counts as a failed load. For
							// example, 80 characters shows the failure Toast and closes, just like
							// an unsuccessful call or a null message.
							if(tmp.message.length()>100){
								webViewHienthiNoiDung.loadDataWithBaseURL(null,getNoiDungHtml(tmp.message,sTieuDeBao,sNguonVaTime),"text/html", "utf-8", null);
								webViewHienthiNoiDung.refreshDrawableState();
							}
							else{
								actionCloseAndShowMes();
							}
						}else{
							actionCloseAndShowMes();
						}
					}else{
						actionCloseAndShowMes();
					}
				}
			}).getNoidungBaoDienTu(context, id);

		}

	}
	/**
	 * Builds a full HTML page. The heading is added only when both title and source are non-empty,
	 * and both are HTML-encoded. The body is the cleaned article followed by the original-link
	 * anchor.
	 */
	private String getNoiDungHtml( String noiDungGoc,String sTieuDe,String sNguon){
		String tempNguon="";
		if(sTieuDe!=null&&sTieuDe.length()>0&&sNguon!=null&&sNguon.length()>0){
			//style text
			tempNguon="<h3 style='color:#111111'>"+TextUtils.htmlEncode(sTieuDe)+"</h3>"+
					"<h6 style= 'text-align:right'  'color:#7e7e7e'>"+TextUtils.htmlEncode(sNguon)+"</h6>";
		}
		if(noiDungGoc!=null){
			// The relaxed whitelist removes scripts and any tags or attributes outside it, so only
			// the script appended below runs in the page.
			noiDungGoc=Jsoup.clean(noiDungGoc, Whitelist.relaxed());
		}
		String noiDungHtml="<html xmlns=\"http://www.w3.org/1999/xhtml\"><header><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />"+
				"<style type='text/css'>"+
				"body{font-family:Arial !important;background-color:#ffffff;}"+
				"p,{padding-left:10px;padding-right:10px;text-align:justify;font-size:35px !important;color:#000000;}"+
				"h1{text-align:justify;font-weight:bolder;font-size:20px;}"+
				".img-thumb{width:200px;height:200px;}"+
				"table,table tr,table tr td{width:100%%;}"+
				"</style>"+
				"</header>"+
				"<body style=\"text-align:justify\">"+tempNguon+noiDungGoc+this.getTAGNguon(""+sNguon)+

				//fit image
				"<script type='text/javascript'>"+
				"var wd_width = document.body.clientWidth;"+
				"var imgs = document.getElementsByTagName('img');"+
				"for(var i = 0;i< imgs.length;i++){var img = imgs[i];img.removeAttribute('height');img.style.paddingRight = '10px';img.style.width = (wd_width - 20) + 'px';}"+
				"</script>"+
				"</body></html>";
		return noiDungHtml;
	}
	private String xuLyLinkLoi(String url) {
		if(url!=null&&url.contains("//")){
		// keep the first "//" (scheme), collapse every later "//" into "/"
		String keyReplace="xxxKeyReplacexxx";
		url=url.replaceFirst("//", keyReplace).replaceAll("//", "/").replaceAll(keyReplace, "//");
		}
		return url;
	}
	/**
	 * Produces the link only when urlGoc starts with "http"; the link text comes from a string
	 * resource, and the href is HTML-encoded.
	 */
	private String getTAGNguon(String source) {
		if(urlGoc!=null&&urlGoc.trim().length()>0&&urlGoc.startsWith("http"))return "<br><a href=\""+TextUtils.htmlEncode(urlGoc)+"\">"+context.getString(R.string.thong_tin_tong_hop_link_goc)+"</a>";
		return "";
	}
	/**
	 * When the article list is open, closing only hides it. Otherwise the listener is told to
	 * close, and in category mode it also receives the selected category, the current id and the
	 * loaded lists.
	 */
	public void actionClose(){
		VMLog.e(TAG, "actionClose : ===========================================> START");
		if(panelDanhSachBaiBao!=null&&panelDanhSachBaiBao.getVisibility()==View.VISIBLE){
			panelDanhSachBaiBao.setVisibility(View.GONE);
			anDanhSachBaiBao();
		}else{
			if(listener!=null){

				if(bStatusShowDanhMucVaCacBaiKhac==false){
					if(webViewHienthiNoiDung!=null){
						webViewHienthiNoiDung.loadDataWithBaseURL(null,"","text/html", "utf-8", null);
						webViewHienthiNoiDung.refreshDrawableState();
					}
					listener.ViewHienThiWebListener_close();
				}else{
					if(viewHienThiBaiBaoHienTai!=null){
						
						
						// The current-articles view can refuse to close; then nothing else happens
						// and the mode flag stays set.
						if(viewHienThiBaiBaoHienTai.close()==false){
							return;
						}
						if(webViewHienthiNoiDung!=null){
							webViewHienthiNoiDung.loadDataWithBaseURL(null,"","text/html", "utf-8", null);
							webViewHienthiNoiDung.refreshDrawableState();
						}
						nViTriCategoryLuachon=viewHienThiBaiBaoHienTai.nViTriCategoryLuachon;
						VMLog.e(TAG, "vi tri danh muc:"+nViTriCategoryLuachon);
						// This bounds check guards only the log lines; the listener below gets the
						// position even when it is -1.
						if(nViTriCategoryLuachon>=0&&viewHienThiBaiBaoHienTai.danhSachDoiTuongDanhMuc.size()>nViTriCategoryLuachon){
							VMLog.e(TAG, "ten:"+viewHienThiBaiBaoHienTai.danhSachDoiTuongDanhMuc.get(nViTriCategoryLuachon).sTieuDe);
							VMLog.e(TAG, "id bai bao hien tai:"+idBaiBaoHienTai);
						}
						listener.ViewHienThiWebListener_closeCoThayDoiChiSoDanhMuc(nViTriCategoryLuachon,idBaiBaoHienTai,viewHienThiBaiBaoHienTai.danhSachDoiTuongDanhMuc,
								viewHienThiBaiBaoHienTai.arrLinkBaiBao,viewHienThiBaiBaoHienTai.getDsBaiBaoHienTai());
						// The cache is cleared only after the listener has received the lists,
						// since those lists come from this same view.
						viewHienThiBaiBaoHienTai.xoaToanBoCacheBao();
					}else{
						if(webViewHienthiNoiDung!=null){
							webViewHienthiNoiDung.loadDataWithBaseURL(null,"","text/html", "utf-8", null);
							webViewHienthiNoiDung.refreshDrawableState();
						}
						listener.ViewHienThiWebListener_close();
					}
				}
			}
			// Reset whenever the list panel was not open, even with no listener, so the next call
			// to hienThi starts in plain mode unless the mode is set again.
			bStatusShowDanhMucVaCacBaiKhac=false;
		}
	}

	private void anDanhSachBaiBao() {
		if(viewHienThiBaiBaoHienTai!=null){
			viewHienThiBaiBaoHienTai.anDanhSachBaiBaoHienTai();
		}
		
	}

	/**
	 * Used by hienThiDuLieuBao for every failed load: it shows a short Toast and then runs
	 * actionClose.
	 */
	public void actionCloseAndShowMes(){
		Toast.makeText(context, context.getString(R.string.viewhienthibaodientu_load_data_content_failed), Toast.LENGTH_SHORT).show();
		actionClose();
	}

	public interface ViewHienThiWebListener {
		void ViewHienThiWebListener_close();

		void ViewHienThiWebListener_closeCoThayDoiChiSoDanhMuc(int nViTri,String idBaiBao,ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc,ArrayList<ObjectAnhVaText> arrLinkBaiBao,CmRealTimeCategoryType dsBaiBaoHienTai);
	}
	/**
	 * Routes link clicks. Returning true keeps the WebView from loading the URL itself, and false
	 * lets it proceed.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view_, String url) {
			boolean bResult=true;
			// Because every path resets the counter to zero, a click on the original link normally
			// brings it to 1. The link is then loaded directly and the counter is reset again.
			if(urlGoc!=null&&urlGoc.equals(url)){
				nSoLanBamLinkGocBaiBao++;
				if(nSoLanBamLinkGocBaiBao==1){
					view_.loadUrl(urlGoc);
					nSoLanBamLinkGocBaiBao=0;
					bResult=false;
				}
				
			}else{
				// Treating null as empty lets equals run without a null check.
				if(urlBao==null)urlBao="";
				if(urlBao.equals(url)){
					view_.loadUrl(urlBao);
					nSoLanBamLinkGocBaiBao=0;
				}else{
					// Any other link goes back through hienThi as a URL with no id, keeping the
					// current source and original link and using an empty title.
					urlBao=url;
					nSoLanBamLinkGocBaiBao=0;
					hienThi(urlBao,null,""+sNguon,urlGoc,"");
					bResult=false;
				}
			}
			return bResult;

		}
		@Override
		public void onLoadResource(WebView view_, String url) {

			super.onLoadResource(view_, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			return super.shouldInterceptRequest(view, url);
		}
	}


	/**
	 * The back action runs the same steps as the close button.
	 */
	public void clickBack() {

		actionClose();
	}

	/**
	 * State passes through static fields of CyneLinDisplayWebActivity, so they are set before
	 * startActivity.
	 */
	public void rotationView() {
		CyneLinDisplayWebActivity.url=getUrl();
		CyneLinDisplayWebActivity.idBaiBao=idBaiBaoHienTaiKhongPhaiTimKiem;
		CyneLinDisplayWebActivity.sNguon=this.sNguon;

		context.startActivity(new Intent(context, CyneLinDisplayWebActivity.class));


	}

	public void resumeView() {
	}

	/**
	 * String concatenation gives the text "null" when urlBao is null while locDuLieu is true.
	 */
	public String getUrl() {
		if(locDuLieu) {return "" + urlBao;}
		else return webViewHienthiNoiDung!=null?webViewHienthiNoiDung.getUrl():"";
	}

	////////////////////////////////////////////////////////
	/////// TRICH LOC DU LIEU TRUC TIEP TU DOI TUONG HTML
	////////////////////////////////////////////////////////
	private String parseXMLAutoPro(String msg) {

		// Collects, in order, the first h1, the datetime paragraph, the image titled like the h1,
		// the first h2, the newscontent div and the editor div. Each piece is skipped on failure;
		// a failure of the last one is caught by the outer try and keeps the earlier pieces.
		String tittle = "", ngay = "", tomtat="",noidung="",kq="";

		try {
			Document doc = Jsoup.parse(msg);

			try {
				tittle = doc.select("h1").get(0).toString();
				kq += tittle;

			} catch (Exception e) {
			}
			try {
				ngay = doc.select("p[class=datetime]").get(0).toString();
				kq += ngay;
			} catch (Exception e) {
			}
			try {
				// The img title in the selector is the h1's HTML turned into plain text; text that
				// breaks the selector syntax throws, and only this piece is skipped.
				tomtat = doc.select("img[title="+Html.fromHtml(doc.select("h1").get(0).html())+"]").get(0).toString();
				kq += tomtat;
			} catch (Exception e) {
			}
			try {
				noidung = doc.select("h2").get(0).toString();
				kq += noidung;
			} catch (Exception e) {
			}
			try {
				kq +=  doc.select("div[id=newscontent]").get(0).html();

			} catch (Exception e) {
			}
			kq +=  doc.select("div[class=editor]").get(0).html();

		} catch (Exception e) {
		}

		return kq;
	}

	private String parseXMLVTCNew(String msg) {
		String kq="";
		try {
			Document doc = Jsoup.parse(msg);
			try {
				// Takes the inner HTML of the first detail_cont div; if there is none, kq stays
				// empty.
				kq =  doc.select("div[class=detail_cont]").get(0).html();
			} catch (Exception e) {
			}
			if(kq!=null){
				// "." does not match line breaks and ".*" is greedy, so each removal spans from
				// the first opening to the last closing on the same line, including any text
				// between two matches.
				kq=kq.replaceAll("<script(.*)</script>", "");
				kq=kq.replaceAll("<a href=\"javascript(.*)</a>", "");
				kq=kq.replaceAll("<a(.*)tinlienquan(.*)</a>", "");
				// The captured link text ($1) is wrapped in an h3 inside the same anchor.
				kq=kq.replaceAll("<a href=\"#\" class=\"bigtitl\">(.*)</a>", "<a href=\"#\" class=\"bigtitl\"><h3>$1</h3></a>");
			}
		} catch (Exception e) {
		}

		return kq;
	}

	private String parseXMLVnExpress(String msg) {

		String kq="";
		try {
			Document doc = Jsoup.parse(msg);
			try {
				kq =  doc.select("div[class=content_block_tin]").get(0).html();
			} catch (Exception e) {
			}
			if(kq!=null){
				kq=kq.replaceAll("<script(.*)</script>", "");
				// A plain replace, not a regex, so the separator span must match exactly.
				kq=kq.replace("<span class=\"bder_right\">|</span>", "");
				kq=kq.replaceAll("<a href=\"\" class=\"icon_(.*)</a>", "");
			}

		} catch (Exception e) {
		}

		return kq;
	}

	private String parseXML24hComVn(String msg) {

		String kq ="";
		try {
			Document doc = Jsoup.parse(msg);
			// Without a tin-anh div, the lookup throws and the method returns an empty string.
			kq =  doc.select("div[class=tin-anh]").get(0).html();
			if(kq!=null){
				String NguoiViet="";
				try {
					NguoiViet =  doc.select("div[style=text-align:right;padding:5px;]").get(0).html();
				} catch (Exception e) {
				}
				// Greedy as well: from the first "<img " to the last "/>" on that line is replaced
				// by a single "<h1>".
				kq= kq.replaceFirst("<img (.*)/>", "<h1>");
				kq =  new StringBuilder(kq).append(NguoiViet).toString();
				String SuKien= doc.select("div[class=sukien2]").get(0).toString();
				if(SuKien!=null){
					// The event block's markup is used as a regex pattern. If that throws, the
					// outer catch returns kq as it stood with the author block already appended.
					kq =  kq.replaceAll(SuKien, "");
				}
			}
		} catch (Exception e) {
		}
		return kq;
	}

	private String parseXMLDienDanDoanhNghiep(String data) {
		String kq="";
		try {
			Document doc = Jsoup.parse(data);
			String title ="";
			try {
				title = doc.select("h1").get(0).toString();
			} catch (Exception e) {
			}
			String date = "";
			try {
				date = doc.select("div[class=date_time]").get(0).html();
			} catch (Exception e) {
			}

			String noiDung = "";
			try {
				noiDung = doc.select("div[class=detail_content]").get(0).toString();
			} catch (Exception e) {
			}

			// Title and content keep their outer tags, while the date contributes only its inner
			// HTML.
			kq = new StringBuilder(title).append(date).append(noiDung).toString();
			if(kq!=null){
				kq=kq.replaceAll("<script(.*)</script>", "");

				doc = Jsoup.parse(noiDung);
				String social = "";
				try {
					social = doc.select("div[class=social]").get(0).toString();
				} catch (Exception e) {
				}

				if(social!=null){
					// Example: if the content holds `<div class="social">` at index 500, kq is cut
					// to its first 500 characters and then closed with "</div>".
					int nViTriSocial=kq.indexOf("<div class=\"social\">");
					if(nViTriSocial>-1){
						String sTempKq = kq.substring(0, nViTriSocial);
						kq= new StringBuilder(sTempKq).append("</div>").toString();
					}
				}
			}

		} catch (Exception e) {
		}


		return kq;
	}
	/**
	 * Sends a POST and returns the body only for status 200, otherwise null. IOExceptions are
	 * logged and give null.
	 */
	public String fetchContent(String HTML ){
		String result = null;
		try{
			// Allowing everything on the calling thread's policy lets this network call run even
			// when it is invoked on the main thread.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			HttpClient client = new DefaultHttpClient();
			HttpPost postalcall = new HttpPost(HTML);
			HttpResponse response = client.execute(postalcall);
			if(response.getStatusLine().getStatusCode()==200){
				result= EntityUtils.toString(response.getEntity());
			}
		}catch(IOException e){
			e.printStackTrace();
		}
		return result;
	}

	private void hideKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Uses this view's window token; any failure, such as no window yet, is ignored.
			imm.hideSoftInputFromWindow(this.getWindowToken(), 0); // hide
		} catch (Exception e) {
		}
	}

}
