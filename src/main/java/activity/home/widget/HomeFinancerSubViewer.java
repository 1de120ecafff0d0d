/*
 * Popup half the screen wide that lists string resource ids and reports taps to a listener. The
 * constructor runs initViews, which sizes the popup, inflates the layout and binds the ListView.
 * setData copies the ids and attaches a fresh adapter; show sizes the popup's height from the item
 * count, its position and the free screen height, then places it. show2 instead drops the popup
 * below a view with content height. show reads idItems for its size, so setData should run before
 * it for the list to have rows.
 */
package activity.home.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vmfinancial.R;

import common.ScreenInfo;
import common.VMLog;

import java.util.ArrayList;

public class HomeFinancerSubViewer extends PopupWindow
{
    private String TAG = HomeFinancerSubViewer.class.getSimpleName();
    Context context;
    /**
     * String resource ids, one per row; created in initViews, so never null afterwards.
     */
    ArrayList<Integer> idItems;
    /**
     * May be null; the row click handler checks it before calling.
     */
    HomeFinancerSubViewerListener listener;

    ListView listView;
    public HomeFinancerSubViewer(Context context, HomeFinancerSubViewerListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initViews();
    }
    public void initViews() {
        setOutsideTouchable(true);

        idItems = new ArrayList<Integer>();
        int nwith = getWith();
        // Initial height is the screen height minus twice the navigation bar and minus the status
        // bar; show recomputes it.
        int height = ScreenInfo.getScreenHeight(context) - ScreenInfo.getNavigationHeightBar(context)*2 - ScreenInfo.getStatusBarHeight(context);
        setWidth(nwith);
        setHeight(height);
        // With setOutsideTouchable(true), a non-null background is what lets a touch outside the
        // popup dismiss it on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        View view = View.inflate(context, R.layout.home_financer_sub_viewer, null);
        setContentView(view);
        listView = (ListView) view.findViewById(R.id.listView);

    }

    /**
     * Set mau cho phan noi dung, va mau cho duong phan cach
     * @param nMauNen
     * @param nMauDivider
     */
    public void setBackgroundColorListView(int nMauNen, int nMauDivider) {
        if(listView != null) {
            // Vẽ gradient cho đường phân cách
            int[] colors = {nMauDivider, nMauDivider};
            listView.setBackgroundColor(nMauNen);
            listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors));
            listView.setDividerHeight(2);
        }
    }

    public void setData(ArrayList<Integer> idItems) {
        // Copies the ids, so later changes to the caller's list do not reach the rows; a null
        // argument leaves the list empty.
        if(this.idItems != null ) {
            this.idItems.clear();
        } else {
            this.idItems = new ArrayList<Integer>();
        }
        if(idItems != null ) {
            this.idItems.addAll(idItems);
        }
        AdapterSub adapterSub = new AdapterSub();
        listView.setAdapter(adapterSub);
    }

    public void show(View parentView) {
        int nwith = getWith();
        // Free height below the header is the screen height minus twice the navigation bar, the
        // status bar and the header height.
        int totalItem = idItems.size();
        int heightHeader=context.getResources().getDimensionPixelSize(R.dimen.height_of_header_menu);
        int screenSize = ScreenInfo.getScreenHeight(context) - ScreenInfo.getNavigationHeightBar(context)*2 - ScreenInfo.getStatusBarHeight(context) - heightHeader;
        int heightItemSubview=context.getResources().getDimensionPixelSize(R.dimen.height_item_subview);
        int totalHeightOfItem=  totalItem*heightItemSubview;

        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        int y=location[1];
        VMLog.e(TAG,"show : totalItem : " + totalItem);
        VMLog.e(TAG,"show : totalHeightOfItem : " + totalHeightOfItem + " - screenSize : " + screenSize);
        VMLog.e(TAG,"show : ScreenInfo.getScreenHeight(context) : " + ScreenInfo.getScreenHeight(context));
        // Example: screen 1280, navigation bar 96, status bar 50, header 100 give 938 free. Ten 80
        // px items give 800; at y 200, 1000 >= 938 and 800 < 938, so the height becomes 810.
        // Twelve items give 960, which exceeds 938, so the height becomes 938 - 18 = 920 on a 1280
        // screen. If the rows fit below y, the height stays the exact row total.
        if (totalHeightOfItem + y >= screenSize) {
            VMLog.e(TAG,"show : ======================> 1");
            if (totalHeightOfItem < screenSize)
            {
                VMLog.e(TAG,"show : totalHeightOfItem < screenSize");
                int nKC;
                // Adds 10 px on either branch.
                if(ScreenInfo.getScreenHeight(context) == 1280)
                    nKC = 10;
                else
                    nKC = 10;
                totalHeightOfItem = totalHeightOfItem + nKC;
            } else
            {
                VMLog.e(TAG,"show : totalHeightOfItem > screenSize");
                int nKC;
                if(ScreenInfo.getScreenHeight(context) == 1280)
                    nKC = 18;
                else
                    nKC = 28;
                VMLog.e(TAG,"show : " + (ScreenInfo.getScreenHeight(context) / 1280f * 18f));
                // Caps the height at the free screen height minus 18 px on a 1280-high screen or
                // 28 px otherwise.
                totalHeightOfItem = screenSize - nKC;
            }
        }else {
            VMLog.e(TAG,"show : ======================> 2");
        }
        setWidth(nwith);
        setHeight(totalHeightOfItem);
        // x is the screen width minus the popup width, the start of the right half; y is
        // parentView's top on screen.
        int x = ScreenInfo.getScreenWidth(context) - nwith;
        showAtLocation(parentView,Gravity.TOP,x,y);
    }

    public void show2(View parentView) {
        int nwith = getWith();

        setWidth(nwith);
        // Height wraps the rows; the popup drops below parentView, shifted right by x.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        int x = ScreenInfo.getScreenWidth(context) - nwith;
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        int y=location[1];
        showAsDropDown(parentView,x,0);
    }

    private int getWith() {
        int with = (int)(ScreenInfo.getScreenWidth(context) * 0.5);
        return with;
    }

    private class AdapterSub extends BaseAdapter
    {

        @Override
        public int getCount() {
            return idItems.size();
        }

        @Override
        public Object getItem(int position) {
            return idItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Reuses recycled rows through the ViewHolder stored as the view's tag, so
            // findViewById runs only for newly inflated rows.
            ViewHolder viewHolder;
            if(convertView == null) {
                convertView = View.inflate(context,R.layout.home_financer_sub_viewer_item,null);
                viewHolder = new ViewHolder();
                viewHolder.title = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final int  idTitle = idItems.get(position);
            viewHolder.title.setText(idTitle);

            // The listener is set again on every bind so a recycled row reports its current
            // position and id, not those of an earlier row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(HomeFinancerSubViewer.this.listener != null) {
                        listener.onItemClicked(position,idTitle);
                    }
                }
            });

            return convertView;
        }

        private class ViewHolder
        {
            public TextView title;
        }
    }

    public interface  HomeFinancerSubViewerListener
    {
        void onItemClicked(int position, int id);
    }
}
