/*
 * Posted work that, when run, syncs the fragment's drawer toggle with whether the drawer is open
 * or closed.
 */
package polis.app.callrecorder.pro;

class DrawerLayoutRunnable implements Runnable {

    final NavigationDrawerFragment fragment;

    DrawerLayoutRunnable(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        fragment.drawerToggle.syncState();
    }
}
