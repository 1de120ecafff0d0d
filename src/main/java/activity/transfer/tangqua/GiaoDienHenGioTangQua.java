package activity.transfer.tangqua;

import activity.base.BaseActivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TimePicker;
import android.widget.Toast;

import com.vmfinancial.R;

import common.VMLog;

import java.util.Calendar;

/**
 * Picks when to send the gift. Returns with result code 110 and the time (milliseconds) in the extra
 * "tamnv_time"; 0 means give now.
 */
public class GiaoDienHenGioTangQua extends BaseActivity {
	private static final String TAG = "GiaoDienHenGioTangQua";
	public static final int RESULT_HEN_GIO = 110;

	private DatePicker datePicker;
	private TimePicker timePicker;

	@Override
	public void setContentView() {
		setContentView(R.layout.hen_gio_tang_qua);
	}

	@Override
	public void initViews() {
		super.initViews();
		datePicker = (DatePicker) findViewById(R.id.hen_gio_tang_qua_date_picker);
		timePicker = (TimePicker) findViewById(R.id.hen_gio_tang_qua_time_picker);
		timePicker.setIs24HourView(true);

		// By default one hour from now.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, 1);
		datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		timePicker.setCurrentHour(c.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(c.get(Calendar.MINUTE));

		ImageButton btnBack = (ImageButton) findViewById(R.id.hen_gio_tang_qua_btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btnTangNgay = (Button) findViewById(R.id.hen_gio_tang_qua_btn_tang_ngay);
		btnTangNgay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				traKetQua(0);
			}
		});

		Button btnDongY = (Button) findViewById(R.id.hen_gio_tang_qua_btn_dong_y);
		btnDongY.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
				c.set(Calendar.MILLISECOND, 0);
				long lTime = c.getTimeInMillis();
				if (lTime <= System.currentTimeMillis()) {
					Toast.makeText(getApplicationContext(), "Thời điểm tặng quà phải sau thời điểm hiện tại.", Toast.LENGTH_LONG).show();
					return;
				}
				traKetQua(lTime);
			}
		});
	}

	private void traKetQua(long lTime) {
		VMLog.d(TAG, "traKetQua : " + lTime);
		Intent data = new Intent();
		data.putExtra("tamnv_time", lTime);
		setResult(RESULT_HEN_GIO, data);
		finish();
	}
}
