package polis.app.callrecorder.pro.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

/**
 * Puts a loaded photo into its view on the UI thread, if the view still shows that key
 */
class PhotoHandler extends Handler {

	final PhotoLoader loader;
	final ImageView view;
	final String key;
	final Drawable fallback;

	PhotoHandler(PhotoLoader loader, ImageView view, String key, Drawable fallback) {
		// Main looper: the view is set on the UI thread.
		super(Looper.getMainLooper());
		this.loader = loader;
		this.view = view;
		this.key = key;
		this.fallback = fallback;
	}

	@Override
	public void handleMessage(Message msg) {
		// A view re-bound or selected since then no longer maps to key, so the photo is dropped. A
		// null obj shows fallback.
		if (key.equals(loader.viewKeys.get(view))) {
			view.setImageDrawable(msg.obj != null ? (Drawable) msg.obj : fallback);
		}
	}
}
