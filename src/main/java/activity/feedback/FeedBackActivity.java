/*
 * Collects a feedback message, and an email address when the account has none, then mails it
 * through PVCOMBANK_InternetService while a loading screen is shown. onCreate sets the layout,
 * starts login if nobody is logged in, and then calls initView before initEvent, because the click
 * handlers use the views that initView binds. initView decides whether the email input is shown
 * and may fill sEmail from the account. The send handler reads sEmail or the input, checks it, and
 * formats the content with the account's name alias and phone into a br-separated body.
 */
package activity.feedback;

import InternetService.InternetServiceRootHandle;

import activity.base.BaseActivityFinancial;
import activity.transfer.inquiry.view.DialogDetailsInquiry;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltanor.activity.commerce.account.LoginMainActivity;
import com.vmfinancial.R;

import common.VVCommon;

import globals.Constants;
import globals.DataFinal;
import globals.TienIch;

public class FeedBackActivity extends BaseActivityFinancial
{
    private ImageButton btnBack, btnBack2;
    private TextView tvTitle;
    private EditText edtNoiDung, edtInputEmail;
    private Button btnThucHien;
    private ScrollView scrollFeedBack;
    /**
     * Sender address for the mail body; initView fills it from the account when the input is
     * hidden, otherwise the send handler reads it from the input on each tap, so it is set before
     * the emptiness check either way.
     */
    private String sEmail;
    /**
     * Mail request built on each successful check; every send replaces it with a new object.
     */
    private DialogDetailsInquiry.SendMailSaoKe sendMail;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // With the resize mode, opening the keyboard shrinks the window and causes a new layout
        // pass, which the scroll listener in initView answers by scrolling to the bottom of the
        // form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Login is only started on top of this screen; onCreate still builds the views, so the
        // account data read in initView may be null, which its null checks allow.
        if (!Constants.isLogined) {
            showLogin();
        }
        initView();
        initEvent();
    }

    // Show login khi user chưa đăng nhập
    private void showLogin()
    {
        Intent it = new Intent(this, LoginMainActivity.class);
        startActivity(it);
    }

    public void initView()
    {
        edtNoiDung = (EditText) findViewById(R.id.feedback_ed_noidung);
        edtInputEmail = (EditText)findViewById(R.id.feedback_ed_input_email);
        btnThucHien = (Button) findViewById(R.id.feedback_btn_thuchien);

        btnBack = (ImageButton) findViewById(R.id.feedback_btn_back);
        btnBack2 = (ImageButton) findViewById(R.id.feedback_btn_back2);
        tvTitle = (TextView) findViewById(R.id.feedback_tv_amount);

        // Xét trường hợp email user đã nhập khi đăng nhập thì không cho nhập lại email nữa
        if((TienIch.bCaNhan && DataFinal.accountInfor != null && DataFinal.accountInfor.email != null && !DataFinal.accountInfor.email.isEmpty())
            || (!TienIch.bCaNhan && DataFinal.accountInfor != null && DataFinal.accountInfor.walletLoginEmail != null && !DataFinal.accountInfor.walletLoginEmail.isEmpty()))
        {
            // Taken when the address that matches the account type is present: personal accounts
            // use email, others use walletLoginEmail. The address is copied into sEmail and the
            // input is hidden; email is taken first and then replaced for non-personal accounts.
            edtInputEmail.setVisibility(View.GONE);
            sEmail = DataFinal.accountInfor.email;
            if(!TienIch.bCaNhan)
                sEmail = DataFinal.accountInfor.walletLoginEmail;
        }else{
            edtInputEmail.setVisibility(View.VISIBLE);
        }
        scrollFeedBack = (ScrollView) findViewById(R.id.scroll_feedback);
        // The listener fires on every layout pass and is not removed, so each resize, such as the
        // keyboard opening, scrolls down again; posting defers fullScroll until the current layout
        // has finished.
        scrollFeedBack.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation") @Override
            public void onGlobalLayout()
            {
                scrollFeedBack.post(new Runnable()
                {
                    public void run()
                    {
                        scrollFeedBack.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        });
    }

    public void initEvent()
    {
        btnBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        btnBack2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });
        tvTitle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // Send flow is: check content, resolve email, build mail, show loading, send; a failed
        // check only sets an error and makes no request.
        btnThucHien.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (edtNoiDung.getText().toString().trim().length() == 0) {
                    edtNoiDung.setError("Vui lòng nhập nội dung góp ý");
                } else {
                    final String sNoiDungKhieuNai = edtNoiDung.getText().toString().trim();
                    // The input field is read on every send while it is shown.
                    if(edtInputEmail.getVisibility() == View.VISIBLE){
                        sEmail = edtInputEmail.getText().toString().trim();
                    }
                    // check email valid
                    if(!sEmail.isEmpty() && VVCommon.isEmail(sEmail)) {
                        String sNoiDung = "Người gửi: %s<br/>Email: %s<br/>SDT: %s<br/>Nội dung: %s";
                        sNoiDung = String.format(sNoiDung, DataFinal.accountInfor != null ? DataFinal.accountInfor.nameAlias : "", sEmail, DataFinal.accountInfor != null ? DataFinal.accountInfor.phone : "", sNoiDungKhieuNai);

                        sendMail = new DialogDetailsInquiry.SendMailSaoKe();
                        sendMail.sendTo = "feedback@support.example";
                        sendMail.noiDung = sNoiDung;
                        sendMail.tieuDe = "Góp ý";
                        // onComplete hides the loading screen for both outcomes, but only a
                        // success shows the alert, so a failed send gives no message here.
                        showLoadingScreen();
                        (new PVCOMBANK_InternetService(
                                new InternetServiceRootHandle() {
                                    @Override
                                    public void onComplete(Object data, boolean isSusccess) {
                                        hideLoadingScreen();
                                        if (isSusccess) {
                                            showDialogAlert2("Gửi khiếu nại thành công");
                                        }
                                    }
                                }
                        )).sendMailChiTietGiaoDich(FeedBackActivity.this, sendMail);

                    }else{
                        edtInputEmail.setError("Vui lòng kiểm tra lại địa chỉ email.");
                    }
                }
            }
        });
    }
}
