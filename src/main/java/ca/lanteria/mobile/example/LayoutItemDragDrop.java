/*
 * Compound view that shows one ItemClassVertical. Each constructor inflates the item layout into
 * this view and caches the icon, title and root views. initData copies the item's drawable, name
 * and background into those cached views.
 */
package ca.lanteria.mobile.example;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

@SuppressLint("NewApi")
public class LayoutItemDragDrop extends LinearLayout {
	ImageView imvIcon ;
	LinearLayout lnRoot;
	TextView tvTitle ;
	
	public LayoutItemDragDrop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	public LayoutItemDragDrop(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public LayoutItemDragDrop(Context context) {
		super(context);
		initView();
	}
	
	public void initView(){
		inflate(getContext(), R.layout.item_grid_man_hinh_home, this);
		// findViews
		tvTitle = (TextView) findViewById(R.id.tv_title);
		imvIcon = (ImageView) findViewById(R.id.imv_icon);
		lnRoot = (LinearLayout) findViewById(R.id.lnRoot);
	}
	
	/**
	 * Requires initView to have run, which every constructor ensures.
	 */
	public void initData(ItemClassVertical item){
		imvIcon.setImageResource(item.getDrawable());
		tvTitle.setText(item.getName());
		lnRoot.setBackgroundResource(item.getBackground()) ;
	}
}
