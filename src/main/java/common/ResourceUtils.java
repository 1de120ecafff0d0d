/*
 * Looks up Android resources by name and converts dp to pixels. The name lookups reflect on the
 * generated R.drawable and R.string classes and return 0 when a field is missing.
 * getIDMessByErrCode adds a fallback to a shared XX-prefixed string, and getErrDescription builds
 * on it to return an error text, ending with a formatted unknown-error message when nothing
 * matches.
 */
package common;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.lorritec.R;

public class ResourceUtils {

    public static int dpToPx(Resources r,int dp)
    {
        // applyDimension scales by display density and the int cast truncates toward zero: 10 dp
        // at density 1.5 gives 15 px, 3 dp gives 4.5, cut to 4.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }


    public static int getIDImageByName(String nameimage){
        int id = 0;
        try
        {
            // Resource IDs are never 0, so 0 signals a missing field or any other reflection
            // failure.
            id = R.drawable.class.getField(nameimage).getInt(null);
        }
        catch (Exception e)
        {
        }

        return id;
    }

    public static int getStringIdByName(String name){
        int id = 0;
        try
        {
            id = R.string.class.getField(name).getInt(null);
        }
        catch (Exception e)
        {
        }

        return id;
    }

    public static int getIDMessByErrCode(String ErrCode){
        int id = 0;
        try
        {
            // If the exact name fails, its first two characters are replaced by XX, so AB123
            // becomes XX123; a null code or one shorter than two characters fails both lookups and
            // gives 0.
            id = R.string.class.getField(ErrCode).getInt(null);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            try
            {
                // fall back to the generic "XX" message for the code family
                ErrCode = ErrCode.substring(2);
                ErrCode = "XX".concat(ErrCode);
                id = R.string.class.getField(ErrCode).getInt(null);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
        }

        return id;
    }
    public static String getErrDescription(String ErrCode, Context context)
    {
        String ErrDescription = null;
        int ErrCodeID = ResourceUtils.getIDMessByErrCode(ErrCode);
        if (ErrCodeID == 0 && ErrCode != null)
            // codes that the R class doesn't name are found among the app's strings by name
            ErrCodeID = context.getResources().getIdentifier(ErrCode, "string", context.getPackageName());

        if (ErrCodeID != 0)
        {
            // A NotFoundException resets the ID so the unknown-error message is used instead.
            try {
                ErrDescription = context.getResources().getString(ErrCodeID);
            } catch (Resources.NotFoundException e) {
                ErrCodeID = 0;
            }
        }
        if (ErrCodeID == 0)
        {
            // msg_unknown_error serves as a format string filled with the code, which is null when
            // none was given.
            ErrDescription = String.format(context.getResources()
                            .getString(R.string.msg_unknown_error), ErrCode);
        }
        else
        {
            ErrDescription = context.getResources().getString(ErrCodeID);
        }

        return ErrDescription;
    }

}
