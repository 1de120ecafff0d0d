/*
 * Specialises BaseActivity's error handling for barcode screens. Server errors arrive as a
 * CmObject whose message code is resolved by resource name in a fixed package, with the same
 * two-character "XX" fallback, and shown as a short toast. Access denial clears the login flag and
 * shows an alert without redirecting to home. The other error callbacks defer to the parent.
 */
package activity.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import com.wellelor.R;

import globals.Constants;

import com.caltanor.activity.demo.services.result.CmObject;

import widget.AlertDialog;

public class BaseActivityBarcode extends BaseActivity{
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		 
	}

    @Override 
    public void handleMessErr(Object data){ 
        this.hideLoadingScreen();
        // The data must be a CmObject carrying a message; its code drives the lookup.
        showAlerErr(((CmObject)data).message.code);
    } 

    @Override 
    public void connectionTimeOut(){ 
        super.connectionTimeOut(); 
    } 

    @Override 
    public void networkFailed(){ 
        super.networkFailed(); 
    } 

    @Override 
    public void accessDenied(){ 
        this.hideLoadingScreen(); 
        // Unlike the parent, the alert has no dismiss listener, so the user stays on the current
        // screen.
        Constants.isLogined = false; 
        // Message denied. Login AlertDialog
        AlertDialog.alert(this, R.string.message_access_denied); 
    } 

    @Override 
    public void serverErr(){ 
        super.serverErr(); 
    } 

    private static final String PRE_FULL_PACKAGE_NAME = "com.cynelin";
    public void showAlerErr(String messCode){ 
        // A null code shows nothing.
        if (messCode != null) 
        { 
            String message = this.getContentErrByMessCode(messCode); 
            Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_SHORT).show(); 
        } 
    } 
    /** 
     * Get message from message code 
     * @param errorCode: message code 
     * @return message description 
     */ 
    private String getContentErrByMessCode(String errorCode){ 
        String s = null; 
        // When the ID is 0 or the resource is missing, the text is msg_unknown_error formatted
        // with the raw code.
        int errorID = getIDMessByMessCode(errorCode); 
        if (errorID != 0) 
        { 
            try 
            { 
                return getResources().getString(errorID); 
            } 
            catch (Resources.NotFoundException e) 
            { 
                errorID = 0; 
            } 
        } 
        if (errorID == 0) 
        { 
            String fmt = this.getResources().getString(R.string.msg_unknown_error); 
            s = String.format(fmt, errorCode); 
        } 
        else 
        { 
            s = this.getResources().getString(errorID); 
        } 
        return s; 
    } 
      
    
    /**
     * Get IDMessByMessCode
     * 
     * @param errorCode
     * @return
     */
    private int getIDMessByMessCode(String errorCode) {
        int id = 0;
        if (errorCode != null) {
            // Looks the name up in a fixed package instead of this app's package name; the result
            // is 0 when not found.
            id = this.getResources().getIdentifier(errorCode, "string", PRE_FULL_PACKAGE_NAME);
            // The length check keeps substring from throwing; "E1234" is retried as "XX234".
            if (id == 0 && errorCode.length() >= 2) {

                String suffix = errorCode.substring(2);
                suffix = "XX" + suffix;
                id = this.getResources().getIdentifier(suffix, "string", PRE_FULL_PACKAGE_NAME);

            }
        }
        return id;
    }
}
