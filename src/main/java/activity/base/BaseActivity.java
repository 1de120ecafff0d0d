/*
 * Base activity that subclasses extend for lifecycle hooks and shared UI helpers. onCreate calls
 * overridable hooks in a fixed order: initData, setContentView, setUpNavigatorBar, initViews,
 * setDefLocale. onResume registers local-broadcast receivers for SMS and push messages and starts
 * a ten-second timer, and onPause unregisters them and cancels the timer. Server error codes are
 * mapped to string resources by reflection and shown as dialogs or toasts, and session failures
 * clear the static Constants.isLogined flag and send the user back to a shared static home
 * activity class. It also acts as a speech-recognition listener that starts listening again after
 * every result or error.
 */
package activity.base;

import PushNotification.GMCUtil;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorritec.R;

import common.VMLog;

import globals.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localservice.BackgroundService;

import widget.ConfirmDialog;
import widget.DialogEnterPass;
import widget.LoadingScreen;
import widget.PromptDialog;
import widget.TextViewAutoshrink;

/**
 * Class BaseActivity - activity common for all activity
 * 
 * @access public
 */
public class BaseActivity extends FragmentActivity implements RecognitionListener {
    /**
     * Request code checked in onActivityResult; a result for it closes this activity and starts a
     * fresh instance of the same class.
     */
    private static final int BASE_ACTIVITY_REQUEST = 1308;
    /**
     * Home activity class shared by all instances; set by setHomeClass, or filled with the current
     * class on a key press, access-denied or duplicate-login event while still null, and used to
     * decide where logout-type flows return.
     */
    private static Class<?> homeClass;
    public RelativeLayout layoutFooter;
    /**
     * Created lazily by showLoadingScreen and reused for the activity's lifetime.
     */
    LoadingScreen loadingScreen;
    /**
     * Root view recorded by the setContentView overrides so onDestroy can strip drawables from its
     * leaves.
     */
    private ViewGroup contentView;
    public NavigationBar navigationBar;
    /**
     * OTP prompt kept between calls to showConfirmOTP so an incoming SMS can fill it; cleared when
     * the prompt is cancelled and in onStop.
     */
    public PromptDialog dlg;
    /**
     * Static flag shared by every activity; when true, resuming any activity hides its loading
     * screen through resetDialog.
     */
    public static boolean isRequestFinished = false;
    private BroadcastReceiver broadcastReceiverSMS, broadcastReceiverPush;
    /**
     * Must be set, together with recognizerIntent, before recognition starts, since onError and
     * onResults call startListening on them.
     */
    public SpeechRecognizer speech;
    public Intent recognizerIntent;
    public final int INDEX_TOKEN = 0, INDEX_SMS = 1, INDEX_EMAIL = 2;
    /**
     * Recreated by startTimer after pauseTimer cancels and drops it, because a cancelled
     * java.util.Timer cannot accept new tasks.
     */
    private Timer timer;
    public int TIME_CHANGE = 120;
    public final int MSG_CODE_SMS = 31, MSG_CODE_EMAIL = 32;
    public boolean isRunningTimer = false;

    public BaseActivity() {
        this.speech = null;
    }

    /**
     * Called only when the password prompt closes with OK, with the entered text passed on
     * unchecked.
     */
    public static interface ConfirmPasswordListener {
        public void onConfirm(String password);
    }

    /**
     * Acts only while the OTP prompt is on screen: the whole message becomes the prompt's value
     * and OK is clicked, which runs the validation and listener set up in showConfirmOTP. Messages
     * without the marker substring are ignored.
     */
    public void handleSMSResponse(String msg) {
        VMLog.d("BaseActivity", "handleSMSResponse");
        if (msg.contains("la ma")) {
            if (dlg != null && dlg.isShowing()) {
                dlg.password.setText(msg);
                dlg.buttonOk.performClick();
            }
        }
    }

    /**
     * Hook for subclasses; receives the string extra of a push broadcast and does nothing here.
     */
    public void handlePushResponse(String id) {

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides a loading screen left over from a request that finished while this activity was
        // not in front.
        resetDialog();
        VMLog.d("BaseActivity", "actuivuty  :" + this.getClass().getCanonicalName());
        // Receivers are built anew on every resume and unregistered in onPause, so each resume and
        // pause pair registers one receiver of each kind.
        IntentFilter intentFilter = new IntentFilter("SMS_RECEIVER_TAG");

        broadcastReceiverSMS = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra("SMS_RECEIVER_TAG");
                handleSMSResponse(new String(msg));
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiverSMS, intentFilter);

