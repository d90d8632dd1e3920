/*
 * Persists session, ride, waiting-timer, navigation and registration values in one private
 * SharedPreferences file, and reads them back with defaults of "", false, 0 or "0". Every instance
 * shares one static SharedPreferences and one static Editor, both opened by whichever constructor
 * call runs first, so getInstance callers and direct `new` callers all read and write the same
 * store. Each setter puts its values and commits straight away. Each getter returns either the raw
 * value or a new HashMap keyed by the same constant that stored it, so callers look values up with
 * those public constants. logoutUser wipes the whole file and relaunches Splash in a fresh task.
 */
package com.ixdevo.driver.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixdevo.driver.Splash;

import java.util.HashMap;

/**
 * The public key constants double as the map keys returned by the HashMap getters, so a caller
 * reads a value with, for example, map.get(SessionManager.KEY_DRIVERID). Renaming a constant's
 * string moves the stored value to a new key, and values already saved on a device under the old
 * string are no longer found.
 */
public class SessionManager {
	/**
	 * This is static and is assigned only when it and editor are both still null. The file opened
	 * by the first constructor call is therefore used for the life of the loaded class, whatever
	 * context later calls pass in.
	 */
	static SharedPreferences pref;
	/**
	 * Every getInstance call overwrites this field, but no method here reads it. The methods work
	 * through each instance's own _context instead.
	 */
	private static Context context;
	/**
	 * MODE_PRIVATE is passed to getSharedPreferences, so the file is created readable and writable
	 * only by this app.
	 */
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	/**
	 * This boolean key is set to true by createLoginSession and to false by setLoggedout.
	 * isLoggedIn reads it with a default of false, so a fresh install or a cleared file counts as
	 * logged out.
	 */
	private static final String IS_LOGIN = "IsLoggedIn";
	/**
	 * This boolean key is written by setADS and read by isAds with a default of false.
	 */
	private static final String IS_AD = "IsADIn";
	/**
	 * This is the lazily created shared instance. getInstance never replaces it, so its _context
	 * is the context from the very first getInstance call.
	 */
	private static SessionManager instance;

	/**
	 * This context opens the preferences, but only when none are open yet, and it starts Splash in
	 * logoutUser.
	 */
	Context _context;

	// Shared preferences file name
	private static final String PREF_NAME = "AndroidHivePref";

	public static final String KEY = "key";
	/**
	 * Holds the value behind getWaitingTime1_red and setWaitingTime1_red. Its string differs from
	 * the strings of KEY_WAIT_GREEN and KEY_WAIT_GREEN2, so the three timer values are stored
	 * separately.
	 */
	public static final String KEY_WAIT_TIME_RED = "keywaittimegreen";
	public static final String KEY_OPPO_USERID = "opponenetuserid";
	/**
	 * This is the only key stored as an int, through putInt and getInt. Reading it with getString
	 * would throw ClassCastException.
	 */
	public static final String KEY_COUNT = "keycount";
	public static final String HEARINGMESSAGE = "hearingmessage";
	public static final String ONEMINUTAWAY = "oneminuteaway";
	public static final String KEY_AIRPORTJSON = "airportjson";
	public static final String KEYAIRPORTCOUNT = "airportacount";
	public static final String KEYLINE = "keyline";


	public static final String KEY_APP_CURRENT_PAGE_STATUS_WAITING = "current_page_waiting";
	public static final String KEY_APP_CURRENT_PAGE_STATUS = "current_page";

	public static final String Onride = "onride";
	/**
	 * The string "ride_id1" differs from KEY_RIDE_ID's "rideid", so the id written by createid is
	 * a separate preference from the one written by setrideId. getUserDetails returns it.
	 */
	public static final String KEY_id = "ride_id1";

	public static final String KEY_ID_NAME = "Id_Name";

	// email address
	public static final String KEY_EMAIL = "email";
	public static final String KEY_Language_code = "language_code";
	public static final String KEY_Language = "language";
	// DRIVER image
	public static final String KEY_DRIVER_IMAGE = "driverimage";
	public static final String KEY_VEHICLE_IMAGE = "Vehicle_image";
	public static final String KEY_VEHICLE_BitMap_IMAGE = "Vehicle_Bitmap";
	public static final String KEY_DRIVERID = "driverid";
	public static final String KEY_DRIVER_NAME = "drivername";
	public static final String KEY_VEHICLENO = "vechicleno";
	public static final String KEY_VEHICLE_MODEL = "vehiclemodel";
	public static final String KEY_VEHICLE_NAME = "VEHICLE_NAME";
	public static final String KEY_VEHICLE_CATEGORY_NAME = "VEHICLE_CATEGORY";
	// sec code
	public static final String KEY_SEC_KEY = "seckey";
	public static final String KEY_APP_LOGIN_STATUS = "login";
	public static final String KEY_STATUS = "ride_status";
	public static final String KEY_DRIVER_RATTING = "driverratting";
	public static final String KEY_user_id = "key_user_id";

	public static final String KEY_GCM_ID = "gcmId";

	public static final String KEY_SITE_URL = "siteUrl";
	public static final String KEY_Traffic = "traffic";
	public static final String KEY_ABOUT_US = "about_us";

	public static final String KEY_AD_TITLE = "ad_title";

	public static final String KEY_ONLINE = "online";

	public static final String KEY_PHONE_MASKING_STATUS = "phonemasking";

	public static final String KEY_SERVICE_STATUS = "service_status";


	/**
	 *  Starts Location Id Constants
	 * **/

	public static String Boarding_location_id="location_id";

	/*****Ends Here****/


	public static final String KEY_APP_STATUS = "appStatus";

	// XMPPHOST
	public static final String KEY_HOST_URL = "xmpphostUrl";
	public static final String KEY_HOST_NAME = "xmpphostName";

	public static final String KEY_WAIT = "waittime";

	public static final String KEY_WAIT_STATUS = "wait_status";

	public static final String KEY_WAIT_NEW = "waittimenew";
	public static final String KEY_WAIT_NEW2 = "waittimenew2";
	public static final String KEY_WAIT_GREEN = "waittimenewgreen";

	public static final String KEY_WAIT_STATUS_RED = "wait_status_red";

	public static final String KEY_WAIT_STATUS_NEW = "wait_status_new";
	public static final String KEY_WAIT_STATUS_NEW2 = "wait_status_new2";

	/**
	 * This has the same string, "rideid", as KEY_RIDE_ID. The ride_id written by
	 * setGoogleNavicationValue, the value of setrideId and the value of setCurrentRideId therefore
	 * overwrite one another.
	 */
	public static final String GN_KEY_APP_RIDEID = "rideid";

	public static final String KEY_APP_ACTIVE_RIDE_ID = "Ride_id_Active";

	public static final String GN_KEY_APP_MOBILNO = "mobilno";

	public static final String GN_KEY_APP_INTERRUPTED = "interrupted";

	public static final String GN_KEY_NAME = "name";

	public static final String GN_KEY_APP_STARTPOINT = "startpoint";

	public static final String GN_KEY_APP_USER_ID = "user_id";

	public static final String GN_KEY_APP_USER_IMAGE = "user_image";

	public static final String GN_ARRIVE_KEY_ADDRESS = "address";

	/**
	 * "rideId" differs from "rideid" only in letter case. Preference keys are case-sensitive, so
	 * the arrival ride id is stored separately from KEY_RIDE_ID.
	 */
	public static final String GN_ARRIVE_KEY_APP_RIDEID = "rideId";

	public static final String GN_ARRIVE_KEY_APP_PHONENO = "phoneno";

	public static final String GN_ARRIVE_KEY_APP_PICKUPLAT = "pickuplat";

	public static final String GN_ARRIVE_KEY_APP_PICKUP_LONG = "pickup_long";

	public static final String GN_ARRIVE_KEY_APP_USERNAME = "username";

	public static final String GN_ARRIVE_KEY_APP_USERRATING = "userrating";

	public static final String GN_ARRIVE_KEY_APP_USERIMG = "userimg";

	public static final String GN_ARRIVE_KEY_APP_USERID = "UserId";

	public static final String KEY_ARRIVE_APP_DROP_LAT = "drop_lat";
	public static final String KEY_ARRIVE_APP_DROP_LOCATION = "drop_location";

	public static final String KEY_ARRIVE_APP_DROP_LON = "drop_lon";

	public static final String KEY_CHAT_NOTIFY = "chatnotify";

	/**
	 * Latitude is stored as text. getLatitude turns it into a Double and maps a missing value to
	 * 0.0.
	 */
	public static String LOCATION_LATITUDE = "location_latitiude";

	public static String LOCATION_LONGITUDE = "location_longitude";

	public static final String userlogin = "userlogin";

	public static final String userlat = "userlat";

	public static final String userlon = "userlon";

	public static final String RIDEREQUESTHANDICAP = "riderequesthandicap";

	/**
	 * This key holds a boolean, written by setOnchat and read by getOnchat with a default of
	 * false.
	 */
	public static String ISONCHAT = "onchat";

	public static final String KEY_DRIVERSTATUS = "driverStatus";

	public static final String diableperson = "disableperson";

	public static String earningsinvoiceid = "earningsinvoiceid";

	public static final String PLACE_SEARCH = "place_search";

	public static final String ROUTE_KEY = "route_key";

