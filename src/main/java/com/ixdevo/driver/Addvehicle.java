/*
 * Lists the driver's vehicles and lets them pick the default one or open verification. Each
 * onResume posts the driver id, maps the response with Gson into Vehiclelist_pojo and rebuilds one
 * row per vehicle. A row shows model, number, verified status in green or red, and a read-only
 * radio marking the default. Tapping a verified row posts a default-vehicle request and refetches
 * the list on success. Tapping an unverified row opens the verification screen with that vehicle's
 * id. The header opens the navigation drawer, and the add layout opens the add-vehicle activity.
 */
package com.ixdevo.driver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.app.service.ServiceRequest;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.driver.Pojo.Vehiclelist_pojo;
import com.ixdevo.driver.Registeration.AddVehicleactivity;
import com.ixdevo.driver.Registeration.Addvehicle_verification;
import com.ixdevo.driver.Utils.SessionManager;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Addvehicle extends Fragment {


    private ImageView book_navigation_layout;
    private LinearLayout driverdocument;
    private TextView addvehicle;
    private int ScreenHeight, ScreenWidth, ScreenHalfWidth;
    private RelativeLayout add_layout;
    /**
     * Holds the most recently parsed list. Row click handlers index into it when tapped, not when
     * built.
     */
    private Vehiclelist_pojo homepage;
    private Context context;
    private SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.addvehicle_layout, container, false);
        // This context is reused for the loading dialogs and service requests.
        context = view.getContext();
        sessionManager=new SessionManager(context);

        driverdocument = view.findViewById(R.id.driverdocument);
        book_navigation_layout = view.findViewById(R.id.book_navigation_layout);
        addvehicle = view.findViewById(R.id.addvehicle);
        add_layout = view.findViewById(R.id.add_layout);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        ScreenHeight = displaymetrics.heightPixels;
        ScreenWidth = displaymetrics.widthPixels;
        ScreenHalfWidth = ScreenWidth / 2;

        clicklister();

        return view;
    }
    /**
     * Fetching here rather than once in onCreateView refreshes the rows after returning from the
     * add or verification screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        vehicle_list("https://api.driverservice.example/v1/api/driver/vehicle/list");
    }

    private void clicklister() {
        book_navigation_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm1 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (imm1.isAcceptingText()) { // verify if the soft keyboard is open
                    imm1.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // The drawer is opened through a static call, with no reference to the hosting
                // activity.
                NavigationDrawerNew.openDrawer();
            }
        });

        add_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), AddVehicleactivity.class));
            }
        });

    }

    /**
     * Posts the driver id and rebuilds the rows only when the status is "1". The loading dialog is
     * local, so each call dismisses its own.
     */
    private void vehicle_list(String Url) {
        Dialog dialog= new Dialog(context);

        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView txt = dialog.findViewById(R.id.custom_loading_textview);
        txt.setText(getResources().getString(R.string.loading));

        System.out.println("-------------init_data----------------" + Url);

        String driverid = sessionManager.getUserDetails().get("driverid");


        HashMap<String, String> params = new HashMap<String, String>();
        // String concatenation turns a missing id into the text "null" instead of a null value.
        params.put("driver_id", ""+driverid);


        ServiceRequest serviceRequest = new ServiceRequest(context);
        serviceRequest.makeServiceRequest(Url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {

            @Override
            public void onCompleteListener(String response) {

                System.out.println(response);
                Log.e("init_data", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {

                        // The whole response object is mapped, so the POJO has to mirror the
                        // top-level JSON down to response.vehicles.
                        Type type = new TypeToken<Vehiclelist_pojo>() {
                        }.getType();
                        homepage = new GsonBuilder().create().fromJson(object.toString(), type);

                        // On any other status the rows from the previous fetch stay on screen.
                        addvehiclelistview();

                    }
                } catch (JSONException e) {
                }

                // Placed after the try block, so the dialog closes even when parsing throws; the
                // JSONException itself is dropped.
                dialog.dismiss();
            }

            @Override
            public void onErrorListener() {

                dialog.dismiss();
            }

        });
    }

    /**
     * Clears the container and inflates one row per vehicle, so an empty list leaves it empty.
     */
    private void addvehiclelistview() {
        try {
            driverdocument.removeAllViews();
        } catch (NullPointerException npe) {
        }

        // The bound size()-1 with <= covers every index from 0 through the last vehicle.
        for (int i = 0; i <= homepage.getResponse().getVehicles().size() - 1; i++) {

            View view = getLayoutInflater().inflate(R.layout.childview_addvehicle, null);
            ConstraintLayout constrin=view.findViewById(R.id.constrin);
            TextView carname = view.findViewById(R.id.carname);
            TextView carnumber = view.findViewById(R.id.carnumber);
            TextView verified_un = view.findViewById(R.id.verified_un);

            RadioButton defaultRadio = view.findViewById(R.id.radioMale);
            // The radio is display-only; the default changes by tapping the row, not the radio.
            defaultRadio.setEnabled(false);

            carname.setText(homepage.getResponse().getVehicles().get(i).getVehicle_model());
            carnumber.setText(homepage.getResponse().getVehicles().get(i).getVehicle_number());

            // The comparison ignores case, so "yes" also counts as verified; any other value,
            // including empty, shows unverified.
            if (homepage.getResponse().getVehicles().get(i).getVerify_status().equalsIgnoreCase("Yes")) {
                verified_un.setText(getResources().getString(R.string.Verified));
                verified_un.setTextColor(getActivity().getResources().getColor(R.color.green_color));

            } else {
                verified_un.setText(getResources().getString(R.string.UnVerified));
                verified_un.setTextColor(getActivity().getResources().getColor(R.color.red_color));
            }


            // Set from the server flag on every rebuild, so the checked row follows whatever the
            // list request returns.
            if (homepage.getResponse().getVehicles().get(i).getIs_default().equalsIgnoreCase("Yes")) {
                defaultRadio.setChecked(true);
            } else {
                defaultRadio.setChecked(false);
            }

            defaultRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton btnCompo, boolean isChecked) {
                }
            });

            // A final copy is needed for the anonymous listener to capture the loop index.
            final int finalI = i;
            constrin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The status is reread from homepage at tap time, so a refetch between build
                    // and tap changes which branch runs.
                    if (homepage.getResponse().getVehicles().get(finalI).getVerify_status().equalsIgnoreCase("Yes")) {

                        defaultvehicle("https://api.driverservice.example/v1/api/driver/vehicle/default",homepage.getResponse().getVehicles().get(finalI).getVehicle_id());
                    }
                    else {
                        Intent intent = new Intent(getActivity(), Addvehicle_verification.class);
                        intent.putExtra("vehicleid", homepage.getResponse().getVehicles().get(finalI).getVehicle_id());
                        startActivity(intent);
                    }



                }
            });

            driverdocument.addView(view);
        }
    }
    /**
     * Posts the driver and vehicle ids. On status "1" it calls vehicle_list, which shows its own
     * loading dialog before this one closes.
     */
    private void defaultvehicle(String Url,String vehicleid) {

        Dialog dialog= new Dialog(context);

        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView txt = dialog.findViewById(R.id.custom_loading_textview);
        txt.setText(getResources().getString(R.string.loading));

        System.out.println("-------------init_data----------------" + Url);

        String driverid = sessionManager.getUserDetails().get("driverid");


        HashMap<String, String> params = new HashMap<String, String>();
        params.put("driver_id", ""+driverid);

        params.put("vehicle_id", ""+vehicleid);


        ServiceRequest serviceRequest = new ServiceRequest(context);
        serviceRequest.makeServiceRequest(Url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {

            @Override
            public void onCompleteListener(String response) {

                System.out.println(response);
                Log.e("init_data", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("status").equalsIgnoreCase("1")) {

                        // Refetching redraws every row, so the radio moves to the new default
                        // vehicle.
                        vehicle_list("https://api.driverservice.example/v1/api/driver/vehicle/list");


                    }
                } catch (JSONException e) {
                }

                dialog.dismiss();
            }

            @Override
            public void onErrorListener() {

                dialog.dismiss();
            }

        });
    }
}
