/*
 * Collects a vehicle number and a VIN, checks that both are filled in, and posts the VIN with the
 * session's driver id to the registration VIN-check service. While the request runs, a loading
 * dialog is shown. On a status of "1", the response's vehicle details and any inspection office
 * boarding locations are stored through SessionManager, and Addvehicle_Vehicleinfo is started with
 * the entered numbers. Other statuses, parse failures and request errors only close the dialog.
 * initView must run before validate, because it binds the fields and the session that the later
 * steps read.
 */
package com.ixdevo.driver.Registeration;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.app.service.ServiceRequest;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.AppHelper;
import com.ixdevo.driver.Utils.SessionManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddVehicleactivity extends AppCompatActivity {
    private EditText vehiclenumber,vinmber,platenumber;
    private Button submit;

    private SessionManager sessionManager;
    private CardView book_navigation_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_vehicleactivity);
        initView();
    }

    /**
     * Binds the views and the session and puts focus on the vehicle number field. It makes the
     * navigation card act as Back and makes the submit button run validation.
     */
    private void initView() {
        sessionManager=new SessionManager(this);
        vehiclenumber=findViewById(R.id.vehiclenumber);
        vehiclenumber.requestFocus();
        vinmber=findViewById(R.id.vinmber);
        submit=findViewById(R.id.submit);
        book_navigation_layout=findViewById(R.id.book_navigation_layout);
        book_navigation_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validate();

            }
        });
    }

    /**
     * Checks the fields in order and stops at the first empty one, so with both empty only the
     * vehicle number message appears. The request starts only when both fields hold at least one
     * character; length is checked on the raw text, so a field of spaces passes.
     */
    private void validate() {
        if(vehiclenumber.getText().length() == 0){
            AppHelper.displayMessage(vehiclenumber, this, getResources().getString(R.string.Please_enter_vehicle_number));
        }else if(vinmber.getText().length() == 0){
            AppHelper.displayMessage(vinmber, this, getResources().getString(R.string.Vin_Number));
        }else {
            String action= "https://rideapp.example/v1/api/driver/registration/vin";
            checkvinnumber(action);
        }
    }


    private void checkvinnumber(String urlJsonObj) {

        // The dialog is final so the completion and error callbacks can dismiss it.
        // setCanceledOnTouchOutside(false) stops a tap outside it from hiding it while the request
        // runs.
        final Dialog dialog = new Dialog(AddVehicleactivity.this);
        dialog.getWindow();
        // requestWindowFeature has to come before setContentView, because window features cannot
        // be changed once content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        String st_driverid=sessionManager.getUserDetails().get("driverid");
        TextView dialog_title = dialog.findViewById(R.id.custom_loading_textview);
        dialog_title.setText(getResources().getString(R.string.action_loading));

        System.out.println("-------------init_data----------------" + urlJsonObj);
        // vin_check_type is always add_vehicle from this screen; driver_id is the driverid read
        // from the stored user details just above.
        HashMap<String, String> postparam = new HashMap<String, String>();
        postparam.put("vin_check_type", "add_vehicle");
        postparam.put("vin_number", vinmber.getText().toString());
        postparam.put("driver_id", st_driverid);
        new ServiceRequest(this).makeServiceRequest(urlJsonObj, Request.Method.POST, postparam, new ServiceRequest.ServiceListener() {

            @Override
            public void onCompleteListener(String response) {
                System.out.println(response);
                Log.e("init_data", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Only a status of 1, compared ignoring case, leads on. Any other status falls
                    // through to the dismiss below with no message to the user.
                    if (status.equalsIgnoreCase("1")) {


                        // inspection_offices is optional. When it is present, setBoaringLocation
                        // is called once per office in array order, so the last office's
                        // boarding_location is the final value passed. An empty array makes no
                        // call.
                        if(jsonObject.getJSONObject("response").has("inspection_offices")){

                            JSONArray jsonArray=jsonObject.getJSONObject("response").getJSONArray("inspection_offices");
                            if(jsonArray.length()>0){
                                for(int i=0;i<jsonArray.length();i++){

                                    JSONObject jsonObject1=jsonArray.getJSONObject(i);
                                    String boaringlocation=jsonObject1.getString("boarding_location");
                                    sessionManager.setBoaringLocation(boaringlocation);

                                }


                            }


                        }


                       // All seven arguments are read with getString before the call. A missing
                       // field therefore throws JSONException, skips both this save and the
                       // navigation, and lands in the catch.
                       sessionManager.savedrivervin(
                                jsonObject.getJSONObject("response").getString("vehicle_type"),
                                jsonObject.getJSONObject("response").getString("vehicle_maker"),
                                jsonObject.getJSONObject("response").getString("vehicle_model"),
                                jsonObject.getJSONObject("response").getString("vehicle_model_year"),
                                jsonObject.getJSONObject("response").getString("seats_count"),
                                jsonObject.getJSONObject("response").getString("doors_count"),
                                jsonObject.getJSONObject("response").getString("vehicle_color")



                        );
                        Intent intent = new Intent(AddVehicleactivity.this, Addvehicle_Vehicleinfo.class);
                        intent.putExtra("vin_number",vinmber.getText().toString());
                        intent.putExtra("vehiclenumber",vehiclenumber.getText().toString());
                        // No plate number is collected here, so the next screen receives an empty
                        // string.
                        intent.putExtra("platenumber","");
                        startActivity(intent);

                    }
                } catch (JSONException e) {
                    dialog.dismiss();
                }
                // Reached after both the success path and a caught parse error, so the dialog
                // closes in every onCompleteListener outcome.
                dialog.dismiss();
            }
            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });

    }

}
