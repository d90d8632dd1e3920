/*
 * An Android screen where the user picks a pickup point, either by panning a map or by typing an
 * address and choosing one of the suggestions. Each camera move reverse-geocodes the map centre
 * through GeocoderHelper in a Map_movingTask, and the answer comes back through callBack, which
 * enables or disables Done. Each text change sends a Places autocomplete request that refills
 * array_location and the list. Tapping a suggestion fetches its place details and moves the camera
 * there, which in turn sets off another reverse geocode. sLatitude and sLongitude hold the current
 * choice as strings and are written by each of these paths; Done posts them with the typed text on
 * the EventBus and closes the screen.
 */
package com.ixdevo.driver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.app.service.ServiceRequest;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;
import com.ixdevo.driver.Interface.CallBack;
import com.ixdevo.driver.Pojo.LocationSearchPojo;
import com.ixdevo.driver.Pojo.setdestinationpojo;
import com.ixdevo.driver.Utils.ConnectionDetector;
import com.ixdevo.driver.Utils.GPSTracker;
import com.ixdevo.driver.Utils.GeocoderHelper;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.adapter.PlaceSearchAdapterNew;
import com.ixdevo.driver.widgets.PkDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class pickupwitplacesea extends AppCompatActivity {
    private CardView Rl_back;
    private TextView Tv_done;
    RelativeLayout Rl_done;
    private SessionManager session;
    private GoogleMap googleMap;
    private ConnectionDetector cd;
    private GPSTracker gps;
    /**
     * Read from the session's "driverid" entry in initialize.
     */
    private String UserID = "";
    private ServiceRequest mRequest;
    private String google_Api = "";
    private Boolean isInternetPresent = false;
    /**
     * Current choice as decimal strings, written by the GPS fix, camera moves, place-detail
     * lookups and autocomplete results; parsed back to double wherever the camera is moved.
     */
    private String sLatitude = "", sLongitude = "";
    private double Recent_lat = 0, Recent_long = 0;
    Dialog dialog;
    /**
     * Autocomplete suggestions; the adapter is built straight from this list, so a tapped row
     * position indexes it directly.
     */
    ArrayList<LocationSearchPojo> array_location = new ArrayList<LocationSearchPojo>();
    PlaceSearchAdapterNew adapter;
    private SessionManager sessionManager;
    LinearLayout selectedlay;
    ImageView close;

    private ListView list_item;
    /* Google prediction declaration */
    private EditText setmylocation;
    /**
     * Request code recognised in onActivityResult as a Places autocomplete result.
     */
    public static final int ActivityDropRequestCode = 6000;
    private static final int REQUEST_CODE_RECOVER_PLAY_SERVICES = 1001;
    RelativeLayout Rl_selectDrop;
    private TextView Tv_dropLocation;
    ProgressBar progressBar;
    /**
     * Stays false until the first non-empty reverse-geocode result, so that first result never
     * overwrites the search field.
     */
    private boolean initial_hit = false;
    /**
     * When true, a camera move geocodes the stored sLatitude/sLongitude instead of the camera
     * target; callBack and the cancelled or failed autocomplete paths reset it to false.
     */
    private boolean isLocationType = false;
    //region initialization
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_pickup_location);
        /* Layout and variable Initialize */
        initialize();
        initializeMap();

        /* Done Button click listener */
        Rl_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText().toString() does not return null, so the trim test is what blocks an
                // empty or whitespace-only location from being posted.
                if(setmylocation.getText().toString() != null && !"".equalsIgnoreCase(setmylocation.getText().toString().trim())) {
                    setdestinationpojo setdestinationpojo = new setdestinationpojo();
                    setdestinationpojo.setSelected_Latitude(sLatitude);
                    setdestinationpojo.setSelected_Location(setmylocation.getText().toString().trim());
                    setdestinationpojo.setSelected_Longitude(sLongitude);
                    // The receiver gets the text as it stands, which may have been typed by hand
                    // after the coordinates were last set.
                    EventBus.getDefault().post(setdestinationpojo);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            }
        });

        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int list_pos, long itemId) {
                LocationSearchPojo prediction = array_location.get(list_pos);
                String Str_place_id = prediction.getPlaceId();
                String Str_loc_description = prediction.getAddress();
                // Setting the text also fires the field's TextWatcher, so a fresh autocomplete
                // search for this description is sent as well.
                setmylocation.setText(Str_loc_description);
                // The Place Details endpoint returns the geometry of the chosen place_id;
                // LatLongRequest reads result.geometry.location from it.
                String LatLongURL = "https://maps.googleapis.com/maps/api/place/details/json?key=" + google_Api + "&placeid=" + Str_place_id;
                LatLongRequest(LatLongURL);
            }
        });


        Rl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish and the fade transition run after the default back handling.
                onBackPressed();
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }


    private void initialize() {
        /* Session manager */
        session = new SessionManager(pickupwitplacesea.this);
        UserID = session.getUserDetails().get("driverid");
        // This key is appended to both the autocomplete and place-details URLs.
        google_Api = "YOUR_GOOGLE_API_KEY";

        /* Intializing  connection,GPS track class */
        cd = new ConnectionDetector(pickupwitplacesea.this);
        // Only a snapshot; the camera listener checks connectivity again on every move.
        isInternetPresent = cd.isConnectingToInternet();
        gps = new GPSTracker(pickupwitplacesea.this);

        close = (ImageView) findViewById(R.id.close);
        selectedlay = (LinearLayout) findViewById(R.id.selectedlay);
        Rl_done = (RelativeLayout) findViewById(R.id.drop_location_select_done_layout);
        Rl_back = (CardView) findViewById(R.id.drop_location_select_back_layout);
        Rl_selectDrop = (RelativeLayout) findViewById(R.id.drop_location_select_dropLocation_layout);
        Tv_dropLocation = (TextView) findViewById(R.id.drop_location_select_drop_address);
        setmylocation = (EditText) findViewById(R.id.setmylocation);
        progressBar = (ProgressBar) findViewById(R.id.drop_location_select_progress_bar);
        Tv_done = (TextView) findViewById(R.id.begin_trip_deiver_cancel_textview);
        list_item = (ListView) findViewById(R.id.list_item);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the drop-address label, not the search field or the stored
                // coordinates.
                Tv_dropLocation.setText("");
            }
        });
        setmylocation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including text set by code, sends one autocomplete request with the
                // input URL-encoded; overlapping responses each rebuild the list in arrival order.
                CitySearchRequest("https://maps.googleapis.com/maps/api/place/autocomplete/json?input=" + Uri.encode(s.toString()) + "&key=" + google_Api);
            }
        });

    }
    //endregion

    //region Google map initialization
    private void initializeMap() {
        // Skips the async lookup once loadMap has stored a map.
        if (googleMap == null) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.drop_location_select_view_map)).getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap mMap) {

                    loadMap(mMap);
                }
            });
        }
    }


    public void loadMap(GoogleMap mMap) {
        googleMap = mMap;
        // Applies the JSON style kept in res/raw before the other settings.
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                this, R.raw.mapstyle));
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setMyLocationEnabled(false);
       mMap.getUiSettings().setZoomControlsEnabled(false);
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setCompassEnabled(false);
        mMap.getUiSettings().setRotateGesturesEnabled(true);
        mMap.getUiSettings().setZoomGesturesEnabled(true);
        /* Get lat,lng current location */
        if (gps.canGetLocation() && gps.isgpsenabled()) {
            double gps_lat = gps.getLatitude();
            double gps_lng = gps.getLongitude();
            // Stored as strings and parsed again for the geocoder, so the geocoder and
            // sLatitude/sLongitude hold the same value.
            sLatitude = ""+gps.getLatitude();
            sLongitude = ""+gps.getLongitude();

            GeocoderHelper geocoderHelper = new GeocoderHelper();
            geocoderHelper.fetchCityName(getApplicationContext(), Double.parseDouble(sLatitude),Double.parseDouble(sLongitude),callBackMultiStop);
            /* Move the camera to current location */
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(gps_lat, gps_lng)).zoom(17).build();
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        } else {
            Alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_gpsEnable));
        }

        // The camera and marker listeners are attached only when the Play Services check passes,
        // so without them map moves never trigger geocoding.
        if (CheckPlayService()) {
            /**
             * Map Camera Change Listener
             */
            mMap.setOnCameraChangeListener(mOnCameraChangeListener);
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    marker.getTitle();
                    // Returning true consumes the click, so the map's default marker handling does
                    // not run.
                    return true;
                }
            });
        } else {
            Toast.makeText(pickupwitplacesea.this, "Install Google Play service To View Location !!!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Handles only the first GPS-based lookup from loadMap; setting the text here also starts an
     * autocomplete search, and errors are ignored.
     */
    CallBack callBackMultiStop =new CallBack() {
        @Override
        public void onComplete(String result) {
            try {
                setmylocation.setText(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String message) {

        }
    };

    /**
     * Each camera move clears the map, disables Done, stores the new centre as the current choice
     * and starts a reverse geocode; callBack later re-enables Done when a name comes back.
     */
    GoogleMap.OnCameraChangeListener mOnCameraChangeListener = new GoogleMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition pos) {
            Double mLatitude = 0.0;
            Double mLongitude = 0.0;

            if (!isLocationType) {
                mLatitude = pos.target.latitude;
                mLongitude = pos.target.longitude;
            } else {
                mLatitude = Double.parseDouble(sLatitude);
                mLongitude = Double.parseDouble(sLongitude);
            }

            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Asks the input method to hide the keyboard while the user pans.
            imm.hideSoftInputFromWindow(new View(getApplicationContext()).getWindowToken(), 0);
            cd = new ConnectionDetector(pickupwitplacesea.this);
            isInternetPresent = cd.isConnectingToInternet();

            Log.e("camerachange lat-->", "" + mLatitude);
            Log.e("on_camera_change lon-->", "" + mLongitude);

            if (googleMap != null) {
                googleMap.clear();
                if (isInternetPresent) {
                    Rl_done.setVisibility(View.VISIBLE);
                    // Done stays disabled, with dimmed text, until callBack receives a non-empty
                    // result.
                    Rl_done.setEnabled(false);
                    Tv_done.setTextColor(getResources().getColor(R.color.white_lite));
                    sLatitude = String.valueOf(mLatitude);
                    sLongitude = String.valueOf(mLongitude);
                    Map_movingTask mapmove = new Map_movingTask(mLatitude, mLongitude);
                    // From Honeycomb on, plain execute runs tasks one at a time, so the thread
                    // pool lets geocodes for quick successive moves overlap; their results reach
                    // callBack in whatever order they finish.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        mapmove.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        mapmove.execute();
                    }

                } else {
                    Alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));
                }
            }
        }
    };


