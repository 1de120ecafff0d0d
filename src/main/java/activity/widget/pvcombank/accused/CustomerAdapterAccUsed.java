/*
 * Binds a list of saved recipient entries (ObjectAddNewAccUsedInput) to list rows. Each row shows
 * a title, an avatar image and delete and edit buttons, and three entry types also get a
 * periodic-lookup toggle. The host Activity supplies the list through setData and a callback
 * through setListener or the two-argument setData; getView reads the list directly, so the list
 * must be set before rows are drawn. Delete clicks and toggle clicks go to the listener. Edit
 * clicks hand the item to a target activity through a static field or intent extras, start it, and
 * for some types finish the host. The static edit flag and TienIch.bThayDoi are set to true on
 * edit and are never reset in this class.
 */
package activity.widget.pvcombank.accused;

import activity.transfer.TransferMoneyActivity;
import activity.transfer.TransferToCardActivity;
import activity.transfer.chuyentientannha.GiaoDienChuyenTienTanNha;
import activity.widget.pvcombank.ruttien.DangKiTaiKhoanRutTienActivity;
import activity.widget.pvcombank.ruttien.DangKiTheRutTienActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vmfinancial.R;

import common.FileUtils;
import common.VMLog;

import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectStatus;
import globals.TienIch;

import java.util.ArrayList;

/**
 * Extends BaseAdapter, so the list view pulls rows through getCount and getView. The Activity
 * reference does double duty: it inflates rows and resolves strings, and editAccUsed also uses it
 * to start and finish activities.
 */
public class CustomerAdapterAccUsed extends BaseAdapter {
    /**
     * Static, so one value is shared by every adapter instance and survives beyond this adapter.
     * editAccUsed sets it to true for the wallet, bank-myself, card and card-myself types, just
     * before starting their screens.
     */
    public static boolean edit = false;

    /**
     * Callbacks to the host screen. onDelete receives the tapped item from deleteAccUsed, and
     * batTatThongBaoDinhKy receives it from the periodic-lookup row. onDismiss runs after every
     * edit routing, and onEdit is called for raw types 8 to 11. The loading callbacks are reached
     * only through the private show and hide helpers.
     */
    public interface CustomerAdapterAccUsedListener {
        void CustomerAdapterAccUsedListener_onDismiss();

        void CustomerAdapterAccUsedListener_onDelete(ObjectAddNewAccUsedInput object);

        void CustomerAdapterAccUsedListener_onEdit(ObjectAddNewAccUsedInput object);

        void CustomerAdapterAccUsedListener_onHideLoading();

        void CustomerAdapterAccUsedListener_onShowLoading();

        void batTatThongBaoDinhKy(ObjectAddNewAccUsedInput object);
    }

    /**
     * Log tag passed to VMLog for the avatar and edit debug lines.
     */
    private String TAG = "CustomerAdapterAccUsed";
    /**
     * Must be an Activity rather than a plain Context, because editAccUsed calls finish() on it
     * for some entry types.
     */
    private Activity context;
    /**
     * May be null. deleteAccUsed, the periodic toggle and the loading helpers skip their callback
     * when it is null.
     */
    public CustomerAdapterAccUsedListener listener;
    /**
     * Held by reference, not copied. xoaItem removes entries from the caller's own list, and the
     * caller's later changes to that list show up here on the next redraw.
     */
    private ArrayList<ObjectAddNewAccUsedInput> object;
    /**
     * Built once in the constructor and reused for every avatar request.
     */
    private DisplayImageOptions options;
    /**
     * Obtained from FileUtils in the constructor; every row's avatar load goes through this
     * instance.
     */
    private ImageLoader mImgLoader;
    /**
     * Packed colour int passed to setBackgroundColor for the row whose position equals pos.
     */
    private static final int MA_MAU_BACKGROUND_SELECT = -1904651;
    /**
     * Position of the highlighted row. The default -1 matches no position, so no row is
     * highlighted until setPos is called.
     */
    private int pos = -1;

