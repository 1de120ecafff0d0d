/*
 * Builds the app's main home screen as a Fragment. It shows a menu of feature icons either as a
 * ListView, with a code-built header added as a list header, or as a grid inside a scroll view,
 * with a header taken from the layout. Taps are forwarded to the host's LayoutChinh_Listener as
 * ids. The chosen mode is read from and saved through TienIch under GIAODIEN_TAG_NAME. A Timer
 * runs between onResume and onPause and advances the headers every ten seconds on the UI thread,
 * and the header position is kept in TienIch.posQuangCao across pauses.
 */
package com.cynelin.vivimass.giaodien;

import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.transfer.thanhtoan.DialogGioiThieu.DialogGioiThieuListener;
import activity.widget.NonFocusingScrollView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cynelin.R;
import com.cynelin.vivimass.giaodien.HeaderViewListGiaoDienChinh.HeaderViewListGiaoDienChinh_Listener;
import com.caltanor.activity.share.GiaoDienShare;

import common.Common;
import common.FileUtils;
import common.VMLog;

import globals.Constants;
import globals.DataFinal;
import globals.TienIch;

import java.util.Timer;
import java.util.TimerTask;

import widget.ExpandableHeightGridView;
import widget.PopupSetting;
import widget.PopupSetting.PopupSettingViewerListener;

public class LayoutChinh extends Fragment {

	/**
	 * Preference key under which the current display mode, GIAO_DIEN_LIST or GIAO_DIEN_GRID, is
	 * stored through TienIch.
	 */
	public static final String GIAODIEN_TAG_NAME = "GIAODIEN_TAG_NAME";

	private String TAG = LayoutChinh.class.getSimpleName();



	/**
	 * Null while paused. startTimer creates a new one when null and pauseTimer cancels and clears
	 * it, because a cancelled java.util.Timer cannot schedule again.
	 */
	private Timer timer;

	/**
	 * Each adapter is created the first time its mode is entered and then kept, so switching back
	 * reuses it.
	 */
	private GiaoDienChinhAdapter listAdapter = null;
	private GiaoDienGridChinhAdapter gridApdaper = null;

	private RelativeLayout giaodienchinh_action_bar;

	/**
	 * The list adapter reads icons from this array by row index. The click handler reads
	 * arrayListIds at the same index, so row i pairs icon i with id i.
	 */
	private TypedArray arrayIconList;

	private TypedArray arrayIconGrid;
	private String[] arrayTitleGrid;


	public static final int GIAO_DIEN_LIST = 0;
	public static final int GIAO_DIEN_GRID = 1;
	/**
	 * Current mode, set at the end of initListChinh and initGridChinh and read by the popup's
	 * toggle entry.
	 */
	private int typeUI = GIAO_DIEN_LIST;

	/**
	 * Root view kept so the popup's toggle entry can pass it to initListChinh or initGridChinh.
	 */
	private ViewGroup view;

	private DialogGioiThieu dialogGioiThieu;

	private ImageButton btnMore;
	private PopupSetting popupSetting;

	private ImageLoader mImgLoader;
	private DisplayImageOptions options;

	private ImageView btnAvatar;
	private TextView tvTitle, tvSaoKe;
	/**
	 * Last chat count read by refreshNotification, handed to the popup when it opens.
	 */
	private int slChat = 0;
	private RelativeLayout lnAvatar;
	private TextView tvBroadcast, tvChat;
	private NonFocusingScrollView scrlChinh;
	private ExpandableHeightGridView gridChinh;
	private ListView listChinh;

	/**
	 * headerView1 is created in code for list mode and headerView2 comes from the layout for grid
	 * mode. Either stays null until its mode is first entered, so every forwarding method checks
	 * both.
	 */
	private HeaderViewListGiaoDienChinh headerView1, headerView2;

	private LayoutChinh_Listener listener;

	private TypedArray arrayListIds;
	private TypedArray arrayGridIds;

	private Context context;

	public interface LayoutChinh_Listener {
		public void suKienBamNutMenu();

		public void suKienChonThongBao();

		public void suKienChonListItem(int viewID);

		public void suKienChonButton(int viewID);
	}

