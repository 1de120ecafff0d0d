/*
 * Shows a popup list under an anchor view, either for choosing from the cinema or film data passed
 * in, or for picking one of five fixed sort and filter labels. The constructor stores its
 * arguments and builds the views at once. The mode is chosen by one test, rapPhim non-null and
 * loaiSpin zero or more, which also sets the width in getWith and the placement in show2. Picks go
 * to ChonRapPhimListener: adapter callbacks send a position to onItemClicked, row clicks send the
 * label at that position to setLoaiSapXep, and each path dismisses the popup.
 */
package activity.transfer.thanhtoan.vexemphim;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

public class PopupChonRapPhim extends PopupWindow {
    private String TAG = "PopupChonRapPhim";
    private Activity mActivity;
    /**
     * Zero or more, with a non-null rapPhim, selects chooser mode and is passed to
     * AdapterChonRapPhim; the negative LOAI_SAP_XEP values pick the sort list's width.
     */
    private int loaiSpin;
    private GiaoDienDatVeXemPhim.ObjectRapPhim rapPhim;

    private AdapterChonRapPhim adapterChonRapPhim;
    private ListView listView;
    private ChonRapPhimListener rapPhimListener;

    /**
     * Both are negative, so they never pass the loaiSpin >= 0 test and always give sort mode; they
     * differ only in the width getWith returns.
     */
    public static final int LOAI_SAP_XEP1 = -1;
    public static final int LOAI_SAP_XEP2 = -2;
    /**
     * AdapterSapXep draws its rows from this array and the row click handler indexes it, so a
     * row's position is its index here.
     */
    public static final String[] loaiSapXep = {"Giá tăng dần", "Giá giảm dần", "Chỉ VN Airlines", "Chỉ VietJet Air", "Chỉ JetStar"};


    /**
     * initViews runs inside the constructor and reads every field, so the fields must be assigned
     * before it is called.
     */
    public PopupChonRapPhim(Activity mActivity, int loaiSpin, GiaoDienDatVeXemPhim.ObjectRapPhim rapPhim, ChonRapPhimListener rapPhimListener) {
        this.mActivity = mActivity;
        this.loaiSpin = loaiSpin;
        this.rapPhim = rapPhim;
        this.rapPhimListener = rapPhimListener;
        initViews();
    }

