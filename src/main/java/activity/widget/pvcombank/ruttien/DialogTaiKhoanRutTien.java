/*
 * Full-screen dialog that lists accounts with an icon per account type and reports which row the
 * user tapped. The caller supplies the list through setDanhSachTaiKhoan and a listener through
 * setListener. The inner adapter reads the dialog's list field directly, so storing a new list and
 * notifying the adapter is how the rows refresh. A tap reports only the row position, so the
 * caller must resolve it against the list it passed in.
 */
package activity.widget.pvcombank.ruttien;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vmfinancial.R;

import globals.Object.ObjectAddNewAccUsedInput;

import java.util.ArrayList;

public class DialogTaiKhoanRutTien extends Dialog{
    
    private Context context;
    private String TAG = "DialogTaiKhoanRutTien";
    /**
     * Shared with the adapter; it stays null until setDanhSachTaiKhoan is called, and the list
     * then shows no rows.
     */
    private ArrayList<ObjectAddNewAccUsedInput> object;
    private ListView lvTaiKhoan;
    private TaiKhoanRutTienListener listener;
    private DialogTaiKhoanRutTienAdapter adapter;

    public DialogTaiKhoanRutTien(Context context) {
        // Uses the platform's full-screen theme. The window is set up before setContentView: no
        // title bar, a transparent background, and resizing when the soft keyboard opens.
        super(context, android.R.style.Theme);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.layout_danh_sach_tk_rut_tien);

        ImageButton btnBack = (ImageButton)findViewById(R.id.tai_khoan_rut_tien_btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        lvTaiKhoan = (ListView) findViewById(R.id.tai_khoan_rut_tien_listview);
        // The adapter is attached before any list exists, so the list starts with a count of 0 and
        // fills in once setDanhSachTaiKhoan notifies it.
        adapter = new DialogTaiKhoanRutTienAdapter();
        lvTaiKhoan.setAdapter(adapter);

        lvTaiKhoan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(listener != null){
                    // Passes only the position, which indexes the list given to
                    // setDanhSachTaiKhoan. While no listener is set, taps do nothing.
                    listener.suKienChonTaiKhoan(position);
                }
            }
        });
    }
    
    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * appear after the next notifyDataSetChanged.
     */
    public void setDanhSachTaiKhoan(ArrayList<ObjectAddNewAccUsedInput> temp){
        object = temp;
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
    
    public void setListener(TaiKhoanRutTienListener listener){
        this.listener = listener;
    }
    
    public interface TaiKhoanRutTienListener{
        public void suKienChonTaiKhoan(int position);
    }
    
    public class DialogTaiKhoanRutTienAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list counts as empty, so ListView never asks getView for a row, and getView
            // never meets the null list.
            return object != null ? object.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return object != null ? object.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row ids can't tell items apart; the click listener relies
            // on position alone.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when ListView offers no recycled view. The views are
            // looked up once, and the holder is kept in the row's tag. Edit and delete icons are
            // hidden at inflation and never shown again, so recycled rows keep them hidden.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_tai_khoan_thuong_dung, null);
                ViewHolder vh = new ViewHolder();
                vh.tvTieuDe = (TextView) convertView.findViewById(R.id.item_tai_khoan_thuong_dung_tieu_de);
                vh.iv = (ImageView)convertView.findViewById(R.id.item_tai_khoan_thuong_dung_iv);
                vh.ivDelete = (ImageView)convertView.findViewById(R.id.item_tai_khoan_thuong_dung_iv_delete);
                vh.ivEdit = (ImageView)convertView.findViewById(R.id.item_tai_khoan_thuong_dung_iv_edit);
                vh.ivEdit.setVisibility(View.GONE);
                vh.ivDelete.setVisibility(View.GONE);
                convertView.setTag(vh);
            }
            
            //type == 5 thẻ rút tiền
            ObjectAddNewAccUsedInput iTem = object.get(position);
            ViewHolder holder = (ViewHolder)convertView.getTag();
            holder.tvTieuDe.setText(iTem.aliasName);
            // The icon follows the numeric type. For type 1 the toAccWallet prefix also counts:
            // "fb_123" gets the Facebook icon, "gg_abc" the Google icon, and anything else the
            // cynelin wallet icon. Every branch sets an image, with ic_empty for unlisted types,
            // so a recycled row never keeps its previous icon.
            if(iTem.type == 1){
                if (iTem.toAccWallet.startsWith("fb_") || iTem.toAccWallet.startsWith("gg_")){
                    if(iTem.toAccWallet.startsWith("fb_")){
                        holder.iv.setImageResource(R.drawable.icon_vi_facebook_thuong_dung);
                    }else{
                        holder.iv.setImageResource(R.drawable.icon_vi_google_thuong_dung);
                    }
                }else {
                    holder.iv.setImageResource(R.drawable.icon_vi_cynelin_thuong_dung);
                }
            }else if(iTem.type == 2){
                holder.iv.setImageResource(R.drawable.icon_tai_khoan_bank);
            }else if(iTem.type == 4){
            	holder.iv.setImageResource(R.drawable.icon_tai_khoan_rut_tien);
            }else if(iTem.type == 5) {
                holder.iv.setImageResource(R.drawable.icon_the_rut_tien_thuong_dung);
            }else if(iTem.type == 3){
                holder.iv.setImageResource(R.drawable.icon_the_ngan_hang_thuong_dung);
            }else{
                holder.iv.setImageResource(R.drawable.ic_empty);
            }
            return convertView;
        }

    }
    
    /**
     * Caches the looked-up views of one row so getView doesn't search the layout again on reuse.
     */
    public class ViewHolder {
        TextView tvTieuDe;
        ImageView iv;
        ImageView ivDelete;
        ImageView ivEdit;
    }
    
    
}
