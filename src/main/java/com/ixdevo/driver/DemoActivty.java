/*
 * Fills the trip_layout_final screen's horizontal list with a single default UserPojo shown
 * through UserListAdapter.
 */
package com.ixdevo.driver;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdevo.driver.Pojo.UserPojo;
import com.ixdevo.driver.Utils.HorizontalListView;
import com.ixdevo.driver.adapter.UserListAdapter;

import java.util.ArrayList;

public class DemoActivty extends AppCompatActivity{
    private HorizontalListView listview;
    ArrayList<UserPojo> user_list;
    UserPojo pojo;
    UserListAdapter adapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.trip_layout_final);
        listview = (HorizontalListView)findViewById(R.id.user_listview);
        user_list = new ArrayList<>();
        pojo = new UserPojo();
        // The list holds exactly one default-constructed entry, so the adapter renders one item
        // with no user data set.
        user_list.add(pojo);

        // The adapter is built from the list after it is filled.
        adapter = new UserListAdapter(DemoActivty.this,user_list);
        listview.setAdapter(adapter);

    }

}
