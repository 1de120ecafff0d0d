/*
 * Builds the screen for one cinema's showtimes: a top area with a banner image or an embedded
 * trailer player, a two-page pager of day tabs, and a list of the movies for the chosen day. The
 * first constructor sizes the top area and calls initViews, which sends the cinema request. Its
 * asynchronous callback copies the day groups, selects the first day and fills the movie list.
 * Tapping a day tab goes through reloadMovieItems, which rebuilds the pager and swaps the list
 * contents. Tapping a movie row opens showTrailer, and closing the player returns to showShedule.
 * All of this shares the groups, movieItems and player fields.
 */
package com.caltanor.activity.map.lichchieuphim;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.request.DynamicPlaceServiceSecurity;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmRapPhimTaiDiaDiem;
import com.caltanor.activity.tintonghop.ViewHienThiYoutube;

import common.ScreenInfo;

import java.util.ArrayList;

import widget.SmartViewPager;

public class LichChieuPhimDiaDiemViewer extends RelativeLayout {
	/**
	 * Called only from loadDataErr, which runs when the request fails or the response has no
	 * groups array.
	 */
	public static interface LichChieuPhimDiaDiemViewerListener {
		void onLoadDataFailed();
	}

	public ViewHienThiYoutube hienThiYoutube;

	ImageView imageBanner;
	MovieAdapter movieAdapter;
	RelativeLayout layoutRoot;
	RelativeLayout layoutTop;
	ListView listView;
	/**
	 * Last page reported by the pager. reloadMovieItems uses it to return to the same page after
	 * setting a fresh adapter.
	 */
	int nPageSelected;
	ProgressBar progressBar;
	String sImageNameBanner;
	SmartViewPager viewPager;
	/**
	 * Text of the last tapped day tab. A tap on a tab with the same text does nothing.
	 */
	String titleSelected = "";

	/**
	 * Time in milliseconds of the last accepted movie-row tap, used by the 1300 ms tap guard in
	 * MovieAdapter.
	 */
	long olderTime = 0;
	/**
	 * Row of the last opened trailer. Tapping that row again is ignored until reloadMovieItems
	 * resets this to -1, and closing the player does not reset it.
	 */
	int olderPostion = -1;
	/**
	 * Set by the player listener while a video loads, so that row taps are dropped during that
	 * time.
	 */
	boolean isLoadingVideo = false;
	String idRapPhim;
	String sTenRapPhim;

	/**
	 * Movies shown by MovieAdapter. It is always refilled from the list of the selected group.
	 */
	ArrayList<CmRapPhimTaiDiaDiem.MovieItem> movieItems;

	/**
	 * Copies of the response's day groups. The index of a group matches the day tab that shows it:
	 * page 0 holds 0 to 2 and page 1 holds 3 to 6.
	 */
	ArrayList<CmRapPhimTaiDiaDiem.Group> groups;

	Activity activity;

	LichChieuPhimDiaDiemViewerListener listener;

	/**
	 * Height in pixels of the banner and player area. It is 0 on medium screens.
	 */
	int heightTop;

	/**
	 * The only constructor that builds the view. The lists are created before initViews so the
	 * adapters can read them as soon as they are set.
	 */
	public LichChieuPhimDiaDiemViewer(final Activity activity,
			String sTenRapPhim, String idRapPhim,
			LichChieuPhimDiaDiemViewerListener listener) {
		super(activity);

		this.idRapPhim = idRapPhim;
		this.sTenRapPhim = sTenRapPhim;
		movieItems = new ArrayList<CmRapPhimTaiDiaDiem.MovieItem>();
		groups = new ArrayList<CmRapPhimTaiDiaDiem.Group>();

		this.activity = activity;
		this.listener = listener;


		if (ScreenInfo.isMediumScreen(activity)) {
			heightTop = 0;
		}else
		 {
			// Width times 9/16 in integer math, plus 1.5 navigation-bar heights. For example, a
			// width of 1080 and a bar of 48 give 607 + 72 = 679.
			heightTop = ScreenInfo.getScreenWidth(activity) * 9 / 16
					+ (int) (ScreenInfo.getNavigationHeightBar(activity) * 1.5);
		}

		initViews();


	}

