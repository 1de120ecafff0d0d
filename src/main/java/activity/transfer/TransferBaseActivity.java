/*
 * Base screen for money transfers: it holds the shared form state (province, bank, branch, amount,
 * receiver, comment) and the token handling that subclasses build on. initViews binds the views,
 * routes each token from the token panel to transfer, and starts the province load. onClick opens
 * pickers, and their selections go through setProvince, setBank and setBranchs, which store the
 * choice and restyle the buttons. Subclasses override transfer, checkInput and the setters, and
 * fill the banks and branches lists that onCreate creates. Helpers keep a receiver history in a
 * content provider, format amounts with dot separators and turn server error codes into alerts.
 */
package activity.transfer;

import activity.base.BaseActivityFinancial;
import activity.widget.BanksDialog;
import activity.widget.BranchesDialog;
import activity.widget.ProvincesDialog;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talvotro.common.Common;
import com.talvotro.widget.TokenPanel;
import com.caltanor.activity.map.view.HeaderTabView;
import com.vmfinancial.R;

import common.Currency;
import common.ScreenInfo;
import common.VMLog;

import contentprovider2.bank.AsyncGetProvince;
import contentprovider2.bank.data.Bank;
import contentprovider2.bank.data.Branch;
import contentprovider2.bank.data.Province;
import contentprovider2.search.HistorySearchContentProvider;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vn.fenrerex.service.financialservice.ib.IbObject;

import widget.AlertDialog;
import widget.EditTextEx;

