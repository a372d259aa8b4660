/*
 * Displays contact photos, keyed by phone number, in image views. display shows a cached drawable
 * at once when there is one; otherwise it shows the given placeholder and submits a PhotoLoadTask
 * to a fixed thread pool. That task calls loadDrawable off the UI thread and hands the result to a
 * PhotoHandler for that view. viewKeys records the key each view was last asked to show, and
 * clearAll swaps in a fresh pool and empties all of this state.
 */
package polis.app.callrecorder.pro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.storage.ContactResolver;

// Loads contact photos on a thread pool and shows them in image views.
public class PhotoLoader {

  /**
   * Weak keys let an entry vanish once its image view is garbage-collected; the synchronized
   * wrapper allows access from several threads.
   */
  final Map viewKeys = Collections.synchronizedMap(new WeakHashMap());
  Context                   context;
  int                       imageWidth;
  int                       imageHeight;
  /**
   * Read only when a pool is created, in the constructor and in clearAll, so a later change takes
   * effect at the next clearAll.
   */
  public int                threadCount = 3;
  private final Map         memoryCache = new HashMap();
  private final LinkedList  pendingUrls = new LinkedList();
  ContactResolver           fetcher;
  private ExecutorService   executor;
  public static int         defaultSize = 40;

  // --------------------------------------------------------------------------

  public PhotoLoader(Context context, int imageWidth, int imageHeight) {

    this.context = context;
    this.imageWidth = imageWidth;
    this.imageHeight = imageHeight;
    this.fetcher = new ContactResolver(context);
    this.executor = Executors.newFixedThreadPool(threadCount);

  }

  // --------------------------------------------------------------------------

  private Drawable getCached(String key) {

    if (memoryCache.containsKey(key)) {
      // The entry can still yield null when the soft reference has been cleared under memory
      // pressure.
      return ((SoftReference<Drawable>) memoryCache.get(key)).get();
    }

    return null;

  }

  // --------------------------------------------------------------------------
  final Drawable loadDrawable(String key) {

    // Starts from the placeholder so a contact without a photo still gets a drawable.
    Drawable dr = context.getResources().getDrawable(
      R.drawable.contact_photo);
    fetcher = new ContactResolver(context);

    Bitmap blob = fetcher.getContactPhoto(key);

    if (blob != null) {

      // Scales to the size given at construction without filtering; RecordAdapter passes the
      // placeholder's intrinsic width and height.
      Bitmap b = Bitmap.createScaledBitmap(blob, imageWidth, imageHeight,
        false);
      dr = new BitmapDrawable(context.getResources(), b);

    }

    return dr;

  }

  // --------------------------------------------------------------------------

  private void submitLoad(String key, ImageView view, Drawable drawable) {

    final Handler itemHandler = new PhotoHandler(this, view, key, drawable);
    executor.submit(new PhotoLoadTask(this, key, view, itemHandler));

  }

  // --------------------------------------------------------------------------

  public void clearAll() {

    // The new pool is installed before the old one is stopped, so later display calls always have
    // a running executor; shutdownNow interrupts running loads and drops queued ones.
    ExecutorService temp = executor;
    executor = Executors.newFixedThreadPool(threadCount);
    temp.shutdownNow();

    pendingUrls.clear();
    memoryCache.clear();

    viewKeys.clear();

  }

  // --------------------------------------------------------------------------

  public void display(String key, ImageView view, Drawable drawable) {

    viewKeys.put(view, key);
    Drawable dr = getCached(key);

    if (dr != null) {

      view.setImageDrawable(dr);

    } else {

      view.setImageDrawable(drawable);
      submitLoad(key, view, drawable);

    }
  }

}