	public static final String KEY_IS_TRIP = "is_trip";

	public static final String KEY_WAIT_STATUS1 = "wait_status1";

	public static final String KEY_WAIT_STATUS2 = "wait_status2";

	public static final String setroutedestination = "setroutedestination";

	public static final String KEY_WAIT_GREEN2 = "waittime2";

	public static final String KEY_XMPP_SERVICE_RESTART_STATE = "checkState";

	public static final String KEY_ADD_TITLE = "add_title";

	public static final String KEY_ADD_IMAGE = "add_image";

	public static final String KEY_ADD_MESSAGE = "add_message";

	public static final String KEY_DRIVER_ALERT_MSG = "driver_alert_msg";

	public static final String KEY_CUS_ADR = "cus_adr";

	public static final String KEY_CUS_PHO = "cus_phone";

	public static final String KEY_NOTIFICATION_STATUS = "notification_status";

	public static final String KEY_AD_MSG = "ad_msg";

	public static final String KEY_AD_BANNER = "ad_banner";

	public static final String KEY_DRIVER_CURRENCY = "drivercurrency";

	/**
	 * This is shared by getrideId, setrideId, getCurrentRideId and setCurrentRideId, and by
	 * GN_KEY_APP_RIDEID, whose string is the same.
	 */
	public static final String KEY_RIDE_ID = "rideid";

	public static final String fareperkm = "fareperkm";

	public static final String farepermin = "farepermin";

	public static final String basefarekey = "basefarekey";

	public static final String KEY_S3_SECRET_KEY = "secret_key";

	public static final String KEY_S3_BUCKET_NAME = "bucket_name";

	public static final String KEY_S3_ACCESS_KEY = "access_key";

	/**
	 * This single Editor comes from pref and is shared by every instance. Because it is shared, a
	 * commit from any method also writes whatever puts are pending on it. Each setter here commits
	 * right after its own puts.
	 */
	static SharedPreferences.Editor editor;

	/**
	 * These registration keys are filled step by step by savedriverinfo, savevehicleinfo, the
	 * image and document savers, setdrivercard_state and setregis_mobileno.
	 * getRegisterationdetails returns them together in one map.
	 */
	public static String regis_name = "regis_name";

	public static String regis_date = "regis_date";

	public static String regis_gender = "regis_gender";

	public static String regis_city = "regis_city";

	public static String regis_email = "regis_email";

	public static String regis_pass = "regis_pass";

	public static String regis_cate = "regis_cate";

	public static String regis_cityname = "regis_cityname";

	public static String regis_vinnumber = "regis_vinnumber";

	public static String regis_licensefront_id = "regis_licensefront_id";

	public static String regis_licenseback_id = "regis_licenseback_id";

	public static String regis_vehiclenumber = "regis_vehiclenumber";

	public static String regist_mobile = "regist_mobile";


	public static String regist_dial = "regist_dial";

	public static String regist_servicelocation_id = "regist_servicelocation_id";

	public static String regist_servicelocation = "regist_servicelocation";

	public static String regis_middle_name = "middle_name";

	public static String regis_last_name = "last_name";

	public static String regis_address = "regis_address";

	public static String regis_apartment = "apartment";

	public static String regis_state = "regis_state";

	public static String regis_country = "regis_country";

	public static String regis_zipcode = "zipcode";

	public static String regis_licensenumber = "licensenumber";

	public static String regis_temp_driver_id = "regis_temp_driver_id";

	public static String regis_first_name = "first_name";

	public static String regis_vehicletype = "regis_vehicletype";

	public static String regis_make = "regis_make";

	public static String regis_model = "regis_model";

	public static String regis_year = "regis_year";

	public static String regis_color = "regis_color";

	public static String regis_insuraceid = "regis_insuraceid";

	public static String regis_insurance_image = "regis_insurance_image";

	public static String regis_insurance_image_path = "regis_insurance_image_path";

	public static String regis_insurance_date = "regis_insurance_date";

	public static String regis_license_image_front = "regis_license_image_front";

	public static String regis_license_image_front_path = "regis_license_image_front_path";

	public static String regis_license_image_back = "regis_license_image_back";

	public static String regis_license_image_back_path = "regis_license_image_back_path";

	public static String regis_license_date = "regis_license_date";

	public static String regis_disabled_person = "regis_disabled_person";

	public static String regis_noof_door = "regis_noof_door";

	public static String regis_noof_seatbelts = "regis_noof_seatbelts";

	public static String regis_add_ons = "regis_add_ons";

	public static String regis_add_ons_state = "regis_add_ons_state";

	public static String regis_carpicname = "carpicname";

	public static String regis_carpicpath = "carpicpath";


	public static String regis_ssn="regis_ssn";

	public static String regis_init_data="registrationdata";

	public static String regis_driverpicname="driverpicname";

	public static String regis_driverpicpath="driverpicpath";




	/**
	 * These keys are written by savedrivervin and read by getvin. Their strings differ from
	 * regis_make, regis_model and the other keys used by savevehicleinfo, so the two sets of
	 * vehicle values do not overwrite each other.
	 */
	public static String regis_vehicle_type = "vehicle_type";

	public static String regis_vehicle_maker = "vehicle_maker";

	public static String regis_vehicle_model = "vehicle_model";

	public static String regis_vehicle_model_year = "vehicle_model_year";

	public static String regis_seats_count = "seats_count";

	public static String regis_doors_count = "doors_count";

	public static String regis_vehicle_color = "vehicle_color";


	/**
	 * Written by setdrivercard_state together with the license state and years-old values.
	 */
	public static String regis_driver_license_cardno = "driverlicencecardnono";

	public static String regis_driver_license_state = "driverlicencestate";


	public static String regis_driver_yearsold = "driveryearsold";


	// Constructor

	public SessionManager(Context context) {

		// A later construction with another context only sets this instance's _context. It keeps
		// using the static pref and editor that are already open.
		this._context = context;

		// Both fields must be null for the file to be opened. Since they are always assigned
		// together here, the file is opened once while the class stays loaded.
		if (pref == null && editor == null) {
			pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
			editor = pref.edit();

		}
	}

	/**
	 * Returns the one shared instance, creating it on the first call. Later calls only update the
	 * static context field, so passing a different Activity does not change the context used by
	 * logoutUser.
	 */
	public static SessionManager getInstance(Context context) {
		SessionManager.context = context;
		if (instance == null) {
			instance = new SessionManager(context);
		}
		return instance;
	}

	/**
	 * Create login session
	 * */
	public void createLoginSession(String driverImage, String uid, String username,
								   String email, String vehicleNo, String vehicleModel, String key,
								   String secKey, String gcmId) {
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		// Together with the login flag, these puts go into the single commit below, so the flag
		// and the driver fields are saved at once. They are read back through getUserDetails.
		editor.putString(SessionManager.KEY_DRIVER_IMAGE, driverImage);
		editor.putString(SessionManager.KEY_DRIVERID, uid);
		editor.putString(SessionManager.KEY_DRIVER_NAME, username);
		editor.putString(SessionManager.KEY_EMAIL, email);
		editor.putString(SessionManager.KEY_VEHICLENO, vehicleNo);
		editor.putString(SessionManager.KEY_VEHICLE_MODEL, vehicleModel);
		editor.putString(SessionManager.KEY_SEC_KEY, secKey);
		editor.putString(SessionManager.KEY, key);
		editor.putString(SessionManager.KEY_GCM_ID, gcmId);
		editor.commit();
	}

	/**
	 * Stores msg under setadminnotfication, the key that getcurrenttimestamp reads. That key is a
	 * static field declared below; using it here compiles because static fields are available to
	 * instance methods wherever they are declared.
	 */
	public void setadminnotiifation(String msg){
		editor.putString(setadminnotfication,msg);
		editor.commit();

	}

	public static String setadminnotfication="messages";

	/**
	 * Returns the message last stored by setadminnotiifation, or "" if none has been stored.
	 */
	public String getcurrenttimestamp(){

		return pref.getString(setadminnotfication,"");
	}



	/**
	 * KEY_ONLINE is read back through getOnlineDetails as a one-entry map.
	 */
	public void createSessionOnline(String online) {
		editor.putString(SessionManager.KEY_ONLINE, online);
		editor.commit();
	}

	/**
	 * The value lands under KEY_ID_NAME, which getUserDetails includes.
	 */
	public void setAgent(String idname) {
		editor.putString(SessionManager.KEY_ID_NAME, idname);
		editor.commit();
	}



	public static String ontripboardddd="ontripboardddd";
	/**
	 * Paired with getontripboards, which returns "" until this has been called.
	 */
	public void setontripboards(String ontrips) {
		editor.putString(ontripboardddd, ontrips);
		editor.commit();
	}

	public String getontripboards() {


		return pref.getString(ontripboardddd,"");

	}


	/**
	 * The currency text is stored exactly as given. getcurrency returns it, or "" if it was never
	 * set.
	 */
	public void setcurrency(String currency) {
		editor.putString(SessionManager.KEY_DRIVER_CURRENCY, currency);
		editor.commit();
	}

	public String getcurrency() {

		return pref.getString(KEY_DRIVER_CURRENCY,"");
	}



