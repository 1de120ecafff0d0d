/*
 * Shows a dialog with a title, OK and Cancel buttons and a panel of tappable rows. The rows can be
 * phone numbers that start a call, e-mail addresses that open a mail chooser, or one web row. The
 * constructor finds the buttons and title once. Each setter then fills the title, rebuilds the
 * panel from a ';'-separated string and records `type`. `onClick` uses `type` and the `arrTv` rows
 * built by the last setter to choose its action, and every click ends by dismissing the dialog.
 * `setDienThoai` reads the `sTitle` stored by an earlier setter, so one of those setters must be
 * called first.
 */
package com.caltanor.activity.map.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltanor.R;

public class DialogConfigInforPlace extends Dialog implements View.OnClickListener
{
	private final String TAG = "DialogConfigInforPlace";

	private Button btnOk, btnCancel;
	private TextView tvTitle;
	private TextView[] arrTv;
	private String sTitle = "";

	private final int DIEN_THOAI = 0;
	private final int WEB = 1;
	private final int EMAIL = 2;
	private final int KHAC = -1;
	private final int SMS = 3;

	/**
	 * Decides what a tap on a panel row does in `onClick`. It is overwritten by each
	 * `setTitleWeb`, `setTitleEmail` or `setDienThoai` call.
	 */
	private int type = KHAC;

	/**
	 * Called when OK is pressed, and also when a row is tapped while `type` is neither
	 * `DIEN_THOAI` nor `EMAIL`, which includes the single web row.
	 */
	public IDialogConfirmInforPlaceListener iSuKien;

	public interface IDialogConfirmInforPlaceListener
	{
		void IDialogConfirmInforPlaceListener_ok();
	}

	private Context context;

	public DialogConfigInforPlace(Context context, IDialogConfirmInforPlaceListener isukien)
	{
		super(context);
		this.context = context;
		iSuKien = isukien;
		// No Title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Set Can Cancel
		this.setCanceledOnTouchOutside(true);
		// Content View
		setContentView(R.layout.dialog_confirm_infor_place);
		// Dialog width is 80% of the screen width
		LinearLayout layout = (LinearLayout) findViewById(R.id.layoutDialog);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		LayoutParams params = layout.getLayoutParams();
		// Fixes the width at 80% of the screen, for example 864 px on a 1080 px wide display. The
		// fraction is truncated to an int.
		params.width = (int) (dm.widthPixels * 0.8);
		// Must run after `setContentView`, because the views it looks up only exist once the
		// layout has been inflated.
		khoiTaoGiaoDien();
	}

	private void khoiTaoGiaoDien()
	{
		khoiTaoButton();
		khoiTaoTextView();
	}

	private void khoiTaoTextView()
	{
		if (tvTitle == null)
		{
			tvTitle = (TextView) findViewById(R.id.dialog_config_infor_place_tv_title);
			tvTitle.setOnClickListener(this);
		}
	}

	public void setTitle(String title)
	{
		tvTitle.setText(title);
	}

	public void setTitle(String title, String ButonOk, String buttonCancel)
	{
		if (tvTitle != null)
		{
			// String concatenation turns a null title into the text "null" rather than throwing.
			this.sTitle = "" + title;
			StringBuilder sb = new StringBuilder("");
			for (int i = 0; i < sTitle.length(); i++)
			{
				// Inserts a newline before every 28th character. A 60-character title becomes
				// lines of 28, 28 and 4 characters. The break ignores word boundaries.
				if (i % 28 == 0 && i > 0)
					sb.append("\n");
				sb.append(sTitle.charAt(i));
			}

			tvTitle.setText(sb.toString());
		}
		// The null checks keep a missing button from throwing. Passing null labels shows the text
		// "null".
		if (btnOk != null)
			btnOk.setText("" + ButonOk);
		if (btnCancel != null)
			btnCancel.setText("" + buttonCancel);
	}

