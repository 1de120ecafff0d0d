/*
 * Fills a horizontal list with one text row per ObjectRealTime and renders each item's title as
 * HTML. getView reuses recycled rows through a ViewHolder kept in the row's tag. It then checks
 * the title for a ",-" or ",+" marker and replaces it with an inline image tag. An ImageGetter
 * resolves that tag to the down or up arrow drawable. Titles with neither marker are rendered as
 * plain HTML.
 */
package galtetec.view.subview;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.horizonallistloop.R;

import dorsabex.ObjectRealTime;

import java.util.ArrayList;

public class HorizontalRealTimeAdapter extends BaseAdapter {
	private String TAG = HorizontalRealTimeAdapter.class.getSimpleName();

	private LayoutInflater l_Inflater;
	private ViewHolder holder;
	private Activity context;
	private ArrayList<ObjectRealTime> arrObjectRealTime;

	public HorizontalRealTimeAdapter(Activity context,
			ArrayList<ObjectRealTime> arrObjectRealTime) {

		this.context = context;
		this.arrObjectRealTime = arrObjectRealTime;
		l_Inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list reports zero rows instead of throwing.
		return arrObjectRealTime == null ? 0 : arrObjectRealTime.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;

	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and has its TextView looked up. A recycled row gets its
		// cached holder back from the tag, which avoids repeated findViewById calls while
		// scrolling.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = l_Inflater.inflate(R.layout.item_real_time, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.item_real_time_edt_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		String title = arrObjectRealTime.get(position).getTitle1();
		Html.ImageGetter imgG;
		
		// A ",-" or ",+" marker is replaced by an inline image tag; the ImageGetter supplies the arrow drawable
		if (title.contains(",-")) {
			String html = title.replace(",-", "<img src='"
					+ context.getResources().getDrawable(R.drawable.icon_stock_index_down) + "'/>");
			imgG = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					Drawable d = context.getResources().getDrawable(R.drawable.icon_stock_index_down);
					// Without bounds the drawable has zero size and would not show in the text, so
					// its own intrinsic size is used.
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					return d;
				}
			};
			holder.textView.setText(Html.fromHtml(html, imgG, null));
		} else  if (title.contains(",+")) {
			String html = title.replace(",+", "<img src='"
					+ context.getResources().getDrawable(R.drawable.icon_stock_index_up) + "'/>");
			
			imgG = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					Drawable d = context.getResources().getDrawable(R.drawable.icon_stock_index_up);
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					return d;
				}
			};
			holder.textView.setText(Html.fromHtml(html, imgG, null));
		} else {
			// With no ImageGetter, fromHtml still parses tags and entities in the title.
			holder.textView.setText(Html.fromHtml(title));
		}
		
		return convertView;
	}

	private static class ViewHolder {
		TextView textView;
	}
}
