/*
 * A compound LinearLayout that inflates a savings-deposit form and drives a chain of cascading
 * spinners: bank, then term, then interest-payout option, then rollover method, plus a choice of
 * where the money returns (wallet, bank account or card). loadData must run before the form is
 * used: it stores the savings catalogue and any saved input, fills the bank spinner and prefills
 * fields. Each later selection rebuilds the spinners below it through the bankHienTai,
 * kyHanHienTai and kyLaiHienTai fields. getAddNewAccUsedInput reads those fields and the text
 * boxes back into one ObjectAddNewAccUsedInput.
 */
package activity.transfer.guitietkiem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.vmfinancial.R;

import common.VMLog;

import contentprovider2.bank.AsyncGetBank;
import contentprovider2.bank.AsyncGetBank.GetBankListener;
import contentprovider2.bank.data.Bank;

import activity.transfer.guitietkiem.GiaoDienGuiTietKiem.TietKiemBank;
import activity.transfer.guitietkiem.GiaoDienGuiTietKiem.TietKiemKyHan;
import activity.transfer.guitietkiem.GiaoDienGuiTietKiem.TietKiemKyLai;
import activity.transfer.guitietkiem.GiaoDienGuiTietKiem.TietKiemObject;
import activity.transfer.guitietkiem.GiaoDienGuiTietKiem.TietKiemQuayVong;

import globals.DataFinal;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.TienIch;

import java.util.ArrayList;

import widget.EditTextEx;

public class Layout_SoTay_TietKiem extends LinearLayout{
	private String TAG = "Layout_SoTay_TietKiem";
	private Context mContext;	
	private EditTextEx edAmountTk;
	private EditText edSoTheTk, edSoTheBankTk, edChuTaiKhoanTk;
	private Spinner spinBankTk, spinKyHanTk, spinLinhLaiTk, spinQuayVongTk,
			spinNhanTienTk, spinBankNhanTienTk;
	/**
	 * Current bank, term and interest option; the spinner listeners and the khoiTao methods
	 * overwrite them, and getAddNewAccUsedInput reads them.
	 */
	private TietKiemBank bankHienTai;
	private TietKiemKyHan kyHanHienTai;
	private TietKiemKyLai kyLaiHienTai;
	/**
	 * Stays null until loadData, so the bank spinner listener ignores any selection made before
	 * data arrives.
	 */
	private TietKiemObject objTietKiem;
	/**
	 * Receiving banks loaded by khoiTaoDanhSachBankNhanTien; element i sits at position i + 1 of
	 * spinBankNhanTienTk because position 0 holds the placeholder entry.
	 */
	private ArrayList<Bank> objBank;
	private LinearLayout llTaiKhoanNhanTien;
	/**
	 * Saved input used to prefill the form; getAddNewAccUsedInput also fills and returns this same
	 * object.
	 */
	private ObjectAddNewAccUsedInput addNewAccUsedInput;
	
