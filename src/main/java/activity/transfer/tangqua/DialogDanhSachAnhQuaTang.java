/*
 * Shows a full-screen dialog that lists gift templates as image cards and reports the chosen one
 * to a DialogDanhSachAnhQuaTang_Listener. setDanhSach appends items into arrItem, which the inner
 * adapter reads directly. Each row's image is fetched by id through the shared ImageLoader and
 * sized to the dimensions given to setKichThuocAnh. A gift can be chosen by tapping a row, which
 * reports no saved-account data, or through the saved-accounts list behind lnSoTay, which first
 * needs a logged-in account and then picks the gift whose id matches the chosen entry's icon id.
 * Both paths dismiss the dialog after reporting.
 */
package activity.transfer.tangqua;

import activity.transfer.tangqua.GiaoDienTangQua.TangQuaContent;
import activity.transfer.tangqua.GiaoDienTangQua.TangQuaItem;
import activity.transfer.tangqua.GiaoDienTangQua.TangQuaList;
import activity.transfer.thanhtoan.DialogGioiThieu;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;

import common.VMLog;

import globals.DataFinal;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.TienIch;

import java.util.ArrayList;

public class DialogDanhSachAnhQuaTang extends Dialog {
	private String TAG = "DialogDanhSachAnhQuaTang";
	private ListView lv;
	private LinearLayout lnSoTay;
	private ArrayList<TangQuaItem> arrItem;
	private TangQuaImageAdapter adapter;
	private DialogDanhSachAnhQuaTang_Listener listener;
	private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoanThuongDung;
	private Activity context;
	/**
	 * Pixel width and height given to every row image; they apply only when a row view is first
	 * inflated, so they must be set before the list draws.
	 */
	private int nWidth;
	private int nHeight;
	private ImageLoader imageLoader;

	public interface DialogDanhSachAnhQuaTang_Listener {
		/**
		 * inputSoTayEdit is null when the gift was tapped directly, and holds the chosen
		 * saved-account entry when the choice came through lnSoTay.
		 */
		public void suKienChonQuaTang(TangQuaItem item, ObjectAddNewAccUsedInput inputSoTayEdit);
	}

	public DialogDanhSachAnhQuaTang(Activity activity) {
		// Using the full activity theme rather than a dialog theme gives the window the screen's
		// size.
		super(activity, android.R.style.Theme);
		this.context = activity;
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
	}

	public void setKichThuocAnh(int nW, int nH) {
		nWidth = nW;
		nHeight = nH;
	}

	public void setListener(DialogDanhSachAnhQuaTang_Listener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.layout_danh_sach_anh_qua_tang);

