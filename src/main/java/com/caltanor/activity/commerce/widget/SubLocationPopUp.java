/*
 * A popup window that lists `SubProvince` entries, highlights the chosen one and reports a tap to
 * a listener. `inits` copies the data, marks the entry whose `NAME` equals the name saved in
 * settings, sizes the window and installs the adapter. `setData` repeats that on new data and
 * relies on `inits` having run first. A tap saves the entry's name and closes the popup when a
 * listener is set. A separate pair of methods looks up a row id by name and writes its
 * `cIS_SELECTED` flag through the content provider.
 */
package com.caltanor.activity.commerce.widget;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltanor.R;

import common.Common;
import common.ScreenInfo;

import contentprovider2.bank.data.SubProvince;
import contentprovider2.bank.subprovince.SubProvinceContentProvider;

import java.util.ArrayList;

public class SubLocationPopUp extends PopupWindow {
    Context context;
    private ArrayList<SubProvince> data;
    ListView listView;
    AdapterLocation adapterLocation;

    SubLocationPopUpListener listener;

    /**
     * Only the three-argument constructor calls this; `data` must be non-null for `addAll`.
     */
    public void inits(Context context, ArrayList<SubProvince> data,SubLocationPopUpListener listener) {

        this.context=context;
        this.listener=listener;

        this.data=new ArrayList<>();
        this.data.addAll(data);

        // Runs on the private copy, so flags set here land on the same `SubProvince` objects the
        // caller passed in.
        reDefineData(this.data);
        //PopUp init
        setOutsideTouchable(true);

        int nwith=(int)(ScreenInfo.getScreenWidth(context)*0.68);
        // The height leaves out the status bar plus three navigation-bar heights. For example, on
        // a 1920 px screen with a 144 px bar and a 72 px status bar the height is 1920 − 432 − 72
        // = 1416. On a 1080 px wide screen the width is 734.
        int height= ScreenInfo.getScreenHeight(context)- ScreenInfo.getNavigationHeightBar(context)*3- ScreenInfo.getStatusBarHeight(context);
        setWidth(nwith);
        setHeight(height);
        setBackgroundDrawable(null);

        View view = View.inflate(context, R.layout.location_sub_viewer, null);
        setContentView(view);
        listView =(ListView)view.findViewById(R.id.listView);
        adapterLocation = new AdapterLocation();
        listView.setAdapter(adapterLocation);

    }

    /**
     * Sets `isChecked` only on the first name match. It clears no other flags, and an empty saved
     * name leaves every item as it was.
     */
    private void reDefineData(ArrayList<SubProvince> data) {

        String name=getSubLocationSelected();
        if(name.length()==0) return;

        for(SubProvince p:data){
            if(p.NAME.equals(name)){
                p.isChecked=true;
                break;
            }
        }
    }

    /**
     * Needs `context` and `adapterLocation` from `inits`, and recomputes the size in case the
     * screen metrics changed.
     */
    public void setData(ArrayList<SubProvince> data) {
        if(this.data==null) this.data=new ArrayList<SubProvince>();
        this.data.clear();
        this.data.addAll(data);

        reDefineData(this.data);

        int nwith=(int)(ScreenInfo.getScreenWidth(context)*0.68);
        int height= ScreenInfo.getScreenHeight(context)- ScreenInfo.getNavigationHeightBar(context)*3- ScreenInfo.getStatusBarHeight(context);
        setWidth(nwith);
        setHeight(height);

        adapterLocation.notifyDataSetChanged();
    }


    public void show(View parentView){
        // The vertical offset equals the amount taken off the height in `inits`, so the window
        // reaches the bottom edge (504 px in the example there).
        int y=ScreenInfo.getNavigationHeightBar(context)*3+ScreenInfo.getStatusBarHeight(context);
        showAtLocation(parentView, Gravity.RIGHT,0,y);
    }

    public SubLocationPopUp(Context context,ArrayList<SubProvince> data,SubLocationPopUpListener listener) {
        super(context);
        inits(context,data,listener);
    }

    public SubLocationPopUp(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SubLocationPopUp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubLocationPopUp(Context context) {
        super(context);
    }

    public interface SubLocationPopUpListener {
         void onItemSelected(SubProvince p);
    }

    private class AdapterLocation extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if(convertView==null) {
                convertView = View.inflate(context, R.layout.location_sub_viewer_item, null);
                ViewHolder viewHolder= new ViewHolder();
                viewHolder.tvTitle =  (TextView)convertView.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            }

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            final SubProvince p= data.get(position);

            if(p.isChecked) convertView.setBackgroundResource(R.drawable.blue_button2_bg);
            else convertView.setBackgroundResource(R.drawable.btn_transparent1_bg);
            viewHolder.tvTitle.setText(p.NAME);

            //Set click of item
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Other items are cleared and this item's highlight toggles. With a listener,
                    // the name is also saved, even when toggling off, and the popup closes.
                    for(SubProvince other:data){
                        if(other!=p) other.isChecked=false;
                    }
                    p.isChecked=!p.isChecked;
                    notifyDataSetChanged();
                    if(listener!=null) {
                        saveSubLocationSelected(p);
                        listener.onItemSelected(p);
                        SubLocationPopUp.this.dismiss();
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            public TextView tvTitle;
        }
    }
    /**
     * Stores the entry's name under the `"SubLocationPopUp"` setting key that `reDefineData` reads
     * back.
     */
    public void saveSubLocationSelected(SubProvince p){
        Common.putSetting("SubLocationPopUp",p.NAME,context);
    }
    public String getSubLocationSelected(){
        return  Common.getValueSetting("SubLocationPopUp",context);
    }


    /**
     * Uses the `"language"` value stored in shared preferences to choose the column: 0 searches
     * `cNAME_VI`, any other value searches `cNAME_EN`. It returns the `_id` of the first match, or
     * -1 when nothing matches or no cursor is returned.
     */
    public int getItemIdByName(String name, Context context) {

        //Step 1: Get the selected language
        SharedPreferences settings;
        settings = context.getApplicationContext().getSharedPreferences("fenrerex share preference", Context.MODE_PRIVATE);
        int mCurrentSelectedLang = settings.getInt("language", 0);

        String SUBPROVINCENAME = (mCurrentSelectedLang==0)?("cNAME_VI"):("cNAME_EN");
        //Step 2: Get data
        int id=-1;
        Cursor c  =   context.getContentResolver().query(SubProvinceContentProvider.CONTENT_URI,null, SUBPROVINCENAME+"=?",new String[]{name},null);
        if(c!=null){
            if(c.getCount()>0){
                c.moveToFirst();
                id=c.getInt(c.getColumnIndex("_id"));
            }
            c.close();
        }
        return  id;
    }

    /**
     * Resolves the name to an id with `getItemIdByName` first. When no row matches, the update
     * runs with -1 as the id.
     */
    public void updateStatus(String name, boolean ischecked, Context context){
        int id=getItemIdByName(name,context);
        ContentValues contentValues= new ContentValues();
        contentValues.put("cIS_SELECTED",ischecked?1:0);
        context.getContentResolver().update(SubProvinceContentProvider.CONTENT_URI, contentValues,"_id=?", new String[]{id+""});
    }
}