	public Layout_SoTay_TietKiem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		inintView();	
	}

	public Layout_SoTay_TietKiem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inintView();	
	}

	public Layout_SoTay_TietKiem(Context context) {
		super(context);
		mContext = context;
		inintView();	
	}
	
	/**
	 * The layout must be inflated before any findViewById call, and listeners are attached only
	 * once every view field is set.
	 */
	private void inintView() {
		inflate(getContext(), R.layout.incl_gui_rut_tk, this);
		edAmountTk = (EditTextEx) findViewById(R.id.nap_tien_amount);
		
		edSoTheTk = (EditText) findViewById(R.id.nap_tien_so_the);
		edSoTheBankTk = (EditText) findViewById(R.id.nap_tien_so_the_bank);
		edChuTaiKhoanTk = (EditText) findViewById(R.id.nap_tien_ten_chu_the);
		//Spin
		spinBankTk = (Spinner) findViewById(R.id.tiet_kiem_spin_bank);
		spinKyHanTk = (Spinner) findViewById(R.id.tiet_kiem_spin_ky_han);
		spinLinhLaiTk = (Spinner) findViewById(R.id.tiet_kiem_spin_ky_linh_lai);
		spinQuayVongTk = (Spinner) findViewById(R.id.tiet_kiem_spin_quay_vong);
		spinNhanTienTk = (Spinner) findViewById(R.id.tiet_kiem_spin_nhan_tien);
		spinBankNhanTienTk = (Spinner) findViewById(R.id.nap_tien_spin_bank);
		//LinearLayout
		llTaiKhoanNhanTien = (LinearLayout) findViewById(R.id.tiet_kiem_ll_tai_khoan);
		initEvent();
	}
	
	private void initEvent() {
		spinBankTk.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				if(objTietKiem!=null){
					VMLog.e(TAG, "onItemSelected : spinBank");
					// The position indexes objTietKiem.danhSach, while the spinner entries come
					// from GiaoDienGuiTietKiem.objTietKiem in initSpinBankTietKiem, so both lists
					// must match by index.
					bankHienTai = objTietKiem.danhSach.get(pos);
					khoiTaoNoiDungNganHang();
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		spinKyHanTk.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				VMLog.e(TAG, "onItemSelected : spinKyHan");
				// bankHienTai stays null until loadData, so term selections before then are
				// ignored.
				if(bankHienTai!=null){
					khoiTaoKyHan(pos);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		spinLinhLaiTk.setOnItemSelectedListener(new OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// kyHanHienTai stays null before loadData, so no interest option is resolved until
				// the catalogue exists.
				if(kyHanHienTai!=null){
					khoiTaoLinhLai(pos);
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		
		spinNhanTienTk.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Position 1 means receive to a bank account, 2 to a card, anything else (0) to
				// the wallet; getAddNewAccUsedInput uses the same mapping.
				if (position == 1) {
					edSoTheBankTk.setVisibility(View.GONE);
					llTaiKhoanNhanTien.setVisibility(View.VISIBLE);
					// Runs on every selection of position 1, so the bank list is fetched again and
					// its adapter replaced each time.
					khoiTaoDanhSachBankNhanTien();
				} else if (position == 2) {
					if(addNewAccUsedInput!=null){
						edSoTheBankTk.setText(addNewAccUsedInput.soTaiKhoan);
					}
					edSoTheBankTk.setVisibility(View.VISIBLE);
					llTaiKhoanNhanTien.setVisibility(View.GONE);
				} else {
					llTaiKhoanNhanTien.setVisibility(View.GONE);
					edSoTheBankTk.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}
	
	
	private void khoiTaoDanhSachBankNhanTien() {
		if (objBank == null) {
			objBank = new ArrayList<Bank>();
		}
		// The adapter below wraps this same list, so banks appended in onComplete show up once
		// notifyDataSetChanged is called.
		final ArrayList<String> listEntries = new ArrayList<String>();

		listEntries.add("Chọn ngân hàng phát hành");

		// The adapter is installed right after the request starts; the callback casts
		// spinBankNhanTienTk.getAdapter() to ArrayAdapter and expects it to be that adapter.
		new AsyncGetBank(mContext, new GetBankListener() {

			@Override
			public void onComplete(ArrayList<Bank> result) {
				// Cleared before refilling so repeated fetches do not duplicate banks in objBank.
				objBank.clear();
				objBank.addAll(result);

				for (int i = 0; i < objBank.size(); i++) {
					listEntries.add(objBank.get(i).NAME_VI);
				}
				((ArrayAdapter<?>) spinBankNhanTienTk.getAdapter()).notifyDataSetChanged();
				if (addNewAccUsedInput != null) {
					VMLog.d(TAG, "objectAddNewAccUsedInput.maNganHangNhanTien : "
							+ addNewAccUsedInput.maNganHangNhanTien + " , objBank : " + objBank.size());
					edSoTheTk.setText(addNewAccUsedInput.soTaiKhoan);
					edChuTaiKhoanTk.setText(addNewAccUsedInput.tenChuTaiKhoan);
					
					for (int i = 0; i < objBank.size(); i++) {
						VMLog.d(TAG, "objBank : " + objBank.get(i).SMS);
						// Saved receiving bank is matched on its SMS code, ignoring case.
						if (objBank.get(i).SMS
								.equalsIgnoreCase(addNewAccUsedInput.maNganHangNhanTien)) {
							// Offset by the placeholder: a match at objBank index 2 selects
							// spinner position 3.
							spinBankNhanTienTk.setSelection(i + 1);
							break;
						}
					}
				}
			}
		}).execute(Integer.toString(1));

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, listEntries);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinBankNhanTienTk.setAdapter(dataAdapter);
	}
	
	public void loadData(TietKiemObject objTietKiem, ObjectAddNewAccUsedInput addNewAccUsedInput){
		this.addNewAccUsedInput=addNewAccUsedInput;
		this.objTietKiem = objTietKiem;
		// These new objects are placeholders; bank and term are replaced a few lines below, and
		// kyLaiHienTai keeps this empty object until an interest option is selected.
		bankHienTai = new TietKiemBank();
		kyHanHienTai = new TietKiemKyHan();
		kyLaiHienTai = new TietKiemKyLai();
		initSpinBankTietKiem();
		
		// Requires at least one bank with at least one term, otherwise get(0) throws
		// IndexOutOfBoundsException.
		bankHienTai = objTietKiem.danhSach.get(0);
		kyHanHienTai = bankHienTai.kyHan.get(0);
		khoiTaoNoiDungNganHang();
		if(addNewAccUsedInput!=null){
			if(addNewAccUsedInput.soTien > 0){
				// Formatted with a " đ" suffix; getAddNewAccUsedInput strips every non-digit, so
				// for example "1.000.000 đ" reads back as 1000000.
				edAmountTk.setText(TienIch.fomatAmount(String.valueOf(addNewAccUsedInput.soTien)) + " đ");
			}
			for(int i=0 ; i<objTietKiem.danhSach.size() ; i++){
				VMLog.d(TAG, "objTietKiem.danhSach : " + objTietKiem.danhSach.get(i).toString());
				// Bank codes are compared with equals, so the saved maNganHang must match exactly,
				// including case.
				if(objTietKiem.danhSach.get(i).maNganHang.equals( addNewAccUsedInput.maNganHang)){
					spinBankTk.setSelection(i);
					break;
				}
			}
			//nhan tien ve vi
			if(addNewAccUsedInput.kieuNhanTien == 0){
				 // Saved receive mode maps to spinner position as 0 → 0, 3 → 2 and 1 → 1; any
				 // other code leaves the current selection.
				 spinNhanTienTk.setSelection(0);
			}//nhan tien ve the
			else if(addNewAccUsedInput.kieuNhanTien == 3){
				 spinNhanTienTk.setSelection(2);
			}
			//nhan tien ve bank
			else if(addNewAccUsedInput.kieuNhanTien == 1){
				 spinNhanTienTk.setSelection(1);
			}
		}
	}
	
	/**
	 * Creates the object only when none was loaded; otherwise the loaded instance is changed in
	 * place and returned.
	 */
	public ObjectAddNewAccUsedInput getAddNewAccUsedInput(){
		if(addNewAccUsedInput == null){
			addNewAccUsedInput = new ObjectAddNewAccUsedInput();
		}
		
		if(!edAmountTk.getText().toString().trim().isEmpty()){
			// Integer.valueOf throws NumberFormatException when the text has no digits at all or
			// the digits exceed the int range.
			addNewAccUsedInput.soTien = Integer.valueOf(edAmountTk.getText().toString().trim().replaceAll("\\D", ""));
		}
		addNewAccUsedInput.maNganHang = bankHienTai.maNganHang;
		// The rollover position must index the cachQuayVong list of kyLaiHienTai, which holds only
		// if the rollover spinner was last built from that same interest option.
		addNewAccUsedInput.cachThucQuayVong = kyLaiHienTai.cachQuayVong.get(spinQuayVongTk.getSelectedItemPosition()).maQuayVong;
		addNewAccUsedInput.kyHan = kyHanHienTai.maKyHan;
		addNewAccUsedInput.kyLinhLai = kyLaiHienTai.maLai;
		// Personal accounts send under acc_name, others under nameAlias; the ID card number is
		// copied in both cases.
		if(TienIch.bCaNhan){
			addNewAccUsedInput.tenNguoiGui = DataFinal.accountInfor.acc_name;
		}else{
			addNewAccUsedInput.tenNguoiGui = DataFinal.accountInfor.nameAlias;
		}
		addNewAccUsedInput.soCmt = DataFinal.accountInfor.idCard;
		//vi
		if(spinNhanTienTk.getSelectedItemPosition() == 0){
			addNewAccUsedInput.kieuNhanTien = 0;
			// The alias uses the bank label text before its first "-": a label "ABC - Savings"
			// gives "ABC".
			addNewAccUsedInput.aliasName = "Gửi "+ bankHienTai.bank.split("-")[0].trim() + " " + kyHanHienTai.noiDung + ", nhận tiền về ví";
		}//bank
		else if(spinNhanTienTk.getSelectedItemPosition() == 1){
			int nIndex = spinBankNhanTienTk.getSelectedItemPosition();
			// position 0 is the "choose bank" placeholder entry
			Bank bankItem = nIndex > 0 ? objBank.get(nIndex - 1) : null;
			addNewAccUsedInput.maNganHangNhanTien = bankItem != null ? bankItem.SMS : null;
			addNewAccUsedInput.soTaiKhoan = edSoTheTk.getText().toString();
			addNewAccUsedInput.tenChuTaiKhoan = edChuTaiKhoanTk.getText().toString();
			addNewAccUsedInput.kieuNhanTien = 1;
			// bankItem is non-null exactly when the position is above 0, so reading bankItem.SMS
			// here cannot hit null.
			if (spinBankNhanTienTk.getSelectedItemPosition() > 0) {
				addNewAccUsedInput.aliasName = "Gửi "+ bankHienTai.bank.split("-")[0].trim() + " " + kyHanHienTai.noiDung + ", nhận tiền về tài khoản "
						+ bankItem.SMS + " " + addNewAccUsedInput.soTaiKhoan;
			} else {
				addNewAccUsedInput.aliasName = "Gửi "+ bankHienTai.bank.split("-")[0].trim() + " " + kyHanHienTai.noiDung + ", nhận tiền về tài khoản "
											+ addNewAccUsedInput.soTaiKhoan;
			}
		}//the
		else if(spinNhanTienTk.getSelectedItemPosition() == 2){
			// In card mode the card number is stored in soTaiKhoan with receive code 3.
			addNewAccUsedInput.soTaiKhoan = edSoTheBankTk.getText().toString();
			addNewAccUsedInput.kieuNhanTien = 3;
			addNewAccUsedInput.aliasName = "Gửi "+ bankHienTai.bank.split("-")[0].trim() + " " + kyHanHienTai.noiDung + ", nhận tiền về thẻ " + addNewAccUsedInput.soTaiKhoan;
		}
		
		return addNewAccUsedInput;
	}
	
	/**
	 * Lists every term of bankHienTai, but only the interest options of its first term and the
	 * rollover methods of that term's first interest option; kyHanHienTai is reset to the first
	 * term.
	 */
	private void khoiTaoNoiDungNganHang() {
		ArrayList<String> arrKyHan = new ArrayList<String>();
		ArrayList<String> arrLinhLai = new ArrayList<String>();
		ArrayList<String> arrQuayVong = new ArrayList<String>();
		TietKiemKyHan temp;
		for (int i = 0; i < bankHienTai.kyHan.size(); i++) {
			temp = bankHienTai.kyHan.get(i);
			arrKyHan.add("Kỳ hạn " + temp.noiDung);
			if (i == 0) {
				kyHanHienTai = temp;
				TietKiemKyLai itemLai;
				for (int j = 0; j < temp.kyLai.size(); j++) {
					itemLai = temp.kyLai.get(j);
					arrLinhLai.add("Lĩnh lãi " + itemLai.noiDungLai);

					if (j == 0) {
						TietKiemQuayVong itemQuay;
						for (int k = 0; k < itemLai.cachQuayVong.size(); k++) {
							itemQuay = itemLai.cachQuayVong.get(k);
							// The "Quay vòng " prefix is added only when the label lacks the
							// lowercase word "quay": "tự động" becomes "Quay vòng tự động", while
							// a label already containing "quay" is kept as is.
							if (!itemQuay.noiDungQuayVong.contains("quay")) {
								arrQuayVong.add("Quay vòng " + itemQuay.noiDungQuayVong);
							} else {
								arrQuayVong.add(itemQuay.noiDungQuayVong);
							}
						}
					}
				}
			}
		}

		ArrayAdapter<String> adapterSpinKyHan = new ArrayAdapter<String>(mContext,
		android.R.layout.simple_spinner_item, arrKyHan);
		adapterSpinKyHan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinKyHanTk.setAdapter(adapterSpinKyHan);

		ArrayAdapter<String> adapterSpinKyLai = new ArrayAdapter<String>(mContext,
		android.R.layout.simple_spinner_item, arrLinhLai);
		adapterSpinKyLai.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinLinhLaiTk.setAdapter(adapterSpinKyLai);

		ArrayAdapter<String> adapterSpinQuayVong = new ArrayAdapter<String>(mContext,
		android.R.layout.simple_spinner_item, arrQuayVong);
		adapterSpinQuayVong.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinQuayVongTk.setAdapter(adapterSpinQuayVong);
		
		// With saved input, selects the term whose maKyHan equals the saved kyHan; no match leaves
		// the first term selected.
		if(addNewAccUsedInput!=null){
			for(int i=0 ; i<bankHienTai.kyHan.size() ; i++){
				temp = bankHienTai.kyHan.get(i);
				VMLog.d(TAG, "kyhan : " + temp.toString());
				if(temp.maKyHan.equals(addNewAccUsedInput.kyHan)){
					spinKyHanTk.setSelection(i);
					break;
				}
			}
		}
	}
	
		/**
		 * Sets the term by spinner position, then rebuilds the interest options of that term and
		 * the rollover methods of its first interest option.
		 */
		private void khoiTaoKyHan(int pos) {
		kyHanHienTai = bankHienTai.kyHan.get(pos);
		ArrayList<String> arrLinhLai = new ArrayList<String>();
		ArrayList<String> arrQuayVong = new ArrayList<String>();
		TietKiemKyLai itemLai;
		for (int i = 0; i < kyHanHienTai.kyLai.size(); i++) {
			itemLai = kyHanHienTai.kyLai.get(i);
			arrLinhLai.add("Lĩnh lãi " + itemLai.noiDungLai);
			if (i == 0) {
				TietKiemQuayVong itemQuay;
				for (int j = 0; j < itemLai.cachQuayVong.size(); j++) {
					itemQuay = itemLai.cachQuayVong.get(j);
					if (!itemQuay.noiDungQuayVong.contains("quay")) {
						arrQuayVong.add("Quay vòng " + itemQuay.noiDungQuayVong);
					} else {
						arrQuayVong.add(itemQuay.noiDungQuayVong);
					}
				}
			}
		}

		ArrayAdapter<String> adapterSpinKyLai = new ArrayAdapter<String>(mContext,
		android.R.layout.simple_spinner_item, arrLinhLai);
		adapterSpinKyLai.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinLinhLaiTk.setAdapter(adapterSpinKyLai);

		ArrayAdapter<String> adapterSpinQuayVong = new ArrayAdapter<String>(mContext,
		android.R.layout.simple_spinner_item, arrQuayVong);
		adapterSpinQuayVong.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinQuayVongTk.setAdapter(adapterSpinQuayVong);		
	}
	
	/**
	 * Only here is kyLaiHienTai taken from the catalogue, so getAddNewAccUsedInput relies on this
	 * running for the chosen term before it reads maLai and cachQuayVong.
	 */
	private void khoiTaoLinhLai(int pos) {
		VMLog.e(TAG, "khoiTaoLinhLai : =============> START");
		if(kyHanHienTai!=null){
			kyLaiHienTai = kyHanHienTai.kyLai.get(pos);
			ArrayList<String> arrQuayVong = new ArrayList<String>();
			TietKiemQuayVong itemQuay;
			for(int i = 0;i<kyLaiHienTai.cachQuayVong.size();i++){
				itemQuay = kyLaiHienTai.cachQuayVong.get(i);
				if(!itemQuay.noiDungQuayVong.contains("quay")){
					arrQuayVong.add("Quay vòng "+itemQuay.noiDungQuayVong);
				}else{
					arrQuayVong.add(itemQuay.noiDungQuayVong);
				}				
			}			
			
			ArrayAdapter<String> adapterSpinQuayVong = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, arrQuayVong);
			adapterSpinQuayVong.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinQuayVongTk.setAdapter(adapterSpinQuayVong);
		}

	}
	

	/**
	 * Reads the static GiaoDienGuiTietKiem.objTietKiem rather than the object passed to loadData,
	 * and resets the current bank and term to the first entries.
	 */
	public void initSpinBankTietKiem()
	{
		ArrayList<String> arrBank = new ArrayList<String>();
		TietKiemBank temp;
		for(int i = 0;i<GiaoDienGuiTietKiem.objTietKiem.danhSach.size();i++){
			temp = GiaoDienGuiTietKiem.objTietKiem.danhSach.get(i);
			arrBank.add(temp.bank);
		}
		ArrayAdapter<String> adapterSpin = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, arrBank);
		adapterSpin.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinBankTk.setAdapter(adapterSpin);
		bankHienTai = GiaoDienGuiTietKiem.objTietKiem.danhSach.get(0);
		kyHanHienTai = bankHienTai.kyHan.get(0);
	}
}
