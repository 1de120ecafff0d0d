package ca.lanteria.mobile.pageddragdropgrid;

/**
 * Receives the grid whose page changed, along with the new page number.
 */
public interface OnPageChangedListener {
	/**
	 * Called when the page changes.
	 * 
	 * @param newPage New page number
	 */
	void onPageChanged(PagedDragDropGrid pagedDragDropGrid, int newPage);
}
