/*
 * Builds a composite rich-text editor: a stack of EditTextForEditor fields under a formatting
 * toolbar, and two drop-down popups for choosing font size and font type. Each field reports
 * keyboard events through EditTextForEditorListener, and this class answers them. Enter inserts or
 * appends a field, delete on an empty field removes it, and a focus event records which field
 * toolbar actions apply to. arrEditTextForEditors and the children of panelChinh are kept in the
 * same order, and each field's index is renumbered so it matches its list position. Content leaves
 * as one joined HTML string or as a list of ObjectSaveContentTextEditor, and comes back as
 * read-only TextViews.
 */
package galtetec.controltexteditor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import galtetec.controltexteditor.R;
import galtetec.controltexteditor.data.ObjectSaveContentTextEditor;

public class ControlTextEditor_1 extends LinearLayout implements EditTextForEditor.EditTextForEditorListener {

	public interface	ControlTextEditor_1Listener {
		public void	ControlTextEditor_1_onFocusEditText();
	}

	/**
	 * Optional; when null, focus changes are still recorded but nobody is notified.
	 */
	private	ControlTextEditor_1Listener listener;
     public void        setListener (ControlTextEditor_1Listener listener) { this.listener = listener; }


	private String	TAG = "ControlTextEditor_1";

	/**
	 * When true, initView creates no fields, so the list starts empty.
	 */
	private	boolean	bDemo = false;

	private	View layout;
	private LinearLayout 	panelChinh;

	private TextView tvFontSize;
	private TextView tvFontType;

	public ImageButton	bold;
	public ImageButton	italic;
	public ImageButton	underline;
	public ImageButton	center;
	public ImageButton	left;
	public ImageButton	right;
	public ImageButton	fill;

	/**
	 * Same order as the editable children of panelChinh; position i holds the field whose index is
	 * i.
	 */
	private	ArrayList<EditTextForEditor>	arrEditTextForEditors;

	private Activity context;

