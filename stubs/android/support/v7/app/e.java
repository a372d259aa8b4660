// Stand-in for the obfuscated support library's activity: hands on to android.app.Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.u;

public class e extends Activity {

    public u f() {
        return new u(getFragmentManager());
    }

    public a g() {
        return new a(getActionBar());
    }
}
