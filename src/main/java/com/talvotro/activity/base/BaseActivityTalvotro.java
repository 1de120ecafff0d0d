/*
 * Base screen for the token activities that gives subclasses a shared token type request field and
 * token panel field and turns a failed server reply into an alert. handleMessErr casts the reply
 * to IbObject, reads its message code, hides the loading screen and then chooses one of three
 * alerts by that code.
 */
package com.talvotro.activity.base;

import activity.base.BaseActivity;

import com.talvotro.R;
import com.talvotro.sdk.ManageSeed;
import com.talvotro.widget.TokenPanel;

import common.ResourceUtils;

import vn.fenrerex.service.financialservice.ib.IbGetTokenType;
import vn.fenrerex.service.financialservice.ib.IbObject;

import widget.AlertDialog;

public class BaseActivityTalvotro extends BaseActivity {


    /**
     * Left for subclasses to fill; the subclasses shown here set tokenPanel but never this field.
     */
    public IbGetTokenType ibGetTokenType;
    public TokenPanel tokenPanel;

    @Override
    public void initData() {

    }

    public void getTokenType() {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void handleMessErr(Object object) {
        String messCode = ((IbObject) object).msg.msgCode;
        hideLoadingScreen();
        // Matched with contains rather than equals, so a code with extra characters around these
        // digits still takes this branch.
        if (messCode.contains("140105") || messCode.contains("202726")) {
            AlertDialog.alert(BaseActivityTalvotro.this, R.string.XX140105, new AlertDialog.AlertDialogListener() {
                @Override
                public void onDismiss(boolean isOk) {

                }
            });
        }
        else if (messCode.contains("130104")) {

            // The stored seed is deleted as soon as the error arrives, so it is gone even if the
            // dialog is never dismissed; dismissing deletes it again and closes the screen.
            ManageSeed.delete(getApplicationContext());

            AlertDialog.alert(BaseActivityTalvotro.this, R.string.XX130104, new AlertDialog.AlertDialogListener() {
                @Override
                public void onDismiss(boolean isOk) {
                    ManageSeed.delete(getApplicationContext());
                    finish();
                }
            });

        } else {
            // Any other code is shown as the description text looked up for it.
            String mess = ResourceUtils.getErrDescription(messCode, getApplicationContext());
            AlertDialog.alert(this, mess);
        }

    }
}
