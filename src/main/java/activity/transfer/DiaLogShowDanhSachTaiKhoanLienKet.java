/*
 * Shows a full-screen dialog that fetches the user's account list through
 * PVCOMBANK_InternetService and then either lists it or, in top-up mode, returns the entry whose
 * tkMacDinh is 1 and closes. Each call to show() runs layDanhSachTkLk, which clears the list
 * shared with AdapterTkLk, sends the request with the id and session from DataFinal.accountInfor,
 * and refills that list. Tapping a row's icon, edit button or update area passes the item to
 * TaiKhoanLienKetListener and closes the dialog. The delete icon sets up one reused
 * DialogInputToken whose callbacks store a token or OTP and call deleteTkLk, which reloads the
 * list on success. setOtpSms passes an incoming SMS code to that dialog once, until the dialog
 * asks for a new SMS.
 */
package activity.transfer;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.transfer.GiaodienTaiKhoanLienKet.ObjectTaiKhoanLienKet;
import activity.transfer.GiaodienTaiKhoanLienKet.ObjectUpdateLKTK;
import activity.transfer.GiaodienTaiKhoanLienKet.ResultTkLk;
import activity.widget.DialogInputToken;
import activity.widget.DialogInputToken.DialogInputTokenListener;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.vmfinancial.R;

import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;

import java.util.ArrayList;

public class DiaLogShowDanhSachTaiKhoanLienKet extends Dialog {
	private static final String TAG = "DiaLogShowDanhSachTaiKhoanLienKet";
	private Activity mActivity;
	private TextView tvTitle;
	private ImageButton btnBack;
	private ListView lv;
	private AdapterTkLk mAdapterTkLk;
	/**
	 * The adapter holds this same list object, so clear and addAll here change what the ListView
	 * shows once notifyDataSetChanged is called.
	 */
	private ArrayList<ObjectTaiKhoanLienKet> arrayTaiKhoanLienKets = new ArrayList<GiaodienTaiKhoanLienKet.ObjectTaiKhoanLienKet>();
	private TextView tvAlert;
	private ProgressBar progressBar;
	/**
	 * Created on the first delete tap and reused after that; its listener and title are reset on
	 * every tap so they match the row tapped last.
	 */
	private DialogInputToken dialogDelete;
	public TaiKhoanLienKetListener taiKhoanLienKetListener;
	/**
	 * sToken, sOtpConfirm and nTypeAuthen are set by the DialogInputToken callbacks just before
	 * deleteTkLk reads them. They keep their values between deletions, so a later request still
	 * carries whichever field the earlier method did not overwrite.
	 */
	private String sToken = "";
	private String sOtpConfirm = "";
	private int nTypeAuthen = 0;
	/**
	 * When true, a successful load is not shown; the first result with tkMacDinh equal to 1 goes
	 * to editTkLk and the dialog closes.
	 */
	private boolean isNapTien = false;
	
	public DiaLogShowDanhSachTaiKhoanLienKet(Activity context,TaiKhoanLienKetListener taiKhoanLienKetListener) {
		// android.R.style.Theme gives a full-window dialog, and onCreate then makes the window
		// background transparent.
		super(context, android.R.style.Theme);
		this.mActivity = context;
		this.taiKhoanLienKetListener = taiKhoanLienKetListener;
	}

