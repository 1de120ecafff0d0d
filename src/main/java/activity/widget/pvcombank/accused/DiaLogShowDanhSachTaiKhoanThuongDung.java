/*
 * A full-screen dialog lists the user's saved entries of one category, chosen by the int type
 * passed in, which is loaded from the server on every show(). The dialog also lets the user add,
 * edit, delete and toggle periodic notices for those entries. show() triggers loadData(), whose
 * callback feeds handlerData(); that fills the object list and hands the adapter callbacks.
 * Deleting and toggling both go through a DialogInputToken, whose token, SMS or email callback
 * stores the credential in the shared sToken, sOtpConfirm and nTypeAuthen fields before
 * actionDelete() or batTatThongbaoDinhky() sends them. setOtpSms() pushes an incoming SMS code
 * into whichever of the two token dialogs is showing, gated by isMessage.
 */
package activity.widget.pvcombank.accused;

import InternetService.InternetServiceRootHandle;

import PushNotification.GMCUtil;

import activity.transfer.data.ObjectBatThongBaoDinhky;
import activity.transfer.data.ObjectTatThongBaoDinhky;
import activity.widget.DialogInputToken;
import activity.widget.pvcombank.service.PVCOMBANK_InternetService;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.vmfinancial.R;

import common.VMLog;

import globals.DataFinal;
import globals.Object.MessResult;
import globals.Object.ObjectAddNewAccUsedInput;
import globals.Object.ObjectDeleteAccUsedInput;
import globals.Object.ObjectSearchAccUsedInput;
import globals.TienIch;

import java.util.ArrayList;

/**
 * Also implements View.OnClickListener, but its onClick is empty; every real click handler is an
 * anonymous listener set in initViews or in the adapter callbacks.
 */
public class DiaLogShowDanhSachTaiKhoanThuongDung extends Dialog implements View.OnClickListener{
	
	private static final String TAG = "DiaLogShowDanhSachTaiKhoanThuongDung";
    
    /**
     * Held as an Activity because the add button starts activities from it and toasts and child
     * dialogs are built on it.
     */
    private Activity context;
    private ProgressBar progressBar;
    
    /**
     * Optional hook set after construction. When it is null, types 8 to 11 get no action from the
     * add button or from edit.
     */
    private DiaLogTaoSoTayThuongDungListener taoSoTayListener;
    
    private DiaLogShowDanhSachTaiKhoanThuongDungListener listener;
    
    /**
     * Created once in initViews and then reused, so later loads only swap its data through
     * setData.
     */
    private CustomerAdapterAccUsed adapterTaiKhoanThuongDung;

    /**
     * Intent extra key under which the add button passes type to whichever activity it starts.
     */
    public static final String TAG_LOAI_TK_THUONG_DUNG = "TAG_LOAI_TK_THUONG_DUNG";

    public interface DiaLogShowDanhSachTaiKhoanThuongDungListener
    {
        void DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss();
        void DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc();
        void DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(ObjectAddNewAccUsedInput item);
    }

    public interface DiaLogTaoSoTayThuongDungListener
    {
        void loadDataSuccess();
    	void addSoTayThuongDung(ObjectAddNewAccUsedInput item);
    }
    
    private TextView tvTitle;
    private ImageButton btnBack;
    private ListView lv;
    
    /**
     * Category code for this dialog. It is sent as the search filter, picks the add-button target
     * and picks maDichVu when a periodic notice is turned on.
     */
    private int type = 0;
    
    private String sTieuDe;
    
	/**
	 * android.R.style.Theme makes the dialog full-screen. The views do not exist until onCreate
	 * runs, so nothing here touches them.
	 */
	public DiaLogShowDanhSachTaiKhoanThuongDung(Activity context, DiaLogShowDanhSachTaiKhoanThuongDungListener listener, String sTieuDe, int type) 
	{
		super(context, android.R.style.Theme);
        this.listener = listener;
        this.context = context;
        this.sTieuDe = sTieuDe;
        this.type = type;
    }
	
	
	public void setTaoSoTayListener ( DiaLogTaoSoTayThuongDungListener taoSoTayListener )
	{
	    this.taoSoTayListener = taoSoTayListener;
	}
	
