/*
 * Bottom-anchored popup, full width and keyboard height, that takes focus, closes on outside touch
 * and uses the picker animation style set at construction.
 */
package widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.lorritec.R;

import common.ScreenInfo;

public class PopUpPicker extends PopupWindow {
	
	
	Context context;
	
	public PopUpPicker(Context context) {
		super(context);
		
		setAnimationStyle(R.style.AnimationPickerView);
		init(context);
	}

	public void init(Context context) {
		this.context = context;
		setHeight(ScreenInfo.getHeightKeybroad(context));
		setOutsideTouchable(true);
		setFocusable(true);
		setWidth(LayoutParams.MATCH_PARENT);
		// A non-null background is set so that outside touches can dismiss the popup.
		setBackgroundDrawable(new BitmapDrawable());
	}
	
	public void show(View v){
		super.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
}