	public void setTaiKhoanLkNapTien(boolean computerNT) {
		this.isNapTien = computerNT;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, or the window throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.dialog_show_danh_sach_tai_khoan_thuong_dung);
		initViews();
	}
	
	private void initViews() {
		tvTitle = (TextView) findViewById(R.id.dialog_show_danh_sach_tai_khoan_thuong_dung_title);
		tvTitle.setText("Danh sách tài khoản liên kết");
		// Tapping the title closes the dialog in the same way as the back button.
		tvTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tvAlert = (TextView) findViewById(R.id.tv_alert);
		btnBack = (ImageButton) findViewById(R.id.dialog_show_danh_sach_tai_khoan_thuong_dung_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		progressBar = (ProgressBar) findViewById(R.id.admin_progressbar);
		ImageButton btnAdd = (ImageButton) findViewById(R.id.dialog_show_danh_sach_tai_khoan_thuong_dung_btn_add);
		btnAdd.setVisibility(View.GONE);
		lv = (ListView) findViewById(R.id.dialog_show_danh_sach_tai_khoan_thuong_dung);
		mAdapterTkLk = new AdapterTkLk(mActivity, arrayTaiKhoanLienKets);
		lv.setAdapter(mAdapterTkLk);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping anywhere else on a row only closes the dialog and reports nothing to the
				// listener.
				btnBack.performClick();
			}
		});
	}

	@Override
	public void show() {
		// super.show() runs onCreate on the first show, so mAdapterTkLk exists before
		// layDanhSachTkLk calls notifyDataSetChanged.
		super.show();
		layDanhSachTkLk();
	}
	
	/**
	 * Clears the rows first so old entries are not shown while the request runs. The callback
	 * hides the spinner whatever the outcome, and a failed or null response leaves the list empty.
	 */
	public void layDanhSachTkLk() {
		showLoadingScreen();
		arrayTaiKhoanLienKets.clear();
		mAdapterTkLk.notifyDataSetChanged();
		PVCOMBANK_InternetService porterService=new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
			@Override
			public void onComplete(Object data, boolean isSusccess) {
				hideLoadingScreen();
				VMLog.d(TAG, "layDanhSachTkLk : " + data);
				if(isSusccess && data != null) {
					ResultTkLk response = new Gson().fromJson(data.toString(), ResultTkLk.class);
					// Any msgCode other than 1 shows the server message and calls editTkLk(null).
					// For example, msgCode 0 with msgContent "X" shows "X" and hands the caller
					// null.
					if(response != null && response.msgCode != 1) {
						tvAlert.setVisibility(View.VISIBLE);
						tvAlert.setText(response.msgContent);
						taiKhoanLienKetListener.editTkLk(null);
					} else if(response != null && response.result != null && !response.result.isEmpty()) {
						if (isNapTien)
						{
							// Top-up mode: pick the default linked account and close
							for (int i = 0; i < response.result.size(); i++) {
								if(response.result.get(i).tkMacDinh==1){
									taiKhoanLienKetListener.editTkLk(response.result.get(i));
									dismiss();
									return;
								}
							}
						}else{
							arrayTaiKhoanLienKets.addAll(response.result);
							mAdapterTkLk.notifyDataSetChanged();
						}
					}
				}
			}
		});
		porterService.layDsLKTK(
				mActivity, 
				DataFinal.accountInfor.id,
				DataFinal.accountInfor.secssion);
	}
	
	private void showLoadingScreen() {
		progressBar.setVisibility(View.VISIBLE);
	}

	private void hideLoadingScreen() {
		progressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Builds the delete request from the item's id and idVi plus whatever token, OTP and
	 * nTypeAuthen the input dialog last stored. On success it shows the server message and reloads
	 * the list, and the reload's callback hides the spinner. On failure it only hides the spinner.
	 */
	public void deleteTkLk(final ObjectTaiKhoanLienKet objectTaiKhoanLienKet) {
		try {
			ObjectUpdateLKTK input = new ObjectUpdateLKTK();
			input.id = objectTaiKhoanLienKet.id;
			input.idVi = objectTaiKhoanLienKet.idVi;
			input.token = sToken;
			input.otpConfirm = sOtpConfirm;
			input.appId = GMCUtil.APP_ID;
			// Set by the input callbacks: 0 for a token, 1 for an SMS OTP and 2 for an email OTP.
			input.typeAuthenticate = nTypeAuthen;
			showLoadingScreen();
			PVCOMBANK_InternetService porterService = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
				
				@Override
				public void onComplete(Object data, boolean isSusccess) {
					if (isSusccess && data != null) {
						MessResult response = new Gson().fromJson(data.toString(), MessResult.class);
						Toast.makeText(mActivity, response.msgContent, Toast.LENGTH_LONG).show();
						layDanhSachTkLk();
					} else {
						hideLoadingScreen();
					}
				}
			});
			porterService.huyLKTK(mActivity, input);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Draws each entry as bank code and owner name, with a bank icon, and attaches the edit and
	 * delete actions to the row.
	 */
	public class AdapterTkLk extends BaseAdapter {
		Activity mActivity;
		ArrayList<ObjectTaiKhoanLienKet> arrayTaiKhoanLienKets;
		/**
		 * Each adapter builds its own icon table once, when it is created.
		 */
		ArrayList<BankLK> arrBankLKs = initListBankLK();
		public AdapterTkLk(Activity activity, ArrayList<ObjectTaiKhoanLienKet> arrayTaiKhoanLienKets) {
			mActivity = activity;
			this.arrayTaiKhoanLienKets = arrayTaiKhoanLienKets;
		}
		@Override
		public int getCount() {
			return arrayTaiKhoanLienKets == null ? 0 : arrayTaiKhoanLienKets.size();
		}
		@Override
		public Object getItem(int position) {
			return arrayTaiKhoanLienKets.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Views are inflated and looked up only for new rows; recycled rows reuse the
				// ViewHolder saved in the tag.
				convertView = View.inflate(mActivity, R.layout.item_tai_khoan_thuong_dung, null);
				ViewHolder vh = new ViewHolder();
				vh.tvTieuDe = (TextView) convertView.findViewById(R.id.item_tai_khoan_thuong_dung_tieu_de);
				vh.iv = (ImageView) convertView.findViewById(R.id.item_tai_khoan_thuong_dung_iv);
				vh.ivDelete = (ImageView) convertView.findViewById(R.id.item_tai_khoan_thuong_dung_iv_delete);
				vh.ivEdit = (ImageView) convertView.findViewById(R.id.item_tai_khoan_thuong_dung_iv_edit);
				vh.rlUpdate = (RelativeLayout) convertView.findViewById(R.id.layout_tktd_update);
				convertView.setTag(vh);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			final ObjectTaiKhoanLienKet item = arrayTaiKhoanLienKets.get(position);
			holder.tvTieuDe.setText(item.maNganHang + " - " + item.tenChuTaiKhoan);
			// Resets the icon to the default first, because a recycled row may still show the
			// previous item's bank icon. Codes not in the table keep this default.
			holder.iv.setImageResource(R.drawable.icon_tk_lienket);
			for (int i = 0; i < arrBankLKs.size(); i++) {
				// The match ignores case and stops at the first hit, so "vcb" picks the VCB entry.
				// Entries listed with 0 pass 0 as the resource.
				if (arrBankLKs.get(i).maNganHang.equalsIgnoreCase(item.maNganHang)) {
					holder.iv.setImageResource(arrBankLKs.get(i).resource);
					break;
				}
			}
			// Listeners are set again on every bind so that a recycled row acts on its current
			// item, not the one it showed before.
			holder.ivEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					taiKhoanLienKetListener.editTkLk(item);
					dismiss();
				}
			});
			holder.rlUpdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					taiKhoanLienKetListener.editTkLk(item);
					dismiss();
				}
			});
			holder.iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					taiKhoanLienKetListener.editTkLk(item);
					dismiss();
				}
			});
			holder.ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The outer listener is told about the delete first; the server call happens
					// only later, after an input callback runs deleteTkLk.
					taiKhoanLienKetListener.deleteTkLk(item);
					if (dialogDelete == null) {
						dialogDelete = new DialogInputToken(mActivity, null);
						dialogDelete.setTenTheLuu("Xóa " + item.maNganHang + " - " + item.tenChuTaiKhoan);
					}	
					// Replaced on every tap so that the callbacks delete the row tapped last, even
					// though the dialog object is shared.
					dialogDelete.setListener(new DialogInputTokenListener() {
						@Override
						public void DialogInputTokenListener_token(String Token) {
							VMLog.e(TAG, "DialogInputTokenListener_token");
							sToken = Token;
							nTypeAuthen = 0;
							deleteTkLk(item);
						}
						@Override
						public void DialogInputTokenListener_SMS(String Token) {
							sOtpConfirm = Token;
							nTypeAuthen = 1;
							deleteTkLk(item);
						}
						@Override
						public void DialogInputTokenListener_Email(String Token) {
							sOtpConfirm = Token;
							nTypeAuthen = 2;
							deleteTkLk(item);
						}
						@Override
						public void DialogInputTokenListener_LaySMS() {
							// Clears the guard so that setOtpSms will forward the next SMS code.
							isMessage = false;
						}
					});
					// Sets the title again on every tap, because the call inside the null check
					// runs only when the dialog is first created.
					dialogDelete.setTenTheLuu("Xóa " + item.maNganHang + " - " + item.tenChuTaiKhoan);
				}
			});
			return convertView;
		}
		public class ViewHolder {
			TextView tvTieuDe;
			ImageView iv;
			ImageView ivEdit;
			ImageView ivDelete;
			RelativeLayout rlUpdate;
		}
	}
	/**
	 * True once an SMS code has been forwarded. DialogInputTokenListener_LaySMS resets it to
	 * false.
	 */
	boolean isMessage = false;
	/**
	 * Forwards only the first code after each reset, and nothing if the delete dialog has not been
	 * created yet.
	 */
	public void setOtpSms(String sSms) {
		if (isMessage == false) {
			isMessage = true;
			if (dialogDelete != null) {
				dialogDelete.setSms(sSms);
			}
		}
	}
	
	/**
	 * One row of the icon table: a bank code matched against maNganHang and a drawable resource
	 * id.
	 */
	public class BankLK {
		public String maNganHang;
		public int resource;
		
		public BankLK(String maNH, int resouce) {
			this.maNganHang = maNH;
			this.resource = resouce; 
		}
		
		@Override
		public String toString() {
			return new Gson().toJson(this);
		}
	}
	
	/**
	 * The order only matters for duplicate codes, since the adapter's search stops at the first
	 * match.
	 */
	public ArrayList<BankLK> initListBankLK() {
		ArrayList<BankLK> arrBankLKs = new ArrayList<BankLK>();
		arrBankLKs.add(new BankLK("BID", R.drawable.icon_sotay_bid));
		arrBankLKs.add(new BankLK("CTG", R.drawable.icon_sotay_ctg));
		arrBankLKs.add(new BankLK("VCB", R.drawable.icon_sotay_vcb));
		arrBankLKs.add(new BankLK("ABB", R.drawable.icon_sotay_abb));
		arrBankLKs.add(new BankLK("ACB", R.drawable.icon_sotay_acb));
		arrBankLKs.add(new BankLK("BAB", R.drawable.icon_sotay_nasb));
		arrBankLKs.add(new BankLK("BVB", R.drawable.icon_sotay_bvb));
		arrBankLKs.add(new BankLK("EAB", 0));
		arrBankLKs.add(new BankLK("EIB", R.drawable.icon_sotay_eib));
		arrBankLKs.add(new BankLK("GPB", R.drawable.icon_sotay_gpb));
		arrBankLKs.add(new BankLK("HDB", R.drawable.icon_sotay_hdb));
		arrBankLKs.add(new BankLK("KLB", 0));
		arrBankLKs.add(new BankLK("LPB", R.drawable.icon_sotay_lpb));
		arrBankLKs.add(new BankLK("MB", R.drawable.icon_sotay_mb));
		arrBankLKs.add(new BankLK("MSB", R.drawable.icon_sotay_msb));
		arrBankLKs.add(new BankLK("NAB", R.drawable.icon_sotay_nab));
		arrBankLKs.add(new BankLK("NCB", R.drawable.icon_sotay_ncb));
		arrBankLKs.add(new BankLK("OCB", R.drawable.icon_sotay_ocb));
		arrBankLKs.add(new BankLK("OJB", R.drawable.icon_sotay_ojb));
		arrBankLKs.add(new BankLK("PGB", R.drawable.icon_sotay_pgb));
		arrBankLKs.add(new BankLK("PVB", 0));
		arrBankLKs.add(new BankLK("SCB", 0));
		arrBankLKs.add(new BankLK("SEAB", R.drawable.icon_sotay_seabank));
		arrBankLKs.add(new BankLK("SGB", R.drawable.icon_sotay_sgb));
		arrBankLKs.add(new BankLK("SHB", R.drawable.icon_sotay_shb));
		arrBankLKs.add(new BankLK("STB", R.drawable.icon_sotay_stb));
		arrBankLKs.add(new BankLK("TCB", R.drawable.icon_sotay_tcb));
		arrBankLKs.add(new BankLK("TPB", R.drawable.icon_sotay_tpb));
		arrBankLKs.add(new BankLK("VAB", R.drawable.icon_sotay_vab));
		arrBankLKs.add(new BankLK("VB", 0));
		arrBankLKs.add(new BankLK("VCCB", 0));
		arrBankLKs.add(new BankLK("VIB", R.drawable.icon_sotay_vib));
		arrBankLKs.add(new BankLK("VPB", R.drawable.icon_sotay_vpb));
		return arrBankLKs;
	}
	
	/**
	 * deleteTkLk is called when a row's delete icon is tapped. editTkLk receives the item chosen
	 * by a tap, the default item in top-up mode, or null when the server returns an error code.
	 */
	public interface TaiKhoanLienKetListener {
		public void deleteTkLk(ObjectTaiKhoanLienKet objectTaiKhoanLienKet);
		public void editTkLk(ObjectTaiKhoanLienKet objectTaiKhoanLienKet);
	}
}
