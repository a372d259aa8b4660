/*
 * Binds call records to list rows and manages multi-selection over them. toggleSelection flips a
 * record's selection flag, and updateSelection counts the selected records to start, retitle or
 * finish a contextual action mode run by RecordActionModeCallback. That callback calls back into
 * lockSelected, shareSelected, deleteSelected and selectAll. The records and pendingDeletes lists
 * are shared with RecordListFragment: deleteSelected only moves records into pendingDeletes and
 * off the visible list, and the fragment later deletes their files and rows, or reloads them on
 * undo.
 */
package polis.app.callrecorder.pro.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.format.Time;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import polis.app.callrecorder.pro.R;
import polis.app.callrecorder.pro.storage.CallRecord;
import polis.app.callrecorder.pro.storage.CallRecordDatabase;

public class RecordAdapter extends ArrayAdapter {


	private LayoutInflater inflater;
	private Activity		activity;
	/**
	 * Recomputed from scratch by updateSelection rather than incremented, so after that call it
	 * equals the number of flagged records.
	 */
	int					selectedCount = 0;
	ActionMode				actionMode;
	/**
	 * The same list object given to ArrayAdapter, so in-place changes made by the fragment show up
	 * after notifyDataSetChanged.
	 */
	List				records;
	private List		pendingDeletes;
	private UndoBar		mUndoBar;
	private ActionMode.Callback actionCallback = new RecordActionModeCallback(this);
	PhotoLoader         photoLoader;
	int                 photoWidth;
	int                 photoHeight;


	public RecordAdapter(Activity activity, int textViewResourceId, List records, List deletes, UndoBar undobar) {

		super(activity, textViewResourceId, records);
		inflater = LayoutInflater.from(activity);
		this.activity = activity;

		// Store a reference to the initialized list
		this.records = records;
		this.pendingDeletes = deletes;
		this.mUndoBar = undobar;
		// Photos are sized to the placeholder drawable's intrinsic width and height, so loaded
		// photos and the default image take the same space.
		photoWidth = getContext().getResources().getDrawable(R.drawable.contact_photo).getIntrinsicWidth();
		photoHeight = getContext().getResources().getDrawable(R.drawable.contact_photo).getIntrinsicHeight();
		photoLoader = new PhotoLoader( getContext(), photoWidth, photoHeight);

	}

	// ---------------------------------------------------------------------------------------
	private void updateSelection() {

		selectedCount = 0;
		for (int j = 0; j < records.size(); j++) {
			if (((CallRecord) records.get(j)).selected) 
				selectedCount++;
		}
		
		// Example: deselecting the last of two selected records gives a count of 0 and finishes
		// the mode; selecting one record with no mode open starts a mode titled "1".
		if (selectedCount == 0) {
			if (actionMode != null) {
				actionMode.finish();
				actionMode = null;
			}
		} else {
			if (actionMode == null) {
				actionMode = activity.startActionMode(actionCallback);
			}
		}

		if (actionMode != null) {
			actionMode.setTitle(String.valueOf(selectedCount));
		}

	}

	// ---------------------------------------------------------------------------------------
	void playRecord(int position) {

		// Play file using default app
		Intent i = new Intent(Intent.ACTION_VIEW);
		// The stored path becomes a file URI typed as 3GP audio, so the system offers an app that
		// can play it.
		i.setDataAndType( Uri.parse("file://" + ((CallRecord) records.get(position)).getFileName()), "audio/3gp");
		try {
			activity.startActivity(i);
		} catch (ActivityNotFoundException e) {
			// When no app can handle the intent, the error is only logged and nothing else
			// happens.
			e.printStackTrace();
		}

	}

	// -------------------------------------------------------------------------------
	final void toggleSelection(int position, View convertView, RecordViewHolder viewHolder, View view) {

		((CallRecord) records.get(position)).selected = !((CallRecord) records.get(position)).selected;

		// The flag was already flipped above, so this branch handles a record that has just become
		// selected.
		if (((CallRecord) records.get(position)).selected) {

			animateCheck(view, viewHolder);
			convertView.setSelected(true);
			// setActivated exists from Honeycomb on, so older versions get only the selected
			// state.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				convertView.setActivated(true);

		} else {

			// On deselection the contact photo is requested again before the uncheck animation,
			// since the checked image had replaced it.
			photoLoader.display(((CallRecord) records.get(position)).getPhoneNumber(), viewHolder.contactPhoto,
					getContext().getResources().getDrawable( R.drawable.contact_photo));
			animateUncheck(view, viewHolder);
			convertView.setSelected(false);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				convertView.setActivated(false);

		}

		// Update selection count and action mode
		updateSelection();

	}

