/*
 * Uploads an image file: it reads the file's bytes, Base64-encodes them and posts the text as the
 * form field upload1 to the account's upload link. The inherited request code delivers the outcome
 * to the listener. For account id 42 the link ends in upload1/42.
 */
package InternetService;

import android.content.Context;
import android.util.Base64;

import common.FileUtils;
import common.VMLog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UploadService extends InternetServiceGetPostServiceSecurity{
	
	public UploadService(InternetServiceListener listener) {
		super();
		this.listener = listener;
	}

	public void upLoadFileAnhBDS(final Context context, String path, String idAcount){
		String sURL = String.format(InternetServiceRoot.LINK_UPLOAD_IMAGE, idAcount);
		
		VMLog.e("upload", "url=" + sURL);
		
		byte[] imageBinary = FileUtils.getBinaryDataFromFile(path);
		// An unreadable file is reported through handleError(null) and no request is sent; the
		// listener must be non-null here, since this path does not check it.
		if(imageBinary == null){
			VMLog.e("upload", "cannot read file=" + path);
			listener.handleError(null);
			return;
		}
		final String sBinaryImage = Base64.encodeToString(imageBinary, Base64.DEFAULT);
		
		List<NameValuePair> arrPair = new ArrayList<NameValuePair>();
		arrPair.add(new BasicNameValuePair("upload1", sBinaryImage));
		postListParam(context, sURL, arrPair, String.class, 5);
	}
	
	public String toBase64fromString(String s){
		return Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
	}
	
	public static String getContentFile(String path){
		String result = null;
		try{
			byte[] b = FileUtils.getBinaryDataFromFile(path);
			// Null comes back both for an unreadable file and when an exception is caught; the
			// bytes are decoded with the platform default charset.
			if(b == null) return null;
			result = new String(b);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
