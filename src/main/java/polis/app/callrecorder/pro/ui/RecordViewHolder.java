/*
 * Holds a row's photo and lock-state image views for reuse with that row.
 */
package polis.app.callrecorder.pro.ui;

import android.widget.ImageView;

class RecordViewHolder {
	ImageView contactPhoto;
	ImageView lockState;
}