	/**
	 * Called only from onCreate, after setContentView, because every findViewById here needs the
	 * inflated layout.
	 */
	private void initViews()
	{
	    tvTitle = (TextView) findViewById(R.id.dialog_show_danh_sach_tai_khoan_thuong_dung_title);
	    
	    tvTitle.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
	    
        // The bar is hidden straight away and only appears between a request starting and its
        // callback.
        progressBar = (ProgressBar) findViewById(R.id.admin_progressbar);
        hideLoadingScreen();
	    
	    if(tvTitle != null)
	        tvTitle.setText("" + sTieuDe);
	    
	    // The lv == null guard means the list's adapter and item listener are built only once for
	    // this dialog instance.
	    if (lv == null) {
	        lv = (ListView) findViewById(R.id.dialog_show_danh_sach_tai_khoan_thuong_dung);
	        adapterTaiKhoanThuongDung = new CustomerAdapterAccUsed(context);
	        
	        lv.setOnItemClickListener (
                    new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0,
                                                View arg1, int arg2, long arg3) 
                        {
                            VMLog.e(TAG, "click vi tri thu:" + arg2);
                            VMLog.e(TAG, "click vi tri thu:" + object.get(arg2).amount);
                            
                            // Reads the entry from object at the clicked position, which relies on
                            // the adapter rows being in the same order as object after setData.
                            if ( listener != null )
                                listener.DiaLogShowDanhSachTaiKhoanThuongDung_onSelectItem(object
                                        .get(arg2));
                        }
                        
                    });
	        
