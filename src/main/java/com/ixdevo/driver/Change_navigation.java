/*
 * Shows the navigation choice stored in the session and lets the user change it. Tapping
 * rel_navigation opens the NavigationList activity, while tapping book_navigation_layout asks
 * NavigationDrawerNew to open its drawer through a static call. The label text is read from
 * SessionManager on each resume rather than at creation, so a choice made in NavigationList shows
 * once the user comes back here.
 */
package com.ixdevo.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixdevo.driver.Utils.SessionManager;

public class Change_navigation extends Fragment {

    private View parentView;
    private SessionManager session;
    private RelativeLayout rel_navigation;
    private TextView txt_current_map_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_change_navigation, container, false);
        // Runs inside onCreateView so session and txt_current_map_name are set before the fragment
        // lifecycle reaches onResume, which uses both.
        initialize(parentView);
        parentView.findViewById(R.id.book_navigation_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationDrawerNew.openDrawer();
            }
        });
        return parentView;
    }

    private void initialize(View view) {
        session = new SessionManager(getActivity());
        rel_navigation = (RelativeLayout) view.findViewById(R.id.rel_navigation);
        txt_current_map_name = (TextView) view.findViewById(R.id.txt_current_map_name);
        rel_navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NavigationList.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, not only once, so a selection saved while NavigationList was on
        // top appears when the user returns.
        txt_current_map_name.setText(session.getnavigation());
    }
}
