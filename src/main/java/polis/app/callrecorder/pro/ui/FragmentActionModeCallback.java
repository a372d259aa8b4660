/*
 * Contextual action bar callback for RecordListFragment. It inflates the context menu when the
 * mode starts and clears the fragment's actionMode reference when the mode ends.
 */
package polis.app.callrecorder.pro.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import polis.app.callrecorder.pro.R;

class FragmentActionModeCallback implements ActionMode.Callback {

	final RecordListFragment fragment;

	FragmentActionModeCallback( RecordListFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onDestroyActionMode(ActionMode mode) {

		// Dropping the reference marks that no action mode is active; the ended mode object is not
		// kept.
		fragment.actionMode = null;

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

		// Only the share id is reported as handled; any other item returns false and is left to
		// other handlers.
		switch (item.getItemId()) {

		case R.id.menu_share:
			return true;

		default:
			return false;
		}

	}

	// ----------------------------------------------------------------------------------//
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed, so nothing is refreshed
		// when the mode is invalidated.
		return false;
	}

	
}
