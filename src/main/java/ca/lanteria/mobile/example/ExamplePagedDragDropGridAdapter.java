package ca.lanteria.mobile.example;

import android.content.Context;
import android.util.Log;
import android.view.View;

import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGrid;
import ca.lanteria.mobile.pageddragdropgrid.PagedDragDropGridAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter that lays the items out in pages of two rows of four, in the order given. Each cell is
 * a LayoutItemDragDrop; a tap on it goes to the ClickItemListener with the item's place counted
 * over all pages.
 */
public class ExamplePagedDragDropGridAdapter implements PagedDragDropGridAdapter {

	public interface ClickItemListener {
		public void clickItem(int position, ItemClassVertical item);
	}

	private static final String TAG = "dragdrop";
	private static final int COLUMNS = 4;
	private static final int ROWS = 2;

	private Context context;
	private PagedDragDropGrid gridview;
	private List<List<ItemClassVertical>> pages = new ArrayList<List<ItemClassVertical>>();
	private ClickItemListener clickItemListener;

	public ExamplePagedDragDropGridAdapter(Context context, PagedDragDropGrid gridview, List<ItemClassVertical> items) {
		this.context = context;
		this.gridview = gridview;
		List<ItemClassVertical> page = null;
		for (ItemClassVertical item : items) {
			if (page == null || page.size() == COLUMNS * ROWS) {
				page = new ArrayList<ItemClassVertical>();
				pages.add(page);
			}
			page.add(item);
		}
	}

	public void setClickItemListener(ClickItemListener clickItemListener) {
		this.clickItemListener = clickItemListener;
	}

	@Override
	public int pageCount() {
		return pages.size();
	}

	@Override
	public int columnCount() {
		return COLUMNS;
	}

	@Override
	public int rowCount() {
		return ROWS;
	}

	@Override
	public int deleteDropZoneLocation() {
		return BOTTOM;
	}

	@Override
	public int itemCountInPage(int pageNumber) {
		return pages.get(pageNumber).size();
	}

	/**
	 * A page is as wide as the grid.
	 */
	@Override
	public int getPageWidth(int pageNumber) {
		return gridview.getWidth();
	}

	@Override
	public boolean showRemoveDropZone() {
		return true;
	}

	@Override
	public boolean disableZoomAnimationsOnChangePage() {
		return false;
	}

	@Override
	public Object getItemAt(int pageNumber, int position) {
		return pages.get(pageNumber).get(position);
	}

	@Override
	public View view(int page, int index) {
		final ItemClassVertical item = pages.get(page).get(index);
		LayoutItemDragDrop layout = new LayoutItemDragDrop(context);
		layout.initData(item);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickItemListener != null) {
					clickItemListener.clickItem(positionOf(item), item);
				}
			}
		});
		return layout;
	}

	/**
	 * Place of the item counted over all pages, where it stands now.
	 */
	private int positionOf(ItemClassVertical item) {
		int position = 0;
		for (List<ItemClassVertical> page : pages) {
			int i = page.indexOf(item);
			if (i >= 0)
				return position + i;
			position += page.size();
		}
		return -1;
	}

	@Override
	public void printLayout() {
		for (int p = 0; p < pages.size(); p++) {
			StringBuilder sb = new StringBuilder();
			for (ItemClassVertical item : pages.get(p)) {
				sb.append(item.getName()).append(" | ");
			}
			Log.d(TAG, "page " + p + ": " + sb.toString());
		}
	}

	@Override
	public void swapItems(int pageNumberFrom, int positionFrom, int positionTo) {
		Collections.swap(pages.get(pageNumberFrom), positionFrom, positionTo);
	}

	@Override
	public void moveItemToNextPage(int pageNumberFrom, int position) {
		if (pageNumberFrom + 1 < pages.size()) {
			ItemClassVertical item = pages.get(pageNumberFrom).remove(position);
			pages.get(pageNumberFrom + 1).add(item);
		}
	}

	@Override
	public void moveItemToPreviousPage(int pageNumberFrom, int position) {
		if (pageNumberFrom > 0) {
			ItemClassVertical item = pages.get(pageNumberFrom).remove(position);
			pages.get(pageNumberFrom - 1).add(item);
		}
	}

	@Override
	public void deleteItem(int pageNumberFrom, int positionTo) {
		pages.get(pageNumberFrom).remove(positionTo);
	}
}
