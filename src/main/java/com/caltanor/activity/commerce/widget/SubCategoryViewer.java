/*
 * A view that shows the sub-categories of one parent category as an expandable list and lets the
 * user tick categories, saving each choice to the categories content provider. `inits` loads the
 * groups asynchronously and installs the adapter. Expanding a group grows this view's height and
 * loads that group's children on first use. Ticking a group or a child writes the `cIS_SELECTED`
 * flag to the database. It then recounts the parent's `countSelected`, refreshes the list and
 * notifies the listener. Selection is capped by a database count of selected ids, with 10 as the
 * limit.
 */
package com.caltanor.activity.commerce.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltanor.R;
import com.caltanor.activity.commerce.data.DataBaseInterface;
import com.caltanor.activity.commerce.data.async.categories.AsyncGetCategories;
import com.caltanor.activity.commerce.data.categories.CategoriesContentProvider;
import com.caltanor.activity.demo.services.result.CmCategoryCommercer;
import com.caltanor.activity.demo.services.result.CmCategoryCommercer.CmCategory;

import common.ScreenInfo;

import java.util.ArrayList;

public class SubCategoryViewer extends BaseCategories {

    AdapterCategory adapterCategory;
    SubLocationPopUpListener listener;
    /**
     * Group categories from the async load. This field is assigned in the same callback that
     * installs the adapter, so the expand and collapse listeners only run once it is set. The
     * adapter keeps its own copy, in the same order.
     */
    ArrayList<CmCategory> list;
    ExpandableListView listView;
    /**
     * The category whose sub-categories are shown. Its `countSelected` is recomputed after every
     * change, and its own flag is cleared when a group is unticked.
     */
    CmCategoryCommercer.CmCategory parrentCate;


