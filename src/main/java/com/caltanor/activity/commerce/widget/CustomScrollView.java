/*
 * Extends ScrollView with an on/off switch for scrolling and with rules for when it may take a
 * touch gesture away from its children. When disabled, it neither scrolls nor intercepts. After
 * setViewFlowComponent registers views, onInterceptTouchEvent hit-tests the raw touch point
 * against them: a ListView under the finger keeps the gesture, other registered views give it up
 * only after a vertical move of SAI_SO pixels, and touches elsewhere get the default behaviour. A
 * child id set through setChildId is checked before that hit-testing. scrollToDeepChild scrolls
 * any nested descendant into view.
 */
package com.caltanor.activity.commerce.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;

public class CustomScrollView extends ScrollView {

    /**
     * Views checked by the hit tests; location is allocated together with it, so both tests depend
     * on setViewFlowComponent having run.
     */
    private ArrayList<View> mView;
    /**
     * Scratch values reused by both hit tests on every move event.
     */
    private int[] location;
    private int viewWidth;
    private int viewHeight;
    private int viewX;
    private int viewY;
    public boolean mIsCheckControl = false;
    /**
     * Minimum vertical travel in raw screen pixels before a move over a non-list registered view
     * is passed on to ScrollView; 50 by default and changeable through setSaiSo.
     */
    private int SAI_SO = 50;
    /**
     * Raw Y of the last ACTION_DOWN; it is -1 until a down is seen, and the > 0 check then keeps
     * moves from being passed on.
     */
    private float YHienTai = -1;

    /**
     * false stops both scrolling and interception.
     */
    public boolean bStatusScrollEnable = true;

    public CustomScrollView(Context context) {
        super(context);

    }

    /**
     * When positive and found among the descendants, interception is refused.
     */
    private int childId = -1;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSaiSo(int saiSo) {
        SAI_SO = saiSo;
    }

    /**
     * Registers the views to hit-test and switches the checks on; nothing in this class switches
     * mIsCheckControl off again.
     */
    public void setViewFlowComponent(ArrayList<View> viewflow) {
        // khai bao lai view moi
        mView = new ArrayList<View>();
        mView.clear();
        mView = viewflow;
        location = new int[2];
        mIsCheckControl = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When scrolling is off, returning false leaves the touch unconsumed here.
        if (bStatusScrollEnable) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = false;
        if (!bStatusScrollEnable) {
            return b;
        }

        if (mIsCheckControl) {
            // The child is looked up on every event; if it is found, the whole gesture stays with
            // the children, and if it is missing or the cast fails, the default behaviour applies.
            if (childId > 0) {
                try {
                    ListView mCurrentView = (ListView) CustomScrollView.this.findViewById(childId);
                    if (mCurrentView != null) {
                        return b;
                    }
                } catch (Exception e) {
                }
                b = super.onInterceptTouchEvent(ev);
            } else {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    YHienTai = ev.getRawY();
                }

                if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                    // Moves over a registered ListView are never intercepted; moves outside every
                    // registered view use the default.
                    if (isPointInsideView(ev.getRawX(), ev.getRawY())) {
                        if (!isListView(ev.getRawX(), ev.getRawY())) {
                            if (YHienTai > 0) {
                                float mCurentY = ev.getRawY();
                                // For example, with a down at raw Y 300 and SAI_SO 50, a move to
                                // 340 (40 px) stays with the child, while a move to 360 or 240
                                // reaches ScrollView, which still decides whether to intercept.
                                if (mCurentY > YHienTai && (mCurentY - YHienTai) >= SAI_SO || mCurentY < YHienTai && (YHienTai - mCurentY) >= SAI_SO) {
                                    b = super.onInterceptTouchEvent(ev);
                                }
                            }
                        }
                    } else {
                        b = super.onInterceptTouchEvent(ev);
                    }
                } else {
                    b = super.onInterceptTouchEvent(ev);
                }
            }
        } else {
            b = super.onInterceptTouchEvent(ev);
        }
        return b;
    }

    /**
     * Takes the first registered view whose screen bounds strictly contain the point and reports
     * whether it is a ListView; a point on an edge counts as outside, and errors from a single
     * view are skipped.
     */
    private boolean isListView(float x, float y) {
        boolean kq = false;
        if (mView != null && mView.size() > 0) {
            for (int i = 0; i < mView.size(); i++) {
                try {
                    viewWidth = mView.get(i).getWidth();
                    viewHeight = mView.get(i).getHeight();
                    mView.get(i).getLocationOnScreen(location);
                    viewX = location[0];
                    viewY = location[1];

                    if (x > viewX && x < (viewX + viewWidth) && // bên trong
                                                                // chiều rộng
                            y > viewY && y < (viewY + viewHeight)// bên trong
                                                                 // chiều
                                                                 // cao
                    )
                    // bên trong view
                    {
                        if (mView.get(i) instanceof ListView) {
                            kq = true;
                        } else {
                            kq = false;
                        }
                        break;
                    } else {
                        kq = false;
                    }
                } catch (Exception e) {
                }
            }
        }
        return kq;
    }

    /**
     * Same strict bounds test as isListView, returning true when any registered view contains the
     * point.
     */
    private boolean isPointInsideView(float x, float y) {
        boolean kq = false;
        if (mView != null && mView.size() > 0) {
            for (int i = 0; i < mView.size(); i++) {
                viewWidth = mView.get(i).getWidth();
                viewHeight = mView.get(i).getHeight();
                mView.get(i).getLocationOnScreen(location);
                viewX = location[0];
                viewY = location[1];

                if (x > viewX && x < (viewX + viewWidth) && // bên trong chiều
                                                            // rộng
                        y > viewY && y < (viewY + viewHeight)// bên trong chiều
                                                             // cao
                ) {
                    // bên trong view
                    kq = true;
                    break;
                } else {
                    kq = false;
                }
            }
        }
        return kq;
    }

    public void setChildId(int id) {
        childId = id;
    }

    /**
     * The child must be a descendant of this view; its offset inside the content is summed up the
     * parent chain, and computeScrollDeltaToGetChildRectOnScreen gives the vertical distance to
     * smooth-scroll.
     */
    public void scrollToDeepChild(View child) {
        Point childOffset = new Point();
        getDeepChildOffset(child.getParent(), child, childOffset);

        Rect childRect = new Rect(childOffset.x, childOffset.y, childOffset.x + child.getWidth(), childOffset.y + child.getHeight());

        int deltay = computeScrollDeltaToGetChildRectOnScreen(childRect);
        smoothScrollBy(0, deltay);
    }

    /**
     * Adds each view's left and top relative to its parent and stops after the direct child of
     * this view, so the result is in content coordinates; a child at top 20 inside a layout at top
     * 300 gives y = 320.
     */
    private void getDeepChildOffset(ViewParent nextParent, View nextChild, Point accumulatedOffset) {
        ViewGroup parent = (ViewGroup) nextParent;
        accumulatedOffset.x += nextChild.getLeft();
        accumulatedOffset.y += nextChild.getTop();
        if (parent != this) {
            getDeepChildOffset(parent.getParent(), parent, accumulatedOffset);
        }
    }
}
