/*
 * Runs an Android screen with four tabs that list an account's transactions by date range. The
 * tabs are chosen by nIndexButton: 0 for the main list, 1 and 3 for lists fetched with request
 * types 0 and -1, and 2 for per-card lists. Each fetch method checks the range, advances its own
 * offset and total, and sends a request through the internet service class. Its callback appends
 * or replaces adapter data and rewrites the from/to labels from the first and last rows. Date
 * pickers, the search button and pull-to-refresh feed these methods millisecond ranges built from
 * [day, month, year] arrays. Row clicks open HTML detail dialogs that can mail or report an entry,
 * and an accepted SMS replaces the main list with parsed lines.
 */
package activity.transfer.inquiry;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivityFinancial;
import activity.transfer.TransferMoneyActivity;
import activity.transfer.inquiry.demo.SaoKeDemo;
import activity.transfer.inquiry.view.DialogDetailsInquiry;
import activity.transfer.inquiry.view.ViewDisplayAccountInformationHeader;
import activity.transfer.tangqua.GiaoDienTangQua;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;

import common.Common;
import common.VMLog;
import common.VVCommon;

import globals.Constants;
import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.SaoKeInput;
import globals.TienIch;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import vn.fenrerex.service.financialservice.ib.IbObject;
import vn.fenrerex.service.financialservice.ib.IbStatement;

import widget.AlertDialog;
import widget.TextViewAutoshrink;

/**
 * Extends BaseActivityFinancial, which declares the setContentView, initViews, handleMessErr and
 * handleSMSResponse hooks overridden here; the loading-screen, toast and keyboard helpers called
 * below are not defined in this class.
 */
public class AccountInquiry extends BaseActivityFinancial implements Constants.IFilterConstants {
	/**
	 * Prefix that handleSMSResponse expects at the start of a message it accepts, followed by " 1
	 * ".
	 */
	private static final String CU_PHAP_SMS = "vmb005";

	private String TAG = "AccountInquiry";
	
	/**
	 * Cleared by ListAdapter.notifyDataSetChanged on its first call; only that first call can copy
	 * the shown range into nDateFrom and nDateTo.
	 */
	private boolean isFirstRequest = true;
	/**
	 * Row total from the last tab 0 reply; zero means no search has completed yet, which makes
	 * tronDanhSachSaoKeDemo restart its offset at 0.
	 */
	private int nTotalTronDS;
	/**
	 * Start index of the last page requested for tab 0; the search button resets it to 0.
	 */
	private int nOffsetTronDS;
	// the range of the last load, which a pull for the next page keeps
	private long nFromTronDS, nToTronDS;
	/**
	 * Paging state for tab 1, kept separately from the other tabs so switching tabs does not
	 * disturb it.
	 */
	private int nTotalKhuyenMai;
	private int nOffsetKhuyenMai;
	private long nFromKhuyenMai, nToKhuyenMai;
	/**
	 * Each array is [day, month 1-12, year]; this pair serves tab 0, the The pair tab 2, the KM
	 * pair tab 1 and the TQ pair tab 3.
	 */
	private int nDateTo[];
	private int nDateFrom[];
	private int nDateToThe[];
	private int nDateFromThe[];
	private int nDateToKM[];
	private int nDateFromKM[];
	/**** quà tặng***/
	private int nDateToTQ[];
	private int nDateFromTQ[];
	/**
	 * Paging state for tab 3, used as in tab 1.
	 */
	private int nTotalTangQua;
	private int nOffsetTangQua;
	private long nFromTangQua, nToTangQua;
	/**
	 * Pages accumulated for tabs 3 and 1; each adapter gets a copy through setData after every
	 * append.
	 */
	private ArrayList<SaoKeTangQuaItemInfo> dataTangQua = new ArrayList<SaoKeTangQuaItemInfo>();
	private ArrayList<SaoKeTangQuaItemInfo> dataKhuyenMai = new ArrayList<SaoKeTangQuaItemInfo>();
	
	/**
	 * One button per tab, filled in initViews; setSelectedType loops over all four slots, so none
	 * may stay null.
	 */
	private Button[] filterByTypeButtons = new Button[4];

	/**
	 * Width-to-height ratio of the dialog image; onCreate scales it to the screen width.
	 */
	private final int WIDTH_IMG = 690;
	private final int HEIGHT_IMG = 200;
	private int HEIGHT_IMAGEVIEW;
	private int WIDTH_IMAGEVIEW;
	/**
	 * Index of the selected tab, from 0 to 3; most handlers branch on it to pick arrays, adapters
	 * and fetch methods.
	 */
	private int nIndexButton = 0;
	/**
	 * Set after a successful tab 1 or tab 3 reply, so filterByType does not fetch that tab again
	 * on its own.
	 */
	private boolean bKhuyenMai = false;
	private boolean bTangQua = false;
	private boolean bThe = false;
	private DecimalFormat df;
	private ViewDisplayAccountInformationHeader viewDisplayAccountInformationHeader;

	/**
	 * ================ BO PHAN SAO KE THE ========================
	 */
	ArrayList<ObjectKetQuaLayDsTheSaoKe> dsSaoKeThe;
	private Spinner spinChonThe;
	private ArrayAdapter<String> adapterChonThe;
	private SaoKeTheAdapter saoKeTheAdapter;
	/** ================ KET THUC BO PHAN SAO KE THE ======================== */

	private SaoKeQuaTangAdapter khuyenMaiAdapter;

	private ImageButton btnMail;
	private ListView listViewTransaction;
	private Button btnSearch;
	private TextViewAutoshrink btnFrom;
	private TextViewAutoshrink btnTo;
	private ImageButton btnGioiThieu;
	private String assetGioiThieu = "gioithieu/huong_dan_sao_ke";

	private TextView tvSoDu;
	private TextView tvKhuyenMai;
	private TextView tvTitle;
	private ImageLoader imageLoader;
	ArrayList<Transaction> data = new ArrayList<AccountInquiry.Transaction>();
	

	/**
	 * Backing list of the spinner adapter; it is cleared and refilled in place, so notifying
	 * adapterChonThe is enough to show new names.
	 */
	ArrayList<String> dsTenSaoKeThe = new ArrayList<>();

	private SaoKeQuaTangAdapter tangQuaAdapter;

