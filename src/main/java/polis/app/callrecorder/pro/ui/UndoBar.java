/*
 * Drives one bar view through a show, then an undo or a commit. show stores the token and
 * schedules an automatic hide. Undo cancels that hide and passes the token to onUndo. Any hide
 * passes the token to onCommit and then reports a list change. The token field is the shared
 * state, and each show replaces it.
 */
package polis.app.callrecorder.pro.ui;

import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import polis.app.callrecorder.pro.R;

/**
 * Bar with a message and an Undo button. It hides by itself after a few seconds;
 * hiding commits the change, Undo takes it back.
 */
public class UndoBar {

    /**
     * Milliseconds before the bar hides and commits on its own.
     */
    private static final int HIDE_DELAY = 5000;
    private static final int FADE_DURATION = 300;

    private final View bar;
    private final TextView messageView;
    private final Button undoButton;
    private final UndoListener undoListener;
    private final ListChangeListener changeListener;
    private Parcelable token;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide(false);
        }
    };

    public UndoBar(View bar, UndoListener undoListener, ListChangeListener changeListener) {
        this.bar = bar;
        this.undoListener = undoListener;
        this.changeListener = changeListener;
        messageView = (TextView) bar.findViewById(R.id.undobar_message);
        undoButton = (Button) bar.findViewById(R.id.undobar_button);
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending timed hide is cancelled first so it cannot also commit a change that
                // is being undone.
                bar.removeCallbacks(hideRunnable);
                setShown(false, false);
                UndoBar.this.undoListener.onUndo(token);
            }
        });
    }

    /**
     * undoText replaces the button's text when it is not null
     */
    public void show(boolean immediate, CharSequence message, Parcelable token, CharSequence undoText) {
        this.token = token;
        messageView.setText(message);
        if (undoText != null) {
            undoButton.setText(undoText);
        }
        setShown(true, immediate);
        // Removing before posting restarts the full countdown when show is called while the bar is
        // already up.
        bar.removeCallbacks(hideRunnable);
        bar.postDelayed(hideRunnable, HIDE_DELAY);
    }

    public void hide() {
        hide(false);
    }

    public void hide(boolean immediate) {
        bar.removeCallbacks(hideRunnable);
        setShown(false, immediate);
        undoListener.onCommit(token);
        changeListener.onRecordsChanged();
    }

    private void setShown(boolean shown, boolean immediate) {
        // Cancelling a running fade-out also drops its end action, so a bar that is shown again
        // mid-fade is not set to GONE afterwards.
        bar.animate().cancel();
        if (immediate) {
            bar.setAlpha(1);
            bar.setVisibility(shown ? View.VISIBLE : View.GONE);
        } else if (shown) {
            // The fade-in starts from alpha 0, so the bar appears gradually even if it was left
            // partly faded.
            bar.setAlpha(0);
            bar.setVisibility(View.VISIBLE);
            bar.animate().alpha(1).setDuration(FADE_DURATION);
        } else {
            bar.animate().alpha(0).setDuration(FADE_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    bar.setVisibility(View.GONE);
                    bar.setAlpha(1);
                }
            });
        }
    }
}
