/*
 * Long-press handler that runs the same selection toggle as a photo click and returns true to
 * consume the press.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;

class RecordLongClickListener extends RecordPhotoClickListener implements View.OnLongClickListener {

	RecordLongClickListener( RecordAdapter adapter, int position, View row, RecordViewHolder viewHolder) {
		super( adapter, position, row, viewHolder);
	}

	@Override
	public boolean onLongClick( View v ) {
		onClick( v );
		return true;
	}
}
