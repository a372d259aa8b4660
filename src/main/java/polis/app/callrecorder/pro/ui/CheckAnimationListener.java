package polis.app.callrecorder.pro.ui;

import android.view.animation.Animation;

/**
 * Listens to the photo's scale animation on selection: the check mark now owns the view, so a
 * photo still loading for it must not replace the mark.
 */
class CheckAnimationListener extends UncheckAnimationListener {

	CheckAnimationListener( RecordAdapter adapter, RecordViewHolder viewHolder) {
		super( adapter, viewHolder);
	}

	@Override
	public void onAnimationStart( Animation animation ) {
		// Without the key, PhotoHandler's check fails and a late photo is dropped rather than
		// covering the check mark.
		adapter.photoLoader.viewKeys.remove( viewHolder.contactPhoto );
	}
}
