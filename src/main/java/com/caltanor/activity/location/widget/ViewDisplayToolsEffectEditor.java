package com.caltanor.activity.location.widget;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import galtetec.controltexteditor.view.ControlTextEditor_1;

/**
 * Formatting tool bar for the place's rich text. The editor's own tool bar is hidden by its host,
 * so this panel drives it instead: bold, italic, underline, the four alignments, the font size
 * (h1 to h5) and the font type (monospace, serif, sans serif) of the box that has focus.
 */
public class ViewDisplayToolsEffectEditor extends LinearLayout {
	public final String TAG = "ViewDisplayToolsEffectEditor";
	private static final String[] CO_CHU = { "h1", "h2", "h3", "h4", "h5" };
	private static final Typeface[] KIEU_CHU = { Typeface.MONOSPACE, Typeface.SERIF, Typeface.SANS_SERIF };

	private Activity context;
	private ControlTextEditor_1 controlTextEditor_1;
	private int nCoChu = 2;
	private int nKieuChu = 2;

	public ViewDisplayToolsEffectEditor(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewDisplayToolsEffectEditor(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void setControlEdittor_1(ControlTextEditor_1 controlTextEditor_1) {
		this.controlTextEditor_1 = controlTextEditor_1;
	}

	private void initView() {
		HorizontalScrollView scroll = new HorizontalScrollView(context);
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(HORIZONTAL);
		panel.setGravity(Gravity.CENTER_VERTICAL);

		panel.addView(taoNut("B", Typeface.BOLD, new OnClickListener() {
			public void onClick(View v) {
				bam(controlTextEditor_1 != null ? controlTextEditor_1.bold : null);
			}
		}));
		panel.addView(taoNut("I", Typeface.ITALIC, new OnClickListener() {
			public void onClick(View v) {
				bam(controlTextEditor_1 != null ? controlTextEditor_1.italic : null);
			}
		}));
		panel.addView(taoNut("U", Typeface.NORMAL, new OnClickListener() {
			public void onClick(View v) {
				bam(controlTextEditor_1 != null ? controlTextEditor_1.underline : null);
			}
		}));
		panel.addView(taoNut("⇤", Typeface.NORMAL, new OnClickListener() {
			public void onClick(View v) {
				bam(controlTextEditor_1 != null ? controlTextEditor_1.left : null);
			}
		}));
		panel.addView(taoNut("≡", Typeface.NORMAL, new OnClickListener() {
			public void onClick(View v) {
				bam(controlTextEditor_1 != null ? controlTextEditor_1.center : null);
			}
		}));
		panel.addView(taoNut("⇥", Typeface.NORMAL, new OnClickListener() {
			public void onClick(View v) {
				bam(controlTextEditor_1 != null ? controlTextEditor_1.right : null);
			}
		}));
		panel.addView(taoNut("☰", Typeface.NORMAL, new OnClickListener() {
			public void onClick(View v) {
				bam(controlTextEditor_1 != null ? controlTextEditor_1.fill : null);
			}
		}));

		final TextView tvCoChu = taoNut(CO_CHU[nCoChu], Typeface.NORMAL, null);
		tvCoChu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Each tap moves to the next size and wraps from h5 back to h1.
				nCoChu = (nCoChu + 1) % CO_CHU.length;
				tvCoChu.setText(CO_CHU[nCoChu]);
				if (controlTextEditor_1 != null)
					controlTextEditor_1.setTextSize(CO_CHU[nCoChu]);
			}
		});
		panel.addView(tvCoChu);

		final TextView tvKieuChu = taoNut("Aa", Typeface.NORMAL, null);
		tvKieuChu.setTypeface(KIEU_CHU[nKieuChu]);
		tvKieuChu.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				nKieuChu = (nKieuChu + 1) % KIEU_CHU.length;
				tvKieuChu.setTypeface(KIEU_CHU[nKieuChu]);
				if (controlTextEditor_1 != null)
					controlTextEditor_1.setTextType(nKieuChu);
			}
		});
		panel.addView(tvKieuChu);

		scroll.addView(panel);
		addView(scroll, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	private TextView taoNut(String text, int style, OnClickListener listener) {
		float dp = context.getResources().getDisplayMetrics().density;
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(18);
		tv.setTextColor(0xFF111111);
		tv.setTypeface(null, style);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding((int) (12 * dp), (int) (8 * dp), (int) (12 * dp), (int) (8 * dp));
		if (listener != null)
			tv.setOnClickListener(listener);
		return tv;
	}

	/**
	 * Runs the matching button of the editor, which applies the effect to the focused box.
	 */
	private void bam(ImageButton nut) {
		if (nut != null)
			nut.performClick();
	}
}