	/**
	 * Uses Boarding_location_id, which is a non-final static field. If any code reassigns that
	 * field, this setter and getBoardinglocation follow the new key together.
	 */
	public void setBoaringLocation(String loc_id) {
		editor.putString(Boarding_location_id, loc_id);
		editor.commit();
	}

	public String getBoardinglocation() {
		return pref.getString(Boarding_location_id,"");
	}

	public static String regis_current_screen="regis_current_screen";
	public static String regis_current_screen_data="regis_current_screen_data";
	/**
	 * The first argument is stored under regis_current_screen and the second under
	 * regis_current_screen_data. getcurrentscreen returns them under those same keys.
	 */
	public void setcurrentscreen(String data,String screen){

		editor.putString(regis_current_screen, data);
		editor.putString(regis_current_screen_data, screen);
		editor.commit();
	}


	/**
	 * All three values are committed together. getRegisterationdetails returns them under the
	 * regis_driver_* keys.
	 */
	public void setdrivercard_state(String cardno,String state,String yearsold){
		editor.putString(regis_driver_license_cardno, cardno);
		editor.putString(regis_driver_license_state, state);
		editor.putString(regis_driver_yearsold, yearsold);
		editor.commit();
	}





	/**
	 * Builds a new two-entry map on every call, with "" for any value that was never stored.
	 */
	public HashMap<String, String> getcurrentscreen(){


		HashMap<String, String> map = new HashMap<>();

		map.put(regis_current_screen, pref.getString(regis_current_screen, ""));
		map.put(regis_current_screen_data,pref.getString(regis_current_screen_data, ""));

		return map;

	}

	public static String destilatti="destilatti";
	public static String destilon="destilon";
	public static String destiloc="destiloc";


	/**
	 * Latitude, longitude and location text are kept as strings and committed in one step, so
	 * getdestination sees either all three new values or none of them.
	 */
	public void setdestination(String lati,String lon,String loc){


		editor.putString(destilatti, lati);
		editor.putString(destilon, lon);
		editor.putString(destiloc, loc);
		editor.commit();



	}

	/**
	 * Returns the three values from setdestination. Any of them can be "" if it was never saved.
	 */
	public HashMap<String, String> getdestination(){


		HashMap<String, String> map = new HashMap<>();

		map.put(destilatti, pref.getString(destilatti, ""));
		map.put(destilon, pref.getString(destilon, ""));
		map.put(destiloc, pref.getString(destiloc, ""));

		return map;

	}



	/**
	 * This writes the same key as setdriver_image and the same key as createLoginSession's
	 * driverImage argument, so the last of these calls wins.
	 */
	public void setDriver_image(String driver_image) {
		editor.putString(SessionManager.KEY_DRIVER_IMAGE, driver_image);
		editor.commit();
	}

	/**
	 * Paired with getregdata. The string is stored as given and not parsed here.
	 */
	public void setregdata(String data){

		editor.putString(regis_init_data,data);
		editor.commit();

	}

	public String getregdata(){


		return pref.getString(regis_init_data,"");
	}
	public static String navigation="navigation";
	/**
	 * Paired with getnavigation, which defaults to "".
	 */
	public void setnavigation(String navigate){

		editor.putString(navigation,navigate);
		editor.commit();

	}

	public String getnavigation(){


		return pref.getString(navigation,"");
	}



	/**
	 * Stored as text under KEY_DRIVER_RATTING and returned in getUserDetails.
	 */
	public void setDriver_ratting(String ratting) {
		editor.putString(SessionManager.KEY_DRIVER_RATTING, ratting);
		editor.commit();
	}