public class TransferBaseActivity extends BaseActivityFinancial implements
		View.OnClickListener {
	public static final int PHI_NHO_NHAT 				 	= 1000;
	public static final int PHI_LON_NHAT 					= 3000;
	public static final int PHI_LIEN_NGAN_HANG 				= 6600;
	public static final int PHI_THE_LIEN_NGAN_HANG 			= 6000;
	public static final int PHI_LIEN_NGAN_HANG_LON_NHAT 	= 11000;
	public static final int PHI_NHO_NHAT_THE 				= 1100;
	public static final int PHI_LON_NHAT_THE 				= 3300;
	public static final int SO_TIEN_MAX_TK 					= 2000000000;
	public static final int SO_TIEN_MAX_THE 				= 50000000;
	public static final int SO_TIEN_TRUNG_GIAN_TINH_PHI 	= 5000000;
	public static final int SO_TIEN_TRUNG_GIAN_TINH_PHI_THE = 20000000;
	/**
	 * Under matches() each alternative must cover the whole input, so isPhone accepts exactly 10
	 * or 11 digits, e.g. 0912345678.
	 */
	static Pattern isPhonePattern_VI = Pattern.compile("^\\d{10}|\\d{11}$");
	
	public Button 							btnBankInfo;
	public Button 							btnBranchInfo;
	public Button 							btnProvinceInfo;
	public Button 							btnLayMaGiaoDich;
	public Bank 							bank;
	public Province 						province;
	public Branch 							branch;
	public EditTextEx 						amount;
	public EditTextEx 						receiverName;
	public EditTextEx 						edComment;
	public HeaderTabView 					headerTabView;
	public LinearLayout 					lnThanhToan;
	/**
	 * Stays null until the load in getInforBanks completes, and getInforBanks uses that null to
	 * decide whether a load is needed.
	 */
	protected ArrayList<Province> 			provinces;
	protected ArrayList<Bank> 				banks;
	protected ArrayList<Branch> 			branches;
	/**
	 * Records a receiver in the type-1 history rows together with a use count. An existing entry
	 * is deleted and reinserted with its count plus one, while a new receiver is inserted with
	 * count 0. Repeat receivers therefore sort later in the ascending column_number order that the
	 * pruning step relies on.
	 */
	public void saveHintReceiver(String receiver) {
		Cursor cur = getApplicationContext().getContentResolver().query(HistorySearchContentProvider.CONTENT_URI, null, "column_type='1'", null, "column_number");
		if(cur!=null){
			// keep at most a few hints: drop the least-used one when the list is full
			if(cur.getCount()>5) {
				// Rows are sorted ascending by column_number, so the first row is the least-used entry.
				// Every row with its title is deleted, not just this one.
				cur.moveToFirst();
				String tit = cur.getString(cur.getColumnIndex("column_title"));
				getApplicationContext().getContentResolver().delete(HistorySearchContentProvider.CONTENT_URI, "column_title like ? and column_type='1'", new String[]{tit});
			}
		}
		int number = 0;
		Cursor cur2 = getApplicationContext().getContentResolver().query(HistorySearchContentProvider.CONTENT_URI, null, "column_title like ? and column_type='1'", new String[]{receiver},  "column_number");
		if(cur2!=null){
			if(cur2.moveToFirst()){
				number = cur2.getInt(cur.getColumnIndex("column_number"))+1;
				// The old row is removed rather than updated, so the insert below leaves one row
				// for this receiver.
				getApplicationContext().getContentResolver().delete(HistorySearchContentProvider.CONTENT_URI, "column_title like ? and column_type='1'", new String[]{receiver});
			}
			cur2.close();
		}
		cur.close();
		ContentValues values = new ContentValues();
		values.put("column_title", receiver);
		values.put("column_number", number);
		values.put("column_type", 1);
		getApplicationContext().getContentResolver().insert(HistorySearchContentProvider.CONTENT_URI, values);
	}
	
	
	@Override
	public void handleMessErr(Object obj) {
		if(obj!=null){
			String msg = getErrorCodeDescription(((IbObject)obj).msg.msgCode);
			if(((IbObject)obj).msg.msgCode.equals("CT160401") || ((IbObject)obj).msg.msgCode.equals("XX160401")){
				String s = ((IbObject)obj).msg.msgContent;
				s = s.replaceAll("\\D", "");
				Currency currency = new Currency(this,s);
				s = currency.toString();
				msg = String.format(msg, s);
			}else if(((IbObject)obj).msg.msgCode.equals("CT160402") || ((IbObject)obj).msg.msgCode.equals("XX160402")){
				String s = ((IbObject)obj).msg.msgContent;
				s = s.replaceAll("\\D", "");
				Currency currency = new Currency(this,s);
				s = currency.toString();
				msg = String.format(msg, s);
			}else if(((IbObject)obj).msg.msgCode.equals("CT160403") || ((IbObject)obj).msg.msgCode.equals("XX160403")){
			} else if(((IbObject)obj).msg.msgCode.equals("CT160404") || ((IbObject)obj).msg.msgCode.equals("XX160404") || ((IbObject)obj).msg.msgCode.equals("TB160404") || ((IbObject)obj).msg.msgCode.equals("TD160404")){
				String s = ((IbObject)obj).msg.msgContent;
				s = s.replaceAll("\\D", "");
				Currency currency = new Currency(this,s);
				s = currency.toString();
				msg = String.format(msg, s);
			}
			// The dismiss callback does nothing, so the screen stays open after the error.
			AlertDialog.alert(this, msg,new AlertDialog.AlertDialogListener() {
				@Override
				public void onDismiss(boolean isbtnOK) {					
				}
			});
		}
	}
	
	boolean isPhone(String msisdn){
		if(msisdn == null || msisdn.length() == 0) return false;	
		Matcher matcher = isPhonePattern_VI.matcher(msisdn);
		return matcher.matches();
	}
	
	private String TAG = "TransferBaseActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this runs ahead of
		// super.onCreate.
		if(ScreenInfo.isMediumScreen(getApplicationContext())){
			requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		}
		super.onCreate(savedInstanceState);
		// Only banks and branches are created here, and the dialogs and subclass loaders share
		// these same list objects. provinces stays null so that getInforBanks loads it.
		banks 		= new ArrayList<Bank>();
		branches 	= new ArrayList<Branch>();
	}
	
	
	/**
	 * The token gate is the only step here. Its return ends only this method, so an override must
	 * repeat the check before doing its own work.
	 */
	public void transfer(String token){
		if (!Common.isAllowUsingToken(getApplicationContext())) {
			return;
		}
		
	}
	@Override
	protected void onStart() {
		super.onStart();
		// tokenPanel is assigned in initToken, so initViews must have run before onStart reaches
		// this line.
		tokenPanel.refreshTokenType();
	}
	/***
	 * Get list province 
	 */
	public void getInforBanks() {
		// A call made while a load is still running starts another one, because provinces is set
		// only on completion.
		if(provinces==null){
			showLoadingScreen();
			AsyncGetProvince asyncGetProvince = new AsyncGetProvince( getApplicationContext(),new AsyncGetProvince.GetProvinceListener() {
				
				@Override
				public void onComplete(ArrayList<Province> temps) {
					hideLoadingScreen();
					provinces = new ArrayList<Province>();
					provinces.addAll(temps);
				}
			});
			asyncGetProvince.execute();
		}
	}
	
	/**
	 * Binds the token panel from the layout and passes each token it yields to transfer, which
	 * subclasses override to submit the request.
	 */
	public void initToken(){
		tokenPanel = (TokenPanel) findViewById(R.id.tokenPanel);
		tokenPanel.inits(this,false);
		tokenPanel.onButtonClicked(new TokenPanel.TokenPanelListener() {
			@Override
			public void onGetToken(String token) {				
				transfer(token);
			}
		});
	}
	
	@Override
	public void initViews() {
		initToken();
		headerTabView 		= (HeaderTabView) findViewById(R.id.header_tab_view);
		btnLayMaGiaoDich 	= (Button) findViewById(R.id.btn_lay_ma_giao_dich);
		
		btnLayMaGiaoDich.setOnClickListener(this);
		
		lnThanhToan 		= (LinearLayout) findViewById(R.id.layout_thanh_toan);
		amount 				= (EditTextEx) findViewById(R.id.amount);
	
		receiverName 		= (EditTextEx) findViewById(R.id.receiverName);
		edComment 			= (EditTextEx) findViewById(R.id.comment);
		btnBankInfo 		= (Button) findViewById(R.id.bank);
		btnBranchInfo 		= (Button) findViewById(R.id.branch);
		btnProvinceInfo 	= (Button) findViewById(R.id.province);
		// Starts the province load once the views exist. If the province dialog is opened before
		// the load finishes, it receives a null list.
		getInforBanks();
	};
	/**
	 * Base validation accepts everything; subclasses combine their own checks with this result.
	 */
	public boolean checkInput(){
		boolean vaReturn = true;
		return vaReturn;
	};
	@Override
	public void onClick(View v) {
		common.Common.hideKeyBoard(this);
		switch (v.getId()) {
		case R.id.bank:
			BanksDialog banksDialog = new BanksDialog(this,
					banks, new BanksDialog.BanksDialogListener() {
					@Override
					public void onSelectedItem(int position, Bank bank) {
						setBank(bank);
						
					}
				});
				banksDialog.show();
			break;
		case R.id.province:
			ProvincesDialog provincesDialog = new ProvincesDialog(this, provinces,
					new ProvincesDialog.ProvincesDialogListener() {
	
						@Override
						public void onSelectedItem(int position, Province province) {
							setProvince(province);
	
						}
					});
			provincesDialog.show();
			break;
		case R.id.branch:
			BranchesDialog branchesDialog = new BranchesDialog(this, branches,
					new BranchesDialog.BranchesDialogListener() {
	
						@Override
						public void onSelectedItem(int position, Branch branchs) {
							setBranchs(branchs);
						}
					});
			branchesDialog.show();
			break;
		case R.id.btn_lay_ma_giao_dich:
			layMaGiaoDich();
			break;
		}
	}

	public void layMaGiaoDich() {
		
	}

	/**
	 * A branch choice completes the chain, so all three picker buttons return to black text and
	 * the branch error is cleared.
	 */
	public void setBranchs(Branch branch) {
		this.branch = branch;
		btnBranchInfo.setError(null);
		btnBranchInfo.setText(branch.NAME_VI.trim());
		btnProvinceInfo.setTextColor(Color.BLACK);
		btnBranchInfo.setTextColor(Color.BLACK);
		btnBankInfo.setTextColor(Color.BLACK);
	}

	/**
	 * Copies NAME_VI and SMS into the passed object from the banks entry with the same ID, then
	 * shows the name. If no entry matches, the object's own NAME_VI is shown.
	 */
	public void setBank(Bank bank) {
		VMLog.e(TAG, "setBank : idBank : "+bank.ID);
		VMLog.e(TAG, "setBank : bankCode : "+bank.CODE);
		this.bank = bank;
		if(banks!=null) {
			for(int i=0;i<banks.size();i++) {
				Bank tempBank = banks.get(i);
				if(tempBank.ID==this.bank.ID) {
					this.bank.NAME_VI = tempBank.NAME_VI;
					this.bank.SMS = tempBank.SMS;
					VMLog.e(TAG, "setBank : this.bank.SMS : "+this.bank.SMS);
					VMLog.e(TAG, "setBank : this.bank.NAME_VI : "+this.bank.NAME_VI);
					break;
				}
			}
		}
		btnBankInfo.setError(null);
		btnBankInfo.setText(this.bank.NAME_VI.trim());
		btnBankInfo.setTextColor(Color.BLACK);
	}

	/**
	 * Choosing a province clears the bank and branch, restores their placeholder labels and greys
	 * them (#919191), since those choices belonged to the previous province.
	 */
	public void setProvince(Province province) {
		VMLog.e(TAG, "setProvince : =============> START : "+province.ID);
		btnBankInfo.setText(R.string.label_BankInfo);
		btnBranchInfo.setText(R.string.label_BranchInfo);
		this.bank 					= null;
		this.branch 				= null;
		this.province 				= province;
		btnProvinceInfo.setError(null);
		btnProvinceInfo.setText(province.NAME_VI.trim());
		btnProvinceInfo.setTextColor(Color.BLACK);
		btnBranchInfo.setTextColor(Color.parseColor("#919191"));
		btnBankInfo.setTextColor(Color.parseColor("#919191"));
	}
	
	/**
	 * Groups digits in threes with dots, counting from the right. Trace for 1500000.0: ".0" is
	 * removed, leaving 1500000, and walking back from the last digit a dot goes before every third
	 * digit, giving 1.500.000. Null input gives an empty string.
	 */
	public String fomatAmount(String text){
		String formatted = "";
		if(text==null){
			formatted = "";
			return formatted;
		}
		try{
			formatted = "";
			int nDem = 1;
			VMLog.e(TAG, "fomatAmount : amount:" + text);
			String sAmount = text.replace(".0", "");
			// Scientific notation such as 1.5E7 is parsed and rewritten without the exponent,
			// giving 15000000, before grouping. A parse failure keeps the earlier sAmount.
			if(text.contains("E")){
				try{
					double doub = Double.parseDouble(text);
					DecimalFormat df = new DecimalFormat("#");
					df.setMaximumFractionDigits(8);
					
					sAmount = "" + df.format(doub);
					VMLog.e(TAG, "fomatAmount : sAmount:" + sAmount);
					sAmount = sAmount.replace(".0", "");
				}catch (Exception e) {
				}
			}
			
			for (int i = sAmount.length() - 1; i >= 0; i--) {
				formatted = Character.toString(sAmount.charAt(i))+ formatted;
				// The i != 0 test stops a leading dot when the length is a multiple of three, e.g.
				// 123456 gives 123.456.
				if (nDem % 3 == 0 && nDem > 0 && i != 0) {
					formatted = "." + formatted;
				}
				nDem++;
			}
			return formatted.toString();
		}catch (Exception e) {
			e.printStackTrace();
			return new BigDecimal(text.toString().replaceAll("\\D", "")).toString();
		}
	}
	
}
