/*
 * Shows a horizontally auto-scrolling ticker of items inside this RelativeLayout, using a
 * HorizontalVariableListView. initData stores the item list and builds a ListAdapter on a
 * background thread, sets it on the UI thread, and starts scrolling after the next layout pass. A
 * Handler then runs the shared runnable every timeRun ms: each tick nudges the list one pixel and
 * adds to an elapsed-time counter, and once the limit is passed resetDuLieu stops everything and
 * reloads the same list. The adapter reports Integer.MAX_VALUE rows and wraps positions modulo the
 * list size, so the strip never runs out. Item text can carry markers that become
 * up/down/unchanged icons or bold text, and a click dispatches on the item's effect value to the
 * listener or a browser.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.fragments.ads_control.HorizontalVariableListView;
import com.caltanor.R;
import com.caltanor.activity.tintonghop.data.ObjectDuLieuDongDieuKhienThongTinTongHopLoai1;

import common.ScreenInfo;

import java.util.ArrayList;

public class ViewChayChu extends RelativeLayout
{
	/**
	 * Markers searched for in item text, tested in the order up, down, unchanged, then bold, so
	 * only the first kind found is rendered for an item.
	 */
	private final String CHI_SO_CHUNG_KHOAN_KHONG_TANG = "#=#";
	private final String CHI_SO_CHUNG_KHOAN_TANG = "#+#";
	private final String CHI_SO_CHUNG_KHOAN_GIAM = "#-#";
	private final String IS_BOLD = "<b>";
	private final String IS_BOLD_CLOSE = "</b>";
	public final String TAG = "ViewChayChu";
	private Activity activity;
	private ViewChayChuListener listener;
	private HorizontalVariableListView mList;
	private ListAdapter adapter;
	private View layout_2;
	/**
	 * Delay in ms between ticks, also the amount added to nDem per tick; resetDuLieu overwrites it
	 * with its argument.
	 */
	private int timeRun = 40;
	private final float pixelMove = 1;
	private int scrollPos = 0;
	private Bitmap imageChungKhoanTang;
	private Bitmap imageChungKhoanGiam;
	private Bitmap imageChungKhoanKhongTang;
	/**
	 * False on medium screens, where getView uses the two-text-plus-image item layout instead of a
	 * single spanned TextView.
	 */
	private boolean ManBinhThuong = true;

	// thực hiện reset lại dữ liệu

	private int nDem = 0;
	/**
	 * Reload period is 20 s per item, capped at 60 s: 2 items give 40000, 4 items give 80000 which
	 * is cut to 60000.
	 */
	private final int TIME_RESET = 20 * 1000;
	private final int MAX_TIME_RESET = 60 * 1000;
	private int nMaxDem = TIME_RESET;
	/**
	 * The list being shown; replaced by initData and reused by the runnable when it reloads.
	 */
	private ArrayList<ObjectDuLieuDongDieuKhienThongTinTongHopLoai1> adsBannerListInfo = new ArrayList<ObjectDuLieuDongDieuKhienThongTinTongHopLoai1>();
	/**
	 * Created lazily in runKieu2 and set back to null by stopKieu2, so each restart builds a
	 * Handler on the calling thread's looper.
	 */
	private Handler handler = null;
	/**
	 * One tick: scroll, count time, then either post the next tick or reload. With timeRun 40 and
	 * nMaxDem 20000, ticks 1 to 500 reschedule (nDem up to 20000) and tick 501 (nDem 20040)
	 * reloads instead.
	 */
	private Runnable runnable = new Runnable()
	{

		@Override
		public void run()
		{

			moveScrollView();
			nDem += timeRun;
			if(nDem <= nMaxDem)
			{
				runKieu2();
			}
			else
			{
				if(adsBannerListInfo != null)
				{
					// Reloading the same list restarts the cycle with nDem back at zero; no
					// further tick is posted here, so scrolling resumes only when initData's
					// layout listener fires.
					resetDuLieu(adsBannerListInfo, timeRun);
				}
			}

		}
	};
	/**
	 * Index of the last clicked item within the real data, -1 until a click happens.
	 */
	private int indexAdsItemSelected;

	/**
	 * Takes an Activity rather than a plain Context because it is used to start browser activities
	 * and to reach the inflater.
	 */
	public ViewChayChu(Activity context)
	{
		super(context);
		activity = context;
		initView();
	}

	public ViewChayChu(Activity context, AttributeSet attrs)
	{
		super(context, attrs);
		activity = context;
		initView();
	}

	public ViewChayChu(Activity context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		activity = context;
		initView();
	}

	private void initView()
	{
		if(ScreenInfo.isMediumScreen(activity))
		{
			ManBinhThuong = false;
		}
		LayoutInflater layoutInflater = (LayoutInflater)
				activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With a non-null root, inflate attaches the layout to this view and returns this view as
		// the root, so layout_2 is this view.
		layout_2 = layoutInflater.inflate(R.layout.view_chay_chu, this);
		mList = (HorizontalVariableListView)layout_2.findViewById(R.id.view_chay_chu_list);
		mList.setHorizontalScrollBarEnabled(false);
		// The three icons are decoded once here and shared by every item view the adapter builds.
		imageChungKhoanTang = BitmapFactory.decodeResource(getResources(),
				R.drawable.ttth_icon_chung_khoan_tang);
		imageChungKhoanGiam = BitmapFactory.decodeResource(getResources(),
				R.drawable.ttth_icon_chung_khoan_giam);
		imageChungKhoanKhongTang = BitmapFactory.decodeResource(getResources(),
				R.drawable.ttth_icon_chung_khoan_khong_tang);
		mList.setOnItemClickedListener(new HorizontalVariableListView.OnItemClickedListener()
		{
			@Override
			public boolean onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				ListAdapter listAdap = (ListAdapter)mList.getAdapter();
				// Positions run far past the data, so they are folded back to an index into the
				// items of the adapter on screen.
				indexAdsItemSelected = position % listAdap.getRealSizeItem();
				ObjectDuLieuDongDieuKhienThongTinTongHopLoai1 kq = listAdap.getItem(indexAdsItemSelected);
				if(kq != null)
				{
					// Effect "4" either hands a YouTube watch link to the listener or opens the
					// value in a browser; effect "2" passes a URL to the listener; any other
					// effect does nothing.
					if(kq.effect.equals("4"))
					{
						if(kq.value != null)
						{
							if(kq.value.contains("youtube.com/watch"))
							{
								if(listener != null)
								{
									listener.ViewChayChuListener_ShowDuLieu(kq.value, kq.effect, null, null);
								}
							}
							else
							{
								String urlTemp = kq.value;
								if(urlTemp.indexOf("http") != 0)
								{
									urlTemp = "https://" + urlTemp;
								}
								Intent browse = new Intent(Intent.ACTION_VIEW,
										Uri.parse(urlTemp));
								activity.startActivity(browse);
							}
						}
					}
					else if(kq.effect.equals("2"))
					{
						if(listener != null && kq.value != null)
						{
							String urlTemp = kq.value;
							if(urlTemp.indexOf("http") != 0)
							{
								urlTemp = "https://" + urlTemp;
							}
							// Unlike the YouTube case, the listener gets the scheme-prefixed URL,
							// an empty idMenu and the type "view_chay_chu".
							listener.ViewChayChuListener_ShowDuLieu(urlTemp, kq.effect, "", "view_chay_chu");
						}
					}
				}
				return true;
			}
		});
		indexAdsItemSelected = -1;
		mList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
				// Shows a short toast whenever the list reports that nothing is selected.
				Toast.makeText(activity, "nothing selected", Toast.LENGTH_SHORT).show();
			}
		});

		mList.setSelectedPosition(0, false);
		mList.setSelectionMode(HorizontalVariableListView.SelectionMode.Single);
		mList.setOverScrollMode(OVER_SCROLL_ALWAYS);
		mList.setEdgeGravityY(Gravity.CENTER);
		mList.setGravity(Gravity.CENTER);

	}

	/**
	 * Only the field assignment and adapter construction run in the background; an empty list
	 * leaves the previous adapter in place, and a null list throws inside the try, so only a stack
	 * trace is printed.
	 */
	public void initData(final ArrayList<ObjectDuLieuDongDieuKhienThongTinTongHopLoai1> ads)
	{

		new AsyncTask<Void, Void, Void>()
		{

			@Override
			protected Void doInBackground(Void... paramArrayOfParams)
			{
				try
				{
					adsBannerListInfo = ads;
					if(adsBannerListInfo.size() > 0)
					{
						adapter = new ListAdapter(activity, R.layout.item_adapter_view_chay_chu, adsBannerListInfo);
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				return null;
			}

			protected void onPostExecute(Void result)
			{

				// onPostExecute runs on the UI thread, so the adapter is attached there, and
				// scrolling waits for one global layout so that item views exist before the first
				// move.
				if(adapter != null)
				{
					mList.setAdapter(adapter);
					ViewTreeObserver vto = mList.getViewTreeObserver();
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
					{
						@Override
						public void onGlobalLayout()
						{
							// start scrolling once the list has been laid out
							mList.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							startAutoScrolling();
						}

					});
				}
			}
		}.execute();

	}

	/**
	 * Starts the tick chain only for a non-empty list, resetting the counter and computing the
	 * reload limit from the item count.
	 */
	private void startAutoScrolling()
	{
		if(adsBannerListInfo != null && adsBannerListInfo.size() > 0)
		{
			nDem = 0;
			nMaxDem = adsBannerListInfo.size() * TIME_RESET;
			if(nMaxDem > MAX_TIME_RESET)
			{
				nMaxDem = MAX_TIME_RESET;
			}
			runKieu2();
		}

	}

	public void moveScrollView()
	{
		try
		{
			// Each move asks for one pixel past the current scrollX, with a floor of 2; any
			// exception is swallowed, so the runnable still schedules its next tick.
			scrollPos = (int)(mList.getScrollX() + pixelMove);
			if(scrollPos < 2)
			{
				scrollPos = 2;
			}
			mList.overScrollingBy(1, 0, scrollPos, 0, Integer.MAX_VALUE, 0, 0, 10, true);
		}
		catch(Exception e)
		{

		}
	}

	/**
	 * reup lại dữ liệu
	 */
	public void resetDuLieu(final ArrayList<ObjectDuLieuDongDieuKhienThongTinTongHopLoai1> arrDuLieuDong,
			int timeRun)
	{
		// Stopping first removes any pending tick before the list is reloaded; a null or empty
		// list hides the list and leaves scrolling stopped.
		stopAutoScrolling();
		if(arrDuLieuDong != null && arrDuLieuDong.size() > 0)
		{
			this.timeRun = timeRun;
			initData(arrDuLieuDong);
			if(mList.getVisibility() == View.GONE)
			{
				mList.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			mList.setVisibility(View.GONE);
		}

	}

	public void setListener(ViewChayChuListener listener) {
		this.listener = listener;
	}

	public static interface ViewChayChuListener
	{
		public void ViewChayChuListener_ShowDuLieu(String value, String effect, String idMenu, String type);
	}

	/**
	 * Presents the data as an endless row: getCount is Integer.MAX_VALUE and every position is
	 * reduced modulo the real size.
	 */
	class ListAdapter extends ArrayAdapter<ObjectDuLieuDongDieuKhienThongTinTongHopLoai1> {
		int resId1;

		int resId2;
		private int mMiddleNumber = 0;
		ArrayList<ObjectDuLieuDongDieuKhienThongTinTongHopLoai1> objects;

		private final static int HALF_MAX_VALUE = Integer.MAX_VALUE / 2;

		public ListAdapter(Context context, int typeResourceId,
				ArrayList<ObjectDuLieuDongDieuKhienThongTinTongHopLoai1> data)
		{
			super(context, typeResourceId, data);
			resId1 = typeResourceId;
			objects = data;
			// Largest multiple of the size not above Integer.MAX_VALUE / 2, so that position maps
			// to item 0: size 2 gives 1073741822. initData builds the adapter only for a non-empty
			// list, so the modulo sees a nonzero size.
			mMiddleNumber = HALF_MAX_VALUE - HALF_MAX_VALUE % objects.size();
		}

		public int getMiddleNumber()
		{
			return mMiddleNumber;

		}

		@Override
		public int getCount()
		{
			return Integer.MAX_VALUE;
		}

		@Override
		public ObjectDuLieuDongDieuKhienThongTinTongHopLoai1 getItem(int position)
		{

			// Wraps the endless position onto the data: with 3 items, position 7 returns item 1.
			return objects.get(position % objects.size());
		}

		/**
		 * tv2 and iv1 are filled only by the medium-screen layout.
		 */
		public class ViewHolder
		{
			public TextView tv1;
			public TextView tv2;
			public ImageView iv1;
			public ObjectDuLieuDongDieuKhienThongTinTongHopLoai1 item;
		}

		@Override
		public int getViewTypeCount()
		{

			return 2;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Every call inflates a fresh view and never reuses convertView; the layout depends on
			// ManBinhThuong.
			if(ManBinhThuong)
			{
				if(convertView == null)
				{
					ViewHolder viewholder = new ViewHolder();
					convertView = LayoutInflater.from(getContext()).inflate(resId1, parent, false);
					convertView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					viewholder.item = objects.get(position % objects.size());
					convertView.setTag(viewholder);
					if(viewholder.item != null)
					{
						viewholder.tv1 = (TextView)convertView.findViewById(R.id.item_adapter_view_chay_chu_tv);
						try
						{
							// The color field is appended to an opaque alpha prefix; if parsing
							// fails the text falls back to white.
							viewholder.tv1.setTextColor(Color.parseColor("#FF" + viewholder.item.color));
						}
						catch(Exception e)
						{
							viewholder.tv1.setTextColor(Color.parseColor("#FFFFFFFF"));
						}
						try
						{
							// Two spaces pad each side so the ticker items are separated on
							// screen.
							String text = "  " + viewholder.item.sText + "  ";
							if(text != null)
							{
								// The marker is replaced by one space and the icon span covers
								// that space: "  VN#+#12  " has the marker at index 4, becomes "
								// VN 12  ", and the icon sits over index 4. Every occurrence is
								// replaced, but only the first gets the icon.
								if(text.contains(CHI_SO_CHUNG_KHOAN_TANG))
								{
									int index = text.indexOf(CHI_SO_CHUNG_KHOAN_TANG);
									SpannableStringBuilder ssb = new SpannableStringBuilder(
											text.replace(CHI_SO_CHUNG_KHOAN_TANG, " "));
									ImageSpan image = new ImageSpan(imageChungKhoanTang);
									ssb.setSpan(image, index, index + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
									viewholder.tv1.setText(ssb, TextView.BufferType.SPANNABLE);
								}
								else if(text.contains(CHI_SO_CHUNG_KHOAN_GIAM))
								{
									int index = text.indexOf(CHI_SO_CHUNG_KHOAN_GIAM);
									SpannableStringBuilder ssb = new SpannableStringBuilder(
											text.replace(CHI_SO_CHUNG_KHOAN_GIAM, " "));
									ImageSpan image = new ImageSpan(imageChungKhoanGiam);
									ssb.setSpan(image, index, index + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
									viewholder.tv1.setText(ssb, TextView.BufferType.SPANNABLE);
								}
								else if(text.contains(CHI_SO_CHUNG_KHOAN_KHONG_TANG))
								{
									int index = text.indexOf(CHI_SO_CHUNG_KHOAN_KHONG_TANG);
									SpannableStringBuilder ssb = new SpannableStringBuilder(
											text.replace(CHI_SO_CHUNG_KHOAN_KHONG_TANG, " "));
									ImageSpan image = new ImageSpan(imageChungKhoanKhongTang);
									ssb.setSpan(image, index, index + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
									viewholder.tv1.setText(ssb, TextView.BufferType.SPANNABLE);
								}
								else if(text.contains(IS_BOLD))
								{
									// The opening tag becomes one space and the closing tag is
									// removed, so the span runs from that space up to where the
									// closing tag stood: "  <b>Hot</b> x  " becomes "   Hot x  "
									// with indexes 2 to 6, " Hot", in bold italic.
									int index = text.indexOf(IS_BOLD);
									text = text.replace(IS_BOLD, " ");

									int index1 = text.indexOf(IS_BOLD_CLOSE);
									text = text.replace(IS_BOLD_CLOSE, "");

									SpannableStringBuilder ssb = new SpannableStringBuilder(text);
									ssb.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), index, index1,
											Spannable.SPAN_INCLUSIVE_INCLUSIVE);
									viewholder.tv1.setText(ssb, TextView.BufferType.SPANNABLE);
								}
								else
								{
									viewholder.tv1.setText(text);
								}
							}
						}
						catch(Exception e)
						{
							// On any failure the padded text is shown as is, markers included.
							viewholder.tv1.setText("  " + viewholder.item.sText + "  ");
						}
					}

					convertView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
						}
					});
				}
				else
				{
					// A recycled view is built anew, so it shows this position's item.
					return getView(position, null, parent);
				}
			}
			else
			{
				// Medium screens split the text around the marker into tv1, the icon and tv2; both
				// extras stay hidden unless a marker is found.
				if(convertView == null)
				{
					ViewHolder viewholder = new ViewHolder();
					convertView = LayoutInflater.from(getContext()).inflate(
							R.layout.item_adapter_view_chay_chu_man_be, parent, false);
					convertView.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					viewholder.item = objects.get(position % objects.size());
					convertView.setTag(viewholder);
					if(viewholder.item != null)
					{
						viewholder.tv1 = (TextView)convertView.findViewById(R.id.item_adapter_view_chay_chu_tv_1);
						viewholder.tv2 = (TextView)convertView.findViewById(R.id.item_adapter_view_chay_chu_tv_2);
						viewholder.iv1 = (ImageView)convertView.findViewById(R.id.item_adapter_view_chay_chu_image);
						viewholder.tv2.setVisibility(View.GONE);
						viewholder.iv1.setVisibility(View.GONE);
						try
						{
							int color = Color.parseColor("#FF" + viewholder.item.color);
							viewholder.tv1.setTextColor(color);
							viewholder.tv2.setTextColor(color);
						}
						catch(Exception e)
						{
							viewholder.tv1.setTextColor(Color.WHITE);
							viewholder.tv2.setTextColor(Color.WHITE);

						}
						try
						{
							String text = "  " + viewholder.item.sText + "  ";
							if(text != null)
							{
								if(text.contains(CHI_SO_CHUNG_KHOAN_TANG))
								{
									int index = text.indexOf(CHI_SO_CHUNG_KHOAN_TANG);
									text = text.replace(CHI_SO_CHUNG_KHOAN_TANG, " ");
									// For "  VN#+#12  " the index is 4, giving tv1 "  VN" and tv2
									// "12  ", with the icon between them.
									viewholder.tv1.setText(text.substring(0, index));
									viewholder.tv2.setText(text.substring(index + 1));
									viewholder.iv1.setImageBitmap(imageChungKhoanTang);
									viewholder.tv2.setVisibility(View.VISIBLE);
									viewholder.iv1.setVisibility(View.VISIBLE);
								}
								else if(text.contains(CHI_SO_CHUNG_KHOAN_GIAM))
								{
									int index = text.indexOf(CHI_SO_CHUNG_KHOAN_GIAM);
									text = text.replace(CHI_SO_CHUNG_KHOAN_GIAM, " ");
									viewholder.tv1.setText(text.substring(0, index));
									viewholder.tv2.setText(text.substring(index + 1));
									viewholder.iv1.setImageBitmap(imageChungKhoanGiam);
									viewholder.tv2.setVisibility(View.VISIBLE);
									viewholder.iv1.setVisibility(View.VISIBLE);
								}
								else if(text.contains(CHI_SO_CHUNG_KHOAN_KHONG_TANG))
								{
									int index = text.indexOf(CHI_SO_CHUNG_KHOAN_KHONG_TANG);
									text = text.replace(CHI_SO_CHUNG_KHOAN_KHONG_TANG, " ");
									viewholder.tv1.setText(text.substring(0, index));
									viewholder.tv2.setText(text.substring(index + 1));
									viewholder.iv1.setImageBitmap(imageChungKhoanKhongTang);
									viewholder.tv2.setVisibility(View.VISIBLE);
									viewholder.iv1.setVisibility(View.VISIBLE);
								}
								else if(text.contains(IS_BOLD))
								{
									// Here the closing tag marks the split: "  <b>Hot</b> x  "
									// gives tv1 "  Hot" in bold italic and tv2 " x  ". The image
									// is set, but the image view stays hidden.
									text = text.replace(IS_BOLD, "");
									int index = text.indexOf(IS_BOLD_CLOSE);
									text = text.replace(IS_BOLD_CLOSE, " ");
									viewholder.tv1.setText(text.substring(0, index));

									viewholder.tv2.setText(text.substring(index + 1));
									viewholder.iv1.setImageBitmap(imageChungKhoanKhongTang);
									viewholder.tv2.setVisibility(View.VISIBLE);

									viewholder.tv1.setTypeface(null, Typeface.BOLD_ITALIC);
								}
								else
								{
									viewholder.tv1.setText(text);
								}
							}
						}
						catch(Exception e)
						{
							viewholder.tv1.setText("  " + viewholder.item.sText + "  ");
						}
					}
					convertView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
						}
					});
				}
				else
				{
					return getView(position, null, parent);
				}
			}
			return convertView;
		}

		/**
		 * Used by the click handler to fold the endless position back onto the data.
		 */
		public int getRealSizeItem()
		{
			return objects.size();
		}

	}

	/**
	 * Cancels the pending tick before calling destroy on the list.
	 */
	public void stopAutoScrolling()
	{
		stopKieu2();
		if(mList != null)
		{
			mList.destroy();
		}
	}

	/**
	 * Posts a single tick; the runnable calls this again to continue, so the ticks form a chain
	 * that stopKieu2 breaks.
	 */
	public void runKieu2()
	{
		if(handler == null)
		{
			handler = new Handler();
		}
		handler.postDelayed(runnable, timeRun);
	}

	// stop
	private void stopKieu2()
	{
		if(handler != null)
		{
			// Removes the queued tick; clearing the handler makes the next runKieu2 create a new
			// one.
			handler.removeCallbacks(runnable);
		}
		handler = null;

	}

}
