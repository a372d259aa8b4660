// Stand-in for the obfuscated support library's drawer toggle: the home button opens and closes the
// drawer, and its description tells which of the two it will do.
package android.support.v7.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;

public class r implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int openDescription;
    private final int closeDescription;

    public r(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
    }

    /** Syncs the home button with the drawer's state. */
    public void a() {
        boolean open = drawerLayout.j(drawerLayout.findDrawer());
        activity.getActionBar().setHomeActionContentDescription(open ? closeDescription : openDescription);
    }

    public void a(Configuration newConfig) {
        a();
    }

    @Override
    public void a(View drawerView) {
        a();
    }

    @Override
    public void b(View drawerView) {
        a();
    }

    public boolean a(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        View drawer = drawerLayout.findDrawer();
        if (drawerLayout.j(drawer)) {
            drawerLayout.i(drawer);
        } else {
            drawerLayout.h(drawer);
        }
        return true;
    }
}