    public void initViews() {
        setOutsideTouchable(true);
        int nwith = getWith();
        setWidth(nwith);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // PopupWindow relies on a background drawable to dismiss on outside touches, so
        // setOutsideTouchable needs this to take effect.
        setBackgroundDrawable(new BitmapDrawable());
        View view = View.inflate(mActivity, R.layout.home_financer_sub_viewer, null);
        setContentView(view);
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setBackgroundResource(R.color.bgr_spin_chon_rap_phim);

        // listView was assigned just above, so the null check in this method passes and the gray
        // 2px dividers are applied.
        setBackgroundColorListView();

        if (rapPhim != null && loaiSpin >= 0) {
            adapterChonRapPhim = new AdapterChonRapPhim(mActivity, loaiSpin, rapPhim);
            adapterChonRapPhim.setAdapterChonRapPhimListener(new AdapterChonRapPhim.AdapterChonRapPhimListener() {
                @Override
                public void chonRap(int position) {
                    rapPhimListener.onItemClicked(position);
                    dismiss();
                }

                @Override
                public void chonPhim(int position) {
                    rapPhimListener.onItemClicked(position);
                    dismiss();
                }

                @Override
                public void closeDialog() {
                    // Closing from the adapter is reported as position 0.
                    rapPhimListener.onItemClicked(0);
                    dismiss();
                }
            });

            listView.setAdapter(adapterChonRapPhim);
        } else {
            VMLog.d(TAG, "may bay");
            AdapterSapXep adapterSapXep = new AdapterSapXep(mActivity);
            listView.setAdapter(adapterSapXep);
        }


        // This handler is set in both modes and sends the label at the clicked position, not the
        // position itself.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                dismiss();
                if (rapPhimListener != null) {
                    rapPhimListener.setLoaiSapXep(loaiSapXep[position]);
                }


            }
        });
    }

    public void setBackgroundColorListView() {
        if (listView != null) {
            listView.setDivider(new ColorDrawable(Color.GRAY));
            listView.setDividerHeight(2);
        }

    }

    public void show2(View parent) {


        int nwith = getWith();
        setWidth(nwith);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With 4dp equal to 8px, this is 8 * 1.7 = 13.6, truncated to 13px.
        int x = (int) (getPixelfromDp(4) * 1.7);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Only the vertical screen coordinate of the anchor is used, to pick the placement in sort
        // mode.
        int y = location[1];

        if (rapPhim != null && loaiSpin >= 0) {
            showAsDropDown(parent, x, -10);
        } else {

            // Anchors in the lower third of the screen get the popup placed at the anchor's height instead of dropping down
            if (y < ScreenInfo.getScreenHeight(mActivity) * 2 / 3) {
                showAsDropDown(parent, (int) (getPixelfromDp(4)), -10);
            } else {
                // With a screen height of 1920, the threshold is 1280, so an anchor at y = 1500
                // puts the popup 10px above it, at 1490.
                this.showAtLocation(parent, Gravity.START, (int) (getPixelfromDp(4) * 1.0), y - 10);
            }
        }
    }


    /**
     * For a 1080px-wide screen where 4dp is 8px: chooser mode gives 1080 - 48 = 1032;
     * LOAI_SAP_XEP1 and any other value give 648 - 17.6, truncated to 630; LOAI_SAP_XEP2 gives
     * 1080 - 24 = 1056.
     */
    private int getWith() {
        if (rapPhim != null && loaiSpin >= 0) {
            return (int) (ScreenInfo.getScreenWidth(mActivity) - getPixelfromDp(4) * 6);
        } else {
            if (loaiSpin == LOAI_SAP_XEP1) {
                return (int) (ScreenInfo.getScreenWidth(mActivity) * 3 / 5 - getPixelfromDp(4) * 2.2);
            } else if (loaiSpin == LOAI_SAP_XEP2) {
                return (int) (ScreenInfo.getScreenWidth(mActivity) - getPixelfromDp(4) * 3);
            } else {
                return (int) (ScreenInfo.getScreenWidth(mActivity) * 3 / 5 - getPixelfromDp(4) * 2.2);
            }

        }


    }

    /**
     * Converts dp to pixels using the activity's display metrics.
     */
    private float getPixelfromDp(int i) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, mActivity.getResources().getDisplayMetrics());
    }


    public class AdapterSapXep extends BaseAdapter {

        private Activity mActivity;
        private LayoutInflater inflater;

        public AdapterSapXep(Activity mActivity) {
            this.mActivity = mActivity;
            this.inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Always five rows, one per label.
            return loaiSapXep.length;
        }

        @Override
        public Object getItem(int position) {
            return loaiSapXep[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return super.getDropDownView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Rows are inflated once and then reused, with the TextView cached in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_rap_phim_spinner_chon_rap, null);
                holder.btnItem = (TextView) convertView.findViewById(R.id.tv_item_spiner_chon_rap_phim);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.btnItem.setText(loaiSapXep[position]);
            // The colour is set on every call because a reused row would otherwise keep the colour
            // of its last position. Index 2 takes the resource colour, index 3 red, and all others
            // black.
            if (position == 2) {
                holder.btnItem.setTextColor(mActivity.getResources().getColor(R.color.mau_chu_spin_chon_rap_phim));
            } else if (position == 3) {
                holder.btnItem.setTextColor(Color.RED);
            } else {
                holder.btnItem.setTextColor(Color.BLACK);
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView btnItem;

        }

    }


    /**
     * Implemented by the caller. onItemClicked receives adapter positions, and setLoaiSapXep
     * receives one of the loaiSapXep labels.
     */
    public interface ChonRapPhimListener {
        public void onItemClicked(int position);

        public void setLoaiSapXep(String loaiSapXep);
    }
}
