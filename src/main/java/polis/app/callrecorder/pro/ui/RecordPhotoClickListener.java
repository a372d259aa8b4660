/*
 * Photo click handler that asks the adapter to toggle selection for its fixed position, passing
 * the row, the row's view holder and the clicked view.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;

class RecordPhotoClickListener implements View.OnClickListener {

	final RecordAdapter adapter;
	final int position;
	final View row;
	final RecordViewHolder viewHolder;

	RecordPhotoClickListener( RecordAdapter adapter, int position, View row, RecordViewHolder viewHolder) {
		this.adapter = adapter;
		this.position = position;
		this.row = row;
		this.viewHolder = viewHolder;
	}

	@Override
	public void onClick( View v ) {
		adapter.toggleSelection( position, row, viewHolder, v);
	}
}
