/*
 * Shows a dialog listing frame shapes for the user to pick from. onCreate removes the title bar,
 * makes the window background transparent, sets the layout, fills data with three FrameOption
 * entries and binds the adapter. Tapping a row passes that option to the listener and closes the
 * dialog.
 */
package com.caltanor.activity.location.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caltanor.R;

import java.util.ArrayList;

public class ChooseFrameDialog extends Dialog {

    ListView listView;
    /**
     * Public list read by the adapter. initData appends to it, so it is empty until onCreate runs.
     */
    public ArrayList <FrameOption> data = new ArrayList <>();
    ChooseFrameListener listener;
    AdapterChooseFrame adapter;

    public interface ChooseFrameListener {
        public void onItemSelected(FrameOption item);
    }

    public ChooseFrameDialog(Context context, ChooseFrameListener listener) {
        super(context);
        this.listener = listener;
    }

    private void initData() {
        // The first option carries size limits in the same 16:9 ratio (400 / 16 × 9 = 225); the
        // other two have 0 for both limits.
        data.add(new FrameOption("16x9", 16, 9, 400, 225));
        data.add(new FrameOption("60x9", 60, 9, 0, 0));
        data.add(new FrameOption("40x9", 40, 9, 0, 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, so the title bar is dropped first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        setContentView(R.layout.choose_frame_dialog);

        initData();

        listView = (ListView) findViewById(R.id.listView);
        adapter = new ChooseFrameDialog.AdapterChooseFrame();
        listView.setAdapter(adapter);
    }

    /* ****************************************************************** */
    /* ******************************* Adapter ************************** */

    public class FrameOption {
        public String title;
        /**
         * Ratio parts and size limits, stored exactly as passed to the constructor.
         */
        public int aspect_X;
        public int aspect_Y;
        public int maxWidth;
        public int maxHeight;

        public FrameOption(String title, int aspect_X, int aspect_Y, int maxWidth, int maxHeight) {
            this.title = title;
            this.aspect_X = aspect_X;
            this.aspect_Y = aspect_Y;
            this.maxHeight = maxHeight;
            this.maxWidth = maxWidth;
        }
    }

    public class AdapterChooseFrame extends BaseAdapter {

        public class HolderView {
            public TextView title;
        }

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
            // Row ids are not used here, and every row reports 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final FrameOption itemHome = data.get(position);
            final HolderView hd;

            // A recycled row keeps its HolderView in its tag, which avoids a new inflate and
            // lookup.
            if (convertView == null) {

                hd = new HolderView();

                convertView = View.inflate(getContext(),
                        R.layout.choose_frame_dialog_item, null);

                hd.title = (TextView) convertView.findViewById(R.id.title);

                convertView.setTag(hd);

            } else {
                hd = (HolderView) convertView.getTag();
            }

            // A null title leaves whatever text the recycled row already showed.
            if (itemHome.title != null) {
                hd.title.setText(itemHome.title);
            }

            // The click listener is set on every bind, so a recycled row reports the option it now
            // shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(itemHome);
                    }

                    // The dialog closes after every pick, even when no listener is set.
                    dismiss();
                }
            });

            return convertView;
        }
    }
}
