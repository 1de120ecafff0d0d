/*
 * Sends a JSON POST for a given RequestType and returns the server's reply as text. request()
 * resolves the HTTP method class and the URL for the type, then performConnect() posts the entity
 * with a fresh HttpClient. On status 200 it runs the raw body through QuickLZ decompression and
 * UTF-8 decoding. URL pieces are kept as char arrays and joined only when a URL is built, and each
 * call's duration is logged through the instance's shared start field.
 */
package services.client;

import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import services.common.QuickLZ;
import com.caltanor.activity.demo.services.data.VMStringEntity;
import services.results.CmProviderByBarCode;

public class InternetConnector {
    public enum RequestType {
    	PROVIDER_BY_BARCODE
    }
    
	private final boolean isShowlog = true;
	/**
	 * Used for both the connect timeout and the socket read timeout, in milliseconds, so a silent
	 * server fails the request after 10 seconds instead of blocking indefinitely.
	 */
	private static final int CONNECTION_TIMEOUT = 10000;
    /**
     * Written at the beginning of every performConnect and read at its end to log elapsed
     * milliseconds; because it is an instance field, all calls on one instance share it.
     */
    long start;
    Context context;
    /**
     * Kept as a char array and turned into a String by getBaseURL each time a URL is built.
     */
    private char[] BASE_URL = { 'h','t','t','p',':','/','/','s','h','o','p','.','e','x','a','m','p','l','e' };
	/**
	 * Appended after the base and the fixed mcommerce segment when building the
	 * PROVIDER_BY_BARCODE URL.
	 */
	private char[] PROVIDER_BY_BARCODE = { 's','e','r','v','i','c','e','s','/','m','a','n','u','f','a','c','t','u','r','e','r','/','f','i','n','d','B','y','G','c','p' };
    
    public InternetConnector(Context context)
    {
    	this.context = context;
    }
    
    /**
     * Maps a request type to the class its response data is meant to be parsed into; a type with
     * no case here yields null.
     */
    public static Class<?> getClassDataReturnByRequestType(RequestType requestType) {
		Class<?> classRequest = null;
		switch(requestType)
		{
			case PROVIDER_BY_BARCODE:
				classRequest = CmProviderByBarCode.class;
				break;
		}
		return classRequest;
	}
    
    /**
     * Builds base + "/mcommerce/" + type path; a type without a case gets only the base URL back.
     */
    public String getURLByRequestType(RequestType requestType)
	{
		String url = getBaseURL();
		
		switch(requestType)
		{
			case PROVIDER_BY_BARCODE :
				url = String.format("%s/mcommerce/%s", url, charArrayToString(PROVIDER_BY_BARCODE));
				break;
		}
		
		return url;
	}

	public Class<?> getMethodRequestByRequestType(RequestType requestType)
	{
		// Starting from HttpPost means every type, including ones without a case, resolves to
		// POST, which is the only method performConnect acts on.
		Class<?> classRequest = HttpPost.class;
		switch(requestType)
		{
			case PROVIDER_BY_BARCODE:
				classRequest = HttpPost.class;
				break;
			default:
				break;
		}
		return classRequest;
	}
    
    /**
     * Returns null when the status is not 200, while network and protocol failures reach the
     * caller as the declared exceptions.
     */
    public String request(VMStringEntity entity, RequestType requestType) throws ClientProtocolException, IOException {
    	
    	Class<?> methodRequest = getMethodRequestByRequestType(requestType);
    	String URL = getURLByRequestType(requestType);
		return performConnect(URL, entity, methodRequest);
    }
    
    /**
     * @param url truyen url vao
     * @param entity truyen tham so entity vao
     * @param methodRequest truyen method request get/post
     * @return decompressed response body, or null if the request did not succeed
     * @throws ClientProtocolException
     * @throws IOException
     */
    private  String performConnect(String url, VMStringEntity entity, Class<?> methodRequest)  throws ClientProtocolException, IOException {
    	
    	start = System.currentTimeMillis();
    	
		String dataToReturn = null;
		
		Log.d("InternetConnector", "url:"+url);
		// For logging, the entity's content stream is read to the end and closed before the same
		// entity is attached to the POST.
		if(entity != null)
			Log.d("InternetConnector", "entity:"+convertStreamToString(entity.getContent()));
		else
			Log.d("InternetConnector", "entity: NULL ");		
		// Lifts all StrictMode checks for the calling thread, so the blocking network call below
		// does not trigger a StrictMode violation when this runs on the main thread.
		StrictMode.ThreadPolicy policy =new StrictMode.ThreadPolicy.Builder().permitAll().build();
		 StrictMode.setThreadPolicy(policy);
		
		// Any other method class skips the whole block, and null is returned without contacting
		// the server.
		if (methodRequest == HttpPost.class) {
			
			HttpPost httpPost = new HttpPost(url);
			if(entity != null)
				httpPost.setEntity(entity); 
			httpPost.setHeader("Content-type", "application/json");
			HttpResponse response = getNewHttpClient().execute(httpPost);
			StatusLine statusLine = response.getStatusLine();
			
			// Only a 200 response body is read; any other status leaves dataToReturn null.
			if(statusLine.getStatusCode() == HttpStatus.SC_OK){
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				response.getEntity().writeTo(out);
				out.close();

				// The body is treated as QuickLZ-compressed bytes; decompress2 returns an empty
				// string rather than null if UTF-8 decoding is reported unsupported.
				dataToReturn = decompress2(out.toByteArray());
				
				Log.d("InternetConnector", "response:"+dataToReturn);
			} 
			// Called after the body has been copied out, releasing the request whether or not the
			// status was 200.
			httpPost.abort();
		}
		long end = System.currentTimeMillis();
		Log.d("InternetConnector", "timeToRequest:"+Long.toString(end - start));
		return dataToReturn;
	}
    
    /**
     * A new client is built per request, so no connections or cookies carry over between calls.
     */
    private HttpClient getNewHttpClient() {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParameters, CONNECTION_TIMEOUT);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);
		
		return httpclient;
	}
    
    /**
     * Appends a newline after every line regardless of the original line endings and always closes
     * the stream; on a read error it prints the trace and returns the text read so far.
     */
    private String convertStreamToString(InputStream is) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
    
    /**
     * Only UnsupportedEncodingException is caught; anything else thrown by QuickLZ.decompress
     * passes to the caller.
     */
    private static String decompress2(byte[] b_data) {
    	String s_result = "";
        try {
        	byte[] result = QuickLZ.decompress(b_data);
            s_result = new String(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return s_result;
    }
    
    private String getBaseURL() {
		return charArrayToString(BASE_URL);
	}
	
	private String charArrayToString(char[] charArray)
	{
		return String.valueOf(charArray);
	}
}
