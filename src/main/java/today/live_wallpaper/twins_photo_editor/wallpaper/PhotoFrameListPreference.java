/*
 * Shows a list preference whose dialog rows carry an image beside each entry. The constructor
 * resolves a drawable id for every entry from a string array named in the styled attributes, and
 * the dialog uses PhotoframeArrayAdapter with the stored value's row checked.
 */
package today.live_wallpaper.twins_photo_editor.wallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import today.live_wallpaper.twins_photo_editor.R;

public class PhotoFrameListPreference extends ListPreference {

	private int[] resourceIds = null;

	public PhotoFrameListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.PhotoFrameListPreference);
		// Takes the resource at the last attribute position, or -1 if unset, as the string array
		// of image paths.
		int id = ta.getResourceId(ta.getIndexCount() - 1, -1);
		String[] array = context.getResources().getStringArray(id);
		resourceIds = new int[array.length];
		for (int i = 0; i < array.length; i++) {
			// The name runs from after the first '/' to before the last '.', so
			// "res/drawable/frame1.png" gives "drawable/frame1", which getIdentifier resolves in
			// this package with the type taken from the name.
			String name = array[i].substring(
					array[i].indexOf('/') + 1,
					array[i].lastIndexOf('.'));
			resourceIds[i] = context.getResources().getIdentifier(name, null,
					context.getPackageName());
		}
		ta.recycle();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.preference.ListPreference#onPrepareDialogBuilder(android.app.
	 * AlertDialog.Builder)
	 */
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		String val = getSharedPreferences().getString(getKey(), "1");
		// This is -1 when the stored value, default "1", is not among the entry values, and then
		// no row is checked.
		int i = findIndexOfValue(val);
		ListAdapter adapter = new PhotoframeArrayAdapter(getContext(),
				R.layout.photoframelistitem, getEntries(), resourceIds, i);
		builder.setAdapter(adapter, this);
		super.onPrepareDialogBuilder(builder);
	}
}
