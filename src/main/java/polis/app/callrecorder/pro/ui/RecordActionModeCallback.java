/*
 * Contextual action bar callback for RecordAdapter. Item clicks call the adapter's lock, share,
 * delete or select-all operations, and ending the mode clears every record's selection flag.
 */
package polis.app.callrecorder.pro.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.storage.CallRecord;

class RecordActionModeCallback implements ActionMode.Callback {

	final RecordAdapter adapter;
	
	RecordActionModeCallback(RecordAdapter adapter) {
		this.adapter = adapter;
	}


	@Override
	public void onDestroyActionMode(ActionMode mode) {

		// Set when at least one record was still selected, so rows are redrawn only when a checked
		// image must turn back into a photo.
		boolean update = false;
		for (int i = 0; i < adapter.records.size(); i++) {

			if (((CallRecord) adapter.records.get(i)).selected) {
				((CallRecord) adapter.records.get(i)).selected = false;
				update = true;
			}
		}

		if ( update ) {
			// Clearing the loader before notifying makes the redrawn rows request their photos
			// from a fresh pool and an empty cache.
			adapter.photoLoader.clearAll();
			adapter.notifyDataSetChanged();
		}
		
		// clear selection
		adapter.actionMode = null;

	}

	// ----------------------------------------------------------------------------------//
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {

		// inflate contextual menu
		mode.getMenuInflater().inflate(R.menu.context_menu, menu);
		return true;
	}

	// ----------------------------------------------------------------------------------//
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		switch (item.getItemId()) {

		case R.id.menu_lock:
			adapter.lockSelected();
			// finish ends the mode, which makes the framework call onDestroyActionMode and
			// deselect the remaining records.
			mode.finish();
			return true;

		case R.id.menu_share:
			adapter.shareSelected();
			mode.finish();
			return true;

		case R.id.menu_delete:
			adapter.deleteSelected();
			mode.finish();
			return true;
			
		case R.id.menu_select_all:
			// Select all keeps the mode open so further actions can apply to the whole list.
			adapter.selectAll(item);
			return true;
			
		default:
			return false;
		}

	}

	// ----------------------------------------------------------------------------------//
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// false means the menu needs no update when the mode is invalidated.
		return false;
	}

}
