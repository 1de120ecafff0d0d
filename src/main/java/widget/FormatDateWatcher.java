/*
 * Reformats a typed date into the pattern's shape as the user types, inserting separators and
 * clamping day, month and year. onTextChanged records whether text was removed, and
 * afterTextChanged rebuilds the whole text from its digits and writes it back. The clamping steps
 * use fixed lengths and positions that fit dd/MM/yyyy with '/'.
 */
package widget;

import android.text.Editable;
import android.text.TextWatcher;

class FormatDateWatcher implements TextWatcher {
	String separator = "/";
	String pattern = "dd/MM/yyyy";
	boolean isClear = false;
	public FormatDateWatcher(){
		
	}
	public FormatDateWatcher(String pattern, String seperator){
		this.pattern = pattern;
		this.separator = seperator;
	}
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Any removed character counts as clearing, which turns off the added separator and the
		// clamping so deleting works.
		if (before >= 1)
			isClear = true;
		else
			isClear = false;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	boolean ignore = false;

	public void afterTextChanged(Editable edit) {
		if (!ignore) {

			String str = edit.toString();
			str = str.replace(separator, "");

			StringBuffer out = new StringBuffer(50);
			
            // Copies one digit for each non-separator pattern character and puts separators back,
            // so "1203" becomes "12/03". The loop stops when the digits run out, so no trailing
            // separator is added here.
            for (int i = 0, j = 0; i<pattern.length()&&j < str.length();i++) {
                String tmp = pattern.substring(i, i + 1);
                String s = str.substring(j, j + 1);
                if (!tmp.equals(separator))
                {
                	out.append(s);
                	j=j+1;
                	
                }
                else
                {
                	out.append(tmp);
                }

                
            }

			// For example, "45" becomes "31/".
			if (out.length() == 2 && !isClear)
			{
				if (Integer.parseInt(out.toString()) >31)
				{
					out = new StringBuffer("31");
					
				}
				out.append("/");
			}
			if (out.length() == 5 && !isClear)
			{
				String tempDay = out.substring(0, 3);
				String tempMonth = out.substring(3);
				if (Integer.parseInt(tempMonth) >12)
				{
					tempMonth="12";
					
				}
				
				out =new StringBuffer(tempDay);
				
				out.append(tempMonth);
				out.append("/");
			}
			// A two-digit year over 50 gets "19" in front, so "12/03/85" becomes "12/03/1985"; a
			// year of 50 or less stays as typed.
			if (out.length() == 8 && !isClear) {

				String tempDayMonth = out
						.substring(0, 6);
				String tempYear = out.substring(6);

				int year =	Integer.parseInt(tempYear);
					if (year >50)
					{
						out = new StringBuffer(tempDayMonth);
						tempYear = "19" + tempYear;
						out.append(tempYear);
						
						
						
					}
					

			}
			if (out.length() == 10 && !isClear) {

				String tempDayMonth = out
						.substring(0, 6);
				String tempYear = out.substring(6);
				int year =	Integer.parseInt(tempYear);
				if (year>2099) tempYear="2099";
				else
					if (year<1900) tempYear="1900";
				

				out = new StringBuffer(tempDayMonth);
				
				out.append(tempYear);

				
			}

			// edit.replace calls this method again; ignore lets that one call pass through and
			// then resets.
			ignore = true;

			edit.replace(0, edit.length(), out);

		} else
			ignore = false;
	}

}