	public void rotateScreen(){
		if(hienThiYoutube!=null){
			hienThiYoutube.rotationView();
		}
	}
	public void onResume(){
		if(hienThiYoutube!=null){
			hienThiYoutube.resumeView();
		}
	}
	/**
	 * Closes the player, empties and drops both lists, and removes every child view. After this
	 * call the adapters have no lists to read.
	 */
	public void destroy() {

		if (this.hienThiYoutube != null) {
			this.hienThiYoutube.actionClose();
		}

		this.movieItems.clear();
		groups.clear();

	

		this.movieItems = null;

		this.groups = null;

		this.hienThiYoutube = null;

		if(layoutTop!=null){
			try{
				layoutTop.removeView(this.hienThiYoutube);
			}catch(Exception e){}
		}

		
		this.removeAllViews();


	}

	/**
	 * Inflates the layout, sizes the top views to heightTop, attaches the movie adapter to the
	 * still empty list, and then starts the cinema request for idRapPhim.
	 */
	private void initViews() {
		View.inflate(activity, R.layout.lichchieuphim_show_times_viewer, this);

		imageBanner = (ImageView) findViewById(R.id.imageViewBanner);
		imageBanner.getLayoutParams().height = heightTop;

		

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.GONE);

		layoutTop = (RelativeLayout) findViewById(R.id.layout0);
		layoutTop.getLayoutParams().height = heightTop;

	

		viewPager = (SmartViewPager) findViewById(R.id.viewpagerDay);

		listView = (ListView) findViewById(R.id.listView);

		movieAdapter = new MovieAdapter();
		listView.setAdapter(movieAdapter);

		// The spinner stays visible until the service callback or an image-loading callback hides
		// it.
		this.showLoadingScreen();
		// load data rap phim
		VMDCommercialService service = new VMDCommercialService(activity,
				new VMCommercialServiceHandle() {

					@Override
					public void onComplete(Object data, boolean isSusccess) {

						LichChieuPhimDiaDiemViewer.this.hideLoadingScreen();

						if (isSusccess == true) {

							// destroy() may have cleared groups and movieItems before this
							// response arrives, so they are recreated here.
							if (groups == null) {
								groups = new ArrayList<CmRapPhimTaiDiaDiem.Group>();
							}
							if (movieItems == null) {
								movieItems = new ArrayList<CmRapPhimTaiDiaDiem.MovieItem>();
							}

							// The response object is taken to be a CmRapPhimTaiDiaDiem. Its image
							// name decides whether a banner is shown at all.
							CmRapPhimTaiDiaDiem cmRapPhim = (CmRapPhimTaiDiaDiem) data;

							sImageNameBanner = cmRapPhim.image;
							if (sImageNameBanner == null
									|| sImageNameBanner.length() == 0) {
								// With no image name, the whole top area is hidden, not only the
								// banner.
								imageBanner.setVisibility(View.GONE);
								layoutTop.setVisibility(View.GONE);
							} else {

								ImageLoader
										.getInstance()
										.displayImage(
												DynamicPlaceServiceSecurity
														.getURLBannerRapPhim()
														+ "/"
														+ sImageNameBanner,
												imageBanner,
												new ImageLoadingListener() {

													@Override
													public void onLoadingCancelled(
															String imageUri,
															View view) {

														LichChieuPhimDiaDiemViewer.this
																.hideLoadingScreen();

													}

													@Override
													public void onLoadingComplete(
															String imageUri,
															View view,
															Bitmap loadedImage) {

														LichChieuPhimDiaDiemViewer.this
																.hideLoadingScreen();

													}

													@Override
													public void onLoadingFailed(
															String imageUri,
															View view,
															FailReason failReason) {

														// A failed banner hides only the image. The top area
														// is kept if a trailer player already sits in it.
														imageBanner
																.setVisibility(View.GONE);

														if (LichChieuPhimDiaDiemViewer.this.hienThiYoutube == null) {

															layoutTop
																	.setVisibility(View.GONE);
														}

														LichChieuPhimDiaDiemViewer.this
																.hideLoadingScreen();

													}

													@Override
													public void onLoadingStarted(
															String imageUri,
															View view) {

														LichChieuPhimDiaDiemViewer.this
																.showLoadingScreen();

													}
												});

							}

							if (cmRapPhim != null) {

								if (cmRapPhim.groups != null) {

									// Only date and list are copied. Each copy starts with
									// isSelected unset, and the first one is selected just below.
									for (CmRapPhimTaiDiaDiem.Group item : cmRapPhim.groups) {

										CmRapPhimTaiDiaDiem.Group gr = new CmRapPhimTaiDiaDiem.Group();

										gr.date = item.date;

										gr.list = item.list;

										groups.add(gr);

									}

									// An empty groups array leaves the pager without an adapter
									// and the list empty, and no error is reported.
									if (groups.size() > 0) {
										CmRapPhimTaiDiaDiem.Group g = groups
												.get(0);

										g.isSelected = true;

										// The adapter is created after the first group is marked,
										// so the first tab draws as highlighted.
										DayAdapter adapter = new DayAdapter();

										viewPager.setAdapter(adapter);

										if (g != null) {

											if (g.list != null) {

												movieItems.addAll(g.list);

												movieAdapter
														.notifyDataSetChanged();

											} else {
												// The first day has no movie list. The message is
												// formatted with that day's date and the list stays
												// empty.
												String mess = activity
														.getString(R.string.lichchieuphim_group_list_emty);
												mess = String.format(mess,
														g.date);
												Toast.makeText(activity, mess,
														Toast.LENGTH_SHORT)
														.show();

											}

										}

									}
								} else {
									// A response without a groups array is reported the same way
									// as a failed request.
									LichChieuPhimDiaDiemViewer.this.loadDataErr();
								}
							}

						} else {
							LichChieuPhimDiaDiemViewer.this.loadDataErr();

						}

					}
				});
		// The request is sent only after its callback has been built. The response arrives later,
		// so the pager listener below is set before the data arrives.
		service.layRapPhimTaiDiaDiem(activity, idRapPhim);

