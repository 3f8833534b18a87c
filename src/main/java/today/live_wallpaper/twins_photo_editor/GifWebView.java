/*
 * Web view that displays the bundled asset gif2.gif, so the animated GIF plays without a separate
 * decoder. Each of the four constructors passes its arguments to a WebView constructor, logs which
 * one ran, and loads the asset URL.
 */
package today.live_wallpaper.twins_photo_editor;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class GifWebView extends WebView {

	public GifWebView(Context context) {
		super(context);
		System.out.println(" gif con 1");
		loadUrl("file:///android_asset/gif2.gif");
	}
 
	public GifWebView(Context context, AttributeSet attrs, int defaultStyle) {
		// The three-argument form forwards to WebView's four-argument constructor with
		// privateBrowsing set to false.
		super(context, attrs, defaultStyle, false);
		System.out.println(" gif con 3");
		loadUrl("file:///android_asset/gif2.gif");
	}
 
	public GifWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		System.out.println(" gif con 2");
		loadUrl("file:///android_asset/gif2.gif");
	}
	
	public GifWebView(Context context, AttributeSet attrs, int defaultStyle, boolean privateBrowsing) {
		super(context, attrs, defaultStyle, privateBrowsing);
		System.out.println(" gif con 4");
		loadUrl("file:///android_asset/gif2.gif");
	}
 
}
