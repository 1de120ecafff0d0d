// Stand-in for the ZBar Java binding: one decoded barcode and its text.
package net.sourceforge.zbar;

public class Symbol {
	/** Stands for every symbology in ImageScanner.setConfig. */
	public static final int NONE = 0;

	private final String data;

	Symbol(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
