/*
 * Shows places of three categories, with ids 601, 603 and 602, on a Google map and in a
 * pull-to-refresh list around a chosen centre point. The centre comes from a device location fix
 * or from a picked city or district, and each search posts it with radius, keyword, category list
 * and page number. Each result is appended to listDiaDiem and, when the map exists, gets a marker
 * in arrMarker, so one index (nIndexSelect) links a list row, a marker and the info panel. When
 * started with a CMND extra, the activity sends a fixed request instead and returns the tapped
 * row's JSON to the caller. The last searched category list is saved on exit and restored on the
 * next start.
 */
package activity.diadiem;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap.OnMarkerClickListener;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vmfinancial.R;

import common.VMLog;

import globals.MyLocation;
import globals.TienIch;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class GiaoDienDiaDiem extends BaseActivity
{
	private String TAG = "GiaoDienDiaDiem";

	/**
	 * Null until initilizeMap runs 50 ms after onCreate. Every map use below checks for null
	 * first, because location and network callbacks can arrive earlier.
	 */
	private GoogleMap googleMap;
	/**
	 * Centre of the search. It is set by a location fix or by a city or district pick. While it is
	 * null, requests go out without lat and lng, and the completion callback skips redrawing the
	 * map.
	 */
	private LatLng viTriHienTai;
	/**
	 * Marker at the search centre. It is replaced by a new marker each time a request completes.
	 * Its being non-null is what allows paging and directions.
	 */
	private Marker mInHere;
	private final String KEY_LOCATION_LAT = "cynelin_location_lat";
	private final String KEY_LOCATION_LONG = "cynelin_location_long";

	private ImageButton btnBack;
	private RelativeLayout rlListATM;
	private RelativeLayout rlInfo;

	private EditText edRadius;
	private EditText edSearch;
	/**
	 * Multiplier that turns radius, typed as kilometres, into the metres a map circle needs:
	 * radius 5 gives a 5000 m circle.
	 */
	private final int KHOANG_CACH_MAC_DINH = 1000;
	private GoogleApiClient googleAPIClient;
	/**
	 * Zoom used only for the first camera move after a location fix. Later moves use getZoomLevel.
	 */
	float ZOOM_LEVEL_DEFAULT = 12.3f;
	private Button btnSearch;
	private CircleOptions circleOptionTemp;
	private Circle circle;
	private ImageButton btnSwitch;
	private ImageButton btnSwitch2;
	private LinearLayout llSearch;
	private ListView listThanhPho;
	private ArrayList<DiaDiemInfo> arraDiaDiemInfosTinhThanh;
	private TextView tvName;
	private TextView tvAddress;
	private DiaDiemSubView subDiaDiem;
	private TextView tvTenDiaDiem;
	/**
	 * Search radius in kilometres. It is overwritten from edRadius on each search; text that fails
	 * to parse leaves the previous value in place.
	 */
	private double radius = 5;
	/**
	 * Only the value 0 occurs here, and it makes AtmAdapter set a category icon on each row.
	 */
	private int nOptionDiaDiem = 0;
	/**
	 * Stroke colour of the radius circle drawn by drawcircle.
	 */
	private int nMaMauHienTai = MA_MAU_KIEU_1;
	private int nIdLineHienTai = R.drawable.mui_ten_xanh_1;
	/**
	 * Marker currently drawn with the enlarged select icon. It is also the destination for
	 * directions.
	 */
	private Marker mMarkerClick;
	/**
	 * Parallel to listDiaDiem: index i in both lists refers to the same place, as long as the map
	 * existed when the results arrived.
	 */
	private ArrayList<Marker> arrMarker;
	/**
	 * Route drawn by the directions button. It is removed before a new route is drawn so that only
	 * one is shown.
	 */
	private Polyline lineHienTai;
	private PullToRefreshListView pullList;
	/**
	 * Index of the selected place in listDiaDiem and arrMarker, or -1 when nothing is selected.
	 * AtmAdapter highlights this row.
	 */
	private int nIndexSelect = -1;
	private ListView listAtm;
	public ArrayList<ATMInfo> listDiaDiem;
	private AtmAdapter adapter;
	/**
	 * Page number sent with the request. It starts at 1, grows by one on each pull-up and goes
	 * back to 1 on a new search.
	 */
	private int nOffset = 1;
	private TextView tvTitle;
	/**
	 * Non-null only in pick mode, where it holds the request parsed from the intent extra. In that
	 * mode the request is sent unchanged, paging does nothing, and tapping a row returns the row
	 * to the caller.
	 */
	private SearchATMDiemGiaoDich cmndCNDGD;
	public static final String TRANSFER_MONEY_ATM_TAG = "TRANSFER_MONEY_ATM_TAG";
	public static final String TRANSFER_MONEY_CMND_TAG = "TRANSFER_MONEY_CMND_TAG";
	public static final String CATE_ID_ALL = "601,602,603";
	public static final String CATE_ID_ATM = "601";
	public static final String CATE_ID_BANK = "603";
	public static final String CATE_ID_POST = "602";
	/**
	 * Comma-separated category ids sent as categoryId. It is rebuilt from the check icons only
	 * when btnSearch is pressed.
	 */
	private String CATE_HIEN_TAI = "601,602,603";
	private RelativeLayout rlCateATM;
	private RelativeLayout rlCateBank;
	private RelativeLayout rlCatePost;

	/**
	 * The visibility of these three check icons is the category selection itself: VISIBLE means
	 * selected. btnSearch reads them to build CATE_HIEN_TAI.
	 */
	private ImageView imgATM;
	private ImageView imgBank;
	private ImageView imgPost;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dia_diem);

		// Map setup runs on the main looper 50 ms after onCreate. A failure, such as the map
		// fragment lookup throwing, is only logged and leaves googleMap null.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					initilizeMap();
				}
				catch (Exception e)
				{
					VMLog.e(TAG, "onCreate : e : " + e.getMessage());
				}
			}
		}, 50);

		// Queued on the same looper after the 50 ms map task, so the location request starts after
		// initilizeMap has been attempted.
		new Handler().postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				tuDongTimToaDo();
			}
		}, 150);

		imgATM = (ImageView) findViewById(R.id.dia_diem_check_atm);
		imgBank = (ImageView) findViewById(R.id.dia_diem_check_bank);
		imgPost = (ImageView) findViewById(R.id.dia_diem_check_post);

		// Restores the categories saved by onBackPressed. An empty saved value means all three
		// categories, and the check icons then keep their layout visibility.
		CATE_HIEN_TAI = TienIch.layDuLieuString(getApplicationContext(), "KEY_LUU_DIA_DIEM");
		VMLog.e(TAG, "onCreate : CATE_HIEN_TAI : " + CATE_HIEN_TAI);
		if (CATE_HIEN_TAI.isEmpty())
		{
			CATE_HIEN_TAI = "601,602,603";
		}
		else
		{
			// Drops one leading comma, e.g. ",603,602" becomes "603,602". The check icons are then
			// set by substring containment.
			if (CATE_HIEN_TAI.startsWith(","))
			{
				CATE_HIEN_TAI = CATE_HIEN_TAI.substring(1, CATE_HIEN_TAI.length());
				VMLog.e(TAG, "onCreate : cate_hien_tai : " + CATE_HIEN_TAI);
			}

			if (CATE_HIEN_TAI.contains("601"))
			{
				imgATM.setVisibility(View.VISIBLE);
			}
			else
			{
				imgATM.setVisibility(View.GONE);
			}

			if (CATE_HIEN_TAI.contains("603"))
			{
				imgBank.setVisibility(View.VISIBLE);
			}
			else
			{
				imgBank.setVisibility(View.GONE);
			}

			if (CATE_HIEN_TAI.contains("602"))
			{
				imgPost.setVisibility(View.VISIBLE);
			}
			else
			{
				imgPost.setVisibility(View.GONE);
			}
		}

		rlListATM = (RelativeLayout) findViewById(R.id.dia_diem_rl_list);
		rlInfo = (RelativeLayout) findViewById(R.id.dia_diem_rl_info);

		llSearch = (LinearLayout) findViewById(R.id.dia_diem_ll_search);

		rlCateBank = (RelativeLayout) findViewById(R.id.dia_diem_cate_bank);
		// Each category row only toggles its check icon. The choice takes effect on the next
		// btnSearch press.
		rlCateBank.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (imgBank.getVisibility() == View.VISIBLE)
				{
					imgBank.setVisibility(View.GONE);
				}
				else
				{
					imgBank.setVisibility(View.VISIBLE);
				}
			}
		});

		rlCateATM = (RelativeLayout) findViewById(R.id.dia_diem_cate_atm);
		rlCateATM.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (imgATM.getVisibility() == View.VISIBLE)
				{
					imgATM.setVisibility(View.GONE);
				}
				else
				{
					imgATM.setVisibility(View.VISIBLE);
				}
			}
		});

		rlCatePost = (RelativeLayout) findViewById(R.id.dia_diem_cate_post);
		rlCatePost.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (imgPost.getVisibility() == View.VISIBLE)
				{
					imgPost.setVisibility(View.GONE);
				}
				else
				{
					imgPost.setVisibility(View.VISIBLE);
				}
			}
		});

		tvTitle = (TextView) findViewById(R.id.cmnd_tv_title);
		tvTitle.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});

		edRadius = (EditText) findViewById(R.id.dia_diem_ed_radius);
		edSearch = (EditText) findViewById(R.id.dia_diem_ed_search);
		// Tapping the search box opens the search panel and builds the city list on first use.
		// Building it later means a known location can be offered as the first entry.
		edSearch.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (llSearch.getVisibility() == View.GONE)
				{
					llSearch.setVisibility(View.VISIBLE);
				}

				if(arraDiaDiemInfosTinhThanh == null){
					loadItemTinhThanh();
				}
			}
		});
		// The keyboard's search action runs the same code as btnSearch. Returning true consumes
		// the action; other actions are left to the default handling.
		edSearch.setOnEditorActionListener(new OnEditorActionListener()
		{

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				boolean b = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					btnSearch.performClick();
					b = true;
				}
				return b;
			}
		});

		tvName = (TextView) findViewById(R.id.dia_diem_tv_name);
		tvAddress = (TextView) findViewById(R.id.dia_diem_tv_adress);
		tvTenDiaDiem = (TextView) findViewById(R.id.dia_diem_tv_cty);

		btnBack = (ImageButton) findViewById(R.id.giaodien_dia_diem_btn_back);
		btnBack.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				onBackPressed();
			}
		});
		btnSwitch = (ImageButton) findViewById(R.id.dia_diem_btn_switch);
		btnSwitch2 = (ImageButton) findViewById(R.id.dia_diem_btn_switch2);

		// Toggles between the list and the map. The button shows the icon of the mode it will
		// switch to, and any open search panel is closed with the keyboard hidden.
		btnSwitch.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (rlListATM.getVisibility() == View.GONE)
				{
					btnSwitch.setBackgroundResource(R.drawable.icon_switch_ban_do);
					rlListATM.setVisibility(View.VISIBLE);
				}
				else
				{
					btnSwitch.setBackgroundResource(R.drawable.icon_switch_list);
					rlListATM.setVisibility(View.GONE);
				}

				if (llSearch.getVisibility() == View.VISIBLE)
				{
					try
					{
						hideKeyBoard();
					}
					catch (Exception e)
					{
					}
					llSearch.setVisibility(View.GONE);
				}
			}
		});

		// Same toggle for the button shown in pick mode, where btnSwitch is hidden. The directions
		// callback picks whichever of the two buttons is in use.
		btnSwitch2.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if (rlListATM.getVisibility() == View.GONE)
				{
					btnSwitch2.setBackgroundResource(R.drawable.icon_switch_ban_do);
					rlListATM.setVisibility(View.VISIBLE);
				}
				else
				{
					btnSwitch2.setBackgroundResource(R.drawable.icon_switch_list);
					rlListATM.setVisibility(View.GONE);
				}

				if (llSearch.getVisibility() == View.VISIBLE)
				{
					try
					{
						hideKeyBoard();
					}
					catch (Exception e)
					{
					}
					llSearch.setVisibility(View.GONE);
				}
			}
		});

		ImageButton btnCloseInfo = (ImageButton) findViewById(R.id.dia_diem_btn_close_info);
		btnCloseInfo.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				rlInfo.setVisibility(View.GONE);
			}
		});

		pullList = (PullToRefreshListView) findViewById(R.id.dia_diem_list_atm);
		if (cmndCNDGD != null)
		{
			pullList.setMode(Mode.DISABLED);
		}
		else
		{
			pullList.setMode(Mode.PULL_FROM_END);
		}

		// A pull from the end of the list loads the next page into the existing list and markers.
		// In pick mode it only ends the refresh. Without a location marker, nothing is requested.
		pullList.setOnRefreshListener(new OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{

				if (cmndCNDGD != null)
				{
					if (pullList.isRefreshing())
					{
						pullList.onRefreshComplete();
					}
				}
				else
				{
					if (mInHere != null)
					{
						nOffset += 1;
						ketNoiLayDanhSachATM();
					}
				}
			}
		});

		listAtm = pullList.getRefreshableView();
		adapter = new AtmAdapter();
		listAtm.setAdapter(adapter);
		listAtm.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// the pull-to-refresh header shifts list positions by one
				VMLog.e(TAG, "onItemClick : position : " + position + " ,info : " + listDiaDiem.get(position - 1).toString());
				// Pick mode: returns the tapped place as JSON under "receiver" with RESULT_OK and
				// closes the screen.
				if (cmndCNDGD != null)
				{
					Intent i = new Intent();
					i.putExtra("receiver", listDiaDiem.get(position - 1).toString());
					setResult(RESULT_OK, i);
					finish();
				}
				else
				{
					// Map mode: the marker with the same index becomes the selection. The info
					// panel and list are updated, then the marker gets its enlarged icon.
					Marker info = arrMarker.get(position - 1);
					nIndexSelect = position - 1;
					mMarkerClick = info;
					suKienChonMarker(info, false);

					ATMInfo infoTemp = listDiaDiem.get(nIndexSelect);
					xuLyPhongToIconMarker(infoTemp, mMarkerClick);
				}
			}
		});

		listThanhPho = (ListView) findViewById(R.id.dia_diem_lv_city);
		listThanhPho.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				// Entries with a district list open a popup. The popup is created once and reused,
				// and choosing a district sets the centre and shows "City-District". Entries
				// without districts set the centre directly. A new search is needed before results
				// reflect the change.
				DiaDiemInfo info = arraDiaDiemInfosTinhThanh.get(position);
				if (info.arrSub != null)
				{
					hideKeyBoard();
					if (subDiaDiem == null)
					{
						subDiaDiem = new DiaDiemSubView(GiaoDienDiaDiem.this);
						subDiaDiem.setListener(new DiaDiemSubView.DiaDiemSubViewListener()
						{

							@Override
							public void suKienChonDiaDiem(final String parentName, final DiaDiemInfo infoTemp)
							{
								VMLog.e(TAG, "suKienChonDiaDiem : infoTemp : " + infoTemp.name);
								viTriHienTai = new LatLng(infoTemp.latitude, infoTemp.longtitude);

								tvTenDiaDiem.post(new Runnable()
								{

									@Override
									public void run()
									{
										tvTenDiaDiem.setText(parentName + "-" + infoTemp.name);
									}
								});

								subDiaDiem.dismiss();
							}
						});
					}

					subDiaDiem.setDanhSachDiaDiem(info.name, info.arrSub);
					subDiaDiem.show(view);
				}
				else
				{
					if(subDiaDiem != null){
						subDiaDiem.dismiss();
					}
					
					viTriHienTai = new LatLng(info.latitude, info.longtitude);
					tvTenDiaDiem.setText(info.name);
				}
			}
		});
		// Any scroll state change in the city list hides the keyboard.
		listThanhPho.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				hideKeyBoard();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});

		btnSearch = (Button) findViewById(R.id.dia_diem_btn_search);
		btnSearch.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				hideKeyBoard();
				
				// Rebuilds the categories in the fixed order ATM, bank, post. For example, all
				// three checked gives "601,603,602", only post gives "602", and none gives "".
				CATE_HIEN_TAI = "";

				if (imgATM.getVisibility() == View.VISIBLE)
				{
					CATE_HIEN_TAI = "601";
				}
				if (imgBank.getVisibility() == View.VISIBLE)
				{
					if (CATE_HIEN_TAI.isEmpty())
					{
						CATE_HIEN_TAI = "603";
					}
					else
					{
						CATE_HIEN_TAI += ",603";
					}
				}

				if (imgPost.getVisibility() == View.VISIBLE)
				{
					if (CATE_HIEN_TAI.isEmpty())
					{
						CATE_HIEN_TAI = "602";
					}
					else
					{
						CATE_HIEN_TAI += ",602";
					}
				}

				// A new search starts from scratch: old markers are taken off the map, the list is
				// emptied and paging resets to page 1 before the request is sent.
				if (arrMarker != null)
				{
					for (Marker m : arrMarker)
					{
						m.remove();
					}
					arrMarker.clear();
				}
				nOffset = 1;

				if (listDiaDiem != null)
				{
					listDiaDiem.clear();
				}

				try
				{
					radius = Double.valueOf(edRadius.getText().toString());
				}
				catch (NumberFormatException e)
				{
				}
				
				ketNoiLayDanhSachATM();
				llSearch.setVisibility(View.GONE);
			}
		});

		ImageButton btnChiDuong = (ImageButton) findViewById(R.id.dia_diem_btn_chi_duong);
		btnChiDuong.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Directions need the location marker as their start. Without it an alert asks the
				// user to turn on GPS.
				if (mInHere == null)
				{
					showDialogAlert2("Vui lòng bật GPS trên thiết bị của bạn.");
				}
				else
				{
					if (lineHienTai != null)
					{
						lineHienTai.remove();
					}

					// Requests a driving route from the location marker to the selected marker.
					// When the document arrives, the list view is switched to the map if it is
					// showing, and the route is drawn as a red polyline 5 px wide.
					final GMapV2Direction md = new GMapV2Direction();
					md.setListener(new GMapV2Direction.GMapV2DirectionListener()
					{

						@Override
						public void suKienLayXongDocument(Document doc)
						{
							VMLog.e(TAG, "onClick : doc : " + doc.toString());
							if (listAtm.getVisibility() == View.VISIBLE)
							{
								if (cmndCNDGD == null)
								{
									btnSwitch.performClick();
								}
								else
								{
									btnSwitch2.performClick();
								}
							}
							ArrayList<LatLng> dicrectionPoint = md.getDirection(doc);
							PolylineOptions rectLine = new PolylineOptions().width(5).color(Color.RED);

							for (int i = 0; i < dicrectionPoint.size(); i++)
							{
								rectLine.add(dicrectionPoint.get(i));
							}

							lineHienTai = googleMap.addPolyline(rectLine);
						}
					});

					md.getDocument(mInHere.getPosition(), mMarkerClick.getPosition(), "driving");
				}
			}
		});

		// Launch extras. An ATM extra pre-fills the keyword, limits the search to category 601
		// with a 10 km radius, and searches after 300 ms. A CMND extra switches to pick mode and
		// parses the request from JSON.
		Bundle b = getIntent().getExtras();
		if (b != null)
		{
			String atm = b.getString(TRANSFER_MONEY_ATM_TAG);
			String cmnd = b.getString(TRANSFER_MONEY_CMND_TAG);
			if (atm != null)
			{
				edSearch.setText(atm);
				CATE_HIEN_TAI = "601";
				edRadius.setText("10");
				radius = Double.valueOf(edRadius.getText().toString());
				
				new Handler().postDelayed(new Runnable()
				{
					
					@Override
					public void run()
					{
						ketNoiLayDanhSachATM();
						llSearch.setVisibility(View.GONE);
					}
				}, 300);

			}
			else
			{
				if (cmnd != null)
				{
					// Pick mode hides the keyword box and the main switch button, and shows the
					// title, the second switch button and the back button instead.
					btnSwitch.setVisibility(View.GONE);
					edSearch.setVisibility(View.GONE);
					tvTitle.setVisibility(View.VISIBLE);

					btnSwitch2.setVisibility(View.VISIBLE);
					btnBack.setVisibility(View.VISIBLE);

					cmndCNDGD = new Gson().fromJson(cmnd, SearchATMDiemGiaoDich.class);
				}
			}

		}
	}

	/**
	 * Colour values for the circle stroke. Only MA_MAU_KIEU_1 is used, as the starting value of
	 * nMaMauHienTai.
	 */
	public static final int MA_MAU_KIEU_1 = -16567816;
	public static final int MA_MAU_KIEU_2 = -16713955;
	
	private final int ID_LINE_XANH_LA_CAY = R.drawable.mui_ten_xanh;
	private final int ID_LINE_XANH_DA_TROI = R.drawable.mui_ten_xanh_1; 

	/**
	 * Back first closes the district popup, then the search panel. Only after both are closed does
	 * it save CATE_HIEN_TAI and leave. The saved value is the last searched list, so check-icon
	 * changes that were never searched are not kept.
	 */
	@Override
	public void onBackPressed()
	{
		if (llSearch.getVisibility() == View.VISIBLE)
		{
			if(subDiaDiem != null && subDiaDiem.isShowing()){
				subDiaDiem.dismiss();
			}else{
				llSearch.setVisibility(View.GONE);
			}
		}
		else
		{
			TienIch.luuDuLieu(getApplicationContext(), "KEY_LUU_DIA_DIEM", CATE_HIEN_TAI);
			super.onBackPressed();
			overridePendingTransition(R.anim.header_main_right_out, R.anim.header_main_right_in);
		}
	}

	/**
	 * Fits the zoom to the circle: zoom = 16 - log2(radiusMetres / 500), so each doubling of the
	 * radius lowers the zoom by one. For example, 1000 m gives 15, 5000 m gives 16 - 3.32 = 12.68,
	 * and 10000 m gives about 11.68. The circle must already be drawn.
	 */
	public float getZoomLevel()
	{
		double zoomLevel = circle.getRadius();
		VMLog.e(TAG, "getZoomLevel : zoomLevel : " + zoomLevel);
		float zoomLevel2 = (float) (16 - Math.log(zoomLevel / 500) / Math.log(2));
		VMLog.e(TAG, "getZoomLevel : zoomLevel2 : " + zoomLevel2);
		return zoomLevel2;
	}

	/**
	 * Shows the loading overlay and asks MyLocation for a fix. A null location is ignored. On a
	 * fix the centre is set, and on the UI thread the camera moves, a marker is added and the
	 * circle drawn if the map exists. A search then runs, and location updates stop after the
	 * first usable fix.
	 */
	private void tuDongTimToaDo()
	{
		showLoadingScreen();
		MyLocation myLocation = new MyLocation();
		MyLocation.LocationResult locationResult = new MyLocation.LocationResult()
		{

			@Override
			public void gotLocation(Location location)
			{
				if (location != null)
				{
					double lat = location.getLatitude();
					double lng = location.getLongitude();

					viTriHienTai = new LatLng(lat, lng);
					VMLog.e(TAG, "gotLocation : latlng : " + viTriHienTai);

					runOnUiThread(new Runnable()
					{

						@Override
						public void run()
						{
							if (googleMap == null)
							{
								return;
							}
							googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(viTriHienTai, ZOOM_LEVEL_DEFAULT));
							mInHere = googleMap.addMarker(new MarkerOptions().position(viTriHienTai));

							drawcircle(viTriHienTai);
						}
					});

					ketNoiLayDanhSachATM();

					myLocation.destroyGetLocation();
				}
			}

			@Override
			public void startFindLocation()
			{
			}

			@Override
			public void disbale()
			{
			}
		};

		myLocation.getLocation(this, locationResult);
	}

	/**
	 * Sends one search page and handles its reply. The loading overlay is skipped during a
	 * pull-to-refresh, which shows its own indicator.
	 */
	private void ketNoiLayDanhSachATM()
	{

		if (!pullList.isRefreshing())
		{
			showLoadingScreen();
		}

		SearchATMDiemGiaoDich input = new SearchATMDiemGiaoDich();

		// Pick mode sends the request from the intent as is. Otherwise the request is built from
		// the current page, centre, radius, trimmed keyword and categories, with limit 100
		// replacing the class default.
		if (cmndCNDGD != null)
		{
			input = cmndCNDGD;
		}
		else
		{
			input.page = nOffset;

			if (viTriHienTai != null)
			{
				input.lat = viTriHienTai.latitude;
				input.lng = viTriHienTai.longitude;
			}

			input.r = radius;
			input.keyword = edSearch.getText().toString().trim();
			input.limit = 100;

			input.categoryId = CATE_HIEN_TAI;
		}

		VMLog.e(TAG, "ketNoiLayDanhSachATM : input : " + input.toString());

		new PVCOMBANK_InternetService(new InternetServiceRootHandle()
		{
			@Override
			public void onComplete(Object data, boolean isSusccess)
			{
				// The overlay and pull indicator are cleared whether or not the call succeeded.
				hideLoadingScreen();
				if (pullList.isRefreshing())
				{
					pullList.onRefreshComplete();
				}

				if (isSusccess)
				{

					// Results are appended rather than replacing the list, which is how later
					// pages add to earlier ones. Only the first category of each place picks its
					// flag icon; an empty categories array or an unmatched id keeps flag_1.
					ATMList temp = new Gson().fromJson(data.toString(), ATMList.class);
					if (temp != null)
					{
						VMLog.d(TAG, "temp : " + temp.toString());

						if (listDiaDiem == null)
						{
							listDiaDiem = new ArrayList<>();
						}

						for (int i = 0; i < temp.list.size(); i++)
						{
							ATMInfo info = temp.list.get(i);
							listDiaDiem.add(info);

							if (googleMap != null)
							{
								int idAnh = R.drawable.flag_1;
								if (info.categories.length > 0)
								{
									if (info.categories[0] == 601)
									{
										idAnh = R.drawable.flag_cateid_601;
									}
									else
									{
										if (info.categories[0] == 603)
										{
											idAnh = R.drawable.flag_cateid_603;
										}
										else
										{
											if (info.categories[0] == 602)
											{
												idAnh = R.drawable.flag_cateid_902;
											}
										}
									}
								}

								// The marker is appended in the same order as listDiaDiem.
								// Selection code relies on this shared index.
								Marker tempMarker = googleMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(idAnh))
										.position(new LatLng(info.latitude, info.longtitude)));

								if (arrMarker == null)
								{
									arrMarker = new ArrayList<>();
								}

								arrMarker.add(tempMarker);
							}
						}

						VMLog.e(TAG, "onComplete : listDiaDiem.size : " + listDiaDiem.size());

						adapter.notifyDataSetChanged();
					}
				}

				// Runs whether or not the request succeeded. When the map and viTriHienTai exist,
				// it redraws the location marker and circle there, then zooms the camera to fit
				// the circle.
				runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{

						if (googleMap == null || viTriHienTai == null)
						{
							return;
						}
						mInHere = googleMap.addMarker(new MarkerOptions().position(viTriHienTai));
						drawcircle(viTriHienTai);

						googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(viTriHienTai, getZoomLevel()));
					}
				});
			}
		}).searchATM(this, input);
	}

	/**
	 * Gets the map from the layout's map fragment once; later calls return at once because
	 * googleMap is already set. On failure an alert is shown and googleMap stays null. Zoom
	 * buttons and the my-location layer are turned off.
	 */
	private void initilizeMap()
	{
		if (googleMap == null)
		{
			googleMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.dia_diem_map)).getMap();

			if (googleMap == null)
			{
				showDialogAlert2("Khởi tạo bản đồ thất bại");
			}
			else
			{
				googleMap.getUiSettings().setZoomControlsEnabled(false);
				googleMap.setMyLocationEnabled(false);

				googleMap.setOnMarkerClickListener(new OnMarkerClickListener()
				{

					@Override
					public boolean onMarkerClick(Marker marker)
					{
						// suKienChonMarker first moves nIndexSelect to the clicked marker's index.
						// The icon swap below then uses that place's data.
						suKienChonMarker(marker, true);

						int i = nIndexSelect;
						try
						{
							if (i != -1)
							{
								ATMInfo info = listDiaDiem.get(nIndexSelect);
								if (mMarkerClick != null)
								{
									// Gives the previous marker back its normal flag, using its
									// own place found by its index in arrMarker, and falls back to
									// the new place if it is not found. The clicked marker then
									// gets the select icon for its first category.
									if (!mMarkerClick.equals(marker))
									{
										int nIdAnh = R.drawable.flag_1;
										int nCu = arrMarker.indexOf(mMarkerClick);
										ATMInfo infoCu = (nCu != -1) ? listDiaDiem.get(nCu) : info;

										if (infoCu.categories.length > 0)
										{
											if (infoCu.categories[0] == 601)
											{
												nIdAnh = R.drawable.flag_cateid_601;
											}
											else
											{
												if (infoCu.categories[0] == 603)
												{
													nIdAnh = R.drawable.flag_cateid_603;
												}
												else
												{
													if (infoCu.categories[0] == 602)
													{
														nIdAnh = R.drawable.flag_cateid_902;
													}
												}
											}
										}

										mMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(nIdAnh));
										mMarkerClick = marker;

										if (info.categories.length > 0)
										{
											if (info.categories[0] == 601)
											{
												nIdAnh = R.drawable.flag_cateid_601_select;
											}
											else
											{
												if (info.categories[0] == 603)
												{
													nIdAnh = R.drawable.flag_cateid_6_select;
												}
												else
												{
													if (info.categories[0] == 602)
													{
														nIdAnh = R.drawable.flag_cateid_902_select;
													}
												}
											}
										}

										mMarkerClick.setIcon(BitmapDescriptorFactory.fromResource(nIdAnh));
									}
								}
								else
								{
									mMarkerClick = marker;
									xuLyPhongToIconMarker(info, mMarkerClick);
								}
							}
						}
						catch (Exception e)
						{
						}

						// Returning true consumes the click, so the map's default marker handling
						// is skipped. Any exception in the block above is swallowed, so a failed
						// lookup leaves the icons as they were.
						return true;
					}
				});
			}
		}
	}

	/**
	 * Swaps a marker to the enlarged icon for its first category: 601 and 603 have select icons,
	 * and any other first category, or none, gets flag_1.
	 */
	private void xuLyPhongToIconMarker(ATMInfo info, Marker marker)
	{
		int nIdAnh = R.drawable.flag_1;

		if (info.categories.length > 0)
		{
			if (info.categories[0] == 601)
			{
				nIdAnh = R.drawable.flag_cateid_601_select;
			}
			else
			{
				if (info.categories[0] == 603)
				{
					nIdAnh = R.drawable.flag_cateid_6_select;
				}
			}
		}

		marker.setIcon(BitmapDescriptorFactory.fromResource(nIdAnh));
	}

	/**
	 * bMap true means the marker came from a map click: its index is found by scanning arrMarker.
	 * bMap false means the caller has already set nIndexSelect. Both paths fill the info panel and
	 * redraw the list so the selected row is highlighted. Nothing happens while arrMarker is null.
	 */
	private void suKienChonMarker(Marker marker, boolean bMap)
	{

		if (arrMarker != null)
		{
			if (bMap)
			{
				for (int i = 0; i < arrMarker.size(); i++)
				{
					if (arrMarker.get(i).equals(marker))
					{
						nIndexSelect = i;
						ATMInfo info = listDiaDiem.get(i);
						showThongTinDiaDiem(info.name, info.address);
						adapter.notifyDataSetChanged();
						
						
						// Scrolls the list to the selected row 100 ms after the adapter refresh
						// has been queued.
						listAtm.postDelayed(new Runnable()
						{
							
							@Override
							public void run()
							{
								listAtm.setSelection(nIndexSelect);
							}
						}, 100);
						
					}
				}
			}
			else
			{
				ATMInfo info = listDiaDiem.get(nIndexSelect);
				showThongTinDiaDiem(info.name, info.address);
				adapter.notifyDataSetChanged();
			}

		}

	}

	private void showThongTinDiaDiem(String sName, String sAddress)
	{
		tvName.setText(sName);
		tvAddress.setText(sAddress);

		rlInfo.setVisibility(View.VISIBLE);
	}

	/**
	 * Replaces any earlier circle with one around latLng, radius times 1000 metres and a 3 px
	 * stroke. googleMap must be non-null; every caller checks this.
	 */
	private void drawcircle(LatLng latLng)
	{

		VMLog.e(TAG, "drawcircle : radius : " + radius);

		if (circle != null)
		{
			circle.remove();
			circleOptionTemp = null;
		}

		circleOptionTemp = new CircleOptions().center(latLng).radius(radius * KHOANG_CACH_MAC_DINH).strokeColor(nMaMauHienTai).strokeWidth(3);

		circle = googleMap.addCircle(circleOptionTemp);
	}

	/**
	 * Builds the city list. The "Gần bạn" entry comes first, and only if a location is already
	 * known at that moment. Five cities carry district lists; the remaining provinces do not. The
	 * caller builds it only once, while the field is still null.
	 */
	private void loadItemTinhThanh()
	{
		arraDiaDiemInfosTinhThanh = new ArrayList<>();

		if (viTriHienTai != null)
		{
			arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(0, "Gần bạn", viTriHienTai.latitude, viTriHienTai.longitude));
		}

		// 21.028363, 105.854175
		DiaDiemInfo haNoi = new DiaDiemInfo(2, "Hà Nội", 21.028363, 105.854175);
		// The first district of each city list repeats the city's own coordinates, so picking it
		// centres on the same point as the city.
		haNoi.arrSub = new ArrayList<>();
		haNoi.arrSub.add(new DiaDiemInfo(0, "UBND TP Hà Nội", 21.028363, 105.854175));
		haNoi.arrSub.add(new DiaDiemInfo(1, "Hai Bà Trưng", 21.010058, 105.849860));
		haNoi.arrSub.add(new DiaDiemInfo(2, "Hoàng Mai", 20.984506, 105.862320));
		haNoi.arrSub.add(new DiaDiemInfo(3, "Ba Đình", 21.033881, 105.814419));
		haNoi.arrSub.add(new DiaDiemInfo(4, "Thanh Xuân", 20.994683, 105.799858));
		haNoi.arrSub.add(new DiaDiemInfo(5, "Tây Hồ", 21.069696, 105.811839));
		haNoi.arrSub.add(new DiaDiemInfo(6, "Hoàn Kiếm", 21.029267, 105.850542));
		haNoi.arrSub.add(new DiaDiemInfo(7, "Cầu Giấy", 21.030666, 105.801237));
		haNoi.arrSub.add(new DiaDiemInfo(8, "Đống Đa", 21.020012, 105.830780));
		haNoi.arrSub.add(new DiaDiemInfo(9, "Long Biên", 21.062530, 105.901978));
		haNoi.arrSub.add(new DiaDiemInfo(10, "Hà Đông", 20.971318, 105.779597));
		haNoi.arrSub.add(new DiaDiemInfo(11, "Sơn Tây", 21.140909, 105.505462));
		haNoi.arrSub.add(new DiaDiemInfo(12, "Ba Vì", 21.198321, 105.422310));
		haNoi.arrSub.add(new DiaDiemInfo(13, "Chương Mỹ", 20.923919, 105.701195));
		haNoi.arrSub.add(new DiaDiemInfo(14, "Đan Phượng", 21.082452, 105.672202));
		haNoi.arrSub.add(new DiaDiemInfo(15, "Đông Anh", 21.155291, 105.846876));
		haNoi.arrSub.add(new DiaDiemInfo(16, "Thanh Oai", 20.852668, 105.769411));
		haNoi.arrSub.add(new DiaDiemInfo(17, "Hoài Đức", 21.066019, 105.708163));
		haNoi.arrSub.add(new DiaDiemInfo(18, "Gia Lâm", 21.019486, 105.937103));
		haNoi.arrSub.add(new DiaDiemInfo(19, "Mê Linh", 21.181821, 105.719332));
		haNoi.arrSub.add(new DiaDiemInfo(20, "Từ Liêm", 21.039195, 105.766920));
		haNoi.arrSub.add(new DiaDiemInfo(21, "Phú Xuyên", 20.745741, 105.913520));
		haNoi.arrSub.add(new DiaDiemInfo(22, "Thanh Trì", 20.946673, 105.844721));
		haNoi.arrSub.add(new DiaDiemInfo(23, "Thường Tín", 20.868454, 105.861557));
		haNoi.arrSub.add(new DiaDiemInfo(24, "Mỹ Đức", 20.686612, 105.744746));
		haNoi.arrSub.add(new DiaDiemInfo(25, "Phúc Thọ", 21.111335, 105.582036));
		haNoi.arrSub.add(new DiaDiemInfo(26, "Quốc Oai", 20.992673, 105.642769));
		haNoi.arrSub.add(new DiaDiemInfo(27, "Sóc Sơn", 21.257567, 105.848618));
		haNoi.arrSub.add(new DiaDiemInfo(28, "Thạch Thất", 21.054859, 105.578215));
		haNoi.arrSub.add(new DiaDiemInfo(29, "Ứng Hòa", 20.734233, 105.767394));

		arraDiaDiemInfosTinhThanh.add(haNoi);

		// 10.777075, 106.701155
		DiaDiemInfo hcm = new DiaDiemInfo(3, "Hồ Chí Minh", 10.777075, 106.701155);
		hcm.arrSub = new ArrayList<>();
		hcm.arrSub.add(new DiaDiemInfo("UBND TP Hồ Chí Minh", 10.777075, 106.701155));
		hcm.arrSub.add(new DiaDiemInfo("Quận 1", 10.780550, 106.699240));
		hcm.arrSub.add(new DiaDiemInfo("Quận 2", 10.791827, 106.749322));
		hcm.arrSub.add(new DiaDiemInfo("Quận 3", 10.775085, 106.686333));
		hcm.arrSub.add(new DiaDiemInfo("Quận 4", 10.766537, 106.706160));
		hcm.arrSub.add(new DiaDiemInfo("Quận 5", 10.755918, 106.667435));
		hcm.arrSub.add(new DiaDiemInfo("Quận 6", 10.746458, 106.649580));
		hcm.arrSub.add(new DiaDiemInfo("Quận 7", 10.711909, 106.736405));
		hcm.arrSub.add(new DiaDiemInfo("Quận 8", 10.741156, 106.665873));
		hcm.arrSub.add(new DiaDiemInfo("Quận 9", 10.839750, 106.771048));
		hcm.arrSub.add(new DiaDiemInfo("Quận 10", 10.767675, 106.666491));
		hcm.arrSub.add(new DiaDiemInfo("Quận 11", 10.763692, 106.643885));
		hcm.arrSub.add(new DiaDiemInfo("Quận 12", 10.862172, 106.654634));
		hcm.arrSub.add(new DiaDiemInfo("Gò Vấp", 10.831920, 106.669338));
		hcm.arrSub.add(new DiaDiemInfo("Tân Bình", 10.798651, 106.642506));
		hcm.arrSub.add(new DiaDiemInfo("Phú Nhuận", 10.795094, 106.676022));
		hcm.arrSub.add(new DiaDiemInfo("Bình Thạnh", 10.803267, 106.696702));
		hcm.arrSub.add(new DiaDiemInfo("Thủ Đức", 10.848822, 106.772496));
		hcm.arrSub.add(new DiaDiemInfo("Tân Phú", 10.783617, 106.637065));
		hcm.arrSub.add(new DiaDiemInfo("Bình Tân", 10.737166, 106.614895));
		hcm.arrSub.add(new DiaDiemInfo("Bình Chánh", 10.695189, 106.591125));
		hcm.arrSub.add(new DiaDiemInfo("Hóc Môn", 10.889314, 106.595487));
		hcm.arrSub.add(new DiaDiemInfo("Cần Giờ", 10.411138, 106.954476));
		hcm.arrSub.add(new DiaDiemInfo("Củ Chi", 10.973395, 106.494955));
		hcm.arrSub.add(new DiaDiemInfo("Nhà Bè", 10.674583, 106.732848));

		arraDiaDiemInfosTinhThanh.add(hcm);

		// 16.075506, 108.224129
		DiaDiemInfo daNang = new DiaDiemInfo(4, "Đà Nẵng", 16.075506, 108.224129);
		daNang.arrSub = new ArrayList<>();
		daNang.arrSub.add(new DiaDiemInfo("UBND TP Đà Nẵng", 16.075506, 108.224129));
		daNang.arrSub.add(new DiaDiemInfo("Cẩm Lệ", 16.016987, 108.203530));
		daNang.arrSub.add(new DiaDiemInfo("Hải Châu", 16.061960, 108.222740));
		daNang.arrSub.add(new DiaDiemInfo("Liên Chiểu", 16.072852, 108.158131));
		daNang.arrSub.add(new DiaDiemInfo("Ngũ Hành Sơn", 16.016384, 108.253755));
		daNang.arrSub.add(new DiaDiemInfo("Sơn Trà", 16.060645, 108.232659));
		daNang.arrSub.add(new DiaDiemInfo("Thanh Khê", 16.071125, 108.191144));
		daNang.arrSub.add(new DiaDiemInfo("Hoàng Sa", 16.064609, 108.222335));
		daNang.arrSub.add(new DiaDiemInfo("Hòa Vang", 15.987899, 108.139822));

		arraDiaDiemInfosTinhThanh.add(daNang);

		// 10.035853, 105.786575
		DiaDiemInfo canTho = new DiaDiemInfo(5, "Cần Thơ", 10.035853, 105.786575);
		canTho.arrSub = new ArrayList<>();
		canTho.arrSub.add(new DiaDiemInfo("UBND TP Cần Thơ", 10.035853, 105.786575));
		canTho.arrSub.add(new DiaDiemInfo("Bình Thủy", 10.074647, 105.739140));
		canTho.arrSub.add(new DiaDiemInfo("Cái Răng", 10.000761, 105.751058));
		canTho.arrSub.add(new DiaDiemInfo("Ô Môn", 10.109613, 105.622988));
		canTho.arrSub.add(new DiaDiemInfo("Ninh Kiều", 10.043747, 105.780860));
		canTho.arrSub.add(new DiaDiemInfo("Thốt Nốt", 10.271003, 105.531637));
		canTho.arrSub.add(new DiaDiemInfo("Cờ Đỏ", 10.096420, 105.429395));
		canTho.arrSub.add(new DiaDiemInfo("Phong Điền", 10.002599, 105.665817));
		canTho.arrSub.add(new DiaDiemInfo("Thới Lai", 10.060495, 105.558461));
		canTho.arrSub.add(new DiaDiemInfo("Vĩnh Thạnh", 10.252340, 105.417291));

		arraDiaDiemInfosTinhThanh.add(canTho);

		// 20.865008, 106.683844
		DiaDiemInfo haiPhong = new DiaDiemInfo(6, "Hải Phòng", 20.865008, 106.683844);
		haiPhong.arrSub = new ArrayList<>();
		haiPhong.arrSub.add(new DiaDiemInfo("UBND TP Hải Phòng", 20.865008, 106.683844));
		haiPhong.arrSub.add(new DiaDiemInfo("Hồng Bàng", 20.858386, 106.683871));
		haiPhong.arrSub.add(new DiaDiemInfo("Ngô Quyền", 20.861418, 106.694010));
		haiPhong.arrSub.add(new DiaDiemInfo("Lê Chân", 20.849087, 106.680974));
		haiPhong.arrSub.add(new DiaDiemInfo("Kiến An", 20.807136, 106.625013));
		haiPhong.arrSub.add(new DiaDiemInfo("Đồ Sơn", 20.715728, 106.782602));
		haiPhong.arrSub.add(new DiaDiemInfo("Hải An", 20.832991, 106.719999));
		haiPhong.arrSub.add(new DiaDiemInfo("Dương Kinh", 20.807903, 106.703913));
		haiPhong.arrSub.add(new DiaDiemInfo("Vĩnh Bảo", 20.688580, 106.480780));
		haiPhong.arrSub.add(new DiaDiemInfo("An Dương", 20.864326, 106.613618));
		haiPhong.arrSub.add(new DiaDiemInfo("Thủy Nguyên", 20.913883, 106.674435));
		haiPhong.arrSub.add(new DiaDiemInfo("Kiến Thụy", 20.750840, 106.668995));
		haiPhong.arrSub.add(new DiaDiemInfo("An Lão", 20.821186, 106.551395));
		haiPhong.arrSub.add(new DiaDiemInfo("Tiên Lãng", 20.728406, 106.558500));
		haiPhong.arrSub.add(new DiaDiemInfo("Cát Hải", 20.731261, 107.048160));
		haiPhong.arrSub.add(new DiaDiemInfo("Bạch Long Vỹ", 20.862654, 106.683388));

		arraDiaDiemInfosTinhThanh.add(haiPhong);

		// 10.389783, 105.434449
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(7, "An Giang", 10.389783, 105.434449));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(8, "Bà Rịa Vũng Tàu", 10.349837, 107.072450));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(9, "Bắc Giang", 21.276118, 106.199973));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(10, "Bắc Kạn", 22.147980, 105.828785));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(11, "Bạc Liêu", 9.292471, 105.726716));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(12, "Bắc Ninh", 21.186065, 106.076315));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(13, "Bến Tre", 10.236897, 106.374888));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(14, "Bình Định", 13.772592, 109.234810));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(15, "Bình Dương", 10.980954, 106.651506));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(16, "Bình Phước", 11.534283, 106.885889));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(17, "Bình Thuận", 10.928251, 108.101536));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(18, "Cà Mau", 9.181856, 105.143073));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(19, "Cao Bằng", 22.665645, 106.258030));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(20, "Đăk Lắk", 12.674454, 108.043654));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(21, "Đăk Nông", 12.003026, 107.692521));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(22, "Đồng Nai", 10.945266, 106.817252));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(23, "Đồng Tháp", 10.460260, 105.632954));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(24, "Điện Biên", 21.385913, 103.015599));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(25, "Gia Lai", 13.979066, 107.991115));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(26, "Hà Giang", 22.828175, 104.982882));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(27, "Hà Nam", 20.547058, 105.913025));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(28, "Hà Tĩnh", 18.340040, 105.904110));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(29, "Hải Dương", 20.941240, 106.333968));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(30, "Hòa Bình", 20.814477, 105.334011));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(31, "Hậu Giang", 9.795080, 105.483279));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(32, "Hưng Yên", 20.655083, 106.055188));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(33, "Khánh Hòa", 12.255905, 109.196730));

		// 10.012713, 105.080763
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(34, "Kiên Giang", 10.012713, 105.080763));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(35, "Kon Tum", 14.345744, 108.003772));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(36, "Lai Châu", 22.388968, 103.475878));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(37, "Lào Cai", 22.476153, 103.973429));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(38, "Lạng Sơn", 21.833187, 106.760592));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(39, "Lâm Đồng", 11.936439, 108.444403));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(40, "Long An", 10.540714, 106.413668));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(41, "Nam Định", 20.434254, 106.176263));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(42, "Nghệ An", 18.673459, 105.693055));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(43, "Ninh Bình", 20.258247, 105.976663));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(44, "Ninh Thuận", 11.565539, 108.990790));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(45, "Phú Thọ", 21.322302, 105.401933));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(46, "Phú Yên", 13.095164, 109.322432));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(47, "Quảng Bình", 17.467217, 106.622588));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(48, "Quảng Nam", 15.570355, 108.467722));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(49, "Quảng Ngãi", 15.122160, 108.800072));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(50, "Quảng Ninh", 20.941636, 107.123600));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(51, "Quảng Trị", 16.817502, 107.099160));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(52, "Sóc Trăng", 9.599240, 105.970518));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(53, "Sơn La", 21.329456, 103.909431));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(54, "Tây Ninh", 11.314007, 106.093956));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(55, "Thái Bình", 20.452631, 106.346537));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(56, "Thái Nguyên", 21.594116, 105.848475));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(57, "Thanh Hóa", 19.807307, 105.775184));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(58, "Thừa Thiên - Huế", 16.461367, 107.583663));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(59, "Tiền Giang", 10.353083, 106.363116));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(60, "Trà Vinh", 9.937616, 106.341197));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(61, "Tuyên Quang", 21.822792, 105.218274));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(62, "Vĩnh Long", 10.254286, 105.972243));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(63, "Vĩnh Phúc", 21.310716, 105.603807));
		arraDiaDiemInfosTinhThanh.add(new DiaDiemInfo(64, "Yên Bái", 21.707210, 104.872039));

		if (arraDiaDiemInfosTinhThanh != null && arraDiaDiemInfosTinhThanh.size() > 0)
		{
			ThanhPhoAdapter adapterTemp = new ThanhPhoAdapter();
			listThanhPho.setAdapter(adapterTemp);
		}
	}

	/**
	 * One entry of the city or district list: a name, a coordinate pair, an id, and an optional
	 * district list that decides whether a tap opens the popup.
	 */
	public class DiaDiemInfo
	{
		public String name;
		public double latitude, longtitude;
		public int id;

		public ArrayList<DiaDiemInfo> arrSub = null;

		public DiaDiemInfo(int nId, String sName, double dLat, double dLong)
		{
			this.id = nId;
			this.name = sName;
			this.latitude = dLat;
			this.longtitude = dLong;
		}

		/**
		 * Entries built without an id get id 0.
		 */
		public DiaDiemInfo(String sName, double dLat, double dLong)
		{
			this.id = 0;
			this.name = sName;
			this.latitude = dLat;
			this.longtitude = dLong;
		}

		@Override
		public String toString()
		{
			// JSON form via Gson, used for logging.
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * Adapter over arraDiaDiemInfosTinhThanh that shows each name in black in a single-line
	 * platform row. It reuses row views through a tag holder.
	 */
	public class ThanhPhoAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return (arraDiaDiemInfosTinhThanh != null) ? arraDiaDiemInfosTinhThanh.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return (arraDiaDiemInfosTinhThanh != null) ? arraDiaDiemInfosTinhThanh.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = View.inflate(getApplicationContext(), android.R.layout.simple_list_item_1, null);
				DiaDiemViewHolder holder = new DiaDiemViewHolder();

				holder.tvTen = (TextView) convertView.findViewById(android.R.id.text1);
				holder.tvTen.setTextColor(Color.BLACK);

				convertView.setTag(holder);
			}

			DiaDiemViewHolder holder = (DiaDiemViewHolder) convertView.getTag();
			DiaDiemInfo info = arraDiaDiemInfosTinhThanh.get(position);
			holder.tvTen.setText(info.name);

			return convertView;
		}

		public class DiaDiemViewHolder
		{
			public TextView tvTen;
		}

	}

	/**
	 * Search request object sent to searchATM and logged as JSON. It is static, so Gson can create
	 * it from the pick-mode extra; fields missing from that JSON keep the defaults below.
	 */
	public static class SearchATMDiemGiaoDich
	{
		public double r;
		public double lat;
		public double lng;
		public int page;
		public String keyword = "";// -- Tên , location
		public int langId = 1;
		public int limit = 200;
		public int status = 2;
		public int compress = 0;
		public String categoryId = "601,602,603";
		public int VMApp = 6;

		@Override
		public String toString()
		{
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * Reply wrapper that Gson fills from the response. Its list is appended in order to
	 * listDiaDiem.
	 */
	public class ATMList
	{
		public ArrayList<ATMInfo> list;

		@Override
		public String toString()
		{
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * One search result. The first element of categories picks the marker and row icon, and
	 * distance is shown with a km label.
	 */
	public static class ATMInfo
	{
		public int placeId;
		public String photos;
		public String icon;
		public String name;
		public String address;
		public String phone;
		public String mobile;
		public String email;
		public String website;
		public double floor;
		public String image;
		public String audio;
		public String video;
		public String description;
		public String bookData;
		public int[] categories;
		public double latitude;
		public double longtitude;
		public double distance;

		@Override
		public String toString()
		{
			Gson gson = new Gson();
			return gson.toJson(this);
		}
	}

	/**
	 * Adapter over listDiaDiem for the result list. Row positions match listDiaDiem and arrMarker
	 * indexes.
	 */
	public class AtmAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return (listDiaDiem != null) ? listDiaDiem.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return (listDiaDiem != null) ? listDiaDiem.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = View.inflate(getApplicationContext(), R.layout.result_item, null);
				ViewHolder holder = new ViewHolder();
				holder.imgMarker = (ImageView) convertView.findViewById(R.id.result_item_iv);
				holder.tvTen = (TextView) convertView.findViewById(R.id.search_result_title);
				holder.tvDiaChi = (TextView) convertView.findViewById(R.id.search_result_address);
				holder.tvKm = (TextView) convertView.findViewById(R.id.search_result_distance);
				holder.tvPhone = (TextView) convertView.findViewById(R.id.search_result_phone);

				// Bỏ giá
				RelativeLayout rlTemp = (RelativeLayout) convertView.findViewById(R.id.search_result_panel_gia_dien_tich);
				rlTemp.setVisibility(View.GONE);

				convertView.setTag(holder);
			}

			ATMInfo info = listDiaDiem.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();

			if (nOptionDiaDiem == 0)
			{
				int nIDAnh = R.drawable.flag_1;
				if (info.categories.length > 0)
				{
					if (info.categories[0] == 601)
					{
						nIDAnh = R.drawable.flag_cateid_601;
					}
					else if (info.categories[0] == 603)
					{
						nIDAnh = R.drawable.flag_cateid_603;
					}
					else if (info.categories[0] == 602)
					{
						nIDAnh = R.drawable.flag_cateid_902;
					}
				}
				holder.imgMarker.setImageResource(nIDAnh);
			}

			// In pick mode only the text before the first "-" is shown, trimmed, e.g. "Branch A -
			// Street 1" shows "Branch A", and the icon is hidden.
			if (cmndCNDGD == null)
			{
				holder.tvTen.setText(info.name);
				holder.imgMarker.setVisibility(View.VISIBLE);
			}
			else
			{
				if (info.name.contains("-"))
				{
					holder.imgMarker.setVisibility(View.GONE);
					holder.tvTen.setText(info.name.split("-")[0].toString().trim());
				}
				else
				{
					holder.imgMarker.setVisibility(View.GONE);
					holder.tvTen.setText(info.name);
				}
			}

			// The phone is added on a second line only when it is present and not empty.
			if (info.phone != null && !info.phone.isEmpty())
			{
				holder.tvDiaChi.setText(info.address + "\n" + info.phone);
			}
			else
			{
				holder.tvDiaChi.setText(info.address);
			}

			// The distance text is cut to six characters, not rounded: 1.234567 shows "1.2345",
			// 12.5 stays "12.5".
			String distance = info.distance + "";
			if (distance.length() > 6)
			{
				distance = distance.substring(0, 6);
			}

			holder.tvKm.setText(distance + "\nkm");

			// Every branch sets a background because row views are recycled. Without the white
			// reset, a reused row would keep the highlight colour of the selected row.
			if (nIndexSelect != -1)
			{
				if (position == nIndexSelect)
				{
					convertView.setBackgroundColor(-6175279);
				}
				else
				{
					convertView.setBackgroundColor(Color.WHITE);
				}
			}
			else
			{
				convertView.setBackgroundColor(Color.WHITE);
			}

			return convertView;
		}

		public class ViewHolder
		{
			public ImageView imgMarker;
			public TextView tvTen;
			public TextView tvDiaChi;
			public TextView tvKm;
			public TextView tvPhone;
		}
	}

}
