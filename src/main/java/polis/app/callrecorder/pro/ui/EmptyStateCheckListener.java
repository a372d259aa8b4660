/*
 * Writes the action bar checkbox's new state to the fragment's settings as the recording service
 * status, then refreshes that fragment's empty-state text in the stored view to match.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;
import android.widget.CompoundButton;

class EmptyStateCheckListener implements CompoundButton.OnCheckedChangeListener {

  final EmptyStateFragment fragment;
  final View view;

  EmptyStateCheckListener( EmptyStateFragment fragment, View v) {
    this.fragment = fragment;
    this.view = v;
    
  }

  // -------------------------------------------------------------------------
  @Override
  public void onCheckedChanged( CompoundButton v, boolean isChecked ) {

      fragment.settings.setServiceStatus( isChecked);
      fragment.updateEmptyText( isChecked, view );
      
  }

}