		// Both the action bar and the back button inside it close the dialog.
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.dialog_tang_qua_rl_actionbar);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogDanhSachAnhQuaTang.this.dismiss();
			}
		});

		ImageButton back = (ImageButton) findViewById(R.id.dialog_tang_qua_btn_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogDanhSachAnhQuaTang.this.dismiss();
			}
		});
		ImageButton btnGioiThieu = (ImageButton) findViewById(R.id.btn_gioithieu);
		btnGioiThieu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the help page at this relative path; its web-view callback is ignored.
				DialogGioiThieu dialogGioiThieu = new DialogGioiThieu(context, new DialogGioiThieu.DialogGioiThieuListener() {

					@Override
					public void clickOnWebViewListener(int nStyle) {
					}
				}, "gioithieu/hd_tang_qua");
				dialogGioiThieu.show();
			}
		});

		lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay);
		lnSoTay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchAccUsed();
			}
		});
		lv = (ListView) findViewById(R.id.dialog_tang_qua_listview);
		adapter = new TangQuaImageAdapter();
		lv.setAdapter(adapter);
		// Acts only when a listener is set, and closes the dialog after reporting.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					TangQuaItem item = (TangQuaItem) adapter.getItem(position);
					VMLog.e(TAG, "onItemClick : item.toString() : " + item.toString());
					listener.suKienChonQuaTang(item, null);
					dismiss();
				}
			}
		});
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		VMLog.d(TAG, "onRestoreInstanceState");
	}

	public void setDanhSach(TangQuaList item) {
		// Appends rather than replaces, so calling twice with a 3-item list leaves 6 items. It
		// also works before onCreate: the adapter does not exist yet then, and it reads arrItem
		// when the list first draws.
		if (arrItem == null) {
			arrItem = new ArrayList<TangQuaItem>();
		}
		arrItem.addAll(item.list);
		VMLog.e(TAG, "setDanhSach : arrItem : " + arrItem.size());
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns the field itself rather than a copy; it is null until setDanhSach has run.
	 */
	public ArrayList<TangQuaItem> getDanhSachItem() {
		return arrItem;
	}

	public void reloadData() {
		// Refreshes the saved-accounts list only while it is on screen.
		if (diaLogShowDanhSachTaiKhoanThuongDung != null && diaLogShowDanhSachTaiKhoanThuongDung.isShowing()) {
			diaLogShowDanhSachTaiKhoanThuongDung.loadData();
		}
	}

	protected void searchAccUsed() {
		// With no logged-in account, starts the login screen for a result under
		// TienIch.LOGIN_REQUEST_CODE_SO_TAY instead of showing the list; the hosting activity
		// receives that result.
		if (DataFinal.accountInfor == null) {
			Intent intent = new Intent(context, LoginMainActivity.class);
			context.startActivityForResult(intent, TienIch.LOGIN_REQUEST_CODE_SO_TAY);
		} else {
			// Created once and reused on later taps, so its listener keeps pointing at this dialog
			// and its adapter.
			if (diaLogShowDanhSachTaiKhoanThuongDung == null) {
				diaLogShowDanhSachTaiKhoanThuongDung = new DiaLogShowDanhSachTaiKhoanThuongDung(context, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {

					}

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput outputAccUsed) {
						VMLog.d(TAG, "inputSoTayEdit : " + outputAccUsed.toString());
						// Linear search for the first gift whose id equals the entry's idIcon. On
						// a match, the gift and entry are reported and this dialog closes; with no
						// match nothing is reported. The accounts list is dismissed either way.
						for (int i = 0; i < adapter.getCount(); i++) {
							TangQuaItem item = (TangQuaItem) adapter.getItem(i);
							VMLog.d(TAG, "TangQuaItem ; " + item.toString());
							if (item.id == outputAccUsed.idIcon) {
								listener.suKienChonQuaTang(item, outputAccUsed);
								DialogDanhSachAnhQuaTang.this.dismiss();
								break;
							}
						}
						diaLogShowDanhSachTaiKhoanThuongDung.dismiss();
					}

					@Override
					public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {
					}
				}, "Sổ tay thường dùng", 25);
			}
			diaLogShowDanhSachTaiKhoanThuongDung.show();
		}
	}

	public class TangQuaImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A count of zero before setDanhSach keeps the list blank without touching arrItem.
			return arrItem != null ? arrItem.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return arrItem != null ? arrItem.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Views are inflated and sized once per new row; later calls for a recycled row reuse
			// the holder stored in its tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_tang_qua_image, null);
				TangQuaItemHolder holder = new TangQuaItemHolder();
				holder.imgBg = (ImageView) convertView.findViewById(R.id.item_tang_qua_img);
				ViewGroup.LayoutParams params = holder.imgBg.getLayoutParams();
				params.width = nWidth;
				params.height = nHeight;
				holder.imgBg.setLayoutParams(params);
				holder.tvName = (TextView) convertView.findViewById(R.id.item_tang_qua_tv_name);
				holder.tvAmount = (TextView) convertView.findViewById(R.id.item_tang_qua_tv_amount);
				holder.tvMessage = (TextView) convertView.findViewById(R.id.item_tang_qua_tv_message);
				convertView.setTag(holder);
			}
			TangQuaItemHolder holder = (TangQuaItemHolder) convertView.getTag();
			TangQuaItem item = arrItem.get(position);

			// RGB_565 uses half the memory per pixel of ARGB_8888. The gift placeholder drawable
			// shows for an empty or failed image, and loaded images are cached in memory and on
			// disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.tangqua_camon).showImageOnFail(R.drawable.tangqua_camon).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisc(true).build();
			try {
				// The item's image id fills the id query parameter; any exception from starting
				// the load is ignored.
				String url = String.format("https://gift-images.example/services/media/getImage?id=%s", item.image);
				imageLoader.displayImage(url, holder.imgBg, options);
			} catch (Exception e) {
			}

			TangQuaContent name = item.name;
			boolean bBenTrai = false;
			// Right alignment is detected with or without a space after the colon, and any other
			// css ends up left-aligned; for example "color:red;text-align:right;" sets the flag
			// through the second check.
			if (name.css.contains("text-align: right;")) {
				bBenTrai = true;
			}
			if (name.css.contains("text-align:right;")) {
				bBenTrai = true;
			}
			// The content is wrapped in a font tag with the item's color and rendered as HTML, so
			// markup inside the content is interpreted too.
			String sName = "<font color=\"" + name.color + "\">" + name.content + "</font>";
			holder.tvName.setText(Html.fromHtml(sName));
			// TextView.setTextSize(float) treats the size as scaled pixels.
			holder.tvName.setTextSize(name.size);
			if (!bBenTrai) {
				holder.tvName.setGravity(Gravity.LEFT);
			} else {
				holder.tvName.setGravity(Gravity.RIGHT);
			}
			// Amount and message repeat the name's alignment, color and size handling, with
			// bBenTrai reset to false before each.
			TangQuaContent amount = item.amount;
			bBenTrai = false;
			if (amount.css.contains("text-align: right;")) {
				bBenTrai = true;
			}
			if (amount.css.contains("text-align:right;")) {
				bBenTrai = true;
			}
			String sAmount = "<font color=\"" + amount.color + "\">" + amount.content + "</font>";
			holder.tvAmount.setText(Html.fromHtml(sAmount));
			holder.tvAmount.setTextSize(amount.size);
			if (!bBenTrai) {
				holder.tvAmount.setGravity(Gravity.LEFT);
			} else {
				holder.tvAmount.setGravity(Gravity.RIGHT);
			}
			TangQuaContent message = item.message;
			bBenTrai = false;
			if (message.css.contains("text-align: right;")) {
				bBenTrai = true;
			}
			if (message.css.contains("text-align:right;")) {
				bBenTrai = true;
			}
			String sMessage = "<font color=\"" + message.color + "\">" + message.content + "</font>";
			holder.tvMessage.setText(Html.fromHtml(sMessage));
			holder.tvMessage.setTextSize(message.size);
			if (!bBenTrai) {
				holder.tvMessage.setGravity(Gravity.LEFT);
			} else {
				holder.tvMessage.setGravity(Gravity.RIGHT);
			}

			return convertView;
		}
	}

	/**
	 * Row view cache kept in each row's tag so getView skips findViewById when a row is reused.
	 */
	public class TangQuaItemHolder {
		public ImageView imgBg;
		public TextView tvName;
		public TextView tvAmount;
		public TextView tvMessage;
	}
}
