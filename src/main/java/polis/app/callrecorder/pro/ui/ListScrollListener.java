/*
 * Turns a scroll state change after a deletion into a commit. Every record waiting in the
 * fragment's pendingDeletes has its audio file and database row removed, then the list is emptied
 * and the undo bar hidden, so the deletion can no longer be undone.
 */
package polis.app.callrecorder.pro.ui;

import android.widget.AbsListView;

import java.io.File;

import polis.app.callrecorder.pro.storage.CallRecord;
import polis.app.callrecorder.pro.storage.CallRecordDatabase;

class ListScrollListener implements AbsListView.OnScrollListener {

  final RecordListFragment fragment;

  ListScrollListener( RecordListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // delete/hide elements
    if ( !fragment.pendingDeletes.isEmpty() ) {

      // delete elements
      CallRecordDatabase db = new CallRecordDatabase( fragment.getActivity().getApplicationContext());
      for ( Object obj : fragment.pendingDeletes) {
        new File( ((CallRecord) obj).getFileName()).delete();
        db.deleteRecord( (CallRecord) obj);
      }
      db.close();

      fragment.pendingDeletes.clear();
      fragment.undoBar.hide(true);

    }
  }

}
