/*
 * Callback through which the drawer reports the position of the chosen row.
 */
package polis.app.callrecorder.pro;

public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
