/*
 * Pairs a phone with an OTP value; toString returns both as Gson JSON.
 */
package globals.Object;

import com.google.gson.Gson;

public class ObjectVerifyOTPInput {

    public String phone;
    public String otp;

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
