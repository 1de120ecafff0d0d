/*
 * Hosts a menu of QR code content types and swaps the area below it between that list, an input
 * form for the chosen type and a generated-code view. init inflates the layout, builds the four
 * list labels and attaches AdapterQR; it must run before show or any click, since the views it
 * looks up stay null until then. A row click goes through onItemClicked to switchToView, which
 * puts the matching editor in layoutContent. The editor's onGenerate callback calls generateQR,
 * which replaces the editor with a QRCodeDetail. layoutContent is cleared before each add, so it
 * holds one child at a time.
 */
package activity.scanner.widget;

import activity.scanner.widget.qrcode.QRCodeDetail;
import activity.scanner.widget.qrcode.QRCodeEmail;
import activity.scanner.widget.qrcode.QRCodePhoneNumber;
import activity.scanner.widget.qrcode.QRCodeText;
import activity.scanner.widget.qrcode.QRCodeURL;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellelor.R;

import java.util.ArrayList;

public class QRCodeViewer extends RelativeLayout {
	private Activity activity;

	/**
	 * Row labels in list order; the index of each label is the position switchToView dispatches
	 * on, so the order built in init must match its branches (0 URL, 1 text, 2 phone, 3 email).
	 */
	private ArrayList<String> items;
	AdapterQR adapter;
	public ListView listView;
	RelativeLayout layoutContent;

	/**
	 * Returns to the list state: the widget and the list become visible, and any editor or
	 * generated code in layoutContent is dropped and hidden.
	 */
	public void show() {
		this.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		layoutContent.removeAllViews();
		layoutContent.setVisibility(View.GONE);
	}

	public void clearForcus() {

	}

	/**
	 * Chooses the panel for a clicked row by position. Positions 0 to 3 hide the list and show a
	 * fresh editor whose onGenerate hands its string to generateQR; a position outside the handled
	 * branches only shows a toast. Each branch clears layoutContent first, so a previous editor is
	 * discarded along with its input.
	 */
	private void switchToView(int position) {
		if (position == 0) {
			listView.setVisibility(View.GONE);
			layoutContent.setVisibility(View.VISIBLE);
			layoutContent.removeAllViews();
			QRCodeURL qrUrl = new QRCodeURL(activity, new QRCodeURL.QRCodeURLListener() {

				@Override
				public void onGenerate(String data) {
					generateQR(data);
				}
			});
			layoutContent.addView(qrUrl);
		} else if (position == 1) {
			listView.setVisibility(View.GONE);
			layoutContent.setVisibility(View.VISIBLE);
			layoutContent.removeAllViews();

			QRCodeText qrText = new QRCodeText(activity, new QRCodeText.QRCodeTextListener() {

				@Override
				public void onGenerate(String data) {
					generateQR(data);

				}
			});
			layoutContent.addView(qrText);
		} else if (position == 2) {
			listView.setVisibility(View.GONE);
			layoutContent.setVisibility(View.VISIBLE);
			layoutContent.removeAllViews();
			QRCodePhoneNumber qrPhone = new QRCodePhoneNumber(activity, new QRCodePhoneNumber.QRCodePhoneNumberListener() {

				@Override
				public void onGenerate(String data) {
					generateQR(data);
				}
			});
			layoutContent.addView(qrPhone);

		} else if (position == 3) {
			listView.setVisibility(View.GONE);
			layoutContent.setVisibility(View.VISIBLE);
			layoutContent.removeAllViews();

			QRCodeEmail qrEmail = new QRCodeEmail(activity, new QRCodeEmail.QRCodeEmailListener() {

				@Override
				public void onGenerate(String data) {
					generateQR(data);

				}
			});
			layoutContent.addView(qrEmail);

		}else if (position == 4) {
			listView.setVisibility(View.GONE);
			layoutContent.setVisibility(View.GONE);
			layoutContent.removeAllViews();
		}  else {
			Toast.makeText(activity, R.string.text_functioncommingsoon, Toast.LENGTH_SHORT).show();
		}
	}

	public void generateQR(String data) {
		// Moves focus to the root of the inflated layout before the editor, which may hold focus,
		// is removed.
		this.findViewById(R.id.rootQRCodeViewer).requestFocus();
		listView.setVisibility(View.GONE);
		layoutContent.setVisibility(View.VISIBLE);
		layoutContent.removeAllViews();
		// setData runs after addView, so the detail view is already attached when it receives the
		// data.
		QRCodeDetail qrCodeDetail = new QRCodeDetail(activity);
		layoutContent.addView(qrCodeDetail);
		qrCodeDetail.setData(data);
	}

	/**
	 * Told of each row click with its position and label, after the panel has already been
	 * switched.
	 */
	public interface QRCodeViewerListener {
		public void onItemSelected(int postion, String data);

	}

	private QRCodeViewerListener listener;

	public void init(Activity act, QRCodeViewerListener listener) {
		this.activity = act;
		this.listener = listener;
		items = new ArrayList<String>();
		items.add(act.getString(R.string.qrcode_share_url));
		items.add(act.getString(R.string.qrcode_share_text));
		items.add(act.getString(R.string.qrcode_share_phone));
		items.add(act.getString(R.string.qrcode_share_send_email));

		// Inflates into this layout itself, so the findViewById calls below search the inflated
		// children.
		View.inflate(act, R.layout.activity_home_qrcode_viewer, this);
		layoutContent = (RelativeLayout) findViewById(R.id.layoutContentQRRoot);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new AdapterQR();

		listView.setAdapter(adapter);
	}

	public class AdapterQR extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses convertView when given and keeps its TextView in a Viewholder tag, so the
			// lookup runs only when a row is first created.
			if (convertView == null) {
				convertView = View.inflate(activity, R.layout.activity_home_item_qr, null);
				Viewholder viewHolder = new Viewholder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(viewHolder);

			}

			Viewholder vh = (Viewholder) convertView.getTag();
			final String item = items.get(position);
			vh.title.setText((CharSequence) items.get(position));
			// The click listener is replaced on every bind, because a recycled row would otherwise
			// keep reporting the position it was first bound to.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClicked(position, item);
				}
			});
			return convertView;
		}

		/**
		 * With no listener set, a click does nothing at all, not even the panel switch.
		 */
		public void onItemClicked(int position, String data) {
			if (listener != null) {
				switchToView(position);
				listener.onItemSelected(position, data);

			}
		}

		private class Viewholder {
			public TextView title;
		}
	}

	public QRCodeViewer(Context context) {
		super(context);
	}

	public QRCodeViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public QRCodeViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
