// Stand-in for the obfuscated support library's ActionMode: hands on to android.view.ActionMode.
package android.support.v7.view;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class ActionMode implements android.view.ActionMode.Callback {

    private final Callback callback;
    private android.view.ActionMode mode;

    public ActionMode(Callback callback) {
        this.callback = callback;
    }

    public MenuInflater a() {
        return mode.getMenuInflater();
    }

    public void b(CharSequence title) {
        mode.setTitle(title);
    }

    public void c() {
        mode.finish();
    }

    @Override
    public boolean onCreateActionMode(android.view.ActionMode frameworkMode, Menu menu) {
        mode = frameworkMode;
        return callback.a(this, menu);
    }

    @Override
    public boolean onPrepareActionMode(android.view.ActionMode frameworkMode, Menu menu) {
        return callback.b(this, menu);
    }

    @Override
    public boolean onActionItemClicked(android.view.ActionMode frameworkMode, MenuItem item) {
        return callback.a(this, item);
    }

    @Override
    public void onDestroyActionMode(android.view.ActionMode frameworkMode) {
        callback.a(this);
    }

    public interface Callback {
        boolean a(ActionMode mode, Menu menu);

        boolean b(ActionMode mode, Menu menu);

        boolean a(ActionMode mode, MenuItem item);

        void a(ActionMode mode);
    }
}
