package widget.date;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A NumberPicker that reports value changes through NumberPickerHolor.OnValueChangeListener.
 */
public class NumberPickerHolor extends NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPickerHolor picker, int oldVal, int newVal);
	}

	public NumberPickerHolor(Context context) {
		super(context);
	}

	public NumberPickerHolor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnValueChangedListener(final OnValueChangeListener onValueChangedListener) {
		if (onValueChangedListener == null) {
			setOnValueChangedListener((NumberPicker.OnValueChangeListener) null);
			return;
		}
		setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				onValueChangedListener.onValueChange(NumberPickerHolor.this, oldVal, newVal);
			}
		});
	}
}