    public CustomerAdapterAccUsed(Activity context) {
        this.context = context;
        // init lại ImageLoader
        mImgLoader = FileUtils.khoiTaoImageloader(mImgLoader, context);

        // The stub, empty-URI and failure images are all ic_empty, so the view shows that
        // placeholder until a load finishes or onLoadingFailed swaps in a type icon. Memory and
        // disc caching let rows scrolled back into view skip a second fetch.
        this.options = new DisplayImageOptions.Builder().showStubImage(R.drawable.ic_empty)
                .showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_empty).cacheInMemory()
                .cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    public void setListener(CustomerAdapterAccUsedListener listener) {
        this.listener = listener;
    }

    /**
     * Only swaps the reference and does not notify observers, so the caller must call
     * notifyDataSetChanged for the list to redraw.
     */
    public void setData(ArrayList<ObjectAddNewAccUsedInput> object) {
        this.object = object;
    }

    /**
     * Sets data and callback in one call; like the one-argument form, it triggers no redraw.
     */
    public void setData(ArrayList<ObjectAddNewAccUsedInput> object, CustomerAdapterAccUsedListener listener) {
        this.object = object;
        this.listener = listener;
    }

    /**
     * Takes effect only on the next getView pass, because nothing is notified here. Passing -1
     * clears the highlight.
     */
    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the adapter can be attached before data arrives
        // without getView being called.
        return object != null ? object.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is unset or the position is past its end, instead of
        // throwing.
        return object != null && object.size() > position ? object.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; nothing in this adapter looks rows up by id.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and caches child lookups only for a brand-new row. Recycled rows reuse the
        // ViewHolder stored in their tag, so the binding below must reset every view state it
        // touches.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_tai_khoan_thuong_dung, null);
            ViewHolder vh = new ViewHolder();
            vh.tvTieuDe = (TextView) convertView.findViewById(R.id.item_tai_khoan_thuong_dung_tieu_de);
            vh.iv = (ImageView) convertView.findViewById(R.id.item_tai_khoan_thuong_dung_iv);
            vh.ivDelete = (ImageView) convertView.findViewById(R.id.item_tai_khoan_thuong_dung_iv_delete);
            vh.ivEdit = (ImageView) convertView.findViewById(R.id.item_tai_khoan_thuong_dung_iv_edit);
            vh.lnDinhky = (LinearLayout) convertView.findViewById(R.id.ln_dinhky);
            vh.imvDinhKy = (ImageView) convertView.findViewById(R.id.imv_dinhky);
            vh.tvDinhKy = (TextView) convertView.findViewById(R.id.tv_dinhky);
            convertView.setTag(vh);
        }

        // Indexes the list directly, relying on the list view only asking for positions below
        // getCount().
        final ObjectAddNewAccUsedInput iTem = object.get(position);
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        // The periodic-lookup row shows only for the electricity, phone and water types. It is
        // explicitly set to GONE otherwise, because a recycled row may still have it visible from
        // a previous item. A trangThaiThongBaoDinhKy of 1 picks the bo_tra_cuu_dinh_ky text and
        // icon, and any other value picks tra_cuu_dinh_ky.
        if (iTem.type == ObjectStatus.ACC_USED_TIEN_DIEN || iTem.type == ObjectStatus.ACC_USED_DIEN_THOAI || iTem.type == ObjectStatus.ACC_USED_TIEN_NUOC) {
            holder.lnDinhky.setVisibility(View.VISIBLE);
            if (iTem.trangThaiThongBaoDinhKy == 1) {
                holder.tvDinhKy.setText(context.getString(R.string.bo_tra_cuu_dinh_ky));
                holder.imvDinhKy.setImageResource(R.drawable.icon_botracudinhky);
            } else {
                holder.tvDinhKy.setText(context.getString(R.string.tra_cuu_dinh_ky));
                holder.imvDinhKy.setImageResource(R.drawable.icon_tracudinhky);
            }
            // The listener field is read when the click happens, not when the row is bound, so a
            // listener set after binding is still used.
            holder.lnDinhky.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.batTatThongBaoDinhKy(iTem);
                    }
                }
            });
        } else {
            holder.lnDinhky.setVisibility(View.GONE);
        }

        // Title is the alias, plus a second line with the saved card's alias when one exists. For
        // example, aliases "Home" and "Visa" render as "Home\nVisa".
        String tieuDe = iTem.aliasName;
        if (iTem.objectTheLuu != null && iTem.objectTheLuu.aliasName != null) {
            tieuDe += "\n" + iTem.objectTheLuu.aliasName;
        }
        holder.tvTieuDe.setText(tieuDe);
        VMLog.d(TAG, "avatar : " + iTem.avatar);

        // A remote avatar is requested only when the value, after trimming, is longer than 4
        // characters. For example, " abcd " trims to 4 characters, so the local type icon is used
        // instead.
        if (iTem.avatar != null && !iTem.avatar.isEmpty() && iTem.avatar.trim().length() > 4) {

            String url = "https://app-server.example/vmbank/services/media/getImage?id=%s";
            // The avatar value fills the single %s placeholder as the id query parameter of the
            // image service URL.
            String urlImage = String.format(url, iTem.avatar);

            // Loads asynchronously; ic_empty shows meanwhile from the options. The failure
            // callback maps the entry type to a local icon using the same chain as the no-avatar
            // branch below, so the two chains must be kept in step.
            mImgLoader.displayImage(urlImage, holder.iv, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String arg0, View arg1) {

                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    // Wallet entries choose an icon by the prefix of toAccWallet: "fb_" and "gg_"
                    // get their own icons, and any other value gets the cynelin icon.
                    if (iTem.type == ObjectStatus.ACC_USED_WALLET) {
                        if (iTem.toAccWallet.startsWith("fb_") || iTem.toAccWallet.startsWith("gg_")) {// tai khoan facebook, google
                            if (iTem.toAccWallet.startsWith("fb_")) {
                                holder.iv.setImageResource(R.drawable.icon_vi_facebook_thuong_dung);
                            } else {
                                holder.iv.setImageResource(R.drawable.icon_vi_google_thuong_dung);
                            }

                        } else {
                            holder.iv.setImageResource(R.drawable.icon_vi_cynelin_thuong_dung);
                        }
                    } else if (iTem.type == ObjectStatus.ACC_USED_BANK) {
                        holder.iv.setImageResource(R.drawable.icon_tai_khoan_bank);
                    } else if (iTem.type == ObjectStatus.ACC_USED_BANK_MYSELF) {
                        holder.iv.setImageResource(R.drawable.icon_tai_khoan_rut_tien);
                    } else if (iTem.type == ObjectStatus.ACC_USED_CARD_MYSELF) {
                        holder.iv.setImageResource(R.drawable.icon_the_rut_tien_thuong_dung);
                    } else if (iTem.type == ObjectStatus.ACC_USED_CARD) {
                        holder.iv.setImageResource(R.drawable.icon_the_ngan_hang_thuong_dung);
                    } else if (iTem.type == ObjectStatus.ACC_USED_TAN_NHA) {
                        holder.iv.setImageResource(R.drawable.icon_grid_dentannha);
                    } else if (iTem.type == ObjectStatus.ACC_USED_DIEN_THOAI) {
                        holder.iv.setImageResource(R.drawable.icon_grid_ttdienthoai);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC) {
                        holder.iv.setImageResource(R.drawable.icon_grid_denvikhac);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_TIEN_DIEN) {
                        holder.iv.setImageResource(R.drawable.icon_grid_ttdien);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_TIEN_NUOC) {
                        holder.iv.setImageResource(R.drawable.icon_grid_ttnuoc);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_INTERNET) {
                        holder.iv.setImageResource(R.drawable.icon_grid_ttinternet);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_TU_THIEN) {
                        holder.iv.setImageResource(R.drawable.icon_grid_tuthien);
                    }
                    else if (iTem.type >= 8 && iTem.type <=11) {
                        holder.iv.setImageResource(R.drawable.icon_the_luu_nap_tien);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU) {
                        holder.iv.setImageResource(R.drawable.icon_grid_naptiendientu);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_TRUYEN_HINH) {
                        holder.iv.setImageResource(R.drawable.icon_grid_tttruyenhinh);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_TIET_KIEM) {
                        holder.iv.setImageResource(R.drawable.icon_grid_guitietkiem);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_CHUYEN_TIEN_CMND) {
                        holder.iv.setImageResource(R.drawable.icon_grid_den_cmnd);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG) {
                        holder.iv.setImageResource(R.drawable.icon_grid_den_atm);
                    }else if (iTem.type == ObjectStatus.ACC_USED_MUON_TIEN) {
                        holder.iv.setImageResource(R.drawable.icon_grid_naptientuthe);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_THANH_TOAN_TIEN_VAY) {
                        holder.iv.setImageResource(R.drawable.icon_grid_naptientuthe);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_QUA_TANG) {
                        holder.iv.setImageResource(R.drawable.icon_grid_tangqua);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_NAP_TIEN_HOC_PHI) {
                        holder.iv.setImageResource(R.drawable.icon_grid_hocphi);
                    }
                    else if (iTem.type == ObjectStatus.ACC_USED_NAP_TIEN_CHUNG_KHOAN) {
                        holder.iv.setImageResource(R.drawable.icon_grid_ttchungkhoang);
                    }
                    else {
                        // Any type not matched above falls back to the same ic_empty placeholder
                        // used while loading.
                        holder.iv.setImageResource(R.drawable.ic_empty);
                    }
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {

                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {

                }
            });
        } else {

            // No usable avatar, so the type icon is set immediately with the same mapping as the
            // failure callback above.
            if (iTem.type == ObjectStatus.ACC_USED_WALLET) {
                if (iTem.toAccWallet.startsWith("fb_") || iTem.toAccWallet.startsWith("gg_")) {// tai khoan facebook, google
                    if (iTem.toAccWallet.startsWith("fb_")) {
                        holder.iv.setImageResource(R.drawable.icon_vi_facebook_thuong_dung);
                    } else {
                        holder.iv.setImageResource(R.drawable.icon_vi_google_thuong_dung);
                    }

                } else {
                    holder.iv.setImageResource(R.drawable.icon_vi_cynelin_thuong_dung);
                }
            } else if (iTem.type == ObjectStatus.ACC_USED_BANK) {
                holder.iv.setImageResource(R.drawable.icon_tai_khoan_bank);
            } else if (iTem.type == ObjectStatus.ACC_USED_BANK_MYSELF) {
                holder.iv.setImageResource(R.drawable.icon_tai_khoan_rut_tien);
            } else if (iTem.type == ObjectStatus.ACC_USED_CARD_MYSELF) {
                holder.iv.setImageResource(R.drawable.icon_the_rut_tien_thuong_dung);
            } else if (iTem.type == ObjectStatus.ACC_USED_CARD) {
                holder.iv.setImageResource(R.drawable.icon_the_ngan_hang_thuong_dung);
            } else if (iTem.type == ObjectStatus.ACC_USED_TAN_NHA) {
                holder.iv.setImageResource(R.drawable.icon_grid_dentannha);
            } else if (iTem.type == ObjectStatus.ACC_USED_DIEN_THOAI) {
                holder.iv.setImageResource(R.drawable.icon_grid_ttdienthoai);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC) {
                holder.iv.setImageResource(R.drawable.icon_grid_denvikhac);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_TIEN_DIEN) {
                holder.iv.setImageResource(R.drawable.icon_grid_ttdien);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_TIEN_NUOC) {
                holder.iv.setImageResource(R.drawable.icon_grid_ttnuoc);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_INTERNET) {
                holder.iv.setImageResource(R.drawable.icon_grid_ttinternet);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_TU_THIEN) {
                holder.iv.setImageResource(R.drawable.icon_grid_tuthien);
            }
            else if (iTem.type >= 8 && iTem.type <=11) {
                holder.iv.setImageResource(R.drawable.icon_the_luu_nap_tien);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU) {
                holder.iv.setImageResource(R.drawable.icon_grid_naptiendientu);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_TRUYEN_HINH) {
                holder.iv.setImageResource(R.drawable.icon_grid_tttruyenhinh);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_TIET_KIEM) {
                holder.iv.setImageResource(R.drawable.icon_grid_guitietkiem);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_CHUYEN_TIEN_CMND) {
                holder.iv.setImageResource(R.drawable.icon_grid_den_cmnd);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG) {
                holder.iv.setImageResource(R.drawable.icon_grid_den_atm);
            }else if (iTem.type == ObjectStatus.ACC_USED_MUON_TIEN) {
                holder.iv.setImageResource(R.drawable.icon_grid_naptientuthe);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_THANH_TOAN_TIEN_VAY) {
                holder.iv.setImageResource(R.drawable.icon_grid_naptientuthe);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_QUA_TANG) {
                holder.iv.setImageResource(R.drawable.icon_grid_tangqua);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_NAP_TIEN_HOC_PHI) {
                holder.iv.setImageResource(R.drawable.icon_grid_hocphi);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_NAP_TIEN_CHUNG_KHOAN) {
                holder.iv.setImageResource(R.drawable.icon_grid_ttchungkhoang);
            }
            else {
                holder.iv.setImageResource(R.drawable.ic_empty);
            }
        }

        // Click handlers are rebound on every bind, so a recycled row acts on its current item
        // rather than on the one it first showed.
        try {
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteAccUsed(iTem);
                }
            });
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    editAccUsed(iTem);
                }
            });
        } catch (Exception exx) {
            exx.printStackTrace();
        }

        // Explicitly resets non-selected rows to transparent, because a recycled view may carry
        // the highlight from an earlier position.
        if (position == pos) {
            convertView.setBackgroundColor(MA_MAU_BACKGROUND_SELECT);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    /**
     * Routes the tapped entry to an edit screen by its type. The wallet, bank-myself, card and
     * card-myself types hand the item over through the target's static objectAddNewAccUsedInput
     * field. TAN_NHA passes the whole item under the "user" extra. Other listed types pass the
     * type int and iTem.toString() as extras. Afterwards it notifies onDismiss and may finish the
     * host activity.
     */
    protected void editAccUsed(ObjectAddNewAccUsedInput iTem) {
        VMLog.d(TAG, "editAccUsed : " + iTem.type);
        if (iTem != null) {
            // Set to true before any routing happens, so it is set even for types that match no
            // branch.
            TienIch.bThayDoi = true;
            if (iTem.type == ObjectStatus.ACC_USED_WALLET) {
                /* edit chuyen tien */
                TransferMoneyActivity.objectAddNewAccUsedInput = iTem;
                edit = true;
                context.startActivity(new Intent(context, TransferMoneyActivity.class));
            }
            else
            if(iTem.type == ObjectStatus.ACC_USED_BANK_MYSELF){
                edit = true;
                DangKiTaiKhoanRutTienActivity.objectAddNewAccUsedInput = iTem;
                context.startActivity(new Intent(context, DangKiTaiKhoanRutTienActivity.class));
            }
            else if(iTem.type == ObjectStatus.ACC_USED_CARD){
                edit = true;
                TransferToCardActivity.objectAddNewAccUsedInput = iTem;
                context.startActivity(new Intent(context, TransferToCardActivity.class));
            }

            else if(iTem.type == ObjectStatus.ACC_USED_CARD_MYSELF){
                edit = true;
                DangKiTheRutTienActivity.objectAddNewAccUsedInput = iTem;
                context.startActivity(new Intent(context, DangKiTheRutTienActivity.class));
            }
            else if (iTem.type == ObjectStatus.ACC_USED_TAN_NHA) {
                Intent it = new Intent(context, GiaoDienChuyenTienTanNha.class);
                it.putExtra("user", iTem);
                context.startActivity(it);
            } else if (iTem.type == ObjectStatus.ACC_USED_DIEN_THOAI) {
                // Edit screens of this form receive only two extras, the numeric type under
                // TAG_LOAI_TK_THUONG_DUNG and the item's toString() text under
                // TAG_SO_TAY_DIEN_THOAI, not the item object.
                Intent it = new Intent(context, GiaoDienTaoTaiKhoanThuongDung.class);
                it.putExtra("TAG_LOAI_TK_THUONG_DUNG", iTem.type);
                it.putExtra("TAG_SO_TAY_DIEN_THOAI", iTem.toString());

                context.startActivity(it);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_CHUYEN_TIEN_CMND) {
                Intent it = new Intent(context, GiaoDienThuongDungCMND.class);
                it.putExtra("TAG_LOAI_TK_THUONG_DUNG", iTem.type);
                it.putExtra("TAG_SO_TAY_DIEN_THOAI", iTem.toString());

                context.startActivity(it);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_BANK) {
                Intent it = new Intent(context, GiaodienThuongDungDenTaiKhoan.class);
                it.putExtra("TAG_LOAI_TK_THUONG_DUNG", iTem.type);
                it.putExtra("TAG_SO_TAY_DIEN_THOAI", iTem.toString());

                context.startActivity(it);
            } else if (iTem.type == ObjectStatus.ACC_USED_CARD) {
                Intent it = new Intent(context, GiaodienThuongDungDenThe.class);
                it.putExtra("TAG_LOAI_TK_THUONG_DUNG", iTem.type);
                it.putExtra("TAG_SO_TAY_DIEN_THOAI", iTem.toString());

                context.startActivity(it);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_TAN_NHA) {
                Intent it = new Intent(context, GiaodienThuongDungDenTanNha.class);
                it.putExtra("TAG_LOAI_TK_THUONG_DUNG", iTem.type);
                it.putExtra("TAG_SO_TAY_DIEN_THOAI", iTem.toString());

                context.startActivity(it);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_QUA_TANG) {
                Intent it = new Intent(context, GiaodienThuongDungTangQua.class);
                it.putExtra("TAG_LOAI_TK_THUONG_DUNG", iTem.type);
                it.putExtra("TAG_SO_TAY_DIEN_THOAI", iTem.toString());

                context.startActivity(it);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_NAP_TIEN_HOC_PHI) {
                Intent it = new Intent(context, GIaodienThuongDungHocPhi.class);
                it.putExtra("TAG_LOAI_TK_THUONG_DUNG", iTem.type);
                it.putExtra("TAG_SO_TAY_DIEN_THOAI", iTem.toString());

                context.startActivity(it);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_NAP_TIEN_CHUNG_KHOAN) {
                Intent it = new Intent(context, GiaodienThuongDungChungKhoan.class);
                it.putExtra("TAG_LOAI_TK_THUONG_DUNG", iTem.type);
                it.putExtra("TAG_SO_TAY_DIEN_THOAI", iTem.toString());

                context.startActivity(it);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC) {
                Intent it = new Intent(context, GiaodienThuongDungDenViKhac.class);
                it.putExtra("TAG_LOAI_TK_THUONG_DUNG", iTem.type);
                it.putExtra("TAG_SO_TAY_DIEN_THOAI", iTem.toString());

                context.startActivity(it);
            }
            else if (iTem.type == ObjectStatus.ACC_USED_THANH_TOAN_TIEN_VAY) {
                Intent it = new Intent(context, GiaodienThuongDungTraTienVay.class);
                it.putExtra("TAG_LOAI_TK_THUONG_DUNG", iTem.type);
                it.putExtra("TAG_SO_TAY_DIEN_THOAI", iTem.toString());

                context.startActivity(it);
            }

            else if (iTem.type == ObjectStatus.ACC_USED_TIEN_DIEN || iTem.type == ObjectStatus.ACC_USED_TIEN_NUOC || iTem.type == ObjectStatus.ACC_USED_INTERNET || iTem.type == ObjectStatus.ACC_USED_TU_THIEN
                    || iTem.type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU || iTem.type == ObjectStatus.ACC_USED_TRUYEN_HINH || iTem.type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC || iTem.type == ObjectStatus.ACC_USED_TIET_KIEM
                    || iTem.type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG || iTem.type == ObjectStatus.ACC_USED_MUON_TIEN || iTem.type == ObjectStatus.ACC_USED_THANH_TOAN_TIEN_VAY || iTem.type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG) {
                Intent it = new Intent(context, GiaoDienTaoTaiKhoanThuongDung.class);
                it.putExtra("TAG_LOAI_TK_THUONG_DUNG", iTem.type);
                it.putExtra("TAG_SO_TAY_DIEN_THOAI", iTem.toString());

                context.startActivity(it);
            }

            else if (iTem.type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC) {
                listener.CustomerAdapterAccUsedListener_onEdit(iTem);
            }
            else if (iTem.type >= 8 && iTem.type <= 11) {
                listener.CustomerAdapterAccUsedListener_onEdit(iTem);
            }

            // Runs after routing for every non-null item, whichever branch was taken, as long as a
            // listener is set.
            if (listener != null) {
                listener.CustomerAdapterAccUsedListener_onDismiss();
            }
            // Types outside the listed set finish the host activity: wallet, bank-myself,
            // card-myself and any type not named here. Any exception thrown here is swallowed, so
            // a failure while finishing does not disturb the screen that was just started.
            try {
                // chỉ đóng activity hiện tại với các loại không nằm trong danh sách này
                if (iTem.type == ObjectStatus.ACC_USED_DIEN_THOAI || iTem.type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC || iTem.type == ObjectStatus.ACC_USED_TIEN_DIEN || iTem.type == ObjectStatus.ACC_USED_TIEN_NUOC
                        || iTem.type == ObjectStatus.ACC_USED_INTERNET || iTem.type == ObjectStatus.ACC_USED_TU_THIEN || (iTem.type >= 8 && iTem.type <= 11)
                        || iTem.type == ObjectStatus.ACC_USED_NAP_TIEN_DIEN_TU || iTem.type == ObjectStatus.ACC_USED_TRUYEN_HINH || iTem.type == ObjectStatus.ACC_USED_BANK || iTem.type == ObjectStatus.ACC_USED_TAN_NHA ||
                        iTem.type == ObjectStatus.ACC_USED_CARD || iTem.type == ObjectStatus.ACC_USED_QUA_TANG || iTem.type == ObjectStatus.ACC_USED_VI_DIEN_TU_KHAC || iTem.type == ObjectStatus.ACC_USED_NAP_TIEN_HOC_PHI
                        || iTem.type == ObjectStatus.ACC_USED_THANH_TOAN_TIEN_VAY || iTem.type == ObjectStatus.ACC_USED_TIET_KIEM || iTem.type == ObjectStatus.ACC_USED_CHUYEN_TIEN_CMND
                        || iTem.type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG || iTem.type == ObjectStatus.ACC_USED_MUON_TIEN || iTem.type == ObjectStatus.ACC_USED_NAP_TIEN_CHUNG_KHOAN
                        || iTem.type == ObjectStatus.ACC_USED_THANH_TOAN_TIEN_VAY || iTem.type == ObjectStatus.ACC_USED_NHAN_TIEN_DI_DONG) {
                } else {

                    context.finish();
                }
            } catch (Exception er) {

            }

        }
    }

    /**
     * Only forwards to the listener and removes nothing itself. Removing the row is done by the
     * caller, through xoaItem.
     */
    protected void deleteAccUsed(ObjectAddNewAccUsedInput iTem) {
        if (iTem != null) {
            if (listener != null) {
                listener.CustomerAdapterAccUsedListener_onDelete(iTem);
            }
        }
    }

    /**
     * Linear search by id that removes only the first match. For example, ids [a, b, a] with "a"
     * become [b, a]. The list must already be set, and each item's id must be non-null, because
     * equals is called on it. The notify call runs even when no id matches.
     */
    public void xoaItem(String id) {
        for (int i = 0; i < object.size(); i++) {
            if (object.get(i).id.equals(id)) {
                object.remove(i);
                break;
            }
        }
        // Notifies observers that the current data is invalid, so the attached list is redrawn
        // from the updated list.
        notifyDataSetInvalidated();
    }

    /**
     * Caches a row's child views in the row's tag, so getView avoids repeated findViewById lookups
     * on recycled rows.
     */
    public class ViewHolder {

        TextView tvTieuDe;
        ImageView iv;
        ImageView ivDelete;
        ImageView ivEdit;
        ImageView imvDinhKy;
        TextView tvDinhKy;
        LinearLayout lnDinhky;
    }

    /**
     * Asks the host to hide its loading indicator; does nothing when no listener is set.
     */
    private void hideLoadingScreen() {
        if (listener != null) {
            listener.CustomerAdapterAccUsedListener_onHideLoading();
        }
    }

    /**
     * Asks the host to show its loading indicator; does nothing when no listener is set.
     */
    private void showLoadingScreen() {
        if (listener != null) {
            listener.CustomerAdapterAccUsedListener_onShowLoading();
        }
    }
}