		// Only records the current page. Day selection itself happens through the tab click
		// handlers.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				nPageSelected = position;

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Shows a message formatted with the cinema name, then informs the listener if one was given.
	 */
	private void loadDataErr() {
		String mess = activity.getString(R.string.lichchieuphim_group_empty);
		mess = String.format(mess, sTenRapPhim);
		Toast.makeText(activity, mess, Toast.LENGTH_SHORT).show();

		if (listener != null) {
			listener.onLoadDataFailed();
		}

	}

	/**
	 * This constructor and the two below only call the superclass. They never inflate the layout
	 * or start the request, so the fields stay null.
	 */
	public LichChieuPhimDiaDiemViewer(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public LichChieuPhimDiaDiemViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LichChieuPhimDiaDiemViewer(Context context) {
		super(context);
	}

	/**
	 * Creates the player the first time only. Later calls reuse it and just load a new url and
	 * title into it.
	 */
	public void showTrailer(String url, String title) {

		this.hideLoadingScreen();

		if (hienThiYoutube == null) {

			hienThiYoutube = new ViewHienThiYoutube(activity);
			hienThiYoutube.thuGonGiaoDien();

			hienThiYoutube
					.setListener(new ViewHienThiYoutube.ViewHienThiYoutubeListener() {

						@Override
						public void onLoadVideoCompleted(boolean isloadSuccess) {
							LichChieuPhimDiaDiemViewer.this.isLoadingVideo = false;

						}

						@Override
						public void onLoadingVideo() {

							LichChieuPhimDiaDiemViewer.this.isLoadingVideo = true;

						}

						// The field is cleared before the view is removed. showShedule then finds
						// no player and reloads the banner.
						@Override
						public void ViewHienThiYoutubeListener_close() {
							ViewHienThiYoutube closing = LichChieuPhimDiaDiemViewer.this.hienThiYoutube;
							LichChieuPhimDiaDiemViewer.this.hienThiYoutube = null;
							layoutTop.removeView(closing);
							showShedule();

						}

						@Override
						public void ViewHienThiYoutubeListener_HienThiBenPhai(
								String sMoTa) {

						}
					});

			// The top area may have been hidden because no banner existed, so it is shown again to
			// make room for the player.
			layoutTop.setVisibility(View.VISIBLE);

			layoutTop.addView(hienThiYoutube, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

		}
		imageBanner.setVisibility(View.GONE);
		hienThiYoutube.thayDoiLayThongTinViDeo(false);
		hienThiYoutube.hienThi(url, "", "");
		hienThiYoutube.setTieuDePhiaTren(title);
		// On medium screens heightTop is 0, so the trailer is shown full screen.
		if (ScreenInfo.isMediumScreen(activity)) {
			hienThiYoutube.showFullScreen();
		}

	}

	/**
	 * Puts the banner back in place of the trailer: restores the top height, reloads the banner,
	 * then closes and detaches any player.
	 */
	public void showShedule() {

		layoutTop.getLayoutParams().height = heightTop;

		imageBanner.setVisibility(View.VISIBLE);

		if (sImageNameBanner == null || sImageNameBanner.length() == 0) {
			imageBanner.setVisibility(View.GONE);
			layoutTop.setVisibility(View.GONE);
		} else {

			ImageLoader
					.getInstance()
					.displayImage(
							DynamicPlaceServiceSecurity.getURLBannerRapPhim()
									+ "/" + sImageNameBanner,
							imageBanner, new ImageLoadingListener() {

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {

									LichChieuPhimDiaDiemViewer.this
											.hideLoadingScreen();

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

									LichChieuPhimDiaDiemViewer.this
											.hideLoadingScreen();

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {

									imageBanner.setVisibility(View.GONE);
									layoutTop.setVisibility(View.GONE);

									LichChieuPhimDiaDiemViewer.this
											.hideLoadingScreen();

								}

								@Override
								public void onLoadingStarted(String imageUri,
										View view) {

									LichChieuPhimDiaDiemViewer.this
											.showLoadingScreen();

								}
							});

		}

		// Runs after the banner request starts. If the banner fails, the top area is hidden
		// whether or not a player was there.
		if (hienThiYoutube != null) {
			hienThiYoutube.actionClose();
		}
		
		try{
			layoutTop.removeView(this.hienThiYoutube);
		}catch(Exception e){}
		
		hienThiYoutube = null;

	}

	public void showLoadingScreen() {
		progressBar.setVisibility(View.VISIBLE);

	}

	public void hideLoadingScreen() {
		progressBar.setVisibility(View.GONE);

	}

	/**
	 * Row adapter over movieItems. Each row shows the title in upper case and its time text, and a
	 * tap opens the trailer link.
	 */
	public class MovieAdapter extends BaseAdapter {

		private class ViewHolder {
			public TextView title;
			public TextView detail;
		}

		@Override
		public int getCount() {
			return LichChieuPhimDiaDiemViewer.this.movieItems.size();
		}

		@Override
		public Object getItem(int position) {
			return LichChieuPhimDiaDiemViewer.this.movieItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Recycled rows reuse the ViewHolder stored in the tag. Only new rows are inflated.
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.lichchieuphim_show_times_item_movie, null);
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				viewHolder.detail = (TextView) convertView
						.findViewById(R.id.detail);
				convertView.setTag(viewHolder);
			}

			final CmRapPhimTaiDiaDiem.MovieItem item = LichChieuPhimDiaDiemViewer.this.movieItems
					.get(position);

			ViewHolder viewHolder = (ViewHolder) convertView.getTag();

			viewHolder.title.setText(item.title.toUpperCase());

			viewHolder.detail.setText(item.time);

			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// Taps on the row already playing are ignored. For example, tapping row 2 at 0
					// ms opens it, row 3 at 1000 ms is dropped, and row 3 at 1500 ms opens.
					if (olderPostion != position) {
						// ignore taps while a video is loading or within 1.3s of the last one
						long diff = System.currentTimeMillis() - olderTime;
						if (LichChieuPhimDiaDiemViewer.this.isLoadingVideo == true
								|| diff < 1300) {
							return;
						}

						// Time and row are recorded before showTrailer, so a quick second tap is
						// blocked even while the player is still being set up.
						olderTime = System.currentTimeMillis();
						olderPostion = position;

						LichChieuPhimDiaDiemViewer.this.showTrailer(item.link,
								item.title);
					}

				}
			});

