/*
 * Builds a horizontally scrolling row of transparent buttons, one per title, that acts as a
 * single-choice selector. The first button starts with the checked icon. A click redraws the icon
 * on every button, checking only the clicked one, and reports its index to the listener. With a
 * null or empty title list nothing is built, and arrViewChoice stays null.
 */
package activity.widget.pvcombank;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.vmfinancial.R;

import java.util.ArrayList;

public class PVCOMBANKGroupChoiceTypeTranferToBankViewer extends LinearLayout{

	public static final String TAG = "PVCOMBANKGroupChoiceTypeTranferToBankViewer";
	Activity context;
	PVCOMBANKGroupChoiceTypeTranferToBankViewerListener listener;
	private ArrayList<String> arrTieuDe;
	/**
	 * Button ids are ID plus the title index, so clicks map back by id: the third button gets
	 * 123002 and reports pos 2.
	 */
	private final int ID = 123000;
	private ArrayList<Button> arrViewChoice;
	public PVCOMBANKGroupChoiceTypeTranferToBankViewer(
												Activity context,
												PVCOMBANKGroupChoiceTypeTranferToBankViewerListener listener,
												ArrayList<String> arrTieuDe) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.arrTieuDe = arrTieuDe;
		init();
	}
	public void init() {
		if (arrTieuDe != null && arrTieuDe.size() >0) {
			setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout panelRoot = new LinearLayout(context);
			panelRoot.setGravity(Gravity.CENTER);
			HorizontalScrollView scrollView = new HorizontalScrollView(context);
			scrollView.addView(panelRoot);
			// The buttons go into panelRoot inside the scroll view, so a row wider than the screen
			// can still be scrolled.
			addView(scrollView,LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
			arrViewChoice = new ArrayList<Button>();
			for (int i=0;i<arrTieuDe.size();i++) {
				Button temp = new Button(context);
				temp.setBackgroundColor(Color.TRANSPARENT);
				temp.setId(ID + i);
				temp.setText(arrTieuDe.get(i));
				//set icon
				if (i==0) {
					Drawable img = getContext().getResources().getDrawable( R.drawable.financer_ic_checked );
					// Both bounds use the intrinsic width, so the icon is drawn square at that
					// width.
					img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicWidth());
					temp.setCompoundDrawables( img, null, null, null );
				}else {
					Drawable img = getContext().getResources().getDrawable( R.drawable.financer_ic_unchecked );
					img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicWidth());
					temp.setCompoundDrawables( img, null, null, null );
				}
				//set onclickListener
				temp.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Drawable img;
						// pos stays 0 if no button id matches the clicked view.
						int pos=0;
						// One pass both finds the clicked index and resets every other icon to
						// unchecked.
						for (int i=0; i<arrViewChoice.size();i++) {
							if (v.getId() == arrViewChoice.get(i).getId()) {
								pos = i;
								img = getContext().getResources().getDrawable( R.drawable.financer_ic_checked);
							}else {
								img = getContext().getResources().getDrawable( R.drawable.financer_ic_unchecked );
							}
							img.setBounds( 0, 0, img.getIntrinsicWidth(), img.getIntrinsicWidth());
							arrViewChoice.get(i).setCompoundDrawables( img, null, null, null );
						}
						if (listener != null) {
							listener.onSelect(pos);
						}
					}
				});
				arrViewChoice.add(temp);
				panelRoot.addView(temp);
			}
		}
	}
	
	public interface PVCOMBANKGroupChoiceTypeTranferToBankViewerListener{
		void onSelect(int pos);
	}
}
