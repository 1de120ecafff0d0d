/*
 * Footer panel for one place. It inflates a fixed layout into itself, then setData fills the name
 * and address and shows only the contact panels whose values pass length checks. Description,
 * video and image taps go straight to the registered listener. Website, email and phone taps first
 * open a confirmation dialog; confirming a website reaches the listener, and confirming a phone
 * places a call. The chat panel opens one of two chat screens, asking for login first if needed.
 * hienThiSuKienChat and setIdTin store the chat target and post id. setData decides whether the
 * chat panel is visible from chatId, while the values sent to the chat screen are read at tap
 * time.
 */
package com.caltanor.activity.tintonghop.sukien;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.commerce.account.LoginCommerceDialog;
import com.caltanor.activity.demo.services.result.CmPlace;
import com.caltanor.activity.map.chat.GiaoDienChat;
import com.caltanor.activity.map.chat.GiaoDienQuanLyChat;
import com.caltanor.activity.map.view.DialogConfigInforPlace;

import common.VMLog;

import globals.Constants;
import globals.DataFinal;

/**
 * Layout view phan thong tin dia diem (ten, dia chi, cac nut lien he)
 */
public class ViewFooterLocation extends LinearLayout {

	public final String TAG = "ViewFooterLocation";
	private ViewFooterLocationListener listener;

	/**
	 * Kept as an Activity because it is used to start activities and to build the dialogs.
	 */
	private Activity context;
	/**
	 * Root of the inflated layout; every lookup in setData and hidePhanTenDiaChi goes through it,
	 * and the constructors always set it.
	 */
	private View convertView;

	/** Constructor */
	public ViewFooterLocation(Activity context) {
		super(context);
		this.context = context;
		initView();
	}

