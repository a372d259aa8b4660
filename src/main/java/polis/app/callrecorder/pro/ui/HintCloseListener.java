/*
 * Close button handler for the hint panel. It hides the panel and sets hints off in the fragment's
 * Settings.
 */
package polis.app.callrecorder.pro.ui;

import android.view.View;
import android.widget.FrameLayout;

class HintCloseListener implements View.OnClickListener {

  final RecordListFragment fragment;
  final FrameLayout hint;

  HintCloseListener( RecordListFragment fragment, FrameLayout hint) {
    this.fragment = fragment;
    this.hint = hint;
  }

  @Override
  public void onClick( View v ) {
      hint.setVisibility( View.GONE );
      fragment.settings.setShowHints( false );
  }

}
