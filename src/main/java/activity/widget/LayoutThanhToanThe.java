/*
 * Builds a card-payment form that lets the user pick an issuer from a spinner, fill in either
 * international card details (number, CVV, name, expiry month and year spinners) or domestic card
 * details (number, holder name, month and year text fields, SMS or token OTP), and hand the result
 * to a listener. The caller must call initSpinBank to fill the issuer spinner, and
 * setThanhToanTheListener to supply both the listener and the Activity the saved-entries dialog is
 * built on. Selecting an issuer writes the card kind into one shared ObjectInputThe. The continue
 * button runs checkInput, copies the visible fields into that same object and passes it to
 * getInputDichVuCong. Picking an entry from the saved-entries dialog fills the fields and moves
 * the issuer spinner to match.
 */
package activity.widget;

import activity.transfer.naptien.GiaoDienNapTienTuTheNganHang;
import activity.widget.pvcombank.accused.DiaLogShowDanhSachTaiKhoanThuongDung;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.vmfinancial.R;

import common.VMLog;

import globals.Object.ObjectAddNewAccUsedInput;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Spinner positions follow one scheme shared by initSpinBank, checkInput and the saved-entry
 * handler: 0 is the prompt, 1 to 3 are Visa, MasterCard and JCB, and 4 onward are the banks of the
 * ObjBank in list order.
 */
public class LayoutThanhToanThe extends LinearLayout {
    public static final String TAG = "LayoutThanhToanThe";
    /**
     * These are the values stored in ObjectInputThe.typeThe; the bank spinner listener picks one,
     * and the continue button and checkInput branch on it.
     */
    public static final int TYPE_VISA = 1;
    public static final int TYPE_REDIRECT = 2;
    public static final int TYPE_DIRECT = 3;

    private Context mContext;
    private Spinner spinBank;
    private EditText edNamMoTheND, edThangMoTheND;
    private Button btnTiepTuc;
    /**
     * Bank entry behind the current domestic spinner selection, set by the spinner listener.
     */
    private GiaoDienNapTienTuTheNganHang.DanhSachThe theHienTai;
    private LinearLayout lnTTQuocTe, lnTTNoiDia;
    private Spinner spinChonThe, spinThangHetHan, spinNamHetHan;
    private LinearLayout lnSoTay;
    private EditText edSoTheQTe,edSoCVV, edTenTrenThe, edTenChuTheND, edSoTheND;
    private CheckBox cbSMS, cbToken;
    private ThanhToanTheListener thanhToanTheListener;
    /**
     * Also stores the Activity that searchAccUsedTaiKhoan builds its dialog on, so this must be
     * called before the saved-entries row is tapped.
     */
    public void setThanhToanTheListener(ThanhToanTheListener thanhToanTheListener, Activity activity) {
        this.thanhToanTheListener = thanhToanTheListener;
        mActivity = activity;
    }
    private ArrayAdapter<String> chonQuocGiaAdapter;
    private ArrayAdapter<String> thangHetHanAdapter;
    private ArrayAdapter<String> namHetHanAdapter;
    public interface ThanhToanTheListener {
        /**
         * Receives the filled ObjectInputThe each time the continue button passes checkInput;
         * every call passes the same instance.
         */
        void getInputDichVuCong(ObjectInputThe objectInputThe);
    }
    /**
     * Bank list from initSpinBank; the saved-entry handler searches it for a domestic entry's bank
     * code, so a domestic pick needs initSpinBank to have run first.
     */
    private GiaoDienNapTienTuTheNganHang.ObjBank mObjBank;
    private Activity mActivity;
    /**
     * Saved entry last picked from the dialog; it is attached to the output on submit and cleared
     * when an international card number without '*' is submitted.
     */
    private ObjectAddNewAccUsedInput mObjectAddNewAccUsedInput;
    private DiaLogShowDanhSachTaiKhoanThuongDung diaLogShowDanhSachTaiKhoan;
    /**
     * Single output object created in initView; spinner selections and submits overwrite its
     * fields in place, so values from an earlier card kind stay until replaced.
     */
    private ObjectInputThe objectInputThe;

