/*
 * Draws a clickable preference row with an icon and a label taken from the public fields mImage
 * and title, which the owner must set before the row is bound; the row stores no value.
 */
package today.live_wallpaper.twins_photo_editor.wallpaper;

import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import today.live_wallpaper.twins_photo_editor.R;

public class PhotoFramePreference extends Preference {

	private ImageView imgV;
	private TextView textV;
	public int mImage;
	public String title;
	private PreferenceActivity parent;

	public PhotoFramePreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PhotoFramePreference(Context context) {
		super(context);
	}

	public PhotoFramePreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isPersistent() {
		return false;
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		imgV = (ImageView) view.findViewById(R.id.recommend_image);
		textV = (TextView) view.findViewById(R.id.recommend_text);
		// recommend_image and recommend_text must exist in the bound layout, or these calls throw.
		imgV.setImageResource(mImage);
		textV.setText(title);
	}
}
