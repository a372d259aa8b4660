package polis.app.callrecorder.pro.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

class PhotoLoadTask implements Runnable {
	/*
	 * Runnable submitted to the photo loader's thread pool. It loads the
	 * drawable off the UI thread and passes it to the handler.
	 */

	final String key;
	final PhotoLoader loader;
	final ImageView view;
	final Handler handler;

	PhotoLoadTask(PhotoLoader loader, String key, ImageView view, Handler handler) {
		this.loader = loader;
		this.key = key;
		this.view = view;
		this.handler = handler;
	}

	// ----------------------------------------------------------------------------------
	@Override
	public void run() {

		// Runs on a pool thread, so the contact lookup and bitmap scaling stay off the UI thread.
		Drawable dr = loader.loadDrawable(this.key);

		// Don't deliver the drawable if the view is no longer shown
		if (!this.view.isShown()) {
			return;
		}

		Message m = Message.obtain();
		m.obj = dr;

		Log.d(null, "Item downloaded: " + this.key);
		// The handler posts to the thread it was created on, which is where the drawable is
		// applied to the view.
		this.handler.sendMessage(m);

	}
} // End - PhotoLoadTask
