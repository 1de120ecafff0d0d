/*
 * Extends an auto-complete text field with bit-flag validation, live input formatting and optional
 * auto-shrinking text. Layout attributes read in init choose the flags, the message ids and the
 * date settings. Some flags also attach a money watcher, a date watcher or a length filter.
 * validate() clears any error and runs one check for each set flag, and each check may call
 * setError. When any check fails, a shake animation plays. For money input, the watcher reformats
 * the digits and writes their spelled-out form into a separate TextView, which it finds by ID in
 * the hosting Activity.
 */
package widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.lorritec.R;

import common.AccentRemover;
import common.Common;
import common.Currency;
import common.VVCommon;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextEx extends AutoCompleteTextView {

	/**
	 * Used by getDate to parse the text. Together with date_separator, it is handed to the date
	 * watcher when DATE is set in init.
	 */
	public String date_pattern = "dd/MM/yyyy";
	public String date_separator = "/";
	/**
	 * Matches an optional sign, then digits, then an optional fraction: "-12.50" and ".5" match,
	 * "12." does not, and the empty string also matches.
	 */
	public String is_number = "[+-]?\\d*(\\.\\d+)?";
	/**
	 * validateDate accepts a date before now when date_in_past is set, otherwise one after now
	 * when date_in_future is set; with both false, no date passes.
	 */
	public boolean date_in_future = false;
	public boolean date_in_past = true;

	/**
	 * Each type is a distinct bit, so several can be OR-ed into mValidateType, and validate runs
	 * one check per set bit.
	 */
	public static final long ValidateType_TOKEN = 0x0001;
	public static final long ValidateType_NUMBER = 0x0002;
	public static final long ValidateType_EMAIL = 0x0004;
	public static final long ValidateType_NAME = 0x0008;
	public static final long ValidateType_TEXT = 0x0010;
	public static final long ValidateType_PHONE = 0x0020;
	public static final long ValidateType_ID = 0x0040;
	public static final long ValidateType_VIVIETPWD = 0x0080;
	public static final long ValidateType_BANK_ACCOUNT_NO = 0x0100;
	public static final long ValidateType_VI_Character = 0x0200;
	public static final long ValidateType_TOKEN_SERIAL = 0x0800;
	public static final long ValidateType_DATE = 0x0400;
	public static final long ValidateType_MONEY = 0x01000;
	public static final long ValidateType_WALLET_PHONE = 0x2000;
	public static final long ValidateType_WALLET_ID = 0x4000;
	public static final long ValidateType_URL = 0x8000;
	
	

	/**
	 * Set from the validateType attribute in init; validate() with no argument checks against it.
	 */
	public long mValidateType = 0;
	/**
	 * When false, several validators let empty text pass instead of reporting the empty message.
	 */
	public boolean isRequire = false;
	/**
	 * Set by the mere presence of the isfit attribute, whatever its value; it turns on refitText
	 * from onTextChanged and onSizeChanged.
	 */
	public boolean isFit = false;
	/**
	 * Resource ids of the two messages. They stay 0 when the attribute is absent, and then
	 * getMessage returns the empty string.
	 */
	public int msg_id_invalid;
	public int msg_id_empty;

	/**
	 * Under matches(), each alternative must cover the whole text, so exactly 10 or exactly 11
	 * digits are accepted.
	 */
	static Pattern isPhonePattern_VI = Pattern
			.compile("^\\d{10}|\\d{11}$");

	static Pattern isBankAccountNoPattern = Pattern.compile("^[0-9a-zA-Z]+$");

	/**
	 * Accepts 9 to 35 digits, although for ID input the length filter in init caps typing at 14
	 * characters.
	 */
	static Pattern isIDPattern = Pattern.compile("^\\d{9,35}$");
	
	
	/**
	 * Cached by getInwordsView after the first lookup of mInwordsViewID.
	 */
	TextView mInwordsView;
	int mInwordsViewID;

	public EditTextEx(Context context) {
		super(context);
		init(null);
	}

	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * Any failed lookup, such as an id of 0, is logged and yields the empty string, never null.
	 */
	public String getMessage(int id) {
		String msg = "";
		try {
			msg = this.getResources().getString(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	public String getInvalidMessage() {
		return getMessage(msg_id_invalid);
	}

	public String getEmptyMessage() {
		return getMessage(msg_id_empty);
	}

	/**
	 * Looks the view up in the hosting Activity only while an ID is set and nothing is cached. If
	 * the context is not an Activity or the lookup fails, it logs and returns whatever is cached,
	 * possibly null.
	 */
	TextView getInwordsView(){
		try{
		
		if (mInwordsViewID != 0 && mInwordsView ==null )
		{
			mInwordsView = (TextView) ((Activity) getContext()).findViewById(mInwordsViewID);
			
		}
		}catch(Exception ex)
		{
			Log.e("VV", "cannot get inwords view");
		}
		
		return mInwordsView;
	}
	
	/**
	 * Upper bound for refitText, taken from the text size at construction time by initialise.
	 */
	private float maxTextSizePx;
	private float currentSize;
	private void initialise() {
		maxTextSizePx = getTextSize();
	}

	// shrinks the text size until the text fits in the given width
	private void refitText(String text, int viewWidth) {
		
		// A zero width means the view is not laid out yet, so nothing is measured.
		if (viewWidth > 0) {
			// Measuring is done on a copy so the view's own paint is not changed during the
			// search.
			TextPaint textPaintClone = new TextPaint();
			textPaintClone.set(this.getPaint());
			int availableWidth = viewWidth - this.getPaddingLeft()
					- this.getPaddingRight();
			// Starts from the maximum each time and steps down 1px until the text fits. For
			// example, with 200px available and text measuring 230px at 40px, the size drops one
			// pixel per pass until it measures at most 200px.
			currentSize = maxTextSizePx;
			textPaintClone.setTextSize(currentSize);
			while (textPaintClone.measureText(text) > availableWidth) {
				currentSize = currentSize - 1;
				textPaintClone.setTextSize(currentSize);
			}
			// Applied in pixels, matching the units getTextSize returns.
			this.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
		}
	}

	
	
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (isFit)
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (isFit)
		if (w != oldw) {
			refitText(getText().toString(), w);
		}
	}
	
		

	
	void init(AttributeSet attrs) {
		
		// Must run first, so maxTextSizePx holds the starting size before any refit can happen.
		initialise();
		
		
		
		TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.EditTextEx);
		
		

		int n = mTypedArray.getIndexCount();
		
		for (int i = 0; i < n; i++) {

			int attr = mTypedArray.getIndex(i);
			if (attr == R.styleable.EditTextEx_validateType) {
				int type = mTypedArray.getInt(attr, -1);
				mValidateType = type;
				
				// Money input gets the live formatting watcher.
				if ((mValidateType & ValidateType_MONEY) > 0) {

					this.addTextChangedListener(mNumberFormatWatcher);

				}
				// ID and PHONE each replace the whole filter array, so with both set only PHONE's
				// 11-character limit remains.
				if ((mValidateType & ValidateType_ID) > 0) {
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(14);
					setFilters(FilterArray);
				}
				if ((mValidateType & ValidateType_PHONE) > 0) {
					InputFilter[] FilterArray = new InputFilter[1];
					FilterArray[0] = new InputFilter.LengthFilter(11);
					setFilters(FilterArray);
				}
				
				if ((mValidateType & ValidateType_DATE) > 0) {

					// The watcher captures date_pattern and date_separator as they are when this
					// attribute is reached; date attributes handled later in this loop do not
					// reach it.
					this.addTextChangedListener(new FormatDateWatcher(
							date_pattern, date_separator));

				}

			} 			
			else if (attr == R.styleable.EditTextEx_emptyMessage) {
				msg_id_empty = mTypedArray.getResourceId(attr, 0);
			} else if (attr == R.styleable.EditTextEx_invalidMessage) {
				msg_id_invalid = mTypedArray.getResourceId(attr, 0);
			} else if (attr == R.styleable.EditTextEx_inwords) {
				mInwordsViewID = mTypedArray.getResourceId(attr, 0);
			} else if (attr == R.styleable.EditTextEx_require) {
				isRequire = mTypedArray.getBoolean(attr, false);

			} else if (attr == R.styleable.EditTextEx_date_pattern) {
				date_pattern = mTypedArray.getString(attr);

			} else if (attr == R.styleable.EditTextEx_date_separator) {
				date_separator = mTypedArray.getString(attr);
			} else if (attr == R.styleable.EditTextEx_date_in_future) {
				date_in_future = mTypedArray.getBoolean(attr, false);
			} else if (attr == R.styleable.EditTextEx_date_in_past) {
				date_in_past = mTypedArray.getBoolean(attr, true);
			}
			else if (attr == R.styleable.EditTextEx_isfit) {
				isFit = true;
			}
			
		}

		// Returns the styled attribute array to the framework; it must not be used after this.
		mTypedArray.recycle();
	}

	/**
	 * Keeps only the digits, shows their spelled-out form in the in-words view and replaces the
	 * text with the amount formatted for the current locale. For example, "1,2345" is reduced to
	 * "12345" and then reformatted.
	 */
	TextWatcher mNumberFormatWatcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Detached while it calls setText so its own edit does not re-enter it; it is
			// re-attached at the end.
			removeTextChangedListener(this);
			String value = s.toString().replaceAll("\\D", "");
			//parse log money to text
			
			if (value != null) {
				if (value.length() != 0) {
					
					Currency c = new Currency(getContext(), value);
					String inwords = c.toString();
					if (inwords!=null&&getInwordsView() != null) {
						mInwordsView.setText(inwords);
					}
					
					// value holds only digits here, so separators cannot break the parse.
					double amount = Double.parseDouble(value);

					String moneyString = VVCommon.formatMoney(amount,
							getResources().getConfiguration().locale);

					setText(moneyString);
					// Formatting changes the length, so the cursor is moved to the end.
					setSelection(getText().length());

				} else {
					setText("");
					if (getInwordsView() != null) {
						mInwordsView.setText("");
					}
				}
			}

			addTextChangedListener(this);
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void afterTextChanged(Editable s) {

		}
	};

	void startErrorEffect() {
		// Set the animation on the custom view
		Animation shake = AnimationUtils.loadAnimation(getContext(),
				R.anim.shake);
		this.startAnimation(shake);
	}

	public boolean validate() {

		return validate(mValidateType);

	}

	/**
	 * Reverses the money formatting for the current locale, giving the plain amount string behind
	 * the shown text.
	 */
	public String getNumber() {
		String value = this.getText().toString();
		value = VVCommon.moneyFromLocaledString(value, this.getResources()
				.getConfiguration().locale);
		return value;
	}

	/**
	 * Parses with date_pattern; validateDate treats a null result as invalid.
	 */
	public Date getDate() {
		Date returnVal = null;

		String value = this.getText().toString();

		returnVal = Common.parseDate(value, date_pattern);

		return returnVal;
	}

	
	boolean isPhone(String phone) {
		boolean returnValue = false;
		if (phone != null && phone.length() != 0) {
			
			//client side validation using regx
			
			
			Matcher matcher_vi = isPhonePattern_VI.matcher(phone);
			 returnValue = matcher_vi.matches();
			

		}
		return returnValue;

	}
	/**
	 * Uses the same 10-or-11-digit rule as isPhone, but with wallet-specific error text.
	 */
	public boolean validateWalletPhone()
	{
		boolean returnVal = false;
		String value = getText().toString();

		if (value.length() == 0) {

			setError(getEmptyMessage());

		} else {
			if (!isPhone(value)) {
				setError(this.getResources()
						.getString(R.string.transfer_money_err_wallet_phone));
			} else {
				returnVal = true;
			}
		}

		return returnVal;
	}
	/**
	 * Accepts 9 to 35 digits via isID, with wallet-specific error text.
	 */
	public boolean validateWalletId() {
		boolean returnVal = false;
		String value = getText().toString();
		if (value.length() == 0) {
			

			setError(getEmptyMessage());

		} else {
			if (!isID(value)) {
				setError(this.getResources()
						.getString(R.string.transfer_money_err_wallet_id));
			} else {
				returnVal = true;
			}
		}

		return returnVal;
	}
	/**
	 * Unlike validateWalletId, this uses the fixed ID_empty and ID_invalid strings instead of the
	 * attribute messages.
	 */
	public boolean validateID() {
		boolean returnVal = false;
		String value = getText().toString();

		if (value.length() == 0) {

			setError(this.getResources().getString(R.string.ID_empty));

		} else {
			if (!isID(value)) {
				setError(this.getResources().getString(R.string.ID_invalid));
			} else {
				returnVal = true;
			}
		}

		return returnVal;
	}
	/**
	 * Uses the fixed phone_empty and phone_invalid strings instead of the attribute messages.
	 */
	public boolean validatePhone() {
		boolean returnVal = false;
		String value = getText().toString();

		if (value.length() == 0) {

			setError(this.getResources().getString(R.string.phone_empty));

		} else {
			if (!isPhone(value)) {
				setError(this.getResources().getString(R.string.phone_invalid));
			} else {
				returnVal = true;
			}
		}

		return returnVal;
	}

	/**
	 * After trimming, any length outside 6 to 20 reports the empty message; otherwise the text
	 * must be ASCII letters and digits only. For example, "AB12345" passes and "AB-123" fails.
	 */
	public boolean validateBankAccountNo() {
		boolean returnVal = false;
		String value = getText().toString();
		value = value.trim();
		if (value.length() == 0 || value.length() < 6 || value.length() > 20) {

			setError(getEmptyMessage());

		} else {
			if (!isBankAccountNo(value)) {
				setError(getInvalidMessage());
			} else {
				returnVal = true;
			}
		}

		return returnVal;
	}
	/**
	 * Needs 6 to 40 characters and a pass from VVCommon.isVVPassword; any failure shows the
	 * invalid message.
	 */
	public boolean validateFenreRexPassword() {
		boolean returnVal = false;
		String value = getText().toString();
		
		if (value.length() != 0 &&value.length() >= 6&&value.length()<=40 ) 
			
			{
			if (VVCommon.isVVPassword(value))
				returnVal = true;
			
			}
		if(!returnVal)
			setError(getInvalidMessage());

		return returnVal;
	}
	
	
	
	
	
	
	
	/**
	 * Non-empty text must satisfy VVCommon.isHardToken.
	 */
	public boolean validateToken() {
		boolean returnVal = false;
		String value = getText().toString();

		if (value.length() != 0)
			if (VVCommon.isHardToken(value))
				returnVal = true;
		if(!returnVal)
			setError(getInvalidMessage());

		return returnVal;
	}

	/**
	 * Only checks that at least one digit is present, since the money watcher has already reduced
	 * the text to a formatted amount.
	 */
	boolean validateMoney() {
		// validate nhap so tien
		boolean returnVal = false;
		String value = getText().toString();
		if (value.length() == 0) {
			setError(getEmptyMessage());
		} else {
			value = value.replaceAll("\\D", "");
			if (value.length() != 0)
				returnVal = true;
			else
				setError(getInvalidMessage());

		}

		return returnVal;

	}

	/**
	 * Trimmed empty text passes even when isRequire is set. Otherwise any non-ASCII character
	 * fails, and then any of the listed symbols fails; for example, "abc#1" fails on '#'.
	 */
	public boolean validateVietnameseCharacter() {
		boolean returnVal = false;
		String value = getText().toString();

		value = value.trim();
		if (value.length() == 0) {
			returnVal = true;
		} else if (doesContainsVietnameseCharacter(value)) {
			// check for vietnamese characters
			setError(getInvalidMessage() != null ? getInvalidMessage()
					: getResources().getString(R.string.msg_description_contains_vietnamese));
		} else {
			// check for special characters
			for (int i = 0; i < "<>/'{[}]\\|~`#$%^&".length(); i++) {
				if (value.indexOf("<>/'{[}]\\|~`#$%^&".charAt(i)) >= 0) {
					setError(getInvalidMessage() != null ? getInvalidMessage()
							: getResources().getString(R.string.msg_description_contains_special_char));
					return false;
				}
			}
			returnVal = true;
		}

		return returnVal;
	}

	/**
	 * Requires exactly 13 digits, via isTokenSerialNumber.
	 */
	public boolean validateTokenSerialNumber() {
		boolean returnVal = false;
		String value = getText().toString();

		if (value != null && value.length() != 0)
			if (isTokenSerialNumber(value))
				returnVal = true;
		if(!returnVal)
			setError(getInvalidMessage());

		return returnVal;
	}

	/**
	 * Only text of exactly 10 characters is parsed. Anything else, including empty text when
	 * isRequire is false, ends with the invalid message.
	 */
	public boolean validateDate() {
		boolean returnVal = false;
		String value = getText().toString();
		if (this.isRequire && value.length() == 0) {
			setError(getEmptyMessage());
		} else {
			if (value.length() == 10) {
				Date parsedDate = getDate();
				if (parsedDate != null) {
					Calendar cal = Calendar.getInstance();
					cal.setTime(parsedDate);
					int year = cal.get(Calendar.YEAR);
					// Accepts years 1900 through 2400 inclusive; for example, 1899 gives -1 and
					// 2401 gives 501, and both are rejected.
					if (cal.get(Calendar.YEAR) - 1900 < 0
							|| cal.get(Calendar.YEAR) - 1900 > 500) {
						setError(getInvalidMessage());
						return returnVal;
					}
					// Past is tried first, so with both flags set a date on either side of now
					// passes.
					if (date_in_past && parsedDate.before(new Date()))
						returnVal = true;
					else if (date_in_future && parsedDate.after(new Date()))
						returnVal = true;
				}

			}
			if(!returnVal)
			setError(getInvalidMessage());
		}
		return returnVal;
	}

	/**
	 * When the field is not required, empty text still goes through VVCommon.isEmail.
	 */
	public boolean validateEmail() {
		boolean returnVal = false;
		String value = getText().toString();

		if (this.isRequire && value.length() == 0) {
			setError(getEmptyMessage());
		} else {
			if (!VVCommon.isEmail(value))
				setError(getInvalidMessage());
			else
				returnVal = true;
		}
		return returnVal;
	}

	/**
	 * True for any character outside US-ASCII, not only Vietnamese letters; for example, "é" and
	 * "€" both make it true.
	 */
	public static boolean doesContainsVietnameseCharacter(String sample) {
		CharsetEncoder asciiEncoder = Charset.forName("US-ASCII").newEncoder(); // or
																				// "ISO-8859-1"
																				// for
																				// ISO
																				// Latin
																				// 1
		return !asciiEncoder.canEncode(sample);
	}

	/**
	 * Compiles the pattern on every call and matches exactly 13 digits.
	 */
	public static boolean isTokenSerialNumber(final String name) {

		Pattern pt = Pattern.compile("^[\\d]{13}$");
		Matcher mt = pt.matcher(name);
		return (mt != null && mt.matches());
	}

	public static boolean isBankAccountNo(String account) {

		Matcher isBankAccountNo = isBankAccountNoPattern.matcher(account);
		return (isBankAccountNo != null && isBankAccountNo.matches());
	}

	/**
	 * Applies is_number to the raw, untrimmed text, so " 12" fails because of the space.
	 */
	public boolean validateNumber() {
		boolean returnVal = false;
		String value = getText().toString();

		if (this.isRequire && value.length() == 0) {
			setError(getEmptyMessage());
		} else {
			if (value.length() > 0 && !value.matches(is_number))
				setError(getInvalidMessage());
			else
				returnVal = true;

		}
		return returnVal;
	}

	/**
	 * The trimmed text must fully match Patterns.WEB_URL.
	 */
	public boolean validateURL() {
		boolean returnVal = false;
		String value = getText().toString().trim();

		if (this.isRequire && value.length() == 0) {
			setError(getEmptyMessage());
		} else {
			if (value.length() != 0 && !isURL(value))
				setError(getInvalidMessage());
			else
				returnVal = true;
		}
		return returnVal;
	}

	/**
	 * Non-empty trimmed text must end with an ASCII letter or digit and must not be a plain
	 * number. For example, "abc" passes, while "abc!" and "42" fail.
	 */
	public boolean validateText() {
		boolean returnVal = false;
		String value = getText().toString().trim();

		if (this.isRequire && value.length() == 0) {
			setError(getEmptyMessage());
		} else {
			if (value.length() != 0 && !isText(value))
				setError(getInvalidMessage());
			else if (value.length() != 0 && value.matches(is_number))
				setError(getInvalidMessage());
			else
				returnVal = true;
		}
		return returnVal;
	}

	/**
	 * Same rules as validateText, but letters are checked after AccentRemover.removeAccent, so
	 * accented names can pass.
	 */
	public boolean validateName() {
		boolean returnVal = false;
		String value = getText().toString().trim();

		if (this.isRequire && value.length() == 0) {
			setError(getEmptyMessage());
		} else {
			if (value.length() != 0 && !isTextName(value))
				setError(getInvalidMessage());
			else if (value.length() != 0 && value.matches(is_number))
				setError(getInvalidMessage());
			else
				returnVal = true;
		}
		return returnVal;
	}

	boolean isID(String value) {
		boolean returnVal = false;
		if (value != null && value.length() != 0) {
			Matcher isID = isIDPattern.matcher(value);
			returnVal = isID.matches();

		}
		return returnVal;
	}

	/**
	 * With matches(), ".*[a-zA-Z0-9]" only requires the last character to be an ASCII letter or
	 * digit, with no line break before it.
	 */
	boolean isText(String value) {
		String REGEX = ".*[a-zA-Z0-9]";
		boolean returnVal = false;
		if (value != null && value.length() != 0) {
			Pattern pt = Pattern.compile(REGEX);
			Matcher matcher = pt.matcher(value);

			returnVal = matcher.matches();

		}
		return returnVal;

	}
	boolean isURL(String linkUrl)
	{ 
		
		boolean returnVal = false;
		if (linkUrl != null && linkUrl.length() != 0) {
			Pattern myPattern = Patterns.WEB_URL;
	        Matcher m = myPattern.matcher(linkUrl);
	        returnVal = m.matches();
		}
	        
	        return returnVal;
	    }

	boolean isTextName(String value) {

		boolean returnVal = false;

		if (value != null && value.length() != 0) {
			 value = AccentRemover.removeAccent(value);
			Pattern pt = Pattern.compile(".*[a-zA-Z0-9]");
			Matcher matcher = pt.matcher(value);

			returnVal = matcher.matches();
		}
		return returnVal;
	}

	/**
	 * Clears the error first, then ANDs together the results of the checks selected by type.
	 */
	public boolean validate(long type) {
		boolean returnVal = true;
		
		this.setError(null);
		

		

		if (!returnVal) {
			
			startErrorEffect();
		}
		else
		{	
		// &= does not short-circuit, so every selected check runs, and a later failing check's
		// setError replaces an earlier one's message.
		if ((type & ValidateType_URL) > 0)
			returnVal &= validateURL();
		
		// validate text
		if ((type & ValidateType_TEXT) > 0)
			returnVal &= validateText();
		if ((type & ValidateType_WALLET_PHONE) > 0)
			returnVal &= validateWalletPhone();
		if ((type & ValidateType_WALLET_ID) > 0)
			returnVal &= validateWalletId();

		if ((type & ValidateType_NAME) > 0)
			returnVal &= validateName();

		// validate email
		if ((type & ValidateType_EMAIL) > 0)
			returnVal &= validateEmail();

		// validate so tien
		if ((type & ValidateType_MONEY) > 0)
			returnVal &= validateMoney();

		// validate number
		if ((type & ValidateType_NUMBER) > 0)
			returnVal &= validateNumber();

		// validate token
		if ((type & ValidateType_TOKEN) > 0)
			returnVal &= validateToken();

		// validate phone
		if ((type & ValidateType_PHONE) > 0)
			returnVal &= validatePhone();
		
		// validate date
		if ((type & ValidateType_DATE) > 0)
			returnVal &= validateDate();
		
		// validate ID
		if ((type & ValidateType_ID) > 0)
			returnVal &= validateID();
		
		// validate FenreRex password
		if ((type & ValidateType_VIVIETPWD) > 0)
			returnVal &= validateFenreRexPassword();
		//validate bank account no
		if ((type & ValidateType_BANK_ACCOUNT_NO) > 0)
			returnVal &= validateBankAccountNo();
		//validate vietnamese characters
		if ((type & ValidateType_VI_Character) > 0)
			returnVal &= validateVietnameseCharacter();
		
		// validate token serial number
		if ((type & ValidateType_TOKEN_SERIAL) > 0)
			returnVal &= validateTokenSerialNumber();
		
		
		if (!returnVal) {
			startErrorEffect();
		}

		
		this.refreshDrawableState();
		}
		return returnVal;
	}

}
