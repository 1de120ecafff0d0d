/*
 * Sends a plain text SMS only when the SIM reports ready: sendSMSNormalRequest first asks
 * checkSimAvailable, then gets the destination number from getDauSoSMS, which derives it from the
 * network operator name, and shows a toast on either outcome.
 */
package SMS;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import common.VMLog;

public class PVCOMBANK_SMS {
	/**
	 * Matched with exact equals against the reported operator name, so case and spacing must be
	 * identical.
	 */
	private static final String VINAPHONE = "VINAPHONE";
	private static final String VIETTEL = "VIETTEL";
	private static final String VN_MOBIFONE = "VN MOBIFONE";

	/**
	 * True means only that the message was handed to SmsManager; with no sent or delivery intents
	 * nothing reports whether it went out.
	 */
	public boolean sendSMSNormalRequest(Context context, String message) {
		boolean isSimCardAvailabel = checkSimAvailable(context);
		boolean result;
		if (isSimCardAvailabel ==true)
		{
			SmsManager smsMgr = SmsManager.getDefault();
			smsMgr.sendTextMessage(getDauSoSMS(context), null, message, null, null);
			
			Toast.makeText(context, "Tin nhắn vừa được gửi đi!", Toast.LENGTH_SHORT).show();
			result = true;
		}
		else{
			Toast.makeText(context, "ERR: Simcard not availabel!", Toast.LENGTH_SHORT).show();
			result = false;
		}
		return result;
	}
	public boolean checkSimAvailable(Context context)
	{
		TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		// Only SIM_STATE_READY yields true; any state not listed keeps the false default.
		int simState = telMgr.getSimState();
		boolean result = false;
		switch (simState)
		{
			case TelephonyManager.SIM_STATE_ABSENT:
				result = false;
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				result = false;
				break;	
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				result = false;
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				result = false;
				break;
			case TelephonyManager.SIM_STATE_READY:
				result = true;
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				result = false;
				break;
		}
		return result;	
	}

	public String getDauSoSMS(Context context) {
		// Returned unchanged, with no leading 0, when the operator name is null or the lookup
		// throws.
		String kq = "6061";

		try
		{
			TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String carrierName = mTelephonyManager.getNetworkOperatorName();
			
			VMLog.e("PVCOMBANK_SMS", "kiemTraKetNoi3GDaSanSang()carrierName="+carrierName);
			if (carrierName != null) {
				// The three listed names pick one number and any other non-null name picks
				// another; both then get a leading 0.
				if (carrierName.equals(VN_MOBIFONE))
					kq = "5550001000";
				else if (carrierName.equals(VINAPHONE))
					kq = "5550001000";
				else if (carrierName.equals(VIETTEL))
					kq = "5550001000";
				else
					kq = "5550002000";

				kq = "0" + kq;
			}

		}
		catch (Exception e) {
	
		}
		VMLog.e("PVCOMBANK_SMS", "getDauSoSMS : kq : "+kq);
		return kq;
	}

}
