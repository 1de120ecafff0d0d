/*
 * A compound view that inflates an edit field with seven format buttons and applies bold, italic,
 * underline or alignment markup to the current selection by round-tripping the text through HTML.
 * Both constructors call initView, which looks up the field and buttons and routes every button
 * click to formatHtml with that button's id. formatHtml converts the whole text to HTML, splices
 * the tag-wrapped selection in, and parses the result back into the field, keeping the last HTML
 * in data. The remaining methods read the field: selected text, full HTML, one line by index, and
 * the display line under each selection end.
 */
package galtetec.controltexteditor.view;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import galtetec.controltexteditor.R;

public class ControlTextEditor extends LinearLayout {

	private Context context;
	public EditText editTextValue;
	private View layoutView;
	ImageButton bold;
	ImageButton italic;
	ImageButton underline;
	ImageButton left;
	ImageButton right;
	ImageButton center;
	ImageButton fill;
	private String TAG =  "ControlTextEditor";
	/**
	 * Set on each formatHtml call: the field's HTML before formatting, or the spliced HTML after
	 * formatting when text was selected.
	 */
	public String data;

	public ControlTextEditor(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private boolean keyDel = false;
    private boolean keyEnter = false;

	public ControlTextEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		// Passing this as root attaches the inflated views as children of this LinearLayout, so
		// findViewById on this or on layoutView finds the same views.
		layoutView = layoutInflater.inflate(R.layout.control_text_editor, this);
		editTextValue = (EditText) findViewById(R.id.control_text_editot_editText);
		editTextValue.setVisibility(View.VISIBLE);
		bold = (ImageButton) layoutView.findViewById(R.id.control_text_editot_iv_bold);
		italic = (ImageButton) layoutView.findViewById(R.id.control_text_editot_iv_italic);
		underline = (ImageButton) layoutView.findViewById(R.id.control_text_editot_iv_under_line);
		left = (ImageButton) layoutView.findViewById(R.id.control_text_editot_iv_left);
		right = (ImageButton) layoutView.findViewById(R.id.control_text_editot_iv_right);
		center = (ImageButton) layoutView.findViewById(R.id.control_text_editot_iv_center);
		fill = (ImageButton) layoutView.findViewById(R.id.control_text_editot_iv_fill);
		
		editTextValue.addTextChangedListener(new TextWatcher() {
			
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
		
		editTextValue.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				keyEnter = false;
				keyDel = false;
				if(keyCode == KeyEvent.KEYCODE_DEL){
					keyDel = true;
				}else{
					keyDel = false;
					if(keyCode == KeyEvent.KEYCODE_ENTER){
						keyEnter = true;
					}
				}
				// Returning false leaves the key to the field's default handling, so deletes and
				// new lines still reach the text.
				return false;
			}
		});
		
