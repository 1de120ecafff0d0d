/*
 * Shows the bus trips in a full-screen dialog with no title, built on AdapterChonNhaxe and an
 * ExpandableHeightGridView. onCreate sets up the window first, then calls initView to build the
 * grid and find the action bar, then initEvent to wire that bar as a back button. Tapping a trip
 * passes that trip object to the registered DialogChonNhaXeListener. The dialog does not close
 * itself when a trip is picked.
 */
package activity.transfer.thanhtoan.vexe;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;

import com.vmfinancial.R;

import activity.transfer.thanhtoan.vexe.GiaoDienThanhToanVeXe.ObjectDsChuyenDi;

import java.util.ArrayList;

import widget.ExpandableHeightGridView;

public class DialogChonNhaXe extends Dialog {

	private Activity mActivity;
	private ExpandableHeightGridView gridChonNhaxe;
	AdapterChonNhaxe adapterChonNhaxe;
	ArrayList<ObjectDsChuyenDi> lsDsChuyenDi;
	RelativeLayout rlBack;

	/**
	 * The callback that receives the trip the user tapped, taken from the same list shown in the
	 * grid.
	 */
	public interface DialogChonNhaXeListener {
		public void chonXe(ObjectDsChuyenDi chuyenDi);
	}
	
	DialogChonNhaXeListener chonNhaXeListener;
	
	/**
	 * The listener is read only when a row is tapped, so it can be set before or after the dialog
	 * is shown.
	 */
	public void setDialogChonNhaXeListener (DialogChonNhaXeListener chonNhaXeListener) {
		this.chonNhaXeListener = chonNhaXeListener;
	}


	public DialogChonNhaXe(Activity context, ArrayList<ObjectDsChuyenDi> lsDsChuyenDi ) {
		super(context, R.style.DialogAnimation);
		mActivity = context;
		this.lsDsChuyenDi = lsDsChuyenDi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this line
		// must stay above the layout call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		setContentView(R.layout.dialog_chon_nhaxe);
		// This runs after setContentView so the full-width, full-height size applies to the
		// dialog's window, which has a transparent background.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// initView must run before initEvent, because initView is where rlBack is found.
		initView();
		initEvent();

	}

	private void initView() {
		gridChonNhaxe = (ExpandableHeightGridView) findViewById(R.id.grid_chon_nhaxe);
		adapterChonNhaxe = new AdapterChonNhaxe(mActivity, lsDsChuyenDi);
		gridChonNhaxe.setAdapter(adapterChonNhaxe);
		gridChonNhaxe.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (chonNhaXeListener != null) {
					// The grid position maps straight to the list index, since the adapter adds no
					// header row.
					chonNhaXeListener.chonXe(lsDsChuyenDi.get(position));
				}
				
			}
		});
		rlBack = (RelativeLayout) findViewById(R.id.chon_nhaxe_rl_actionbar);
	}

	private void initEvent() {
		rlBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action bar acts like the system back key and goes through the dialog's own
				// back handling.
				DialogChonNhaXe.this.onBackPressed();
			}
		});
	}

	

}