	// -------------------------------------------------------------------------------------
	void selectAll(MenuItem item) {

		for (int j = 0; j < records.size(); j++) {
			// Records already selected are left as they are; after the loop every record is
			// selected.
			if (!((CallRecord) records.get(j)).selected) ((CallRecord) records.get(j)).selected = true;
		}
		updateSelection();
		// Loader state is cleared before the redraw, in which every row now shows the checked
		// image instead of a photo.
		photoLoader.clearAll();
		notifyDataSetChanged();

	}

	// ----------------------------------------------------------------------------------------------//
	private void animateCheck( View view, RecordViewHolder viewHolder) {

		Animation.AnimationListener amListener;
		Animation am = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale);

		amListener = new CheckAnimationListener(this, viewHolder);
		am.setAnimationListener(amListener);
		// The checked image is set before the scale animation starts, so the animation plays on
		// the new image; CheckAnimationListener receives its callbacks.
		viewHolder.contactPhoto.setImageResource(R.drawable.contact_photo_checked);
		viewHolder.contactPhoto.startAnimation(am);

	}

	// ---------------------------------------------------------------------------------------
	final void lockSelected() {
		CallRecordDatabase db;
		db = new CallRecordDatabase(getContext() );
		
		for( int i=0; i < records.size(); i++)
			if(((CallRecord) records.get(i)).selected){
				
				// Only 0 counts as unlocked; any other value takes the unlock path and is reset to
				// 0.
				if ( ((CallRecord) records.get(i)).getLocked() == 0) {
					((CallRecord) records.get(i)).setLocked(1);
					// set lock status to file
					
					File file = new File(((CallRecord) records.get(i)).getFileName());
					// replace changes every dot of the file's own name, for example "a.b.3gp" becomes
					// "a_lock.b_lock.3gp", and unlocking turns every "_lock." back into ".".
					String newFileName = new File(file.getParent(), file.getName().replace(".", "_lock.")).getPath();
					// The stored name follows the file only when the rename succeeds.
					if (file.renameTo(new File(newFileName)))
						((CallRecord) records.get(i)).setFileName(newFileName);
					
				} else {
					((CallRecord) records.get(i)).setLocked(0);
					File file = new File(((CallRecord) records.get(i)).getFileName());
					// Unlocking replaces every "_lock." in the name with a dot, undoing the rename
					// made when locking.
					String newFileName = new File(file.getParent(), file.getName().replace("_lock.", ".")).getPath();
					if (file.renameTo(new File(newFileName)))
						((CallRecord) records.get(i)).setFileName(newFileName);
					
				}
				// The database row is written even when the rename failed, storing the new lock
				// flag with the old file name.
				db.updateRecord(((CallRecord) records.get(i)));
			}
		// Selection flags stay set here; the caller finishing the action mode clears them.
		notifyDataSetChanged();
		db.close();
		
	}
	
	// ---------------------------------------------------------------------------------------
	private void animateUncheck( View view, RecordViewHolder viewHolder) {

		Animation.AnimationListener amListener;
		Animation am = AnimationUtils.loadAnimation(view.getContext(), R.anim.scale);
		amListener = new UncheckAnimationListener(this, viewHolder);
		am.setAnimationListener(amListener);
		// Unlike animateCheck no image is set here, because toggleSelection has already requested
		// the photo.
		viewHolder.contactPhoto.startAnimation(am);

	}

	// ----------------------------------------------------------------------------------------------
	final void shareSelected() {

		CallRecordDatabase db = new CallRecordDatabase(activity.getApplicationContext());

		// Share the selected record files
		Intent emailIntent = new Intent( android.content.Intent.ACTION_SEND_MULTIPLE);
		// All selected files go into one ACTION_SEND_MULTIPLE intent with a subject line, and the
		// chooser lets the user pick the app to share with.
		emailIntent.setType("video/file");
		emailIntent.putExtra( android.content.Intent.EXTRA_SUBJECT, activity.getString( R.string.email_subject));

		ArrayList<Uri> uris = new ArrayList<Uri>();

		uris.clear();
		for (int i = 0; i < records.size(); i++)
			if (((CallRecord) records.get(i)).selected) {
				try {
					File sourceFile = new File(((CallRecord) records.get(i)).getFileName());
					Uri u = Uri.fromFile(sourceFile);
					// A record whose file URI cannot be built is left out of the share rather than
					// stopping it.
					uris.add(u);

				} catch (Exception e) {
				}
			}

		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

		activity.startActivity(Intent.createChooser( emailIntent, activity.getString( R.string.share_via)));
		db.close();

	}

	// ---------------------------------------------------------------------------------------------//
	@SuppressWarnings("unchecked")
	final void deleteSelected() {

		// Add selected unlocked items to pending deletion list
		int deletedCount = 0;
		// Example: three selected records with one locked put two into pendingDeletes and deselect
		// the locked one, so the undo bar reports 2.
		for (Object obj : records) {
			CallRecord rec = (CallRecord) obj;
			if ( rec.selected ) {

				if( rec.getLocked() != 1) {
					pendingDeletes.add(rec);
					deletedCount++;
				} else {
					rec.selected = false;
					notifyDataSetChanged();
					
				}
				
			}

		}
		
		// Removal runs in a second loop because removing from records while iterating over it
		// would throw ConcurrentModificationException; every record in pendingDeletes is removed,
		// including ones from earlier deletes still waiting.
		for (Object obj : pendingDeletes) 
			records.remove( obj );
		notifyDataSetChanged();

		// The undo bar appears only when an unlocked record was removed; deleting only locked
		// records shows nothing.
		if (deletedCount > 0)
			mUndoBar.show(false, String.valueOf(deletedCount) + " " + getContext().getResources().getString(R.string.deleted), null, null);

	}

	// ---------------------------------------------------------------------------------------
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final RecordViewHolder viewHolder;
		
		// Rows are recycled: a new row is inflated only when none is supplied, and its holder is
		// kept in the row's tag for later reuse.
		if (convertView == null) {
			
			convertView = inflater.inflate( R.layout.record, null);
			viewHolder = new RecordViewHolder();

			// -----------------------------------------------------------------------------------------------//
			viewHolder.contactPhoto = (ImageView) convertView.findViewById(R.id.contactPhoto);
			viewHolder.lockState = (ImageView) convertView.findViewById(R.id.lockState);

			convertView.setTag(viewHolder);
			
			viewHolder.contactPhoto.setTag(records.get(position));
			viewHolder.lockState.setTag(records.get(position));

		} else 
			viewHolder = (RecordViewHolder) convertView.getTag();

		if (records.get(position) != null) {

			// -----------------------------------------------------------------------------------------------//
			TextView v = (TextView) convertView.findViewById(R.id.contactName);
			v.setText(((CallRecord) records.get(position)).getContactName());

			v = (TextView) convertView.findViewById(R.id.contactPhone);
			v.setText(((CallRecord) records.get(position)).getPhoneNumber());

			v = (TextView) convertView.findViewById(R.id.callDate);
			Time time = new Time();
			time.set(((CallRecord) records.get(position)).getCallTime());
			// Shows the call time as year.month.day hour:minute, each part zero-padded.
			v.setText(time.format("%Y.%m.%d %H:%M"));

			ImageView im = (ImageView) convertView.findViewById(R.id.callState);
			// Any call state containing "In" gets the incoming icon; every other state gets the
			// outgoing one.
			if( ((CallRecord) records.get(position)).getCallState().contains("In")) 
				im.setImageResource(R.drawable.ic_phone2_in);
			else
				im.setImageResource(R.drawable.ic_phone2_out);
			

			// Unlocked rows clear the lock image so a recycled row does not keep the icon of the
			// record it showed before.
			if ( ((CallRecord) records.get(position)).getLocked() == 1) 
				viewHolder.lockState.setImageResource(R.drawable.ic_content_lock);
			else
				viewHolder.lockState.setImageDrawable(null);
			
			// Selected rows show the checked image without asking the photo loader; the others get
			// the placeholder at once and their photo loaded in the background.
			if (((CallRecord) records.get(position)).selected) {
				
				viewHolder.contactPhoto.setImageResource(R.drawable.contact_photo_checked);
				convertView.setSelected(true);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					convertView.setActivated(true);
			}
			else {
				
				photoLoader.display(((CallRecord) records.get(position)).getPhoneNumber(), viewHolder.contactPhoto,
						getContext().getResources().getDrawable( R.drawable.contact_photo) );
				convertView.setSelected(false);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) 
					convertView.setActivated(false);
			}

			// set listener
			viewHolder.contactPhoto.setOnClickListener( new RecordPhotoClickListener( this, position, convertView, viewHolder));
		}

		// Listeners are created anew on each bind because a recycled row may now stand for a
		// different position.
		convertView.setOnLongClickListener( new RecordLongClickListener( this, position, convertView, viewHolder));
		convertView.setOnClickListener( new RecordItemClickListener( this, position));
		
		return convertView;
	}

}
