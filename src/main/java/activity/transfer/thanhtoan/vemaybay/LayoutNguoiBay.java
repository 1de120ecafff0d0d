/*
 * Builds and checks the input form for one passenger of a flight booking. The passenger type given
 * to the constructor decides which title spinner is shown and whether a birth date is asked for.
 * setHangBay then shows or hides the baggage choice. Each baggage selection reports the change in
 * fee to a ChonHanhLyListener and remembers the new fee, which getPhiHanhLy reads back.
 * getObjectNguoiBay copies the fields into a GiaoDienDatVeMayBay.ObjectNguoiBay, or returns null
 * after flagging a required field that is empty.
 */
package activity.transfer.thanhtoan.vemaybay;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.vmfinancial.R;

import globals.TienIch;

import java.util.Calendar;

/**
 *Lop xu ly cho layout nhap thong tin hanh khach khi dat ve may bay
 */

public class LayoutNguoiBay extends LinearLayout {

    private Spinner spinChonXungDanh;
    private Spinner spinChonTreEm;
    private Spinner spinChonEmBe;
    private Spinner spinChonHanhLyVNA;
    private Spinner spinChonHanhLy;
    private EditText edtHoTen;
    private EditText edtNgaySinh;
    private LinearLayout lnRight;
    private ArrayAdapter<String> adapterChonXungDanh;
    private ArrayAdapter<String> adapterChonTreEm;
    private ArrayAdapter<String> adapterChonEmBe;
    private ArrayAdapter<String> adapterChonHanhLy;
    private ArrayAdapter<String> adapterChonHanhLyVNA;
    /**
     * Carrier selector. 0 and 1 pick the fee tables below in the baggage listener and in
     * getPhiHanhLy. 2 hides the baggage choice and forces baggage code 0. It stays 0 until
     * setHangBay is called.
     */
    private int hangBay;
    /**
     * Fee of the baggage option last reported to the listener, kept so each new selection reports
     * only the difference.
     */
    private int phiHanhLy = 0;
    private int loaiNguoiBay; // 1 -> nguoi lon. 3 -> tre em. 5 -> em be
    /**
     * Baggage fees indexed by the position picked in spinChonHanhLy; index 0 costs 0 in both
     * tables.
     */
    public int phiHLVietJet[] = {0, 143000, 165000, 220000, 330000, 385000, 440000};
    public int phiHLJetStart[] = {0, 150000, 170000, 230000, 300000, 350000, 400000};
    /**
     * Receives fee deltas from the baggage spinner; while it is null, selections are neither
     * reported nor stored in phiHanhLy.
     */
    public ChonHanhLyListener chonHanhLyListener;

    public static interface ChonHanhLyListener {
        public void getPhiHanhLy(int phi);
    }

    public LayoutNguoiBay(Context context, int loaiNguoiBay) {
        super(context);
        // Set before inintView because inintView reads loaiNguoiBay to decide which fields to
        // show; the other two constructors never set it, so it keeps its default of 0.
        this.loaiNguoiBay = loaiNguoiBay;
        inintView();
    }

    public LayoutNguoiBay(Context context, AttributeSet attrs) {
        super(context, attrs);
        inintView();
    }

