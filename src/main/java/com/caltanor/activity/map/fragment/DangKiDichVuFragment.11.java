package com.caltanor.activity.map.fragment;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talvotro.sdk.ManageSeed;
import com.caltanor.R;
import com.caltanor.activity.demo.data.DataDefault;
import com.caltanor.activity.demo.services.request.BatDongSanServiceSecurity;
import com.caltanor.activity.map.raovat.ServiceRaoVat;
import com.caltanor.activity.map.tool.DialogInputToken;
import com.caltanor.activity.map.view.ViewSearchViecLamTheoThuNhapVaCapBac;
import com.caltanor.activity.tintonghop.ViewDanhMucTraiThongTinTongHop;
import common.VMLog;

public class DangKiDichVuFragment extends Fragment {

	/**
	 * xoa tin
	 */
	protected void xoaTinRaoVat(final String id) {
		// Deletes one listing after the user enters a token; the token dialog is shown first and
		// its listener attached afterwards, so nothing is sent until the dialog reports a token.
		final DialogInputToken dialog = new DialogInputToken(getActivity());
		dialog.show();
		dialog.setListener(new DialogInputToken.DialogInputTokenListener() {
			
			@Override
			public void DialogInputTokenListener_token(String sToken) {
				// The loading indicator is cleared only in onFinishRequest, so every path through
				// the request must reach that callback.
				showLoading(getActivity().getString(R.string.wait_to_upload));
				// The detail-request input type carries the fields for this delete call: listing
				// id, the typed token, the stored session and the account.
				final BatDongSanServiceSecurity.LayChiTietTinBDSInput input = new BatDongSanServiceSecurity.LayChiTietTinBDSInput();
				input.id = id;
				input.token = sToken;
				input.sessionId = ServiceRaoVat.getSession(getActivity());
				input.accountId = ManageSeed.getAccount(getActivity());
				
				ServiceRaoVat.XoaTinRaoVat(getActivity(), input, new ServiceRaoVat.ServiceRaoVatListener() {
					
					@Override
					public void ServiceRaoVatListener_onOK(Object object) {
						VMLog.e("DangKiDichVuFragment", "ket qua xoa tin RaoVat()==========ok======");
						// The list is reloaded only on success; onFalse just logs, so the screen
						// stays as it was.
						showViewQuanLyRaoVat();
					}
					
					@Override
					public void ServiceRaoVatListener_onFinishRequest() {
						hideLoading();
						VMLog.e("DangKiDichVuFragment", "ket qua xoa tin RaoVat()================");
					}
					
					@Override
					public void ServiceRaoVatListener_onFalse() {
						VMLog.e("DangKiDichVuFragment", "ket qua xoa tin RaoVat()======False========");
					}
				});
			}
		});
	}
	
	public interface PopupListener {

		public void PopupListener_onClick(int pos);
	}

	/**
	 * load danh sach nganh nghe popup
	 * 
	 * 
	 * danh sach nganh nghe chon mot
	 */
	public class QuanLyDanhSachNganhNghePopup extends PopupWindow {

		View layout;
		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		public QuanLyDanhSachNganhNghePopup() {
			super(getActivity());
			layout = View.inflate(getActivity(), R.layout.view_children_category_popup, null);
			setContentView(layout);
			setHeight(LayoutParams.WRAP_CONTENT);
			setWidth(LayoutParams.MATCH_PARENT);
			// A PopupWindow needs a background drawable for touches outside it to dismiss it on
			// older Android releases, so setOutsideTouchable alone is not enough.
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setFocusable(true);
			
			// A tap on the root layout, around the list, also closes the popup.
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			LinearLayout tv = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent_2);
			// setPadding takes raw pixels, so these insets are not scaled by screen density.
			tv.setPadding(13, 0, 13, 50);
			
