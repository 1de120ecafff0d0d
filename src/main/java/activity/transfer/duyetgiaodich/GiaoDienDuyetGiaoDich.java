/*
 * Shows a pageable, pull-to-refresh list of transactions that need approval or were already
 * handled, filtered by a status spinner. Each fetch in layDanhSachGiaoDich appends one server page
 * to arrGDTong, then taoDuLieuTheoLuaChon copies the matching items into arrGD, which is the only
 * list the adapter reads. Pull-down and onResume restart from offset 0, and pull-up moves offset
 * forward by 10. Tapping a row saves its index for highlighting and opens a detail screen, or a
 * batch screen when funcId is 430.
 */
package activity.transfer.duyetgiaodich;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivity;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vmfinancial.R;

import globals.DataFinal;
import globals.TienIch;

import java.util.ArrayList;

public class GiaoDienDuyetGiaoDich extends BaseActivity {
	/**
	 * @brief: String TAG: Ten tag
	 */
	private String TAG = GiaoDienDuyetGiaoDich.class.getSimpleName();

	/**
	 * Its selected position is read in taoDuLieuTheoLuaChon on every refilter, so it must be
	 * assigned before the first server answer arrives.
	 */
	private Spinner spinOption;

	private PullToRefreshListView pullListView;
	private ListView listGD;
	private GiaoDichAdapter adapter;