    public LayoutNguoiBay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inintView();
    }

    public void setChonHanhLyListener(ChonHanhLyListener chonHanhLyListener) {
        this.chonHanhLyListener = chonHanhLyListener;
    }

    /**
     * Infants are skipped. For hangBay 2 the whole right-hand panel is hidden. Any other value
     * shows the panel with spinChonHanhLy and hides spinChonHanhLyVNA, which inintView had made
     * visible for adults and children.
     */
    public void setHangBay(int hangBay) {
        this.hangBay = hangBay;
        if (loaiNguoiBay != GiaoDienDatVeMayBay.LoaiNGuoiBay.EM_BE) {
            if (hangBay == 2) {
                // set an dich vu hanh ly
                lnRight.setVisibility(GONE);
                spinChonHanhLyVNA.setVisibility(GONE);
                spinChonHanhLy.setVisibility(GONE);
            } else {
                lnRight.setVisibility(VISIBLE);
                spinChonHanhLyVNA.setVisibility(GONE);
                spinChonHanhLy.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Index 0 of both tables is 0, so for carriers 0 and 1 the result is the negative of the
     * stored fee: after position 2 with carrier 0 it is -165000. Any other carrier gives 0.
     */
    public int getPhiHanhLy() {
        int i = 0;
        if (hangBay == 0)// VietJet
        {
            i = phiHLVietJet[0] - phiHanhLy;
        }
        else if (hangBay == 1) // JetStart
        {
            i = phiHLJetStart[0] - phiHanhLy;
        }

        return i;
    }

    public int getLoaiNguoiBay() {
        return loaiNguoiBay;
    }

    /**
     * Each initSpin method loads a string-array resource into a new ArrayAdapter using the shared
     * row and dropdown layouts, then attaches it to one spinner.
     */
    public void initSpinChonXungDanh() {
        String[] items = getResources().getStringArray(R.array.ve_may_bay_chon_xung_danh);
        adapterChonXungDanh = new ArrayAdapter<String>(getContext(), R.layout.item_spinner_ve_may_bay, items);
        adapterChonXungDanh.setDropDownViewResource(R.layout.item_dropdown_spinner_ve_may_bay);
        spinChonXungDanh.setAdapter(adapterChonXungDanh);
    }

    public void initSpinChonTreEm() {
        String[] items = getResources().getStringArray(R.array.ve_may_bay_chon_tre_em);
        adapterChonTreEm = new ArrayAdapter<String>(getContext(), R.layout.item_spinner_ve_may_bay, items);
        adapterChonTreEm.setDropDownViewResource(R.layout.item_dropdown_spinner_ve_may_bay);
        spinChonTreEm.setAdapter(adapterChonTreEm);
    }

    public void initSpinChonEmBe() {
        String[] items = getResources().getStringArray(R.array.ve_may_bay_chon_em_be);
        adapterChonEmBe = new ArrayAdapter<String>(getContext(), R.layout.item_spinner_ve_may_bay, items);
        adapterChonEmBe.setDropDownViewResource(R.layout.item_dropdown_spinner_ve_may_bay);
        spinChonEmBe.setAdapter(adapterChonEmBe);
    }

    public void initSpinChonHanhLyDi() {
        String[] items = getResources().getStringArray(R.array.ve_may_bay_chon_hanh_ly_di);
        adapterChonHanhLyVNA = new ArrayAdapter<String>(getContext(), R.layout.item_spinner_ve_may_bay, items);
        adapterChonHanhLyVNA.setDropDownViewResource(R.layout.item_dropdown_spinner_ve_may_bay);
        spinChonHanhLyVNA.setAdapter(adapterChonHanhLyVNA);
    }

    public void initSpinChonHanhLyVe() {
        String[] items = getResources().getStringArray(R.array.ve_may_bay_chon_hanh_ly_ve);
        adapterChonHanhLy = new ArrayAdapter<String>(getContext(), R.layout.item_spinner_ve_may_bay, items);
        adapterChonHanhLy.setDropDownViewResource(R.layout.item_dropdown_spinner_ve_may_bay);
        spinChonHanhLy.setAdapter(adapterChonHanhLy);
    }

    private void inintView() {
        // Inflates the passenger layout into this view itself, so every findViewById below
        // searches that content and must run after this call.
        inflate(getContext(), R.layout.layout_thong_tin_nguoi_bay, this);
        spinChonXungDanh = (Spinner) findViewById(R.id.ve_may_bay_spin_chon_xung_danh);
        spinChonTreEm = (Spinner) findViewById(R.id.ve_may_bay_spin_chon_tre_em);
        spinChonEmBe = (Spinner) findViewById(R.id.ve_may_bay_spin_chon_em_be);
        spinChonHanhLyVNA = (Spinner) findViewById(R.id.ve_may_bay_spin_chon_hanh_ly);
        spinChonHanhLy = (Spinner) findViewById(R.id.ve_may_bay_spin_chon_hanh_ly_ve);
        edtHoTen = (EditText) findViewById(R.id.ve_may_bay_edt_ho_ten);
        // AllCaps upper-cases the name as it is entered, so getObjectNguoiBay reads it already in
        // capitals.
        edtHoTen.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
        edtNgaySinh = (EditText) findViewById(R.id.ve_may_bay_edt_ngay_sinh);
        lnRight = (LinearLayout) findViewById(R.id.ve_may_bay_ln_right);

        // All five spinners get adapters whatever the passenger type, so hidden ones still answer
        // getSelectedItemPosition.
        initSpinChonXungDanh();
        initSpinChonTreEm();
        initSpinChonEmBe();
        initSpinChonHanhLyDi();
        initSpinChonHanhLyVe();
        // Only one title spinner is visible for each type. Only infants are asked for a birth
        // date, and only infants hide spinChonHanhLyVNA.
        if (loaiNguoiBay == GiaoDienDatVeMayBay.LoaiNGuoiBay.NGUOI_LON) {
            spinChonXungDanh.setVisibility(VISIBLE);
            spinChonTreEm.setVisibility(GONE);
            spinChonEmBe.setVisibility(GONE);
            spinChonHanhLyVNA.setVisibility(VISIBLE);
            edtNgaySinh.setVisibility(GONE);
        } else if (loaiNguoiBay == GiaoDienDatVeMayBay.LoaiNGuoiBay.TRE_EM) {
            spinChonXungDanh.setVisibility(GONE);
            spinChonTreEm.setVisibility(VISIBLE);
            spinChonEmBe.setVisibility(GONE);
            spinChonHanhLyVNA.setVisibility(VISIBLE);
            edtNgaySinh.setVisibility(GONE);
        } else if (loaiNguoiBay == GiaoDienDatVeMayBay.LoaiNGuoiBay.EM_BE) {
            spinChonXungDanh.setVisibility(GONE);
            spinChonTreEm.setVisibility(GONE);
            spinChonEmBe.setVisibility(VISIBLE);
            spinChonHanhLyVNA.setVisibility(GONE);
            edtNgaySinh.setVisibility(VISIBLE);
        }

        edtNgaySinh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens on today's date.
                Calendar cNgayHienTai = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // Calendar.getInstance keeps the current time of day, so only the
                                // year, month and day come from the picker.
                                Calendar ngaySinh = Calendar.getInstance();
                                ngaySinh.set(Calendar.YEAR, year);
                                ngaySinh.set(Calendar.MONTH, monthOfYear);
                                ngaySinh.set(Calendar.DATE, dayOfMonth);

                                // A date is accepted only if it falls between two years before now
                                // and now; a future date is rejected. sn2Nam is created after
                                // ngaySinh and so holds a slightly later time. Because of this,
                                // picking exactly today's date two years back falls before it and
                                // is rejected.
                                Calendar sn2Nam = Calendar.getInstance();
                                sn2Nam.add(Calendar.YEAR, -2);

                                Calendar compareCal = Calendar.getInstance();
                                if (ngaySinh.after(compareCal)) {
                                    Toast.makeText(getContext(), "Vui lòng chọn lại ngày sinh.", Toast.LENGTH_SHORT)
                                            .show();
                                } else if (ngaySinh.before(sn2Nam)) {
                                    Toast.makeText(getContext(), "Vui lòng chọn lại ngày sinh.", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    // Only an accepted date is written; a rejected one leaves the
                                    // previous text in place.
                                    edtNgaySinh.setText(TienIch.convertDate(ngaySinh.getTimeInMillis()));
                                }

                            }
                        }, cNgayHienTai.get(Calendar.YEAR), cNgayHienTai.get(Calendar.MONTH),
                        cNgayHienTai.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        spinChonHanhLy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reports the change against the last stored fee, then stores the new fee. For
                // example, with carrier 0, moving from position 3 to position 1 reports 143000 -
                // 220000 = -77000. Infants, and carriers other than 0 and 1, report nothing. The
                // spinner's initial selection at position 0 reports 0 - 0 = 0.
                if ((chonHanhLyListener != null) && (loaiNguoiBay != GiaoDienDatVeMayBay.LoaiNGuoiBay.EM_BE)) {
                    if (hangBay == 0) {
                        chonHanhLyListener.getPhiHanhLy(phiHLVietJet[position] - phiHanhLy);
                        phiHanhLy = phiHLVietJet[position];
                    } else if (hangBay == 1) {
                        chonHanhLyListener.getPhiHanhLy(phiHLJetStart[position] - phiHanhLy);
                        phiHanhLy = phiHLJetStart[position];
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Returns null, with an error shown on the field, when the name is blank or, for an infant,
     * when the birth date is blank. xungDanh is the spinner position plus 1, 3 or 5 by passenger
     * type, so the second entry of the child spinner gives 4. The baggage code is the
     * spinChonHanhLy position, or 0 for hangBay 2. Infants get a birth date and no baggage code.
     */
    public GiaoDienDatVeMayBay.ObjectNguoiBay getObjectNguoiBay() {
        GiaoDienDatVeMayBay.ObjectNguoiBay nguoiBay = new GiaoDienDatVeMayBay.ObjectNguoiBay();
        if (edtHoTen.getText().toString().trim().isEmpty()) {
            edtHoTen.setError("Vui lòng nhập họ tên.");
            nguoiBay = null;
        } else {
            nguoiBay.ten = edtHoTen.getText().toString().trim();
            if (loaiNguoiBay == GiaoDienDatVeMayBay.LoaiNGuoiBay.NGUOI_LON) {
                nguoiBay.xungDanh = spinChonXungDanh.getSelectedItemPosition() + 1;
                if (hangBay == 2) {
                    nguoiBay.maHanhLy = 0;
                } else {

                    nguoiBay.maHanhLy = spinChonHanhLy.getSelectedItemPosition();
                }
            } else if (loaiNguoiBay == GiaoDienDatVeMayBay.LoaiNGuoiBay.TRE_EM) {
                nguoiBay.xungDanh = spinChonTreEm.getSelectedItemPosition() + 3;
                if (hangBay == 2) {
                    nguoiBay.maHanhLy = 0;
                } else {

                    nguoiBay.maHanhLy = spinChonHanhLy.getSelectedItemPosition();
                }
            } else if (loaiNguoiBay == GiaoDienDatVeMayBay.LoaiNGuoiBay.EM_BE) {
                nguoiBay.xungDanh = spinChonEmBe.getSelectedItemPosition() + 5;
                if (edtNgaySinh.getText().toString().trim().isEmpty()) {
                    edtNgaySinh.setError("Vui lòng điền ngày sinh.");
                    nguoiBay = null;
                } else {
                    nguoiBay.ngaySinh = edtNgaySinh.getText().toString().trim();
                }

            }
        }
        return nguoiBay;
    }

}