        IntentFilter intentFilterPush = new IntentFilter(GMCUtil.PUSH_CYNELIN_TAG);
        broadcastReceiverPush = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String msg = intent.getStringExtra(GMCUtil.PUSH_CYNELIN_TAG);
                handlePushResponse(msg);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiverPush, intentFilterPush);
        // Starts the periodic goNextITem callback, which pauseTimer in onPause stops.
        startTimer();
        // Subclass hook, run after the receivers and the timer are in place.
        handleResume();
    }

    public void handleResume() {
    }

    @Override
    public void onPause() {
        setStyleAnimationOut();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverSMS);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiverPush);
        super.onPause();
        /** Stop timer when BaseActivity onPause */
        pauseTimer();
    }

    /**
     * Show promt dialog to verifying OTP
     * 
     * @param listener
     */
    public void showConfirmOTP(final ConfirmOTPListener listener) {
        // Reuses the stored prompt, so the call repeated after invalid input shows the same dialog
        // object.
        if (dlg == null) {
            dlg = new PromptDialog(this, DialogEnterPass.TypeDialogEnterPass.OTP, null);
        }
        dlg.prompt(new PromptDialog.PromptDialogListner() {
            @Override
            public void onDismiss(PromptDialog dialog, boolean OK) {
                // Cancelling drops the stored prompt, so SMS autofill stops and the next call
                // builds a new one.
                if (!OK) {
                    dlg = null;
                    return;
                }
                String otp = dialog.getValue();
                // Dismissing either error dialog reopens the OTP prompt with the same listener,
                // looping until a valid code is entered or the prompt is cancelled.
                final ConfirmDialog.ConfirmDialogListener dlgListener = new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onDismiss(ConfirmDialog dialog, boolean OK) {
                        showConfirmOTP(listener);
                    }
                };
                if (otp.length() == 0) {
                    ConfirmDialog dlg = new ConfirmDialog(BaseActivity.this, R.string.empty_otp, 0);
                    dlg.confirm(dlgListener);

                    return;
                }
                // Accepts only digits and whitespace: "12 34" passes, while "12a4" fails and shows
                // the invalid-OTP message. The accepted value is passed on unchanged, spaces
                // included.
                Pattern pt = Pattern.compile("^[\\d\\s]+$");
                Matcher m = pt.matcher(otp);
                if (m == null || !m.matches()) {
                    ConfirmDialog dlg = new ConfirmDialog(BaseActivity.this, R.string.invalid_otp, 0);
                    dlg.confirm(dlgListener);

                    return;
                }
                if (listener != null) {
                    listener.onConfirm(otp);
                }
            }
        });
    }

    /**
     * Receives the OTP only after it passed the non-empty and digits-or-whitespace checks.
     */
    public static interface ConfirmOTPListener {
        public void onConfirm(String otp);
    }

    /**
     * Show prompt dialog to confirming password
     * 
     * @param listener
     */
    public void showConfirmPassword(final ConfirmPasswordListener listener) {
        // Unlike the OTP prompt this dialog is local and not stored in dlg, so SMS autofill never
        // reaches it and its input is not validated.
        PromptDialog dlg = new PromptDialog(this, DialogEnterPass.TypeDialogEnterPass.PASSWORD, null);
        dlg.prompt(new PromptDialog.PromptDialogListner() {
            @Override
            public void onDismiss(PromptDialog dialog, boolean OK) {
                if (!OK) {
                    return;
                }

                if (listener != null) {
                    listener.onConfirm(dialog.getValue());
                }
            }
        });
    }

    /**
     * Get message from message code
     * 
     * @param errorCode
     *            : message code
     * @return message description
     */
    public String getErrorCodeDescription(String errorCode) {
        return getErrorCodeDescription(errorCode, this);
    }

    /**
     * Get message id from message code
     * 
     * @param errorCode
     *            : message code
     * @return message id
     */
    public int getErrorCodeDescriptionID(String errorCode) {
        return getErrorCodeDescriptionID(errorCode, this);
    }

    /**
     * Get message from message code
     * 
     * @param errorCode
     *            : message code
     * @return message description
     */
    public static String getErrorCodeDescription(String errorCode, Context context) {
        // Resolves the id through getErrorCodeDescriptionID; a zero id or a resource that cannot
        // be loaded falls back to the msg_unknown_error format string filled with the raw code.
        String s = null;
        int errorID = getErrorCodeDescriptionID(errorCode, context);
        if (errorID != 0) {
            try {
                return context.getResources().getString(errorID);
            } catch (Resources.NotFoundException e) {
                errorID = 0;
            }
        }
        if (errorID == 0) {
            String fmt = context.getResources().getString(R.string.msg_unknown_error);
            s = String.format(fmt, errorCode);
        } else {
            s = context.getResources().getString(errorID);
        }
        return s;
    }

    /**
     * Get message id from error code
     * 
     * @param errorCode
     *            : message
     * @return message id
     */
    public static int getErrorCodeDescriptionID(String errorCode, Context context) {
        // Tries three lookups in turn: an R.string field named exactly as the code, then the code
        // with its first two characters replaced by "XX" (for "AB123" that is "XX123"), then a
        // resource lookup by name. A null code makes the first two throw and yields 0, which
        // callers treat as unknown.
        int i = 0;
        try {
            Class<R.string> resourceType = R.string.class;
            i = (Integer) resourceType.getField(errorCode).get(null);

        } catch (Exception e) {
            e.printStackTrace();
            try {
                // substring(2) throws for codes shorter than two characters; the catch below then
                // falls through to the lookup by resource name.
                String suffix = errorCode.substring(2);
                suffix = "XX" + suffix;
                Class<R.string> resourceType = R.string.class;
                i = (Integer) resourceType.getField(suffix).get(null);
            } catch (Exception e1) {
                e1.printStackTrace();
                // codes that the R class doesn't name are found among the app's strings by name
                i = errorCode == null ? 0 : context.getResources().getIdentifier(errorCode, "string", context.getPackageName());
            }
        }
        return i;
    }

    /**
     * Show alert diolog confirm login
     * 
     * @param context
     * @param message
     * @param posButton
     * @param nevButton
     * @param posClickListener
     */
    public void showConfirmLoginAlertDialog(Context context, String message, String posButton, String nevButton,
            DialogInterface.OnClickListener posClickListener) {
        // Not cancelable, so only a button closes it; the negative button's handler is empty and
        // just dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setMessage(message)
                .setPositiveButton(posButton, posClickListener).setNegativeButton(nevButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Show alert dialog in base devices
     * 
     * @param context
     * @param button
     * @param message
     */
    public void showBaseAndroidAlertDialog(Context context, String button, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false).setMessage(message).setNegativeButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        android.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Show alert dialog
     * 
     * @param message
     */
    public void showBaseAndroidAlertDialog(String message) {
        showBaseAndroidAlertDialog(this, "Đóng", message);
    }

    /**
     * Show alert dialog from message code
     * 
     * @param messCode
     */
    public void showDialogAlert(String messCode) {
        // Null codes show nothing; unknown codes show the generic unknown-error text built by
        // getErrorCodeDescription.
        if (messCode != null) {
            String message = this.getErrorCodeDescription(messCode);
            widget.AlertDialog.alert(this, message);
        }
    }

    /**
     * Show alert dialog from message string
     * 
     * @param messCode
     */
    public void showDialogAlert2(String messCode) {
        if (messCode != null) {
            // Shows the argument as literal text, without any code lookup.
            widget.AlertDialog.alert(this, messCode);
        }
    }

    /**
     * Show toast alert from mess code
     * 
     * @param messCode
     */
    public void showToastAlert(String messCode) {
        if (messCode != null) {
            String message = this.getErrorCodeDescription(messCode);
            Toast.makeText(this.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VMLog.d("BaseActivity", "oncreate baseactivity");
        // A non-null saved state means the system is recreating this activity; instead of
        // restoring, it starts the package's launch activity and ends the process. Any exception
        // here is swallowed and normal creation continues.
        if (savedInstanceState != null) {
            try {
                VMLog.d("baseactivity", "saveintance!=null");
                Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage("com.cynelin.vivimass");
                startActivity(launchIntent);
                finish();
                System.gc();
                System.exit(0);
                return;
            } catch (Exception e) {
            }
        }
        // Window features must be requested before content is set, which is why this precedes the
        // setContentView hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStyleAnimationIn();
        // setUpNavigatorBar looks for the bar inside the content, so the setContentView hook must
        // run before it.
        initData();
        setContentView();
        setUpNavigatorBar();
        initViews();
        setDefLocale();
    }

    @Override
    protected void onStop() {
        // Dropping the prompt reference keeps a later SMS from targeting a dialog of a stopped
        // activity; the next showConfirmOTP builds a new prompt.
        if (dlg != null) {
            dlg = null;
        }
        super.onStop();
    }

    public void setStyleAnimationIn() {
    }

    public void setStyleAnimationOut() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Hook subclasses override to call one of the setContentView overloads below; leaving it empty
     * gives no content and no navigation bar views.
     */
    public void setContentView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    /**
     * End activity and reopen activity when got result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are ignored here and left to subclasses.
        switch (requestCode) {
        case BASE_ACTIVITY_REQUEST:
            finish();
            // Relaunches the concrete subclass, not BaseActivity.
            Intent myIntent = new Intent(this, getClass());
            startActivity(myIntent);
            break;
        }
    }

    public void setDefLocale() {
        // Language is stored as an int: 0 selects "vi" and any other value "en"; a missing entry
        // reads as 0.
        SharedPreferences sp = getSharedPreferences("fenrerex share preference", MODE_PRIVATE);
        int selectedLang = sp.getInt("language", 0);
        Locale locale;
        if (selectedLang == 0) {
            locale = new Locale("vi");
        } else {
            locale = new Locale("en");
        }
        String appLocale = this.getResources().getConfiguration().locale.getLanguage();
        String selectedLangString = selectedLang == 0 ? "vi" : "en";
        // The configuration is replaced only when the current resource language differs, e.g.
        // stored 1 with "vi" resources switches to "en", while stored 1 with "en" leaves it
        // untouched.
        if (!selectedLangString.equalsIgnoreCase(appLocale)) {
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Setup data for button left, right and title
     */
    public void setUpActionNavigatorBar() {
        // Requires setUpNavigatorBar to have found both buttons and the title; the left button
        // runs the menu hook, while the right button and the title both finish the activity.
        this.navigationBar.buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuActionClick();
            }
        });
        this.navigationBar.buttonRight.setOnClickListener(this.buttonBackClickListener);
        this.navigationBar.title.setOnClickListener(this.buttonBackClickListener);
    }

    /**
     * Setup navigator bar
     */
    public void setUpNavigatorBar() {
        // navigationBar is always created, but its views stay null when the layout lacks
        // R.id.relativeLayout_NavigationBar, so subclasses must check before using them.
        this.navigationBar = new NavigationBar();
        this.navigationBar.navigationView = (ViewGroup) this.findViewById(R.id.relativeLayout_NavigationBar);
        if (this.navigationBar.navigationView != null) {
            // Measures the bar with unspecified specs so its measured size is available before
            // layout.
            this.navigationBar.navigationView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            this.navigationBar.title = (TextViewAutoshrink) this.navigationBar.navigationView
                    .findViewById(R.id.tvTitle);
            this.navigationBar.buttonLeft = (ImageButton) this.navigationBar.navigationView
                    .findViewById(R.id.btnLeft);
            this.navigationBar.buttonRight = (ImageButton) this.navigationBar.navigationView
                    .findViewById(R.id.btnRight);
            this.setUpActionNavigatorBar();
            PackageManager mng = this.getPackageManager();
            ActivityInfo inf;
            try {
                // The title comes from this activity's manifest label; labelRes 0 means no label
                // resource, leaving the inflated title text.
                inf = mng.getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA);
                int labelID = inf.labelRes;
                if (labelID != 0x0) {
                    String title = this.getString(labelID);
                    this.navigationBar.title.setText(title);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("VV", "Cannot get activity information");
                e.printStackTrace();
            }
        }
    }

    // Show loading screen
    public void showLoadingScreen() {
        VMLog.d(this.getClass().getCanonicalName(), "showLoadingScreen");
        // One loading screen per activity, created on first use.
        if (loadingScreen == null) {
            loadingScreen = new LoadingScreen(this);
        }
        loadingScreen.show();
    }

    // Hide loading screen
    public void hideLoadingScreen() {
        VMLog.d(this.getClass().getCanonicalName(), "showLoadingScreen");
        // Does nothing if the screen was never shown or is already dismissed, so the error
        // handlers below can call it unconditionally.
        if (loadingScreen != null && loadingScreen.isShowing()) {
            loadingScreen.dismiss();
        }
    }

    public void onDialogLoginDismiss() {
    }

    /**
     * Class name onLoginSuccess opens after login; null means no navigation.
     */
    public String goToActivity;

    // Navigator to each activity
    public void gotoActivity(String name) {
        // The name must be a fully qualified class name; an unknown one prints the stack trace and
        // nothing opens.
        if (name != null) {
            try {
                Class<?> theClass = Class.forName(name);
                Intent i = new Intent(this, theClass);
                startActivity(i);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        // Releases drawables of the recorded content tree before the activity is destroyed.
        this.nullViewDrawablesRecursive(contentView);
        contentView = null;
        super.onDestroy();
    }

    /**
     * Override setContentView
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The cast requires the content root to be a ViewGroup; any other view throws
        // ClassCastException.
        this.contentView = (ViewGroup) view;
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.contentView = (ViewGroup) view;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the root's layout attributes get no parent to apply to;
        // routing through setContentView(View) records the root in contentView.
        ViewGroup mainView = (ViewGroup) LayoutInflater.from(this).inflate(layoutResID, null);
        this.setContentView(mainView);
    }

    /**
     * Release drawables of every leaf view under the given view
     * 
     * @param view
     */
    public void nullViewDrawablesRecursive(View view) {
        // Walks the tree depth-first and clears only leaf views, so ViewGroups keep their own
        // backgrounds. A failure inside one child's call is caught there, so its siblings are
        // still cleared.
        if (view != null) {
            try {
                if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    int childCount = viewGroup.getChildCount();
                    for (int index = 0; index < childCount; index++) {
                        View child = viewGroup.getChildAt(index);
                        this.nullViewDrawablesRecursive(child);
                    }
                } else {
                    this.nullViewDrawable(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Release the image and background drawables of a view
     * 
     * @param view
     */
    public void nullViewDrawable(View view) {
        try {
            // Image views lose both image and background; other views lose only their background
            // resource.
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                imageView.setImageDrawable(null);
                imageView.setBackgroundResource(0);
            } else {
                view.setBackgroundResource(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listener to log out and return to the home activity
     */
    public View.OnClickListener buttonLogoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the login flag first; on any activity other than home it then starts home
            // with FLAG_ACTIVITY_CLEAR_TOP and finishes itself, while on the home activity it only
            // clears the flag.
            Constants.isLogined = false;
            if (!BaseActivity.this.getClass().getName().equals(BaseActivity.homeClass.getName())) {
                Intent i = new Intent(BaseActivity.this, BaseActivity.homeClass);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                BaseActivity.this.startActivity(i);
                BaseActivity.this.finish();
            }
        }
    };

    /**
     * Listener when click button Back in navigator bar
     */
    public View.OnClickListener buttonBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BaseActivity.this.finish();
        }
    };

    /**
     * Hide keyboard
     */
    public void hideKeyBoard() {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key runs the same hook as the navigation bar's left button.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.menuActionClick();
        }
        // If setHomeClass was never called, the first activity to get a key press becomes home.
        if (homeClass == null) {
            homeClass = this.getClass();
        }
        try {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back calls actionKeyBack only in the home activity, and the event still reaches
                // super below, so default back handling also runs.
                if (homeClass.getName().toString().equals(this.getClass().getName().toString())) {
                    actionKeyBack();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onKeyDown(keyCode, event);

    }

    public void menuActionClick() {
    }

    public static void setHomeClass(Class<?> homeclass) {
        homeClass = homeclass;
        // Keeps the background service's copy of the home class in step with this one.
        BackgroundService.homeClass = homeclass;
    }

    public static Class<?> getHomeClass() {
        return homeClass;
    }

    public void handleMessErr(Object data) {
        this.hideLoadingScreen();
    }

    public void connectionTimeOut() {
        this.hideLoadingScreen();
        Toast.makeText(getApplicationContext(), R.string.time_out, Toast.LENGTH_LONG).show();
    }

    public void networkFailed() {
        this.hideLoadingScreen();
        Toast.makeText(getApplicationContext(), R.string.text_networkfailed, Toast.LENGTH_LONG).show();
    }

    public void accessDenied() {
        this.hideLoadingScreen();
        Constants.isLogined = false;
        // After the alert is dismissed, returns to home with CLEAR_TOP; if no home class was set,
        // the current activity becomes home and stays open.
        widget.AlertDialog.alert(this, R.string.message_access_denied, new widget.AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                if (homeClass == null) {
                    homeClass = BaseActivity.this.getClass();
                }
                if (!BaseActivity.this.getClass().getName().toString()
                        .equals(BaseActivity.homeClass.getName().toString())) {
                    Intent i = new Intent(BaseActivity.this, BaseActivity.homeClass);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    BaseActivity.this.startActivity(i);
                    BaseActivity.this.finish();
                }
            }
        });
    }

    public void mustChangePassword() {
        this.hideLoadingScreen();
    }

    public void duplicateLogin() {
        this.hideLoadingScreen();
        Constants.isLogined = false;
        // Same flow as accessDenied, with the duplicate-login message.
        widget.AlertDialog.alert(this, R.string.message_duplicate_login_account, new widget.AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                if (homeClass == null) {
                    homeClass = BaseActivity.this.getClass();
                }
                if (!BaseActivity.this.getClass().getName().toString()
                        .equals(BaseActivity.homeClass.getName().toString())) {
                    Intent i = new Intent(BaseActivity.this, BaseActivity.homeClass);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    BaseActivity.this.startActivity(i);
                    BaseActivity.this.finish();
                }
            }
        });
    }

    public void serverErr() {
        this.hideLoadingScreen();
        // Unlike accessDenied and duplicateLogin, the login flag is kept; with no home class set,
        // dismissing the alert closes nothing.
        widget.AlertDialog.alert(this, R.string.server_err, new widget.AlertDialog.AlertDialogListener() {
            @Override
            public void onDismiss(boolean isOk) {
                if (homeClass != null) {
                    // Only the home activity closes itself
                    if (BaseActivity.this.getClass().getName().equals(homeClass.getName())) {
                        BaseActivity.this.finish();
                    }
                }
            }
        });
    }

    public void startLocalService() {
    }

    public void restartLocalService() {
        // Stop then start; both are empty hooks here, so subclasses define what restarting means.
        this.stopLocalService();
        this.startLocalService();
    }

    public void stopLocalService() {
    }

    public void actionKeyBack() {

    }

    public void onLoginSuccess(Object data) {
        // Marks the session logged in, then opens the activity named by goToActivity, if any.
        Constants.isLogined = true;
        gotoActivity(goToActivity);
    }

    private String getUser(int wallet_type, String user) {
        if (wallet_type == 1) {
            return '*' + user;
        }
        return user;
    }

    public void onUpdateWallet(Object arg, int wallet_type, String user, String pwd) {
    }

    public void resetDialog() {
        if (isRequestFinished) {
            this.hideLoadingScreen();
        }
    }

    /**
     * Kill app
     */
    public void killApp() {
        // Scans running processes for a name matching case-insensitively; the pid of the last
        // match is the one passed to killProcess.
        int pid = 0;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        for (int i = 0; i < pids.size(); i++) {
            ActivityManager.RunningAppProcessInfo info = pids.get(i);
            if (info.processName.equalsIgnoreCase("com.cynelin")) {
                pid = info.pid;
            }
        }
        android.os.Process.killProcess(pid);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {

    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {

    }

    @Override
    public void onBufferReceived(byte[] buffer) {

    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(int error) {
        // Any recognizer error restarts listening with the same intent, so recognition keeps
        // running until stopped elsewhere.
        speech.startListening(recognizerIntent);
    }

    @Override
    public void onResults(Bundle results) {

        // Joins every candidate with a trailing newline, e.g. ["call home", "call Rome"] becomes
        // "call home\ncall Rome\n", then hands it to onResultSpeech and listens again.
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        String text = "";
        for (String result : matches)
            text += result + "\n";
        Log.d(getClass().getCanonicalName(), "onResults text: " + text);
        onResultSpeech(text);
        speech.startListening(recognizerIntent);
    }

    public void onResultSpeech(String text) {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    public void goNextITem() {

    }

    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        // First run after 10000 ms, then every 10000 ms; goNextITem is posted to the UI thread
        // because TimerTask runs on the timer's own thread. Each call adds another task to the
        // same timer.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            goNextITem();
                        }
                    });

                } catch (Exception e) {
                }

            }
        }, 10000, 10000);

    }

    public void pauseTimer() {
        // Cancelling discards all scheduled goNextITem tasks; startTimer must have run first so
        // the timer exists.
        timer.cancel();
        timer = null;
    }
}
