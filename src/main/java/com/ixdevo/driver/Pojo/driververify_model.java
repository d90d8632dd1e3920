/*
 * Maps a driver status reply: a top-level status string and a large response object. The response
 * holds the driver's profile, vehicle, availability and document states, plus lists of driver
 * documents, vehicle documents, newly required documents, and profile and vehicle image entries.
 * Every scalar is kept as a String, coordinates and status flags included, so callers compare or
 * parse text themselves. Gson fills each field from the key in its annotation, and the getters and
 * setters only read or write fields, with no checks, conversions or defaults. The three document
 * lists start empty, but the two image lists start as null.
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class driververify_model implements Serializable {

    /**
     * Top-level status text, separate from the many status fields inside Response; this class
     * never gates access to Response on its value.
     */
    @SerializedName("status")
    private String status;

    /**
     * Package-private, so classes in com.ixdevo.driver.Pojo can read it directly without going
     * through getResponse.
     */
    @SerializedName("response")
    Response ResponseObject;

    /**
     * Response is declared Serializable, and so are the outer class and every nested item class.
     * Because each inner instance also holds a hidden reference to its enclosing object, the whole
     * graph stays serializable only while all of these types keep that marker.
     */
    public class Response implements Serializable {

        @SerializedName("boarding_status")
        private String boarding_status;

        @SerializedName("boarding_doc_status")
        private String boarding_doc_status;

        @SerializedName("ride_status_string")
        private String ride_status_string;

        /**
         * These accessors sit above the field they use. Java allows members in any order, so
         * moving either one changes nothing.
         */
        public String getStatus_verify_window() {
            return status_verify_window;
        }

        public void setStatus_verify_window(String status_verify_window) {
            this.status_verify_window = status_verify_window;
        }

        @SerializedName("status_verify_window")
        private String status_verify_window;

        @SerializedName("profile_status")
        private String profile_status;

        /**
         * The JSON key is "dail_code" as written, and the getter and setter keep that spelling, so
         * lookups must use it exactly.
         */
        @SerializedName("dail_code")
        private String dail_code;

        /**
         * driver_doc_status and vehicle_doc_status are summary strings stored apart from the
         * per-document verify_status values in the lists below. Nothing here derives one from the
         * other, so they can disagree if the reply sends them that way.
         */
        @SerializedName("driver_doc_status")
        private String driver_doc_status;

        @SerializedName("vehicle_doc_status")
        private String vehicle_doc_status;

        @SerializedName("availability_string")
        private String availability_string;

        @SerializedName("mobile_number")
        private String mobile_number;

        /**
         * A single vehicle id for this driver, held as text. It is not linked to the
         * vehicle_number or vehicle_model fields; each arrives under its own key.
         */
        @SerializedName("vehicle_id")
        private String vehicle_id;


        @SerializedName("category_icon")
        private String category_icon;

        @SerializedName("inspection_check_doc")
        private String inspection_check_doc;

        /**
         * availability and availability_string are separate keys. The class stores both as
         * received and never computes the string from the flag.
         */
        @SerializedName("availability")
        private String availability;

        @SerializedName("boarding_doc_upload_status")
        private String boarding_doc_upload_status;

        @SerializedName("driver_status")
        private String driver_status;

        @SerializedName("currency")
        private String currency;
        /**
         * The blank line after the annotation does not detach it. Java binds an annotation to the
         * next declaration, so Gson still maps "driver_doc_list" onto this field.
         */
        @SerializedName("driver_doc_list")

        ArrayList<Driver_doc_list> driver_doc_list = new ArrayList<Driver_doc_list>();

        /**
         * Built from the same item shape as the driver list, but through its own class, so the two
         * lists keep separate element types.
         */
        @SerializedName("vehicle_doc_list")

        ArrayList<Vehicle_doc_list> vehicle_doc_list = new ArrayList<Vehicle_doc_list>();

        /**
         * Entries here carry is_req and is_exp instead of the file name, expiry date and verify
         * status found in the two lists above, so they describe documents to supply rather than
         * ones already on record.
         */
        @SerializedName("newdocumentsArr")

        ArrayList<NewdocumentsArr> newdocumentsArr = new ArrayList<NewdocumentsArr>();


        @SerializedName("driver_id")
        private String driver_id;


        @SerializedName("driver_location")
        private String driver_location;

        @SerializedName("driver_name")
        private String driver_name;

        @SerializedName("driver_email")
        private String driver_email;

        @SerializedName("driver_image")
        private String driver_image;

        @SerializedName("driver_review")
        private String driver_review;

        /**
         * Coordinates arrive as strings. A caller needing numbers must parse both fields and
         * handle null or malformed text itself.
         */
        @SerializedName("driver_lat")
        private String driver_lat;

        @SerializedName("driver_lon")
        private String driver_lon;

        @SerializedName("phone_number")
        private String phone_number;

        @SerializedName("driver_category")
        private String driver_category;

        @SerializedName("vehicle_number")
        private String vehicle_number;

        @SerializedName("vehicle_model")
        private String vehicle_model;

        /**
         * go_online_status and go_online_string are separate keys, stored as received, with no
         * link kept between them.
         */
        @SerializedName("go_online_status")
        private String go_online_status;

        @SerializedName("go_online_string")
        private String go_online_string;

        /**
         * Unlike the three document lists, both image lists start as null. On a new Response,
         * getProfileImageData and getVehicleImageData return null until set or filled from JSON,
         * so check before iterating.
         */
        @SerializedName("profile_image_data")
        private ArrayList<ProfileImageDatum> profileImageData = null;
        @SerializedName("vehicle_image_data")
        private ArrayList<VehicleImageDatum> vehicleImageData = null;


        public String getVehicle_id() {
            return vehicle_id;
        }

        public void setVehicle_id(String vehicle_id) {
            this.vehicle_id = vehicle_id;
        }

        public String getDriver_location() {
            return driver_location;
        }

        public void setDriver_location(String driver_location) {
            this.driver_location = driver_location;
        }
        public String getBoarding_doc_upload_status() {
            return boarding_doc_upload_status;
        }

        public void setBoarding_doc_upload_status(String boarding_doc_upload_status) {
            this.boarding_doc_upload_status = boarding_doc_upload_status;
        }

        public String getInspection_check_doc() {
            return inspection_check_doc;
        }

        public void setInspection_check_doc(String inspection_check_doc) {
            this.inspection_check_doc = inspection_check_doc;
        }


        public String getDail_code() {
            return dail_code;
        }

        public void setDail_code(String dail_code) {
            this.dail_code = dail_code;
        }
        public String getMobile_number() {
            return mobile_number;
        }

        public void setMobile_number(String mobile_number) {
            this.mobile_number = mobile_number;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing through the result
         * changes this object.
         */
        public ArrayList<Driver_doc_list> getDriver_doc_list() {
            return driver_doc_list;
        }

        /**
         * Stores the caller's list itself; later changes the caller makes show through
         * getDriver_doc_list, and null is accepted without complaint.
         */
        public void setDriver_doc_list(ArrayList<Driver_doc_list> driver_doc_list) {
            this.driver_doc_list = driver_doc_list;
        }
        public ArrayList<Vehicle_doc_list> getVehicle_doc_list() {
            return vehicle_doc_list;
        }

        public void setVehicle_doc_list(ArrayList<Vehicle_doc_list> vehicle_doc_list) {
            this.vehicle_doc_list = vehicle_doc_list;
        }

        public ArrayList<NewdocumentsArr> getNewdocumentsArr() {
            return newdocumentsArr;
        }

        public void setNewdocumentsArr(ArrayList<NewdocumentsArr> newdocumentsArr) {
            this.newdocumentsArr = newdocumentsArr;
        }


        /**
         * One entry per driver document, with seven string keys: verify status, id, name, file
         * name, expiry date, type and an expiry flag. Vehicle_doc_list uses the same keys.
         */
        public class Driver_doc_list implements Serializable {
            @SerializedName("verify_status")
            private String verify_status;

            @SerializedName("id")
            private String id;

            @SerializedName("name")
            private String name;

            @SerializedName("fileName")
            private String fileName;

            /**
             * Raw text with no date parsing here. Any format check or comparison with today falls
             * to the caller.
             */
            @SerializedName("expiryDate")
            private String expiryDate;

            @SerializedName("type")
            private String type;

            /**
             * A String flag rather than a boolean. Read it by comparing text, and expect null when
             * the key is absent from the entry.
             */
            @SerializedName("hasExp")
            private String hasExp;

            public String getType() {
                return type;
            }
            public void setType(String type) {
                this.type = type;
            }

            public String getHasExp() {
                return hasExp;
            }

            public void setHasExp(String hasExp) {
                this.hasExp = hasExp;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getFileName() {
                return fileName;
            }

            public String getExpiryDate() {
                return expiryDate;
            }
            public String getVerify_status() {
                return verify_status;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public void setExpiryDate(String expiryDate) {
                this.expiryDate = expiryDate;
            }

            public void setVerify_status(String verify_status) {
                this.verify_status = verify_status;
            }
        }

        /**
         * Field for field the same as Driver_doc_list yet a separate class, so an entry from one
         * list cannot be placed in the other without copying its values.
         */
        public class Vehicle_doc_list implements Serializable {
            @SerializedName("verify_status")
            private String verify_status;

            @SerializedName("id")
            private String id;

            @SerializedName("name")
            private String name;

            @SerializedName("fileName")
            private String fileName;

            @SerializedName("expiryDate")
            private String expiryDate;

            @SerializedName("type")
            private String type;

            @SerializedName("hasExp")
            private String hasExp;

            public String getType() {
                return type;
            }
            public void setType(String type) {
                this.type = type;
            }

            public String getHasExp() {
                return hasExp;
            }

            public void setHasExp(String hasExp) {
                this.hasExp = hasExp;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getFileName() {
                return fileName;
            }

            public String getExpiryDate() {
                return expiryDate;
            }
            public String getVerify_status() {
                return verify_status;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public void setExpiryDate(String expiryDate) {
                this.expiryDate = expiryDate;
            }

            public void setVerify_status(String verify_status) {
                this.verify_status = verify_status;
            }
        }

        /**
         * Describes a document the driver still has to provide: id, name, type, and whether it is
         * required and whether it expires.
         */
        public class NewdocumentsArr implements Serializable {

            @SerializedName("id")
            private String id;

            @SerializedName("name")
            private String name;

            @SerializedName("type")
            private String type;

            /**
             * is_req and is_exp use different key names from hasExp in the two document lists, so
             * code handling both kinds must read each through its own getter.
             */
            @SerializedName("is_req")
            private String is_req;

            @SerializedName("is_exp")
            private String is_exp;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
            public String getIs_req() {
                return is_req;
            }

            public void setIs_req(String is_req) {
                this.is_req = is_req;
            }
            public String getIs_exp() {
                return is_exp;
            }

            public void setIs_exp(String is_exp) {
                this.is_exp = is_exp;
            }

        }


        /**
         * The getters from here on return the scalar fields exactly as stored. None trims, parses
         * or substitutes a default, so a key missing from the JSON reads as null.
         */
        public String getCurrency() {
            return currency;
        }

        public String getDriver_id() {
            return driver_id;
        }

        public String getAvailability() {
            return availability;
        }

        public String getDriver_status() {
            return driver_status;
        }

        public String getDriver_name() {
            return driver_name;
        }

        public String getDriver_email() {
            return driver_email;
        }

        public String getDriver_image() {
            return driver_image;
        }

        public String getDriver_review() {
            return driver_review;
        }

        public String getDriver_lat() {
            return driver_lat;
        }

        public String getDriver_lon() {
            return driver_lon;
        }
        public String getPhone_number() {
            return phone_number;
        }

        public String getDriver_category() {
            return driver_category;
        }

        public String getVehicle_number() {
            return vehicle_number;
        }

        public String getVehicle_model() {
            return vehicle_model;
        }
        public String getAvailability_string() {
            return availability_string;
        }
        public String getRide_status_string() {
            return ride_status_string;
        }

        public String getCategory_icon() {
            return category_icon;
        }
        public String getGo_online_status() {
            return go_online_status;
        }

        public String getGo_online_string() {
            return go_online_string;
        }
        /**
         * A separate summary string from driver_status and availability; the class keeps no rule
         * tying these fields together.
         */
        public String getProfile_status() {
            return profile_status;
        }


        public String getDriver_doc_status() {
            return driver_doc_status;
        }
        public String getVehicle_doc_status() {
            return vehicle_doc_status;
        }
        public String getBoarding_status() {
            return boarding_status;
        }

        public String getBoarding_doc_status() {
            return boarding_doc_status;
        }

        /**
         * The setters from here on overwrite one field each with whatever value is passed, null
         * included, and validate nothing.
         */
        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }

        public void setAvailability(String availability) {
            this.availability = availability;
        }

        public void setDriver_status(String driver_status) {
            this.driver_status = driver_status;
        }

        public void setDriver_name(String driver_name) {
            this.driver_name = driver_name;
        }

        public void setDriver_email(String driver_email) {
            this.driver_email = driver_email;
        }

        public void setDriver_image(String driver_image) {
            this.driver_image = driver_image;
        }

        public void setDriver_review(String driver_review) {
            this.driver_review = driver_review;
        }

        public void setDriver_lat(String driver_lat) {
            this.driver_lat = driver_lat;
        }

        public void setDriver_lon(String driver_lon) {
            this.driver_lon = driver_lon;
        }
        public void setPhone_number(String phone_number) {
            this.phone_number = phone_number;
        }
        public void setDriver_category(String driver_category) {
            this.driver_category = driver_category;
        }

        public void setVehicle_number(String vehicle_number) {
            this.vehicle_number = vehicle_number;
        }

        public void setVehicle_model(String vehicle_model) {
            this.vehicle_model = vehicle_model;
        }

        public void setAvailability_string(String availability_string) {
            this.availability_string = availability_string;
        }

        public void setRide_status_string(String ride_status_string) {
            this.ride_status_string = ride_status_string;
        }

        public void setCategory_icon(String category_icon) {
            this.category_icon = category_icon;
        }
        public void setGo_online_status(String go_online_status) {
            this.go_online_status = go_online_status;
        }

        public void setGo_online_string(String go_online_string) {
            this.go_online_string = go_online_string;
        }
        public void setProfile_status(String profile_status) {
            this.profile_status = profile_status;
        }


        public void setDriver_doc_status(String driver_doc_status) {
            this.driver_doc_status = driver_doc_status;
        }


        public void setVehicle_doc_status(String vehicle_doc_status) {
            this.vehicle_doc_status = vehicle_doc_status;
        }

        public void setBoarding_status(String boarding_status) {
            this.boarding_status = boarding_status;
        }

        public void setBoarding_doc_status(String boarding_doc_status) {
            this.boarding_doc_status = boarding_doc_status;
        }

        public ArrayList<ProfileImageDatum> getProfileImageData() {
            return profileImageData;
        }

        public void setProfileImageData(ArrayList<ProfileImageDatum> profileImageData) {
            this.profileImageData = profileImageData;
        }
        public ArrayList<VehicleImageDatum> getVehicleImageData() {
            return vehicleImageData;
        }

        public void setVehicleImageData(ArrayList<VehicleImageDatum> vehicleImageData) {
            this.vehicleImageData = vehicleImageData;
        }

        /**
         * The JSON key "verify_status" maps to the camelCase field verifyStatus. The annotation,
         * not the field name, fixes the key, so getVerifyStatus reads the same kind of value the
         * document lists expose through getVerify_status.
         */
        public class ProfileImageDatum implements Serializable {

            @SerializedName("name")
            private String name;
            @SerializedName("type")
            private String type;
            @SerializedName("verify_status")
            private String verifyStatus;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getVerifyStatus() {
                return verifyStatus;
            }

            public void setVerifyStatus(String verifyStatus) {
                this.verifyStatus = verifyStatus;
            }

        }
        /**
         * Same three keys and types as ProfileImageDatum but its own class, so profile and vehicle
         * image lists keep separate element types.
         */
        public class VehicleImageDatum implements Serializable {

            @SerializedName("name")
            private String name;
            @SerializedName("type")
            private String type;
            @SerializedName("verify_status")
            private String verifyStatus;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getVerifyStatus() {
                return verifyStatus;
            }

            public void setVerifyStatus(String verifyStatus) {
                this.verifyStatus = verifyStatus;
            }

        }



    }

    /**
     * Returns the top-level status exactly as mapped; it is null when the reply lacked the key.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the one Response held in ResponseObject, not a copy. It is null before setResponse
     * runs or when the reply carried no "response" key, since the field has no initializer.
     */
    public Response getResponse() {
        return ResponseObject;
    }

    public void setResponse(Response response) {
        this.ResponseObject = response;
    }
}
