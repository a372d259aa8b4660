/*
 * Shows the layout used when there are no call records, with a heading and detail text that follow
 * the recording service status kept in Settings. The status is read once when the view is created
 * and copied into the checkbox in the activity's action bar custom view. From then on
 * EmptyStateCheckListener stores each toggle and calls updateEmptyText with this fragment's view.
 */
package polis.app.callrecorder.pro.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.storage.Settings;

public class EmptyStateFragment extends Fragment{

    /**
     * Assigned in onCreateView and read by the check listener, so it is null until the view has
     * been created.
     */
    Settings settings;

	// -------------------------------------------------------------------------------
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

	    boolean enabled;
	    
		View v = inflater.inflate( R.layout.fragment_main_no_data, container, false);
		
		settings = Settings.getInstance();
        // init runs before the status is read so the singleton has a context to load from.
        settings.init(v.getContext());
        enabled =  settings.isServiceStatus();
		// The checkbox sits in the activity's action bar view.
		CheckBox chk = ((CheckBox) getActivity().getActionBar().getCustomView().findViewById( R.id.ch_status));
		// The checkbox is set before this fragment's listener is attached, so applying the stored
		// state neither writes it back nor refreshes the text a second time.
		chk.setChecked( enabled );
		
        updateEmptyText(enabled, v);
		
		// Set listener
		chk.setOnCheckedChangeListener( new EmptyStateCheckListener( this, v));
		
		return v;

	}

	
	// -------------------------------------------------------------------------------------//
	void updateEmptyText( boolean enabled, View v ) {
	    TextView tv;
	    
	    // Text is set only while isAdded() is true, since the string lookups need it.
	    if ( isAdded() ){
    		tv = (TextView) v.findViewById( R.id.text_emptydata);
    		TextView tv2 = (TextView) v.findViewById( R.id.text_emptydata_details);
    		// True selects the start_recording pair of strings and false the stop_recording pair;
    		// both text views are set together in either case.
    		if ( enabled){
    			tv.setText( getString( R.string.start_recording));
    			tv2.setText( getString( R.string.start_recording_details));
    		} else {
    			tv.setText( getString( R.string.stop_recording));
    			tv2.setText( getString( R.string.stop_recording_details));
    		}
	    }

	}

	// --------------------------------------------------------------------------------------
    @Override
	public void onCreate(Bundle savedInstanceState) {
		
	    super.onCreate(savedInstanceState);
	    
	}

	// -------------------------------------------------------------------------------
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Declares that this fragment contributes options menu items, so the activity calls its
        // menu callbacks.
        setHasOptionsMenu( true);

    }

}
