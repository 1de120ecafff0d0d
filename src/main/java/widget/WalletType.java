/*
 * A drop-down list of three wallet types, filled on construction and refreshed after each load.
 * The middle item depends on the stored language setting, and every show call first matches the
 * list width to the anchor.
 */
package widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.lorritec.R;

import java.util.ArrayList;

public class WalletType extends DropDownList {

	public void loadData() {
		data.clear();
		data.add(new DropDownListItem(R.string.wallet_type_phone));
		
		//- language khác 0 thì hiển thị hộ chiếu
		SharedPreferences setting = context.getSharedPreferences("fenrerex share preference",
				0);
		// A missing key reads as 0, so the identity card entry is shown unless a non-zero language
		// has been saved.
		int language = setting.getInt("language", 0);
		if (language == 0) {
			data.add(new DropDownListItem(R.string.wallet_type_id));// chung minh nhan dan
		} else {
			data.add(new DropDownListItem(R.string.wallet_type_passport));// ho chieu
		}
		
		data.add(new DropDownListItem(R.string.wallet_type_bussiness));
	}
	
	public void loadData(ArrayList<DropDownListItem> value) {
		// A null list keeps the current items but still refreshes the adapter.
		if (value != null) {
			data.clear();
			data.addAll(value);
		}
		adapter.notifyDataSetChanged();
	}

	public WalletType(Context context, DropDownListListener delegate,
			boolean isCenterHozirontal, boolean isUpperCase) {
		super(context, null, delegate, isCenterHozirontal, isUpperCase);
		this.context = context;
		this.listener = delegate;
		loadData();
		adapter.notifyDataSetChanged();
	}

	public WalletType(Context context, DropDownListListener delegate) {
		super(context, null, delegate);
		this.context = context;
		this.listener = delegate;
		loadData();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showAsDropDown(View anchor) {
		this.setWidth(anchor.getWidth());
		super.showAsDropDown(anchor);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		this.setWidth(anchor.getWidth());
		// The given offsets are not used. Shifting up by the anchor's height lines the list's top
		// up with the anchor's top.
		super.showAsDropDown(anchor, 0, -anchor.getHeight());
	}

	public void showAsDropDown(View anchor, int xoff, int yoff,
			boolean ismatchWidth) {
		this.setWidth(anchor.getWidth());
		super.showAsDropDown(anchor, 0, 0);
	}
}
