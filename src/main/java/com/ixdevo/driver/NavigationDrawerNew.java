/*
 * Hosts the driver's home screen: a drawer list whose taps either start another activity or swap a
 * fragment into the content frame. The drawer, its list and its adapter are kept in static fields,
 * so other screens can open the drawer or redraw the menu through the static methods without
 * holding the activity. Those static calls work only after onCreate has filled the fields.
 * Location-settings results that reach the activity are passed on to the dashboard fragment.
 */
package com.ixdevo.driver;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ixdevo.driver.adapter.HomeMenuListAdapter;
import com.ixdevo.driver.tripdetailspackage.tripsummarydetails;

/**
 * Home screen after login. The drawer menu is HomeMenuListAdapter: the profile row (opens
 * EditProfile), the two vehicle rows, then the entries. Fragments swap in the content frame,
 * DashBoardDriver first.
 */
public class NavigationDrawerNew extends AppCompatActivity {

    /**
     * Opened from a push: DashBoardDriver then does not open TripPage for an unfinished trip.
     */
    public static boolean sPushType;
    /**
     * These are static so openDrawer and navigationNotifyChange can reach them. Each onCreate
     * overwrites them with the newest instance's views.
     */
    private static DrawerLayout drawerLayout;
    private static ListView drawerList;
    private static HomeMenuListAdapter menuAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer_new);
        drawerLayout = findViewById(R.id.navigation_drawer_layout);
        drawerList = findViewById(R.id.navigation_drawer_list);
        // Rows 0-2 are drawn from the session, so their title and icon are placeholders.
        String[] titles = {"", "", "", getString(R.string.home), getString(R.string.drawer_earnings),
                getString(R.string.drawer_payout), getString(R.string.drawer_vehicles),
                getString(R.string.drawer_navigation), getString(R.string.drawer_change_password)};
        int[] icons = {0, 0, 0, android.R.drawable.ic_menu_mapmode, android.R.drawable.ic_menu_agenda,
                android.R.drawable.ic_menu_send, android.R.drawable.ic_menu_manage,
                android.R.drawable.ic_menu_directions, android.R.drawable.ic_lock_lock};
        menuAdapter = new HomeMenuListAdapter(this, titles, icons);
        drawerList.setAdapter(menuAdapter);
        drawerList.setOnItemClickListener((parent, view, position, id) -> select(position));
        // This runs only on a fresh start. After a recreation the fragment manager restores the
        // fragment already in the frame, and showing a new dashboard here would replace it.
        if (savedInstanceState == null) {
            show(new DashBoardDriver());
        }
    }

    /**
     * Closes the drawer first, then routes by row position. Position 0 and position 4 start
     * activities, while 3, 5, 7 and 8 replace the content fragment. Positions 1, 2 and 6 (the two
     * vehicle rows and the vehicles entry) all fall to the default and show Addvehicle.
     */
    private void select(int position) {
        drawerLayout.closeDrawer(drawerList);
        switch (position) {
            case 0:
                startActivity(new Intent(this, EditProfile.class));
                break;
            case 3:
                show(new DashBoardDriver());
                break;
            case 4:
                startActivity(new Intent(this, tripsummarydetails.class));
                break;
            case 5:
                // "payout": a default method chosen here leads on to Instantpay.
                Bundle args = new Bundle();
                args.putString("payout", "payout");
                Fragment payout = new PayoutMethod();
                payout.setArguments(args);
                show(payout);
                break;
            case 7:
                show(new Change_navigation());
                break;
            case 8:
                show(new ChangePassWord());
                break;
            default:
                show(new Addvehicle());
        }
    }

    /**
     * The fragment is replaced without a back-stack entry, so Back leaves the activity rather than
     * returning to the previous fragment.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.navigation_drawer_content, fragment).commit();
    }

    public static void openDrawer() {
        drawerLayout.openDrawer(drawerList);
    }

    /**
     * Redraws the menu after the session's driver or vehicle details changed.
     */
    public static void navigationNotifyChange() {
        menuAdapter.notifyDataSetChanged();
    }

    /**
     * DashBoardDriver asks for the location settings with request 199 on this activity; the
     * result goes back to it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_content);
        // Only request 199 is forwarded, and only while the dashboard is the fragment in the
        // frame. If another fragment is showing, the result is dropped.
        if (requestCode == 199 && current instanceof DashBoardDriver) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }
}