	/**
	 * Used when the framework recreates the fragment. listener stays null, which is why every
	 * listener call below is null-checked.
	 */
	public LayoutChinh() {
	}

	/**
	 * The context given here is kept; onCreateView only falls back to the activity when it is
	 * null.
	 */
	public LayoutChinh(Context context, LayoutChinh_Listener listener) {
		this.listener = listener;
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without attaching, since the fragment framework adds the returned view to the
		// container itself.
		view = (ViewGroup) inflater.inflate(R.layout.layout_giaodien_chinh, container, false);
		if (context == null) {
			context = getActivity();
		}
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (headerView1 != null && headerView1.reloadQC()) {
			headerView1.initQuangCao();
		}
		if (headerView2 != null && headerView2.reloadQC()) {
			headerView2.initQuangCao();
		}

		// A fresh schedule starts on every resume, pairing with the cancel in onPause.
		startTimer();
		// Restores the header position saved in onPause, and only when it differs from the current
		// one.
		if (TienIch.posQuangCao != getCurrentPostion()) {
			setCurrentPositionQC(TienIch.posQuangCao);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		pauseTimer();
		// Stored in a static field so the position survives this fragment being paused or
		// recreated.
		TienIch.posQuangCao = getCurrentPostion();
	}

	@SuppressLint("NewApi")
	private void initView(View view) {
		// init imageLoader
		mImgLoader = FileUtils.khoiTaoImageloader(mImgLoader, getActivity());
		// A negative value is treated below as the first launch, with no mode stored yet.
		typeUI = TienIch.layDuLieuInt(context, GIAODIEN_TAG_NAME);
		VMLog.d(TAG, "typeUI : " + typeUI);
		ImageButton btnMenu = (ImageButton) view.findViewById(R.id.giaodienchinh_action_bar_btn_menu);
		btnMenu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.suKienBamNutMenu();
				}
			}
		});

		// title
		tvTitle = (TextView) view.findViewById(R.id.giaodienchinh_action_bar_tv_tieu_de);

		tvTitle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Created lazily on the first tap and reused afterwards; its web-view click
				// callback does nothing.
				if (dialogGioiThieu == null) {
					dialogGioiThieu = new DialogGioiThieu(getActivity(), new DialogGioiThieuListener() {

						@Override
						public void clickOnWebViewListener(int position) {
						}
					}, "gioithieu/hd_quang_cao_vi");
				}
				if (dialogGioiThieu != null && !dialogGioiThieu.isShowing()) {
					dialogGioiThieu.show();
				}
			}
		});

		tvSaoKe = (TextView) view.findViewById(R.id.tv_sao_ke);
		tvSaoKe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Sends the fixed code 3 to the host's button handler, not a resource id.
					listener.suKienChonButton(3);
				}
			}
		});

		ImageButton btnThongBao = (ImageButton) view.findViewById(R.id.giaodienchinh_action_bar_btn_notification);
		RelativeLayout giaodienchinh_rl_thongbao = (RelativeLayout) view.findViewById(R.id.giaodienchinh_rl_thongbao);
		giaodienchinh_rl_thongbao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.suKienChonThongBao();
				}
			}
		});

		btnThongBao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.suKienChonThongBao();
				}
			}
		});

		RelativeLayout giaodienchinh_action_bar_rl_chat = (RelativeLayout) view
				.findViewById(R.id.giaodienchinh_action_bar_rl_chat);

		giaodienchinh_action_bar_rl_chat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// Both the chat area and the chat button report R.string.user_guide as the
					// selected item id.
					listener.suKienChonListItem(R.string.user_guide);
				}
			}
		});
		ImageButton btnChat = (ImageButton) view.findViewById(R.id.giaodienchinh_action_bar_btn_chat);
		btnChat.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.suKienChonListItem(R.string.user_guide);
				}
			}
		});
		btnMore = (ImageButton) view.findViewById(R.id.giaodienchinh_action_bar_btn_more);
		// The default avatar drawable serves as placeholder, as the empty-URI image and as the
		// failure image; loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.user_avatar)
				.showImageForEmptyUri(R.drawable.user_avatar).showImageOnFail(R.drawable.user_avatar).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888).build();

		// hien thi va an nut avatar hay more
		giaodienchinh_action_bar = (RelativeLayout) view.findViewById(R.id.giaodienchinh_action_bar);
		btnAvatar = (ImageView) view.findViewById(R.id.giaodienchinh_action_bar_btn_avatar);
		lnAvatar = (RelativeLayout) view.findViewById(R.id.layout_user_ll_avatar);

		// Both buttons open the same popup; visiableAvatar shows one of them depending on login
		// state.
		btnMore.setOnClickListener(showPopUpListener);
		btnAvatar.setOnClickListener(showPopUpListener);
		// thong bao
		tvBroadcast = (TextView) view.findViewById(R.id.giaodienchinh_action_bar_tv_count_thong_bao_broadcast);
		tvChat = (TextView) view.findViewById(R.id.giaodienchinh_action_bar_tv_count_thong_bao_chat);

		scrlChinh = (NonFocusingScrollView) view.findViewById(R.id.scr_grid_chinh);
		gridChinh = (ExpandableHeightGridView) view.findViewById(R.id.grid_list_chinh);
		gridChinh.setExpanded(true);
		listChinh = (ListView) view.findViewById(R.id.giaodienchinh_list_chinh);

		// luu lai typeUI
		if (typeUI < 0) {// man hinh dau tien
			// MAC dinh la GridView
			initGridChinh(view);
			typeUI = GIAO_DIEN_GRID;
			// Saving GRID here means later launches read 1 and take the else branch.
			if (context != null) {
				TienIch.luuDuLieu(context, GIAODIEN_TAG_NAME, GIAO_DIEN_GRID);
			}
		} else {
			// Only a stored 0 gives list mode; any other non-negative value gives grid.
			if (typeUI == GIAO_DIEN_LIST) {
				initListChinh(view);

			} else {
				initGridChinh(view);
			}
		}
	}

	public void startTimer() {
		if (timer == null) {
			timer = new Timer();
		}
		// The first run comes after 10 s and then repeats every 10 s on the Timer's own thread.
		// That is why changeITem is posted to the UI thread.
		timer.scheduleAtFixedRate(new TimerTask() {

			@Override
			public void run() {
				// Any exception, such as getActivity() returning null after detaching, is
				// swallowed. An uncaught exception would otherwise end the Timer thread.
				try {
					getActivity().runOnUiThread(new Runnable() {

						@Override
						public void run() {

							changeITem();
						}
					});
				} catch (Exception e) {
				}

			}
		}, 10000, 10000);

	}

	public void pauseTimer() {

		// Expects startTimer to have run since the last pause, since timer is used without a null
		// check.
		timer.cancel();
		timer = null;

	}

	public void visiableAvatar() {
		// Returns early until initView has created these views and the loader.
		if (lnAvatar == null || btnMore == null || btnAvatar == null || mImgLoader == null || options == null) {
			return;
		}
		if (Constants.isLogined) {
			// Acts only on a change from hidden to shown, so the avatar image is requested once
			// per switch rather than on every call.
			if (lnAvatar.getVisibility() == View.GONE) {
				lnAvatar.setVisibility(View.VISIBLE);
				btnMore.setVisibility(View.GONE);
				String urlImage = "";
				// For ids starting with fb_ or gg_, the avatar field is used as the image URL
				// itself. For any other id, it is inserted as the id parameter of the media
				// service URL.
				if (DataFinal.accountInfor.id.startsWith("fb_") || DataFinal.accountInfor.id.startsWith("gg_")) {
					// tai khoan fb_/gg_ dung truc tiep link avatar
					urlImage = DataFinal.accountInfor.avatar;
				} else {
					urlImage = String.format("https://media-server.example/services/media/getImage?id=%s",
							DataFinal.accountInfor.avatar);
				}
				mImgLoader.displayImage(urlImage, btnAvatar, options);
			}
		} else {
			// hien thi nut more
			if (btnMore.getVisibility() == View.GONE) {
				lnAvatar.setVisibility(View.GONE);
				btnMore.setVisibility(View.VISIBLE);
			}
		}
		if (DataFinal.accountInfor != null) {
			// Shows the app name with the balance on a second line. For example, an amount of
			// 12345.6 is rounded by Math.round to 12346, passed to fomatAmount as "12346", and
			// followed by " đ".
			tvTitle.setText(getResources().getString(R.string.app_name_vi)+ "\n" + TienIch.fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount)))
			+ " đ");
		}else{
			tvTitle.setText(getResources().getString(R.string.app_name_vi));
		}
	}

	public void khoiTaoBanDau() {
		// Refreshes the avatar and title, both headers and the badge counts.
		VMLog.e(TAG, "khoiTaoBanDau : =========================> START");
		visiableAvatar();
		if (headerView1 != null) {
			headerView1.khoiTaoBanDau();
		}
		if (headerView2 != null) {
			headerView2.khoiTaoBanDau();
		}
		refreshNotification();
	}

	public void initQuangCao() {
		if (headerView1 != null) {
			headerView1.initQuangCao();
		}
		if (headerView2 != null) {
			headerView2.initQuangCao();
		}
	}

	/**
	 * khoi tao vi doanh nghiep
	 * 
	 * @param nType
	 */
	public void khoiTaoViDoanhNghiep(int nType) {
		if (headerView1 != null) {
			headerView1.khoiTaoViDoanhNghiep(nType);
		}
		if (headerView2 != null) {
			headerView2.khoiTaoViDoanhNghiep(nType);
		}
	}

	public void setNotifySaoKe(int nSL) {
		if (headerView1 != null) {
			headerView1.setNotifySaoKe(nSL);
		}
		if (headerView2 != null) {
			headerView2.setNotifySaoKe(nSL);
		}
	}

	public void refreshNotification() {
		if (tvBroadcast != null) {
			// A count above zero shows the badge with that number; zero or less hides it.
			int slQuangCao = Common.getValueInt("KEY_NOTIFICATION_BROAD_CAST", getActivity());
			if (slQuangCao > 0) {
				VMLog.e(TAG, "refreshNotification : slQuangCao : " + slQuangCao);
				// Counts from 101 to 999 use text size 11 and counts over 1000 use size 10. Other
				// counts leave whatever size was last set.
				if (slQuangCao > 100 && slQuangCao < 1000) {
					tvBroadcast.setTextSize(11);
				} else if (slQuangCao > 1000) {
					tvBroadcast.setTextSize(10);
				}
				tvBroadcast.setText(String.valueOf(slQuangCao));
				tvBroadcast.setVisibility(View.VISIBLE);
			} else {
				tvBroadcast.setVisibility(View.GONE);
			}

		}
		if (tvChat != null) {
			// Kept in slChat so the popup can show the same count.
			slChat = Common.getValueInt("KEY_NOTIFICATION_CHAT_VI", getActivity());
			if (slChat > 100 && slChat < 1000) {
				tvChat.setTextSize(11);
			} else if (slChat > 1000) {
				tvChat.setTextSize(10);
			}

			if (slChat > 0) {
				tvChat.setText(String.valueOf(slChat));
				tvChat.setVisibility(View.GONE);
			} else {
				tvChat.setVisibility(View.GONE);
			}
		}

	}

	protected void initGridChinh(View view) {
		// Looked up from the layout only once; its button events are forwarded to the host
		// unchanged.
		if (headerView2 == null) {
			headerView2 = (HeaderViewListGiaoDienChinh) view.findViewById(R.id.header_view_chinh);
			headerView2.setListener(new HeaderViewListGiaoDienChinh_Listener() {

				@Override
				public void suKienChonButton(int type) {
					if (listener != null) {
						listener.suKienChonButton(type);
					}

				}
			});
		}
		scrlChinh.setVisibility(View.VISIBLE);
		headerView2.setVisibility(View.VISIBLE);
		// initListChinh adds headerView1 on every entry into list mode, so it is removed here to
		// keep it from being added twice after switching back.
		if (headerView1 != null && listChinh.getHeaderViewsCount() > 0) {
			listChinh.removeHeaderView(headerView1);
		}
		listChinh.setVisibility(View.GONE);
		// Loaded on every entry into grid mode; the grid adapter reads these arrays lazily in
		// getCount and getView.
		arrayIconGrid = getResources().obtainTypedArray(R.array.array_icon_grid_chinh);
		arrayGridIds = getResources().obtainTypedArray(R.array.array_financer_grid_id);
		arrayTitleGrid = getResources().getStringArray(R.array.array_grid_title);

		VMLog.d(TAG, "gridApdaper : " + gridApdaper);
		// The adapter and click listener are attached only once; later entries keep the existing
		// adapter.
		if (gridApdaper == null) {
			gridApdaper = new GiaoDienGridChinhAdapter();
			gridChinh.setAdapter(gridApdaper);
			gridChinh.setOnItemClickListener(itemClickListener);
		}
		typeUI = GIAO_DIEN_GRID;
	}

	public void initListChinh(View view) {
		if (headerView1 == null) {
			headerView1 = new HeaderViewListGiaoDienChinh(getActivity());
			headerView1.setListener(new HeaderViewListGiaoDienChinh_Listener() {

				@Override
				public void suKienChonButton(int type) {
					if (listener != null) {
						listener.suKienChonButton(type);
					}
				}
			});
		}
		// Added on every entry into list mode and removed again by initGridChinh.
		listChinh.addHeaderView(headerView1);
		listChinh.setVisibility(View.VISIBLE);
		scrlChinh.setVisibility(View.GONE);
		if (headerView2 != null) {
			headerView2.setVisibility(View.GONE);
		}
		arrayIconList = getResources().obtainTypedArray(R.array.array_icon_list_chinh);
		arrayListIds = getResources().obtainTypedArray(R.array.array_financer_list_id);

		VMLog.d(TAG, "listAdapter : " + listAdapter);

		if (listAdapter == null) {
			listAdapter = new GiaoDienChinhAdapter();
			listChinh.setAdapter(listAdapter);
			listChinh.setOnItemClickListener(itemClickListener);
		}
		typeUI = GIAO_DIEN_LIST;
	}

	// ******************SU KIEN CHO ITEM LIST*********************//

	public OnItemClickListener itemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			int nId = -1;
			// The mode is detected from which view is visible, not from typeUI.
			if (listChinh.getVisibility() == View.VISIBLE) {
				VMLog.e(TAG, "onItemClick1 : position : " + position);
				// vi tri 0 cua list la header
				if (position < 1) {
					// Position 0 of the list is the header, which has no menu id.
					return;
				}
				// Shifts past the header: tapping position 3 reads arrayListIds index 2, and a
				// missing resource yields -1.
				nId = arrayListIds.getResourceId(position - 1, -1);
			} else if (gridChinh.getVisibility() == View.VISIBLE) {
				VMLog.e(TAG, "onItemClick2 : position : " + position);
				// The grid has no header, so the position indexes arrayGridIds directly. If
				// neither view is visible, nId stays -1 and is still forwarded.
				nId = arrayGridIds.getResourceId(position, -1);
			}
			if (listener != null) {
				listener.suKienChonListItem(nId);
			}

		}
	};

	/**
	 * popup menu cho nut more va avatar
	 */
	OnClickListener showPopUpListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Popup variant: 1 when logged out, 2 when logged in.
			int type = 1;
			if (Constants.isLogined) {
				type = 2;
			}
			// A new popup is built on every click; closePopup acts on the most recent one.
			popupSetting = new PopupSetting(getActivity(), new PopupSettingViewerListener() {

				@Override
				public void onItemClicked(int postion) {
					// The popup is dismissed before the chosen entry is handled.
					closePopup();
					switch (postion) {

					// Entry 0 sends the logout string id when logged in and the login string id
					// otherwise.
					case 0:
						if (listener != null) {
							if (Constants.isLogined) {
								listener.suKienChonButton(R.string.dang_xuat);
							} else {
								listener.suKienChonButton(R.string.dang_nhap);
							}
						}
						break;
					case 1:
						// Toggles between the two modes using the stored root view and saves the
						// new mode so the next launch opens in it.
						if (typeUI == GIAO_DIEN_GRID) {
							initListChinh(view);
							TienIch.luuDuLieu(context, GIAODIEN_TAG_NAME, GIAO_DIEN_LIST);
						} else {
							initGridChinh(view);
							TienIch.luuDuLieu(context, GIAODIEN_TAG_NAME, GIAO_DIEN_GRID);
						}
						break;
					case 2:
						if (listener != null) {
							listener.suKienChonButton(R.string.financer_viewer_updateInfo);
						}
						break;
					case 3:
						Intent it = new Intent(getActivity(), GiaoDienShare.class);
						startActivity(it);
						break;
					case 4:
						if (listener != null) {
							// Entries 4 and 5 send the raw codes 101 and 100, not resource ids.
							listener.suKienChonButton(101);
						}
						break;
					case 5:
						if (listener != null) {
							listener.suKienChonButton(100);
						}
						break;
					}
				}
			}, type);
			// Packs four bytes into one ARGB color int, with a full 0xFF alpha in the top byte, as
			// Android color ints are laid out.
			int nMauNen = (0xFF << 24) | (0x00 << 16) | (0x83 << 8) | (0xEC << 0);
			int nMauDivider = (0xFF << 24) | (0x00 << 16) | (0x8E << 8) | (0xFF << 0);
			popupSetting.setNotifyChat(slChat);
			popupSetting.setBackgroundColorListView(nMauNen, nMauDivider);
			// The popup is anchored to the action bar.
			popupSetting.show(giaodienchinh_action_bar);
		}
	};

	public class GiaoDienChinhAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// arrayIconList is assigned in initListChinh before this adapter is created, so it is
			// set by the time the list asks for a count.
			return arrayIconList.length();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		public class GiaoDienChinhHolder {
			public ImageView imvIcon;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			// A recycled row already carries its holder in the tag; only new rows are inflated.
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.item_giaodienchinh, null);
				GiaoDienChinhHolder holder = new GiaoDienChinhHolder();
				holder.imvIcon = (ImageView) v.findViewById(R.id.imv_icon_chinh);

				v.setTag(holder);
			}

			// find holder
			GiaoDienChinhHolder holder = (GiaoDienChinhHolder) v.getTag();
			// Falls back to the default list icon when the entry at pos is not a resource.
			holder.imvIcon.setImageResource(arrayIconList.getResourceId(pos, R.drawable.icon_list_denvivimass));
			return v;
		}
	}

	public class GiaoDienGridChinhAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrayIconGrid.length();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		public class GiaoDienGridChinhHolder {
			public ImageView imvIcon;
			public TextView tvTieuDe;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.item_grid_giaodienchinh, null);
				GiaoDienGridChinhHolder holder = new GiaoDienGridChinhHolder();
				holder.imvIcon = (ImageView) v.findViewById(R.id.imv_grid_icon);
				holder.tvTieuDe = (TextView) v.findViewById(R.id.tv_grid_title);

				v.setTag(holder);
			}

			// find holder
			GiaoDienGridChinhHolder holder = (GiaoDienGridChinhHolder) v.getTag();
			holder.imvIcon.setImageResource(arrayIconGrid.getResourceId(pos, R.drawable.icon_grid_denvivimass));
			// pos indexes both arrays, so the title array must be at least as long as the icon
			// array.
			holder.tvTieuDe.setText(arrayTitleGrid[pos]);
			return v;
		}

	}

	/**
	 * Run on the UI thread by the timer task every 10 s; each existing header moves to its next
	 * item.
	 */
	public void changeITem() {
		if (headerView1 != null) {
			headerView1.goNextITem();
		}
		if (headerView2 != null) {
			headerView2.goNextITem();
		}
	}

	/**
	 * Prefers headerView1 whenever it exists, even in grid mode, and returns 0 when neither header
	 * has been created yet.
	 */
	public int getCurrentPostion() {
		if (headerView1 != null) {
			return headerView1.getCurrentPosition();
		} else if (headerView2 != null) {
			return headerView2.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * Sets both headers so either mode shows the same item after a switch or a resume.
	 */
	public void setCurrentPositionQC(int postion) {
		if (headerView1 != null) {
			headerView1.setCurrentPosition(postion);
		}

		if (headerView2 != null) {
			headerView2.setCurrentPosition(postion);
		}
	}

	public void closePopup() {
		// Dismisses only a popup that exists and is showing.
		if (popupSetting != null && popupSetting.isShowing()) {
			popupSetting.dismiss();
		}
	}

}
