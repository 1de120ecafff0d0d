/*
 * Declares what a paged drag-and-drop grid asks of its data source: page, column, row and per-page
 * item counts, page widths, item objects and views, display flags, and operations that swap, move
 * or delete items.
 */
package ca.lanteria.mobile.pageddragdropgrid;

import android.view.View;

public interface PagedDragDropGridAdapter {

    int AUTOMATIC = -1;
    int TOP = 1;
    int BOTTOM = 2;

    int pageCount();

    int columnCount();

    int rowCount();

    int deleteDropZoneLocation();

    int itemCountInPage(int pageNumber);

    int getPageWidth(int pageNumber);

    boolean showRemoveDropZone();

    boolean disableZoomAnimationsOnChangePage();

    Object getItemAt(int pageNumber, int position);

    View view(int row, int column);

    void printLayout();

    /**
     * Only one page number is passed, so a swap stays within pageNumberFrom; moves across pages
     * use moveItemToNextPage or moveItemToPreviousPage.
     */
    void swapItems(int pageNumberFrom, int positionFrom, int positionTo);

    void moveItemToNextPage(int pageNumberFrom, int position);

    void moveItemToPreviousPage(int pageNumberFrom, int position);

    void deleteItem(int pageNumberFrom, int positionTo);
}
