/*
 * Inflates a transfer layout, places a commit bar in its commit panel and can hide the comment
 * field. The commit bar's token mode comes from DataFinal.accountInfor.isToken, which must be set
 * before construction. Commit here only shows a coming-soon toast and ignores the token.
 */
package activity.widget.pvcombank;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.vmfinancial.R;

import globals.DataFinal;

import widget.EditTextEx;

public class PVCOMBANKTypeTranferToBankWithCyneLinViewer extends LinearLayout{
	public static final String TAG = "PVCOMBANKTypeTranferToBankWithCyneLinViewer";
	Activity context;
	LinearLayout panelComit;
	PVCOMBANKComitViewer pvcombankComitViewer;
	EditTextEx comment;
	boolean showCommnet = true;
	
	public PVCOMBANKTypeTranferToBankWithCyneLinViewer(Activity context, boolean showCommnet ) {
		super(context);
		this.context = context;
		this.showCommnet = showCommnet;
		init();
	}
	public void init(){
		inflate(context, R.layout.pvcombank_tranfer_to_bank_with_cynelin, this);
		
		
		panelComit = (LinearLayout) findViewById(R.id.panelNutComit);
		
		pvcombankComitViewer = new PVCOMBANKComitViewer(context, new PVCOMBANKComitViewer.PVCOMBANKComitViewerListener() {
			
			@Override
			public void onComit(String token) {
				// The token passed in is not used; every successful commit just shows this toast.
				Toast.makeText(context, context.getString(R.string.text_functioncommingsoon),     Toast.LENGTH_SHORT).show();
			}
		}, DataFinal.accountInfor.isToken);
		panelComit.addView(pvcombankComitViewer);
		comment = (EditTextEx) findViewById(R.id.comment);
		// Only hides the comment field; it stays in the layout as GONE.
		if(!showCommnet){
			comment.setVisibility(GONE);
		}
	}
}