	        lv.setAdapter(adapterTaiKhoanThuongDung);
	    }
	    
	    btnBack = (ImageButton) findViewById(R.id.dialog_show_danh_sach_tai_khoan_thuong_dung_btn_back);
	    btnBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
	    
	    
	    // The add button routes by type. Types 8 to 11 go through taoSoTayListener with null, the
	    // marker for a new entry, while edit passes the existing entry. The other listed types
	    // each open their own screen, and any other type falls back to
	    // GiaoDienTaoTaiKhoanThuongDung.
	    ImageButton btnAdd = (ImageButton) findViewById(R.id.dialog_show_danh_sach_tai_khoan_thuong_dung_btn_add);
	    btnAdd.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) 
	        {
	            // Cac loai so tay nay duoc tao qua taoSoTayListener
	            if(type >= 8 && type <= 11){
	                
	                if(taoSoTayListener != null)
                        taoSoTayListener.addSoTayThuongDung(null);
	                
	            }
	            else if(type == 27){
	            
	                Intent it = new Intent (context, GiaoDienThuongDungCMND.class);
                    // Each target screen receives this dialog's type, so it knows which category
                    // to create.
                    it.putExtra ( TAG_LOAI_TK_THUONG_DUNG, type );
                    context.startActivity (it);
                    
	            }else if(type == 2){
	                
                    Intent it = new Intent (context, GiaodienThuongDungDenTaiKhoan.class);
                    it.putExtra ( TAG_LOAI_TK_THUONG_DUNG, type );
                    context.startActivity (it);
                    
                }else if(type == 3){
                    
                    Intent it = new Intent (context, GiaodienThuongDungDenThe.class);
                    it.putExtra ( TAG_LOAI_TK_THUONG_DUNG, type );
                    context.startActivity (it);
                    
                }else if(type == 7){
                    
                    Intent it = new Intent (context, GiaodienThuongDungDenTanNha.class);
                    it.putExtra ( TAG_LOAI_TK_THUONG_DUNG, type );
                    context.startActivity (it);
                    
                }else if(type == 25){
                    
                    Intent it = new Intent (context, GiaodienThuongDungTangQua.class);
                    it.putExtra ( TAG_LOAI_TK_THUONG_DUNG, type );
                    context.startActivity (it);
                    
                }else if(type == 22){
                    
                    Intent it = new Intent (context, GIaodienThuongDungHocPhi.class);
                    it.putExtra ( TAG_LOAI_TK_THUONG_DUNG, type );
                    context.startActivity (it);
                    
                }else if(type == 21){
                    Intent it = new Intent (context, GiaodienThuongDungChungKhoan.class);
                    it.putExtra ( TAG_LOAI_TK_THUONG_DUNG, type );
                    context.startActivity (it);
                }else if(type == 19){
                    
                    Intent it = new Intent (context, GiaodienThuongDungDenViKhac.class);
                    it.putExtra ( TAG_LOAI_TK_THUONG_DUNG, type );
                    context.startActivity (it);
                }else if(type == 24){
                    
                    Intent it = new Intent (context, GiaodienThuongDungTraTienVay.class);
                    it.putExtra ( TAG_LOAI_TK_THUONG_DUNG, type );
                    context.startActivity (it);
                }
	            else{
	                
	                Intent it = new Intent (context, GiaoDienTaoTaiKhoanThuongDung.class);
	                it.putExtra ( TAG_LOAI_TK_THUONG_DUNG, type );
	                context.startActivity (it);
	                
	            }
	        }
	    });
	}

    /**
     * Uses progressBar, which stays null until initViews runs. Calling this before the dialog's
     * first onCreate would throw.
     */
    private void showLoadingScreen() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoadingScreen() {
        progressBar.setVisibility(View.GONE);
    }


    
	/**
	 * requestWindowFeature must come before setContentView, because Android rejects window
	 * features once content is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);   
	    
	    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        setContentView(R.layout.dialog_show_danh_sach_tai_khoan_thuong_dung);
        
        initViews();
	}
	
	/**
	 * super.show() runs first because on the first display it triggers onCreate, and that creates
	 * progressBar, which loadData needs. Each show fetches the list again.
	 */
	@Override
	public void show() 
	{
		super.show();
		loadData();
	}
	
	/**
	 * Does nothing before onCreate has built the adapter.
	 */
	public void showInPos(int pos) 
    {
        if(adapterTaiKhoanThuongDung != null)
            adapterTaiKhoanThuongDung.setPos(pos);
    }
	
	/**
	 * Set List view ve vi tri pos
	 * @param list
	 * @param pos
	 */
	public void setListviewSelection(final ListView list, final int pos) 
	{
	    VMLog.e(TAG, "show tai vi tri:" + pos);
	    // Posted so that it runs after the ListView has laid out. getChildAt indexes the child
	    // views currently attached, so when no child sits at that index only the selection moves
	    // and no focus is requested.
	    list.post(new Runnable() 
	    {
	        public void run() {
	            list.setSelection(pos);
	            
	            View v = list.getChildAt(pos);
	            if (v != null) {
	                v.requestFocus();
	            }
	        }
	    });
	}
	
	/**
	 * Sends one search for this dialog's type and the logged-in account, then handles the reply
	 * asynchronously in the callback.
	 */
	public void loadData() 
	{
	    VMLog.d(TAG, "loadData");
	    try 
	    {
	        ObjectSearchAccUsedInput input = new ObjectSearchAccUsedInput();
	        
	        input.type = type;
	        input.phoneOwner = DataFinal.accountInfor.id;
	        
	        // Hidden again either in the callback or in the catch below if building or sending the
	        // request throws.
	        showLoadingScreen ();
	        PVCOMBANK_InternetService m = new PVCOMBANK_InternetService(new InternetServiceRootHandle() 
	        {

                @Override
                public void onComplete(Object data, boolean isSusccess) 
                {
                    hideLoadingScreen ();
                    
                    // Signalled on every completion, including failures and error codes, so the
                    // owner can react as soon as the request ends.
                    if(taoSoTayListener != null)
                        taoSoTayListener.loadDataSuccess();
                    
                    // Neu goi thanh cong
                    if ( isSusccess ) 
                    {
                        VMLog.d(TAG, "data thuong dung : " + data.toString());
                        try 
                        {
                            // The reply is expected to be a JSON string. A cast or parse failure
                            // lands in the catch and only prints the stack trace.
                            MessResult messResult = new Gson().fromJson ( ( String ) data, MessResult.class );
                            if ( messResult != null )
                            {
                                if ( messResult.msgCode == 1 ) //  Thuc hien thanh cong
                                {
                                    // Thuc hien tach du lieu
                                    handlerData(new Gson().fromJson(new Gson().toJson(messResult.result), ObjectSearchAccUsedResult.class));
                                    
                                }
                                else
                                {
                                    // Any msgCode other than 1 leaves the list untouched and only
                                    // shows the server's message.
                                    Toast.makeText ( context, messResult.msgContent, Toast.LENGTH_SHORT ).show();
                                }
                            }
                        } 
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
	        
	        // Sent after the loading bar is shown so that the callback's hide always follows it.
	        m.searchAccUsed(context, input);
	    } 
	    catch (Exception e) 
	    {
            e.printStackTrace();
            hideLoadingScreen ();
        }
	}
	
	/**
	 * Khi lay thong tin xong
	 * @param result
	 */
	protected void handlerData(ObjectSearchAccUsedResult result) 
	{
        // The list is rebuilt whenever the server returns a list, even an empty one. A null
        // result keeps whatever an earlier load left in object.
        if(result != null && result.list != null)
        {
            // The same list instance is reused and cleared, so the adapter, which was handed this
            // list earlier, never keeps entries from the previous load.
            if(( object == null))
                object = new ArrayList<ObjectAddNewAccUsedInput>();
            object.clear();
            ObjectAddNewAccUsedInput i;
            for(int j = 0; j < result.list.size(); j ++){
                try {
                        // Each entry arrives as a JSON string with escaped quotes. For example,
                        // {\"id\":5} becomes {"id":5} before parsing.
                        String s = result.list.get(j).replace("\\\"", "\"");
                        Gson gson = new Gson();
                        i = gson.fromJson(s, ObjectAddNewAccUsedInput.class);
                        // An entry that fails to parse is skipped silently, so object can hold
                        // fewer items than the server sent. If all entries fail, the empty-list
                        // branch below runs.
                        object.add(i);
                } catch (Exception e) {
                }
            }
            
        }
        
        // This fires when the latest list holds no parsed entries, including an empty reply
        // after a non-empty load.
        if(object == null || object.size() == 0)
		{
		    // A long toast and onNoAcc both fire for an empty list, so the owner can react, for
		    // example by closing the dialog.
		    Toast.makeText(context, "B\u1ea1n ch\u01b0a c\u00f3 m\u1ee5c n\u00e0o trong s\u1ed5 tay. Sau m\u1ed7i giao d\u1ecbch th\u00e0nh c\u00f4ng, th\u00f4ng tin s\u1ebd t\u1ef1 \u0111\u1ed9ng c\u1eadp nh\u1eadt v\u00e0o s\u1ed5 tay gi\u00fap b\u1ea1n !", Toast.LENGTH_LONG).show();
		    if ( listener != null )
                listener.DiaLogShowDanhSachTaiKhoanThuongDung_onNoAcc();
		}
        
        if(adapterTaiKhoanThuongDung != null){
            // Callbacks are re-created on every load, but they capture only the dialog's fields
            // and the entry passed in.
            adapterTaiKhoanThuongDung.setData(object, new CustomerAdapterAccUsed.CustomerAdapterAccUsedListener() {
                
                @Override
                public void CustomerAdapterAccUsedListener_onEdit(ObjectAddNewAccUsedInput obj) {

                    // Editing is handled only for entries whose own type is 19 or when this
                    // dialog's type is 8 to 11, and only if taoSoTayListener is set. In all other
                    // cases edit does nothing.
                    if((obj.type == 19 || (type >= 8 && type <= 11)) && taoSoTayListener != null){
                        taoSoTayListener.addSoTayThuongDung(obj);
                    }
                    
                }
                
                @Override
                public void CustomerAdapterAccUsedListener_onDelete(ObjectAddNewAccUsedInput obj) {

                    // One delete dialog is created lazily and reused. Its listener is replaced on
                    // each call so that the callbacks act on the entry just tapped.
                    if(dialogDelete == null){
                        dialogDelete = new DialogInputToken(context, null);
                        dialogDelete.setTenTheLuu("X\u00f3a "+obj.aliasName);
                    }
                    dialogDelete.setListener(new DialogInputToken.DialogInputTokenListener() {
                        
                        @Override
                        public void DialogInputTokenListener_token(String Token) {

                            VMLog.e(TAG, "DialogInputTokenListener_token");
                            // The token path sets nTypeAuthen 0, SMS sets 1 and email sets 2. Only
                            // the credential field for the chosen path is overwritten, so the
                            // other keeps whatever an earlier confirmation stored.
                            sToken = Token;
                            nTypeAuthen = 0;

                            actionDelete (obj);
                        }
                        
                        @Override
                        public void DialogInputTokenListener_SMS(String Token) {
                            
                            sOtpConfirm = Token;
                            nTypeAuthen = 1;

                            actionDelete (obj);
                        }
                        
                        @Override
                        public void DialogInputTokenListener_LaySMS() {

                            // Re-arms setOtpSms so that the next SMS code delivered to the dialog
                            // is accepted.
                            isMessage = false;
                        }

                        @Override
                        public void DialogInputTokenListener_Email(String Token) {

                            sOtpConfirm = Token;
                            nTypeAuthen = 2;

                            actionDelete (obj);
                        }
                    });

                    // The title is set again here because the reused dialog would otherwise still
                    // show the name of the first entry deleted.
                    dialogDelete.setTenTheLuu("X\u00f3a "+obj.aliasName);
                    dialogDelete.show();
                }
                
                @Override
                public void CustomerAdapterAccUsedListener_onShowLoading() {

                    showLoadingScreen();
                }
                
                @Override
                public void CustomerAdapterAccUsedListener_onHideLoading() {

                    hideLoadingScreen();
                }
                
                @Override
                public void CustomerAdapterAccUsedListener_onDismiss() {
                }

                @Override
                public void batTatThongBaoDinhKy(ObjectAddNewAccUsedInput obj) {
                    String titleTB = context.getString(R.string.bo_tra_cuu_dinh_ky);
                    // The title reflects the action about to happen. When state 1 is shown, the
                    // request will turn the notice off, and any other state will turn it on.
                    if(obj.trangThaiThongBaoDinhKy == 1){
                        titleTB = context.getString(R.string.tra_cuu_dinh_ky);
                    }
                    // A new token dialog is created on each toggle. setOtpSms reaches it through
                    // this field while it is showing.
                    dialogInputToken = new DialogInputToken(context,titleTB);
                    dialogInputToken.setListener(new DialogInputToken.DialogInputTokenListener() {

                        @Override
                        public void DialogInputTokenListener_token(String Token) {
                            VMLog.d(TAG, "DialogInputTokenListener_token");
                            sToken = Token;
                            nTypeAuthen = 0;

                            batTatThongbaoDinhky(obj);
                        }

                        @Override
                        public void DialogInputTokenListener_SMS(String Token) {
                            VMLog.d(TAG, "DialogInputTokenListener_SMS");
                            sOtpConfirm = Token;
                            nTypeAuthen = 1;

                            batTatThongbaoDinhky(obj);
                        }

                        @Override
                        public void DialogInputTokenListener_Email(String Token) {
                            VMLog.d(TAG, "DialogInputTokenListener_Email");
                            sOtpConfirm = Token;
                            nTypeAuthen = 2;

                            batTatThongbaoDinhky(obj);
                        }

                        @Override
                        public void DialogInputTokenListener_LaySMS() {
                            isMessage = false;
                        }
                    });
                    dialogInputToken.show();
                }
            });
            adapterTaiKhoanThuongDung.notifyDataSetChanged();
        }
	}

	/**
	 * Every close path goes through here, including the title tap, the back button and a
	 * successful notice toggle, so the owner's onDismiss always fires after the window closes.
	 */
	@Override
	public void dismiss() {
	    super.dismiss();
	    if ( listener != null )
            listener.DiaLogShowDanhSachTaiKhoanThuongDung_onDismiss();
	}

	/**
	 * Ke thua tu OnClickListener
	 */
	@Override
	public void onClick(View v) 
	{
	   
	}
	/**
	 * object backs the list and stays null until the first load that returns a list.
	 */
	private ArrayList<ObjectAddNewAccUsedInput> object;

    /**
     * Only its list field is read. Each element is itself a JSON string, parsed in handlerData.
     */
    public class ObjectSearchAccUsedResult
    {
        public ArrayList<String> list;
    }

    /**
     * Kept as a field so that setOtpSms can fill it while it is open.
     */
    private DialogInputToken dialogDelete;
    
    /**
     * Set otp nghe messenger
     * @param sSms
     */
    public void setOtpSms(String sSms){
        // Only the first SMS after isMessage is cleared gets through. Later calls are ignored
        // until a LaySMS callback resets the flag. The code goes to whichever of the two token
        // dialogs is showing, or to both if both are showing.
        if(!isMessage ){
            isMessage = true;
            if(dialogDelete != null && dialogDelete.isShowing()){
                dialogDelete.setSms(sSms);
            }

            if (dialogInputToken != null && dialogInputToken.isShowing()){
                dialogInputToken.setSms(sSms);
            }
        }
    }
    
    /**
     * Starts false, so the first SMS code is accepted even before any LaySMS request.
     */
    boolean isMessage = false;
    /**
     * These three fields are shared by delete and notice toggling. They are filled by the token
     * dialog callbacks just before the request that sends them.
     */
    private String sToken = "";
    private String sOtpConfirm = "";
    private int nTypeAuthen = 0;

    /**
     * Deletes one saved entry on the server, using the credential just entered in the delete
     * dialog.
     */
    protected void actionDelete(final ObjectAddNewAccUsedInput iTem) {
        
        try 
        {
            ObjectDeleteAccUsedInput input = new ObjectDeleteAccUsedInput();
            
            input.type = iTem.type;
            input.phoneOwner = DataFinal.accountInfor.id;
            // When bCaNhan is false, phoneOwner becomes walletLogin and the account id moves into
            // companyCode.
            if(!TienIch.bCaNhan) {
                input.phoneOwner = DataFinal.accountInfor.walletLogin;
                input.companyCode = DataFinal.accountInfor.id;
            }
            input.id = iTem.id;
            input.token = sToken ;
            input.otpConfirm = sOtpConfirm ;
            input.typeAuthenticate = nTypeAuthen ;
            input.appId = GMCUtil.APP_ID;

            showLoadingScreen ();
            PVCOMBANK_InternetService m = new PVCOMBANK_InternetService(new InternetServiceRootHandle() 
            {

                @Override
                public void onComplete(Object data, boolean isSusccess) 
                {
                    hideLoadingScreen ();
                    
                    // Neu goi thanh cong
                    if ( isSusccess ) 
                    {
                        try 
                        {
                            MessResult messResult = new Gson().fromJson ( ( String ) data, MessResult.class );
                            if ( messResult != null )
                            {
                                if ( messResult.msgCode == 1 ) //  Thuc hien thanh cong
                                {
                                    Toast.makeText ( context, messResult.msgContent, Toast.LENGTH_SHORT ).show();
                                    
                                    // On success the entry is removed locally by id through the
                                    // adapter, without a new search.
                                    adapterTaiKhoanThuongDung.xoaItem(iTem.id);
                                }
                                else
                                {
                                    Toast.makeText ( context, messResult.msgContent, Toast.LENGTH_SHORT ).show();
                                }
                            }
                        } 
                        catch (Exception e) {
                        	e.printStackTrace();
                        }
                    }
                }
            });
            
            m.deleteAccUsed(context, input);
            
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            hideLoadingScreen ();
        }
    }

    /**
     * Kept so that setOtpSms can deliver an SMS code to the toggle dialog.
     */
    private DialogInputToken dialogInputToken;
    /**
     * Bat tat thong bao dinh ky
     * @param accUsedInput
     */
    public void batTatThongbaoDinhky(ObjectAddNewAccUsedInput accUsedInput){

        // A state of 1 sends the turn-off request with the account identity and session. Any other
        // state sends the turn-on request, built from the entry's customer code and payment kind.
        if(accUsedInput.trangThaiThongBaoDinhKy == 1){

            ObjectTatThongBaoDinhky input = new ObjectTatThongBaoDinhky();

            // When bCaNhan is false, both id and user use walletLogin in place of the account id.
            input.id = DataFinal.accountInfor.id;
            if(!TienIch.bCaNhan) {
                input.id = DataFinal.accountInfor.walletLogin;
            }
            input.user = DataFinal.accountInfor.id;
            if(!TienIch.bCaNhan) {
                input.user = DataFinal.accountInfor.walletLogin;
            }
            input.session = DataFinal.accountInfor.secssion;
            input.appId = GMCUtil.APP_ID;
            input.VMApp = 6;
            input.token = sToken ;
            input.otpConfirm = sOtpConfirm;
            input.typeAuthenticate = nTypeAuthen;


            showLoadingScreen();
            PVCOMBANK_InternetService m = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {

                    hideLoadingScreen();
                    // With any successful, non-null reply, the server's message is shown and the
                    // dialog closes, whatever msgCode says. The parse assumes data's string form
                    // is a MessResult JSON.
                    if (isSusccess && data != null) {

                        MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
                        Toast.makeText(context, messResult.msgContent, Toast.LENGTH_LONG).show();

                        // Closing also notifies the owner through dismiss, so the caller must
                        // reopen the dialog to see the list again.
                        dismiss();

                        VMLog.d(TAG, "tatThongBaoDinhky : " + data.toString());
                    }
                }
            });

            m.tatThongBaoDinhky(context, input);

        }else{
            ObjectBatThongBaoDinhky input = new ObjectBatThongBaoDinhky();

            input.user = DataFinal.accountInfor.id;
            if(!TienIch.bCaNhan) {
                input.user = DataFinal.accountInfor.walletLogin;
            }

            // Ma dich vu theo loai so tay
            int maDichVu = -1;
            // Service code depends on this dialog's type. For example, type 29 gives 2, and any
            // type other than 16, 29 or 12 keeps -1.
            if(type == 16){
                maDichVu = 1;
            }else if(type == 29){
                maDichVu = 2;
            }else if(type == 12){
                maDichVu = 3;
            }

            input.maDichVu = maDichVu;
            // These two values come from the tapped entry, while the service code comes from the
            // dialog's type.
            input.maKhachHang = accUsedInput.maKhachHang;
            input.kieuThanhToan = accUsedInput.kieuThanhToan;
            input.appId = GMCUtil.APP_ID;
            input.VMApp = 6;
            input.token = sToken ;
            input.otpConfirm = sOtpConfirm;
            input.typeAuthenticate = nTypeAuthen;


            showLoadingScreen();
            PVCOMBANK_InternetService m = new PVCOMBANK_InternetService(new InternetServiceRootHandle() {
                @Override
                public void onComplete(Object data, boolean isSusccess) {

                    hideLoadingScreen();
                    if (isSusccess && data != null) {
                        MessResult messResult = new Gson().fromJson(data.toString(), MessResult.class);
                        Toast.makeText(context, messResult.msgContent, Toast.LENGTH_LONG).show();

                        dismiss();

                        VMLog.d(TAG, "tatThongBaoDinhky : " + data.toString());
                    }
                }
            });

            // The callback handles the reply the same way as the turn-off request: it toasts the
            // message and dismisses the dialog.
            m.batThongBaoDinhky(context, input);

        }



    }
}
