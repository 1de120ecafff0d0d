/*
 * Lets the user pick one kind of contact or media entry, type its value and add it to the place
 * being created. Tapping a type button highlights it, records its id in itemSelected and sets the
 * keyboard input type. The add button then validates the entry, writes the value into the matching
 * field of the static CreateLocationActivity.objectSavePlace, disables that type's button and
 * passes an ItemAction to the listener. setEnableView(int, ...) reverses this, using the drawable
 * id kept in ItemAction.icon. Whenever the text field gains focus, showing the keyboard is handed
 * to the listener.
 */
package com.caltanor.activity.location.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.caltanor.R;
import com.caltanor.activity.location.CreateLocationActivity;

import common.Animation;

public class ActionPanel extends RelativeLayout {

    private final String TAG = ActionPanel.class.getSimpleName();

    Context context;
    LinearLayout layoutButton;
    /**
     * View id of the chosen type button, or 0 when none is chosen; add() treats 0 as nothing
     * selected.
     */
    int itemSelected = 0;
    EditTextBackEvent editText;
    ImageButton add, createlocation_ic_cynelin_url, createlocation_ic_picture, createlocation_ic_media, createlocation_ic_audio, createlocation_ic_email, createlocation_ic_cellphone, createlocation_ic_mobile, createlocation_ic_url;
    /**
     * Receives added items and keyboard requests. It may be null, and then both are skipped.
     */
    ActionPanelListener listener;

    public void setOnItemChanged(ActionPanelListener listener) {
        this.listener = listener;
    }

    /**
     * Only changes whether the add button responds; it does not touch itemSelected or the typed
     * text.
     */
    public void enableButtonAdd(boolean isenable) {
        add.setEnabled(isenable);
    }