			return convertView;
		}
	}

	/**
	 * Pager of day tabs. Page 0 covers groups 0 to 2 and page 1 covers groups 3 to 6, so at most
	 * seven days can be reached.
	 */
	private class DayAdapter extends PagerAdapter {

		public DayAdapter() {

		}

		@Override
		public int getCount() {

			// Always two pages, whatever the number of groups. With three or fewer days, page 1
			// has no days to show.
			return 2;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		/**
		 * The date must contain "/". For "Thứ 3 - dd/mm/yyyy", the text before the last slash
		 * splits into "Thứ 3 " and " dd/mm", and the result is "T3(dd/mm)".
		 */
		private String getTitle(String date) {
			String title = date.substring(0, date.lastIndexOf("/"));

			String[] temp = title.split("-");
			if (temp.length > 1) {
				if (temp[0].toLowerCase().equals(
						"Chủ Nhật".toLowerCase())) {
					temp[0] = "CN";

				} else {
					// Keeps only the digits of the weekday part. No digits leaves nday at 0, which
					// maps to "CN".
					String sday = temp[0].replaceAll("\\D", "");

					int nday = 0;

					try {
						if (sday.length()>0) {
							nday = Integer.parseInt(sday);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The numbers 2 to 7 map to T2 to T7. Any other number leaves the weekday text
					// as it was.
					if (nday == 0) {
						temp[0] = "CN";
					} else if (nday == 2) {
						temp[0] = "T2";
					} else if (nday == 3) {
						temp[0] = "T3";
					} else if (nday == 4) {
						temp[0] = "T4";
					} else if (nday == 5) {
						temp[0] = "T5";
					} else if (nday == 6) {
						temp[0] = "T6";
					} else if (nday == 7) {
						temp[0] = "T7";
					}

				}

				// Applied only when the split gave at least two parts. Otherwise the text before
				// the last slash is returned as it is.
				title = temp[0].trim() + "(" + temp[1].trim() + ")";

			}

			return title;

		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {

			View v = null;
			// Each page uses its own layout. The title4 view is handled only on page 1, and it is
			// checked for null.
			if (position == 0) {
				v = View.inflate(activity,
						R.layout.lichchieuphim_show_times_item_day, null);

			} else {
				v = View.inflate(activity,
						R.layout.lichchieuphim_show_times_item_day1, null);

			}

			// Index of the page's first group: 0 for page 0 and 3 for page 1.
			final int temp = position * 3;

			final TextView title1 = (TextView) v.findViewById(R.id.title1);
			final TextView title2 = (TextView) v.findViewById(R.id.title2);
			final TextView title3 = (TextView) v.findViewById(R.id.title3);
			final TextView title4 = (TextView) v.findViewById(R.id.title4);

			// Unlike the other tabs, title1 is never hidden when its group is missing. It just
			// keeps its text from the layout.
			if ((temp) < groups.size()) {
				CmRapPhimTaiDiaDiem.Group g = groups.get(temp);
				title1.setText(getTitle(g.date));

				if (g.isSelected == true) {
					title1.setTextColor(Color.WHITE);

					title1.setBackgroundResource(R.drawable.blue_button2_bg);
				} else {
					title1.setTextColor(Color.BLACK);
					title1.setBackgroundResource(R.drawable.btn_transparent_bg);
				}

			}

			if (temp + 1 < groups.size()) {
				CmRapPhimTaiDiaDiem.Group g = groups.get(temp + 1);
				title2.setText(getTitle(g.date));

				if (g.isSelected == true) {
					title2.setTextColor(Color.WHITE);

					title2.setBackgroundResource(R.drawable.blue_button2_bg);
				} else {
					title2.setTextColor(Color.BLACK);
					title2.setBackgroundResource(R.drawable.btn_transparent_bg);
				}

			} else {
				// Tabs beyond the last group are hidden, so a short schedule shows fewer tabs.
				title2.setVisibility(View.GONE);
			}

			if (temp + 2 < groups.size()) {

				CmRapPhimTaiDiaDiem.Group g = groups.get(temp + 2);
				title3.setText(getTitle(g.date));

				if (g.isSelected == true) {
					title3.setTextColor(Color.WHITE);

					title3.setBackgroundResource(R.drawable.blue_button2_bg);
				} else {
					title3.setTextColor(Color.BLACK);
					title3.setBackgroundResource(R.drawable.btn_transparent_bg);
				}

			} else {
				title3.setVisibility(View.GONE);
			}

			// The fourth tab exists only on page 1 and maps to group temp + 3, which is 6.
			if (position > 0 && title4 != null) {
				if (temp + 3 < groups.size()) {
					CmRapPhimTaiDiaDiem.Group g = groups.get(temp + 3);
					title4.setText(getTitle(g.date));
					if (g.isSelected == true) {
						title4.setTextColor(Color.WHITE);

						title4.setBackgroundResource(R.drawable.blue_button2_bg);
					} else {
						title4.setTextColor(Color.BLACK);
						title4.setBackgroundResource(R.drawable.btn_transparent_bg);
					}

				} else {
					title4.setVisibility(View.GONE);
				}

				title4.setOnClickListener(new OnClickListener() {

					public void onClick(View v) {
						// Unlike the other tabs, this handler also swaps the backgrounds right
						// away. reloadMovieItems then redraws every tab from isSelected.
						if (title4.getText().toString() == null
								|| !titleSelected.equals(title4.getText()
										.toString())) {
							titleSelected = title4.getText().toString();

							title1.setTextColor(Color.BLACK);
							title2.setTextColor(Color.BLACK);
							title3.setTextColor(Color.BLACK);
							title4.setTextColor(Color.WHITE);

							title1.setBackgroundResource(R.drawable.btn_transparent_bg);
							title2.setBackgroundResource(R.drawable.btn_transparent_bg);
							title3.setBackgroundResource(R.drawable.btn_transparent_bg);

							title4.setBackgroundResource(R.drawable.blue_button2_bg);

							reloadMovieItems(temp + 3);

						}

					}
				});

			}

			title1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (title1.getText().toString() == null
							|| !titleSelected.equals(title1.getText()
									.toString())) {
						titleSelected = title1.getText().toString();
						// Only the text colors change here. The adapter rebuild in
						// reloadMovieItems soon replaces these views with ones styled from
						// isSelected.
						title1.setTextColor(Color.parseColor("#2065b1"));
						title2.setTextColor(Color.parseColor("#101010"));
						title3.setTextColor(Color.parseColor("#101010"));

						if (position > 0 && title4 != null) {
							title4.setTextColor(Color.parseColor("#101010"));

						}
						reloadMovieItems(temp);
					}

				}
			});

			title2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (title2.getText().toString() == null
							|| !titleSelected.equals(title2.getText()
									.toString())) {
						titleSelected = title2.getText().toString();
						title1.setTextColor(Color.parseColor("#101010"));
						title2.setTextColor(Color.parseColor("#2065b1"));
						title3.setTextColor(Color.parseColor("#101010"));

						if (position > 0 && title4 != null) {
							title4.setTextColor(Color.parseColor("#101010"));

						}

						reloadMovieItems(temp + 1);
					}

				}
			});

			title3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (title3.getText().toString() == null
							|| !titleSelected.equals(title3.getText()
									.toString())) {
						titleSelected = title3.getText().toString();
						title1.setTextColor(Color.parseColor("#101010"));
						title2.setTextColor(Color.parseColor("#101010"));
						title3.setTextColor(Color.parseColor("#2065b1"));
						if (position > 0 && title4 != null) {
							title4.setTextColor(Color.parseColor("#101010"));

						}
						reloadMovieItems(temp + 2);
					}

				}
			});

			((ViewPager) container).addView(v, 0);

			return v;
		}

		/**
		 * Pages are plain views, so removing the view is enough.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

	}

	// ====load lai du lieu khi click lich chieu ngay
	private void reloadMovieItems(int page) {
		// Resets the row guard so any movie of the new day can open its trailer.
		olderPostion = -1;
		// Every group is unselected first. If the index is out of range, no group stays selected
		// and the tabs on screen are not redrawn.
		for (CmRapPhimTaiDiaDiem.Group g : groups) {
			g.isSelected = false;
		}

		// A tap on a hidden or empty tab can pass an index past the end, which this check ignores.
		if (page < groups.size()) {
			CmRapPhimTaiDiaDiem.Group g = groups.get(page);
			g.isSelected = true;

			DayAdapter adapter = new DayAdapter();
			viewPager.setAdapter(adapter);
			// A new adapter puts the pager back on page 0, so the page saved by the listener is
			// set again.
			viewPager.setCurrentItem(nPageSelected);

			// The list is cleared even when the group has no movie list, and then it shows no
			// rows.
			movieItems.clear();

			if (g != null && g.list != null) {

				movieItems.addAll(g.list);
			}
			movieAdapter.notifyDataSetChanged();

		}

	}

}
