/*
 * Holds one editor line's state as two ints, a font size string, an HTML string and four alignment
 * flags; toString joins them in field order with the "@...@" separator.
 */
package galtetec.controltexteditor.data;

public class ObjectSaveContentTextEditor {
	public int nViTriDong;
	public String nFontSize;
	public int nFontType;
	public String sNoiDungHtml;
	public boolean bStatusCenter;
	public boolean bStatusFill;
	public boolean bStatusLeft;
	public boolean bStatusRight;	
	
	@Override
	public String toString() {		
		// Example: 2, "14", 1, "<b>x</b>", true, false, false, false gives
		// "2@...@14@...@1@...@<b>x</b>@...@true@...@false@...@false@...@false"; a field holding
		// the separator makes the result split ambiguously.
		String kq =  nViTriDong + "@...@" + nFontSize +
							"@...@" + nFontType + 
							"@...@" + sNoiDungHtml +
							"@...@" + bStatusCenter +
							"@...@" + bStatusFill +
							"@...@" + bStatusLeft +
							"@...@" + bStatusRight;
		return kq;
	}
	
}
