/*
 * Screen that shows the fixed help layout. Inflating with attachToRoot false returns the view so
 * the fragment system adds it to the container.
 */
package polis.app.callrecorder.pro.help;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import polis.app.callrecorder.pro.R;

public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }
}
