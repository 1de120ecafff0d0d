package activity.transfer.thanhtoan;

import activity.base.BaseActivity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import com.vmfinancial.R;

public class GiaoDienThanhToanDienThoai extends BaseActivity {
    private Button btnToken, btnSMS, btnEmail;
    /**
     * Selected option index: 0 is token, 1 is SMS, 2 is email. Starts at 0, so token is active at
     * first.
     */
    private int nIndexButton = 0;
    private int nNhaMangHienTai = 0;
    private int nOptionThanhToan = 0;

    // Switches between the token, SMS and email options, restyles the buttons,
    // asks for the matching code and refreshes the active state.
    View.OnClickListener optionActiveClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.equals(btnToken)) {
                // Unlike SMS and email, token needs no input check and is not blocked while the
                // timer runs. Clicking the option that is already active does nothing here.
                if (nIndexButton != 0) {
                    btnToken.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

                    btnToken.setTextColor(Color.WHITE);
                    btnSMS.setTextColor(Color.BLACK);
                    btnEmail.setTextColor(Color.BLACK);
                    nIndexButton = 0;
                    showDialogGetCode(nIndexButton);
                }
            } else if (v.equals(btnSMS)) {
                // Carrier 6 with payment option 4 skips the input check
                if(nIndexButton != 1 && ((nNhaMangHienTai == 6 && nOptionThanhToan == 4)||checkInput())
                        && !isRunningTimer){

                    // Assigned before showDialogGetCode, so the value is already in place when
                    // that call runs. SMS uses 120 and email uses 300.
                    TIME_CHANGE = 120;

                    btnSMS.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnToken.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnEmail.setBackgroundResource(R.drawable.icon_nuttrang);

                    btnToken.setTextColor(Color.BLACK);
                    btnSMS.setTextColor(Color.WHITE);
                    btnEmail.setTextColor(Color.BLACK);
                    nIndexButton = 1;
                    showDialogGetCode(nIndexButton);
                }
            } else if (v.equals(btnEmail)) {
                // Carrier 6 with payment option 4 skips the input check
                if(nIndexButton != 2 && ((nNhaMangHienTai == 6 && nOptionThanhToan == 4)||checkInput())
                        && !isRunningTimer){

                    TIME_CHANGE = 300;

                    btnEmail.setBackgroundResource(R.drawable.pvcom_bank_bg_button_talvotro);
                    btnSMS.setBackgroundResource(R.drawable.icon_nuttrang);
                    btnToken.setBackgroundResource(R.drawable.icon_nuttrang);

                    btnToken.setTextColor(Color.BLACK);
                    btnSMS.setTextColor(Color.BLACK);
                    btnEmail.setTextColor(Color.WHITE);

                    nIndexButton = 2;

                    showDialogGetCode(nIndexButton);
                }
            }
            // Runs on every click, even when the option did not change, so the active state for
            // the current index is applied again.
            xuLyHienThiActive(nIndexButton);
        }
    };

}