	/**
	 * The filtered view the adapter shows. It stays null until the first answer with msgCode 1, so
	 * until then getCount reports 0 and filtering is skipped.
	 */
	private ArrayList<GiaoDichChoDuyetItem> arrGD;
	/**
	 * Every item fetched since the last reset, with pages appended in arrival order.
	 */
	private ArrayList<GiaoDichChoDuyetItem> arrGDTong;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duyet_giao_dich);

		RelativeLayout rlBack = (RelativeLayout) findViewById(R.id.rl_chi_tiet_tiet_kiem_back);
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		spinOption = (Spinner) findViewById(R.id.duyet_giao_dich_spin);
		spinOption.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				taoDuLieuTheoLuaChon();
				// The jump to the top runs 100 ms later, after the refilter has already notified
				// the adapter. The size check skips empty or not-yet-created lists.
				Handler hd = new Handler();
				hd.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (listGD != null && arrGD != null && arrGD.size() > 0) {
							listGD.setSelection(0);
						}
					}
				}, 100);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		pullListView = (PullToRefreshListView) findViewById(R.id.duyet_giao_dich_listview);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Both lists are cleared so the refetched first page is not appended after the old
				// rows.
				if (arrGD != null)
					arrGD.clear();
				if (arrGDTong != null)
					arrGDTong.clear();
				offset = 0;
				layDanhSachGiaoDich();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Each pull-up asks for the next page. For example, after a reset, three pull-ups
				// send offsets 10, 20 and then 30.
				offset = offset + 10;
				layDanhSachGiaoDich();
			}
		});
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The list's click positions include the header row that the pull-to-refresh list adds,
		// which is why the click handler subtracts 1. Position 1 maps to arrGD index 0.
		listGD = pullListView.getRefreshableView();

		adapter = new GiaoDichAdapter();
		listGD.setAdapter(adapter);
		listGD.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				nPositionSelection = position - 1;
				GiaoDichChoDuyetItem item = (GiaoDichChoDuyetItem) adapter
						.getItem(position - 1);

				// funcId 430 opens the batch screen and every other id opens the
				// single-transaction detail. Both receive maGiaoDich under the extra key "tamnv".
				if (item.funcId != 430) {
					Intent it = new Intent(getApplicationContext(),
							GiaoDienChiTietDuyetGiaoDich.class);
					it.putExtra("tamnv", item.maGiaoDich);
					startActivity(it);
				} else {
					Intent it = new Intent(getApplicationContext(),
							GiaoDienDuyetTheoLo.class);
					it.putExtra("tamnv", item.maGiaoDich);
					startActivity(it);
				}

				// Redraws the rows so getView paints the highlight on the row just tapped.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs every time the screen becomes visible and starts over from the first page; arrGD is
		// rebuilt from arrGDTong when the answer comes.
		if (arrGDTong != null)
			arrGDTong.clear();
		offset = 0;
		layDanhSachGiaoDich();
	}

	/**
	 * Does nothing when there is no wallet login. Otherwise it shows the loading screen and
	 * requests one page at the current offset, and the callback merges that page into the lists.
	 */
	private void layDanhSachGiaoDich() {
		if (DataFinal.accountInfor.walletLogin != null) {
			showLoadingScreen();
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					// The refresh indicator is ended only if one is running, because the fetch can
					// also come from onResume, where no pull happened.
					if (pullListView != null && pullListView.isRefreshing()) {
						pullListView.onRefreshComplete();
					}
					hideLoadingScreen();

					// A failed request only hides the loading screen and leaves both lists
					// unchanged.
					if (isSusccess) {
						GiaoDichChoDuyetOject result = new Gson().fromJson(
								data.toString(), GiaoDichChoDuyetOject.class);
						// msgCode 1 means the page was accepted. Any other code shows the server's
						// msgContent as a toast.
						if (result.msgCode == 1) {
							if (arrGD == null)
								arrGD = new ArrayList<GiaoDichChoDuyetItem>();
							if (arrGDTong == null)
								arrGDTong = new ArrayList<GiaoDichChoDuyetItem>();

							// Pages are appended, so duplicates are avoided only because every
							// reset path clears arrGDTong before fetching offset 0.
							arrGDTong.addAll(result.result);
							taoDuLieuTheoLuaChon();
						} else {
							Toast.makeText(getApplicationContext(),
									result.msgContent, Toast.LENGTH_LONG)
									.show();
						}
					}
				}
			}).layDanhSachDuyetGiaoDich(this,
					DataFinal.accountInfor.walletLogin,
					DataFinal.accountInfor.id, 0, 0, offset);
		}
	}

	/**
	 * Maps spinner index to a status, with -1 meaning keep everything. For example, index 2 gives
	 * status 2, so only expired items are kept, and an empty result shows the text with "đã hết
	 * hạn". An index outside 1–4 keeps status -1 and shows all items.
	 */
	private void taoDuLieuTheoLuaChon() {
		int nIndex = spinOption.getSelectedItemPosition();
		int nTrangThai = -1;
		String sThongBao = "";
		if (nIndex == 0) {// Tat ca
			nTrangThai = -1;
		} else if (nIndex == 1) {// Cho duyet
			nTrangThai = 1;
			sThongBao = "đang chờ duyệt";
		} else if (nIndex == 2) {// Het han
			nTrangThai = 2;
			sThongBao = "đã hết hạn";
		} else if (nIndex == 3) {// Bi huy
			nTrangThai = 3;
			sThongBao = "đã huỷ";
		} else if (nIndex == 4) {
			nTrangThai = 4;
			sThongBao = "đã duyệt";
		}

		if (arrGD != null && arrGDTong != null) {
			// arrGD is rebuilt from scratch on each call, so repeated spinner changes do not stack
			// results.
			arrGD.clear();

			for (int i = 0; i < arrGDTong.size(); i++) {
				GiaoDichChoDuyetItem item = arrGDTong.get(i);
				if (nTrangThai != -1) {
					if (item.trangThai == nTrangThai) {
						arrGD.add(item);
					}
				} else {
					arrGD.add(item);
				}
			}
		}

		if (arrGD != null) {
			// The toast appears on every empty result, including after each page is appended.
			// Under index 0 the status word is empty, so the message has a blank where the status
			// would be.
			if (arrGD.size() == 0) {
				String sContent = "Bạn không có giao dịch %s trong danh sách.";
				sContent = String.format(sContent, sThongBao);
				Toast.makeText(getApplicationContext(), sContent,
						Toast.LENGTH_LONG).show();
			}
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Takes epoch milliseconds and formats them as day/month/year plus hour:minute in the device's
	 * default time zone.
	 */
	public String convertDateTime(long dateInMilliseconds) {
		return DateFormat.format("dd/MM/yyyy kk:mm", dateInMilliseconds)
				.toString();
	}

	/**
	 * Maps funcId to the row title. Any id not listed returns an empty string, which leaves the
	 * title blank.
	 */
	public String getNoiDung(int fundId) {
		String sND = "";
		switch (fundId) {
		case 1: {
			sND = "Chuyển tiền đến Ví";
			break;
		}
		case 403: {
			sND = "Chuyển tiền đến tài khoản";
			break;
		}
		case 406: {
			sND = "Chuyển tiền đến thẻ";
			break;
		}
		case 420: {
			sND = "Gửi tiết kiệm";
			break;
		}
		case 421: {
			sND = "Rút tiết kiệm";
			break;
		}
		case 400: {
			sND = "Xóa tài khoản thường dùng";
			break;
		}
		case 401: {
			sND = "Thay đổi tài khoản thường dùng";
			break;
		}
		case 410: {
			sND = "Mượn tiền";
			break;
		}
		case 414: {
			sND = "Thanh toán tiền điện thoại";
			break;
		}
		case 419: {
			sND = "Thanh toán tiền vé máy bay";
			break;
		}
		case 416: {
			sND = "Thanh toán tiền điện";
			break;
		}
		case 415: {
			sND = "Mua thẻ cào";
			break;
		}
		case 417: {
			sND = "Mua mã thẻ đtử";
			break;
		}
		case 418: {
			sND = "Nạp tiền đtử";
			break;
		}
		case 402: {
			sND = "Thay đổi hạn mức";
			break;
		}
		case 405: {
			sND = "Xác nhận đăng ký Ví doanh nghiệp";
			break;
		}
		case 430: {
			sND = "Lập lệnh theo lô";
			break;
		}
		default:
			break;
		}

		return sND;
	}

	/**************************************************************
	 * 
	 * adapter cho danh sách giao dịch
	 * 
	 **************************************************************/
	public class GiaoDichAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads arrGD live, so any change to it shows up only after notifyDataSetChanged.
			return (arrGD != null ? arrGD.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			return (arrGD != null ? arrGD.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are inflated only when none is recycled, and the holder is attached at
			// that moment. The interest and term fields are hidden once here and never filled
			// afterwards.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_tra_cuu_tiet_kiem, null);
				TraCuuHolder holder = new TraCuuHolder();
				holder.tvMaSo = (TextView) convertView
						.findViewById(R.id.item_tra_cuu_tiet_kiem_ma_so);
				holder.tvMaSo.setTextColor(0xFF000000);
				holder.tvSoTien = (TextView) convertView
						.findViewById(R.id.item_tra_cuu_tiet_kiem_dong1a);
				holder.tvHieuLuc = (TextView) convertView
						.findViewById(R.id.item_tra_cuu_tiet_kiem_dong1b);
				holder.tvLaiSuat = (TextView) convertView
						.findViewById(R.id.item_tra_cuu_tiet_kiem_dong2a);
				holder.tvLaiSuat.setVisibility(View.GONE);
				holder.tvKyHan = (TextView) convertView
						.findViewById(R.id.item_tra_cuu_tiet_kiem_dong2b);
				holder.tvKyHan.setVisibility(View.GONE);
				holder.tvNgayGui = (TextView) convertView
						.findViewById(R.id.item_tra_cuu_tiet_kiem_dong3a);
				holder.tvNgayDaoHan = (TextView) convertView
						.findViewById(R.id.item_tra_cuu_tiet_kiem_dong3b);
				convertView.setTag(holder);
			}

			// The background is set on every bind, not just at inflation, so a recycled view does
			// not carry the highlight to another row.
			if (position == nPositionSelection) {
				convertView.setBackgroundColor(0xffaba6ab);
			} else {
				convertView.setBackgroundColor(0xffffffff);
			}

			TraCuuHolder holder = (TraCuuHolder) convertView.getTag();
			GiaoDichChoDuyetItem item = (GiaoDichChoDuyetItem) getItem(position);
			holder.tvMaSo.setText(getNoiDung(item.funcId));
			holder.tvSoTien.setText(TienIch.fomatAmount("" + item.soTien)
					+ " đ");
			// Shows the approver's name when there is one, otherwise the creator's name.
			if (item.nameDuyet == null || item.nameDuyet.isEmpty()) {
				holder.tvNgayGui.setText(item.nameLap);
			} else {
				holder.tvNgayGui.setText(item.nameDuyet);
			}

			// The status picks both the label and the timestamp. Pending and expired rows show the
			// expiry time, cancelled rows show the cancel time, and any other status is treated as
			// approved and shows the approval time.
			if (item.trangThai == 1) {
				holder.tvHieuLuc.setText("Chờ duyệt");
				holder.tvNgayDaoHan.setText(convertDateTime(item.thoiGianHetHan));
			} else if (item.trangThai == 2) {
				holder.tvHieuLuc.setText("Đã hết hạn");
				holder.tvNgayDaoHan.setText(convertDateTime(item.thoiGianHetHan));
			} else if (item.trangThai == 3) {
				holder.tvHieuLuc.setText("Đã huỷ");
				holder.tvNgayDaoHan.setText(convertDateTime(item.thoiGianHuy));
			} else {
				holder.tvHieuLuc.setText("Đã duyệt");
				holder.tvNgayDaoHan.setText(convertDateTime(item.thoiGianDuyet));
			}

			return convertView;
		}
	}

	public static class TraCuuHolder {
		public TextView tvMaSo;
		public TextView tvSoTien;
		public TextView tvHieuLuc;
		public TextView tvLaiSuat;
		public TextView tvKyHan;
		public TextView tvNgayGui;
		public TextView tvNgayDaoHan;
	}

	/**
	 * offset is sent as the paging offset for the request. nPositionSelection is an index into
	 * arrGD, and -1 means no row is highlighted.
	 */
	private int offset = 0;
	private int nPositionSelection = -1;

	/**
	 * The Gson target for a server answer, where result carries the page of items. toString
	 * serialises the object back to JSON.
	 */
	public class GiaoDichChoDuyetOject {
		public int msgCode;
		public String msgContent;
		public ArrayList<GiaoDichChoDuyetItem> result;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}

	/**
	 * Gson fills these fields by matching JSON keys to the field names. Times are epoch
	 * milliseconds, as convertDateTime expects.
	 */
	public class GiaoDichChoDuyetItem {
		public String maGiaoDich;// Mã giao dịch
		public String userLap;// Người lập
		public String userDuyet;// Người duyệt
		public String lyDoDuyetThatBai;// Lý do duyệt thất bại
		public int trangThai;// Trạng thái. (1: Chờ duyệt; 2: Hết hạn; 3: Bị hủy; còn lại: Đã duyệt)
		public int funcId;// FuncId
		public String noiDungHienThi;// Nội dung hiển thị
		public String nameLap;// Tên của người lập (Hiển thị ra người lập lệnh)
		public String nameDuyet;// Tên của người duyệt
		public long thoiGianLap;// Thời gian tạo lệnh
		public long thoiGianDuyet;// Thời gian duyệt
		public long thoiGianHuy;// Thời gian hủy
		public long thoiGianHetHan;// Thời gian hết hạn
		public int soTien;// Số tiền
		public int fee;// Phí
		public String companyCode;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
}