    /**
     * Shared by all nine buttons and dispatches on view id. Each type branch runs the same steps
     * in this order: reset every button background, highlight the tapped one, remember its id,
     * switch the input type, clear the text and focus the field. The input type is URI for links
     * and media, email address for email, and phone for the two phone kinds. Focusing fires the
     * focus listener set in inits, which asks the listener to show the keyboard.
     */
    View.OnClickListener onClicked = new View.OnClickListener() {

        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.createlocation_ic_cynelin_url) {
                // Reset first so only the newly chosen button stays highlighted.
                clearBGButton();
                createlocation_ic_cynelin_url.setBackgroundResource(R.color.blue_trans);
                itemSelected = R.id.createlocation_ic_cynelin_url;
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                editText.setText("");
                editText.requestFocus();
            } else if (id == R.id.createlocation_ic_picture) {
                clearBGButton();
                createlocation_ic_picture.setBackgroundResource(R.color.blue_trans);
                itemSelected = R.id.createlocation_ic_picture;
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                editText.setText("");
                editText.requestFocus();
            } else if (id == R.id.createlocation_ic_media) {
                clearBGButton();
                createlocation_ic_media.setBackgroundResource(R.color.blue_trans);
                itemSelected = R.id.createlocation_ic_media;
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                editText.setText("");
                editText.requestFocus();
            } else if (id == R.id.createlocation_ic_audio) {
                clearBGButton();
                createlocation_ic_audio.setBackgroundResource(R.color.blue_trans);
                itemSelected = R.id.createlocation_ic_audio;
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                editText.setText("");
                editText.requestFocus();
            } else if (id == R.id.createlocation_ic_email) {
                clearBGButton();
                createlocation_ic_email.setBackgroundResource(R.color.blue_trans);
                itemSelected = R.id.createlocation_ic_email;
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                editText.setText("");
                editText.requestFocus();
            } else if (id == R.id.createlocation_ic_cellphone) {
                clearBGButton();
                createlocation_ic_cellphone.setBackgroundResource(R.color.blue_trans);
                itemSelected = R.id.createlocation_ic_cellphone;
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                editText.setText("");
                editText.requestFocus();
            } else if (id == R.id.createlocation_ic_mobile) {
                clearBGButton();
                createlocation_ic_mobile.setBackgroundResource(R.color.blue_trans);
                itemSelected = R.id.createlocation_ic_mobile;
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                editText.setText("");
                editText.requestFocus();
            } else if (id == R.id.createlocation_ic_url) {
                clearBGButton();
                createlocation_ic_url.setBackgroundResource(R.color.blue_trans);
                itemSelected = R.id.createlocation_ic_url;
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                editText.setText("");
                editText.requestFocus();
            } else if (id == R.id.add) {
                ActionPanel.this.add();
            }
        }
    };

    /**
     * All three constructors end in inits, so the child views exist however the panel is created.
     */
    public ActionPanel(Context context) {
        super(context);
        inits(context);
    }

    public ActionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inits(context);
    }

    public ActionPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inits(context);
    }

    /**
     * Inflates the layout into this panel and wires its children. The findViewById lookups below
     * only find views after inflate has attached the layout.
     */
    public void inits(Context context) {

        this.context = context;

        inflate(context, R.layout.createlocation_choose_action_layout, this);

        layoutButton = (LinearLayout) findViewById(R.id.layout01);

        editText = (EditTextBackEvent) findViewById(R.id.value);
        // Pressing back while typing drops focus from the field, so a later tap gains focus again
        // and the focus listener fires anew.
        editText.setOnEditTextImeBackListener(new EditTextBackEvent.EditTextImeBackListener() {

            @Override
            public void onImeBack(EditTextBackEvent ctrl, String text) {
                editText.clearFocus();
            }
        });

        add = (ImageButton) findViewById(R.id.add);
        createlocation_ic_cynelin_url = (ImageButton) findViewById(R.id.createlocation_ic_cynelin_url);
        createlocation_ic_picture = (ImageButton) findViewById(R.id.createlocation_ic_picture);
        createlocation_ic_media = (ImageButton) findViewById(R.id.createlocation_ic_media);
        createlocation_ic_audio = (ImageButton) findViewById(R.id.createlocation_ic_audio);
        createlocation_ic_email = (ImageButton) findViewById(R.id.createlocation_ic_email);
        createlocation_ic_cellphone = (ImageButton) findViewById(R.id.createlocation_ic_cellphone);
        createlocation_ic_mobile = (ImageButton) findViewById(R.id.createlocation_ic_mobile);
        createlocation_ic_url = (ImageButton) findViewById(R.id.createlocation_ic_url);

        add.setOnClickListener(onClicked);
        createlocation_ic_cynelin_url.setOnClickListener(onClicked);
        createlocation_ic_picture.setOnClickListener(onClicked);
        createlocation_ic_media.setOnClickListener(onClicked);
        createlocation_ic_audio.setOnClickListener(onClicked);
        createlocation_ic_email.setOnClickListener(onClicked);
        createlocation_ic_cellphone.setOnClickListener(onClicked);
        createlocation_ic_mobile.setOnClickListener(onClicked);
        createlocation_ic_url.setOnClickListener(onClicked);

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only focus gain is acted on; losing focus does nothing here.
                if (hasFocus) {
                    showKeyboard(v);
                }
            }
        });
    }

    /**
     * Validates and commits the current entry. With no type chosen it shakes the button row, and
     * with an empty field it shakes the field. Otherwise it builds an ItemAction whose icon is the
     * chosen type's white drawable. It stores the text in the matching field of the shared place
     * object and disables that type's button, so each type can be added once until re-enabled.
     * Example: after tapping email and typing x@y, sEmail becomes "x@y" and the email button is
     * disabled.
     */
    public void add() {

        if (itemSelected == 0) {  // chua chon item thong tin

            Animation.shake(context, findViewById(R.id.layout01));

        } else {

            // Length is checked without trimming, so text made only of spaces is accepted.
            if (editText.getText().toString().length() == 0) {
                Animation.shake(context, editText);

            } else {

                ItemAction itemAction = new ItemAction();
                itemAction.value = editText.getText().toString();

                if (itemSelected == R.id.createlocation_ic_cynelin_url) {

                    itemAction.icon = R.drawable.createlocation_ic_cynelin_url_white;
                    setEnableView(createlocation_ic_cynelin_url, false);
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCyneLinWeb = itemAction.value;

                } else if (itemSelected == R.id.createlocation_ic_picture) {

                    itemAction.icon = R.drawable.createlocation_ic_picture_white;
                    setEnableView(createlocation_ic_picture, false);
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sImage = itemAction.value;

                } else if (itemSelected == R.id.createlocation_ic_media) {

                    itemAction.icon = R.drawable.createlocation_ic_media_white;
                    setEnableView(createlocation_ic_media, false);
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo = itemAction.value;

                } else if (itemSelected == R.id.createlocation_ic_audio) {

                    itemAction.icon = R.drawable.createlocation_ic_audio_white;
                    setEnableView(createlocation_ic_audio, false);
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sAudio = itemAction.value;

                } else if (itemSelected == R.id.createlocation_ic_email) {

                    itemAction.icon = R.drawable.createlocation_ic_email_white;
                    setEnableView(createlocation_ic_email, false);
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sEmail = itemAction.value;

                } else if (itemSelected == R.id.createlocation_ic_cellphone) {

                    itemAction.icon = R.drawable.createlocation_ic_cellphone_white;
                    setEnableView(createlocation_ic_cellphone, false);
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCellPhone = itemAction.value;

                } else if (itemSelected == R.id.createlocation_ic_mobile) {

                    itemAction.icon = R.drawable.createlocation_ic_mobile_white;
                    setEnableView(createlocation_ic_mobile, false);
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sMobile = itemAction.value;

                } else if (itemSelected == R.id.createlocation_ic_url) {

                    itemAction.icon = R.drawable.createlocation_ic_url_white;
                    setEnableView(createlocation_ic_url, false);
                    CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sWeb = itemAction.value;
                }

                // Clearing the selection means the next add needs a fresh tap on a type button.
                itemSelected = 0;
                clearBGButton();

                // The field is cleared only when a listener is set; without one the typed text
                // stays.
                if (listener != null) {

                    listener.onItemAdded(itemAction);

                    editText.setText("");
                }
            }
        }
    }

    /**
     * Null-checked wrapper over setEnabled.
     */
    public void setEnableView(View v, boolean bstatus) {

        if (v != null) {
            v.setEnabled(bstatus);
        }
    }

    /**
     * Undoes an earlier add for the type whose white drawable id is given, normally an
     * ItemAction.icon. It re-enables that button and sets the stored field to null, so readers of
     * these fields must expect null as well as "". The button is enabled whatever bstatus holds.
     * An id matching none of the eight drawables changes nothing.
     */
    public void setEnableView(int index, boolean bstatus) {

        if (index == R.drawable.createlocation_ic_cynelin_url_white) {

            setEnableView(createlocation_ic_cynelin_url, true);
            CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCyneLinWeb = null;

        } else if (index == R.drawable.createlocation_ic_picture_white) {

            setEnableView(createlocation_ic_picture, true);
            CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sImage = null;

        } else if (index == R.drawable.createlocation_ic_media_white) {

            setEnableView(createlocation_ic_media, true);
            CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sVideo = null;

        } else if (index == R.drawable.createlocation_ic_audio_white) {

            setEnableView(createlocation_ic_audio, true);
            CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sAudio = null;

        } else if (index == R.drawable.createlocation_ic_email_white) {

            setEnableView(createlocation_ic_email, true);
            CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sEmail = null;

        } else if (index == R.drawable.createlocation_ic_mobile_white) {

            setEnableView(createlocation_ic_mobile, true);
            CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sMobile = null;

        } else if (index == R.drawable.createlocation_ic_cellphone_white) {

            setEnableView(createlocation_ic_cellphone, true);
            CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sCellPhone = null;

        } else if (index == R.drawable.createlocation_ic_url_white) {

            setEnableView(createlocation_ic_url, true);
            CreateLocationActivity.objectSavePlace.objectSaveItemLayer1Place.sWeb = null;
        }
    }

    /**
     * Puts the default btn_bg background back on every ImageButton directly inside the button row,
     * which removes the blue highlight. Deeper children and other view types are left alone. Any
     * exception is printed and swallowed.
     */
    private void clearBGButton() {
        try {

            if (layoutButton instanceof ViewGroup) {

                ViewGroup vp = (ViewGroup) layoutButton;

                int count = vp.getChildCount();

                for (int i = 0; i < count; i++) {
                    View child = vp.getChildAt(i);
                    if (child instanceof ImageButton) {
                        child.setBackgroundResource(R.drawable.btn_bg);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Showing the keyboard is handed to the listener; with no listener nothing happens.
     */
    private void showKeyboard(View v) {
        if (listener != null) {
            listener.showKeyboard(v);
        }
    }

    /**
     * Implemented by the host. onItemAdded receives each committed entry, and showKeyboard is
     * asked to open the keyboard for the focused field.
     */
    public interface ActionPanelListener {
        public void onItemAdded(ItemAction itemAction);

        public void showKeyboard(View v);
    }
}