	public ViewFooterLocation(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ViewFooterLocation(Activity context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public void setListener(ViewFooterLocationListener listener) {
		this.listener = listener;
	}

	public interface ViewFooterLocationListener {
		public void ViewFooterLocationListener_onShowVideo(String video);

		public void ViewFooterLocationListener_onShowImage();

		public void ViewFooterLocationListener_onShowDescription(
				String description);

		public void ViewFooterLocationListener_onShowWeb(String website);
	}

	/**
	 * Empty by default, which keeps the chat panel hidden unless hienThiSuKienChat supplies an id
	 * before setData.
	 */
	private String chatId = "", idTin = "", title = "";

	public void hienThiSuKienChat(String chatId) {
		this.chatId = chatId;
	}

	public void setIdTin(String idTin, String title) {
		this.idTin = idTin;
		this.title = title;
	}

	/**
	 * setData sets the address view's visibility again, so calling this before setData can bring
	 * the address back; the name panel is not touched by setData and stays hidden.
	 */
	public void hidePhanTenDiaChi() {
		RelativeLayout name = (RelativeLayout) convertView
				.findViewById(R.id.child_floor_panel_ten_dia_diem);
		name.setVisibility(View.GONE);

		TextView tvPlayerAddress = (TextView) convertView
				.findViewById(R.id.child_floor_tv_address_);
		tvPlayerAddress.setVisibility(View.GONE);
	}

	/**
	 * Hien thi thong tin dia diem
	 * 
	 * @param place
	 *            the {@link CmPlace.PlaceVM}
	 */
	public void setData(final CmPlace.PlaceVM place, boolean manBe) {
		// avateur
		ImageView iv = (ImageView) convertView.findViewById(R.id.child_floor_iv);
		iv.setVisibility(View.GONE);
		// Place name
		TextView tvPlayerName = (TextView) convertView
				.findViewById(R.id.child_floor_tv_ten);
		if (place.name != null && place.name.trim().length() > 0) {
			tvPlayerName.setText(place.name);
			tvPlayerName.setTypeface(null, Typeface.BOLD);
			tvPlayerName.setVisibility(View.VISIBLE);
		} else
			tvPlayerName.setVisibility(View.GONE);

		// Place address
		TextView tvPlayerAddress = (TextView) convertView
				.findViewById(R.id.child_floor_tv_address_);
		
		if (place.address != null && place.address.trim().length() > 0) {
			tvPlayerAddress.setText(place.address);
			tvPlayerAddress.setVisibility(View.VISIBLE);
		} else
			tvPlayerAddress.setVisibility(View.GONE);
		
		
		// Cac panel thong tin
		LinearLayout panelControl = (LinearLayout) convertView
				.findViewById(R.id.view_display_infor_location_in_map_panel_control);

		LinearLayout panelDescription = (LinearLayout) convertView
				.findViewById(R.id.view_display_infor_location_in_map_tv_description);

		LinearLayout panelWebsite = (LinearLayout) convertView
				.findViewById(R.id.view_display_infor_location_in_map_tv_url);

		LinearLayout panelVideo = (LinearLayout) convertView
				.findViewById(R.id.view_display_infor_location_in_map_tv_video);

		LinearLayout panelImage = (LinearLayout) convertView
				.findViewById(R.id.view_display_infor_location_in_map_tv_image);
		LinearLayout panelEmail = (LinearLayout) convertView
				.findViewById(R.id.view_display_infor_location_in_map_tv_email);
		LinearLayout panelDienThoaiBan = (LinearLayout) convertView
				.findViewById(R.id.view_display_infor_location_in_map_tv_dien_thoai_ban);

		LinearLayout panelRapPhim = (LinearLayout) convertView
				.findViewById(R.id.view_display_infor_location_in_map_tv_rap_phim);
		LinearLayout panelBaoDienTu = (LinearLayout) convertView
				.findViewById(R.id.view_display_infor_location_in_map_tv_bao_dien_tu);
		LinearLayout panelSanBay = (LinearLayout) convertView
				.findViewById(R.id.view_display_infor_location_in_map_tv_san_bay);
		LinearLayout panelATMPGD = (LinearLayout) convertView
				.findViewById(R.id.view_display_infor_location_in_map_tv_atm_pgd);

		panelChat = (LinearLayout) convertView
				.findViewById(R.id.view_display_infor_location_in_map_tv_chat);

		// Visibility is decided once here from chatId; a later hienThiSuKienChat call changes the
		// extras sent on tap but not whether the panel shows.
		if (chatId != null && chatId.length() > 0)
			panelChat.setVisibility(View.VISIBLE);
		else {
			panelChat.setVisibility(View.GONE);
		}
		panelChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Constants.isLogined) {
					String sMyPhone = DataFinal.accountInfor.id;
					// The logged-in account id is compared with chatId ignoring case; a match
					// opens the chat management screen instead of a single conversation.
					if (sMyPhone.equalsIgnoreCase(chatId)) {
						Intent it = new Intent(context,
								GiaoDienQuanLyChat.class);
						context.startActivity(it);
					} else {
						GiaoDienChat.FUN_ID_CHAT = 3;
						Intent it = new Intent(context, GiaoDienChat.class);
						it.putExtra("tamnv_idtin", idTin);
						it.putExtra("tamnv_sendphone", chatId);
						it.putExtra("tamnv_title", title);
						context.startActivity(it);
					}
				} else {
					// Opens the login dialog; on success its callback clicks the chat panel again,
					// so the user lands in chat without tapping twice.
					login();
				}
			}

		});
		// website is trimmed here, so surrounding spaces count neither toward the length check
		// below nor in the confirmation text.
		String bookData = place.bookData, website = place.website != null ? place.website.trim() : null, description = place.description;
		String video = place.video;
		String image = "";
		// The image panel is only a candidate when manBe is true. Because of the concatenation, a
		// null place.image becomes the text "null", whose 4 characters fail the length check
		// below.
		if (manBe)
			image += place.image;

		String email = place.email, dienThoaiBan = place.phone;
		// Counts the panels shown so far, so the first visible panel can hide its leading
		// separator and panelControl can be hidden when nothing is shown.
		int nTong = 0;
		// A description needs at least 4 characters to be shown.
		if (description == null || description.length() < 4)
			panelDescription.setVisibility(View.GONE);
		else {
			panelDescription.setVisibility(View.VISIBLE);
			nTong++;
		}

		// These four panels are always hidden by setData.
		panelATMPGD.setVisibility(View.GONE);

		panelRapPhim.setVisibility(View.GONE);
		panelBaoDienTu.setVisibility(View.GONE);
		panelSanBay.setVisibility(View.GONE);

		// kiem tra va xu ly url video
		VMLog.d(TAG, "viec lam video : " + video);

		// A video value needs at least 10 characters after trimming.
		if (video == null || video.trim().length() < 10) {
			panelVideo.setVisibility(View.GONE);
		} else {
			panelVideo.setVisibility(View.VISIBLE);
			// Hides the separator only for the first visible panel. For example, with no
			// description and a video present, nTong is 0, so the video separator is hidden and
			// nTong becomes 1; a following image keeps its separator.
			if (nTong < 1) {
				TextView tv = (TextView) convertView
						.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_video);
				tv.setVisibility(View.INVISIBLE);
			}
			nTong++;
		}

		// kiem tra va xu ly url image
		if (image == null || image.length() < 5) {
			panelImage.setVisibility(View.GONE);
		} else {
			VMLog.e(TAG, "iamge=" + image);
			panelImage.setVisibility(View.VISIBLE);
			if (nTong < 1) {
				TextView tv = (TextView) convertView
						.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_image);
				tv.setVisibility(View.INVISIBLE);
			}
			nTong++;
		}

		// An email needs at least 5 characters, counting spaces.
		if (email == null || email.length() < 5) {
			panelEmail.setVisibility(View.GONE);
		} else {
			panelEmail.setVisibility(View.VISIBLE);
			if (nTong < 1) {
				TextView tv = (TextView) convertView
						.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_email);
				tv.setVisibility(View.INVISIBLE);
			}
			nTong++;
		}

		// A phone number needs at least 7 characters after trimming.
		if (dienThoaiBan == null || dienThoaiBan.trim().length() < 7) {
			panelDienThoaiBan.setVisibility(View.GONE);
		} else {
			panelDienThoaiBan.setVisibility(View.VISIBLE);
			if (nTong < 1) {
				TextView tv = (TextView) convertView
						.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_dien_thoai_ban);
				tv.setVisibility(View.INVISIBLE);
			}
			nTong++;
		}

		// kiem tra va xu ly url website
		if (website == null || website.length() < 5) {
			panelWebsite.setVisibility(View.GONE);
		} else {
			if (website.length() > 4) {
				panelWebsite.setVisibility(View.VISIBLE);
				if (nTong < 1) {
					TextView tv = (TextView) convertView
							.findViewById(R.id.view_display_infor_location_in_map_tv_phan_cach_url);
					tv.setVisibility(View.INVISIBLE);
				}
				nTong++;
			} else
				panelWebsite.setVisibility(View.GONE);
		}

		// Hides the whole control area when nTong shows that no contact panel passed its check.
		if (panelControl != null) {
			if (nTong == 0)
				panelControl.setVisibility(View.GONE);
			else
				panelControl.setVisibility(View.VISIBLE);
		}
		// set setLister
		panelDescription.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.ViewFooterLocationListener_onShowDescription(description);
			}
		});
		panelImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.ViewFooterLocationListener_onShowImage();
			}
		});

		panelBaoDienTu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		panelATMPGD.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		panelRapPhim.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		panelSanBay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		panelVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VMLog.d(TAG, "panelVideo1");
				if (listener != null)
					listener.ViewFooterLocationListener_onShowVideo(video);
			}
		});
		panelWebsite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation first; only the OK callback passes the trimmed website to
				// the listener.
				DialogConfigInforPlace dialog = new DialogConfigInforPlace(
						context,
						new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {
							@Override
							public void IDialogConfirmInforPlaceListener_ok() {
								// Hien thi trang web
								if (listener != null) {
									listener.ViewFooterLocationListener_onShowWeb(website);
								}
							}
						});
				dialog.setTitleWeb(
						website,
						context.getString(R.string.location_popup_infor_show),
						context.getString(R.string.location_popup_infor_cancel));
				;
				dialog.show();
			}

		});

		// email
		panelEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogConfigInforPlace dialog = new DialogConfigInforPlace(
						context,
						new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {
							@Override
							public void IDialogConfirmInforPlaceListener_ok() {
							}
						});
				dialog.setTitleEmail(
						email,
						context.getString(R.string.location_popup_infor_show),
						context.getString(R.string.location_popup_infor_cancel));
				;
				dialog.show();
			}
		});
		// Dien thoai ban
		panelDienThoaiBan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogConfigInforPlace dialog = new DialogConfigInforPlace(
						context,
						new DialogConfigInforPlace.IDialogConfirmInforPlaceListener() {
							@Override
							public void IDialogConfirmInforPlaceListener_ok() {
								// Cuoc dien thoai
								if (dienThoaiBan == null)
									return;
								// ACTION_CALL dials immediately rather than opening the dialer,
								// and the new-task flag is set on the intent.
								Intent callIntent = new Intent(
										Intent.ACTION_CALL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								// Parentheses are stripped before building the tel: URI; for
								// example, "(028) 3822" becomes "tel:028 3822".
								callIntent.setData(Uri
										.parse("tel:"
												+ replaceNonDigits(dienThoaiBan)));
								context.startActivity(callIntent);
							}
						});
				dialog.setTitle(
						dienThoaiBan,
						context.getString(R.string.location_popup_infor_call),
						context.getString(R.string.location_popup_infor_cancel));
				dialog.setDienThoai();
				dialog.show();
			}
		});
	}

	/**
	 * Held as a field so the login callback can click it again after a successful sign-in.
	 */
	private LinearLayout panelChat;

	protected void login() {
		LoginCommerceDialog.login(context,
				new LoginCommerceDialog.LoginCommerceDialogListener() {

					@Override
					public void onSignUpClicked() {
					}

					@Override
					public void onSignInSuccessed(boolean isSuccess,
							boolean isMember) {
						// mo lai chat sau khi dang nhap
						if (isSuccess)
							if (panelChat != null)
								panelChat.performClick();
					}

					@Override
					public void onDismiss() {
					}

				});
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates the layout with this view as its parent, so the layout's content becomes this
		// LinearLayout's children and convertView is this view itself.
		convertView = layoutInflater.inflate(R.layout.child_floor, this);
		LinearLayout thong_tin_chinh = (LinearLayout) convertView
				.findViewById(R.id.child_floor_panel_thong_tin_chinh);
		thong_tin_chinh.setBackgroundColor(Color.BLACK);
	}

	/*
	 * Bo dau ngoac trong so dien thoai truoc khi goi
	 */
	public String replaceNonDigits(String string) {
		// Removes only "(" and ")"; spaces, dashes and other characters stay. Null or empty input
		// returns "".
		if (string == null || string.length() == 0)
			return "";
		return string.replace("(", "").replace(")", "");
	}

}