//onCamera change handling

    private class Map_movingTask extends AsyncTask<String, Void, String> {
        private double dLatitude = 0.0;
        private double dLongitude = 0.0;
        String response = "";

        Map_movingTask(double mLatitude, double mLongitude) {
            this.dLatitude = mLatitude;
            this.dLongitude = mLongitude;
        }

        @Override
        protected void onPreExecute() {
            // Hidden again by callBack in both its success and error paths.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {
            GeocoderHelper geocoderHelper = new GeocoderHelper();
            // The value returned here reaches only the empty onPostExecute; the UI is updated from
            // callBack.
            return geocoderHelper.fetchCityName(pickupwitplacesea.this,dLatitude,dLongitude,callBack);
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    /**
     * Receives each reverse-geocode answer. A non-empty result enables Done, and it writes the
     * field only after the first success and only while no suggestions are listed, so a map move
     * does not overwrite a search the user is doing. An empty result clears the field and disables
     * Done.
     */
    CallBack callBack =new CallBack() {
        @Override
        public void onComplete(String result) {
            progressBar.setVisibility(View.INVISIBLE);
            if (result != null && !"".equalsIgnoreCase(result.trim())) {
                if (!isLocationType) {
                    // The first success only sets initial_hit. A later one fills and selects the
                    // whole field so typing replaces it; because that text also starts a search
                    // that can refill array_location, later moves stop overwriting the field.
                    if (initial_hit && array_location.isEmpty()) {
                        setmylocation.setText(result);
                        setmylocation.setSelectAllOnFocus(true);
                        setmylocation.selectAll();
                    }
                    initial_hit = true;
                }
                Rl_done.setVisibility(View.VISIBLE);
                Rl_done.setEnabled(true);
                Tv_done.setTextColor(getResources().getColor(R.color.white));
                isLocationType = false;
            } else {
                // Clearing the field also fires the watcher, sending an autocomplete request with
                // empty input.
                setmylocation.setText("");
                Rl_done.setVisibility(View.VISIBLE);
                Rl_done.setEnabled(false);
                Tv_done.setTextColor(getResources().getColor(R.color.white_lite));
                isLocationType = false;
            }
        }

        @Override
        public void onError(String message) {
            progressBar.setVisibility(View.INVISIBLE);
            Rl_done.setEnabled(false);
            Tv_done.setTextColor(getResources().getColor(R.color.white_lite));
            Rl_done.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Shows a dialog with a single OK button that only dismisses it.
     */
    private void Alert(String title, String alert) {

        final PkDialog mDialog = new PkDialog(pickupwitplacesea.this);
        mDialog.setDialogTitle(title);
        mDialog.setDialogMessage(alert);
        mDialog.setPositiveButton(getResources().getString(R.string.alert_label_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog.dismiss();

            }
        });
        mDialog.show();
    }

    /**
     * Returns false only when the status is user-recoverable, after showing the recovery dialog;
     * success and any other status return true.
     */
    private boolean CheckPlayService() {
        int errorCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            showGooglePlayServicesAvailabilityErrorDialog(errorCode);
            return false;
        }
        return true;

    }

    void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // getErrorDialog can return null for a status it has no dialog for, which the
                // toast covers.
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode, pickupwitplacesea.this, REQUEST_CODE_RECOVER_PLAY_SERVICES);
                if (dialog == null) {
                    Toast.makeText(pickupwitplacesea.this, "incompatible version of Google Play Services", Toast.LENGTH_LONG).show();
                } else {
                    dialog.show();
                }
            }
        });
    }

    /* Get the all the city  details from google prediction api */
    private void CitySearchRequest(String CityURL) {

        // Hidden again after each response, whether it succeeds or fails.
        progressBar.setVisibility(View.VISIBLE);

        System.out.println("--------------Search city url-------------------" + CityURL);

        mRequest = new ServiceRequest(pickupwitplacesea.this);
        mRequest.makeServiceRequest(CityURL, Request.Method.GET, null, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("--------------Search city  reponse-------------------" + response);
                try {
                    // A missing "status" or "predictions" entry throws JSONException before the
                    // list is touched, so the old suggestions stay and are shown again below.
                    JSONObject object = new JSONObject(response);
                    if (object.length() > 0) {
                        String status = object.getString("status");
                        JSONArray predictions_array = object.getJSONArray("predictions");

                        // Any status other than OK, or OK with no predictions, empties the list;
                        // an OK response replaces it with one entry per prediction, holding the
                        // description and place_id.
                        if (status.equalsIgnoreCase("OK")) {
                            if (predictions_array.length() > 0) {
                                array_location.clear();

                                for (int i = 0; i < predictions_array.length(); i++) {
                                    JSONObject predict_object = predictions_array.getJSONObject(i);
                                    LocationSearchPojo searchcity = new LocationSearchPojo();

                                    searchcity.setAddress(predict_object.getString("description"));
                                    searchcity.setPlaceId(predict_object.getString("place_id"));
                                    searchcity.setType("");
                                    array_location.add(searchcity);
                                }
                            } else {
                                array_location.clear();
                            }
                        } else {
                            array_location.clear();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                progressBar.setVisibility(View.INVISIBLE);
                // A new adapter is built on every response, so the ListView always shows the list
                // as it is after this reply.
                adapter = new PlaceSearchAdapterNew(pickupwitplacesea.this, array_location);
                list_item.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onErrorListener() {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /*Close the keyboard */
    private void CloseKeyboard(EditText mEditText) {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard only if it was not shown explicitly by the user.
        inputManager.hideSoftInputFromWindow(mEditText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /*Get the lat,long value to set location */
    private void LatLongRequest(String LatLonURL) {
        // A modal loading dialog with no title that a tap outside cannot close; both listener
        // paths dismiss it.
        dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView loading = (TextView) dialog.findViewById(R.id.custom_loading_textview);
        loading.setText(getResources().getString(R.string.loading));
        // The API key is masked before logging
        System.out.println("--------------LatLong url-------------------" + LatLonURL.replace("key=" + google_Api, "key=***"));
        mRequest = new ServiceRequest(this);
        mRequest.makeServiceRequest(LatLonURL, Request.Method.GET, null, new ServiceRequest.ServiceListener() {
            @Override
            public void onCompleteListener(String response) {
                System.out.println("--------------LatLong  reponse-------------------" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Each level, from result to geometry to location, must be non-empty before
                    // going deeper; a missing key throws JSONException and the camera stays put.
                    if (object.length() > 0) {
                        String status = object.getString("status");
                        JSONObject result_object = object.getJSONObject("result");

                        if (status.equalsIgnoreCase("OK")) {
                            if (result_object.length() > 0) {
                                JSONObject address_geometry_object = result_object.getJSONObject("geometry");
                                if (address_geometry_object.length() > 0) {
                                    JSONObject address_location_object = address_geometry_object.getJSONObject("location");
                                    if (address_location_object.length() > 0) {
                                        // lat and lng are read as strings so they can go into
                                        // sLatitude and sLongitude unchanged.
                                        sLatitude = address_location_object.getString("lat");
                                        sLongitude = address_location_object.getString("lng");

                                        googleMap.clear();
                                        CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(sLatitude), Double.parseDouble(sLongitude))).zoom(17).build();
                                        // Moving the camera fires mOnCameraChangeListener, which
                                        // stores the camera target again and reverse-geocodes it;
                                        // array_location is usually non-empty after a search, so
                                        // callBack leaves the chosen description in the field.
                                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                                        Tv_dropLocation.setText("");

                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The dialog closes even when parsing fails.
                dialog.dismiss();
            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();

            }
        });
    }

    /*On activity result */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            if (requestCode == ActivityDropRequestCode) {
                CloseKeyBoard();
                // Reads the Place from the result Intent returned by the autocomplete screen.
                Place place = PlaceAutocomplete.getPlace(pickupwitplacesea.this, data);
                String placename = "";
                // The name is dropped when the address already contains it. For example, name
                // "Central Station" with address "Central Station, Main St" gives the address
                // alone, while name "Cafe" with address "12 Main St" gives "Cafe 12 Main St".
                if (String.valueOf(place.getAddress()).contains(String.valueOf(place.getName()))) {
                    placename = "" + place.getAddress();
                } else {
                    placename = place.getName() + " " + place.getAddress();
                }

                sLatitude = "" + place.getLatLng().latitude;
                sLongitude = "" + place.getLatLng().longitude;

                // A non-empty name enables Done; otherwise the field is cleared and Done is
                // disabled.
                if (placename != null && !"".equalsIgnoreCase(placename.trim())){
                        setmylocation.setText(placename);
                    Rl_done.setVisibility(View.VISIBLE);
                    Rl_done.setEnabled(true);
                    Tv_done.setTextColor(getResources().getColor(R.color.white));
                } else {
                    setmylocation.setText("");
                    Rl_done.setVisibility(View.VISIBLE);
                    Rl_done.setEnabled(false);
                    Tv_done.setTextColor(getResources().getColor(R.color.white_lite));
                }

                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(sLatitude), Double.parseDouble(sLongitude))).zoom(17).build();
                // The map camera is moved here too, which fires the camera listener and a reverse
                // geocode for the same point.
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        } else if (resultCode == 2) {
            // Result code 2 is treated as the autocomplete error case; its status is read but not
            // acted on.
            PlaceAutocomplete.getStatus(this, data);
            isLocationType = false;
            CloseKeyBoard();
    // Handle the error.
        } else if (resultCode == RESULT_CANCELED) {
            isLocationType = false;
            CloseKeyBoard();
    // The user canceled the operation.

        }
    }

    /*Close the keyboard */
    private void CloseKeyBoard() {
        // Check if no view has focus:
        View view = this.getCurrentFocus();
        // getCurrentFocus is null when no view has focus, and then there is no window token to
        // hide the keyboard from.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Builds a square of bounds around center, where radius is the distance in metres from the
     * centre to each edge.
     */
    public LatLngBounds toBounds(LatLng center, double radius) {
        // A corner lies radius·√2 from the centre; with radius 1000 that is about 1414.2 m, and
        // offsets at headings 225 and 45 give the south-west and north-east corners of a box about
        // 2000 m wide.
        double distanceFromCenterToCorner = radius * Math.sqrt(2.0);
        LatLng southwestCorner = SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 225.0);
        LatLng northeastCorner = SphericalUtil.computeOffset(center, distanceFromCenterToCorner, 45);
        return new LatLngBounds(southwestCorner, northeastCorner);
    }



}
