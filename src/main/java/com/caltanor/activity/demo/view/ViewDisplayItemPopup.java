package com.caltanor.activity.demo.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltanor.R;

/**
 * One row of a category popup: a check mark and the category title. A tap reports the row's
 * position and the state the user asks for (the opposite of the current one); the host decides
 * and sets the mark through setCheck.
 */
public class ViewDisplayItemPopup extends LinearLayout {
	private ImageView ivCheck;
	private TextView tvTitle;
	private int idItem;
	private int position;
	private boolean bCheck = false;
	private ViewDisplayItemPopupListener listener;

	public ViewDisplayItemPopup(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.child_row, this);
		ivCheck = (ImageView) findViewById(R.id.child_row_check_title);
		tvTitle = (TextView) findViewById(R.id.child_row_title);
		setCheck(false);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onSelectItem(position, !bCheck);
				}
			}
		});
	}

	public void setIdItem(int idItem) {
		this.idItem = idItem;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	public void setCheck(boolean bCheck) {
		this.bCheck = bCheck;
		ivCheck.setImageResource(bCheck ? R.drawable.tree_check : R.drawable.tree_uncheck);
	}

	public void setListener(ViewDisplayItemPopupListener listener) {
		this.listener = listener;
	}

	public interface ViewDisplayItemPopupListener {
		public void onSelectItem(int pos, boolean bStatus);
	}
}
