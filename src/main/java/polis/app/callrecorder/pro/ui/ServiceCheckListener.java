/*
 * Switch handler that stores each checked change as the service status in the fragment's Settings.
 */
package polis.app.callrecorder.pro.ui;

import android.widget.CompoundButton;

class ServiceCheckListener implements CompoundButton.OnCheckedChangeListener {

  final RecordListFragment fragment;

  ServiceCheckListener( RecordListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged( CompoundButton v, boolean isChecked ) {
      fragment.settings.setServiceStatus( isChecked);
  }

}