    /**
     * Must run before the view is used. Only the three-argument constructor calls it; the other
     * constructors leave the list, the listener and the parent unset.
     */
    public void inits(Activity act, CmCategoryCommercer.CmCategory parrent, SubLocationPopUpListener selectListener) {

        this.activity =act;
        this.listener=selectListener;
        this.parrentCate=parrent;

        setBackgroundResource(android.R.color.transparent);
        // Passing `this` as the root attaches the inflated layout directly to this view.
        View view = View.inflate(activity, R.layout.category_sub_viewer, this);
        listView=(ExpandableListView)view.findViewById(R.id.listView);

        // The adapter is created only when this load completes, so the list stays empty until
        // then.
        DataBaseInterface.getCategories(activity, parrent.catId, false, new AsyncGetCategories.AsyncGetCategoriesListener() {
            @Override
            public void onCompleted(ArrayList<CmCategory> list) {
                SubCategoryViewer.this.list= list;
                adapterCategory = new AdapterCategory(list);
                listView.setAdapter(adapterCategory);

            }
        });

        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(final int groupPosition) {
                final CmCategory p= list.get(groupPosition);
                //load data

                    //How many child count?
                    int size = DataBaseInterface.getCountCategories(activity, p.catId);
                    // One navigation-bar height per child row. For example, 4 children with a 144
                    // px bar add 576 px to this view's layout-params height. The view must already
                    // have layout params, or `getLayoutParams()` fails.
                    int increeHeight=size* ScreenInfo.getNavigationHeightBar(activity);
                    SubCategoryViewer.this.getLayoutParams().height+=increeHeight;

                    // Children are fetched once per group; `p.childs` caches them. A group whose
                    // database count is 0 never triggers a load.
                    if(p.childs==null &&  size !=0){
                        DataBaseInterface.getCategories(activity, p.catId, false, new AsyncGetCategories.AsyncGetCategoriesListener() {
                            @Override
                            public void onCompleted(ArrayList<CmCategory> list) {
                                p.childs= list;
                                adapterCategory.notifyDataSetChanged();
                            }
                        });
                    }



            }
        });

        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                CmCategory p= list.get(groupPosition);

                //How many child count?
                int size = DataBaseInterface.getCountCategories(activity, p.catId);
                int increeHeight=size* ScreenInfo.getNavigationHeightBar(activity);
                // Reverses the expand step by re-querying the child count and subtracting the same
                // per-row height.
                SubCategoryViewer.this.getLayoutParams().height-=increeHeight;
            }
        });
    }


    public SubCategoryViewer(Activity activity,CmCategoryCommercer.CmCategory parrentCate,SubLocationPopUpListener listener) {
        super(activity);
        inits(activity,parrentCate,listener);

    }

    public SubCategoryViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SubCategoryViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubCategoryViewer(Context context) {
        super(context);
    }

    /**
     * Called after every selection change has been written and the list refreshed.
     */
    public interface SubLocationPopUpListener {
        void onItemSelected();
    }

    /**
     * Each group is one sub-category; each child row is one of that group's children. The child
     * rows come from `childs`, which is loaded lazily.
     */
    private class AdapterCategory extends BaseExpandableListAdapter {

        ArrayList<CmCategory> data = new ArrayList<>();

        public AdapterCategory(ArrayList<CmCategory> data) {
            // Copies the list; a null list gives zero groups.
            if (data != null) this.data.addAll(data);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if(convertView==null) {

                convertView = View.inflate(activity, R.layout.category_viewer_sub_item1, null);
                ViewHolderChild viewHolderChild= new ViewHolderChild();

                viewHolderChild.tvTitle =  (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(viewHolderChild);
            }

            ViewHolderChild viewHolderChild = (ViewHolderChild) convertView.getTag();
            // This local shadows the outer field and refers to the group's category, not the
            // viewer's parent.
            CmCategory parrentCate= data.get(groupPosition);

            // getChildrenCount reads the database count, so child rows can be drawn before
            // p.childs arrives. Such rows are shown blank, with no click handler, until the async
            // load calls notifyDataSetChanged.
            if(parrentCate.childs != null && !parrentCate.childs.isEmpty()) {
                final CmCategory childCate = parrentCate.childs.get(childPosition);
                // A selected child gets a coloured background; other rows are reset to transparent
                // because recycled views keep their last colour.
                if(childCate.isSelected) viewHolderChild.tvTitle.setBackgroundColor(Color.parseColor("#056598"));
                else viewHolderChild.tvTitle.setBackgroundColor(0x00000000);
                viewHolderChild.tvTitle.setText(childCate.name);
                viewHolderChild.tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                            // Unticking is always allowed.
                            if (childCate.isSelected) {
                                childCate.isSelected = false;
                                updateStatusChild(childCate);
                            } else {

                                // Ticking is refused once the database already holds 10 or more
                                // selected ids. For example, with 10 selected the alert shows and
                                // nothing changes.
                                if (DataBaseInterface.countCateIdSelected(activity) >= 10) {
                                    showAlertMaxCateSelect();
                                } else {
                                    childCate.isSelected = true;
                                    updateStatusChild(childCate);
                                }
                            }
                    }
                });

            } else {
                viewHolderChild.tvTitle.setText("");
                viewHolderChild.tvTitle.setBackgroundColor(0x00000000);
                viewHolderChild.tvTitle.setOnClickListener(null);
            }
            return convertView;
        }

        /**
         * Persists one child's flag, then recounts the rows whose root is the viewer's parent. It
         * then redraws and tells the listener.
         */
        private void updateStatusChild(CmCategory childCate) {
            updateStatusCategory(childCate.catId, childCate.isSelected);

            //Cập nhập lại trạng thái của nó
            SubCategoryViewer.this.parrentCate.countSelected = getCountRootSelected(SubCategoryViewer.this.parrentCate.catId);
            notifyDataSetChanged();

            if (listener != null) listener.onItemSelected();
        }

        /**
         * The count comes from the database rather than from `childs`, so it matches the height
         * added on expand, even before the children are loaded.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            CmCategory p = this.data.get(groupPosition);
            return DataBaseInterface.getCountCategories(activity,p.catId);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public int getGroupCount() {
            return data.size();
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if(convertView==null) {
                convertView = View.inflate(activity, R.layout.category_viewer_sub_item, null);
                ViewHolderGroup viewHolderGroup = new ViewHolderGroup();
                viewHolderGroup.tvTitle = (TextView) convertView.findViewById(R.id.title);
                viewHolderGroup.imageViewChecked = (ImageView) convertView.findViewById(R.id.imageViewChecked);
                convertView.setTag(viewHolderGroup);
            }
            final CmCategory p = data.get(groupPosition);
            final ViewHolderGroup viewHolderGroup = (ViewHolderGroup) convertView.getTag();

            // The check icon is reset on every bind because recycled views keep their previous
            // image.
            viewHolderGroup.tvTitle.setText(p.name.toUpperCase());
            //Update status
            if(p.isSelected == true)  viewHolderGroup.imageViewChecked.setImageResource( R.drawable.tree_check );
            else viewHolderGroup.imageViewChecked.setImageResource( R.drawable.tree_uncheck );
            viewHolderGroup.imageViewChecked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (p.isSelected == true) {
                        //Cho hủy bỏ sự lựa chọn
                        viewHolderGroup.imageViewChecked.setImageResource(R.drawable.tree_uncheck);
                        p.isSelected = false;

                        // Unticking any group also unticks the viewer's parent category in memory
                        // and in the database.
                        parrentCate.isSelected = false;
                        updateStatusCategory(parrentCate.catId, false);

                        updateStatusGroup(p);

                    } else {
                        //Check như loại hàng có trở thành root không

                        if (getCateIDSelectedNotParrentCurrentCate(parrentCate.catId) == 0) {
                            // With no selected category outside this parent's direct children, the
                            // group is ticked without a limit check.
                            p.isSelected = true;
                            updateStatusGroup(p);
                        } else {
                            //Check nếu có trên 10 thì cảnh báo
                            int countChild = DataBaseInterface.getCountCategories(activity, p.catId);
                            // Otherwise the group's whole child count is added to the current
                            // total. With 7 selected, a group of 3 reaches 10 and is refused,
                            // while a group of 2 (total 9) is ticked.
                            if (DataBaseInterface.countCateIdSelected(activity) + countChild >= 10) {
                                showAlertMaxCateSelect();
                            } else {
                                p.isSelected = true;
                                updateStatusGroup(p);
                            }

                        }
                    }
                }
            });


            return convertView;
        }

        /**
         * Writes the flag to the group row and all its direct children in the database, and
         * recounts the parent. It also mirrors the flag into any loaded children so their rows
         * redraw to match.
         */
        private void updateStatusGroup(CmCategory p) {
            updateAllChild(p.catId, p.isSelected);

            //Cập nhập lại trạng thái của nó
            parrentCate.countSelected = getCountRootSelected(parrentCate.catId);
            if (p.childs != null) {
                for (CmCategory child : p.childs) {
                    child.isSelected = p.isSelected;
                }

            }
            notifyDataSetChanged();

            if (listener != null) listener.onItemSelected();
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Rows are not selectable; clicks are handled by the title's own listener instead.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        private class ViewHolderGroup {
            public TextView tvTitle;
            public ImageView imageViewChecked;
        }

        private class ViewHolderChild {
            public TextView tvTitle;
        }

    }

    private void updateStatusCategory(int cateId, boolean status) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("cIS_SELECTED", status ? 1 : 0);
        activity.getContentResolver().update(CategoriesContentProvider.CONTENT_URI, contentValues, "cCAT_ID=?", new String[]{cateId + ""});
    }
    /**
     * Two updates: one for the row itself, one for every row whose `cPARRENT_ID` is that id.
     */
    private void updateAllChild(int parrentcateId,boolean status){
        ContentValues contentValues = new ContentValues();
        contentValues.put("cIS_SELECTED", status ? 1 : 0);
        activity.getContentResolver().update(CategoriesContentProvider.CONTENT_URI, contentValues, "cCAT_ID=?", new String[]{parrentcateId + ""});
        activity.getContentResolver().update(CategoriesContentProvider.CONTENT_URI, contentValues, "cPARRENT_ID=?", new String[]{parrentcateId + ""});

    }
    /**
     * Counts selected rows whose root id is the given id. It returns 0 if the query yields no
     * cursor or no row.
     */
    public int getCountRootSelected(int parrentId) {
        int value = 0;
        Cursor cursor = activity.getContentResolver().query(CategoriesContentProvider.CONTENT_URI, new String[]{"count(*) AS count"}, "cPARRENT_ROOT_ID='" + parrentId + "' AND cIS_SELECTED='1'", null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getInt(0);
            }
            cursor.close();
        }
        return value;
    }
    /**
     * Returns 0 when the query yields no cursor or no row, which `getGroupView` treats as "no
     * other selections".
     */
    public int getCateIDSelectedNotParrentCurrentCate(int cateId) {

        // Counts selected categories that are not direct children of the given category
        Cursor cursor = activity.getContentResolver().query(CategoriesContentProvider.CONTENT_URI, new String[]{"count(*) AS count"}, "cIS_SELECTED='1' AND cPARRENT_ID!='" + cateId + "'", null, null);
        int value = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                value = cursor.getInt(0);

            }
            cursor.close();
        }
        return value;
    }

}