    /**
     * Get stored session data
     * */
    public HashMap<String, String> getUserDetails() {
        // Builds a new map of 19 entries on each call. Any value never stored comes back as ""
        // rather than null, so callers can call string methods on the result without a null check.
        HashMap<String, String> user = new HashMap<>();
        // Driver image
        user.put(KEY_DRIVER_IMAGE, pref.getString(KEY_DRIVER_IMAGE, ""));
        user.put(KEY_DRIVERID, pref.getString(KEY_DRIVERID, ""));
        user.put(KEY_DRIVER_NAME, pref.getString(KEY_DRIVER_NAME, ""));
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, ""));
        user.put(KEY_VEHICLENO, pref.getString(KEY_VEHICLENO, ""));
        user.put(KEY_VEHICLE_MODEL, pref.getString(KEY_VEHICLE_MODEL, ""));
        user.put(KEY, pref.getString(KEY, ""));
        user.put(KEY_SITE_URL, pref.getString(KEY_SITE_URL, ""));
        user.put(KEY_ABOUT_US, pref.getString(KEY_ABOUT_US, ""));
        user.put(KEY_GCM_ID, pref.getString(KEY_GCM_ID, ""));
        user.put(KEY_STATUS, pref.getString(KEY_STATUS, ""));
        user.put(KEY_id, pref.getString(KEY_id, ""));
        user.put(KEY_ID_NAME, pref.getString(KEY_ID_NAME, ""));
        user.put(KEY_Language_code, pref.getString(KEY_Language_code, ""));
        user.put(KEY_VEHICLE_IMAGE, pref.getString(KEY_VEHICLE_IMAGE, ""));
        user.put(KEY_VEHICLE_BitMap_IMAGE,
                pref.getString(KEY_VEHICLE_BitMap_IMAGE, ""));
        user.put(KEY_user_id, pref.getString(KEY_user_id, ""));
        user.put(KEY_SEC_KEY, pref.getString(KEY_SEC_KEY, ""));
        user.put(KEY_DRIVER_RATTING, pref.getString(KEY_DRIVER_RATTING, ""));

        return user;
    }



	/**
	 * This overwrites the driver name saved by createLoginSession. Other login fields are left
	 * untouched.
	 */
	public void setdriverNameUpdate(String name) {
		editor.putString(SessionManager.KEY_DRIVER_NAME, name);
		editor.commit();
	}



	public void setdriver_image(String drver_image) {
		editor.putString(SessionManager.KEY_DRIVER_IMAGE, drver_image);
		editor.commit();
	}
	/**
	 * Only the vehicle number key changes. The model value is left as it was.
	 */
	public void setVechileNumberUpdate(String vechicleNumber) {
		editor.putString(SessionManager.KEY_VEHICLENO, vechicleNumber);
		editor.commit();
	}
	public void setVechileModelUpdate(String vechicleModel) {
		editor.putString(SessionManager.KEY_VEHICLE_MODEL, vechicleModel);
		editor.commit();
	}

	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getdriver_image() {
		// A one-entry map holding only KEY_DRIVER_IMAGE, which defaults to "".
		HashMap<String, String> user = new HashMap<String, String>();
		// Driver image
		user.put(KEY_DRIVER_IMAGE, pref.getString(KEY_DRIVER_IMAGE, ""));

		return user;
	}

	/**
	 * Returns the string last stored by createSessionOnline, wrapped under KEY_ONLINE.
	 */
	public HashMap<String, String> getOnlineDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_ONLINE, pref.getString(KEY_ONLINE, ""));

		return user;
	}

	/* PHONE Masking Status */
	public void setKeyPhoneMaskingStatus(String phonemaskingStatus) {
		// Paired with getPhoneMasking. The status string is kept as given.
		editor.putString(SessionManager.KEY_PHONE_MASKING_STATUS, phonemaskingStatus);
		editor.commit();
	}

	public HashMap<String, String> getPhoneMasking() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_PHONE_MASKING_STATUS,
				pref.getString(KEY_PHONE_MASKING_STATUS, ""));

		return user;
	}

	/**
	 * Both language values are committed together. getLanaguage and getLanaguageCode each return
	 * one of them in its own map.
	 */
	public void setlamguage(String languagecode, String language) {
		editor.putString(SessionManager.KEY_Language_code, languagecode);
		editor.putString(SessionManager.KEY_Language, language);
		editor.commit();
	}

	/**
	 * Both values are committed together and appear in getUserDetails under KEY_ABOUT_US and
	 * KEY_SITE_URL.
	 */
	public void setaboutus(String aboutUs, String siteurl) {
		editor.putString(SessionManager.KEY_ABOUT_US, aboutUs);
		editor.putString(SessionManager.KEY_SITE_URL, siteurl);

		editor.commit();
	}

	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getLanaguage() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_Language, pref.getString(KEY_Language, ""));

		return user;
	}

	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getLanaguageCode() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_Language_code, pref.getString(KEY_Language_code, ""));

		return user;
	}



	/**
	 * KEY_STATUS is returned by getUserDetails. It is separate from KEY_DRIVERSTATUS and
	 * KEY_APP_STATUS.
	 */
	public void createStatus(String status) {
		editor.putString(SessionManager.KEY_STATUS, status);
		editor.commit();
	}

	/**
	 * Writes KEY_id ("ride_id1"), not KEY_RIDE_ID.
	 */
	public void createid(String id) {
		editor.putString(SessionManager.KEY_id, id);
		editor.commit();
	}

	/**
	 * Writes KEY_user_id, which getUserDetails returns. It is separate from GN_KEY_APP_USER_ID.
	 */
	public void createuserid(String id) {
		editor.putString(SessionManager.KEY_user_id, id);
		editor.commit();
	}

	/**
	 * KEY_VEHICLE_IMAGE is separate from KEY_VEHICLE_BitMap_IMAGE, which setVehicle_BitmapImage
	 * writes.
	 */
	public void setVehicleImage(String image_name) {
		editor.putString(SessionManager.KEY_VEHICLE_IMAGE, image_name);
		editor.commit();
	}

	/**
	 * Returns the value from setTrafficImage, or "" if none has been stored.
	 */
	public HashMap<String, String> getTrafficImage() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_Traffic, pref.getString(KEY_Traffic, ""));
		return user;
	}

	public void setTrafficImage(String image_name) {
		editor.putString(SessionManager.KEY_Traffic, image_name);
		editor.commit();
	}
	/**
	 * Holds the text given to setbegintime. getbegintime returns it unchanged, or "".
	 */
	public static final String KEY_begintime="begintimekey";
	public void setbegintime(String time){


		editor.putString(KEY_begintime, time);
		editor.commit();


	}
	/**
	 * Arguments map in order to basefarekey, fareperkm and farepermin. They are stored as strings
	 * and getfaredata returns them unparsed, so any arithmetic is left to the caller.
	 */
	public void setfaredata(String basefare,String farekm,String faremin){

		editor.putString(SessionManager.basefarekey, basefare);
		editor.putString(SessionManager.fareperkm, farekm);
		editor.putString(SessionManager.farepermin, faremin);
		editor.commit();

	}

	public String getbegintime(){


		return pref.getString(KEY_begintime,"");

	}

	/**
	 * KEY_APP_ACTIVE_RIDE_ID ("Ride_id_Active") is a separate preference from the "rideid" key.
	 */
	public HashMap<String, String> getActive_RideID() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(
				SessionManager.KEY_APP_ACTIVE_RIDE_ID,
				pref.getString(SessionManager.KEY_APP_ACTIVE_RIDE_ID, ""));
		return user;
	}

	/**
	 * Returns the three fare strings under the same constants setfaredata used. Each is "" if
	 * never set.
	 */
	public HashMap<String, String> getfaredata() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(
				SessionManager.basefarekey,
				pref.getString(SessionManager.basefarekey, ""));
		user.put(
				SessionManager.fareperkm,
				pref.getString(SessionManager.fareperkm, ""));
		user.put(
				SessionManager.farepermin,
				pref.getString(SessionManager.farepermin, ""));


		return user;
	}




	/**
	 * Only this method and getActive_RideID touch this key.
	 */
	public void setActive_RideID(String ride_id) {
		editor.putString(SessionManager.KEY_APP_ACTIVE_RIDE_ID, ride_id);
		editor.commit();
	}

	/**
	 * Paired with getBitmapCode. getUserDetails returns the same value too.
	 */
	public void setVehicle_BitmapImage(String image_name) {
		editor.putString(SessionManager.KEY_VEHICLE_BitMap_IMAGE, image_name);
		editor.commit();
	}

	public HashMap<String, String> getBitmapCode() {
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(KEY_VEHICLE_BitMap_IMAGE,
				pref.getString(KEY_VEHICLE_BitMap_IMAGE, ""));

		return user;
	}

	/* Request Handles */

	public HashMap<String, Integer> getRequestCount() {
		// The count is read with getInt and defaults to 0 when absent.
		HashMap<String, Integer> user = new HashMap<String, Integer>();
		user.put(KEY_COUNT, pref.getInt(KEY_COUNT, 0));
		return user;
	}

	/**
	 * Stored with putInt, so it must always be read with getInt, as getRequestCount does.
	 */
	public void setRequestCount(int request_count) {
		editor.putInt(SessionManager.KEY_COUNT, request_count);
		editor.commit();
	}

	/* Place Search */
	public HashMap<String, String> getPlaceSearch() {
		// Returns the value from setPlaceSearch, or "".
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(PLACE_SEARCH, pref.getString(PLACE_SEARCH, ""));
		return user;
	}

	public void setPlaceSearch(String place_ser) {
		editor.putString(PLACE_SEARCH, place_ser);
		editor.commit();
	}

	/* Route Key */
	public HashMap<String, String> getRoutekey() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(ROUTE_KEY, pref.getString(ROUTE_KEY, ""));
		return user;
	}

	/**
	 * Stored under ROUTE_KEY and read by getRoutekey. It is separate from setroutesdestination's
	 * key.
	 */
	public void setRoute_key(String key) {
		editor.putString(ROUTE_KEY, key);
		editor.commit();
	}
	/* Service Status */
	public void createServiceStatus(String service) {
		// Paired with getServiceStatus.
		editor.putString(SessionManager.KEY_SERVICE_STATUS, service);

		editor.commit();
	}


	public HashMap<String, String> getServiceStatus() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_SERVICE_STATUS, pref.getString(KEY_SERVICE_STATUS, ""));
		return user;
	}

	/**
	 * Host URL and host name are committed together and read back in one map by getXmpp.
	 */
	public void setXmpp(String xmppurl, String xmppname) {
		editor.putString(SessionManager.KEY_HOST_URL, xmppurl);
		editor.putString(SessionManager.KEY_HOST_NAME, xmppname);

		editor.commit();
	}

	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getXmpp() {
		// Both entries default to "" when setXmpp has not run.
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_HOST_URL, pref.getString(KEY_HOST_URL, ""));
		user.put(KEY_HOST_NAME, pref.getString(KEY_HOST_NAME, ""));

		return user;
	}

	/**
	 * KEY_WAIT_STATUS is one of several independent waiting-status keys; the _new, _new2, _red, 1
	 * and 2 variants each use their own string.
	 */
	public HashMap<String, String> getWaitingStatus() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_WAIT_STATUS, pref.getString(KEY_WAIT_STATUS, ""));
		return user;
	}

	public void setWaitingStatus(String status) {
		editor.putString(SessionManager.KEY_WAIT_STATUS, status);
		editor.commit();
	}

	/* Waiting Time */
	public HashMap<String, String> getWaitingTime() {
		// Reads KEY_WAIT, the same preference as getCount.
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_WAIT, pref.getString(KEY_WAIT, ""));
		return user;
	}

	/**
	 * Writing here also changes what getCount returns, because both use KEY_WAIT.
	 */
	public void setWaitingTime(String time) {
		editor.putString(SessionManager.KEY_WAIT, time);
		editor.commit();
	}

	/* Waiting Time */
	public HashMap<String, String> getCount() {
		// Returns KEY_WAIT, the value written by both setWaitingTime and setCount, under the key
		// KEY_WAIT.
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_WAIT, pref.getString(KEY_WAIT, ""));
		return user;
	}

	/**
	 * Overwrites the waiting time stored by setWaitingTime, because both write KEY_WAIT.
	 */
	public void setCount(String count) {
		editor.putString(SessionManager.KEY_WAIT, count);
		editor.commit();
	}

	/**
	 * Read back by getUserVehicleCategory as a plain string.
	 */
	public void setUserVehiclecategory(String vehicle_cat) {
		editor.putString(SessionManager.KEY_VEHICLE_CATEGORY_NAME, vehicle_cat);
		editor.commit();
	}

	/* App Status */
	public HashMap<String, String> getAppStatus() {
		// KEY_APP_STATUS is separate from KEY_APP_CURRENT_PAGE_STATUS.
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_APP_STATUS, pref.getString(KEY_APP_STATUS, ""));
		return user;
	}

	public void setAppStatus(String status) {
		editor.putString(SessionManager.KEY_APP_STATUS, status);
		editor.commit();
	}


	/**
	 * Twenty string parameters go to twenty keys in one commit. Because every parameter is a
	 * String, swapping two arguments compiles and silently stores each under the other's key. For
	 * example, name goes to regis_name and birthday goes to regis_date.
	 */
	public void savedriverinfo(String locationid,String location,String name,String birthday,String gender,String city,String email,String password,
							   String cityname,String vinnumber,String vehiclenumber,String firstname,String middlename,String lastname,String address,String zipcode,
							   String lisencenumber,String country,String state,String apartment){


		editor.putString(regist_servicelocation_id, locationid);
		editor.putString(regist_servicelocation, location);
		editor.putString(regis_name, name);
		editor.putString(regis_date, birthday);
		editor.putString(regis_gender, gender);
		editor.putString(regis_city, city);
		editor.putString(regis_email, email);
		editor.putString(regis_pass, password);
		editor.putString(regis_cityname, cityname);
		editor.putString(regis_vinnumber, vinnumber);
		editor.putString(regis_vehiclenumber, vehiclenumber);
		editor.putString(regis_first_name, firstname);
		editor.putString(regis_middle_name, middlename);
		editor.putString(regis_last_name, lastname);
		editor.putString(regis_address, address);
		editor.putString(regis_zipcode, zipcode);
		editor.putString(regis_licensenumber, lisencenumber);
		editor.putString(regis_country, country);
		editor.putString(regis_state, state);
		editor.putString(regis_apartment, apartment);

		editor.commit();



	}

	/**
	 * The seventh-from-last parameter, series, is stored under regis_doors_count. getvin returns
	 * all seven values under the regis_vehicle_* keys.
	 */
	public void savedrivervin(String vechicletype,String vechiclemaker,String vechiclemodel,
							  String modelyear,String seatscout,String series,String vechilcolor){


		editor.putString(regis_vehicle_type, vechicletype);
		editor.putString(regis_vehicle_maker, vechiclemaker);
		editor.putString(regis_vehicle_model, vechiclemodel);
		editor.putString(regis_vehicle_model_year, modelyear);
		editor.putString(regis_seats_count, seatscout);
		editor.putString(regis_doors_count, series);
		editor.putString(regis_vehicle_color, vechilcolor);
		editor.commit();

	}

	/**
	 * Returns the values from savedrivervin. getRegisterationdetails does not include these keys.
	 */
	public HashMap<String, String> getvin() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(regis_vehicle_type, pref.getString(regis_vehicle_type, ""));
		user.put(regis_vehicle_maker, pref.getString(regis_vehicle_maker, ""));
		user.put(regis_vehicle_model, pref.getString(regis_vehicle_model, ""));
		user.put(regis_vehicle_model_year, pref.getString(regis_vehicle_model_year, ""));
		user.put(regis_seats_count, pref.getString(regis_seats_count, ""));
		user.put(regis_doors_count, pref.getString(regis_doors_count, ""));
		user.put(regis_vehicle_color, pref.getString(regis_vehicle_color, ""));

		return user;
	}



	/**
	 * These keys are the ones getRegisterationdetails reports for the vehicle. They are separate
	 * from the keys savedrivervin uses.
	 */
	public void savevehicleinfo(String servicetype,String make,String model,String year,String color,
								String disableperson,String noofdoor,String noofseatbelt,String addons,String addonsstate){

		editor.putString(regis_vehicletype, servicetype);
		editor.putString(regis_make, make);
		editor.putString(regis_model, model);
		editor.putString(regis_year, year);
		editor.putString(regis_color, color);
		editor.putString(regis_disabled_person, disableperson);
		editor.putString(regis_noof_door, noofdoor);
		editor.putString(regis_noof_seatbelts, noofseatbelt);
		editor.putString(regis_add_ons, addons);
		editor.putString(regis_add_ons_state, addonsstate);
		editor.commit();

	}




	/**
	 * Name and path are committed together under regis_carpicname and regis_carpicpath.
	 */
	public void SaveCarFileImage(String name,String path){

		editor.putString(regis_carpicname, name);
		editor.putString(regis_carpicpath, path);
		editor.commit();

	}


	/**
	 * Both values appear in getRegisterationdetails under regis_driverpicname and
	 * regis_driverpicpath.
	 */
	public void saveprofileimage(String name,String path){


		editor.putString(regis_driverpicname, name);
		editor.putString(regis_driverpicpath, path);
		editor.commit();


	}




	/**
	 * Each argument is saved only when it is non-empty, so passing "" keeps the earlier stored
	 * value. For example, saveinurance("", "/p", "", "7") changes only the path and the id. A null
	 * argument throws NullPointerException at its check, before the commit is reached.
	 */
	public void saveinurance(String insuranceimagename, String insuranceimagepath, String inusrancedateexpiry, String insuranceid) {


		if (!insuranceimagename.equalsIgnoreCase("")) {

			editor.putString(regis_insurance_image, insuranceimagename);

		}
		if (!insuranceimagepath.equalsIgnoreCase("")) {

			editor.putString(regis_insurance_image_path, insuranceimagepath);

		}
		if (!inusrancedateexpiry.equalsIgnoreCase("")) {

			editor.putString(regis_insurance_date, inusrancedateexpiry);

		}

		if (!insuranceid.equalsIgnoreCase("")) {

			editor.putString(regis_insuraceid, insuranceid);

		}
		// The commit runs even when all four arguments were empty and nothing was put.
		editor.commit();

	}


	/**
	 * Uses the same rule as saveinurance across seven arguments: "" leaves that key as it was, and
	 * null throws at its check. The stored front and back ids go to regis_licensefront_id and
	 * regis_licenseback_id.
	 */
	public void savelicense(String frotlicneseimg, String frontlicenseimgpath,
							String backlicenseimage, String backlicenseimagepath,
							String licensedate,String frontliencseid,String backliceneseid) {


		if (!frotlicneseimg.equalsIgnoreCase("")) {

			editor.putString(regis_license_image_front, frotlicneseimg);

		}
		if (!frontlicenseimgpath.equalsIgnoreCase("")) {

			editor.putString(regis_license_image_front_path, frontlicenseimgpath);

		}
		if (!backlicenseimage.equalsIgnoreCase("")) {

			editor.putString(regis_license_image_back, backlicenseimage);

		}

		if (!backlicenseimagepath.equalsIgnoreCase("")) {

			editor.putString(regis_license_image_back_path, backlicenseimagepath);

		}

		if (!licensedate.equalsIgnoreCase("")) {

			editor.putString(regis_license_date, licensedate);

		}

		if (!frontliencseid.equalsIgnoreCase("")) {

			editor.putString(regis_licensefront_id, frontliencseid);

		}

		if (!backliceneseid.equalsIgnoreCase("")) {

			editor.putString(regis_licenseback_id, backliceneseid);

		}

		editor.commit();

	}
	/**
	 * Stored as given and returned by getRegisterationdetails under regis_ssn.
	 */
	public void savessn(String ssn){


		editor.putString(regis_ssn, ssn);
		editor.commit();

	}



	/**
	 * The first argument is the dial code, which is stored under regist_dial. The mobile number
	 * goes to regist_mobile and the driver id to regis_temp_driver_id.
	 */
	public void setregis_mobileno(String dialcode,String mobile,String driverid){

		editor.putString(regist_mobile,mobile);
		editor.putString(regist_dial, dialcode);
		editor.putString(regis_temp_driver_id, driverid);


		editor.commit();

	}


	/**
	 * Returns the driver id from setregis_mobileno, or "".
	 */
	public String gettempdriverID(){


		return pref.getString(regis_temp_driver_id,"");
	}


	/**
	 * Builds a new map of 53 entries from every registration step except savedrivervin. Fields
	 * that have not yet been saved come back as "".
	 */
	public HashMap<String, String> getRegisterationdetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(regist_mobile, pref.getString(regist_mobile, ""));
		user.put(regist_servicelocation_id, pref.getString(regist_servicelocation_id, ""));
		user.put(regist_servicelocation, pref.getString(regist_servicelocation, ""));
		user.put(regis_driver_license_cardno, pref.getString(regis_driver_license_cardno, ""));
		user.put(regis_driver_license_state, pref.getString(regis_driver_license_state, ""));
		user.put(regis_driver_yearsold, pref.getString(regis_driver_yearsold, ""));
		user.put(regist_dial, pref.getString(regist_dial, ""));
		user.put(regis_driverpicname, pref.getString(regis_driverpicname, ""));
		user.put(regis_driverpicpath, pref.getString(regis_driverpicpath, ""));
		user.put(regis_ssn, pref.getString(regis_ssn, ""));
		user.put(regis_name, pref.getString(regis_name, ""));
		user.put(regis_date, pref.getString(regis_date, ""));
		user.put(regis_gender, pref.getString(regis_gender, ""));
		user.put(regis_licensefront_id, pref.getString(regis_licensefront_id, ""));
		user.put(regis_licenseback_id, pref.getString(regis_licenseback_id, ""));
		user.put(regis_city, pref.getString(regis_city, ""));
		user.put(regis_cityname, pref.getString(regis_cityname, ""));
		user.put(regis_email, pref.getString(regis_email, ""));
		user.put(regis_pass, pref.getString(regis_pass, ""));
		user.put(regis_cate, pref.getString(regis_cate, ""));
		user.put(regis_insuraceid, pref.getString(regis_insuraceid, ""));
		user.put(regis_vehicletype, pref.getString(regis_vehicletype, ""));
		user.put(regis_make, pref.getString(regis_make, ""));
		user.put(regis_model, pref.getString(regis_model, ""));
		user.put(regis_year, pref.getString(regis_year, ""));
		user.put(regis_color, pref.getString(regis_color, ""));
		user.put(regis_vehiclenumber, pref.getString(regis_vehiclenumber, ""));
		user.put(regis_vinnumber, pref.getString(regis_vinnumber, ""));
		user.put(regis_insurance_image, pref.getString(regis_insurance_image, ""));
		user.put(regis_insurance_image_path, pref.getString(regis_insurance_image_path, ""));
		user.put(regis_insurance_date, pref.getString(regis_insurance_date, ""));
		user.put(regis_license_image_front, pref.getString(regis_license_image_front, ""));
		user.put(regis_license_image_front_path, pref.getString(regis_license_image_front_path, ""));
		user.put(regis_license_image_back, pref.getString(regis_license_image_back, ""));
		user.put(regis_license_image_back_path, pref.getString(regis_license_image_back_path, ""));
		user.put(regis_license_date, pref.getString(regis_license_date, ""));
		user.put(regis_disabled_person, pref.getString(regis_disabled_person, ""));
		user.put(regis_noof_door, pref.getString(regis_noof_door, ""));
		user.put(regis_noof_seatbelts, pref.getString(regis_noof_seatbelts, ""));
		user.put(regis_add_ons, pref.getString(regis_add_ons, ""));
		user.put(regis_add_ons_state, pref.getString(regis_add_ons_state, ""));
		user.put(regis_carpicname, pref.getString(regis_carpicname, ""));
		user.put(regis_carpicpath, pref.getString(regis_carpicpath, ""));
		user.put(regis_first_name, pref.getString(regis_first_name, ""));
		user.put(regis_middle_name, pref.getString(regis_middle_name, ""));
		user.put(regis_last_name, pref.getString(regis_last_name, ""));
		user.put(regis_address, pref.getString(regis_address, ""));
		user.put(regis_zipcode, pref.getString(regis_zipcode, ""));
		user.put(regis_licensenumber, pref.getString(regis_licensenumber, ""));
		user.put(regis_country, pref.getString(regis_country, ""));
		user.put(regis_state, pref.getString(regis_state, ""));
		user.put(regis_temp_driver_id, pref.getString(regis_temp_driver_id, ""));
		user.put(regis_apartment, pref.getString(regis_apartment, ""));
		return user;
	}

	/**
	 * A single text key for the pickup position, unlike the arrival values, which keep latitude
	 * and longitude apart.
	 */
	public static final String GN_KEY_APP_PICKUPLATLNG = "pickuplatlng";

	/**
	 * All eight values are committed at once. ride_id goes to "rideid", the same preference that
	 * setrideId and setCurrentRideId write.
	 */
	public void setGoogleNavicationValue(String name, String ride_id,
										 String number, String pick_lat_lng, String start_point,
										 String user_id, String interrupt, String user_image) {

		editor.putString(SessionManager.GN_KEY_NAME, name);
		editor.putString(SessionManager.GN_KEY_APP_RIDEID, ride_id);
		editor.putString(SessionManager.GN_KEY_APP_MOBILNO, number);
		editor.putString(SessionManager.GN_KEY_APP_PICKUPLATLNG, pick_lat_lng);
		editor.putString(SessionManager.GN_KEY_APP_STARTPOINT, start_point);
		editor.putString(SessionManager.GN_KEY_APP_USER_ID, user_id);
		editor.putString(SessionManager.GN_KEY_APP_INTERRUPTED, interrupt);
		editor.putString(SessionManager.GN_KEY_APP_USER_IMAGE, user_image);
		editor.commit();

	}

	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getGoogleNavicationValue() {
		// Returns the eight values from setGoogleNavicationValue, each defaulting to "".
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(GN_KEY_NAME, pref.getString(GN_KEY_NAME, ""));
		user.put(GN_KEY_APP_RIDEID, pref.getString(GN_KEY_APP_RIDEID, ""));
		user.put(GN_KEY_APP_MOBILNO, pref.getString(GN_KEY_APP_MOBILNO, ""));
		user.put(GN_KEY_APP_PICKUPLATLNG,
				pref.getString(GN_KEY_APP_PICKUPLATLNG, ""));
		user.put(GN_KEY_APP_STARTPOINT,
				pref.getString(GN_KEY_APP_STARTPOINT, ""));
		user.put(GN_KEY_APP_USER_ID, pref.getString(GN_KEY_APP_USER_ID, ""));
		user.put(GN_KEY_APP_INTERRUPTED,
				pref.getString(GN_KEY_APP_INTERRUPTED, ""));
		user.put(GN_KEY_APP_USER_IMAGE,
				pref.getString(GN_KEY_APP_USER_IMAGE, ""));

		return user;
	}

	/**
	 * Twelve strings are stored in one commit under the GN_ARRIVE_* and KEY_ARRIVE_* keys. The
	 * arguments are all Strings, so the order must match the parameter list.
	 */
	public void setGoogleNavicationValueArrived(String address, String rideId,
												String pick_lat, String pick_long, String username,
												String userrating, String number, String usrer_image,
												String user_id, String drop_lat, String drop_long,
												String drop_location) {

		editor.putString(SessionManager.GN_ARRIVE_KEY_ADDRESS, address);
		editor.putString(SessionManager.GN_ARRIVE_KEY_APP_RIDEID, rideId);
		editor.putString(SessionManager.GN_ARRIVE_KEY_APP_PICKUPLAT, pick_lat);
		editor.putString(SessionManager.GN_ARRIVE_KEY_APP_PICKUP_LONG,
				pick_long);
		editor.putString(SessionManager.GN_ARRIVE_KEY_APP_USERNAME, username);
		editor.putString(SessionManager.GN_ARRIVE_KEY_APP_USERRATING,
				userrating);
		editor.putString(SessionManager.GN_ARRIVE_KEY_APP_PHONENO, number);
		editor.putString(SessionManager.GN_ARRIVE_KEY_APP_USERIMG, usrer_image);
		editor.putString(SessionManager.GN_ARRIVE_KEY_APP_USERID, user_id);
		editor.putString(SessionManager.KEY_ARRIVE_APP_DROP_LAT, drop_lat);
		editor.putString(SessionManager.KEY_ARRIVE_APP_DROP_LON, drop_long);
		editor.putString(SessionManager.KEY_ARRIVE_APP_DROP_LOCATION,
				drop_location);
		editor.commit();

	}

	/**
	 * Returns the twelve values from setGoogleNavicationValueArrived under the same keys.
	 */
	public HashMap<String, String> getGoogleNavicationValueArrived() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(GN_ARRIVE_KEY_ADDRESS, pref.getString(GN_ARRIVE_KEY_ADDRESS,
				""));
		user.put(GN_ARRIVE_KEY_APP_RIDEID,
				pref.getString(GN_ARRIVE_KEY_APP_RIDEID, ""));
		user.put(GN_ARRIVE_KEY_APP_PICKUPLAT,
				pref.getString(GN_ARRIVE_KEY_APP_PICKUPLAT, ""));
		user.put(GN_ARRIVE_KEY_APP_PICKUP_LONG,
				pref.getString(GN_ARRIVE_KEY_APP_PICKUP_LONG, ""));
		user.put(GN_ARRIVE_KEY_APP_USERNAME,
				pref.getString(GN_ARRIVE_KEY_APP_USERNAME, ""));
		user.put(GN_ARRIVE_KEY_APP_USERRATING,
				pref.getString(GN_ARRIVE_KEY_APP_USERRATING, ""));
		user.put(GN_ARRIVE_KEY_APP_PHONENO,
				pref.getString(GN_ARRIVE_KEY_APP_PHONENO, ""));
		user.put(GN_ARRIVE_KEY_APP_USERIMG,
				pref.getString(GN_ARRIVE_KEY_APP_USERIMG, ""));
		user.put(GN_ARRIVE_KEY_APP_USERID,
				pref.getString(GN_ARRIVE_KEY_APP_USERID, ""));
		user.put(KEY_ARRIVE_APP_DROP_LAT,
				pref.getString(KEY_ARRIVE_APP_DROP_LAT, ""));
		user.put(KEY_ARRIVE_APP_DROP_LON,
				pref.getString(KEY_ARRIVE_APP_DROP_LON, ""));
		user.put(KEY_ARRIVE_APP_DROP_LOCATION,
				pref.getString(KEY_ARRIVE_APP_DROP_LOCATION, ""));
		return user;
	}

	public HashMap<String, String> getApp_Current_Page_Status() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_APP_CURRENT_PAGE_STATUS,
				pref.getString(KEY_APP_CURRENT_PAGE_STATUS, ""));

		return user;
	}

	/**
	 * Paired with getApp_Current_Page_Status. The waiting page uses its own key.
	 */
	public void setApp_Current_Page_Status(String value) {
		editor.putString(SessionManager.KEY_APP_CURRENT_PAGE_STATUS, value);
		editor.commit();
	}

	/**
	 * Get Xmpp Service State
	 * */
	public HashMap<String, String> getXmppServiceState() {
		// Returns the restart state, which is "" after logoutUser.
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_XMPP_SERVICE_RESTART_STATE,
				pref.getString(KEY_XMPP_SERVICE_RESTART_STATE, ""));

		return user;
	}

	/**
	 * Set Xmpp Service State
	 * */
	public void setXmppServiceState(String value) {
		editor.putString(SessionManager.KEY_XMPP_SERVICE_RESTART_STATE, value);
		editor.commit();
	}

	/**
	 * Get User Vehicle
	 * */
	public String getUserVehicle() {
		// Returns the value from setUserVehicle, or "".
		return pref.getString(KEY_VEHICLE_NAME, "");

	}

	public void setUserVehicle(String value) {
		editor.putString(KEY_VEHICLE_NAME, value);
		editor.commit();
	}

	/**
	 * Returns the value from setUserVehiclecategory, or "".
	 */
	public String getUserVehicleCategory() {
		return pref.getString(KEY_VEHICLE_CATEGORY_NAME, "");

	}

	/**
	 * Clear session details
	 * */
	public void logoutUser() {
		// A NullPointerException anywhere in this block, for example from a null _context, is
		// caught and ignored. In that case the clear or the relaunch can be skipped without any
		// error reaching the caller.
		try {
			// This commits "" first. The clear that follows removes every key, so afterwards
			// getXmppServiceState returns "" because the key is gone.
			setXmppServiceState("");
			// Clearing all data from Shared Preferences
			editor.clear().commit();

			// The setFlags call below replaces the flags set by addFlags, so the intent carries
			// only NEW_TASK and CLEAR_TASK. NEW_TASK lets a non-Activity _context start it, and
			// CLEAR_TASK removes the task's existing activities.
			Intent i = new Intent(_context, Splash.class);
			// Closing all the Activities
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// Add new Flag to start new Activity
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			// Starting Splash Activity
			_context.startActivity(i);
		} catch (NullPointerException e) {
		}

	}


	/**
	 * The three ad values are committed together and read back by getAds. They are separate from
	 * the keys used by setAdd.
	 */
	public void setAds(String title, String msg, String banner) {
		editor.putString(SessionManager.KEY_AD_BANNER, banner);
		editor.putString(SessionManager.KEY_AD_MSG, msg);
		editor.putString(SessionManager.KEY_AD_TITLE, title);

		editor.commit();
	}

	public HashMap<String, String> getAds() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_AD_MSG, pref.getString(KEY_AD_MSG, ""));
		user.put(KEY_AD_BANNER, pref.getString(KEY_AD_BANNER, ""));
		user.put(KEY_AD_TITLE, pref.getString(KEY_AD_TITLE, ""));
		return user;
	}

	/**
	 * The Boolean is unboxed when stored, so passing null throws NullPointerException.
	 */
	public void setADS(Boolean loggedIn) {
		// Storing advertisement state
		editor.putBoolean(IS_AD, loggedIn);

		// commit changes
		editor.commit();
	}

	/**
	 * Get Advertisement State
	 * */
	public boolean isAds() {
		// Returns false when setADS has never run or after logoutUser.
		return pref.getBoolean(IS_AD, false);
	}

	/**
	 * Get Login State
	 * */
	public boolean isLoggedIn() {
		// Only the flag is checked. A stored driver id or name does not count as logged in by
		// itself.
		return pref.getBoolean(IS_LOGIN, false);
	}

	/**
	 * Only the flag is reset. All other stored values remain until logoutUser clears the file.
	 */
	public void setLoggedout() {
		// Storing login value as FALSE
		editor.putBoolean(IS_LOGIN, false);
		// commit changes
		editor.commit();
	}

	/**
	 * The phone argument comes first and the address second. getcustomerdetail returns both
	 * values.
	 */
	public void setcustomerdetail(String cus_pho, String cus_adr) {
		editor.putString(SessionManager.KEY_CUS_PHO, cus_pho);
		editor.putString(SessionManager.KEY_CUS_ADR, cus_adr);
		editor.commit();
	}

	public HashMap<String, String> getcustomerdetail() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_CUS_ADR, pref.getString(KEY_CUS_ADR, ""));
		user.put(KEY_CUS_PHO, pref.getString(KEY_CUS_PHO, ""));
		return user;
	}

	/**
	 * Returns the raw status string, or "".
	 */
	public String getNotificationStatus() {
		return pref.getString(KEY_NOTIFICATION_STATUS, "");
	}

	public void setNotificationStatus(String value) {
		editor.putString(KEY_NOTIFICATION_STATUS, value);
		editor.commit();
	}

	/**
	 * Uses the KEY_ADD_* keys, so these values do not overwrite those from setAds.
	 */
	public void setAdd(String title, String msg, String banner) {
		editor.putString(SessionManager.KEY_ADD_TITLE, title);
		editor.putString(SessionManager.KEY_ADD_MESSAGE, msg);
		editor.putString(SessionManager.KEY_ADD_IMAGE, banner);

		editor.commit();
	}

	public HashMap<String, String> getAdd() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_ADD_TITLE, pref.getString(KEY_ADD_TITLE, ""));
		user.put(KEY_ADD_MESSAGE, pref.getString(KEY_ADD_MESSAGE, ""));
		user.put(KEY_ADD_IMAGE, pref.getString(KEY_ADD_IMAGE, ""));
		return user;
	}

	/**
	 * Returns the id from saveOppponentUserid, or "".
	 */
	public String getOppponentUserid() {
		return pref.getString(KEY_OPPO_USERID, "");
	}

	public void saveOppponentUserid(String value) {
		editor.putString(KEY_OPPO_USERID, value);
		editor.commit();
	}

	/**
	 * Returns the stored alert text, or "".
	 */
	public String getDriverAlertData() {
		return pref.getString(KEY_DRIVER_ALERT_MSG, "");
	}

	public void setDriverAlertData(String value) {
		editor.putString(KEY_DRIVER_ALERT_MSG, value);
		editor.commit();
	}

	/**
	 * Reads KEY_WAIT_STATUS_NEW, which is separate from KEY_WAIT_STATUS and the other status keys.
	 */
	public HashMap<String, String> getWaitingStatus_new() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_WAIT_STATUS_NEW, pref.getString(KEY_WAIT_STATUS_NEW, ""));
		return user;
	}

	public void setWaitingStatus_new(String status) {
		editor.putString(SessionManager.KEY_WAIT_STATUS_NEW, status);
		editor.commit();
	}

	/* Waiting Time */
	public HashMap<String, String> getWaitingTime_new() {
		// Reads KEY_WAIT_NEW. Its setter is setWaitingTime_new.
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_WAIT_NEW, pref.getString(KEY_WAIT_NEW, ""));
		return user;
	}

	public void setWaitingTime_new(String time) {
		editor.putString(SessionManager.KEY_WAIT_NEW, time);
		editor.commit();
	}

	/**
	 * Reads KEY_WAIT_STATUS_NEW2, the second of the new status pair.
	 */
	public HashMap<String, String> getWaitingStatus_new2() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_WAIT_STATUS_NEW2,
				pref.getString(KEY_WAIT_STATUS_NEW2, ""));
		return user;
	}

	public void setWaitingStatus_new2(String status) {
		editor.putString(SessionManager.KEY_WAIT_STATUS_NEW2, status);
		editor.commit();
	}

	/* Waiting Time */
	public HashMap<String, String> getWaitingTime_new2() {
		// Reads KEY_WAIT_NEW2. Its setter is setWaitingTime_new2.
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_WAIT_NEW2, pref.getString(KEY_WAIT_NEW2, ""));
		return user;
	}

	public void setWaitingTime_new2(String time) {
		editor.putString(SessionManager.KEY_WAIT_NEW2, time);
		editor.commit();
	}

	/**
	 * Reads KEY_WAIT_STATUS_RED. Its setter is setWaitingStatus1_red.
	 */
	public HashMap<String, String> getWaitingStatus1_red() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_WAIT_STATUS_RED,
				pref.getString(KEY_WAIT_STATUS_RED, ""));
		return user;
	}

	public void setWaitingStatus1_red(String status) {
		editor.putString(SessionManager.KEY_WAIT_STATUS_RED, status);
		editor.commit();
	}

	/* Waiting Time */
	public HashMap<String, String> getWaitingTime1_green() {
		// Reads KEY_WAIT_GREEN. KEY_WAIT_GREEN2 belongs to getWaitingTime1_green2.
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_WAIT_GREEN, pref.getString(KEY_WAIT_GREEN, ""));
		return user;
	}

	public void setWaitingTime1_green(String time) {
		editor.putString(SessionManager.KEY_WAIT_GREEN, time);
		editor.commit();
	}

	public HashMap<String, String> getWaitingStatus2() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_WAIT_STATUS2, pref.getString(KEY_WAIT_STATUS2, ""));
		return user;
	}

	public void setWaitingStatus2(String status) {
		editor.putString(SessionManager.KEY_WAIT_STATUS2, status);
		editor.commit();
	}

	/* App Status */
	public HashMap<String, String> getApp_Current_Page_Status_waiting() {
		// The waiting-page status has its own key, apart from KEY_APP_CURRENT_PAGE_STATUS.
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_APP_CURRENT_PAGE_STATUS_WAITING,
				pref.getString(KEY_APP_CURRENT_PAGE_STATUS_WAITING, ""));
		return user;
	}

	public void setApp_Current_Page_Status_waiting(String status) {
		editor.putString(SessionManager.KEY_APP_CURRENT_PAGE_STATUS_WAITING,
				status);
		editor.commit();
	}

	/* Waiting Time */
	public HashMap<String, String> getWaitingTime1_green2() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_WAIT_GREEN2, pref.getString(KEY_WAIT_GREEN2, ""));
		return user;
	}

	public void setWaitingTime1_green2(String time) {
		editor.putString(SessionManager.KEY_WAIT_GREEN2, time);
		editor.commit();
	}

	/* Waiting Time  String keywaittimegreen*/
	public HashMap<String, String> getWaitingTime1_red() {
		// Reads KEY_WAIT_TIME_RED. Its setter is setWaitingTime1_red.
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_WAIT_TIME_RED, pref.getString(KEY_WAIT_TIME_RED, ""));
		return user;
	}

	public void setWaitingTime1_red(String time) {
		editor.putString(SessionManager.KEY_WAIT_TIME_RED, time);
		editor.commit();
	}

	public HashMap<String, String> getWaitingStatus1() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_WAIT_STATUS1, pref.getString(KEY_WAIT_STATUS1, ""));
		return user;
	}

	public void setWaitingStatus1(String status) {
		editor.putString(SessionManager.KEY_WAIT_STATUS1, status);
		editor.commit();
	}

	/**
	 * Unlike most getters here, the default is "0", not "". If the stored value is not a string,
	 * getString throws ClassCastException, which is caught so the method returns "" after printing
	 * the stack trace.
	 */
	public String getTripStatus() {
		try {
			return pref.getString(KEY_IS_TRIP, "0");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public void setTripStatus(String status) {
		editor.putString(SessionManager.KEY_IS_TRIP, status);
		editor.commit();
	}
	/**
	 * KEY_DRIVERSTATUS is separate from KEY_STATUS and KEY_APP_STATUS.
	 */
	public HashMap<String, String> getDriverStatus() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_DRIVERSTATUS, pref.getString(KEY_DRIVERSTATUS, ""));
		return user;
	}

	public void setDriverStatus(String status) {
		editor.putString(SessionManager.KEY_DRIVERSTATUS, status);
		editor.commit();
	}

	/**
	 * Returns false until setOnchat(true) has been called.
	 */
	public boolean getOnchat() {
		return pref.getBoolean(ISONCHAT, false);

	}

	public void setOnchat(boolean status) {
		editor.putBoolean(ISONCHAT, status);
		editor.commit();
	}
	public HashMap<String, String> getchatNotify() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_CHAT_NOTIFY, pref.getString(KEY_CHAT_NOTIFY, ""));
		return user;
	}

	public void setchatNotify(String chatnotify) {
		editor.putString(SessionManager.KEY_CHAT_NOTIFY, chatnotify);
		editor.commit();
	}

	/**
	 * Reads KEY_APP_LOGIN_STATUS, a string key that is separate from the boolean IS_LOGIN.
	 */
	public String getApplogout() {
		return pref.getString(KEY_APP_LOGIN_STATUS, "");
	}

	public void setApplogout(String values) {
		editor.putString(KEY_APP_LOGIN_STATUS, values);
		editor.commit();
	}


	/**
	 * Reads "rideid", the value also returned by getCurrentRideId and written by
	 * setGoogleNavicationValue.
	 */
	public HashMap<String, String> getrideId() {
		HashMap<String, String> user = new HashMap<String, String>();
		user.put(KEY_RIDE_ID, pref.getString(KEY_RIDE_ID, ""));
		return user;
	}

	public void setrideId(String values) {
		editor.putString(SessionManager.KEY_RIDE_ID, values);
		editor.commit();
	}


	/**
	 * A missing or empty value returns 0.0. Any other text goes to Double.parseDouble, so "12.5"
	 * gives 12.5 while a non-numeric value throws NumberFormatException to the caller.
	 */
	public Double getLatitude() {
		String latitude = pref.getString(LOCATION_LATITUDE, "");
		if (latitude.equalsIgnoreCase(""))
			return 0.0;
		return Double.parseDouble(latitude);
	}

	public void setLatitude(String values) {
		editor.putString(LOCATION_LATITUDE, values);
		editor.commit();
	}

	/**
	 * Follows the same rule as getLatitude: "" gives 0.0, and any other text must parse as a
	 * double.
	 */
	public Double getLongitude() {
		String longitude = pref.getString(LOCATION_LONGITUDE, "");
		if (longitude.equalsIgnoreCase(""))
			return 0.0;
		return Double.parseDouble(longitude);
	}

	public void setLongitude(String values) {
		editor.putString(LOCATION_LONGITUDE, values);
		editor.commit();
	}

	/**
	 * The userlogin flag is separate from IS_LOGIN, so isLoggedIn and this method can disagree.
	 */
	public boolean getUserloggedIn() {
		return pref.getBoolean(userlogin, false);

	}

	public void setUserloggedIn(boolean status) {
		editor.putBoolean(userlogin, status);
		editor.commit();
	}

	public String getHearing_ridemessage(){

		return pref.getString(HEARINGMESSAGE, "");

	}

	public void setHearing_ridemessage(String msg){

		editor.putString(HEARINGMESSAGE,msg);
		editor.commit();

	}

	public void setriderequestforhandicap(boolean status) {
		editor.putBoolean(RIDEREQUESTHANDICAP, status);
		editor.commit();
	}

	/**
	 * The result is a boxed Boolean. It defaults to false when the key is absent.
	 */
	public Boolean getriderequestforhandicap() {
		return pref.getBoolean(RIDEREQUESTHANDICAP, false);
	}

	/**
	 * Returns false until setDisableperson(true) has been called.
	 */
	public boolean getDisableperson() {
		return pref.getBoolean(diableperson, false);

	}

	public void setDisableperson(boolean status) {
		editor.putBoolean(diableperson, status);
		editor.commit();
	}
	public void setonRide(boolean status) {
		editor.putBoolean(Onride, status);
		editor.commit();
	}

	/**
	 * Returns false when no ride flag has been stored.
	 */
	public boolean getonRide() {
		return pref.getBoolean(Onride, false);
	}
	/**
	 * The pickup latitude stays as text here. It is separate from LOCATION_LATITUDE.
	 */
	public String getUserpick_lat(){

		return pref.getString(userlat, "");
	}

	public void setUserpick_lat(String lat){
		editor.putString(userlat, lat);
		editor.commit();
	}

	public String getUserpick_lon(){

		return pref.getString(userlon, "");
	}

	public void setUserpick_lon(String lon){
		editor.putString(userlon, lon);
		editor.commit();
	}
	/**
	 * Returns the id from setInvoiceearningsid, or "".
	 */
	public String getInvoiceearningsid(){


		return pref.getString(earningsinvoiceid,"");

	}

	public void setInvoiceearningsid(String id){


		editor.putString(earningsinvoiceid,id);
		editor.commit();

	}

	public static  final String onrideid="onrideid";


	/**
	 * Uses the onrideid key, which is separate from "rideid" and KEY_APP_ACTIVE_RIDE_ID.
	 */
	public void setonRideid(String tripid){


		editor.putString(onrideid,tripid);
		editor.commit();

	}
	public String getonRideid(){


		return pref.getString(onrideid,"");

	}

	public void setoneminuteaway(boolean away) {
		editor.putBoolean(ONEMINUTAWAY, away);
		editor.commit();
	}

	/**
	 * Returns false when the flag has never been stored.
	 */
	public boolean getoneminuteaway() {
		return pref.getBoolean(ONEMINUTAWAY, false);
	}

	/**
	 * This reads the same "rideid" preference as getrideId, but returns the string directly
	 * instead of in a map.
	 */
	public String getCurrentRideId(){

		return pref.getString(KEY_RIDE_ID, "");
	}

	public void setCurrentRideId(String key_ride_id){
		editor.putString(KEY_RIDE_ID, key_ride_id);
		editor.commit();
	}


	// BUCKET_NAME,ACCESS_KEY,SECRET_KEY

	public void setS3Info(String bucketname,String accesskey,String secretkey){


		// All three values are committed together. Each has its own getter returning "" when
		// absent.
		editor.putString(KEY_S3_BUCKET_NAME,bucketname);
		editor.putString(KEY_S3_ACCESS_KEY,accesskey);
		editor.putString(KEY_S3_SECRET_KEY,secretkey);
		editor.commit();
	}

	public String getKeyS3BucketName(){

		return pref.getString(KEY_S3_BUCKET_NAME,"");
	}

	public String getKeyS3AccessKey(){

		return pref.getString(KEY_S3_ACCESS_KEY,"");
	}

	public String getKeyS3SecretKey(){

		return pref.getString(KEY_S3_SECRET_KEY,"");
	}


	/**
	 * The route text is stored under setroutedestination, which is separate from ROUTE_KEY.
	 */
	public void setroutesdestination(String route){


		editor.putString(setroutedestination, route);

		editor.commit();

	}

	public String getroutesdestination(){
		return pref.getString(setroutedestination, "");
	}


	public static String  setdestinationoffonn="setdestinationoffonn";
	/**
	 * Stores the boolean under setdestinationoffonn. getdestinationoff defaults to false.
	 */
	public void setdestinationoff(boolean isOntrip) {

		editor.putBoolean(setdestinationoffonn, isOntrip);
		editor.commit();
	}

	public boolean getdestinationoff() {
		return pref.getBoolean(setdestinationoffonn, false);
	}


	/**
	 * The text is stored as given and not parsed here. getairportjson returns it, or "".
	 */
	public void setairportjson(String value) {
		editor.putString(KEY_AIRPORTJSON, value);
		editor.commit();
	}

	public String getairportjson() {
		return pref.getString(KEY_AIRPORTJSON, "");
	}

	/**
	 * The count is kept as a string, unlike KEY_COUNT, which is an int.
	 */
	public void setairpotount(String count) {
		editor.putString(KEYAIRPORTCOUNT, count);
		editor.commit();
	}

	public String getairpotount() {
		return pref.getString(KEYAIRPORTCOUNT, "");
	}

	/**
	 * Paired with getline, which defaults to "".
	 */
	public void setline(String values) {
		editor.putString(KEYLINE, values);
		editor.commit();
	}

	public String getline() {
		return pref.getString(KEYLINE, "");
	}

	/**
	 * Returns the service location id saved by savedriverinfo's first argument.
	 */
	public String getservicelocationidus(){


		return pref.getString(regist_servicelocation_id,"");
	}


	public static String overlaypermission="overlaypermission";

	/**
	 * The argument is stored as given under overlaypermission. getpermissionoverlay returns it, or
	 * "" before the first call.
	 */
	public void setpermissionoverlay(String curr_version){


		editor.putString(overlaypermission,curr_version);
		editor.commit();
	}

	public String getpermissionoverlay(){


		return pref.getString(overlaypermission,"");


	}



}
