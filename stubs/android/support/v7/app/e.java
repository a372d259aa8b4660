// Stand-in for the obfuscated support library's activity: hands on to android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.u;
import android.support.v7.view.ActionMode;

public class e extends Activity {

    public u f() {
        return new u(getFragmentManager());
    }

    public a g() {
        return new a(getActionBar());
    }

    public ActionMode a(ActionMode.Callback callback) {
        ActionMode mode = new ActionMode(callback);
        return startActionMode(mode) != null ? mode : null;
    }
}
