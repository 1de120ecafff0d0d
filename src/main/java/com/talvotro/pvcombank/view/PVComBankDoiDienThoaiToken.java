/*
 * Builds a form for changing the phone linked to the token, with old and new phone fields, two PIN
 * fields and a Done button whose click calls doiSoDienThoai. It keeps a listener whose
 * DoiDienThoaiTokenThanhCong callback takes a success flag.
 */
package com.talvotro.pvcombank.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.talvotro.R;
import com.talvotro.widget.EditTextToken;

public class PVComBankDoiDienThoaiToken extends RelativeLayout {
    private String TAG = "PVComBankDoiDienThoaiToken";
    private Context context;
    private PVComBankDoiDienThoaiToken_Listener listener;
    private EditTextToken edtOldPhone, edtNewPhone;
    private EditText edtNewPin, edtRePin;
    private Button btnDone;

    /**
     * This is the only constructor, so the listener is required up front and the view cannot be
     * inflated from XML, which needs an AttributeSet constructor.
     */
    public PVComBankDoiDienThoaiToken(Context context, PVComBankDoiDienThoaiToken_Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        iniView();
    }


    public interface PVComBankDoiDienThoaiToken_Listener {
        void DoiDienThoaiTokenThanhCong(boolean success);
    }

    private void iniView() {
        // Inflate attaches the layout to this view, so the findViewById calls below search its
        // contents directly.
        inflate(context, R.layout.layout_doi_dien_thoai_token, this);
        edtOldPhone = (EditTextToken) findViewById(R.id.layout_doi_dien_thoai_old_phone);
        edtNewPhone = (EditTextToken) findViewById(R.id.layout_doi_dien_thoai_new_phone);
        edtNewPin = (EditText) findViewById(R.id.layout_doi_dien_thoai_pin);
        edtRePin = (EditText) findViewById(R.id.layout_doi_dien_thoai_repin);
        btnDone = (Button) findViewById(R.id.layout_doi_dien_thoai_done);
        btnDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doiSoDienThoai();
            }
        });
    }

    private void doiSoDienThoai() {
    }
}
