/*
 * Builds a scrolling detail page for one job posting or candidate record from a
 * CmCanViec.ObjectCanViec. initData sets the title, then appends group headers and label/value
 * rows into panelThongTinChinh in a fixed order: work wishes, applicant details, qualifications,
 * then either an HTML description or a CV link. showBottom turns the record into a CmPlace.PlaceVM
 * for a ViewFooterLocation footer. The footer's callbacks open web, description or video views
 * inside panelHienThiNoiDung, or launch the image viewer. isDismiss lets the host screen close
 * those overlay views one step at a time on back press.
 */
package com.caltanor.activity.map.canviec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.demo.services.result.CmCanViec;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.demo.services.result.CmRealTimeCategoryType;
import com.caltanor.activity.image.CyneLinDisplayImageActivity;
import com.caltanor.activity.image.view.CyneLinViewDisplayImageType1;
import com.caltanor.activity.map.view.ViewHienThiMoTa;
import com.caltanor.activity.tintonghop.ViewDieuKhienThongTinTongHopLoai2;
import com.caltanor.activity.tintonghop.ViewHienThiWeb;
import com.caltanor.activity.tintonghop.data.ObjectAnhVaText;
import com.caltanor.activity.tintonghop.sukien.ViewFooterLocation;
import com.caltanor.activity.video.ViewHienThiDanhSachVideoYoutube;

import java.util.ArrayList;

