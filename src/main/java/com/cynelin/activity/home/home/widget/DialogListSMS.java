/*
 * Dialog that shows a title and a ListView of SMS items, each a name row over a value row, at 80%
 * of the screen width. Tapping a row reports its position and item to the listener and closes the
 * dialog. The static alert methods build and show it in one step. onCreate and getView read the
 * context, title and listener fields, which only the four-argument constructor sets.
 */
package com.cynelin.activity.home.home.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cynelin.R;
import com.caltanor.activity.demo.services.result.CmTutorial;

import java.util.ArrayList;
import java.util.List;

public class DialogListSMS extends Dialog {
    /**
     * The dialog's own list; the constructor clears it and copies in the caller's elements, so
     * later changes to the caller's list don't reach the adapter.
     */
    List<CmTutorial.ItemSMS> smses = new ArrayList<>();
    String stitle;
    TextView title;
    ListView listView;
    AdapterDialogRightPanel adapterDialogRightPanel;
    Context context;
    DialogListSMSListener listener;
    

    public DialogListSMS(Context context) {
        super(context);
    }

    public DialogListSMS(Context context, int theme) {
        super(context, theme);
    }

    public DialogListSMS(Context context, String title,
                                  List<CmTutorial.ItemSMS> smses,
                                  DialogListSMSListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.stitle = title;
        this.smses.clear();
        // A null list throws here from ArrayList.addAll.
        this.smses.addAll(smses);
    }
    
    public DialogListSMS(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static void alert(Activity activity,String title,
                              List<CmTutorial.ItemSMS> smses,
                              DialogListSMSListener listener){
        new DialogListSMS(activity, title, smses, listener).show();
    }
    public static void alert(Activity activity,int nTitle,
                             List<CmTutorial.ItemSMS> smses,
                             DialogListSMSListener listener){
        // Resolves the string resource id to text before building the dialog.
        new DialogListSMS(activity,activity.getString(nTitle), smses, listener).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or Android throws; without it a system title bar would
        // sit above the custom title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_right_panel);
        setCanceledOnTouchOutside(true);
        listView = (ListView) findViewById(R.id.listView);
        title = (TextView) findViewById(R.id.title);
        title.setTextSize(28f);
        title.setText(stitle);
        title.setTextColor(Color.WHITE);
        title.setTypeface(null,Typeface.BOLD);
        adapterDialogRightPanel = new AdapterDialogRightPanel();
        listView.setAdapter(adapterDialogRightPanel);


        LinearLayout layoutDialog = (LinearLayout) findViewById(R.id.layoutDialog);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Only the width is overridden: for example 1080 px * 0.80 = 864. The cast truncates
        // fractions, and the height comes from the layout.
        layoutDialog.getLayoutParams().width = (int) (metrics.widthPixels * 0.80);

        title. setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				// A title tap closes the dialog only when a listener exists; a touch outside
				// closes it in every case.
				if(listener!=null){
					dismiss();
				}
            }
        });
    }
    public class AdapterDialogRightPanel extends BaseAdapter{

        @Override
        public int getCount() {
            // Counts the dialog's own list, not the caller's.
            return smses.size()
                    ;
        }

        @Override
        public Object getItem(int i) {
            return DialogListSMS.this.smses.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row gets id 0, so ids don't tell rows apart.
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A row is inflated only when there is no recycled view; the holder in its tag lets
            // reused rows skip findViewById.
            if(view == null){
                view = View.inflate(context,R.layout.dialog_right_panel_item,null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.title = (TextView) view.findViewById(R.id.title);
                viewHolder.content = (TextView) view.findViewById(R.id.content);
                view.setTag(viewHolder);

            }
            final  CmTutorial.ItemSMS item = DialogListSMS.this.smses.get(position);
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            // Both text views get the same styling on every bind, so recycled rows always look the
            // same whatever they showed before.
            viewHolder.title.setText(item.name);
            viewHolder.title.setTextSize(20f);
            viewHolder.title.setMaxEms(14);
            viewHolder.title.setEms(14);
            viewHolder.title.setBackgroundColor(Color.BLACK);
            viewHolder.title.setPadding(20,10,10,10);
            viewHolder.title.setGravity(Gravity.CENTER_VERTICAL);
            viewHolder.title.setTypeface(null,Typeface.BOLD);
            viewHolder.title.setTextColor(Color.WHITE);

            viewHolder.content.setText(item.value);
            viewHolder.content.setTextSize(20f);
            viewHolder.content.setMaxEms(14);
            viewHolder.content.setEms(14);
            viewHolder.content.setBackgroundColor(Color.BLACK);
            viewHolder.content.setPadding(20,10,10,10);
            viewHolder.content.setGravity(Gravity.CENTER_VERTICAL);
            viewHolder.content.setTypeface(null,Typeface.BOLD);
            viewHolder.content.setTextColor(Color.WHITE);

            // Set again on every bind, replacing the old listener, so a recycled row reports its
            // current position and item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, tapping a row does nothing and the dialog stays open.
                    if(listener!=null){
                    	listener.onItemSelected(position, item);
                    	dismiss();
                    }
                }
            });

            return view;
        }

        public class ViewHolder{
            public TextView title;
            public TextView content;
        }

    }
    public interface DialogListSMSListener{
        void onItemSelected(int position, CmTutorial.ItemSMS item);
    }
}
