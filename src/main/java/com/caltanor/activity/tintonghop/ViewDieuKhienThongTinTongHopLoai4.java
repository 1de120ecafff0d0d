/*
 * Shows a gallery of articles grouped into categories, with the current category's title above it,
 * and moves to the next item on its own every five seconds. loadData requests data for input.nId.
 * It flattens each non-empty category's children into one article list and records each category's
 * offset and count, so a gallery position can be mapped back to its title. Selections made by the
 * user, by a title tap or by the timer all run the gallery's selection listener. That listener
 * updates the title, reports category changes and restarts the timer. When the timer finishes, it
 * loads a background image and then selects the next item.
 */
package com.caltanor.activity.tintonghop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caltanor.R;
import com.caltanor.activity.demo.services.VMDCommercialService;
import com.caltanor.activity.demo.services.data.Data;
import com.caltanor.activity.demo.services.request.VMCommercialServiceHandle;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.demo.view.ViewDisplayPopupInforLocationInMap;
import com.caltanor.activity.map.view.customer.ScrollOneViewGallery;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;

import java.util.ArrayList;

public class ViewDieuKhienThongTinTongHopLoai4 extends RelativeLayout {
	private Activity context;

	public final String TAG = "ViewDieuKhienThongTinTongHopLoai4";
	// khai báo control
	// 2. bộ load ảnh
	private ImageLoader mImgLoader;
	// 3. tạo options để load ảnh
	private DisplayImageOptions options;

	// 5. waittingtonext
	private WaittingToNextItem wait;
	// thoi gian cho truoc khi chuyen item (ms)
	private final int TIME_WAIT = 5000;

	// 6. vitri hien tai
	private int nViTriCategoryLuachon = 0;

	// 8. boolean animation;
	private boolean animation = false;

	// 999. listener
	private ViewDieuKhienThongTinTongHopLoai4Listener listener;

	// 10 TEXTVIEW HIEN THI TIEU DE
	private TextView tvCategoryHienTai;
	// 11 PROGRESS
	private ProgressBar progressBar;

	// 12 LAYOUT
	private View layout_2;

