/*
 * Sample activity that inflates the example layout, builds eight items with ids 10 to 17, the
 * launcher icon, background 0 and no target activity, and hands them to the ViewGribDropDrap2
 * view, which builds the grid adapter. onClick shows a toast.
 */
package ca.lanteria.mobile.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGrid;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple example to show how to use the {@link PagedDragDropGrid} class.
 */
public class ExampleActivity extends Activity implements View.OnClickListener {
    
	private PagedDragDropGrid gridview;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.example);
	List<ItemClassVertical> mData = new ArrayList<ItemClassVertical>();
	// With background 0, LayoutItemDragDrop's setBackgroundResource(0) leaves the item with no
	// background.
	mData.add(new ItemClassVertical(10, "ITEM 1", R.drawable.ic_launcher, 0, null));
	mData.add(new ItemClassVertical(11, "ITEM 2", R.drawable.ic_launcher, 0, null));
	mData.add(new ItemClassVertical(12, "ITEM 3", R.drawable.ic_launcher, 0, null));
	mData.add(new ItemClassVertical(13, "ITEM 4", R.drawable.ic_launcher, 0, null));
	mData.add(new ItemClassVertical(14, "ITEM 5", R.drawable.ic_launcher, 0, null));
	mData.add(new ItemClassVertical(15, "ITEM 6", R.drawable.ic_launcher, 0, null));
	mData.add(new ItemClassVertical(16, "ITEM 7", R.drawable.ic_launcher, 0, null));
	mData.add(new ItemClassVertical(17, "ITEM 8", R.drawable.ic_launcher, 0, null));
	
	ViewGribDropDrap2 drap = (ViewGribDropDrap2) findViewById(R.id.viewDropDrag);
	// This must run after setContentView, since the view is looked up in the inflated layout.
	drap.initData(mData);
	
    }
    
    

	@Override
	public void onClick(View v) {
		
		Toast. makeText (this, "Clicked View", Toast.LENGTH_SHORT).show();
	}

}