    public LayoutThanhToanThe(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public LayoutThanhToanThe(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LayoutThanhToanThe(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the layout into this view first because every findViewById below searches inside
     * it; mContext must be set before the spinner adapters are built.
     */
    public void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_thanh_toan_the, this, true);
        objectInputThe = new ObjectInputThe();
        spinBank = (Spinner) findViewById(R.id.spn_chon_loai_the);

        // spinChonThe is bound to the same spinner view as spinBank.
        spinChonThe = (Spinner) findViewById(R.id.spn_chon_loai_the);
        spinThangHetHan = (Spinner) findViewById(R.id.spn_chon_thang_het_han);
        spinNamHetHan = (Spinner) findViewById(R.id.spn_chon_nam_het_han);
        lnSoTay = (LinearLayout) findViewById(R.id.ln_so_tay2);
        lnTTQuocTe = (LinearLayout) findViewById(R.id.ln_tt_the_qt);
        lnTTNoiDia = (LinearLayout) findViewById(R.id.ln_tt_the_nd);
        edSoTheQTe = (EditText) findViewById(R.id.nap_tien_so_the_qt);
        edSoCVV = (EditText) findViewById(R.id.nap_tien_so_cvv_qt);
        edTenTrenThe = (EditText) findViewById(R.id.nap_tien_ed_ten);
        edSoTheND = (EditText) findViewById(R.id.nap_tien_so_the);
        edTenChuTheND = (EditText) findViewById(R.id.nap_tien_ten_chu_the);
        edThangMoTheND = (EditText) findViewById(R.id.nap_tien_ed_thang_mo);
        edNamMoTheND = (EditText) findViewById(R.id.nap_tien_ed_nam_mo);
        btnTiepTuc = (Button) findViewById(R.id.btn_tiep_tuc);
        cbSMS = (CheckBox) findViewById(R.id.nap_tien_cb_sms);
        cbToken = (CheckBox) findViewById(R.id.nap_tien_cb_token);

        // The two OTP boxes always hold opposite states: checking one unchecks the other, and
        // unchecking one checks the other. The echoed callback stops after one round because
        // setChecked only notifies when the state actually changes.
        cbSMS.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbToken.setChecked(!isChecked);
            }
        });
        cbToken.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbSMS.setChecked(!isChecked);
            }
        });
        initSpinChonThangHetHan();
        initSpinChonNamHetHan();
        initEvent();
    }

    public void initEvent() {
        btnTiepTuc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkInput reports every error it finds, so nothing is sent unless all fields
                // for the chosen card kind pass.
                if(checkInput()) {
                    if (thanhToanTheListener != null) {
                        // For TYPE_REDIRECT neither branch runs, so only the bank chosen in the
                        // spinner listener goes out, together with the saved entry.
                        if (objectInputThe.typeThe == TYPE_DIRECT) {
                            objectInputThe.cardName = edTenChuTheND.getText().toString().trim();
                            objectInputThe.cardNumber = edSoTheND.getText().toString().trim();
                            if (cbSMS.isChecked()) {
                                objectInputThe.otpGetType = "SMS";
                            } else {
                                objectInputThe.otpGetType = "TOKEN";
                            }
                            // checkInput has already rejected empty text here. The year is sent
                            // exactly as typed, without adding 2000, unlike the four-digit years
                            // of the expiry spinner in the other branch.
                            objectInputThe.cardYear = Integer.valueOf(edNamMoTheND.getText().toString().trim());
                            objectInputThe.cardMonth = Integer.valueOf(edThangMoTheND.getText().toString().trim());
                        } else if (objectInputThe.typeThe == TYPE_VISA) {
                            // A card number without '*' was typed anew and clears the saved entry,
                            // so none is attached below.
                            if (!edSoTheQTe.getText().toString().trim().contains("*")) {
                                mObjectAddNewAccUsedInput = null;
                            }
                            objectInputThe.cardNumber = edSoTheQTe.getText().toString().trim();
                            objectInputThe.cvv = edSoCVV.getText().toString().trim();
                            objectInputThe.cardName = edTenTrenThe.getText().toString().trim();
                            // checkInput rejects position 0, so the selected item is a number
                            // string such as "07", which parses to 7.
                            objectInputThe.cardMonth = Integer.parseInt(spinThangHetHan.getSelectedItem().toString());
                            objectInputThe.cardYear = Integer.parseInt(spinNamHetHan.getSelectedItem().toString());

                        }

                        // Attached for every card kind; it is null when nothing was picked or when
                        // the international branch cleared it.
                        objectInputThe.objectAddNewAccUsedInput = mObjectAddNewAccUsedInput;
                        thanhToanTheListener.getInputDichVuCong(objectInputThe);
                    }
                }
            }
        });

        lnSoTay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                VMLog.d(TAG, "lnSoTay2.setOnClickListener");
                searchAccUsedTaiKhoan();
            }
        });
    }

    /**
     * Opens the saved-entries dialog on mActivity. Choosing an entry fills the form for its kind
     * and dismisses the dialog; the other callbacks do nothing.
     */
    protected void searchAccUsedTaiKhoan() {
        diaLogShowDanhSachTaiKhoan = new DiaLogShowDanhSachTaiKhoanThuongDung(mActivity, new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogShowDanhSachTaiKhoanThuongDungListener() {

            @Override
            public void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput objectAddNewAccUsedInput) {
                mObjectAddNewAccUsedInput = objectAddNewAccUsedInput;
                VMLog.e(TAG, "DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem : objectAddNewAccUsedInput type : " + objectAddNewAccUsedInput.type);
                // Types above 8 are international cards; their spinner position is the type minus 8
                if (objectAddNewAccUsedInput.type > 8) {
                    // For example, type 9 selects position 1 and type 11 selects position 3. When
                    // the position changes, the spinner listener runs and sets typeThe to
                    // TYPE_VISA.
                    spinBank.setSelection(objectAddNewAccUsedInput.type - 8);
                    edSoTheQTe.setText(objectAddNewAccUsedInput.cardNumber);
                    if (objectAddNewAccUsedInput.cvv != null) {
                        edSoCVV.setText(objectAddNewAccUsedInput.cvv);
                    }
                    edTenTrenThe.setText(objectAddNewAccUsedInput.cardOwnerName);
                    // Starts at 1 because position 0 holds the prompt text, which parseInt cannot
                    // read. The month is matched as a number, so a saved 7 finds "07".
                    for (int i = 1; i < spinThangHetHan.getAdapter().getCount(); i++) {
                        VMLog.d(TAG, "spinThangHetHan : " + spinThangHetHan.getAdapter().getItem(i));
                        if (objectAddNewAccUsedInput.cardMonth == Integer.parseInt(spinThangHetHan.getItemAtPosition(i).toString())) {
                            spinThangHetHan.setSelection(i);
                            break;
                        }
                    }

                    for (int i = 1; i < spinNamHetHan.getAdapter().getCount(); i++) {
                        // Saved years are two-digit, so 2000 is added before comparing with the
                        // four-digit spinner entries. If nothing matches, the selection is left
                        // unchanged.
                        if ((objectAddNewAccUsedInput.cardYear + 2000) == Integer.parseInt(spinNamHetHan.getItemAtPosition(i).toString())) {
                            spinNamHetHan.setSelection(i);
                            break;
                        }
                    }

                } else {
                    // Looks for the bank whose card list holds an entry whose idTheBankNet equals
                    // the entry's bankCode as text. break ends only the scan of that bank's cards;
                    // the outer loop still visits each remaining bank.
                    for (int i = 0; i < mObjBank.bank.size(); i++) {
                        for (int j = 0; j < mObjBank.bank.get(i).danhSach.size(); j++) {
                            GiaoDienNapTienTuTheNganHang.The item = mObjBank.bank.get(i).danhSach.get(j);
                            if (String.valueOf(objectAddNewAccUsedInput.bankCode).equals(item.idTheBankNet)) {
                                // Domestic banks follow the prompt and the three international entries
                                spinBank.setSelection(i + 4);
                                break;
                            }
                        }
                    }
                    edSoTheND.setText(objectAddNewAccUsedInput.cardNumber);
                    edTenChuTheND.setText(objectAddNewAccUsedInput.cardOwnerName);
                    // Month and year go into the text fields unchanged, which matches the
                    // two-digit year that checkInput compares against.
                    edThangMoTheND.setText(String.valueOf(objectAddNewAccUsedInput.cardMonth));
                    edNamMoTheND.setText(String.valueOf(objectAddNewAccUsedInput.cardYear));
                    // Any OTP type other than "SMS", including null, selects the token box.
                    if (objectAddNewAccUsedInput.otpGetType != null && objectAddNewAccUsedInput.otpGetType.equals("SMS")) {
                        cbSMS.setChecked(true);
                        cbToken.setChecked(false);
                    } else {
                        cbSMS.setChecked(false);
                        cbToken.setChecked(true);
                    }
                }
                diaLogShowDanhSachTaiKhoan.dismiss();
            }

            @Override
            public void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc() {

            }

            @Override
            public void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss() {

            }
        }, "Sổ tay thường dùng", 8);
        diaLogShowDanhSachTaiKhoan.setTaoSoTayListener(new DiaLogShowDanhSachTaiKhoanThuongDung.DiaLogTaoSoTayThuongDungListener() {

            @Override
            public void loadDataSuccess() {

            }

            @Override
            public void addSoTayThuongDung(ObjectAddNewAccUsedInput object) {

            }
        });

        diaLogShowDanhSachTaiKhoan.show();
    }

    /**
     * Stores objBank for the saved-entry handler and rebuilds the issuer adapter. The prompt and
     * three international brands come first, so bank i sits at position i + 4.
     */
    public void initSpinBank(GiaoDienNapTienTuTheNganHang.ObjBank objBank) {
        mObjBank = objBank;
        ArrayList<String> listEntries = new ArrayList<String>();

        listEntries.add("Chọn ngân hàng phát hành");
        listEntries.add("Visa");
        listEntries.add("MasterCard");
        listEntries.add("JCB");

        for (int i = 0; i < objBank.bank.size(); i++) {
            GiaoDienNapTienTuTheNganHang.DanhSachThe item = objBank.bank.get(i);
            listEntries.add(item.tenBank);
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spin_may_bay_di_den, listEntries);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.item_dropdown_spin_may_bay_di_den);
        // attaching data adapter to spinner
        spinBank.setAdapter(dataAdapter);

        // Runs on each selection, records the card kind in objectInputThe and shows only the
        // matching detail section. Position 0 hides both sections and leaves typeThe as it was.
        spinBank.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    lnTTNoiDia.setVisibility(View.GONE);
                    lnTTQuocTe.setVisibility(View.GONE);
                } else if (position <= 3) {
                    objectInputThe.typeThe = TYPE_VISA;
                    // typeCard takes the spinner position directly: 1 is Visa, 2 is MasterCard, 3
                    // is JCB.
                    objectInputThe.typeCard = position;
                    lnTTNoiDia.setVisibility(View.GONE);
                    lnTTQuocTe.setVisibility(View.VISIBLE);

                } else {
                    lnTTQuocTe.setVisibility(View.GONE);
                    // Position 4 maps to bank 0, position 5 to bank 1, and so on.
                    theHienTai = objBank.bank.get(position - 4);
                    // The bank id sent is the idBank of the first card in that bank's list, so
                    // each bank's list needs at least one card.
                    objectInputThe.selected_bank = theHienTai.danhSach.get(0).idBank;

                    VMLog.d(TAG, theHienTai.toString());
                    // trangThaiDirect 1 shows the domestic fields and marks the card TYPE_DIRECT.
                    // Any other value keeps them hidden and marks it TYPE_REDIRECT, which
                    // checkInput lets through without field checks.
                    if (theHienTai.trangThaiDirect == 1) {
                        lnTTNoiDia.setVisibility(View.VISIBLE);
                        objectInputThe.typeThe = TYPE_DIRECT;
                    } else {
                        lnTTNoiDia.setVisibility(View.GONE);
                        objectInputThe.typeThe = TYPE_REDIRECT;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The null check means the adapter is built only once. Position 0 is the prompt and positions
     * 1 to 12 hold "01" to "12", so the position equals the month number.
     */
    public void initSpinChonThangHetHan() {
        if (thangHetHanAdapter == null) {
            ArrayList<String> listEntries = new ArrayList<String>();
            listEntries.add("Tháng hết hạn");
            // Months below 10 get a leading zero so every entry is two characters.
            for (int i = 1; i < 10; i++) {
                listEntries.add("0" + i);
            }
            for (int i = 10; i < 13; i++) {
                listEntries.add(i + "");
            }
            thangHetHanAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spin_may_bay_di_den, listEntries);
            // Drop down layout style
            thangHetHanAdapter.setDropDownViewResource(R.layout.item_dropdown_spin_may_bay_di_den);
            // attaching data adapter to spinner
            spinThangHetHan.setAdapter(thangHetHanAdapter);
        }
    }

    /**
     * Lists the prompt, then the current year and the ten years after it, 11 years in all, so a
     * later expiry year cannot be selected.
     */
    public void initSpinChonNamHetHan() {
        if (namHetHanAdapter == null) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            ArrayList<String> listEntries = new ArrayList<String>();
            listEntries.add("Năm hết hạn");
            for (int i = year; i <= year + 10; i++) {
                listEntries.add(i + "");
            }

            namHetHanAdapter = new ArrayAdapter<String>(mContext, R.layout.item_spin_may_bay_di_den, listEntries);
            // Drop down layout style
            namHetHanAdapter.setDropDownViewResource(R.layout.item_dropdown_spin_may_bay_di_den);
            // attaching data adapter to spinner
            spinNamHetHan.setAdapter(namHetHanAdapter);
        }
    }

    /**
     * Validates the fields for the selected issuer position and returns whether all passed. bKT is
     * only ever and-ed, so one failure keeps it false while the remaining checks still run, and
     * every bad field gets its error at once.
     */
    public boolean checkInput() {
        boolean bKT = true;
        if (spinBank.getSelectedItemPosition() == 0) {
            bKT &= false;
            Toast.makeText(mContext, "Vui lòng chọn ngân hàng phát hành.", Toast.LENGTH_SHORT).show();
        } else if (spinBank.getSelectedItemPosition() <= 3) {
            if (edSoTheQTe.getText().toString().trim().isEmpty()) {
                edSoTheQTe.setError("Vui lòng kiểm tra lại số thẻ.");
                bKT &= false;
            }
            // The CVV needs at least three characters after trimming; longer values also pass.
            if (edSoCVV.getText().toString().trim().length() < 3) {
                edSoCVV.setError("Nhập sai số CVV.");
                bKT &= false;
            }
            if (spinNamHetHan.getSelectedItemPosition() == 0) {
                bKT &= false;
                Toast.makeText(mContext, "Vui lòng chọn năm hết hạn.", Toast.LENGTH_SHORT).show();
            }
            if (spinThangHetHan.getSelectedItemPosition() == 0) {
                bKT &= false;
                Toast.makeText(mContext, "Vui lòng chọn tháng hết hạn.", Toast.LENGTH_SHORT).show();
            }

            // Unlike the other checks, this uses the untrimmed length, so spaces count; the name
            // needs at least 3 characters.
            if (edTenTrenThe.length() < 3) {
                edTenTrenThe.setError("Độ dài tên phải lớn hơn 3 kí tự.");
                bKT &= false;
            }
        } else {
            // This branch relies on the typeThe that the spinner listener set for the current
            // bank; redirect banks pass without any field check.
            if (objectInputThe.typeThe == TYPE_REDIRECT) {
                bKT &= true;
            } else {
                if (edSoTheND.getText().toString().trim().isEmpty()) {
                    bKT &= false;
                    edSoTheND.setError("Vui lòng kiểm tra lại số thẻ.");
                }
                if (edTenChuTheND.getText().toString().trim().isEmpty()) {
                    bKT &= false;
                    edTenChuTheND.setError("Vui lòng nhập tên chủ thẻ.");
                } else if (edTenChuTheND.getText().toString().trim().length() < 3) {
                    bKT &= false;
                    edTenChuTheND.setError("Tên chủ thẻ phải lớn hơn 3 kí tự.");
                }
                // isEmpty is tested first, and the short-circuit keeps empty text from reaching
                // parseInt. A month passes only in the range 1 to 12.
                if (edThangMoTheND.getText().toString().trim().isEmpty() || Integer.parseInt(edThangMoTheND.getText().toString().trim()) < 1
                        || Integer.parseInt(edThangMoTheND.getText().toString().trim()) > 12) {
                    bKT &= false;
                    edThangMoTheND.setError("Nhập sai tháng.");
                }
                Calendar calendar = Calendar.getInstance();
                // Current year minus 2000 gives the two-digit year, and any typed year above it
                // fails. A four-digit year such as 2020 is therefore rejected because it is
                // larger, and there is no lower bound.
                int sNamGH = calendar.get(Calendar.YEAR) - 2000;
                VMLog.d(TAG, "nam hien tai: " + sNamGH);
                if (edNamMoTheND.getText().toString().trim().isEmpty() || Integer.parseInt(edNamMoTheND.getText().toString().trim()) > sNamGH) {
                    bKT &= false;
                    edNamMoTheND.setError("Nhập sai năm.");
                }
            }
        }
        return bKT;
    }

    /**
     * Carries the chosen card kind and details to the listener. Which fields are filled depends on
     * typeThe, and fields left from an earlier submit are not reset.
     */
    public class ObjectInputThe {
        public int typeThe;// 1 = visa, 2 = redirect, 3 = direct
        public int typeCard;// 1 = visa, 2 = mastercard, 3 = jcb
        public String selected_bank;
        public int cardMonth;
        public String cardName;
        public String cardNumber;
        public String otpGetType;
        public String cvv;
        public int cardYear;
        public String noiDung;
        public ObjectAddNewAccUsedInput objectAddNewAccUsedInput;

        @Override
        public String toString() {
            // Serializes the public fields to JSON with Gson, including the nested saved entry.
            return new Gson().toJson(this);
        }
    }
}
