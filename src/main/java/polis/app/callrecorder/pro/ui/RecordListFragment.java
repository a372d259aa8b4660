/*
 * Shows the call record list and owns the records and pendingDeletes lists that RecordAdapter
 * edits. The list holds either all records or the results of the search query passed in the
 * fragment's arguments, and it is always refilled in place so the adapter keeps seeing the same
 * list object. Deleted rows wait in pendingDeletes while the undo bar is shown: onUndo reloads
 * them from the database, while onCommit, onPause and the scroll listener delete their files and
 * database rows. The action bar checkbox and the hint panel are set up here from Settings.
 */
package polis.app.callrecorder.pro.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.permission.PermissionListener;
import polis.app.callrecorder.pro.permission.PermissionRequester;
import polis.app.callrecorder.pro.storage.CallRecord;
import polis.app.callrecorder.pro.storage.CallRecordDatabase;
import polis.app.callrecorder.pro.storage.Settings;

public class RecordListFragment extends Fragment implements ListChangeListener, UndoListener, PermissionListener{

    ListView        listView;
    RecordAdapter    adapter;
    /**
     * Created with the fragment and never reassigned, since the adapter built in onCreateView
     * keeps a reference to this exact list.
     */
    List            records = new ArrayList();
    /**
     * Records removed from view but not yet deleted; filled by RecordAdapter.deleteSelected and
     * emptied on undo or commit.
     */
    List            pendingDeletes = new ArrayList();
    UndoBar         undoBar;
    /**
     * An empty string means show all records; any other value is passed to searchRecords.
     */
    String          query = "";
    ActionMode      actionMode;
    Settings        settings;

    private ActionMode.Callback actionCallback = new FragmentActionModeCallback(this);

	// -------------------------------------------------------------------------------
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate( R.layout.fragment_main_list, container, false);
		
		// init settings
        settings = Settings.getInstance();
        // The singleton needs a context before the service status and the hint flag can be read.
        settings.init(v.getContext());
        boolean enabled =  settings.isServiceStatus();

        // Service Status
        CheckBox chk = ((CheckBox) getActivity().getActionBar().getCustomView().findViewById( R.id.ch_status));
        chk.setChecked( enabled );
        // ServiceCheckListener is attached after setChecked, so applying the stored state is not
        // reported to it.
        chk.setOnCheckedChangeListener( new ServiceCheckListener(this));
        
		
        // Init undobar
        undoBar = new UndoBar( v.findViewById( R.id.undobar), this, this );
        
        FrameLayout fl = ((FrameLayout) v.findViewById(R.id.frame_layout_hint_tap_on_photo));
        // The tap-on-photo hint is shown only while the hints setting is on; the close button's
        // listener receives the panel so it can hide it.
        if( settings.isShowHints() )
            fl.setVisibility(View.VISIBLE);
        else
            fl.setVisibility( View.GONE );
            
        ImageButton fab = ((ImageButton) v.findViewById( R.id.button_close_hint));
        fab.setOnClickListener( new HintCloseListener( this, fl ));
        
        // A missing "query" argument yields null, which does not equal "" and so is passed on to
        // search.
        query = getArguments().getString("query");
        if ( !"".equals(query) )
            search(query);
        else {
            reloadRecords();
            // Permissions are requested only when the full list is shown, not for a search.
            new PermissionRequester(v.getContext(), (Activity) v.getContext(), this ).request();
        }

        listView = (ListView) v.findViewById(R.id.recordList);
		// The records are loaded before the adapter is built, so the first layout already shows
		// them.
		adapter = new RecordAdapter( getActivity(), R.id.record, records, pendingDeletes, undoBar );
		listView.setAdapter( adapter);

        listView.setOnScrollListener( new ListScrollListener(this) );

		return v;

	}
	
	
    // -------------------------------------------------------------------------------------//
    @SuppressWarnings("unchecked")
    @Override
    public void onRecordsChanged() {

        // load records from query or from db
        if ( !"".equals(query) )
            search(query);
        else
            reloadRecords();
        // The list was refilled in place, so notifying is enough for the adapter to show the new
        // contents.
        adapter.notifyDataSetChanged();

    }

	// --------------------------------------------------------------------------------------
    @Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    
	}
	
    // --------------------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
    @Override
    public void onUndo(Parcelable token) {

	    // load records from query or from db
	    if ( !"".equals(query) ) 
	        search(query);
	    else
            reloadRecords();
	        
        adapter.notifyDataSetChanged();
        // The pending records were never removed from the database, so the reload above brings
        // them back; clearing the list afterwards keeps onCommit and onPause from deleting them.
        pendingDeletes.clear();
    }
	
	// -------------------------------------------------------------------------------------
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu( menu, inflater);

    }
    
    // -------------------------------------------------------------------------------------//
    @SuppressWarnings("unchecked")
    public void search( String query) {

        CallRecordDatabase db = new CallRecordDatabase(getActivity().getApplicationContext());
        records.clear();
        // The old contents are replaced, not appended to, and the database is closed right after
        // the read.
        records.addAll( db.searchRecords(query));
        db.close();
        
    }

    // -------------------------------------------------------------------------------------//
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

	// -------------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	@Override
    public void onCommit(Parcelable token) {

	    // delete files
        CallRecordDatabase db = new CallRecordDatabase( getActivity().getApplicationContext());
        for ( Object obj : pendingDeletes) {
            // Each pending record loses its audio file first and then its database row.
            new File( ((CallRecord) obj).getFileName()).delete();
            db.deleteRecord( (CallRecord) obj);
        }
        
        // Clearing afterwards stops a later pause or scroll from deleting the same records again.
        pendingDeletes.clear();
        db.close();
    }
    
	// -------------------------------------------------------------------------------
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    
		super.onActivityCreated(savedInstanceState);
		// Declares that this fragment contributes options menu items, so the menu callbacks below
		// are called for it.
		setHasOptionsMenu( true);
		
	}
	
	
	// -------------------------------------------------------------------------------
	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		
	}
	
    // -------------------------------------------------------------------------------------//
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

    }

    // -------------------------------------------------------------------------------------//
    @SuppressWarnings("unchecked")
    @Override
    public void onPause() {

        super.onPause();

        // delete files
        CallRecordDatabase db = new CallRecordDatabase( getActivity().getApplicationContext());
        // Pausing commits any pending deletes in the same way as onCommit.
        for ( Object obj : pendingDeletes) {
            new File( ((CallRecord) obj).getFileName()).delete();
            db.deleteRecord( (CallRecord) obj);
        }
        
        // The undo bar is hidden only when something was pending; with an empty list the database
        // is just opened and closed.
        if ( !pendingDeletes.isEmpty() ) {
            pendingDeletes.clear();
            undoBar.hide();
        }
        
        db.close();

    }
    
    // -------------------------------------------------------------------------------------//
    @SuppressWarnings("unchecked")
    private void reloadRecords() {
        
        // The database is read only while isAdded() is true, so the call does nothing otherwise.
        if ( isAdded() ) {

            CallRecordDatabase db = new CallRecordDatabase( getActivity().getApplicationContext());
            // Clears and refills the shared list instead of replacing it, because the adapter
            // holds this object.
            records.clear();
            records.addAll( db.getAllRecords());
            db.close();
            
        }
        
    }

}