	public ControlTextEditor_1(Activity context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * XML inflation path; the cast throws ClassCastException unless the context is an Activity.
	 */
	public ControlTextEditor_1(Context context, AttributeSet attrs) {
		this((Activity) context, attrs);
	}

	public ControlTextEditor_1(Activity context)
	{
		super(context);
		this.context = context;
		initView();
	}

	public ControlTextEditor_1(Activity context, boolean	bDemo) {
		super(context);
		this.context = context;
		this.bDemo = bDemo;
		initView();
	}

	/**
	 * Must run after context is set, because inflation, the popups and new fields all use it.
	 */
	private void initView() {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Passing this as root attaches the inflated layout directly to this LinearLayout, so
		// findViewById on layout finds the toolbar and panel.
		layout=layoutInflater.inflate(R.layout.control_text_editor_1, this);

		panelChinh = (LinearLayout) layout.findViewById(R.id.control_text_editor_1_panel_chua_cac_edittext);

        bold = (ImageButton) layout.findViewById(R.id.control_text_editor_1_iv_bold);
        bold.setOnClickListener(onClickedBold);

        italic = (ImageButton) layout.findViewById(R.id.control_text_editor_1_iv_italic);
        italic.setOnClickListener(onClickedItalic);

        underline = (ImageButton) layout.findViewById(R.id.control_text_editor_1_iv_under_line);
        underline.setOnClickListener(onClickedUnderLine);

        center = (ImageButton) layout.findViewById(R.id.control_text_editor_1_iv_center);
        center.setOnClickListener(onClickedCenter);

        left = (ImageButton) layout.findViewById(R.id.control_text_editor_1_iv_left);
        left.setOnClickListener(onClickedLeft);

        right = (ImageButton) layout.findViewById(R.id.control_text_editor_1_iv_right);
        right.setOnClickListener(onClickedRight);

        fill = (ImageButton) layout.findViewById(R.id.control_text_editor_1_iv_fill);
        fill.setOnClickListener(onClickedFill);

        tvFontSize = (TextView) layout.findViewById(R.id.control_text_editor_1_tv_font_site);
        // A new popup is built on every tap and anchored under this label.
        tvFontSize.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FontSize   fontSize = new FontSize();
                fontSize.show();
            }
        });

        tvFontType = (TextView) layout.findViewById(R.id.control_text_editor_1_tv_font_type);
        tvFontType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FontType fontSize = new FontType();
                fontSize.show();
            }
        });

        arrEditTextForEditors = new ArrayList<>();

		// Ten fields are appended without focus. Only the first gets a hint, then its focus is
		// cleared so no field is selected at start.
		if (!bDemo) {
			for (int i = 0; i < 10; i++) {
				addViewWithIndex();
			}
			arrEditTextForEditors.get(0).setHint("Nhập thông tin chi tiết đơn vị hoặc địa điểm");
			arrEditTextForEditors.get(0).clearFocus();
		}
	}

    /**
     * Every toolbar listener follows one pattern: read the field that last reported focus and
     * apply the style to its whole text; with no focused field (-1) the tap does nothing.
     */
    OnClickListener     onClickedBold = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int ViTriEditTextHienTai = getViTriEditTextHienTai();
            if (ViTriEditTextHienTai != -1) {
                arrEditTextForEditors.get(ViTriEditTextHienTai).setBoldChoToanBoDuLieu();
            }
        }
    };

    OnClickListener     onClickedItalic = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int ViTriEditTextHienTai = getViTriEditTextHienTai();
            if (ViTriEditTextHienTai != -1) {
                arrEditTextForEditors.get(ViTriEditTextHienTai).setItalicChoToanBoDuLieu();
            }
        }
    };

    OnClickListener     onClickedUnderLine = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int ViTriEditTextHienTai = getViTriEditTextHienTai();
            if (ViTriEditTextHienTai != -1) {
                arrEditTextForEditors.get(ViTriEditTextHienTai).setUnderLineChoToanBoDuLieu();
            }
        }
    };

    OnClickListener     onClickedCenter = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int ViTriEditTextHienTai = getViTriEditTextHienTai();
            if (ViTriEditTextHienTai != -1) {
                arrEditTextForEditors.get(ViTriEditTextHienTai).setCenterChoToanBoDuLieu();
            }
        }
    };

    OnClickListener     onClickedFill = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int ViTriEditTextHienTai = getViTriEditTextHienTai();
            if (ViTriEditTextHienTai != -1) {
                arrEditTextForEditors.get(ViTriEditTextHienTai).setFillChoToanBoDuLieu();
            }
        }
    };

    OnClickListener     onClickedLeft = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int ViTriEditTextHienTai = getViTriEditTextHienTai();
            if (ViTriEditTextHienTai != -1) {
                arrEditTextForEditors.get(ViTriEditTextHienTai).setLeftChoToanBoDuLieu();
            }
        }
    };

    OnClickListener     onClickedRight = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int ViTriEditTextHienTai = getViTriEditTextHienTai();
            if (ViTriEditTextHienTai != -1) {
                arrEditTextForEditors.get(ViTriEditTextHienTai).setRightChoToanBoDuLieu();
            }
        }
    };

	/**
	 * Inserts a new field at index and gives it focus. For example, with 10 fields and index 4,
	 * the new one becomes 4 and the old 4..9 are renumbered 5..10. The list insert and the panel
	 * insert use the same index, which keeps both orders aligned.
	 */
	public void addViewWithIndex(int index) {
		EditTextForEditor    v = new EditTextForEditor (context);
		arrEditTextForEditors.add(index, v);
		v.setIndex(index);
		v.setEditTextForEditorListener(this);
		for (int i = index+1; i < arrEditTextForEditors.size(); i++) {
			arrEditTextForEditors.get(i).setIndex(i);
		}
		panelChinh.addView(v, index);
		v.requestFocus();
	}

	/**
	 * Appends a field at the end with index equal to the old size and leaves it unfocused, unlike
	 * the inserting overload.
	 */
	public void addViewWithIndex()
	{
		EditTextForEditor   v = new EditTextForEditor (context);
		v.setEditTextForEditorListener(this);
		v.setIndex(arrEditTextForEditors.size());
		arrEditTextForEditors.add(v);
		panelChinh.addView(v);
		v.clearFocus();
	}

	/**
	 * Builds a field pre-filled from a saved item and adds it to the panel only; it gets no index
	 * or listener and is not put in arrEditTextForEditors.
	 */
	public void addView(ObjectSaveContentTextEditor item)
	{
		EditTextForEditor   v = new EditTextForEditor (context);
		v.caiDatHienThi(item);
		panelChinh.addView(v);
		v.clearFocus();
	}

	/**
	 * Index 0 is never removed, so at least the first field survives. For example, with 3 fields
	 * and index 2, the last field goes and focus moves to field 1; nothing needs renumbering.
	 */
	public void deleteViewWithIndex(int index)
	{
		if (arrEditTextForEditors.size() > index && index > 0) {
			panelChinh.removeViewAt(index);
			arrEditTextForEditors.remove(index);
			// Always true after a valid removal, since index > 0 leaves field 0 in place.
			if (arrEditTextForEditors.size() > 0) {
				arrEditTextForEditors.get(index-1).requestFocus();
			}

			for (int i = index; i < arrEditTextForEditors.size(); i++) {
				arrEditTextForEditors.get(i).setIndex(i);
			}
		}
	}

	@Override
	public void onImeBack() {

	}

	/**
	 * Enter in a middle field inserts directly after it; Enter in the last field appends. An index
	 * past the end changes nothing.
	 */
	@Override
	public void onImeEnter(int nIndex) {
		if (arrEditTextForEditors.size() - 1 > nIndex) {
			addViewWithIndex(nIndex + 1);
		} else if (arrEditTextForEditors.size() - 1 == nIndex) {
			addViewWithIndex();
		}
	}

	/**
	 * nIndex comes from the field itself, so it relies on the renumbering kept by the add and
	 * delete methods.
	 */
	@Override
	public void onImeDel(int nIndex) {
		//Neu o trong thi xoa o va chuyen con tro ve o truoc, nguoc lai xoa mot ki tu
		if (arrEditTextForEditors.get(nIndex).getText().toString().length() == 0) {
			deleteViewWithIndex(nIndex);
		} else {
			arrEditTextForEditors.get(nIndex).deleteKiTu();
		}
	}

	@Override
	public void onImeAddKitu(String s) {
	}

	/**
	 * Every field calls this when it gains focus; the stored position is what toolbar and popup
	 * actions target.
	 */
	@Override
	public void onFoucusView(int nIndex) {
        nViTriFocus = nIndex;
        if (listener != null) {
			listener.ControlTextEditor_1_onFocusEditText();
		}
    }

	/**
	 * -1 means no field has reported focus yet.
	 */
	int nViTriFocus = -1;

	public int	getViTriEditTextHienTai( ) {
        int kq = nViTriFocus;
        return	kq;
    }

    /**
     * Size codes "h1" to "h5" come from the FontSize popup and go to the focused field unchanged.
     */
    public void setTextSize(String type) {
        int ViTriEditTextHienTai = getViTriEditTextHienTai();
        if (ViTriEditTextHienTai != -1) {
            arrEditTextForEditors.get(ViTriEditTextHienTai).setTextSize(type);
        }
    }

    /**
     * Type codes 0, 1 and 2 come from the FontType popup and map to monospace, serif and sans
     * serif.
     */
    public void setTextType (int type) {
        int ViTriEditTextHienTai = getViTriEditTextHienTai();
        if (ViTriEditTextHienTai != -1) {
            arrEditTextForEditors.get(ViTriEditTextHienTai).setTextType(type);
        }
    }

	/**
	 * Joins each field's HTML with a newline between fields, not after the last. For example,
	 * three fields give "a\nb\nc", and an empty list gives "".
	 */
	public String	getContent() {
        String  kq = "";

        if (arrEditTextForEditors != null) {
            for (int i = 0; i < arrEditTextForEditors.size(); i++)
            {
                    if (i > 0) {
						kq += "\n";
					}
                    kq += arrEditTextForEditors.get(i).getContentWithHtm();
            }
        }

        return  kq;

    }

	/**
	 * One saved item per field, in list order; the list is empty in demo mode.
	 */
	public ArrayList<ObjectSaveContentTextEditor> getContentTextEditor()
	{
		ArrayList<ObjectSaveContentTextEditor>	kq = new ArrayList<>();

		if (arrEditTextForEditors != null) {
			for (int i = 0; i < arrEditTextForEditors.size(); i++)
			{
				kq.add(arrEditTextForEditors.get(i).getContentWithHtml());
			}
		}

		return	kq;
	}

	/**
	 * An thanh cong cu dinh dang va cac nut chon font
	 */
	public	void	anGiaoDienSoanThaoThongTin () {
		LinearLayout panelTop = (LinearLayout) layout.findViewById(R.id.control_text_editot_panel_top);
		if (panelTop != null) {
			panelTop.setVisibility(GONE);
		}
		if (tvFontSize != null) {
			tvFontSize.setVisibility(View.GONE);
		}
		if (tvFontType != null) {
			tvFontType.setVisibility(View.GONE);
		}
	}

	/**
	 * Reverses anGiaoDienSoanThaoThongTin by showing the same three views.
	 */
	public	void	hienGiaoDienSoanThaoThongTin () {
		LinearLayout panelTop = (LinearLayout) layout.findViewById(R.id.control_text_editot_panel_top);
		if (panelTop != null) {
			panelTop.setVisibility(VISIBLE);
		}
		if (tvFontSize != null) {
			tvFontSize.setVisibility(View.VISIBLE);
		}
		if (tvFontType != null) {
			tvFontType.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Switches to display mode by replacing the panel's children with disabled TextViews.
	 * arrEditTextForEditors is left as it was, so getContent still reads the old fields. A null
	 * list changes nothing.
	 */
	public	void	setGiaTriVanBan (ArrayList<ObjectSaveContentTextEditor>	arrItem) {
		if (arrItem != null) {
			panelChinh.removeAllViews();
			// The panel stays GONE after filling until setVisiable(true) is called.
			setVisiable(false);

			for (int i = 0; i < arrItem.size(); i++) {
				// Dynamically creating TextView
				TextView textView = new TextView(context);
				textView.setBackgroundColor(Color.TRANSPARENT);
				textView.setEnabled(false);
				textView.setTextSize(20);
				textView.setTextColor(0xff111111);

				// Alignment flags are tested in the order center, fill, left, right, so the first
				// true flag wins; with none set the view keeps its default gravity.
				if (arrItem.get(i).bStatusCenter) {
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
				} else if (arrItem.get(i).bStatusFill) {
					textView.setGravity(Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL);
				} else if (arrItem.get(i).bStatusLeft) {
					textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				} else if (arrItem.get(i).bStatusRight) {
					textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				}

				// Monospace is the default, so any nFontType other than 1 or 2 ends up monospace.
				textView.setTypeface(Typeface.MONOSPACE);
				if (arrItem.get(i).nFontType == 0) {
					textView.setTypeface(Typeface.MONOSPACE);
				} else if (arrItem.get(i).nFontType == 1) {
					textView.setTypeface(Typeface.SERIF);
				} else if (arrItem.get(i).nFontType == 2) {
					textView.setTypeface(Typeface.SANS_SERIF);
				}

				panelChinh.addView(textView);

				// The saved HTML is parsed into styled text only after the view is in the panel.
				textView.setText(Html.fromHtml(arrItem.get(i).sNoiDungHtml));
			}
		}
	}

	public	void	setVisiable (boolean status) {
		if (panelChinh != null) {
			if (status) {
				panelChinh.setVisibility(VISIBLE);
			}
			else {
				panelChinh.setVisibility(GONE);
			}
		}
	}

    /**
     * Drop-down list of five sizes. Each entry is drawn at its own size, from 12 to 28 in steps of
     * 4, and the entries map to the codes h1 to h5.
     */
    public class FontSize extends PopupWindow
    {
        /**
         * View.inflate with a null root; the popup owns this layout.
         */
        View popupLayout = inflate(context, R.layout.popup_font_size, null);
        private TextView tvExSmall; //font extra small h1
        private TextView tvSMall; // font small h2
        private TextView tvMedium; // font medium h3
        private TextView tvLarge; //font large h4
        private TextView tvHuge; //font h5


        public FontSize() {
            super(context);
            setContentView(popupLayout);

            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            this.setOutsideTouchable(true);
            // A background drawable together with outside-touchable lets taps outside the popup
            // dismiss it.
            this.setBackgroundDrawable(new BitmapDrawable());

            tvExSmall = (TextView) popupLayout.findViewById(R.id.font_extra_small);
            tvExSmall.setTextSize(12);
            tvSMall = (TextView) popupLayout.findViewById(R.id.font_small);
            tvSMall.setTextSize(16);
            tvMedium = (TextView) popupLayout.findViewById(R.id.font_medium);
            tvMedium.setTextSize(20);
            tvLarge = (TextView) popupLayout.findViewById(R.id.font_large);
            tvLarge.setTextSize(24);
            tvHuge = (TextView) popupLayout.findViewById(R.id.font_huge);
            tvHuge.setTextSize(28);
        }

        /**
         * Listeners are attached after the popup is shown. Tapping the layout background only
         * dismisses it.
         */
        public void show()
        {
            showAsDropDown(tvFontSize);
            popupLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            tvExSmall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resolves to the outer ControlTextEditor_1.setTextSize(String), because
                    // PopupWindow has no such method, so the size applies to the focused field.
                    setTextSize("h1");
                    dismiss();
                }
            });

            tvSMall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTextSize("h2");
                    dismiss();
                }
            });

            tvMedium.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTextSize("h3");
                    dismiss();
                }
            });

            tvLarge.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTextSize("h4");
                    dismiss();
                }
            });

            tvHuge.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTextSize("h5");
                    dismiss();
                }
            });
        }
    }

    /**
     * Same popup pattern as FontSize, for the three typefaces; each sample label is drawn in the
     * typeface it selects.
     */
    public class FontType extends PopupWindow
    {
        View popupLayout = inflate(context, R.layout.popup_font_type, null);

        private TextView tvMonoSpace; // font type 0
        private TextView tvSerif; // font type 1
        private TextView tvSansSerif; // font type 2

        public FontType() {
            super(context);
            setContentView(popupLayout);

            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            this.setOutsideTouchable(true);
            this.setBackgroundDrawable(new BitmapDrawable());

            tvMonoSpace = (TextView) popupLayout.findViewById(R.id.font_mono_space);
            tvMonoSpace.setTypeface(Typeface.MONOSPACE);
            tvSerif = (TextView) popupLayout.findViewById(R.id.font_serif);
            tvSerif.setTypeface(Typeface.SERIF);
            tvSansSerif = (TextView) popupLayout.findViewById(R.id.font_sans_serif);
            tvSansSerif.setTypeface(Typeface.SANS_SERIF);
        }

        public void show()
        {
            showAsDropDown(tvFontType);
            popupLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            tvMonoSpace.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calls the outer setTextType; the numbers 0 to 2 match the nFontType values
                    // read back in setGiaTriVanBan.
                    setTextType(0);
                    dismiss();
                }
            });

            tvSerif.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTextType(1);
                    dismiss();
                }
            });

            tvSansSerif.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTextType(2);
                    dismiss();
                }
            });
        }
    }
}