	public void setTitleWeb(String title, String ButonOk, String buttonCancel)
	{
		type = WEB;
		if (tvTitle != null)
		{
			this.sTitle = "" + title;
			tvTitle.setTextSize(28);
			tvTitle.setText(context.getString(R.string.popup_website));
			tvTitle.setTextColor(Color.WHITE);
			tvTitle.setTypeface(null, Typeface.BOLD);
			tvTitle.setPadding(10, 10, 10, 10);
			LinearLayout panelDanhSachSoDienThoai = (LinearLayout) findViewById(R.id.dialog_config_infor_place_panel_danh_sach_so_dien_thoai);
			panelDanhSachSoDienThoai.setVisibility(LinearLayout.VISIBLE);
			// Clears rows left by an earlier setter so that repeated calls do not stack rows.
			panelDanhSachSoDienThoai.removeAllViews();
			arrTv = new TextView[1];
			StringBuilder sb = new StringBuilder(this.sTitle);

			// Builds exactly one row holding the whole stored text, with a white one-pixel divider
			// above it, matching the layout of the e-mail and phone rows.
			for (int i = 0; i < 1; i++)
			{
				arrTv[i] = new TextView(context);
				arrTv[i].setTextSize(20);
				arrTv[i].setMaxEms(14);
				arrTv[i].setEms(14);

				arrTv[i].setBackgroundColor(Color.BLACK);
				arrTv[i].setPadding(20, 10, 10, 10);

				arrTv[i].setGravity(Gravity.CENTER_VERTICAL);
				arrTv[i].setTypeface(null, Typeface.BOLD);
				arrTv[i].setTextColor(Color.WHITE);
				arrTv[i].setText(sb.toString());
				arrTv[i].setMovementMethod(new ScrollingMovementMethod());

				arrTv[i].setOnClickListener(this);

				ImageView iv = new ImageView(context);
				iv.setBackgroundColor(Color.WHITE);
				iv.setMinimumHeight(1);

				panelDanhSachSoDienThoai.addView(iv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				panelDanhSachSoDienThoai.addView(arrTv[i], LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			}
		}
	}

	public void setTitleEmail(String title, String ButonOk, String buttonCancel)
	{
		type = EMAIL;
		if (tvTitle != null)
		{
			this.sTitle = "" + title;
			tvTitle.setTextSize(28);
			tvTitle.setText(context.getString(R.string.popup_email));
			tvTitle.setTextColor(Color.WHITE);
			tvTitle.setTypeface(null, Typeface.BOLD);
			tvTitle.setPadding(10, 10, 10, 10);
			LinearLayout panelDanhSachSoDienThoai = (LinearLayout) findViewById(R.id.dialog_config_infor_place_panel_danh_sach_so_dien_thoai);
			panelDanhSachSoDienThoai.setVisibility(LinearLayout.VISIBLE);
			panelDanhSachSoDienThoai.removeAllViews();

			String[] danhSachEmail = this.sTitle.split(";");
			if (danhSachEmail != null && danhSachEmail.length > 0)
			{
				arrTv = new TextView[danhSachEmail.length];
				for (int i = 0; i < arrTv.length; i++)
				{
					arrTv[i] = new TextView(context);
					arrTv[i].setTextSize(20);
					arrTv[i].setMaxEms(14);
					arrTv[i].setEms(14);

					arrTv[i].setBackgroundColor(Color.BLACK);
					arrTv[i].setPadding(20, 10, 10, 10);

					arrTv[i].setGravity(Gravity.CENTER_VERTICAL);
					arrTv[i].setTypeface(null, Typeface.BOLD);
					arrTv[i].setTextColor(Color.WHITE);
					arrTv[i].setText(danhSachEmail[i]);
					arrTv[i].setMovementMethod(new ScrollingMovementMethod());

					arrTv[i].setOnClickListener(this);

					ImageView iv = new ImageView(context);
					iv.setBackgroundColor(Color.WHITE);
					iv.setMinimumHeight(1);

					panelDanhSachSoDienThoai.addView(iv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					panelDanhSachSoDienThoai.addView(arrTv[i], LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				}
			}
		}
	}

	/**
	 * Takes no argument and lists the numbers from `sTitle`, so it depends on a prior `setTitle`
	 * call. With the initial empty `sTitle`, only `type` and the title text size change.
	 */
	public void setDienThoai()
	{
		type = DIEN_THOAI;
		if (tvTitle != null)
		{
			tvTitle.setTextSize(28);

			String sSoDienThoai = this.sTitle;
			if (sSoDienThoai != null && sSoDienThoai.length() > 0)
			{
				String[] danhSachSoDienThoai = sSoDienThoai.split(";");
				if (danhSachSoDienThoai != null && danhSachSoDienThoai.length > 0)
				{
					{
						tvTitle.setText(context.getString(R.string.call_number));
						tvTitle.setTextColor(Color.WHITE);
						tvTitle.setTypeface(null, Typeface.BOLD);
						tvTitle.setPadding(10, 10, 10, 10);
						LinearLayout panelDanhSachSoDienThoai = (LinearLayout) findViewById(R.id.dialog_config_infor_place_panel_danh_sach_so_dien_thoai);
						panelDanhSachSoDienThoai.setVisibility(LinearLayout.VISIBLE);
						panelDanhSachSoDienThoai.removeAllViews();
						// Each row is stored in `arrTv` so that `onClick` can match the tapped
						// view by identity and read its number back.
						arrTv = new TextView[danhSachSoDienThoai.length];

						for (int i = 0; i < danhSachSoDienThoai.length; i++)
						{
							arrTv[i] = new TextView(context);
							arrTv[i].setTextSize(20);
							arrTv[i].setMaxEms(14);
							arrTv[i].setEms(14);
							arrTv[i].setBackgroundColor(Color.BLACK);
							arrTv[i].setPadding(20, 10, 10, 10);

							arrTv[i].setGravity(Gravity.CENTER_VERTICAL);
							arrTv[i].setTypeface(null, Typeface.BOLD);
							arrTv[i].setTextColor(Color.WHITE);
							arrTv[i].setText("" + danhSachSoDienThoai[i]);

							arrTv[i].setOnClickListener(this);

							ImageView iv = new ImageView(context);
							iv.setBackgroundColor(Color.WHITE);
							iv.setMinimumHeight(1);

							panelDanhSachSoDienThoai.addView(iv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
							panelDanhSachSoDienThoai.addView(arrTv[i], LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						}
					}
				}
			}
		}
	}

	private void khoiTaoButton()
	{
		if (btnCancel == null)
		{
			btnCancel = (Button) findViewById(R.id.dialog_config_infor_place_btn_cancel);
			btnCancel.setOnClickListener(this);
		}
		if (btnOk == null)
		{
			btnOk = (Button) findViewById(R.id.dialog_config_infor_place_btn_ok);
			btnOk.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
		// Cancel does nothing beyond the `dismiss()` at the end, which every branch reaches.
		if (v == btnCancel)
		{
		}
		else
			if (v == btnOk)
			{
				if (iSuKien != null)
					iSuKien.IDialogConfirmInforPlaceListener_ok();
			}
			else
				if (arrTv != null && arrTv.length > 0)
				{
					// Rows are matched by reference against the views built by the last setter. A
					// stale row from a previous build would not match.
					if (type == DIEN_THOAI)
					{
						for (int i = 0; i < arrTv.length; i++)
						{
							if (v == arrTv[i])
							{
								// `FLAG_ACTIVITY_NEW_TASK` lets `startActivity` run from a context
								// that is not an Activity.
								Intent callIntent = new Intent(Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// Only parentheses are stripped, so "(028) 123-456" dials "028
								// 123-456". Spaces and dashes stay in the tel: URI.
								callIntent.setData(Uri.parse("tel:" + replaceNonDigits(arrTv[i].getText().toString())));
								context.startActivity(callIntent);
								break;
							}

						}
					}
					else
						if (type == EMAIL)
						{
							for (int i = 0; i < arrTv.length; i++)
							{
								if (v == arrTv[i])
								{
									Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
									emailIntent.setType("message/rfc822");
									emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { arrTv[i].getText().toString() });
									emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "subject of email");
									emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "body of email");
									try
									{
										// The chooser lets the user pick a mail app. When none can
										// handle `message/rfc822`, the exception is caught and a
										// toast is shown instead of crashing.
										context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
									}
									catch (ActivityNotFoundException ex)
									{
										Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
									}
									break;
								}
							}

						}
						else
							if (iSuKien != null)
								iSuKien.IDialogConfirmInforPlaceListener_ok();
				}

		this.dismiss();
	}

	/**
	 * Method remove ( ) user add in phone.
	 * 
	 * @param string
	 * @return string is not contain ( .
	 */
	public String replaceNonDigits(String string)
	{
		// Null and empty input both return an empty string, so callers never get null.
		if (string == null || string.length() == 0)
		{
			return "";
		}
		else
		{
			return string.replace("(", "").replace(")", "");
		}
	}

	/**
	 * Rewraps the text by turning spaces into newlines wherever the summed glyph widths exceed the
	 * view's inner width. It edits `text` in place and reapplies it only if something changed.
	 */
	private static void breakManually(TextView tv, Editable text)
	{

		final int width = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight();
		// A width of zero means the view has not been laid out yet, so there is nothing to measure
		// against.
		if (width == 0)
		{
			return;
		}

		final Paint p = tv.getPaint();
		float curWidth = 0;

		float[] widths = new float[text.length()];
		p.getTextWidths(text.toString(), widths);

		int insertCount = 0;
		boolean reset = false;

		int lastWSPos = -1;
		for (int i = 0; i < text.length(); i++)
		{
			curWidth += widths[i];
			final char curChar = text.charAt(i);
			// An existing newline starts a new line, so the running width is reset without any
			// insertion.
			if (curChar == '\n')
			{
				reset = true;
			}
			else
				if (Character.isWhitespace(curChar))
				{
					lastWSPos = i;
				}
				else
					if (curWidth > width)
					{
						if (lastWSPos >= 0)
						{
							text.replace(lastWSPos, lastWSPos + 1, "\n");
							insertCount++;
							// Scanning resumes just after the new newline. With 10 px glyphs, a
							// 100 px width and "aaaa bbbbbbb", the overflow at index 10 turns
							// index 4 into '\n' and restarts counting at index 5.
							i = lastWSPos;
							lastWSPos = -1;
							reset = true;
						}
					}

			if (reset)
			{
				curWidth = 0;
				reset = false;
			}
		}
		if (insertCount != 0)
		{
			tv.setText(text);
		}
	}

}