public class ViewChiTiet1Viec extends LinearLayout {
	public final String TAG = "ViewChiTiet1Viec";
	private View layoutRoot;
	/**
	 * Kept as an Activity rather than a plain Context because the footer's image callback calls
	 * startActivity on it and ViewHienThiCV's constructors take an Activity.
	 */
	private Activity context;
	/**
	 * Passed unchanged to ViewFooterLocation.setData; nothing in this class changes it from true.
	 */
	private boolean manBe = true;
	private TextView tvTitle;
	private LinearLayout panelBottom;
	/**
	 * panelHienThiNoiDung holds at most one overlay view at a time, because each footer callback
	 * clears it before adding. panelImage is only ever hidden here, by isDismiss.
	 */
	private LinearLayout panelHienThiNoiDung, panelImage;
	/**
	 * Receives every header and row added by the show methods, so the order of the calls in
	 * initData is the order on screen.
	 */
	private LinearLayout panelThongTinChinh;
	/**
	 * Created in showBottom and stays null until initData has run with a non-null record, which is
	 * why isDismiss checks it for null.
	 */
	private ViewFooterLocation viewFooterLocation;
	private CyneLinViewDisplayImageType1 viewDisplayImageType1;
	public ViewChiTiet1Viec(Activity context) {
		super(context);
		this.context = context;
		initView();
	}
	public ViewChiTiet1Viec(Activity context,AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		initView();
	}
	public ViewChiTiet1Viec(Activity context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Inflating with this as root attaches the layout to this view and returns this. That makes
	 * layoutRoot.findViewById and plain findViewById search the same tree.
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutRoot = layoutInflater.inflate(R.layout.view_chi_tiet_1_viec, this);
        if(tvTitle==null) {
        	tvTitle = (TextView) layoutRoot.findViewById(R.id.view_chi_tiet_1_viec_tv_title); 
        }
        if(panelBottom==null) {
        	panelBottom = (LinearLayout) layoutRoot.findViewById(R.id.view_chi_tiet_1_viec_panel_bottom);
        }
        if(panelHienThiNoiDung==null) {
        	panelHienThiNoiDung = (LinearLayout) layoutRoot.findViewById(R.id.view_chi_tiet_1_viec_panel_hien_thi_noi_dung);
        }
        if(panelImage==null) {
        	panelImage = (LinearLayout) findViewById(R.id.view_chi_tiet_1_viec_panel_image);
        }
        if(panelThongTinChinh==null) {
        	panelThongTinChinh = (LinearLayout) findViewById(R.id.view_chi_tiet_1_viec_panel_thong_tin_chinh);
        }
	}
	/**
	 * A null record leaves the view empty. Each call appends new rows and a new footer without
	 * clearing the old ones, so call it once per view instance.
	 */
	public void initData(final CmCanViec.ObjectCanViec dulieu) {
		
		if(dulieu!=null) {
			if(tvTitle!=null && dulieu.jobTitle!=null) {
				tvTitle.setText(dulieu.jobTitle);
			}
			
			//Hiển thi nội dung chính
			showNguyenVongCV(dulieu);
			showThongTinUngTuyen(dulieu);
			showTrinhDoKiNang(dulieu);
			showCVHoacChiTiet(dulieu);
			// The footer goes into panelBottom, separate from the main list, and as a side effect
			// primes the image viewer's URL list.
			showBottom(dulieu);
		}
	}
	/**
	 * Hiển thị các thông tin nguyện vọng về công việc
	 */
	private void showNguyenVongCV(final CmCanViec.ObjectCanViec dulieu) {
		// The group header is always added, even if every field below is null or empty. Each
		// non-empty field then gets one ViewHienThi1ThongTinViecLam row, and null or empty fields
		// add no row.
		ViewHienThiDanhDauGroup view = new ViewHienThiDanhDauGroup(context);
		view.setTitle("Nguyện vọng công việc");
		panelThongTinChinh.addView(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		if(dulieu.jobLevel!=null && dulieu.jobLevel.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Vị trí",dulieu.jobLevel);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		if(dulieu.salary!=null && dulieu.salary.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Mức lương",dulieu.salary);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		if(dulieu.employeeType!=null && dulieu.employeeType.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Hình thức làm việc",dulieu.employeeType);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		if(dulieu.workLocation!=null && dulieu.workLocation.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Khu vực",dulieu.workLocation);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		if(dulieu.dateStart!=null && dulieu.dateStart.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Ngày bắt đầu",dulieu.dateStart);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
	}
	/**
	 * Hiển thị thông tin ứng tuyển
	 */
	private void showThongTinUngTuyen(final CmCanViec.ObjectCanViec dulieu) {
		ViewHienThiDanhDauGroup view = new ViewHienThiDanhDauGroup(context);
		view.setTitle("Thông tin ứng viên");
		panelThongTinChinh.addView(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		if(dulieu.name!=null && dulieu.name.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Họ tên",dulieu.name);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		if(dulieu.birthday!=null && dulieu.birthday.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Ngày sinh",dulieu.birthday);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		if(dulieu.gender!=null && dulieu.gender.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			String gioiTinh = "Nữ";
			// Only the code "1" shows "Nam"; any other non-empty value, such as "0" or "2", keeps
			// the default "Nữ".
			if(dulieu.gender.equals("1"))gioiTinh="Nam";
			view1.setTitle("Giới tính(nam, nữ)",gioiTinh);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		if(dulieu.phone!=null && dulieu.phone.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Điện thoại",dulieu.phone);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		if(dulieu.email!=null && dulieu.email.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Email",dulieu.email);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		if(dulieu.address!=null && dulieu.address.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Địa chỉ",dulieu.address);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
	}
	/**
	 * Hiển thị trình độ và kĩ năng
	 */
	private void showTrinhDoKiNang(final CmCanViec.ObjectCanViec dulieu) {
		ViewHienThiDanhDauGroup view = new ViewHienThiDanhDauGroup(context);
		panelThongTinChinh.addView(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		if(dulieu.education!=null && dulieu.education.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Trình độ học vấn",dulieu.education);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		if(dulieu.foreignLanguage!=null && dulieu.foreignLanguage.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Trình độ ngoại ngữ",dulieu.foreignLanguage);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		if(dulieu.computingSkill!=null && dulieu.computingSkill.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Trình độ tin học",dulieu.computingSkill);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		if(dulieu.skill!=null && dulieu.skill.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Kỹ năng",dulieu.skill);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
		if(dulieu.experience!=null && dulieu.experience.length()>0) {
			ViewHienThi1ThongTinViecLam view1 = new ViewHienThi1ThongTinViecLam(context);
			view1.setTitle("Kinh nghiệm",dulieu.experience);
			panelThongTinChinh.addView(view1,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		}
	}
	/**
	 * Hiển thị CV ứng viên hoặc nội dung
	 */
	private void showCVHoacChiTiet(final CmCanViec.ObjectCanViec dulieu) {
		// A field counts only when it is longer than 4 characters. With jobDescription "abcde" (5)
		// and cv null, the section shows. With both at 4 characters or fewer, nothing is added,
		// not even the header.
		if((dulieu.jobDescription!=null && dulieu.jobDescription.length()>4)
				|| (dulieu.cv!=null && dulieu.cv.length()>4)) {
			ViewHienThiDanhDauGroup view = new ViewHienThiDanhDauGroup(context);
			view.setTitle("Thông tin chi tiết");
			panelThongTinChinh.addView(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			// The CV takes precedence: the description is rendered only when cv is null or at most
			// 4 characters long.
			if(dulieu.cv==null || dulieu.cv.length()<=4) {
				@SuppressWarnings("deprecation")
				WebView webViewHienthiNoiDung  = new WebView(context);
			 	webViewHienthiNoiDung.getSettings().setDefaultFontSize(16);
				// Needed for the inline script appended to the page, which resizes the images.
				webViewHienthiNoiDung.getSettings().setJavaScriptEnabled(true);
				webViewHienthiNoiDung.setVerticalScrollBarEnabled(false);
				webViewHienthiNoiDung.setScrollbarFadingEnabled(true);
				webViewHienthiNoiDung.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
				// jobDescription is inserted raw through %s, so its tags render, and the %% in the
				// template becomes a literal percent sign after formatting. The script removes
				// each img's height attribute and sets its width to the body width minus 20 px, so
				// a 360 px body gives 340 px images.
				webViewHienthiNoiDung.loadDataWithBaseURL(null, String.format("<html xmlns=\"http://www.w3.org/1999/xhtml\"><header>" +
						"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />" +
						"<style type='text/css'>" +
						"body{font-family:Arial !important;background-color:#ffffff;}" +
						"p,{padding-left:10px;padding-right:10px;text-align:justify;font-size:35px !important;color:#000000;}" +
						"h1{text-align:justify;font-weight:bolder;font-size:20px;}" +
						".img-thumb{width:200px;height:200px;}" +
						"table,table tr,table tr td{width:100%%;}" +
						".column-1 " +
						"{vertical-align: top; text-align:left; white-space: nowrap; overflow: hidden;" +
						"}</style>" +
						"</header><body style=\"text-align:justify\"> %s<script type='text/javascript'>var wd_width =" +
						" document.body.clientWidth;var imgs = document.getElementsByTagName('img');for(var i = 0;i< imgs.length;i++){var " +
						"img = imgs[i];img.removeAttribute('height');img.style.paddingRight = '10px';img.style.width = (wd_width - 20) + 'px';}" +
						"</script></body></html>", dulieu.jobDescription),"text/html","utf-8",null);
				webViewHienthiNoiDung.refreshDrawableState();
				// WRAP_CONTENT height lets the WebView grow with its content inside the scrolling
				// list; its own vertical scrollbar is turned off above.
				panelThongTinChinh.addView(webViewHienthiNoiDung,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			}else {
				// Overwrites the header title set just above, so a record with a usable CV shows
				// the CV label instead.
				view.setTitle("CV ứng viên");
				ViewHienThiCV viewCV = new ViewHienThiCV(context);
				viewCV.setTitle(dulieu.cv);
				panelThongTinChinh.addView(viewCV,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			}
		}
	}
	/**
	 * Publishes the place's semicolon-separated photo list through static fields of
	 * CyneLinDisplayImageActivity, which the footer's image callback later opens. For example,
	 * "a.jpg;b.jpg" becomes two URLs with the pager reset to the first. A string shorter than 3
	 * characters after trimming leaves the previous static values in place.
	 */
	private void showImage(CmPlace.PlaceVM place) {
		if (place != null) {
			String image = place.photos;
			if (image != null && image.trim().length() >= 3) {
				String[] urls = image.split(";");
				CyneLinDisplayImageActivity.PagerPos = 0;
				CyneLinDisplayImageActivity.urls = urls;
			}
		}
	}
	/**
	 * Hiển thị bottom của trang
	 */
	private void showBottom(CmCanViec.ObjectCanViec tempPlace) {
		if (tempPlace != null) {
			// Adapts the record to the PlaceVM shape that ViewFooterLocation expects.
			// Concatenating with "" turns a null field into the text "null" rather than a null
			// reference.
			CmPlace.PlaceVM place = new CmPlace.PlaceVM();
			place.name = "" + tempPlace.jobTitle;
			place.image = "" + tempPlace.getDanhSachAnh();
			place.photos = "" + place.image;
			place.email = "" + tempPlace.email;
			place.phone = "" + tempPlace.phone;
			place.video = "" + tempPlace.video;
			place.website = "" + tempPlace.website;
			// The address slot carries the work area with a "Khu vực: " prefix rather than a
			// street address.
			place.address = "Khu vực: " + tempPlace.workLocation;
			// Must run before the footer can be clicked, so that the image viewer finds the URLs
			// set here.
			showImage(place);
			viewFooterLocation = new ViewFooterLocation(context);
			// The listener set below is what connects the footer's buttons to panelHienThiNoiDung.
			panelBottom.addView(viewFooterLocation,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			viewFooterLocation.setData(place, manBe);
			viewFooterLocation.setListener(new ViewFooterLocation.ViewFooterLocationListener() {
				@Override
				public void ViewFooterLocationListener_onShowWeb(String sLink) {
					// Hiển thị web
					if (panelHienThiNoiDung != null) {
						ViewHienThiWeb view = new ViewHienThiWeb(context);
						// Clearing first keeps a single overlay in the panel; isDismiss treats a
						// non-zero child count as an open overlay.
						panelHienThiNoiDung.removeAllViews();
						panelHienThiNoiDung.addView(view, LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
						view.setListener(new ViewHienThiWeb.ViewHienThiWebListener() {

							// The close callbacks are left empty; the overlay is closed through
							// isDismiss when the host handles back press.
							@Override
							public void ViewHienThiWebListener_close() {
							}

							@Override
							public void ViewHienThiWebListener_closeCoThayDoiChiSoDanhMuc(
									int nViTriDanhMuc,
									String nIdBaiBaoHienTai,
									ArrayList<ViewDieuKhienThongTinTongHopLoai2.ObjectDanhMuc> danhSachDoiTuongDanhMuc,
									ArrayList<ObjectAnhVaText> arrLinkBaiBao,
									CmRealTimeCategoryType objBaiBao) {
							}
						});
						// Only the link is passed, and the other arguments are null or empty
						// strings. The view's close image is hidden, which leaves isDismiss as the
						// way out.
						view.hienThi("" + sLink, null, "", "", "");
						view.hideCloseImage();
					}
				}

				@Override
				public void ViewFooterLocationListener_onShowImage() {
					// Mở màn hình xem ảnh
					context.startActivity(new Intent(context,
							CyneLinDisplayImageActivity.class));
				}

				@Override
				public void ViewFooterLocationListener_onShowDescription(String description) {
					// Mô tả chi tiết
					if (panelHienThiNoiDung != null) {
						ViewHienThiMoTa view = new ViewHienThiMoTa(context);
						panelHienThiNoiDung.removeAllViews();
						panelHienThiNoiDung.addView(view, LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
						view.setListener(new ViewHienThiMoTa.ViewHienThiMoTaListener() {

							@Override
							public void ViewHienThiMoTaListener_close() {
							}

							@Override
							public void ViewHienThiMoTaListener_RefreshView() {
								// A refresh request from the description view only redraws the
								// shared content panel.
								panelHienThiNoiDung.refreshDrawableState();
							}

							@Override
							public void ViewHienThiMoTaListener_HienThiBenPhai(
									String sMoTa) {
							}
						});
						view.setData("" + description);
					}
				}

				@Override
				public void ViewFooterLocationListener_onShowVideo(
						String sLinkVideo) {
					// Hiển thị video
					if (panelHienThiNoiDung != null) {
						ViewHienThiDanhSachVideoYoutube view = new ViewHienThiDanhSachVideoYoutube(
								context);
						panelHienThiNoiDung.removeAllViews();
						panelHienThiNoiDung.addView(view, LayoutParams.MATCH_PARENT,
								LayoutParams.MATCH_PARENT);
						// The video link is passed as text, so a null link arrives as "null".
						view.setData("" + sLinkVideo);
					}
				}
			});
		}
	}

	/**
	 * Phương thức quan trọng để điều khiển sự kiện Backpress
	 */
	public boolean isDismiss() {
		// The checks run in priority order. An open overlay is removed first, the footer is shown
		// again if it was GONE, and true tells the host the back press was consumed. Next, a
		// visible panelImage is hidden. false means nothing was closed and the host may leave the
		// screen.
		if (panelHienThiNoiDung != null && panelHienThiNoiDung.getChildCount() > 0) {
			panelHienThiNoiDung.removeAllViews();
			if (viewFooterLocation != null && viewFooterLocation.getVisibility() == View.GONE) {
				viewFooterLocation.setVisibility(View.VISIBLE);
			}
			return true;
		}
		if(panelImage!=null && panelImage.getVisibility()==VISIBLE) {
			panelImage.setVisibility(GONE);
			return true;
		}
		return false;

	}
	
}