			LinearLayout panel = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent);
			panel.setVisibility(View.GONE);
			
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia(new PopupListener() {
				
				@Override
				public void PopupListener_onClick(int pos) {
					// The popup is dismissed before the choice is applied. nLoaiTinViecLam is
					// stored before the name lookup, so the index changes even if the lookup
					// throws and the label is left as it was.
					dismiss();
					try {
						nLoaiTinViecLam = pos;
						tvNganhNghe.setText(cmLoaiTinViecLam.childs.get(nLoaiTinViecLam).name);
					} catch (Exception e) {
					}
				}
			});
			lv.setAdapter(adapterListLoaiThietBi);
		}

		public void show(View v) {
			hideKeyboard();
			showAsDropDown(v);
		}

		private class AdapterListGia extends BaseAdapter {

			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;
			private int nMaMauBackgroundItem = 0xff191919;
			private int nMaMauTextItem = Color.WHITE;

			private PopupListener listener;

			public AdapterListGia(PopupListener listener) {
				this.listener = listener;
			}

			@Override
			public int getCount() {
				// Returns 0 while the category or its child list is null. ListView then never
				// calls getView, which is why getView reads childs without a null check.
				return cmLoaiTinViecLam != null && cmLoaiTinViecLam.childs != null ? cmLoaiTinViecLam.childs
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmLoaiTinViecLam != null && cmLoaiTinViecLam.childs != null && cmLoaiTinViecLam.childs.size() > position ? cmLoaiTinViecLam.childs
						.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				// Every row reports id 0, so row ids cannot tell items apart.
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(getActivity(), R.layout.item_adapter_list_childrend_category, null);
					final ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}
				DataDefault.ObjectItemDanhMucDiaDiem group = cmLoaiTinViecLam.childs.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					// The inner panel is made transparent so that the colour set on convertView
					// below is what shows.
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);

					// Concatenating with "" makes a null name show as "null" rather than throwing.
					vh.tvName.setText("" + group.name);
					vh.tvName.setTextColor(nMaMauTextItem);
					
					// Rows are compared against nLoaiTinViecLam, which starts at 0. Until a choice
					// is made, row 0 shows the selected colour 0xff2377bc; every other row gets
					// 0xff191919.
					if (position == nLoaiTinViecLam) {
						// The status icon is hidden in both branches; only the background marks
						// the chosen row.
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					}else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}

				}

				// Recycled rows keep their old listener, so a new one is attached on every call to
				// capture the current position.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.PopupListener_onClick(position);

					}
				});

				return convertView;
			}

			public class ViewHolder {

				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}
		}
	}


	/**
	 * danh sach loai tin popup
	 */
	public class QuanLyLoaiTinPopup extends PopupWindow {

		View layout;
		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		/**
		 * Same popup as the industry list, but it reads cmLoaiTinBDS and writes nLoaiTinBatDongSan
		 * and tvLoaiTinBatDongSan.
		 */
		public QuanLyLoaiTinPopup() {
			super(getActivity());
			layout = View.inflate(getActivity(), R.layout.view_children_category_popup, null);
			setContentView(layout);
			setHeight(LayoutParams.WRAP_CONTENT);
			setWidth(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setFocusable(true);
			
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			LinearLayout tv = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent_2);
			tv.setPadding(13, 0, 13, 50);
			
			LinearLayout panel = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent);
			panel.setVisibility(View.GONE);
			
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia(new PopupListener() {
				
				@Override
				public void PopupListener_onClick(int pos) {
					dismiss();
					try {
						// The index is stored before the lookup, so it changes even when setting
						// the label fails.
						nLoaiTinBatDongSan = pos;
						tvLoaiTinBatDongSan.setText(cmLoaiTinBDS.childs.get(nLoaiTinBatDongSan).name);
					} catch (Exception e) {
					}
				}
			});
			lv.setAdapter(adapterListLoaiThietBi);
		}

		public void show(View v) {
			hideKeyboard();
			showAsDropDown(v);
		}

		private class AdapterListGia extends BaseAdapter {

			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;
			private int nMaMauBackgroundItem = 0xff191919;
			private int nMaMauTextItem = Color.WHITE;

			private PopupListener listener;

			public AdapterListGia(PopupListener listener) {
				this.listener = listener;
			}

			@Override
			public int getCount() {
				return cmLoaiTinBDS != null && cmLoaiTinBDS.childs != null ? cmLoaiTinBDS.childs
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmLoaiTinBDS != null && cmLoaiTinBDS.childs != null && cmLoaiTinBDS.childs.size() > position ? cmLoaiTinBDS.childs
						.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(getActivity(), R.layout.item_adapter_list_childrend_category, null);
					final ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}
				DataDefault.ObjectItemDanhMucDiaDiem group = cmLoaiTinBDS.childs.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);

					vh.tvName.setText("" + group.name);
					vh.tvName.setTextColor(nMaMauTextItem);
					
					// As with the industry list, row 0 is highlighted until the user picks another
					// type.
					if (position == nLoaiTinBatDongSan) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					}else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}

				}

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.PopupListener_onClick(position);

					}
				});

				return convertView;
			}

			public class ViewHolder {

				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}
		}
	}

	/**
	 * danh sach cap bac popup
	 */
	public class QuanLyCapBacPopup extends PopupWindow {

		View layout;
		private ListView lv;
		private AdapterListGia adapterListLoaiThietBi;

		/**
		 * Same layout as the other popups, but items come from cmCapBac.mucDanhGia and clicks use
		 * the listener type from ViewSearchViecLamTheoThuNhapVaCapBac.
		 */
		public QuanLyCapBacPopup() {
			super(getActivity());
			layout = View.inflate(getActivity(), R.layout.view_children_category_popup, null);
			setContentView(layout);
			setHeight(LayoutParams.WRAP_CONTENT);
			setWidth(LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			setFocusable(true);
			
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			LinearLayout tv = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent);
			tv.setVisibility(View.GONE);
			
			LinearLayout panel = (LinearLayout) layout.findViewById(R.id.view_children_category_popup_panel_tranparent_2);
			panel.setPadding(13, 0, 13, 50);
			
			lv = (ListView) layout.findViewById(R.id.popup_loai_thiet_bi_lv);
			adapterListLoaiThietBi = new AdapterListGia(new ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener() {
				
				@Override
				public void QuanLyPopupListener_onClick(int pos) {
					dismiss();
					try {
						nViTriCapBac = pos;
						tvCapBac.setText(cmCapBac.mucDanhGia.get(nViTriCapBac).title);
					} catch (Exception e) {
					}
				}
			});
			lv.setAdapter(adapterListLoaiThietBi);
		}

		public void show(View v) {
			hideKeyboard();
			showAsDropDown(v);
		}

		private class AdapterListGia extends BaseAdapter {

			public final int MA_MAU_ITEM_CON_DANG_CHON = 0xff2377bc;
			private int nMaMauBackgroundItem = 0xff191919;
			private int nMaMauTextItem = Color.WHITE;

			private ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener;

			public AdapterListGia(ViewSearchViecLamTheoThuNhapVaCapBac.QuanLyPopupListener listener) {
				this.listener = listener;
			}

			/**
			 * Replaces the default dark background and white text for rows drawn after this call.
			 */
			public void setMaMau(int nMaMauBackground, int nMaMauText) {
				nMaMauBackgroundItem = nMaMauBackground;
				nMaMauTextItem = nMaMauText;
			}

			@Override
			public int getCount() {
				return cmCapBac != null && cmCapBac.mucDanhGia != null ? cmCapBac.mucDanhGia
						.size() : 0;
			}

			@Override
			public Object getItem(int position) {
				return cmCapBac != null && cmCapBac.mucDanhGia != null && cmCapBac.mucDanhGia.size() > position ? cmCapBac.mucDanhGia
						.get(position) : null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				if (convertView == null) {
					convertView = View.inflate(getActivity(), R.layout.item_adapter_list_childrend_category, null);
					final ViewHolder vh = new ViewHolder();
					vh.tvName = (TextView) convertView.findViewById(R.id.item_adapter_list_children_tv);
					vh.ivStatus = (ImageView) convertView.findViewById(R.id.item_adapter_list_children_iv_status);
					vh.panelRoot = (RelativeLayout) convertView.findViewById(R.id.item_adapter_list_children_panel_root);
					convertView.setTag(vh);
				}
				ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam.IteLuongViecLam group = cmCapBac.mucDanhGia.get(position);
				if (group != null) {
					ViewHolder vh = (ViewHolder) convertView.getTag();
					vh.panelRoot.setBackgroundColor(Color.TRANSPARENT);

					vh.tvName.setText("" + group.title);
					vh.tvName.setTextColor(nMaMauTextItem);
					
					// Index 0 is never highlighted, even when it is the stored choice, so nothing
					// is highlighted before a level is picked.
					if (position == nViTriCapBac && nViTriCapBac != 0) {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(MA_MAU_ITEM_CON_DANG_CHON);
					}else {
						vh.ivStatus.setVisibility(View.GONE);
						convertView.setBackgroundColor(nMaMauBackgroundItem);
					}

				}

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null)
							listener.QuanLyPopupListener_onClick(position);

					}
				});

				return convertView;
			}

			public class ViewHolder {

				public TextView tvName;
				public ImageView ivStatus;
				public RelativeLayout panelRoot;
			}
		}
	}
	private EditText edtMatKhauTokenBatDongSan;
	private EditText edtMatKhauViecLam;
	private TextView tvCapBac;
	private TextView tvLoaiTinBatDongSan;
	private TextView tvNganhNghe;
	private ViewSearchViecLamTheoThuNhapVaCapBac.CMTieuChiLocViecLam cmCapBac;
	private ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi cmLoaiTinBDS;
	private ViewDanhMucTraiThongTinTongHop.CMDanhSachBatDongSanDinhVi cmLoaiTinViecLam;
	/**
	 * Selection indexes into the matching lists. They start at 0 and are only changed by the popup
	 * click handlers.
	 */
	private int nViTriCapBac;
	private int nLoaiTinViecLam;
	private int nLoaiTinBatDongSan;

	/**
	 * xoa token cua dich vu bat dong san
	 */
	private void xoaMatKhauTokenBatDongSan()
	{
		// The field may never have been bound, so it is checked for null before clearing.
		if(edtMatKhauTokenBatDongSan != null)edtMatKhauTokenBatDongSan.setText("");
	}

	/**
	 * xoa token cua dich vu viec lam
	 */
	private void xoaMatKhauTokenViecLam()
	{
		if(edtMatKhauViecLam != null)edtMatKhauViecLam.setText("");
	}
}
