/*
 * An EditText that lets the user bold, italicize, underline or resize the selected characters by
 * converting its content into HTML and back. Each formatting call first checks the selection, then
 * sets one pending-command flag and runs displayTextWithStyle. That method parses the current HTML
 * into one style record per character, changes the records in the selection, rebuilds the HTML
 * into NoiDungMoi and puts it back as spanned text. Alignment calls only toggle gravity flags.
 * getContentWithHtml and caiDatHienThi save and restore the line through
 * ObjectSaveContentTextEditor, and key and focus events go to the listener tagged with nIndex.
 */
package galtetec.controltexteditor.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import galtetec.controltexteditor.R;
import galtetec.controltexteditor.data.ObjectSaveContentTextEditor;

public class EditTextForEditor extends EditText {

	/** Các đôi tượng của EditText DUng Để Quản lý việc hiển thị văn bản */
	public static final int FONT_MONO_SPACE = 0;
	public static final int FONT_SERIF = 1;
	public static final int FONT_SANS_SERIF = 2;

	/**
	 * Size codes used by setTextSize and stored in each character record; createHtmlContent writes
	 * h1 as two nested small tags, h2 as one, h3 as none, h4 as one big tag and h5 as two.
	 */
	public static final String FONT_EX_SMALL = "h1";
	public static final String FONT_SMALL = "h2";
	public static final String FONT_MEDIUM = "h3";
	public static final String FONT_LARGE = "h4";
	public static final String FONT_HUGE = "h5";

	public static final float font_extra_small = 12;
	public static final float font_small = 16;
	public static final float font_medium = 20;
	public static final float font_large = 24;   
	public static final float font_huge = 28;

	/**
	 * True while the parser is inside an open b, i or u tag; each open tag sets its flag and the
	 * matching close tag clears it.
	 */
	private boolean statusTagBold;
	private boolean statusTagItalic;
	private boolean statusTagUnderLine;
	

	/**
	 * Line position passed to every listener callback and saved as nViTriDong; set through
	 * setIndex.
	 */
	private int nIndex;
	/**
	 * One record per character of the text, in text order, so list indexes match the selection
	 * offsets stored in start and end.
	 */
	private ArrayList<objectStoreOfEditText> arrObjectStoreOfEditTexts;
	private EditTextForEditorListener listener;
	/**
	 * HTML built by the last formatting pass; parserXML and getContentWithHtml reuse it only while
	 * it still renders to the visible text.
	 */
	private StringBuilder NoiDungMoi;
	private final String TAG = "EditTextForEditor";

	/**
	 * Nesting depth of small and big tags during a parse; depth 1 gives h2 or h4, and a depth of 2
	 * or more gives h1 or h5.
	 */
	private int sNumberTagFontSizeSmall;
	private int  sNumberTagFontSizeBig;
	
	/**
	 * Each formatting method sets exactly one of the first four flags before calling
	 * displayTextWithStyle, and setGiaTriMoi acts on the first one that is true.
	 */
	private boolean bStatusTagFontSize = false;
	private boolean bStatusTagBold = false;
	private boolean bStatusTagItalic = false;
	private boolean bStatusTagUnderLine = false;
	/**
	 * Alignment flags: each alignment call clears the other three, so at most one is true, and
	 * these are what getContentWithHtml saves.
	 */
	private boolean bStatusTagCenter = false;
	private boolean bStatusTagLeft = false;
	private boolean bStatusTagRight = false;
	private boolean bStatusTagFill = false;

	private String nTypeOfSize = "h3";
	private float fCoChu = font_medium;
	private int nType = FONT_MONO_SPACE;

	/**
	 * Selection bounds with start <= end, set by KiemTraDanhDauVanBan and used as the half-open
	 * range [start, end) of records to change.
	 */
	private int start = -1;
	private int end = -1;

	private Context context;

	public EditTextForEditor(Context context) {
		super(context);

		this.context = context;
		initAttribute();
	}

	public EditTextForEditor(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;
		initAttribute();
	}