	public ViewDieuKhienThongTinTongHopLoai4(Activity context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public ViewDieuKhienThongTinTongHopLoai4(Activity context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewDieuKhienThongTinTongHopLoai4(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	// khai bao view
	private ScrollOneViewGallery gallery;
	private ImageGalleryAdapter adapterGallery;
	private ImageView ivNen;
	// 9 danh muc
	private ArrayList<ObjectDanhMuc> danhSachDoiTuongDanhMuc;

	// khoi tao view
	private void initView() {
		// Inflates the layout with this view as parent, so its children become children of this
		// RelativeLayout. The image options use a transparent placeholder for loading, empty and
		// failed images, cache in memory and on disk, and decode as RGB_565, which uses two bytes
		// per pixel.
		LayoutInflater layoutInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout_2 = layoutInflater.inflate(
				R.layout.view_dieu_khien_thong_tin_tong_hop_loai_3, this);

		// 1 progressbar
		progressBar = (ProgressBar) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_3_progress_bar);
		// 2 tvCategoryhienTai
		tvCategoryHienTai = (TextView) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_3_tv_tieu_de);
		tvCategoryHienTai.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);
		tvCategoryHienTai.setVisibility(View.VISIBLE);
		tvCategoryHienTai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (danhSachDoiTuongDanhMuc != null) {
					// Title taps cycle through the category entries built by loadData and wrap to
					// the first: with three entries, index 2 goes to 0. Before data has loaded the
					// list is null and a tap does nothing.
					if (nViTriCategoryLuachon < danhSachDoiTuongDanhMuc.size() - 1) {
						nViTriCategoryLuachon = nViTriCategoryLuachon + 1;
					} else {
						nViTriCategoryLuachon = 0;
					}
					if (listener != null) {
						listener.ViewDieuKhienThongTinTongHopLoai4Listener_changeStart(nViTriCategoryLuachon);
					}
					// Errors here are ignored, so a tap can change the index and notify the
					// listener without moving the gallery.
					try {
						tvCategoryHienTai.setText(danhSachDoiTuongDanhMuc.get(
								nViTriCategoryLuachon).sTieuDe);
						// index is the category's offset in the flat article list, so this jumps
						// to the category's first article.
						selectBaiBao(danhSachDoiTuongDanhMuc.get(
								nViTriCategoryLuachon).index);
					} catch (Exception e) {
					}
				}
			}
		});

		// 1. GALLERY
		gallery = (ScrollOneViewGallery) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_3_view_hien_thi_gallery);
		adapterGallery = new ImageGalleryAdapter(context);
		gallery.setAdapter(adapterGallery);
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reports the tapped article and then stops the timer; the timer starts again only
				// on the next selection.
				if (listener != null) {
					listener.ViewDieuKhienThongTinTongHopLoai4Listener_onClick(
							arrLinkBaiBao.get(position).urlVideo,
							arrLinkBaiBao.get(position).nKieuHienThi,
							arrLinkBaiBao.get(position).sTenVideo,
							arrLinkBaiBao.get(position).sMoTa);
				}
				destroyWait();
			}
		});
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// ANIMATION CHO CUON PHIM DICH CHUYEN
				if (animation) {
					// The flag is set only by autoNextItem, so these animations play once for a
					// timer-driven advance and not for manual selection.
					ivNen.setAnimation(AnimationUtils.loadAnimation(context,
							R.anim.next_item_gone));
					view.setAnimation(AnimationUtils.loadAnimation(context,
							R.anim.push_right_in));
					animation = false;
				}

				// nViTriDanhMuc is the index of the article's category in the response list; the
				// title changes only when this index differs from the current one.
				int viTri = arrLinkBaiBao.get(position).nViTriDanhMuc;
				if (nViTriCategoryLuachon != viTri) {
					nViTriCategoryLuachon = viTri;
					for (ObjectDanhMuc dm : danhSachDoiTuongDanhMuc) {
						// Finds the category whose range holds the position: with categories of 3
						// and 2 articles at offsets 0 and 3, position 4 matches the second because
						// 3 <= 4 < 5.
						if (position >= dm.index && position < dm.index + dm.sl) {
							tvCategoryHienTai.setText(dm.sTieuDe);
						}
					}
					if (listener != null) {
						listener.ViewDieuKhienThongTinTongHopLoai4Listener_changeStart(nViTriCategoryLuachon);
					}
				}
				// Every selection, including one made by the timer, restarts the countdown, which
				// keeps the gallery advancing.
				startWait();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// 2. anh nen
		ivNen = (ImageView) layout_2
				.findViewById(R.id.view_dieu_khien_thong_tin_tong_hop_loai_2_iv_nen);
		// 3. load anh
		mImgLoader = Data.khoiTaoImageloader(this.mImgLoader, context);

		// 4. options
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.transparent_dot)
				.showImageForEmptyUri(R.drawable.transparent_dot)
				.showImageOnFail(R.drawable.transparent_dot).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private int nW;

	/**
	 * Item images are nW wide and three quarters of that tall, so 400 gives 300. nH is not kept
	 * here but written to a static field of another class.
	 */
	public void setKichThuocItem(int nW, int nH) {
		this.nW = nW;
		ViewDisplayPopupInforLocationInMap.nDoDaiViewHienThiAnhThucSu = nH;
	}

	public static interface ViewDieuKhienThongTinTongHopLoai4Listener {
		public void ViewDieuKhienThongTinTongHopLoai4Listener_changeStart(
				int viTri);

		public void ViewDieuKhienThongTinTongHopLoai4Listener_onClick(
				String urlVideo, String nKieuHienThi, String sTenVideo,
				String sMoTa);
	}

	public void setListener(ViewDieuKhienThongTinTongHopLoai4Listener listener) {
		this.listener = listener;
	}

	// 15 khai báo danh sách ảnh
	ArrayList<ObjectAnhVaText> arrLinkBaiBao;

	/**
	 * arrLinkBaiBao is the flat list behind the adapter and stays null until the first successful
	 * response. With null input the progress bar stays visible and the title stays hidden.
	 */
	public void loadData(ViewDanhMucTraiThongTinTongHop.ObjectInputThongTinTongHop input) {
		progressBar.setVisibility(View.VISIBLE);
		tvCategoryHienTai.setVisibility(View.GONE);
		if (input != null) {
			// With no categories or start out of range, no request is sent. The progress bar is
			// then hidden again and the title stays hidden.
			if (input.danhSachDanhMuc != null
					&& input.danhSachDanhMuc.size() > input.start) {
				new VMDCommercialService(context, new VMCommercialServiceHandle() {
					@Override
					public void onComplete(Object data, boolean isSusccess) {
						// On failure or an empty response only the progress bar is hidden. The
						// title stays hidden and any earlier articles remain in the gallery.
						progressBar.setVisibility(View.GONE);
						if (isSusccess) {
							CmRealTimeCategoryType temp = (CmRealTimeCategoryType) data;
							if (temp != null && temp.list != null
									&& temp.list.size() > 0) {
								danhSachDoiTuongDanhMuc = new ArrayList<ViewDieuKhienThongTinTongHopLoai4.ObjectDanhMuc>();
								// nTong is the running article count and gives each category its
								// offset: children counts 3, 0, 2 give offsets 0 and 3, and the
								// empty category is skipped.
								int nTong = 0;
								// 14 khởi tạo lên object bài báo
								
								arrLinkBaiBao = new ArrayList<ObjectAnhVaText>();
								arrLinkBaiBao.clear();
								for (int i = 0; i < temp.list.size(); i++) {
									CmRealTimeCategoryType.ItemRealTimeCategoryType itemCapDanhMuc = temp.list.get(i);
									if (itemCapDanhMuc != null
											&& itemCapDanhMuc.childs != null
											&& itemCapDanhMuc.childs.size() > 0) {
										// 1. set danh mục
										ObjectDanhMuc obj = new ObjectDanhMuc();
										obj.index = nTong;
										obj.sl = itemCapDanhMuc.childs.size();
										// The title is read from the input list at the same index
										// as the response entry, so the two lists are expected to
										// line up.
										obj.sTieuDe = ""
												+ input.danhSachDanhMuc.get(i);

										nTong += obj.sl;
										danhSachDoiTuongDanhMuc.add(obj);

										// 2. lấy bài báo
										for (int j = 0; j < obj.sl; j++) {
											ObjectAnhVaText baiBao = new ObjectAnhVaText();
											baiBao.text = itemCapDanhMuc.childs
													.get(j).text; // title
											baiBao.urlImage = itemCapDanhMuc.childs
													.get(j).key1;
											baiBao.urlVideo = itemCapDanhMuc.childs
													.get(j).value;
											baiBao.source = itemCapDanhMuc.childs
													.get(j).source;
											itemCapDanhMuc.childs.get(j).effect = "2";
											baiBao.nKieuHienThi = "2";
											baiBao.isGetUrlImage = true;
											// This stores the response index, not the position in
											// danhSachDoiTuongDanhMuc, so skipped empty categories
											// leave gaps in these values.
											baiBao.nViTriDanhMuc = i;
											
											arrLinkBaiBao.add(baiBao);
										}
									}
								}
								tvCategoryHienTai.setVisibility(View.VISIBLE);
								// start was checked against the size of the input list before the
								// request, so this lookup stays in range.
								nViTriCategoryLuachon = input.start;
								tvCategoryHienTai.setText(input.danhSachDanhMuc
										.get(nViTriCategoryLuachon));
								if (arrLinkBaiBao != null) {
									adapterGallery.notifyDataSetChanged();
								}
								// select bai bao dau tien cua danh muc dang chon
								try {
									// Selects the first article of category start. If that
									// category had no children, nothing is selected and no timer
									// is started.
									for (int k = 0; k < arrLinkBaiBao.size(); k++) {
										if (arrLinkBaiBao.get(k).nViTriDanhMuc == nViTriCategoryLuachon) {
											selectBaiBao(k);
											break;
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}).getRealTimeData(context, input.nId, "");
			} else {
				progressBar.setVisibility(View.GONE);
			}
		}
	}

	// 2 select bai bao
	private void selectBaiBao(int pos) {
		// Positions at or past the end are ignored, and so is a null list. An animated selection
		// runs through the gallery's selection listener, which restarts the timer.
		if (arrLinkBaiBao != null && arrLinkBaiBao.size() > pos) {
			gallery.setSelection(pos, true);
		}
	}

	// CONTROL TIMER
	public void startWait() {
		// Cancels any pending countdown first. The duration and the tick interval are both
		// TIME_WAIT, so onFinish fires after five seconds.
		destroyWait();
		wait = new WaittingToNextItem(TIME_WAIT, TIME_WAIT);
		wait.start();
	}

	// destroy_wait
	public void destroyWait() {
		// Cancels the timer without clearing the field; a cancelled timer does not reach
		// autoNextItem.
		if (wait != null) {
			wait.cancel();
		}
	}

	// tu dong load item tiep theo
	private void autoNextItem() {
		// lây vị trí hiện tại
		int nViTriHienTai = gallery.getSelectedItemPosition();
		// Before the last item, the current item's image becomes the background and the next item
		// is selected once loading ends. For example, at position 2 of 5 the background comes from
		// item 2 and then item 3 is selected. At the last item it goes back to 0. With no data the
		// position is -1 and the count is 0, so it also goes back to 0, which does nothing on an
		// empty list.
		animation = true;
		if (nViTriHienTai < adapterGallery.getCount() - 1) {
			nViTriHienTai = nViTriHienTai + 1;
			setAnhNen(arrLinkBaiBao.get(nViTriHienTai - 1).urlImage, nViTriHienTai);
		} else {
			nViTriHienTai = 0;
			selectBaiBao(nViTriHienTai);
		}
	}

	// CLASS ITEM DANH MUC TO HOP
	private class ObjectDanhMuc {
		/**
		 * One category's slice of the flat article list: its title, its first position and how
		 * many articles it has.
		 */
		public String sTieuDe;
		public int index = 0;
		public int sl;
	}

	// class watting item
	private class WaittingToNextItem extends CountDownTimer {
		/**
		 * onFinish is the only callback used; onTick is left empty.
		 */
		public WaittingToNextItem(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			autoNextItem();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	// SET ANH NEN
	private void setAnhNen(String slink, final int pos) {
		// A link of two characters or fewer counts as missing, and the item is then selected at
		// once. Otherwise selection waits for the loader; a failed or cancelled load first sets a
		// black background. An exception from displayImage is printed and nothing is selected.
		try {
			if (slink != null && slink.length() > 2) {
				mImgLoader.displayImage(slink, ivNen, options,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}

							@Override
							public void onLoadingFailed(String arg0,
									View arg1, FailReason arg2) {
								ivNen.setBackgroundColor(Color.BLACK);
								selectBaiBao(pos);
							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
								selectBaiBao(pos);
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {
								ivNen.setBackgroundColor(Color.BLACK);
								selectBaiBao(pos);
							}
						});
			} else {
				ivNen.setImageResource(R.drawable.transparent_dot);
				selectBaiBao(pos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads arrLinkBaiBao at every call, so notifyDataSetChanged after loadData shows the new
	 * list.
	 */
	private class ImageGalleryAdapter extends BaseAdapter {
		private LayoutInflater l_Inflater;
		private Context context;
		private ViewHolder holder;

		public ImageGalleryAdapter(Context context) {
			this.context = context;
			l_Inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (arrLinkBaiBao != null) {
				return arrLinkBaiBao.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (arrLinkBaiBao != null) {
				return arrLinkBaiBao.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated and tagged only when no recycled view is passed. holder is a
			// field, so it always refers to the row bound last.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = l_Inflater.inflate(
						R.layout.item_gallery_image_with_text, parent, false);

				holder = new ViewHolder();
				holder.panelChuaAnh = (LinearLayout) convertView
						.findViewById(R.id.item_gallery_image_with_text_panel_chua_anh);
				holder.tv = (TextView) convertView
						.findViewById(R.id.item_gallery_image_with_text_tv);
				holder.source = (TextView) convertView
						.findViewById(R.id.item_gallery_image_with_text_source);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.source.setText("" + arrLinkBaiBao.get(position).source);
			holder.source.setVisibility(View.GONE);
			holder.tv.setText(arrLinkBaiBao.get(position).text);
			holder.tv.setShadowLayer(1.5f, 1.5f, 1.5f, Color.BLACK);

			// chi hien thi anh khi co ca url anh va url bai bao
			if (arrLinkBaiBao.get(position).urlImage.length() > 0
					&& arrLinkBaiBao.get(position).isGetUrlImage
					&& arrLinkBaiBao.get(position).urlVideo.length() > 0) {
				// Each bind that passes the check creates a new ImageView and adds it to the panel
				// at nW by three quarters of nW. The load listener is empty, so the option
				// placeholders decide what shows.
				holder.imageView = new ImageView(context);
				holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

				holder.panelChuaAnh.addView(holder.imageView, nW, nW * 3 / 4);
				try {
					mImgLoader.displayImage(arrLinkBaiBao.get(position).urlImage,
							holder.imageView, options,
							new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String arg0,
										View arg1) {
								}

								@Override
								public void onLoadingFailed(String arg0,
										View arg1, FailReason arg2) {
								}

								@Override
								public void onLoadingComplete(String arg0,
										View arg1, Bitmap arg2) {
								}

								@Override
								public void onLoadingCancelled(String arg0,
										View arg1) {
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			return convertView;
		}

		private class ViewHolder {
			ImageView imageView;
			LinearLayout panelChuaAnh;
			TextView tv;
			TextView source;
		}
	}

}
