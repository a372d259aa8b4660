/*
 * Row click handler bound to one list position when created; it asks the adapter to play that
 * record.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;

class RecordItemClickListener implements View.OnClickListener {

	final RecordAdapter adapter;
	final int position;

	RecordItemClickListener( RecordAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick( View v ) {
		adapter.playRecord( position );
	}
}
