/*
 * Builds the rows of the image list dialog: each row is inflated fresh from photoframelistitem and
 * shows the drawable at the same position in resourceIds beside the entry text. A row's check mark
 * is set when its position equals the selected index.
 */
package today.live_wallpaper.twins_photo_editor.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import today.live_wallpaper.twins_photo_editor.R;

public class PhotoframeArrayAdapter extends ArrayAdapter<CharSequence> {

	/**
	 * This is the selected row; -1 or any out-of-range value leaves every row unchecked.
	 */
	private int index = 0;
	private int[] resourceIds = null;

	public PhotoframeArrayAdapter(Context context, int textViewResourceId,
			CharSequence[] objects, int[] resourceIds, int index) {
		super(context, textViewResourceId, objects);
		this.index = index;
		this.resourceIds = resourceIds;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The context must be an Activity for this cast, and resourceIds needs at least as many
		// items as there are entries.
		LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
		View row = inflater.inflate(R.layout.photoframelistitem, parent, false);

		ImageView imgView = (ImageView) row.findViewById(R.id.image);
		imgView.setImageResource(resourceIds[position]);

		CheckedTextView text = (CheckedTextView) row.findViewById(R.id.check);
		text.setText(getItem(position));

		if (position == index) {
			text.setChecked(true);
		}

		return row;
	}

}
