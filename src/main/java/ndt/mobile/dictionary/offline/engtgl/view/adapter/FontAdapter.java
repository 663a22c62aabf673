/*
 * Adapter that shows each WordEntry's word in the app's asset font, reusing recycled rows and
 * giving every row the same background.
 */
package ndt.mobile.dictionary.offline.engtgl.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import ndt.mobile.dictionary.offline.engtgl.R;
import ndt.mobile.dictionary.offline.engtgl.model.WordEntry;

public class FontAdapter extends ArrayAdapter {

	private int textViewId;
	private int layoutId;
	private Context context;
	Typeface font = null;

	public FontAdapter(Context context, int layoutResourceId,
			int textViewResourceId, List objects) {
		super(context, layoutResourceId, textViewResourceId, objects);

		this.textViewId = textViewResourceId;
		this.layoutId = layoutResourceId;
		this.context = context;
		// The font is loaded once here and shared by every row the adapter draws.
		font = Typeface.createFromAsset(context.getAssets(),
				"fonts/font.ttf");

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = null;

		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// With a null parent, the root's layout attributes in the layout file are not applied
			// to the row.
			row = inflater.inflate(layoutId, null);

		} else {

			row = convertView;

		}
		WordEntry obj = (WordEntry) getItem(position);

		// When the item is null, a recycled row keeps the text it last showed.
		if (obj != null) {
			TextView txtView = (TextView) row.findViewById(textViewId);
			// Stored words carry this entity in place of an apostrophe, so "don&#8242;t" shows as
			// "don't".
			txtView.setText(obj.getWord().replaceAll("&#8242;", "'"));
			txtView.setTypeface(font);
		}
		
		// Applied whether or not the item exists, so every row keeps the same background.
		row.setBackgroundResource(R.drawable.bg_btn_007);

		return row;

	}

}