	public EditTextForEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		this.context = context;
		initAttribute();
	}

	private void initAttribute() {
		/* Thiết lập mặc định */
		setTextColor(0xff111111);
		// 0 is FONT_MONO_SPACE, so every new view starts monospaced.
		setTextType(0);
		setBackgroundColor(0x00000000);

		/* Khỏi tạo các đôi tượng , Mảng và các biến */
		NoiDungMoi = new StringBuilder();
		NoiDungMoi.append("");
		arrObjectStoreOfEditTexts = new ArrayList<EditTextForEditor.objectStoreOfEditText>();

		/* Đăng ký sự kiện OnFocus */
		setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (listener != null) {
						listener.onFoucusView(nIndex);
					}
				}
			}
		});

		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On key down, Delete returns false, so the normal deletion still happens; key up
				// notifies the listener and is consumed.
				if (keyCode == KeyEvent.KEYCODE_DEL) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (listener != null) {
							listener.onImeDel(nIndex);
						}
						return true;
					}
				} else {
					// Enter returns true on both down and up, so no newline is ever inserted; the
					// listener is notified only on key up.
					if (keyCode == KeyEvent.KEYCODE_ENTER) {
						if (event.getAction() == KeyEvent.ACTION_UP) {
							if (listener != null) {
								listener.onImeEnter(nIndex);
							}
						}
						return true;
					}
				}
				return false;
			}
		});

		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Needs a non-empty selection, otherwise a toast is shown. An unknown code is still stored in
	 * nTypeOfSize but leaves fCoChu unchanged; for example, "h4" sets fCoChu to 24.
	 */
	public void setTextSize(String Type) {
		if (!KiemTraDanhDauVanBan()) {
			Toast.makeText(getContext(), getContext().getString(R.string.chua_danh_dau_van_ban), Toast.LENGTH_SHORT).show();
		} else {
			nTypeOfSize = Type;
			if (Type.equals(FONT_EX_SMALL)) {
				fCoChu = font_extra_small;
			} else if (Type.equals(FONT_SMALL)) {
				fCoChu = font_small;
			} else if (Type.equals(FONT_MEDIUM)) {
				fCoChu = font_medium;
			} else if (Type.equals(FONT_LARGE)) {
				fCoChu = font_large;
			} else if (Type.equals(FONT_HUGE)) {
				fCoChu = font_huge; 
			}
			bStatusTagBold = false;
			bStatusTagItalic = false;
			bStatusTagUnderLine = false;
			bStatusTagFontSize = true;
			displayTextWithStyle();
		}
	}

	/**
	 * An unknown value leaves both the typeface and nType unchanged.
	 */
	public void setTextType(int Type) {
		if (Type == FONT_MONO_SPACE) {
			nType = FONT_MONO_SPACE;
			this.setTypeface(Typeface.MONOSPACE);

		} else if (Type == FONT_SERIF) {
			nType = FONT_SERIF;
			this.setTypeface(Typeface.SERIF);
		} else if (Type == FONT_SANS_SERIF) {
			nType = FONT_SANS_SERIF;
			this.setTypeface(Typeface.SANS_SERIF);
		}
		this.refreshDrawableState();
	}

	public void setIndex(int x) {
		nIndex = x;
	}

	public void deleteKiTu() {
	}

	public void addKiTu() {

	}

	public void setEditTextForEditorListener(EditTextForEditorListener listener) {
		this.listener = listener;
	}

	/**
	 * Each alignment call toggles: calling it twice returns to left-aligned, vertically centered
	 * gravity.
	 */
	public void setCenterChoToanBoDuLieu() {

		bStatusTagFill = false;
		bStatusTagLeft = false;
		bStatusTagRight = false;
		
		if (bStatusTagCenter) {
			bStatusTagCenter = false;
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		} else {
			bStatusTagCenter = true;
			setGravity(Gravity.CENTER_HORIZONTAL);
		}
	}

	public void setRightChoToanBoDuLieu() {
		bStatusTagFill = false;
		bStatusTagLeft = false;
		bStatusTagCenter = false;
		if (bStatusTagRight) {
			bStatusTagRight = false;
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		} else {
			bStatusTagRight = true;
			setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}
	}

	public void setLeftChoToanBoDuLieu() {
		bStatusTagFill = false;
		bStatusTagCenter = false;
		bStatusTagRight = false;
		// Both branches set the same gravity; only the flag saved by getContentWithHtml differs.
		if (bStatusTagLeft) {
			bStatusTagLeft = false;
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		} else {
			bStatusTagLeft = true;
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}
	}

	public void setFillChoToanBoDuLieu() {
		bStatusTagCenter = false;
		bStatusTagLeft = false;
		bStatusTagRight = false;
		if (bStatusTagFill) {
			bStatusTagFill = false;
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		} else {
			bStatusTagFill = true;
			setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
		}
	}

	/**
	 * Bold is a toggle decided by the first selected character: if that character is already bold,
	 * the whole range loses bold.
	 */
	public void setBoldChoToanBoDuLieu() {
		if (!KiemTraDanhDauVanBan()) {

			Toast.makeText(getContext(), getContext().getString(R.string.chua_danh_dau_van_ban), Toast.LENGTH_SHORT).show();

		} else {

			bStatusTagBold = true;
			bStatusTagItalic = false;
			bStatusTagUnderLine = false;
			bStatusTagFontSize = false;

			displayTextWithStyle();
		}
	}

	public void setItalicChoToanBoDuLieu() {
		if (!KiemTraDanhDauVanBan()) {

			Toast.makeText(getContext(), getContext().getString(R.string.chua_danh_dau_van_ban), Toast.LENGTH_SHORT).show();

		} else {

			bStatusTagBold = false;
			bStatusTagItalic = true;
			bStatusTagUnderLine = false;
			bStatusTagFontSize = false;
			displayTextWithStyle();
		}
	}

	public void setUnderLineChoToanBoDuLieu() {
		if (!KiemTraDanhDauVanBan()) {

			Toast.makeText(getContext(), getContext().getString(R.string.chua_danh_dau_van_ban), Toast.LENGTH_SHORT).show();

		} else {

			bStatusTagBold = false;
			bStatusTagItalic = false;
			bStatusTagUnderLine = true;
			bStatusTagFontSize = false;
			displayTextWithStyle();
		}
	}

	/**
	 * The order matters: parserXML rebuilds the records that setGiaTriMoi changes, and
	 * capNhatGiaTriMoi must then turn the changed records into HTML before setText.
	 */
	private void displayTextWithStyle() {

		parserXML();
		setGiaTriMoi();
		capNhatGiaTriMoi();
		setText(Html.fromHtml(NoiDungMoi.toString()));
		Html.toHtml(getText());
		this.refreshDrawableState();
	}

	/**
	 * Every character is wrapped separately, so bold "ab" becomes "<b>a</b><b>b</b>" rather than
	 * one shared tag.
	 */
	private void capNhatGiaTriMoi() {
		NoiDungMoi = new StringBuilder();
		NoiDungMoi.append("");
		for (int i = 0; i < arrObjectStoreOfEditTexts.size(); i++) {
			NoiDungMoi.append(arrObjectStoreOfEditTexts.get(i).createHtmlContent());
		}
	}

	private void setGiaTriMoi() {

		// The size check keeps the loop inside the list; the toggle target is the inverse of the
		// style at start. For example, with selection 2..5 and character 2 italic, characters 2, 3
		// and 4 all become non-italic.
		if (arrObjectStoreOfEditTexts.size() >= end) {
			boolean bStatusBoldOfStart = arrObjectStoreOfEditTexts.get(start).bTagBold;
			boolean bStatusItalicOfStart = arrObjectStoreOfEditTexts.get(start).bTagItalic;
			boolean bStatusUnderLineOfStart = arrObjectStoreOfEditTexts.get(start).bTagUnderLine;

			for (int i = start; i < end; i++) {
				if (arrObjectStoreOfEditTexts.get(i) != null) {
					if (bStatusTagBold) {
						arrObjectStoreOfEditTexts.get(i).bTagBold = !bStatusBoldOfStart;
					} else if (bStatusTagItalic) {
						arrObjectStoreOfEditTexts.get(i).bTagItalic = !bStatusItalicOfStart;
					} else if (bStatusTagUnderLine) {
						arrObjectStoreOfEditTexts.get(i).bTagUnderLine = !bStatusUnderLineOfStart;
					} else if (bStatusTagFontSize) {
						arrObjectStoreOfEditTexts.get(i).nCoChu = nTypeOfSize;
					}

				}
			}
		}
	}

	/**
	 * @return trả về true nếu có các kí tu đã đánh dấu và ngược lại.
	 */
	private boolean KiemTraDanhDauVanBan() {
		// Reset first so a failed check never leaves bounds from an earlier selection.
		start = -1;
		end = -1;

		// A selection made backwards has its start after its end
		int selectionStart = getSelectionStart();
		int selectionEnd = getSelectionEnd();
		start = Math.min(selectionStart, selectionEnd);
		end = Math.max(selectionStart, selectionEnd);
		// A negative end means there is no cursor at all, and equal bounds mean a bare cursor;
		// both count as nothing selected.
		if (end < 0) {
			return false;
		} else {
			if (end - start != 0) {
				return true;
			} else {
				return false;
			}
		}
	}

	private void parserXML() {
		try {

			arrObjectStoreOfEditTexts = new ArrayList<EditTextForEditor.objectStoreOfEditText>();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			String sHtml = NoiDungMoi.toString();
			// The widget's own text is read when NoiDungMoi is empty or no longer matches it;
			// otherwise the pass parses the HTML built by the previous pass.
			if (sHtml == null || sHtml.length() == 0 || !Html.fromHtml(sHtml).toString().equals(getText().toString())) {
				sHtml = Html.toHtml(getText());
			}
			// Removes the 11-character "<p dir=ltr>" opening and the last five characters, then
			// wraps everything in one p element so the pull parser sees a single root.
			if (sHtml.indexOf("<p dir=ltr>") != -1 && sHtml.indexOf("</p>") != -1) {
				sHtml = sHtml.substring(11, sHtml.length() - 5);
				sHtml = "<p>" + sHtml + "</p>";
			} else {
				sHtml = "<p>" + sHtml + "</p>";
			}

			// Depths are reset for each parse; the b, i and u flags are not reset here and rely on
			// balanced tags from the previous parse.
			sNumberTagFontSizeSmall = 0;
			sNumberTagFontSizeBig = 0;

			xpp.setInput(new StringReader(sHtml));
			// XML does not predefine nbsp, so without this the parser would fail on the &nbsp;
			// entities that HTML output can contain.
			xpp.defineEntityReplacementText("nbsp", "\u00a0");
			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
 
				} else if (eventType == XmlPullParser.START_TAG) {
					checkMoTag(xpp.getName());
				} else if (eventType == XmlPullParser.END_TAG) {
					checkDongTag(xpp.getName());
				} else if (eventType == XmlPullParser.TEXT) {
					
					// Each character of a text node becomes its own record with the current b, i
					// and u flags. Small tags take priority over big ones when both are open.
					String text = xpp.getText();
					if (text != null) {
						for (int i = 0; i < text.length(); i++) {
							if (sNumberTagFontSizeSmall > 0){
								if(sNumberTagFontSizeSmall == 1){
									arrObjectStoreOfEditTexts.add(new objectStoreOfEditText(text.charAt(i) + "", statusTagBold, statusTagItalic, statusTagUnderLine, FONT_SMALL));
								}else{ 
									arrObjectStoreOfEditTexts.add(new objectStoreOfEditText(text.charAt(i) + "", statusTagBold, statusTagItalic, statusTagUnderLine, FONT_EX_SMALL));
								}
							}else if(sNumberTagFontSizeBig > 0){
								if(sNumberTagFontSizeBig == 1){
									arrObjectStoreOfEditTexts.add(new objectStoreOfEditText(text.charAt(i) + "", statusTagBold, statusTagItalic, statusTagUnderLine, FONT_LARGE));
								}else{ 
									arrObjectStoreOfEditTexts.add(new objectStoreOfEditText(text.charAt(i) + "", statusTagBold, statusTagItalic, statusTagUnderLine, FONT_HUGE));
								}
							}else{ 
								arrObjectStoreOfEditTexts.add(new objectStoreOfEditText(text.charAt(i) + "", statusTagBold, statusTagItalic, statusTagUnderLine, FONT_MEDIUM));
							}
						}
					}
				}
				eventType = xpp.next();
			}
			CheckGiaTri();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void checkMoTag(String x) {
		if (x.equals(objectStoreOfEditText.TAG_B)) {
			statusTagBold = true;
		} else if (x.equals(objectStoreOfEditText.TAG_I)) {
			statusTagItalic = true;
		} else if (x.equals(objectStoreOfEditText.TAG_U)) {
			statusTagUnderLine = true;
		} else if (x.equals(objectStoreOfEditText.TAG_SMALL)) {
			sNumberTagFontSizeSmall ++;
		} else if (x.equals(objectStoreOfEditText.TAG_BIG)) {
			sNumberTagFontSizeBig ++;
		} 
	    
	}

	private void checkDongTag(String x) { 
		if (x.equals(objectStoreOfEditText.TAG_B)) {
			statusTagBold = false;
		} else if (x.equals(objectStoreOfEditText.TAG_I)) {
			statusTagItalic = false;
		} else if (x.equals(objectStoreOfEditText.TAG_U)) {
			statusTagUnderLine = false;
		} else if (x.equals(objectStoreOfEditText.TAG_SMALL)) {
			sNumberTagFontSizeSmall --;
		} else if (x.equals(objectStoreOfEditText.TAG_BIG)) {
			sNumberTagFontSizeBig --;
		}   
	}

	private void CheckGiaTri() {
		for (int i = 0; i < arrObjectStoreOfEditTexts.size(); i++) {
			objectStoreOfEditText item = arrObjectStoreOfEditTexts.get(i);
			item.createHtmlContent();
		}
	}

	public String getContentWithHtm(){
		return nIndex + "..." + nType + "..." + fCoChu + "..." + Html.toHtml(getText());
	}
	
	/**
	 * Same source choice as parserXML. Both the quoted (13-character) and the unquoted
	 * (11-character) dir paragraph openings are stripped along with the last five characters, so
	 * only the inner HTML is stored.
	 */
	public ObjectSaveContentTextEditor getContentWithHtml(){
		ObjectSaveContentTextEditor content = new ObjectSaveContentTextEditor();
		content.nViTriDong = nIndex;
		content.nFontSize = nTypeOfSize;
		content.nFontType = nType;
		content.sNoiDungHtml = NoiDungMoi.toString();
		if (content.sNoiDungHtml.length() == 0 || !Html.fromHtml(content.sNoiDungHtml).toString().equals(getText().toString())) {
			content.sNoiDungHtml = Html.toHtml(getText());
		}
		if ((content.sNoiDungHtml.indexOf("<p dir=\"ltr\">") != -1) && (content.sNoiDungHtml.indexOf("</p>") != -1)) {
			content.sNoiDungHtml = content.sNoiDungHtml.substring(13, -5 + content.sNoiDungHtml.length());
		}
		if ((content.sNoiDungHtml.indexOf("<p dir=ltr>") != -1) && (content.sNoiDungHtml.indexOf("</p>") != -1)) {
			content.sNoiDungHtml = content.sNoiDungHtml.substring(11, -5 + content.sNoiDungHtml.length());
		}
		
		content.bStatusCenter = bStatusTagCenter;
		content.bStatusFill = bStatusTagFill;
		content.bStatusLeft = bStatusTagLeft;
		content.bStatusRight = bStatusTagRight;
		
		return content;
	}

	/**
	 * Shows saved content read-only: the listener is dropped, the view is disabled and unfocused,
	 * and the keyboard is hidden. Gravity follows the first true flag in the order center, fill,
	 * left, right, and no true flag leaves gravity as it was. The saved nFontSize is not applied
	 * here.
	 */
	public void caiDatHienThi(ObjectSaveContentTextEditor item) {
		listener = null;
		setEnabled(false);
		clearFocus();
		setText(Html.fromHtml(item.sNoiDungHtml));
		
		if(item.bStatusCenter){
			setGravity(Gravity.CENTER_HORIZONTAL);
		}else if (item.bStatusFill){
			setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL);
		}else if(item.bStatusLeft){
			setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		}else if (item.bStatusRight){
			setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		}
		setTextType(item.nFontType);
		listener = null;
		setEnabled(false);
		clearFocus();
		hideKeyBoard();
	}

	/**
	 * Any failure while looking up the input service or hiding the keyboard is ignored.
	 */
	private void hideKeyBoard(){
		try {
			InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindowToken(), 0);
		} catch (Exception exception) {
		}
	}
	
	/**
	 * Style record for one character: its b, i and u flags and its size code, turned back into
	 * HTML by createHtmlContent.
	 */
	public class objectStoreOfEditText { 
		public static final String TAG_B 	= "b";
		public static final String TAG_I 	= "i";
		public static final String TAG_U 	= "u";
		public static final String TAG_SMALL 	= "small";
		public static final String TAG_BIG 	= "big";
		
		public String sKiTu = "";
		private boolean bTagBold = false;
		private boolean bTagItalic = false;
		private boolean bTagUnderLine = false;
		public String nCoChu = FONT_MEDIUM;

		public objectStoreOfEditText() {

		}

		public objectStoreOfEditText(String kiTu, boolean b, boolean i, boolean u, String nCoChu) {
			sKiTu = kiTu;
			bTagBold = b;
			bTagItalic = i;
			bTagUnderLine = u;
			this.nCoChu = nCoChu; 
		}

		public void CheckGiaTri() {
		}

		String startTagSmall 	= "<small>";
		String endTagSmall 		= "</small>";
		String startTagBig 		= "<big>";
		String endTagBig 		= "</big>"; 
		

		/**
		 * The text is HTML-escaped first, so "<" becomes "&lt;". Tags are then nested with b
		 * innermost, then i, then u, and the size tags outermost; for example, bold italic "a" at
		 * h2 gives "<small><i><b>a</b></i></small>".
		 */
		public String createHtmlContent() {
			String selectedText = "";
			selectedText += TextUtils.htmlEncode(sKiTu);
			if (bTagBold)
				selectedText = "<" + TAG_B + ">" + selectedText + "</" + TAG_B + ">";
			if (bTagItalic)
				selectedText = "<" + TAG_I + ">" + selectedText + "</" + TAG_I + ">";
			if (bTagUnderLine)
				selectedText = "<" + TAG_U + ">" + selectedText + "</" + TAG_U + ">";
			 
			if (nCoChu.equals(FONT_SMALL)) {
				selectedText = startTagSmall + selectedText + endTagSmall;
			}else if (nCoChu.equals(FONT_EX_SMALL)) {
				selectedText = startTagSmall + startTagSmall + selectedText + endTagSmall + endTagSmall; 
			}

			 
			if (nCoChu.equals(FONT_LARGE)) {
				selectedText = startTagBig + selectedText + endTagBig;
			} else if (nCoChu.equals(FONT_HUGE)) {
				selectedText = startTagBig + startTagBig + selectedText + endTagBig + endTagBig; 
			}
			return selectedText;
		} 
	}

	/**
	 * Callbacks from the focus and key listeners, each given the line index set through setIndex.
	 */
	public interface EditTextForEditorListener {
		public void onFoucusView(int index);

		public void onImeDel(int index);

		public void onImeEnter(int index);

		public void onImeBack();

		public void onImeAddKitu(String charCode);
	}
}
