package polis.app.callrecorder.pro.ui;

import android.view.animation.Animation;

/**
 * Listens to the photo's scale animation on deselection; the photo loader has already put the
 * contact photo back, so nothing more is to be done.
 */
class UncheckAnimationListener implements Animation.AnimationListener {

	final RecordAdapter adapter;
	final RecordViewHolder viewHolder;

	UncheckAnimationListener( RecordAdapter adapter, RecordViewHolder viewHolder) {
		this.adapter = adapter;
		this.viewHolder = viewHolder;
	}

	/**
	 * Left empty: CheckAnimationListener overrides only onAnimationStart and takes the other two
	 * from here.
	 */
	@Override
	public void onAnimationStart( Animation animation ) {
	}

	@Override
	public void onAnimationEnd( Animation animation ) {
	}

	@Override
	public void onAnimationRepeat( Animation animation ) {
	}
}
