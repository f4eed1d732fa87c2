// Stand-in for Google Maps (Play services) MapFragment: a real android.app.Fragment whose view is a plain
// light-grey frame (no map tiles) holding the stand-in GoogleMap's info window.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private FrameLayout frame;
    private GoogleMap map;

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frame = new FrameLayout(inflater.getContext());
        frame.setBackgroundColor(0xFFDDE3D6);
        return frame;
    }

    public final GoogleMap getMap() {
        if (map == null) {
            map = new GoogleMap(frame);
        }
        return map;
    }
}