		bold.setOnClickListener(onClicked);
		italic.setOnClickListener(onClicked);
		underline.setOnClickListener(onClicked);
		left.setOnClickListener(onClicked);
		right.setOnClickListener(onClicked);
		center.setOnClickListener(onClicked);
		fill.setOnClickListener(onClicked);
	}

	OnClickListener onClicked = new OnClickListener() {
		@Override
		public void onClick(View v) {

			editTextValue.getText().toString().length();

			formatHtml(v.getId());


		}
	};


	/**
	 * id1 is a button id; any other id leaves newselectedText as the bare selection, so the splice
	 * below re-inserts it unformatted.
	 */
	public void formatHtml(int id1){
		String selectedText =  getStringSelected();
		data = Html.toHtml(editTextValue.getText());

		// With only a caret, start equals end and the selection is empty, so nothing is
		// reformatted while data still holds the current HTML.
		if(selectedText == null || selectedText.length() == 0){
			return;
		}

		String newselectedText = selectedText;

		if (id1 == R.id.control_text_editot_iv_bold) {
			newselectedText = "<b>" + selectedText + "</b>";  
			
		} else if (id1 == R.id.control_text_editot_iv_italic) {
			newselectedText = "<i>" + selectedText + "</i>";
			
		} else if (id1 == R.id.control_text_editot_iv_under_line) {
			newselectedText = "<u>" + selectedText + "</u>";
			
		} else if (id1 == R.id.control_text_editot_iv_left) {
			newselectedText = "<div align=\"left\">" + selectedText + "</div>";
			editTextValue.setGravity(Gravity.LEFT);
			
		} else if (id1 == R.id.control_text_editot_iv_center) {
			newselectedText = "<div align=\"center\">" + selectedText + "</div>";
			editTextValue.setGravity(Gravity.CENTER_HORIZONTAL);
			
		}else if (id1 == R.id.control_text_editot_iv_right) {
			newselectedText = "<div align=\"right\">" + selectedText + "</div>";
			editTextValue.setGravity(Gravity.RIGHT);
			
		} else if (id1 == R.id.control_text_editot_iv_fill) {
			newselectedText = "<div align=\"justify\">" + selectedText + "</div>";
			editTextValue.setGravity(Gravity.LEFT);		
		}
		
		editTextValue.setGravity(Gravity.LEFT);

		// Only the selected range takes the tag, not every copy of its text: the range is marked with
		// U+FFFC, which typed text does not hold and toHtml writes as "&#65532;".
		data = Html.toHtml(new SpannableStringBuilder(editTextValue.getText())
				.replace(editTextValue.getSelectionStart(), editTextValue.getSelectionEnd(), "\uFFFC"));
		data = data.replace("&#65532;", newselectedText);
		// Example: selecting "cd" in "abcdef" and pressing bold gives HTML containing
		// "ab&#65532;ef", which becomes "ab<b>cd</b>ef" and parses back as a bold span; earlier
		// styling survives because the rest of the text went through toHtml.
		editTextValue.setText(Html.fromHtml(data));

	    editTextValue.refreshDrawableState();
	}
	
	/**
	 * Reads offsets from the field, so a caret with no selection yields an empty string.
	 */
	public String getStringSelected(){ 
		int startSelection=editTextValue.getSelectionStart();
		int endSelection=editTextValue.getSelectionEnd();
		String selectedText = editTextValue.getText().toString().substring(startSelection, endSelection);
		return selectedText;
		 
	}
	
	public String getStringWithHtmlTag(){		 
		return Html.toHtml(editTextValue.getText());
	}
	
	/**
	 * Splits plain text on newlines; String.split drops trailing empty strings, so for "a\nb\n"
	 * index 1 gives "b" and index 2 gives "", as does any index past the end.
	 */
	public String getLineOfEdittext(int pos){
		String multiLines =  editTextValue.getText().toString();
		String delimiter = "\n";
		String[] lines = multiLines.split(delimiter);
		return lines.length > pos ? lines[pos] : "";
	}
	
	/**
	 * Splits the toHtml output, so a piece can still carry paragraph tags or other markup, and
	 * pieces follow HTML line breaks rather than plain-text lines.
	 */
	public String getLineOfEdittextWithTag(int pos){
		String multiLines =  getStringWithHtmlTag();
		String delimiter = "<br>";
		String[] lines = multiLines.split(delimiter);
		return lines.length > pos ? lines[pos] : "";
	}
	
	/**
	 * tra ve dong bat dau cua con tro
	 */
	public   int getCurrentStartCursorLine(EditText editText) {
	    int selectionStart = Selection.getSelectionStart(editText.getText());
	    Layout layout = editText.getLayout();
	    if(!(selectionStart == -1)) {
	        // getLineForOffset counts display lines, so a wrapped paragraph spans several numbers;
	        // getLayout is set only once the field has been laid out.
	        return layout.getLineForOffset(selectionStart);
	    } else {
	        return -1;
	    }
	}
	
	/**
	 * tra ve dong ket thuc cua con tro
	 */
	public   int getCurrentEndCursorLine(EditText editText) {
	    int selectionEnd = Selection.getSelectionEnd(editText.getText());
	    Layout layout = editText.getLayout();
	    if(!(selectionEnd == -1)) {
	        // Gives the display line of the selection end, equal to the start's line when there is
	        // only a caret.
	        return layout.getLineForOffset(selectionEnd);
	    } else {
	        return -1;
	    }
	}

}