	/**
	 * Writes the picked start day into the From array of the tab named by nIndexButton, storing
	 * the month 1-based, then shows it on btnFrom; an index outside 0..3 only updates the label.
	 */
	DatePickerDialog.OnDateSetListener onFromDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			VMLog.e(TAG, "onDateSet : dayOfMonth : " + dayOfMonth + " - monthOfYear : " + monthOfYear + " - year : " + year);
			String sFormat;
			if (nIndexButton == 0) {
				nDateFrom[0] = dayOfMonth;
				nDateFrom[1] = monthOfYear + 1;
				nDateFrom[2] = year;

			} else if (nIndexButton == 2) {
				nDateFromThe[0] = dayOfMonth;
				nDateFromThe[1] = monthOfYear + 1;
				nDateFromThe[2] = year;
			} else if (nIndexButton == 1) {
				nDateFromKM[0] = dayOfMonth;
				nDateFromKM[1] = monthOfYear + 1;
				nDateFromKM[2] = year;
			} else if (nIndexButton == 3) {
				nDateFromTQ[0] = dayOfMonth;
				nDateFromTQ[1] = monthOfYear + 1;
				nDateFromTQ[2] = year;
			}
			// Pads day and month to two digits: dayOfMonth 5 with monthOfYear 2 picks "0%s/0%s/%s"
			// and shows 05/03/ followed by the year.
			if (dayOfMonth < 10) {
				if (monthOfYear + 1 < 10) {
					sFormat = "0%s/0%s/%s";
				} else {
					sFormat = "0%s/%s/%s";
				}
			} else {
				if (monthOfYear + 1 < 10) {
					sFormat = "%s/0%s/%s";
				} else {
					sFormat = "%s/%s/%s";
				}
			}
			String sDate = String.format(sFormat, dayOfMonth, (monthOfYear + 1), year);
			btnFrom.setText(sDate);
		}
	};
	/**
	 * Raised when an SMS arrives and lowered 5000 ms after an accepted one is parsed.
	 */
	private boolean smsIncomming;
	/**
	 * Same as onFromDate but for the end of the range, writing the tab's To array and btnTo.
	 */
	DatePickerDialog.OnDateSetListener onToDate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			String sFormat;
			if (nIndexButton == 0) {
				nDateTo[0] = dayOfMonth;
				nDateTo[1] = monthOfYear + 1;
				nDateTo[2] = year;
			} else if (nIndexButton == 2) {
				nDateToThe[0] = dayOfMonth;
				nDateToThe[1] = monthOfYear + 1;
				nDateToThe[2] = year;
			} else if (nIndexButton == 1) {
				nDateToKM[0] = dayOfMonth;
				nDateToKM[1] = monthOfYear + 1;
				nDateToKM[2] = year;
			} else if (nIndexButton == 3) {
				nDateToTQ[0] = dayOfMonth;
				nDateToTQ[1] = monthOfYear + 1;
				nDateToTQ[2] = year;
			}
			if (dayOfMonth < 10) {
				if (monthOfYear + 1 < 10) {
					sFormat = "0%s/0%s/%s";
				} else {
					sFormat = "0%s/%s/%s";
				}
			} else {
				if (monthOfYear + 1 < 10) {
					sFormat = "%s/0%s/%s";
				} else {
					sFormat = "%s/%s/%s";
				}
			}
			String sDate = String.format(sFormat, dayOfMonth, (monthOfYear + 1), year);
			btnTo.setText(sDate);
		}
	};

	/**
	 * Opens a picker preset to the day shown on btnFrom, or to today when the label does not
	 * parse; the picked value returns through onFromDate.
	 */
	private void showFromDatePicker(View v) {
		String btnString = btnFrom.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");

		Date date1 = null;
		try {
			// The labels are written as dd/MM/yyyy; with the "yy" pattern, SimpleDateFormat reads
			// a year of more than two digits literally, so four-digit years parse as written.
			date1 = sdf.parse(btnString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar calendar = Calendar.getInstance();
		if (date1 != null) {
			calendar.setTime(date1);
		}

		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is already 0-based, as DatePickerDialog expects, so no adjustment is made
		// here.
		DatePickerDialog dialog = new DatePickerDialog(this, onFromDate, year, month, day);
		dialog.show();
	}

	/**
	 * Mirror of showFromDatePicker for btnTo, returning through onToDate.
	 */
	private void showToDatePicker(View v) {
		String btnString = btnTo.getText().toString();
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");

		Date date1 = null;
		try {
			date1 = sdf.parse(btnString);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar calendar = Calendar.getInstance();
		if (date1 != null) {
			calendar.setTime(date1);
		}

		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int month = calendar.get(Calendar.MONTH);
		int year = calendar.get(Calendar.YEAR);
		DatePickerDialog dialog = new DatePickerDialog(this, onToDate, year, month, day);
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ImageLoader.getInstance returns the library's shared loader, used here for the dialog
		// images.
		if (imageLoader == null)
			imageLoader = ImageLoader.getInstance();

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		int width = size.x;
		// Keeps the 690x200 ratio at full screen width: a 1080-pixel screen gives fTile 1080/690 ≈
		// 1.565 and a height of (int)(1.565 * 200) = 313.
		float fTile = (float) width / WIDTH_IMG;
		VMLog.e(TAG, "onCreate : fTile : " + fTile);
		WIDTH_IMAGEVIEW = width;
		HEIGHT_IMAGEVIEW = (int) (fTile * HEIGHT_IMG);
		// Plain-digit formatter with up to eight fraction digits; fomatAmount builds its own local
		// formatter with the same settings.
		df = new DecimalFormat("#");
		df.setMaximumFractionDigits(8);

		// months are kept 1-based, like the values set by the date pickers
		Calendar c = Calendar.getInstance();
		nDateTo = new int[] { c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR) };
		nDateFrom = new int[] { c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.YEAR) };

		nDateToKM = new int[] { c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.YEAR) };
		nDateFromKM = new int[] { c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.YEAR) };

		nDateToThe = new int[] { c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.YEAR) };
		nDateFromThe = new int[] { c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.YEAR) };

		nDateToTQ = new int[] { c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.YEAR) };
		nDateFromTQ = new int[] { c.get(Calendar.DATE), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.YEAR) };
		/**** lấy số dư tài khoản***/
		ketNoiLaySoDuTaiKhoan();

		// The tamnv_index_saoke extra picks the starting tab and defaults to 0 when the key is
		// absent.
		Bundle bund = getIntent().getExtras();
		if (bund != null) {
			nIndexButton = bund.getInt("tamnv_index_saoke", 0);
			VMLog.e(TAG, "onCreate : =====================> nIndexButton : " + nIndexButton);

			// filterByType fetches the tab's first page itself while the tab is not loaded yet.
			if (nIndexButton == 2) {
				// filterByTypeButtons[2] holds button2, whose branch sets nIndexButton to 1; with
				// extras and an index of 0 or 1, nothing is fetched here. This relies on initViews
				// having filled the button slots.
				filterByType(filterByTypeButtons[2]);;
			} else if (nIndexButton == 3) {
				filterByType(filterByTypeButtons[3]);
			}
		}
		else
		{
			// Without extras, tab 0 loads its first page with the range 0, 0, which passes the
			// from > to check.
			showLoadingScreen();
			tronDanhSachSaoKeDemo(0, 0);
		}
	}

	/**** lấy số dư tài khoản***/
	private void ketNoiLaySoDuTaiKhoan() {
		// Requests the balance only when an account id is known; the loading screen is posted to
		// the UI thread and hidden first in the callback, whatever the outcome.
		if (DataFinal.accountInfor != null && DataFinal.accountInfor.id != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showLoadingScreen();
				}
			});
			new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					hideLoadingScreen();

					if (DataFinal.accountInfor != null) {
						VMLog.e(TAG, "ketNoiLaySoDuTaiKhoan 2 : onComplete : DataFinal.accountInfor.promotionStatus " + DataFinal.accountInfor.promotionStatus);
					}

					boolean bLayThanhCong = true;
					if (isSusccess) {
						if (DataFinal.accountInfor != null) {
							VMLog.e(TAG, "ketNoiLaySoDuTaiKhoan 3 : onComplete : DataFinal.accountInfor.promotionStatus " + DataFinal.accountInfor.promotionStatus);
						}

						// The reply is read as TransferMoneyActivity.AmountResult from the
						// callback data's string form.
						TransferMoneyActivity.AmountResult result = new Gson().fromJson(data.toString(), TransferMoneyActivity.AmountResult.class);
						// msgCode 1 is the only success; any other code, or a failed call, sets
						// bLayThanhCong false and ends in the toast below.
						if (result.msgCode == 1) {
							DataFinal.accountInfor.amount = result.result.amount;
							DataFinal.accountInfor.promotionTotal = result.result.promotionTotal;
							if (DataFinal.accountInfor != null) {
								DataFinal.accountInfor.promotionStatus = result.result.promotionStatus;

								VMLog.e(TAG, "ketNoiLaySoDuTaiKhoan : onComplete : DataFinal.accountInfor.promotionStatus " + DataFinal.accountInfor.promotionStatus);
								// The balance is rounded to a whole number before grouping, so
								// 12345.6 shows as 12.346; the promotion total is formatted as
								// given.
								tvSoDu.setText("Số dư: " + fomatAmount(String.valueOf(Math.round(DataFinal.accountInfor.amount))) + " đ");
								tvKhuyenMai.setText("Khuyến mãi: " + fomatAmount(String.valueOf(DataFinal.accountInfor.promotionTotal)) + " đ");
							}
						} else {
							bLayThanhCong = false;
						}
					} else {
						bLayThanhCong = false;
					}

					// One toast covers both a failed call and a non-success msgCode.
					if (!bLayThanhCong)
					{
						Toast.makeText(AccountInquiry.this.getApplicationContext(), "Lấy thông tin số dư thất bại. Vui lòng thử lại.", Toast.LENGTH_SHORT).show();
					}
				}
			}).getCurrentAmount(this, DataFinal.accountInfor.id);
		}
	}

	/**
	 * 
	 * @param from
	 *            : tu ngay
	 * @param to
	 *            : den ngay
	 * @des: lấy thông tin sao kê dạng demo
	 */
	protected void tronDanhSachSaoKeDemo(final long from, final long to) {
		// Stops paging once the offset passes the last total: with total 45 and limit 20,
		// successive pulls request starts 0, 20, 40 and 60, and the next pull finds 60 > 45 and
		// only closes the refresh indicator.
		if (nOffsetTronDS > nTotalTronDS) {
			pullList.onRefreshComplete();
			return;
		}

		// An inverted range shows an alert and returns before any paging state or stored range
		// changes.
		if (from > to) {
			AlertDialog.alert(AccountInquiry.this, "Ngày bắt đầu phải nhỏ hơn hoặc bằng ngày kết thúc.", new AlertDialog.AlertDialogListener() {
				@Override
				public void onDismiss(boolean isOk) {
				}
			});
			return;
		}
		// Kept so the pull-to-refresh listener can ask for the next page of the same range.
		nFromTronDS = from;
		nToTronDS = to;
		showLoadingScreen();
		
		SaoKeInput input = new SaoKeInput();
		// Page size is 10 on a 3G connection and 20 otherwise; the offset advances by the same
		// step before the request is sent.
		if (Common.is3GConnection(this)) {
			input.limit = 10;
			nOffsetTronDS += 10;
		} else {
			input.limit = 20;
			nOffsetTronDS += 20;
		}
		
		/**** khi người ta tìm kiếm mới với thời gian thì tính lại offset***/
		if (nTotalTronDS == 0)
			nOffsetTronDS = 0;
		
		// start is the advanced offset, so after the first page each request asks for the rows
		// after those already appended to data.
		input.start = nOffsetTronDS;
		input.fromDate = from;// From date (milliseconds)
		input.toDate = to;// To Date (milliseconds)
		// The account id is sent as phone; DataFinal.accountInfor must be set before this method
		// runs.
		input.phone = DataFinal.accountInfor.id;
		VMLog.d(TAG, "tronDanhSachSaoKeDemo : input : " + input.toString());
		
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				pullList.onRefreshComplete();
				// Any exception in parsing or view updates is swallowed, leaving the list as it
				// was; the loading screen and refresh indicator are already closed above.
				try
				{
					if (isSusccess) {
						VMLog.e("AccountInquiry", "ket qua sao ke:" + data);
						MessResult messResult = new Gson().fromJson((String) data, MessResult.class);
						if (messResult != null) {
							if (messResult.msgCode == 1) {
								// messResult.result arrives as a generic parsed object, so it is
								// written back to JSON and read again as SaoKeDemo.
								SaoKeDemo saoKeDemo = new Gson().fromJson(new Gson().toJson(messResult.result), SaoKeDemo.class);
								VMLog.d(TAG, "total : " + saoKeDemo.total);
								// Proceeds whenever transactionList is present, including an empty
								// page; total is updated either way.
								if (saoKeDemo != null && saoKeDemo.transactionList != null && saoKeDemo.transactionList.size() >= 0) {
									nTotalTronDS = saoKeDemo.total;
									
									// set so du header
									viewDisplayAccountInformationHeader.setBalance(saoKeDemo.userbalance);
									try
									{
										// userbalance is a string; if it does not parse as a
										// double, the catch skips both assignments, promotionTotal
										// included.
										DataFinal.accountInfor.amount = Double.valueOf(saoKeDemo.userbalance);
										DataFinal.accountInfor.promotionTotal = saoKeDemo.promotionTotal;
									}
									catch (Exception e)
									{
										
									}
									
									ArrayList<Transaction> temp = new ArrayList<AccountInquiry.Transaction>();
									Transaction obj;
									for (int i = 0; i < saoKeDemo.transactionList.size(); i++) {
										obj = new Transaction();
										// A row gets a leading "-" only when its fromAcc equals
										// the account id; every other row, including one with a
										// null fromAcc, gets "+".
										if (saoKeDemo.transactionList.get(i).fromAcc != null && saoKeDemo.transactionList.get(i).fromAcc.equals(DataFinal.accountInfor.id)) {
											/**** Thong tin cho adapter: -5.000***/
											obj.amount = "-" + saoKeDemo.transactionList.get(i).fomatAmount();
										} else {
											/**** Thong tin cho adapter: +5.000***/
											obj.amount = "+" + saoKeDemo.transactionList.get(i).fomatAmount();
										}

										obj.date = saoKeDemo.transactionList.get(i).transTime;
										obj.desc = saoKeDemo.transactionList.get(i).transDesc;
										obj.from = saoKeDemo.transactionList.get(i).fromAcc;
										obj.to = saoKeDemo.transactionList.get(i).toAcc;
										obj.feeAmount = saoKeDemo.transactionList.get(i).feeAmount;
										obj.nameBenefit = saoKeDemo.transactionList.get(i).nameBenefit;
										obj.bankAcc = saoKeDemo.transactionList.get(i).bankAcc;
										obj.bankShortName = saoKeDemo.transactionList.get(i).bankShortName;
										obj.nameUsed = saoKeDemo.transactionList.get(i).nameUsed;
										obj.totalAmountToAcc = saoKeDemo.transactionList.get(i).totalAmountToAcc;
										obj.totalPromotion = saoKeDemo.transactionList.get(i).totalPromotion;
										obj.totalPromotionToAcc = saoKeDemo.transactionList.get(i).totalPromotionToAcc;
										obj.totalAmount = saoKeDemo.transactionList.get(i).totalAmount;
										obj.type = saoKeDemo.transactionList.get(i).type;
										obj.giftName = saoKeDemo.transactionList.get(i).giftName;
										obj.VMApp = saoKeDemo.transactionList.get(i).VMApp;
										// Turns each "<SP>" marker in the description into a
										// space.
										if (obj.desc != null && obj.desc.length() > 0)
											obj.desc = obj.desc.replace("<SP>", " ");
										temp.add(obj);
									}

									// Pages are appended, so the list grows across pulls until a
									// new search clears data.
									AccountInquiry.this.data.addAll(temp);
									// setDanhSach points the adapter at the current data list,
									// which handleSMSResponse may have replaced with a new one.
									if (adapter == null) {
										adapter = new ListAdapter(AccountInquiry.this, AccountInquiry.this.data);
									} else {
										adapter.setDanhSach(AccountInquiry.this.data);
									}
									// showOption(0) selects the full list and runs the overridden
									// notifyDataSetChanged, which rewrites the from/to labels from
									// the first and last rows.
									adapter.showOption(0, null, null);
									listViewTransaction.setAdapter(adapter);
									adapter.notifyDataSetChanged();
								}
							} else if (messResult.msgCode == 26) {
								showConfirmLoginAlertDialog(AccountInquiry.this, messResult.msgContent, "Đồng ý", "Đóng", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent it = new Intent(AccountInquiry.this, LoginMainActivity.class);
										startActivity(it);
									}
								});
							} else {
								Toast.makeText(AccountInquiry.this, messResult.msgContent, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
				catch (Exception e)
				{
				}
			}
		}).saoKe(this, input);
	}

	/**
	 * 
	 * @param from
	 *            : tu ngay
	 * @param to
	 *            : den ngay
	 * @des: lấy thông tin sao kê quà tặng
	 */
	protected void laySaoKeTangQua(final long from, final long to) {
		// Uses the same paging scheme as tronDanhSachSaoKeDemo with tab 3's own offset, total and
		// stored range.
		if (nOffsetTangQua > nTotalTangQua) {
			pullList.onRefreshComplete();
			return;
		}

		if (from > to) {
			hideKeyBoard();
			AlertDialog.alert(AccountInquiry.this, "Ngày bắt đầu phải nhỏ hơn hoặc bằng ngày kết thúc.", new AlertDialog.AlertDialogListener() {
				@Override
				public void onDismiss(boolean isOk) {
				}
			});
			return;
		}
		nFromTangQua = from;
		nToTangQua = to;

		// showLoadingScreen is posted to the UI thread here rather than called directly.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoadingScreen();
			}
		});

		// SaoKeGift's default limit of 100 is always overwritten below with 10 or 20.
		SaoKeGift input = new SaoKeGift();
		if (Common.is3GConnection(this)) {
			input.limit = 10;
			nOffsetTangQua += 10;
		} else {
			input.limit = 20;
			nOffsetTangQua += 20;
		}

		/**** khi người ta tìm kiếm mới với thời gian thì tính lại offset***/
		if (nTotalTangQua == 0)
			nOffsetTangQua = 0;

		input.start = nOffsetTangQua;
		input.fromDate = from;// From date (milliseconds)
		input.toDate = to;// To Date (milliseconds)
		input.phone = DataFinal.accountInfor.id;
		// This list is requested with type -1; laySaoKeKhuyenMai sends 0 in the same request
		// class.
		input.type = -1;
		VMLog.d(TAG, "laySaoKeTangQua : " + input.toString());
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				pullList.onRefreshComplete();
				if (isSusccess) {
					VMLog.e(TAG, "laySaoKeTangQua : onComplete : data : " + data.toString());
					try
					{
						// Unlike the tab 0 call, the body is read straight into SaoKeTangQua; a
						// missing result field throws and the outer catch swallows it.
						SaoKeTangQua saoKe = new Gson().fromJson(data.toString(), SaoKeTangQua.class);
						if (saoKe != null) {
							if (tangQuaAdapter == null) {
								tangQuaAdapter = new SaoKeQuaTangAdapter();
							}

							// total is taken from every parsed reply, so an empty page still
							// updates the bound used by the next pull.
							nTotalTangQua = saoKe.result.total;
							if (saoKe.result.transactionList != null && saoKe.result.transactionList.size() > 0) {
								// Element 0 is treated as the range end and the final element as
								// its start, so the labels and nDateToTQ/nDateFromTQ show this
								// page's span.
								SaoKeTangQuaItemInfo last = saoKe.result.transactionList.get(0);
								SaoKeTangQuaItemInfo first = saoKe.result.transactionList.get(saoKe.result.transactionList.size() - 1);

								btnTo.setText(convertDate(String.valueOf(last.transTime)));
								btnFrom.setText(convertDate(String.valueOf(first.transTime)));
								
								try{
									Date dateTO = new Date(last.transTime);
									Calendar calendarto = Calendar.getInstance();
									calendarto.setTime(dateTO);
									nDateToTQ[0] = calendarto.get(Calendar.DATE);
									nDateToTQ[1] = calendarto.get(Calendar.MONTH) + 1;
									nDateToTQ[2] = calendarto.get(Calendar.YEAR);
									
									Calendar calendarFrom = Calendar.getInstance();
									Date dateFrom = new Date(first.transTime);
									calendarFrom.setTime(dateFrom);
									nDateFromTQ[0] = calendarFrom.get(Calendar.DATE);
									nDateFromTQ[1] = calendarFrom.get(Calendar.MONTH)+1;
									nDateFromTQ[2] = calendarFrom.get(Calendar.YEAR);
									
									// Rows are appended only after the date arrays are set; an
									// exception there leaves this page out of dataTangQua.
									dataTangQua.addAll(saoKe.result.transactionList);
								}
								catch (Exception e) {
									e.printStackTrace();
								}
							}
							// setData copies dataTangQua into the adapter's own list, so it has to
							// be called again after each append.
							tangQuaAdapter.setData(dataTangQua);
							tangQuaAdapter.notifyDataSetChanged();
						}
					}
					catch (Exception e)
					{
					}

					// Marks tab 3 as loaded after any successful call, even when parsing threw, so
					// filterByType will not fetch it again by itself.
					bTangQua = true;
				}
			}
		}).saoKeTangQua(this, input);
	}

	/**
	 * 
	 * @param from
	 *            : tu ngay
	 * @param to
	 *            : den ngay
	 * @des: lấy thông tin sao kê quà đăng ký thuong
	 */
	private void laySaoKeKhuyenMai(final long from, final long to) {
		// Pages tab 1 the same way laySaoKeTangQua pages tab 3, using type 0 in the request.
		if (nOffsetKhuyenMai > nTotalKhuyenMai) {
			pullList.onRefreshComplete();
			return;
		}

		if (from > to) {
			hideKeyBoard();
			AlertDialog.alert(AccountInquiry.this, "Ngày bắt đầu phải nhỏ hơn hoặc bằng ngày kết thúc.", new AlertDialog.AlertDialogListener() {
				@Override
				public void onDismiss(boolean isOk) {
				}
			});
			return;
		}
		nFromKhuyenMai = from;
		nToKhuyenMai = to;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoadingScreen();
			}
		});

		SaoKeGift input = new SaoKeGift();
		if (Common.is3GConnection(this)) {
			input.limit = 10;
			nOffsetKhuyenMai += 10;
		} else {
			input.limit = 20;
			nOffsetKhuyenMai += 20;
		}

		/**** khi người ta tìm kiếm mới với thời gian thì tính lại offset***/
		if (nTotalKhuyenMai == 0)
			nOffsetKhuyenMai = 0;

		input.start = nOffsetKhuyenMai;
		input.fromDate = from;// From date (milliseconds)
		input.toDate = to;// To Date (milliseconds)
		input.phone = DataFinal.accountInfor.id;
		// type 0 selects this tab's entries; laySaoKeTangQua sends -1.
		input.type = 0;

		VMLog.d(TAG, "laySaoKeKhuyenMai : input : " + input.toString());
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				pullList.onRefreshComplete();
				if (isSusccess) {
					try
					{
						VMLog.e(TAG, "laySaoKeKhuyenMai onComplete : data : " + data.toString());
						SaoKeTangQua saoKe = new Gson().fromJson(data.toString(), SaoKeTangQua.class);
						if (saoKe != null) {
							if (khuyenMaiAdapter == null) {
								khuyenMaiAdapter = new SaoKeQuaTangAdapter();
							}

							// As in tab 3, total is refreshed from each parsed reply and bounds
							// the next pull.
							nTotalKhuyenMai = saoKe.result.total;
							VMLog.e(TAG, "onComplete : saoKe.result.transactionList : " + (saoKe.result.transactionList != null ? saoKe.result.transactionList.size() : 0));
							if (saoKe.result.transactionList != null && saoKe.result.transactionList.size() > 0) {
								SaoKeTangQuaItemInfo last = saoKe.result.transactionList.get(0);
								SaoKeTangQuaItemInfo first = saoKe.result.transactionList.get(saoKe.result.transactionList.size() - 1);

								btnTo.setText(convertDate(String.valueOf(last.transTime)));
								btnFrom.setText(convertDate(String.valueOf(first.transTime)));
								
								Date dateTO = new Date(last.transTime);
								Calendar calendarto = Calendar.getInstance();
								calendarto.setTime(dateTO);
								nDateToKM[0] = calendarto.get(Calendar.DATE);
								nDateToKM[1] = calendarto.get(Calendar.MONTH) + 1;
								nDateToKM[2] = calendarto.get(Calendar.YEAR);
								
								Calendar calendarFrom = Calendar.getInstance();
								Date dateFrom = new Date(first.transTime);
								calendarFrom.setTime(dateFrom);
								nDateFromKM[0] = calendarFrom.get(Calendar.DATE);
								nDateFromKM[1] = calendarFrom.get(Calendar.MONTH)+1;
								nDateFromKM[2] = calendarFrom.get(Calendar.YEAR);
								
								dataKhuyenMai.addAll(saoKe.result.transactionList);
							}

							VMLog.d(TAG, "dataKhuyenMai size : " + dataKhuyenMai.size());
							khuyenMaiAdapter.setData(dataKhuyenMai);
							khuyenMaiAdapter.notifyDataSetChanged();
							// Also refreshes the cached balance from this reply; promotionTotal is
							// replaced only when the new value is positive.
							DataFinal.accountInfor.amount = Double.valueOf(saoKe.result.userbalance);
							if (saoKe.result.promotionTotal > 0)
								DataFinal.accountInfor.promotionTotal = saoKe.result.promotionTotal;
						}
					}
					catch (Exception e)
					{
						
					}
					// Set even if parsing threw, as in laySaoKeTangQua.
					bKhuyenMai = true;
				}
			}
		}).saoKeKhuyenMai(this, input);
	}

	/** ====================== LAY DANH SACH SAO KE THE ======================= */
	public void layDanhSachTheSaoKe() {
		// Loads the cards listed for the account and fills the spinner names; choosing a card then
		// loads that card's entries.
		ObjectLayDanhSachTheSaoKe objectLayDanhSachTheSaoKe = new ObjectLayDanhSachTheSaoKe();
		objectLayDanhSachTheSaoKe.idVi = DataFinal.accountInfor.id;
		objectLayDanhSachTheSaoKe.session = DataFinal.accountInfor.secssion;
		VMLog.d(TAG, "layDanhSachTheSaoKe : input : " + objectLayDanhSachTheSaoKe.idVi);
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess && data != null) {
					MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
					ResutlKetQuaLayDSTheSK resutlKetQuaLaySKThe = new Gson().fromJson(data.toString(), ResutlKetQuaLayDSTheSK.class);
					VMLog.d(TAG, "layDanhSachTheSaoKe the: " + resutlKetQuaLaySKThe.toString());
					dsSaoKeThe = resutlKetQuaLaySKThe.result;

					dsTenSaoKeThe.clear();
					if (dsSaoKeThe != null && !dsSaoKeThe.isEmpty()) {
						for (int i = 0; i < dsSaoKeThe.size(); i++) {
							// Each spinner entry is the bank name plus the last four characters of
							// cardNumber.
							dsTenSaoKeThe.add(dsSaoKeThe.get(i).tenNganHang + " " + dsSaoKeThe.get(i).cardNumber.substring(dsSaoKeThe.get(i).cardNumber.length() - 4, dsSaoKeThe.get(i).cardNumber.length()));
						}
						// The adapter was built over dsTenSaoKeThe, so notifying it is enough to
						// show the refilled names.
						adapterChonThe.notifyDataSetChanged();
						VMLog.d(TAG, "layDanhSachTheSaoKe the2: " + dsSaoKeThe.toString());
					}
				}
			}
		}).layDanhSachTheSaoKe(this, objectLayDanhSachTheSaoKe);

		// The listener is attached right after the request is sent, before its reply; each
		// selection loads the chosen card's entries with range 0, 0.
		spinChonThe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				layDanhSachSaoKeThe(dsSaoKeThe.get(position), 0, 0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Loads all entries for one card in a single request and replaces the card adapter's rows; tab
	 * 2 has no paging, so pulls only close the indicator.
	 */
	public void layDanhSachSaoKeThe(ObjectKetQuaLayDsTheSaoKe theSaoKe, long from, long to) {
		// set data
		ObjectLayDanhSachSaoKeThe input = new ObjectLayDanhSachSaoKeThe();
		input.cardNumber = theSaoKe.cardNumber;
		input.from = from;
		input.to = to;
		input.idVi = DataFinal.accountInfor.id;
		// The card's type and the session are passed through from the card list and cached account
		// data.
		input.type = theSaoKe.type;
		input.session = DataFinal.accountInfor.secssion;
		input.tenCardHienThi = theSaoKe.cardNumber;

		VMLog.d(TAG, "layDanhSachSaoKeThe input: " + input.from + " - " + input.to);
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				pullList.onRefreshComplete();
				if (isSusccess && data != null) {
					ResultKqSaoKeThe resultKqSaoKeThe = new Gson().fromJson(data.toString(), ResultKqSaoKeThe.class);
					// This local list shadows the dsSaoKeThe field, so the spinner's card choices
					// are left unchanged.
					ArrayList<ObjectKetQuaSaoKeThe> dsSaoKeThe = resultKqSaoKeThe.result;
					if (saoKeTheAdapter == null) {
						saoKeTheAdapter = new SaoKeTheAdapter();
					}
					// The card adapter is attached to the list on every successful reply, and
					// created on the first one.
					listViewTransaction.setAdapter(saoKeTheAdapter);
					pullList.onRefreshComplete();
					if (dsSaoKeThe != null) {
						saoKeTheAdapter.setData(dsSaoKeThe);
						saoKeTheAdapter.notifyDataSetChanged();
						
						// As in the other tabs, element 0 sets the end label and nDateToThe, and
						// the last element sets the start.
						if(dsSaoKeThe.size() > 0) {
							ObjectKetQuaSaoKeThe last = dsSaoKeThe.get(0);
							ObjectKetQuaSaoKeThe first = dsSaoKeThe.get(dsSaoKeThe.size() - 1);

							btnTo.setText(convertDate(String.valueOf(last.time)));
							btnFrom.setText(convertDate(String.valueOf(first.time)));

							Date dateTO = new Date(last.time);
							Calendar calendarto = Calendar.getInstance();
							calendarto.setTime(dateTO);
							nDateToThe[0] = calendarto.get(Calendar.DATE);
							nDateToThe[1] = calendarto.get(Calendar.MONTH) + 1;
							nDateToThe[2] = calendarto.get(Calendar.YEAR);

							Calendar calendarFrom = Calendar.getInstance();
							Date dateFrom = new Date(first.time);
							calendarFrom.setTime(dateFrom);
							nDateFromThe[0] = calendarFrom.get(Calendar.DATE);
							nDateFromThe[1] = calendarFrom.get(Calendar.MONTH)+1;
							nDateFromThe[2] = calendarFrom.get(Calendar.YEAR);
						}
						
						VMLog.d(TAG, "layDanhSachSaoKeThe kq: " + dsSaoKeThe.toString());
					} else {
						// A null result list empties the adapter rather than keeping the previous
						// card's rows.
						saoKeTheAdapter.setData(new ArrayList<ObjectKetQuaSaoKeThe>());
						saoKeTheAdapter.notifyDataSetChanged();
					}
				}
			}
		}).layDanhSachSaoKeThe(this, input);
	}

	/**
	 * Returns an HTML label with the amount in bold: nType 0 gives the balance label and any other
	 * value the promotion label.
	 */
	private String taoChuoiHienThiSoDu(String sSoTien, int nType) {
		String sResule = "Số dư:<b> " + sSoTien + "</b> đ";
		if (nType != 0) {
			sResule = "KM:<b> " + sSoTien + "</b> đ";
		}
		return sResule;
	}

	@Override
	public void handleMessErr(Object data) {
		// Errors other than IbStatement are cast to IbObject and their msgCode shown as a toast;
		// the test compares exact class names, so a subclass of IbStatement is still cast.
		if (!data.getClass().getName().equals(IbStatement.class.getName())) {
			IbObject ibObject = (IbObject) data;
			showToastAlert(ibObject.msg.msgCode);
		}
	}

	@Override
	public void setContentView() {
		// Also resets the stored KEY_NOTIFICATION_FINANCIAL setting to 0 each time the layout is
		// set.
		setContentView(R.layout.account_inquiry);
		Common.putSetting("KEY_NOTIFICATION_FINANCIAL", 0, this);
	}

	/**
	 * Wraps the list view; its refresh callback loads the next page and every fetch callback
	 * closes its indicator.
	 */
	private PullToRefreshListView pullList;
	ListAdapter adapter;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void initViews() {
		// Finds the views and wires every listener; btnFrom, btnTo, pullList, tvSoDu and the
		// button slots set here are used by onCreate's fetches and by the service callbacks.
		VMLog.e(TAG, "initViews : =======================> START");
		ImageButton back = (ImageButton) findViewById(R.id.inquiry_actionbar_btnLeft);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		btnGioiThieu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(AccountInquiry.this, new DialogGioiThieu.DialogGioiThieuListener() {
					@Override
					public void clickOnWebViewListener(int position) {
					}
				}, assetGioiThieu);
				dialogGioiThieu.show();
			}
		});

		spinChonThe = (Spinner) findViewById(R.id.spin_chon_the_sao_ke);
		// The spinner adapter wraps dsTenSaoKeThe itself, not a copy.
		adapterChonThe = new ArrayAdapter<String>(AccountInquiry.this, android.R.layout.simple_spinner_item, dsTenSaoKeThe);
		adapterChonThe.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinChonThe.setAdapter(adapterChonThe);

		tvTitle = (TextView) findViewById(R.id.inquiry_actionbar_tv_title);
		tvTitle.setText("TK: " + DataFinal.accountInfor.id);
		tvTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		btnMail = (ImageButton) findViewById(R.id.inquiry_btn_mail);
		btnMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The EditText is built every time but added to the dialog only when no stored
				// address applies.
				final EditText input = new EditText(AccountInquiry.this);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = 20;
				lp.rightMargin = 20;
				input.setLayoutParams(lp);
				input.setHint("Email");

				android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(AccountInquiry.this);
				builder.setCancelable(false).setTitle("Thông báo").setMessage("Sao kê từ ngày " + btnFrom.getText() + " đến ngày " + btnTo.getText() + " sẽ được gửi về thư điện tử " + DataFinal.accountInfor.email);
				// With TienIch.bCaNhan true the email field counts, otherwise walletLoginEmail;
				// the message text always quotes email.
				if ((TienIch.bCaNhan && DataFinal.accountInfor != null && DataFinal.accountInfor.email != null && !DataFinal.accountInfor.email.isEmpty()) || (!TienIch.bCaNhan && DataFinal.accountInfor != null && DataFinal.accountInfor.walletLoginEmail != null && !DataFinal.accountInfor.walletLoginEmail.isEmpty())) {
				} else {
					VMLog.d(TAG, "email1 : " + input.getText());
					builder.setView(input);
				}

				// The positive button only logs the typed text; sending happens on the negative
				// button.
				builder.setPositiveButton("Hủy", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						VMLog.d(TAG, "email : " + input.getText());
					}
				}).setNegativeButton("Đồng ý", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Repeats the dialog's test so a stored address is used when one exists,
						// without validating it.
						if ((TienIch.bCaNhan && DataFinal.accountInfor != null && DataFinal.accountInfor.email != null && !DataFinal.accountInfor.email.isEmpty()) || (!TienIch.bCaNhan && DataFinal.accountInfor != null && DataFinal.accountInfor.walletLoginEmail != null && !DataFinal.accountInfor.walletLoginEmail.isEmpty())) {
							String sEmail = DataFinal.accountInfor.email;
							if (!TienIch.bCaNhan) {
								sEmail = DataFinal.accountInfor.walletLoginEmail;
							}

							sendAllInquiryMail(sEmail);
						} else {
							String sEmail = input.getText().toString().trim();
							// A typed address must be non-empty and pass VVCommon.isEmail;
							// otherwise a toast asks for it again and nothing is sent.
							if (sEmail.isEmpty() || !VVCommon.isEmail(sEmail)) {
								Toast.makeText(AccountInquiry.this, "Vui lòng kiểm tra lại địa chỉ email.", Toast.LENGTH_LONG).show();
							} else {
								sendAllInquiryMail(sEmail);
							}
						}
					}
				});

				android.app.AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		tvSoDu = (TextView) findViewById(R.id.account_inquiry_tv_amount);
		tvKhuyenMai = (TextView) findViewById(R.id.account_inquiry_tv_promotion);

		RelativeLayout account_inquiry_panel_header = (RelativeLayout) findViewById(R.id.account_inquiry_panel_header);

		btnFrom = (TextViewAutoshrink) findViewById(R.id.view_display_date_time_search_date_from);
		btnTo = (TextViewAutoshrink) findViewById(R.id.view_display_date_time_search_date_to);
		btnSearch = (Button) findViewById(R.id.view_display_date_time_search_btn_search);

		// The header view showing the balance is created here and placed in the layout's header
		// panel; tab 0 replies and SMS results call setBalance on it.
		viewDisplayAccountInformationHeader = new ViewDisplayAccountInformationHeader(this);
		account_inquiry_panel_header.addView(viewDisplayAccountInformationHeader);

		btnFrom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFromDatePicker(v);
			}
		});
		btnTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showToDatePicker(v);
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a millisecond range from the selected tab's date arrays: the start day at
				// 00:00 and the end day at 23:59.
				Calendar c = Calendar.getInstance();
				int ngayDi = 0;
				int thangDi = 0;
				int namDi = 0;

				int ngayDen = 0;
				int thangDen = 0;
				int namDen = 0;

				if (nIndexButton == 0) {
					ngayDi = nDateFrom[0];
					// Arrays store months 1-based; subtracting 1 gives Calendar's 0-based MONTH,
					// so a stored 3 becomes 2.
					thangDi = nDateFrom[1] - 1;
					namDi = nDateFrom[2];

					ngayDen = nDateTo[0];
					thangDen = nDateTo[1] - 1;
					namDen = nDateTo[2];
				} else if (nIndexButton == 2) {
					ngayDi = nDateFromThe[0];
					thangDi = nDateFromThe[1] - 1;
					namDi = nDateFromThe[2];

					ngayDen = nDateToThe[0];
					thangDen = nDateToThe[1] - 1;
					namDen = nDateToThe[2];
				} else if (nIndexButton == 1) {
					ngayDi = nDateFromKM[0];
					thangDi = nDateFromKM[1] - 1;
					namDi = nDateFromKM[2];

					ngayDen = nDateToKM[0];
					thangDen = nDateToKM[1] - 1;
					namDen = nDateToKM[2];
				} else if (nIndexButton == 3) {
					ngayDi = nDateFromTQ[0];
					thangDi = nDateFromTQ[1] - 1;
					namDi = nDateFromTQ[2];

					ngayDen = nDateToTQ[0];
					thangDen = nDateToTQ[1] - 1;
					namDen = nDateToTQ[2];	
					
					VMLog.e(TAG, "onClick : date from: " + ngayDi + " - " + thangDi + " - " + namDi);
					VMLog.e(TAG, "onClick : date to: "+ ngayDen + " - " + thangDen + " - " + namDen); 
				}

				// Only hour and minute are set; seconds and milliseconds keep the values
				// Calendar.getInstance took from the clock.
				c.set(Calendar.YEAR, namDi);
				c.set(Calendar.MONTH, thangDi);
				c.set(Calendar.DAY_OF_MONTH, ngayDi);
				c.set(Calendar.HOUR_OF_DAY, 0);
				c.set(Calendar.MINUTE, 0);

				VMLog.e(TAG, "onClick : di : " + c.toString());
				long from = c.getTimeInMillis();
				c.set(Calendar.YEAR, namDen);
				c.set(Calendar.MONTH, thangDen);
				c.set(Calendar.DAY_OF_MONTH, ngayDen);
				c.set(Calendar.HOUR_OF_DAY, 23);
				c.set(Calendar.MINUTE, 59);

				VMLog.e(TAG, "onClick : den : " + c.toString());
				long to = c.getTimeInMillis();

				if (nIndexButton == 0) {
					/**** tìm kiếm mới với thời gian: bắt đầu lại từ trang đầu***/
					nOffsetTronDS = 0;
					nTotalTronDS = 0;
					data.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
					tronDanhSachSaoKeDemo(from, to);
				} else if (nIndexButton == 2) {
					// Tab 2 searches only when the card list has loaded and the spinner has a
					// selection; otherwise the click does nothing.
					if (dsSaoKeThe != null && spinChonThe.getSelectedItemPosition() >= 0)
						layDanhSachSaoKeThe(dsSaoKeThe.get(spinChonThe.getSelectedItemPosition()), from, to);
				} else if (nIndexButton == 1) {
					// Tabs 1 and 3 clear their offset, total and accumulated list before fetching,
					// so the first page starts at 0.
					nOffsetKhuyenMai = 0;
					nTotalKhuyenMai = 0;
					dataKhuyenMai.clear();
					laySaoKeKhuyenMai(from, to);
				} else if (nIndexButton == 3) {
					nOffsetTangQua = 0;
					nTotalTangQua = 0;
					dataTangQua.clear();
					laySaoKeTangQua(from, to);
				}
			}
		});
		pullList = (PullToRefreshListView) findViewById(R.id.sao_ke_listview);
		// Refresh is triggered by pulling past the end of the list and is used to load the next
		// page.
		pullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		listViewTransaction = pullList.getRefreshableView();

		// Reuses the range stored by the current tab's last load.
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (nIndexButton == 0)
					tronDanhSachSaoKeDemo(nFromTronDS, nToTronDS);
				else if (nIndexButton == 1) {
					laySaoKeKhuyenMai(nFromKhuyenMai, nToKhuyenMai);
				} else if (nIndexButton == 2) {
					pullList.onRefreshComplete();
				} else if (nIndexButton == 3) {
					laySaoKeTangQua(nFromTangQua, nToTangQua);
				}
			}
		});

		// Slots do not follow button order: slot 1 holds button3, whose branch sets index 2, and
		// slot 2 holds button2, whose branch sets index 1.
		filterByTypeButtons[0] = (Button) findViewById(R.id.button1);
		filterByTypeButtons[1] = (Button) findViewById(R.id.button3);
		filterByTypeButtons[2] = (Button) findViewById(R.id.button2);
		filterByTypeButtons[3] = (Button) findViewById(R.id.button4);
		// Highlights button1 as the starting tab; onCreate may switch it afterwards.
		setSelectedType(R.id.button1);

		listViewTransaction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The list's row positions run one ahead of the adapter indices, so one is
				// subtracted before any lookup.
				position = position - 1;
				VMLog.d(TAG, "nIndexButton clcik : " + nIndexButton);
				if (nIndexButton == 0) {
					if (adapter != null) {
						Log.e("VV", "Select item " + position);
						// ListAdapter.getItem returns null, so the row is read from its items list
						// directly.
						Transaction item = adapter.items.get(position);
						if (item != null) {
							AccountInquiry.this.onSelectTransaction(item);
						}
					}
				} else if (nIndexButton == 3) {
					VMLog.e(TAG, "onItemClick : nIndexButton : " + nIndexButton);
					if (tangQuaAdapter != null) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								showLoadingScreen();
							}
						});
						// For tab 3, a detail request keyed by the item's idIcon fetches the
						// layout that showDialogTangQua draws.
						final SaoKeTangQuaItemInfo info = (SaoKeTangQuaItemInfo) tangQuaAdapter.getItem(position);
						VMLog.e(TAG, "onItemClick : info : " + info.toString());
						new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
							@Override
							public void onComplete(Object data, boolean isSusccess) {
								hideLoadingScreen();
								if (isSusccess) {
									try{
										SaoKeTangQuaResult result = new Gson().fromJson(data.toString(), SaoKeTangQuaResult.class);
										GiaoDienTangQua.TangQuaItem item = result.result;
										// The returned layout's texts are replaced by the list
										// item's description, amount and giftName, keeping only
										// its styling and image.
										item.name.content = info.transDesc;
										item.amount.content = info.amount;
										item.message.content = info.giftName;
										// Passing timeNhan 0 makes showDialogTangQua print
										// transTime whenever it is positive.
										showDialogTangQua(result, info.fromAcc, info.transTime, 0);
									}
									catch (Exception ex) {
									}
								}
							}
						}).layChiTietAnhQuaTang(AccountInquiry.this, String.valueOf(info.idIcon));
					}
				} else if (nIndexButton == 1) {
					if (khuyenMaiAdapter != null) {
						// Tab 1 items open the text detail dialog with no further request.
						SaoKeTangQuaItemInfo info = (SaoKeTangQuaItemInfo) khuyenMaiAdapter.getItem(position);
						VMLog.e(TAG, "onItemClick : info : " + info.toString());
						AccountInquiry.this.showDialogKhuyenMaiDangThuong(info);
					}
				} else if (nIndexButton == 2) {
					ObjectKetQuaSaoKeThe info = (ObjectKetQuaSaoKeThe) saoKeTheAdapter.getItem(position);
					VMLog.e(TAG, "onItemClick : info : " + info.toString());
					showDialogSaoKeThe(info);
				}
			}
		});
		// Created up front so the tab 0 callback re-points this adapter instead of creating a new
		// one.
		adapter = new ListAdapter(this, data);
	}

	/**
	 * Mails the whole range to the given address; only nIndexButton 0 fills the dates, and only
	 * filterByType's tab 0 branch makes the mail button visible.
	 */
	private void sendAllInquiryMail(String email) {
		Calendar c = Calendar.getInstance();
		int ngayDi = 0;
		int thangDi = 0;
		int namDi = 0;

		int ngayDen = 0;
		int thangDen = 0;
		int namDen = 0;

		if (nIndexButton == 0) {
			ngayDi = nDateFrom[0];
			thangDi = nDateFrom[1] - 1;
			namDi = nDateFrom[2];

			ngayDen = nDateTo[0];
			thangDen = nDateTo[1] - 1;
			namDen = nDateTo[2];
		}

		c.set(Calendar.YEAR, namDi);
		c.set(Calendar.MONTH, thangDi);
		c.set(Calendar.DAY_OF_MONTH, ngayDi);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);

		VMLog.e(TAG, "sendAllInquiryMail : di : " + c.toString());

		long from = c.getTimeInMillis();

		c.set(Calendar.YEAR, namDen);
		c.set(Calendar.MONTH, thangDen);
		c.set(Calendar.DAY_OF_MONTH, ngayDen);
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);

		VMLog.e(TAG, "sendAllInquiryMail : den : " + c.toString());

		long to = c.getTimeInMillis();

		// phone carries the account id; VMApp keeps its default of 6.
		ObjectSendAllMail input = new ObjectSendAllMail();
		input.phone = DataFinal.accountInfor.id;
		input.email = email;
		input.fromDate = from;;
		input.toDate = to;
		
		showLoadingScreen();
		new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				if (isSusccess) {
					MessResult result = new Gson().fromJson(data.toString(), MessResult.class);
					// msgCode 1 shows a success toast and any other code shows msgContent; a
					// failed call shows nothing.
					if (result.msgCode == 1) {
						Toast.makeText(getApplicationContext(), "Gửi sao kê đến thư điện tử thành công", Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getApplicationContext(), result.msgContent, Toast.LENGTH_LONG).show();
					}
				}
			}
		}).guiToanBoSaoKe(this, input);
		
		
	}

	/**
	 * 
	 * @param result
	 *            : item tang qua
	 * @param nguoiNhan
	 *            : nguoi tang
	 * @param time
	 *            : thoi diem tang
	 */
	private void showDialogTangQua(final SaoKeTangQuaResult result, String nguoiNhan, long time, long timeNhan) {
		// Shows a full-screen translucent dialog with the entry's image and three styled texts
		// from result.result.
		final Dialog dialogGet = new Dialog(this, android.R.style.Theme_Translucent);
		dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogGet.setContentView(getLayoutInflater().inflate(R.layout.layout_sao_ke_qua_tang, null));

		RelativeLayout rlMain = (RelativeLayout) dialogGet.findViewById(R.id.layout_sao_ke_qua_tang_main);
		// Any touch on the main layout dismisses the dialog; returning false lets the touch reach
		// other handlers.
		rlMain.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dialogGet.dismiss();
				return false;
			}
		});
		GiaoDienTangQua.TangQuaItem item = result.result;
		VMLog.e(TAG, "showDialogTangQua : item.image : " + item.image);
		ImageButton btnClose = (ImageButton) dialogGet.findViewById(R.id.sao_ke_tang_qua_btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogGet.dismiss();
			}
		});

		ImageView imgView = (ImageView) dialogGet.findViewById(R.id.sao_ke_tang_qua_img);
		TextView tvAmount = (TextView) dialogGet.findViewById(R.id.sao_ke_tang_qua_tv_amount);
		TextView tvName = (TextView) dialogGet.findViewById(R.id.sao_ke_tang_qua_tv_name);
		TextView tvMessage = (TextView) dialogGet.findViewById(R.id.sao_ke_tang_qua_tv_message);
		TextView tvUser = (TextView) dialogGet.findViewById(R.id.sao_ke_tang_qua_tv_user);
		TextView tvTime = (TextView) dialogGet.findViewById(R.id.sao_ke_tang_qua_tv_time);
		TextView tvTimeNhan = (TextView) dialogGet.findViewById(R.id.sao_ke_tang_qua_tv_time_nhan);

		// On tab 3 a positive time later than timeNhan is printed, otherwise a fixed text; a
		// positive timeNhan adds a second visible line. Other tabs always print time.
		if (nIndexButton == 3) {
			if (time != 0 && time > timeNhan) {
				tvTime.setText(Html.fromHtml("<b>Thời gian tặng:</b> " + convertDateTime(String.valueOf(time))));
			} else {
				tvTime.setText(Html.fromHtml("<b>Thời gian tặng:</b> " + "Tặng ngay"));
			}
			if (timeNhan > 0) {
				tvTimeNhan.setText(Html.fromHtml("<b>Thời điểm:</b> " + convertDateTime(String.valueOf(timeNhan))));
				tvTimeNhan.setVisibility(View.VISIBLE);
			}
		} else {
			tvTime.setText(Html.fromHtml("<b>Thời điểm:</b> " + convertDateTime(String.valueOf(time))));
		}

		VMLog.e(TAG, "showDialogTangQua : width : " + WIDTH_IMAGEVIEW + " - height : " + HEIGHT_IMAGEVIEW);

		String sTemp = "<b>Ví nhận:</b> ";
		// The user label changes only when nIndexButton is 2.
		if (nIndexButton == 2) {
			sTemp = "<b>Ví tặng:</b> ";
		}

		tvUser.setText(Html.fromHtml(sTemp + nguoiNhan));

		// The image box takes the width and height computed in onCreate.
		ViewGroup.LayoutParams paramsImg = imgView.getLayoutParams();
		paramsImg.width = WIDTH_IMAGEVIEW;
		paramsImg.height = HEIGHT_IMAGEVIEW;
		imgView.setLayoutParams(paramsImg);
		// The same drawable is shown when the image URL is empty and when its load fails.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.tangqua_camon).showImageOnFail(R.drawable.tangqua_camon).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
		try {
			String url = "https://images.example/services/media/getImage?id=%s";
			// item.image replaces %s in the URL template; an exception from the loader is
			// swallowed and leaves the view as it was.
			url = String.format(url, item.image);
			imageLoader.displayImage(url, imgView, options);
		} catch (Exception e) {
		}

		GiaoDienTangQua.TangQuaContent name = item.name;
		boolean bBenTrai = false;
		// A css string containing text-align: right, with or without the space, right-aligns this
		// text and anything else left-aligns it; bBenTrai is reset before each of the three texts.
		if (name.css.contains("text-align: right;") || name.css.contains("text-align:right;"))
			bBenTrai = true;
		// color and content come from the reply layout and are placed in the font markup as they
		// are.
		String sName = "<font color=\"" + name.color + "\">" + name.content.trim() + "</font>";
		tvName.setText(Html.fromHtml(sName));
		tvName.setTextSize(name.size);
		if (!bBenTrai)
			tvName.setGravity(Gravity.LEFT);
		else
			tvName.setGravity(Gravity.RIGHT);

		GiaoDienTangQua.TangQuaContent amount = item.amount;
		bBenTrai = false;
		if (amount.css.contains("text-align: right;") || amount.css.contains("text-align:right;"))
			bBenTrai = true;

		// The amount is grouped by fomatAmount before the colour is applied.
		String sAmount = "<font color=\"" + amount.color + "\">" + fomatAmount(amount.content.trim()) + "</font>";
		tvAmount.setText(Html.fromHtml(sAmount));
		tvAmount.setTextSize(amount.size);
		if (!bBenTrai)
			tvAmount.setGravity(Gravity.LEFT);
		else
			tvAmount.setGravity(Gravity.RIGHT);

		GiaoDienTangQua.TangQuaContent message = item.message;
		bBenTrai = false;
		if (message.css.contains("text-align: right;") || message.css.contains("text-align:right;"))
			bBenTrai = true;

		String sMessage = "<font color=\"" + message.color + "\">" + message.content.trim() + "</font>";
		tvMessage.setText(Html.fromHtml(sMessage));
		tvMessage.setTextSize(message.size);
		if (!bBenTrai)
			tvMessage.setGravity(Gravity.LEFT);
		else
			tvMessage.setGravity(Gravity.RIGHT);

		dialogGet.show();
	}

	/**
	 * Shows the same dialog layout for a list entry with a fixed image, colours and sizes, all
	 * right-aligned, plus a visible promotion-balance line.
	 */
	private void showDialogKhuyenMai(SaoKeTangQuaItemInfo info) {
		final Dialog dialogGet = new Dialog(this, android.R.style.Theme_Translucent);
		dialogGet.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogGet.setContentView(getLayoutInflater().inflate(R.layout.layout_sao_ke_qua_tang, null));

		ImageButton btnClose = (ImageButton) dialogGet.findViewById(R.id.sao_ke_tang_qua_btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogGet.dismiss();
			}
		});

		ImageView imgView = (ImageView) dialogGet.findViewById(R.id.sao_ke_tang_qua_img);
		TextView tvAmount = (TextView) dialogGet.findViewById(R.id.sao_ke_tang_qua_tv_amount);
		TextView tvName = (TextView) dialogGet.findViewById(R.id.sao_ke_tang_qua_tv_name);
		TextView tvMessage = (TextView) dialogGet.findViewById(R.id.sao_ke_tang_qua_tv_message);
		TextView tvUser = (TextView) dialogGet.findViewById(R.id.sao_ke_tang_qua_tv_user);
		TextView tvTime = (TextView) dialogGet.findViewById(R.id.sao_ke_tang_qua_tv_time);
		TextView tvKM = (TextView) dialogGet.findViewById(R.id.sao_ke_tang_qua_tv_km);
		tvKM.setVisibility(View.VISIBLE);

		// If the trimmed fromAcc equals the account id, ignoring case, totalPromotion is shown,
		// otherwise totalPromotionToAcc.
		if (info.fromAcc.trim().equalsIgnoreCase(DataFinal.accountInfor.id)) {
			tvKM.setText(Html.fromHtml("<b>Số dư KM:</b> " + fomatAmount(String.valueOf(info.totalPromotion))));
		} else {
			tvKM.setText(Html.fromHtml("<b>Số dư KM:</b> " + fomatAmount(String.valueOf(info.totalPromotionToAcc))));
		}

		tvTime.setText(Html.fromHtml("<b>Thời điểm:</b> " + convertDateTime(String.valueOf(info.transTime))));
		tvUser.setText(Html.fromHtml("<b>Ví tặng: </b>" + info.fromAcc));

		ViewGroup.LayoutParams paramsImg = imgView.getLayoutParams();
		paramsImg.width = WIDTH_IMAGEVIEW;
		paramsImg.height = HEIGHT_IMAGEVIEW;
		imgView.setLayoutParams(paramsImg);
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.tangqua_camon).showImageOnFail(R.drawable.tangqua_camon).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
		try {
			String url = "https://images.example/services/media/getImage?id=09000000001425703551802.jpg";
			imageLoader.displayImage(url, imgView, options);
		} catch (Exception e) {
		}

		String sName = "<font color=\"#bd0010\">" + info.transDesc.trim() + "</font>";
		tvName.setText(Html.fromHtml(sName));
		tvName.setTextSize(20);
		tvName.setGravity(Gravity.RIGHT);

		String sAmount = "<font color=\"#bd0010\">" + fomatAmount(info.amount) + "</font>";
		tvAmount.setText(Html.fromHtml(sAmount));
		tvAmount.setTextSize(18);
		tvAmount.setGravity(Gravity.RIGHT);

		String sMessage = "<font color=\"#545454\">" + info.giftName.trim() + "</font>";
		tvMessage.setText(Html.fromHtml(sMessage));
		tvMessage.setTextSize(12);
		tvMessage.setGravity(Gravity.RIGHT);

		dialogGet.show();
	}

	/**
	 * Dialog thong tin sao ke THE
	 * 
	 * @param info
	 */
	public void showDialogSaoKeThe(ObjectKetQuaSaoKeThe info) {
		// Builds an HTML summary of one card entry and opens it in DialogDetailsInquiry, whose
		// listener can mail that summary or send it as a complaint to a fixed support address.
		DialogDetailsInquiry dialogDetailsInquiry = new DialogDetailsInquiry(this);

		String sContent = "<b>" + getString(R.string.from) + ": </b>";
		sContent += info.from + "<br/>";
		sContent += "<b>" + getString(R.string.to) + ": </b>";
		sContent += info.to + "<br/>";
		sContent += "<b>" + getString(R.string.so_tien_giao_dich) + ": </b>" + fomatAmount(String.valueOf(info.amount)) + " đ" + "<br/>";
		sContent += "<b>" + getString(R.string.inquiry_detail_content) + " </b>" + info.noiDung + "<br/>";

		sContent += "<b>Thời điểm: </b>" + convertDateTime(String.valueOf(info.time)) + "<br/>";

		dialogDetailsInquiry.show(convertDateTime(String.valueOf(info.time)), sContent);
		dialogDetailsInquiry.setListener(new DialogDetailsInquiry.DialogDetailsInquiry_Listener() {
			@Override
			public void suKienChonGuiMail(String sContent, final String mailSendTo) {
				// The sContent used here is the text the dialog passes back, which shadows the
				// summary built above.
				DialogDetailsInquiry.SendMailSaoKe sendMail = new DialogDetailsInquiry.SendMailSaoKe();
				sendMail.sendTo = mailSendTo.trim();
				sendMail.noiDung = sContent;
				sendMail.tieuDe = "Sao kê giao dịch";
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						// A successful mail request is only logged; the user sees no message for
						// it.
						hideLoadingScreen();
						if (isSusccess) {
							VMLog.e(TAG, "onClick : data : " + data.toString());
						}
					}
				}).sendMailChiTietGiaoDich(AccountInquiry.this, sendMail);
			}

			@Override
			public void suKienChonGuiKhieuNai(String sContent) {
				DialogDetailsInquiry.SendMailSaoKe sendMail = new DialogDetailsInquiry.SendMailSaoKe();
				sendMail.sendTo = "support@mail.example";
				sendMail.noiDung = sContent;
				sendMail.tieuDe = "Khiếu nại giao dịch";

				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							// alertSuccess leaves this screen once the alert is dismissed.
							alertSuccess("Gửi khiếu nại thành công");
						}
					}
				}).sendMailChiTietGiaoDich(AccountInquiry.this, sendMail);
			}
		});

	}

	private void showDialogKhuyenMaiDangThuong(SaoKeTangQuaItemInfo info) {
		// Builds the HTML detail for a tab 1 entry; unlike the card dialog, no mail or complaint
		// listener is set.
		DialogDetailsInquiry dialogDetailsInquiry = new DialogDetailsInquiry(this);

		String sContent = "<b>" + getString(R.string.from) + ": </b>";
		sContent += info.fromAcc + "<br/>";
		sContent += "<b>" + getString(R.string.to) + ": </b>";
		sContent += info.toAcc + "<br/>";
		sContent += "<b>" + getString(R.string.so_tien_giao_dich) + ": </b>" + fomatAmount(String.valueOf(info.amount)) + "<br/>";
		if (info.feeAmount > 0) {
			sContent += "<b>" + getString(R.string.phi_chuyen_tien) + ": </b><font color=\"#2424ED\">" + fomatAmount(String.valueOf(info.feeAmount)) + "</font><br/>";
		}

		try {
			// Types 3 and 4 append giftName to the description; the catch branch runs only if
			// building this string throws.
			if (info.type == 3 || info.type == 4) {
				sContent += "<b>" + getString(R.string.inquiry_detail_content) + " </b>" + info.transDesc + " : " + info.giftName + "<br/>";
			}
			else {
				sContent += "<b>" + getString(R.string.inquiry_detail_content) + " </b>" + info.transDesc + "<br/>";
			}
		} catch (Exception e) {
			if (info.type == 3 || info.type == 4) {
				if (info.giftName != null && info.giftName.length() > 0)
					sContent += "<b>" + getString(R.string.inquiry_detail_content) + " </b>" + info.transDesc + " : " + info.giftName + "<br/>";
				else
					sContent += "<b>" + getString(R.string.inquiry_detail_content) + " </b>" + info.transDesc + "<br/>";
			}
			else {
				sContent += "<b>" + getString(R.string.inquiry_detail_content) + " </b>" + info.transDesc + "<br/>";
			}
		}

		// Entries sent by this account use their own time label and always show totalPromotion;
		// received entries prefer totalPromotionToAcc when it is positive.
		if (info.fromAcc.trim().equalsIgnoreCase(DataFinal.accountInfor.id)) {
			sContent += "<b>Thời điểm tặng: </b>" + convertDateTime(String.valueOf(info.transTime)) + "<br/>";
			// VMApp codes 1 to 8 each add one fixed label line; any other value adds none.
			if (info.VMApp == 1) {
				sContent += "<b>Ứng dụng:</b> Ví Adr" + "<br/>";
			} else if (info.VMApp == 2) {
				sContent += "<b>Ứng dụng:</b> Ví iOS" + "<br/>";
			} else if (info.VMApp == 3) {
				sContent += "<b>Ứng dụng:</b> Ví WP" + "<br/>";
			} else if (info.VMApp == 4) {
				sContent += "<b>Ứng dụng:</b> VĐT" + "<br/>";
			} else if (info.VMApp == 5) {
				sContent += "<b>Ứng dụng:</b> CTT" + "<br/>";
			} else if (info.VMApp == 6) {
				sContent += "<b>Ứng dụng:</b> VM Adr" + "<br/>";
			} else if (info.VMApp == 7) {
				sContent += "<b>Ứng dụng:</b> VM iOS" + "<br/>";
			} else if (info.VMApp == 8) {
				sContent += "<b>Ứng dụng:</b> VM WP" + "<br/>";
			}
			sContent += "<b>Số dư KM:</b> " + fomatAmount(String.valueOf(info.totalPromotion)) + "<br/>";
		} else {
			sContent += "<b>Thời điểm: </b>" + convertDateTime(String.valueOf(info.transTime)) + "<br/>";
			if (info.VMApp == 1) {
				sContent += "<b>Ứng dụng:</b> Ví Adr" + "<br/>";
			} else if (info.VMApp == 2) {
				sContent += "<b>Ứng dụng:</b> Ví iOS" + "<br/>";
			} else if (info.VMApp == 3) {
				sContent += "<b>Ứng dụng:</b> Ví WP" + "<br/>";
			} else if (info.VMApp == 4) {
				sContent += "<b>Ứng dụng:</b> VĐT" + "<br/>";
			} else if (info.VMApp == 5) {
				sContent += "<b>Ứng dụng:</b> CTT" + "<br/>";
			} else if (info.VMApp == 6) {
				sContent += "<b>Ứng dụng:</b> VM Adr" + "<br/>";
			} else if (info.VMApp == 7) {
				sContent += "<b>Ứng dụng:</b> VM iOS" + "<br/>";
			} else if (info.VMApp == 8) {
				sContent += "<b>Ứng dụng:</b> VM WP" + "<br/>";
			}

			// A zero or negative totalPromotionToAcc falls back to totalPromotion.
			if (info.totalPromotionToAcc > 0)
				sContent += "<b>Số dư KM:</b> " + fomatAmount(String.valueOf(info.totalPromotionToAcc)) + "<br/>";
			else
				sContent += "<b>Số dư KM:</b> " + fomatAmount(String.valueOf(info.totalPromotion)) + "<br/>";
		}

		dialogDetailsInquiry.show(convertDateTime(String.valueOf(info.transTime)), sContent);
	}

	void onSelectTransaction(Transaction transaction) {
		// Builds the HTML detail for a tab 0 row and wires mail and complaint actions like
		// showDialogSaoKeThe.
		VMLog.d(TAG, "transaction : " + transaction.toString());

		DialogDetailsInquiry dialogDetailsInquiry = new DialogDetailsInquiry(this);
		dialogDetailsInquiry.setCancelable(false);

		String sContent = "<b>" + getString(R.string.from) + ": </b>";
		sContent += transaction.from + "<br/>";
		sContent += "<b>" + getString(R.string.to) + ": </b>";

		// First recipient case: a bank account with no short bank name prints to, then the account
		// indented by eight non-breaking spaces.
		if (transaction.bankAcc != null && transaction.bankAcc.length() > 0 && (transaction.bankShortName == null || transaction.bankShortName.length() == 0)) {
			// bTemp stays true in this branch, so the indent is always added.
			boolean bTemp = true;
			try {
				sContent += transaction.to + "<br/>";
			} catch (Exception e) {
			}

			String sThem = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
			if (!bTemp)
				sThem = "";

			sContent += sThem + transaction.bankAcc + "<br/>";
		} else if (transaction.bankAcc != null && transaction.bankAcc.length() > 0 && (transaction.bankShortName != null || transaction.bankShortName.length() > 0)) {
			// With nameBenefit, nameUsed (if any) comes before an indented nameBenefit, then to,
			// then the indented short bank name and account.
			if (transaction.nameBenefit != null && transaction.nameBenefit.length() > 0) {
				String sThem = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
				if (transaction.nameUsed != null && transaction.nameUsed.length() > 0) {
					sContent += transaction.nameUsed + "<br/>";
					sContent += sThem + transaction.nameBenefit + "<br/>";
				} else
					sContent += transaction.nameBenefit + "<br/>";

				boolean bTemp = true;
				try {
					sContent += transaction.to + "<br/>";
				} catch (Exception e) {
				}

				if (!bTemp)
					sThem = "";

				sContent += sThem + transaction.bankShortName + " " + transaction.bankAcc + "<br/>";
			} else {
				// Without nameBenefit, the bank line is indented only when a nameUsed line was
				// printed above it.
				boolean bTemp = false;
				if (transaction.nameUsed != null && transaction.nameUsed.length() > 0) {
					bTemp = true;
					sContent += transaction.nameUsed + "<br/>";
				}

				String sThem = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
				if (!bTemp)
					sThem = "";

				sContent += sThem + transaction.bankShortName + " " + transaction.bankAcc + "<br/>";
			}
		} else {
			// No bank account: prints nameUsed joined to to with a dash, or to alone.
			VMLog.e(TAG, "onSelectTransaction : transaction.nameUsed : " + transaction.nameUsed);
			try {
				if (transaction.nameUsed != null && transaction.nameUsed.length() > 0)
					sContent += transaction.nameUsed + "&nbsp;-&nbsp;" + transaction.to + "<br/>";
				else
					sContent += transaction.to + "<br/>";
			} catch (Exception e) {
				if (transaction.nameUsed != null && transaction.nameUsed.length() > 0)
					sContent += transaction.nameUsed + "&nbsp;-&nbsp;" + transaction.to + "<br/>";
				else
					sContent += transaction.to + "<br/>";
			}
		}

		// amount is printed with its sign as stored, unlike the list row, which drops it.
		sContent += "<b>" + getString(R.string.so_tien_giao_dich) + ": </b>" + transaction.amount + "<br/>";
		if (transaction.feeAmount > 0) {
			sContent += "<b>" + getString(R.string.phi_chuyen_tien) + ": </b><font color=\"#2424ED\">" + fomatAmount(String.valueOf(transaction.feeAmount)) + "</font><br/>";
		}

		try {
			if (transaction.type == 3 || transaction.type == 4) {
				if (transaction.giftName != null && transaction.giftName.length() > 0)
					sContent += "<b>" + getString(R.string.inquiry_detail_content) + " </b>" + transaction.desc + " : " + transaction.giftName + "<br/>";
				else
					sContent += "<b>" + getString(R.string.inquiry_detail_content) + " </b>" + transaction.desc + "<br/>";
			}
			else {
				sContent += "<b>" + getString(R.string.inquiry_detail_content) + " </b>" + transaction.desc + "<br/>";
			}
		} catch (Exception e) {
			if (transaction.type == 3 || transaction.type == 4) {
				sContent += "<b>" + getString(R.string.inquiry_detail_content) + " </b>" + transaction.desc + " : " + transaction.giftName + "<br/>";
			}
			else {
				sContent += "<b>" + getString(R.string.inquiry_detail_content) + " </b>" + transaction.desc + "<br/>";
			}
		}
		// date must be a millisecond string here; convertDateTime throws NumberFormatException on
		// other text.
		sContent += "<b>Thời điểm: </b>" + convertDateTime(transaction.date) + "<br/>";

		if (transaction.VMApp == 1) {
			sContent += "<b>Ứng dụng:</b> Ví Adr" + "<br/>";
		} else if (transaction.VMApp == 2) {
			sContent += "<b>Ứng dụng:</b> Ví iOS" + "<br/>";
		} else if (transaction.VMApp == 3) {
			sContent += "<b>Ứng dụng:</b> Ví WP" + "<br/>";
		} else if (transaction.VMApp == 4) {
			sContent += "<b>Ứng dụng:</b> VĐT" + "<br/>";
		} else if (transaction.VMApp == 5) {
			sContent += "<b>Ứng dụng:</b> CTT" + "<br/>";
		} else if (transaction.VMApp == 6) {
			sContent += "<b>Ứng dụng:</b> VM Adr" + "<br/>";
		} else if (transaction.VMApp == 7) {
			sContent += "<b>Ứng dụng:</b> VM iOS" + "<br/>";
		} else if (transaction.VMApp == 8) {
			sContent += "<b>Ứng dụng:</b> VM WP" + "<br/>";
		}


		// A row with a "-" prefix shows totalAmount, any other row totalAmountToAcc.
		if (transaction.amount.startsWith("-")) {
			sContent += "<b>Số dư ví: </b>" + fomatAmount(String.valueOf(transaction.totalAmount)) + "<br/>";
		} else {
			sContent += "<b>Số dư ví: </b>" + fomatAmount(String.valueOf(transaction.totalAmountToAcc)) + "<br/>";
		}
		// totalPromotionToAcc is preferred when positive, otherwise totalPromotion.
		if (transaction.totalPromotionToAcc > 0)
			sContent += "<b>Số dư KM:</b> " + fomatAmount(String.valueOf(transaction.totalPromotionToAcc));
		else
			sContent += "<b>Số dư KM:</b> " + fomatAmount(String.valueOf(transaction.totalPromotion));
		// The dialog title is the same formatted time as the body's time line.
		dialogDetailsInquiry.show(convertDateTime("" + transaction.date), sContent);

		dialogDetailsInquiry.setListener(new DialogDetailsInquiry.DialogDetailsInquiry_Listener() {

			@Override
			public void suKienChonGuiMail(String sContent, final String mailSendTo) {
				DialogDetailsInquiry.SendMailSaoKe sendMail = new DialogDetailsInquiry.SendMailSaoKe();
				sendMail.sendTo = mailSendTo.trim();
				sendMail.noiDung = sContent;
				sendMail.tieuDe = "Sao kê giao dịch";
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							VMLog.e(TAG, "onClick : data : " + data.toString());
						}
					}
				}).sendMailChiTietGiaoDich(AccountInquiry.this, sendMail);
			}

			@Override
			public void suKienChonGuiKhieuNai(String sContent) {
				DialogDetailsInquiry.SendMailSaoKe sendMail = new DialogDetailsInquiry.SendMailSaoKe();
				sendMail.sendTo = "support@mail.example";
				sendMail.noiDung = sContent;
				sendMail.tieuDe = "Khiếu nại giao dịch";
				
				showLoadingScreen();
				new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
					
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						hideLoadingScreen();
						if (isSusccess) {
							alertSuccess("Gửi khiếu nại thành công");
						}
					}
				}).sendMailChiTietGiaoDich(AccountInquiry.this, sendMail);
			}
		});
	}

	/**
	 * Shows a message and calls onBackPressed when it is dismissed, whatever isOk holds.
	 */
	private void alertSuccess(String sThanhCong) {
		AlertDialog.alert(AccountInquiry.this, sThanhCong, new AlertDialog.AlertDialogListener() {
			@Override
			public void onDismiss(boolean isOk) {
				onBackPressed();
			}
		});
	}

	/**
	 * Paints the button whose id matches as selected and the other three as unselected.
	 */
	void setSelectedType(int ID) {
		for (int i = 0; i < 4; i++) {
			if (filterByTypeButtons[i].getId() != ID) {
				filterByTypeButtons[i].setTextColor(getResources().getColor(android.R.color.black));
				filterByTypeButtons[i].setBackgroundResource(R.drawable.inquiry_btn_filter);

			} else {
				filterByTypeButtons[i].setTextColor(getResources().getColor(android.R.color.white));
				filterByTypeButtons[i].setBackgroundResource(R.drawable.inquiry_btn_filter_p);
			}
		}
	}

	/**
	 * Switches tab by button id: highlights it, shows the mail button only for button1 and the
	 * spinner only for button3, sets nIndexButton, then reuses loaded data or starts the first
	 * fetch.
	 */
	public void filterByType(View v) {
		int ID = v.getId();
		setSelectedType(ID);

		if (ID == R.id.button1) // Sao ke
		{
			btnMail.setVisibility(View.VISIBLE);
			spinChonThe.setVisibility(View.GONE);

			nIndexButton = 0;

			// Tab 0 fetches only when data is empty; otherwise the existing adapter is shown
			// again.
			if (data == null || data.size() == 0) {
				showLoadingScreen();
				tronDanhSachSaoKeDemo(0, 0);
			} else {
				adapter.showOption(0, null, null);
				listViewTransaction.setAdapter(adapter);
				pullList.onRefreshComplete();
			}
			// Tab 0 always rewrites the labels from its arrays, even while its first fetch is
			// still running.
			setHienThiThoiGian(nIndexButton);
		} else if (ID == R.id.button2) // KM
		{
			btnMail.setVisibility(View.GONE);
			spinChonThe.setVisibility(View.GONE);
			// The adapter is attached before the fetch so the reply only has to fill it.
			if (khuyenMaiAdapter == null)
				khuyenMaiAdapter = new SaoKeQuaTangAdapter();
			listViewTransaction.setAdapter(khuyenMaiAdapter);
			pullList.onRefreshComplete();
			nIndexButton = 1;

			// Labels are rewritten from the stored arrays only once the tab has loaded; on the
			// first visit the reply writes them.
			if (!bKhuyenMai) {
				laySaoKeKhuyenMai(0, 0);
			}

			if (bKhuyenMai)
				setHienThiThoiGian(nIndexButton);
		} else if (ID == R.id.button3) // the
		{
			btnMail.setVisibility(View.GONE);
			spinChonThe.setVisibility(View.VISIBLE);
			nIndexButton = 2;
			// With no card adapter yet, the list is cleared and the card list requested; a spinner
			// selection then loads entries.
			if (saoKeTheAdapter == null) {
				listViewTransaction.setAdapter(null);
				layDanhSachTheSaoKe();
			} else {
				listViewTransaction.setAdapter(saoKeTheAdapter);
				pullList.onRefreshComplete();
			}

			if (bThe)
				setHienThiThoiGian(nIndexButton);
		} else if (ID == R.id.button4) // QT
		{
			btnMail.setVisibility(View.GONE);
			spinChonThe.setVisibility(View.GONE);
			nIndexButton = 3;
			if (tangQuaAdapter == null)
				tangQuaAdapter = new SaoKeQuaTangAdapter();
			listViewTransaction.setAdapter(tangQuaAdapter);
			pullList.onRefreshComplete();

			VMLog.d(TAG, "button4 bTangQua : " + bTangQua);
			if (!bTangQua) {
				laySaoKeTangQua(0, 0);
			}

			if (bTangQua)
				setHienThiThoiGian(nIndexButton);
		}
	}

	/**
	 * Writes tab nIndex's stored range into btnFrom and btnTo; an unknown index shows 01/01/2015
	 * for both.
	 */
	private void setHienThiThoiGian(int nIndex) {
		int dayOfMonth = 1;
		int monthOfYear = 1;
		int year = 2015;

		int dayOfMonth2 = 1;
		int monthOfYear2 = 1;
		int year2 = 2015;

		if (nIndex == 0) {
			dayOfMonth = nDateFrom[0];
			monthOfYear = nDateFrom[1];
			year = nDateFrom[2];

			dayOfMonth2 = nDateTo[0];
			monthOfYear2 = nDateTo[1];
			year2 = nDateTo[2];
		} else if (nIndex == 1) {
			dayOfMonth = nDateFromKM[0];
			monthOfYear = nDateFromKM[1];
			year = nDateFromKM[2];

			dayOfMonth2 = nDateToKM[0];
			monthOfYear2 = nDateToKM[1];
			year2 = nDateToKM[2];
		} else if (nIndex == 2) {
			dayOfMonth = nDateFromThe[0];
			monthOfYear = nDateFromThe[1];
			year = nDateFromThe[2];

			dayOfMonth2 = nDateToThe[0];
			monthOfYear2 = nDateToThe[1];
			year2 = nDateToThe[2];
		} else if (nIndex == 3) {
			dayOfMonth = nDateFromTQ[0];
			monthOfYear = nDateFromTQ[1];
			year = nDateFromTQ[2];

			dayOfMonth2 = nDateToTQ[0];
			monthOfYear2 = nDateToTQ[1];
			year2 = nDateToTQ[2];
		}

		String sFormat;
		// Arrays hold months 1-based, so the month is compared as stored: {7, 11, year} shows
		// 07/11/ followed by the year.
		if (dayOfMonth < 10) {
			if (monthOfYear < 10) {
				sFormat = "0%s/0%s/%s";
			} else {
				sFormat = "0%s/%s/%s";
			}
		} else {
			if (monthOfYear < 10) {
				sFormat = "%s/0%s/%s";
			} else {
				sFormat = "%s/%s/%s";
			}
		}
		String date1 = String.format(sFormat, dayOfMonth, monthOfYear, year);
		btnFrom.setText(date1);

		if (dayOfMonth2 < 10) {
			if (monthOfYear2 < 10) {
				sFormat = "0%s/0%s/%s";
			} else {
				sFormat = "0%s/%s/%s";
			}
		} else {
			if (monthOfYear2 < 10) {
				sFormat = "%s/0%s/%s";
			} else {
				sFormat = "%s/%s/%s";
			}
		}

		String date2 = String.format(sFormat, dayOfMonth2, monthOfYear2, year2);
		btnTo.setText(date2);
	}

	/**
	 * Adapter for tab 0 rows; items is the list shown and itemsAll the full list, both set to the
	 * activity's data.
	 */
	class ListAdapter extends BaseAdapter {
		public static final int TYPE_ALL = 0;
		public static final int TYPE_IN = 1;
		public static final int TYPE_OUT = 2;

		public int nType = 0;

		private Context context;

		private ArrayList<Transaction> itemsAll = null;
		private ArrayList<Transaction> itemsIn = null;
		private ArrayList<Transaction> itemsOut = null;
		private ArrayList<Transaction> items = null;

		public ListAdapter(Context context, ArrayList<Transaction> items) {
			super();
			this.context = context;
			this.itemsAll = items;
			this.items = items;
		}

		/**
		 * Replaces the list references without copying, so later appends to that list show after
		 * notifyDataSetChanged.
		 */
		public void setDanhSach(ArrayList<Transaction> items) {
			this.itemsAll = items;
			this.items = items;
		}

		/**
		 * Besides refreshing the rows, writes the newest and oldest row dates into btnTo and
		 * btnFrom.
		 */
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();

			if (items.size() > 0) {
				Transaction lastDate = items.get(0);
				Transaction fistDate = items.get(items.size() - 1);
				btnTo.setText(convertDate(lastDate.date));
				btnFrom.setText(convertDate(fistDate.date));
			}
			// isFirstRequest is cleared on the first call whether or not rows exist, so the arrays
			// come from rows only if that call had any; later pages change the labels but not the
			// arrays.
			if (isFirstRequest) {
				isFirstRequest = false;
				if (items.size() > 0) {
					Transaction lastDate = items.get(0);
					Transaction fistDate = items.get(items.size() - 1);
					btnTo.setText(convertDate(lastDate.date));
					btnFrom.setText(convertDate(fistDate.date));

					try{
						// date is read as milliseconds; a non-numeric date throws here and is
						// caught, leaving the arrays as they were.
						Date dateTO = new Date(Long.parseLong(lastDate.date));
						Calendar calendarto = Calendar.getInstance();
						calendarto.setTime(dateTO);
						nDateTo[0] = calendarto.get(Calendar.DATE);
						nDateTo[1] = calendarto.get(Calendar.MONTH) + 1;
						nDateTo[2] = calendarto.get(Calendar.YEAR);
						
						Calendar calendarFrom = Calendar.getInstance();
						Date dateFrom = new Date(Long.parseLong(fistDate.date));
						calendarFrom.setTime(dateFrom);
						nDateFrom[0] = calendarFrom.get(Calendar.DATE);
						nDateFrom[1] = calendarFrom.get(Calendar.MONTH)+1;
						nDateFrom[2] = calendarFrom.get(Calendar.YEAR);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public int getCount() {
			// A null items list counts as empty.
			return (items != null) ? items.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null for every position; callers read items directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.inquiry_row_incoming, null);
				ViewHolder vh = new ViewHolder();
				vh.img = (ImageView) convertView.findViewById(R.id.imageView1);
				vh.date = (TextView) convertView.findViewById(R.id.time);
				vh.amount = (TextView) convertView.findViewById(R.id.amount);
				vh.desc = (TextView) convertView.findViewById(R.id.receiver);
				vh.fee = (TextView) convertView.findViewById(R.id.inquiry_phi);
				convertView.setTag(vh);
			}

			// Rows are read from items, which showOption or setDanhSach may have re-pointed.
			Transaction group = items.get(position);
			ViewHolder vh = (ViewHolder) convertView.getTag();		
			VMLog.e(TAG, "ListAdapter : getView : group.type : " + group.type);
			vh.date.setText(convertDateTime("" + group.date) + " ");
			if (group.type == 3 || group.type == 4) {
				try {
					vh.desc.setText(group.desc + " : " + group.giftName);
				} catch (Exception e) {
					vh.desc.setText(group.desc + " : " + group.giftName);
				}
			}
			else {
				try {
					vh.desc.setText("" + group.desc);
				} catch (Exception e) {
					vh.desc.setText(group.desc);
				}
			}

			// A row is drawn as outgoing when from starts with the account id; from must be
			// non-null here.
			if (group.from.startsWith(DataFinal.accountInfor.id)) {
				vh.img.setImageResource(R.drawable.inquiry_icn_outgoing);
			} else {
				vh.img.setImageResource(R.drawable.inquiry_icn_incoming);
			}

			// Drops the first character, the sign added when rows were built, so "+5.000" shows as
			// 5.000.
			String amount = group.amount.substring(1);
			VMLog.e(TAG, "getView : amount: " + amount);
			vh.amount.setText(amount);
			if (group.feeAmount > 0) {
				vh.fee.setVisibility(View.VISIBLE);
				vh.fee.setText(fomatAmount(String.valueOf(group.feeAmount)));
			} else {
				vh.fee.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Picks the list for nType and refreshes; the shown calls pass only TYPE_ALL.
		 */
		public void showOption(int nType, String sTimeFrom, String sTimeTo) {
			this.nType = nType;

			if (this.nType == TYPE_ALL)
				items = itemsAll;
			else if (this.nType == TYPE_IN)
				items = itemsIn;
			else if (this.nType == TYPE_OUT)
				items = itemsOut;
			this.notifyDataSetChanged();
		}

		/**
		 * A null observer is ignored instead of being passed to BaseAdapter.
		 */
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}

	/**
	 * Formats a millisecond string as dd/MM/yyyy; text that is not a number is returned unchanged,
	 * so raw input can reach the labels.
	 */
	private String convertDate(String sDate) {
		VMLog.e(TAG, "convertDate : sDate : " + sDate);
		try {
			sDate = DateFormat.format("dd/MM/yyyy", Long.parseLong(sDate)).toString();
		} catch (Exception e) {
		}
		return sDate;
	}
	/**
	 * Formats a millisecond string as dd/MM/yy with hour and minute; unlike convertDate it lets
	 * NumberFormatException escape.
	 */
	public static String convertDateTime(String milliseconds) {
		return DateFormat.format("dd/MM/yy kk:mm", Long.parseLong(milliseconds)).toString();
	}

	/**
	 * Rebuilds tab 0 from an SMS reply that starts with the expected prefix; other messages change
	 * only smsIncomming.
	 */
	@Override
	public void handleSMSResponse(String smsContent) {
		super.handleSMSResponse(smsContent);
		// Accepted messages begin with CU_PHAP_SMS, a space, 1 and a space; only the text after
		// that prefix is parsed.
		String s = CU_PHAP_SMS+" "+"1"+" ";
		// smsIncomming is raised for every message, but the 5000 ms reset below is scheduled only
		// for accepted ones.
		smsIncomming = true;
		if(smsContent!=null&&smsContent.startsWith(s)){ // SUCC
			VMLog.e("AccountInquiry", "sms="+smsContent);
			s=smsContent.substring(s.length());
			try{
				String[] data = s.split("\n");
				if (data != null && data.length > 0){
					SaoKeDemo saoKeDemo = new SaoKeDemo();
					saoKeDemo.transactionList = new ArrayList<SaoKeDemo.TransDemo>();
					saoKeDemo.userbalance = data[0];
					viewDisplayAccountInformationHeader.setBalance(saoKeDemo.userbalance);
					for (int i = 1; i < data.length; i++) {
						try{
							VMLog.e("AccountInquiry", "i="+i+":"+data[i]);
							// Tokens split on single spaces: from, to, amount, time, then the rest
							// joined back with a trailing space. "A B 5000 T pay rent" gives
							// amount 5000, time T and description "pay rent ". Lines with fewer
							// than four tokens throw and are skipped.
							String[] duLieuSaoKe = data[i].split(" ");
							SaoKeDemo.TransDemo temp = new SaoKeDemo.TransDemo();
							temp.fromAcc = duLieuSaoKe[0];
							temp.toAcc = duLieuSaoKe[1];
							temp.amount = duLieuSaoKe[2];
							temp.transTime = duLieuSaoKe[3].trim();
							temp.transDesc = "";
							for(int j=4; j<duLieuSaoKe.length;j++)
							{
								temp.transDesc +=duLieuSaoKe[j]+" ";
							}
							
							saoKeDemo.transactionList.add(temp);
						}catch (Exception e) {
							e.printStackTrace();
						}
						
					}
					// The Handler is bound to the thread running this method, which clears
					// smsIncomming after 5000 ms.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							smsIncomming = false;
						}
					}, 5000);
					// The local array named data shadows the field, so this.data is used; the
					// field gets a fresh list, dropping any paged rows.
					this.data = new ArrayList<AccountInquiry.Transaction>();
					this.data.clear();
					if (saoKeDemo != null && saoKeDemo.transactionList != null && saoKeDemo.transactionList.size() >= 0) {
						viewDisplayAccountInformationHeader.setBalance(saoKeDemo.userbalance);
						ArrayList<Transaction> temp = new ArrayList<AccountInquiry.Transaction>();
						Transaction obj;
						for (int i = 0; i < saoKeDemo.transactionList.size(); i++) {
							obj = new Transaction();
							// Here the sign compares fromAcc with ManageSeed.getAccount rather
							// than the cached account id, and amounts stay as the SMS wrote them.
							if (saoKeDemo.transactionList.get(i).fromAcc != null && saoKeDemo.transactionList.get(i).fromAcc.equals(ManageSeed.getAccount(this))) {
								/**** Thong tin cho adapter: -5.000***/
								obj.amount = "-" + saoKeDemo.transactionList.get(i).amount;
							} else {
								/**** Thong tin cho adapter: +5.000***/
								obj.amount = "+" + saoKeDemo.transactionList.get(i).amount;
							}

							obj.date = saoKeDemo.transactionList.get(i).transTime;
							obj.desc = saoKeDemo.transactionList.get(i).transDesc;
							obj.from = saoKeDemo.transactionList.get(i).fromAcc;
							obj.to = saoKeDemo.transactionList.get(i).toAcc;
							if(obj.desc!=null&&obj.desc.length()>0)
								obj.desc = obj.desc.replace("<SP>", " ");
							temp.add(obj);
						}
						this.data.addAll(temp);
						// A new adapter is built over the new list; tab 0's paging counters are
						// left as they were.
						adapter = new ListAdapter(AccountInquiry.this, this.data);
						listViewTransaction.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						pullList.onRefreshComplete();
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Dinh dang so tien: them dau cham phan cach hang nghin
	 */
	public String fomatAmount(String amount) {
		// Groups digits in threes with dots from the right: "1500000.0" loses ".0" and becomes
		// 1.500.000; null gives an empty string.
		String s;
		if (amount == null) {
			s = "";
		} else {
			try {
				String formatted = "";
				int nDem = 1;
				String sAmount = amount.replace(".0", "");
				// Scientific notation, as String.valueOf gives for large doubles, is expanded
				// first: "1.5E7" becomes 15000000 and then 15.000.000.
				if (amount.contains("E")) {
					try {
						double amountTemp = Double.parseDouble(amount);
						DecimalFormat df = new DecimalFormat("#");
						df.setMaximumFractionDigits(8);
						sAmount = "" + df.format(amountTemp);
						sAmount = sAmount.replace(".0", "");
					} catch (Exception e) {
					}
				}
				// nDem counts characters from the right; a dot goes before every third unless it
				// is the leftmost, so "1234" gives 1.234 and "123" stays 123.
				for (int i = sAmount.length() - 1; i >= 0; i--) {
					formatted = Character.toString(sAmount.charAt(i)) + formatted;
					if (nDem % 3 == 0 && nDem > 0 && i != 0) {
						formatted = "." + formatted;
					}
					nDem++;
				}
				return formatted;
			} catch (Exception e) {
				e.printStackTrace();
				// The fallback keeps only digit characters, so any sign or decimal point is
				// dropped.
				s = new BigDecimal(amount.replaceAll("\\D", "")).toString();
			}
		}
		return s;
	}
	
	/**
	 * Gson target for the detail reply used by tab 3 clicks; result carries the layout drawn by
	 * showDialogTangQua. Field names must match the JSON keys, since no naming annotations are
	 * used.
	 */
	public class SaoKeTangQuaResult {
		public int msgCode;
		public String msgContent;
		public GiaoDienTangQua.TangQuaItem result;

		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * Gson target for the tab 1 and tab 3 list replies, with the page under result.
	 */
	public class SaoKeTangQua
	{
		public int msgCode;
		public String msgContent;

		public SaoKeTangQuaItem result;

		public String toString()
		{
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * Row adapter shared by tabs 1 and 3; each tab holds its own instance.
	 */
	public class SaoKeQuaTangAdapter extends BaseAdapter
	{
		private ArrayList<SaoKeTangQuaItemInfo> transactionList;
		/**
		 * Copies arrTemp into an internal list, so the caller's list can keep growing without
		 * changing the rows until setData is called again.
		 */
		public void setData(ArrayList<SaoKeTangQuaItemInfo> arrTemp)
		{
			if (transactionList == null)
				transactionList = new ArrayList<SaoKeTangQuaItemInfo>();
			transactionList.clear();
			transactionList.addAll(arrTemp);
		}
		
		@Override
		public int getCount()
		{
			return (transactionList != null) ? transactionList.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			// ArrayList.get throws for an out-of-range position once data is set.
			return (transactionList != null) ? transactionList.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			VMLog.e(TAG, "getView : position: "+ position);
			if (convertView == null)
			{
				convertView = View.inflate(getApplicationContext(), R.layout.inquiry_row_incoming, null);
				ViewHolder vh = new ViewHolder();
				vh.img = (ImageView) convertView.findViewById(R.id.imageView1);
				vh.img.setVisibility(View.GONE);
				vh.date = (TextView) convertView.findViewById(R.id.time);
				vh.amount = (TextView) convertView.findViewById(R.id.amount);
				vh.desc = (TextView) convertView.findViewById(R.id.receiver);
				vh.fee = (TextView) convertView.findViewById(R.id.inquiry_phi);
				convertView.setTag(vh);
			}

			SaoKeTangQuaItemInfo info = (SaoKeTangQuaItemInfo)getItem(position);
			
			ViewHolder vh = (ViewHolder) convertView.getTag();
			String amount = info.amount;
			vh.amount.setText(fomatAmount(amount));
			vh.date.setText(convertDateTime("" + info.transTime) + " ");
			// The direction icon shows only on tabs 1 and 3: outgoing when the trimmed toAcc
			// differs from the account id, ignoring case.
			if (nIndexButton == 1 || nIndexButton == 3) {
				vh.img.setVisibility(View.VISIBLE);
				if (!info.toAcc.trim().equalsIgnoreCase(DataFinal.accountInfor.id)) {
					vh.img.setImageResource(R.drawable.inquiry_icn_outgoing);
				} else {
					vh.img.setImageResource(R.drawable.inquiry_icn_incoming);
				}
			} else {
				vh.img.setVisibility(View.GONE);
			}

			if (info.type == 3 || info.type == 4) {
				try {
					if (info.giftName != null && info.giftName.length() > 0)
						vh.desc.setText(info.transDesc + " : " + info.giftName);
					else
						vh.desc.setText(info.transDesc);
				} catch (Exception e) {
					VMLog.e(TAG, "getView : e : "+e.getMessage());
					if (info.giftName != null && info.giftName.length() > 0)
						vh.desc.setText(info.transDesc + " : " + info.giftName);
					else
						vh.desc.setText("" + info.transDesc);
				}
			}
			else {
				try {
					vh.desc.setText(info.transDesc);
				} catch (Exception e) {
					VMLog.e(TAG, "getView : e : "+e.getMessage());
					vh.desc.setText("" + info.transDesc);
				}
			}
			
			// The fee is shown only for type 4 entries with a positive fee.
			if (info.type  == 4 && info.feeAmount > 0) {
				vh.fee.setVisibility(View.VISIBLE);
				vh.fee.setText(fomatAmount(String.valueOf(info.feeAmount)));
			} else {
				vh.fee.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Row adapter for tab 2 card entries, showing amount, time and, when noiDung exists, the
	 * counterpart and content.
	 */
	public class SaoKeTheAdapter extends BaseAdapter
	{
		private ArrayList<ObjectKetQuaSaoKeThe> transactionList;
		public void setData(ArrayList<ObjectKetQuaSaoKeThe> arrTemp)
		{
			if (transactionList == null)
				transactionList = new ArrayList<ObjectKetQuaSaoKeThe>();
			transactionList.clear();
			transactionList.addAll(arrTemp);
		}

		@Override
		public int getCount()
		{
			return (transactionList != null) ? transactionList.size() : 0;
		}

		@Override
		public Object getItem(int position)
		{
			return (transactionList != null) ? transactionList.get(position) : null;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			VMLog.e(TAG, "getView : position: "+ position);
			if (convertView == null)
			{
				convertView = View.inflate(getApplicationContext(), R.layout.inquiry_row_incoming, null);
				ViewHolder vh = new ViewHolder();
				vh.img = (ImageView) convertView.findViewById(R.id.imageView1);
				vh.img.setVisibility(View.GONE);
				vh.date = (TextView) convertView.findViewById(R.id.time);
				vh.amount = (TextView) convertView.findViewById(R.id.amount);
				vh.desc = (TextView) convertView.findViewById(R.id.receiver);
				vh.fee = (TextView) convertView.findViewById(R.id.inquiry_phi);
				convertView.setTag(vh);
			}

			ObjectKetQuaSaoKeThe info = (ObjectKetQuaSaoKeThe) getItem(position);
			ViewHolder vh = (ViewHolder) convertView.getTag();
			String amount = String.valueOf(info.amount);
			vh.amount.setText(fomatAmount(amount));
			vh.date.setText(convertDateTime("" + info.time) + " ");
			if (info.noiDung != null)
				vh.desc.setText("Từ/Đến: " + info.from + "\n" + info.noiDung.trim());
			vh.img.setVisibility(View.VISIBLE);

			return convertView;
		}
	}
	
	/**
	 * Holds a row's views in its tag so recycled rows skip findViewById.
	 */
	public class ViewHolder
	{
		public ImageView img;
		public TextView date,desc,amount,fee;
	}
	
	/**
	 * One page of a tab 1 or tab 3 reply: total bounds paging, and userbalance and promotionTotal
	 * feed the cached account data.
	 */
	public class SaoKeTangQuaItem
	{
		public int total;
		public double promotionTotal;
		public boolean promotionStatus;
		public String username;
		public String userbalance;

		public ArrayList<SaoKeTangQuaItemInfo> transactionList;
		public String toString()
		{
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * One tab 1 or tab 3 entry; transTime is in milliseconds and idIcon keys the detail request.
	 */
	public class SaoKeTangQuaItemInfo
	{
		public String id;
		public String fromAcc;
		public String toAcc;
		public String transDesc;
		public String amount;
		public long transTime;
		public long timeAction;
		public double totalAmount;
		public double totalAmountToAcc;
		public double totalPromotion;
		public double totalPromotionToAcc;
		public int type;
		public int idIcon;
		public String giftName;
		public double feeAmount;
		public int VMApp;
		public String toString()
		{
			return new Gson().toJson(this);
		}
	}
	/**
	 * One card in the account's list; the last four characters of cardNumber label it in the
	 * spinner.
	 */
	public class ObjectKetQuaLayDsTheSaoKe
	{
		public String id;
		public String cardNumber;
		public String tenNganHang;
		public int type;
		public int typeCard;

		public String toString() {
			return new Gson().toJson(this);
		}
	}
	/**
	 * Gson target for the card-list reply, with the cards under result.
	 */
	public class ResutlKetQuaLayDSTheSK
	{
		public int msgCode;
		public String msgContent;
		public ArrayList<ObjectKetQuaLayDsTheSaoKe>result;

		public String toString()
		{
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * One card entry; time is in milliseconds, and the callback treats element 0 as the range end.
	 */
	public class ObjectKetQuaSaoKeThe{
		public String noiDung;
		public long time;
		public int trangThai;
		public double amount;
		public double amountTru;
		public String from;
		public String to;

		public String toString()
		{
			return new Gson().toJson(this);
		}

	}

	/**
	 * Gson target for a card's entries, with the rows under result.
	 */
	public class ResultKqSaoKeThe
	{
		public int msgCode;
		
		public String msgContent;
		public ArrayList<ObjectKetQuaSaoKeThe>result;

		public String toString()
		{
			return new Gson().toJson(this);
		}

	}
	/**
	 * Request for one card's entries; layDanhSachSaoKeThe leaves offset and limit at 0.
	 */
	public class ObjectLayDanhSachSaoKeThe{
		public String idVi;
		public String cardNumber;
		public long from;
		public long to;
		public int offset;
		public int limit;
		public int type;
		public String session;
		public String tenCardHienThi;
		public String toString()
		{
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * Request for the card list, carrying only the account id and session.
	 */
	public static class ObjectLayDanhSachTheSaoKe {
		public String idVi;
		public String session;

		public String toString() {
			return new Gson().toJson(this);
		}
	}
	/**
	 * Request to mail the whole range; VMApp defaults to 6.
	 */
	public class ObjectSendAllMail
	{
		public String phone;
		public long fromDate;
		public long toDate;
		public String email;
		public int VMApp=6;
		public String toString()
		{
			return new Gson().toJson(this);
		}

	}

	/**
	 * Paged request shared by tabs 1 and 3, which differ only in type.
	 */
	public class SaoKeGift
	{
		public String phone;
		public int start;
		/**
		 * Both callers overwrite this default with 10 or 20.
		 */
		public int limit=100;
		public int type;
		public long fromDate;
		public long toDate;
		public int VMApp=6;
		public String toString()
		{
			return new Gson().toJson(this);
		}

	}

	/**
	 * One tab 0 row, built from a server entry or an SMS line.
	 */
	public class Transaction
	{
		public String from;
		public String desc; // Mo ta giao dich
		public String amount; // Co the -50.000 hoac +50.000
		public String to; // Den tai khoan
		/**
		 * Millisecond timestamp as text; convertDate tolerates other text but convertDateTime does
		 * not.
		 */
		public String date;
		public int VMApp;
		
		public String bankAcc;
		public String bankShortName;
		public double feeAmount;
		public String nameUsed;
		public String nameBenefit = "";
		
		public double totalAmount;
		public double totalAmountToAcc;
		
		public double totalPromotion;
		public double totalPromotionToAcc;
		
		public int type;
		public int idIcon;
		public String giftName;
		
		@Override
		public String toString()
		{
			return new Gson().toJson(this);
		}
	}
}
