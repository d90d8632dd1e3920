/*
 * Holds the parsed reply of a vehicle verification request, mapped by Gson through the
 * @SerializedName keys: a top-level status string and a nested Response with the vehicle's fields,
 * status flags and three lists of nested records. Callers read getResponse() and then walk its
 * lists. Response and its three nested record classes are non-static inner classes, so building
 * one by hand needs an enclosing instance, as in outer.new Response(). Every value is kept as raw
 * text, so any comparison or number parsing happens in the caller.
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Addvehicleverification implements Serializable
{

    /**
     * Top-level result flag as sent by the server; it is kept as text, so callers compare it as a
     * string.
     */
    @SerializedName("status")
    private String status;

    /**
     * Bound to the JSON key response through the annotation, not through the field or getter name,
     * so renaming the field leaves the mapping intact; it stays null on a new instance until set.
     */
    @SerializedName("response")
    Response ResponseObject;

    public String getStatus() {
        return status;
    }

    public Response getResponse() {
        return ResponseObject;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResponse(Response response) {
        this.ResponseObject = response;
    }


    /**
     * Vehicle details for one driver; the scalar fields are declared after their accessors, which
     * Java allows, and the three list fields start as empty lists when an instance is created with
     * new.
     */
    public class Response
    {
        @SerializedName("vehicle_number")
        private String vehicle_number;

        public String getVehicle_number() {
            return vehicle_number;
        }

        public String getVehicle_maker() {
            return vehicle_maker;
        }

        public String getVehicle_image() {
            return vehicle_image;
        }

        public String getStatus_verify_window() {
            return status_verify_window;
        }

        public String getProfile_status() {
            return profile_status;
        }

        public String getVehicle_doc_status() {
            return vehicle_doc_status;
        }

        public String getVeh_prof_image_status() {
            return veh_prof_image_status;
        }

        public String getBoarding_status() {
            return boarding_status;
        }

        public String getBoarding_doc_upload_status() {
            return boarding_doc_upload_status;
        }

        public String getBoarding_doc_status() {
            return boarding_doc_status;
        }

        public String getVehicle_id() {
            return vehicle_id;
        }

        public String getDriver_id() {
            return driver_id;
        }

        public void setVehicle_number(String vehicle_number) {
            this.vehicle_number = vehicle_number;
        }

        public void setVehicle_maker(String vehicle_maker) {
            this.vehicle_maker = vehicle_maker;
        }

        public void setVehicle_image(String vehicle_image) {
            this.vehicle_image = vehicle_image;
        }

        public void setStatus_verify_window(String status_verify_window) {
            this.status_verify_window = status_verify_window;
        }

        public void setProfile_status(String profile_status) {
            this.profile_status = profile_status;
        }

        public void setVehicle_doc_status(String vehicle_doc_status) {
            this.vehicle_doc_status = vehicle_doc_status;
        }

        public void setVeh_prof_image_status(String veh_prof_image_status) {
            this.veh_prof_image_status = veh_prof_image_status;
        }

        public void setBoarding_status(String boarding_status) {
            this.boarding_status = boarding_status;
        }

        public void setBoarding_doc_upload_status(String boarding_doc_upload_status) {
            this.boarding_doc_upload_status = boarding_doc_upload_status;
        }

        public void setBoarding_doc_status(String boarding_doc_status) {
            this.boarding_doc_status = boarding_doc_status;
        }

        public void setVehicle_id(String vehicle_id) {
            this.vehicle_id = vehicle_id;
        }

        public void setDriver_id(String driver_id) {
            this.driver_id = driver_id;
        }


        @SerializedName("vehicle_maker")
        private String vehicle_maker;

        @SerializedName("vehicle_image")
        private String vehicle_image;

        /**
         * The status strings from here down to boarding_doc_status are stored exactly as received;
         * this class attaches no meaning or allowed range to them.
         */
        @SerializedName("status_verify_window")
        private String status_verify_window;


        @SerializedName("profile_status")
        private String profile_status;

        @SerializedName("vehicle_doc_status")
        private String vehicle_doc_status;

        @SerializedName("veh_prof_image_status")
        private String veh_prof_image_status;

        @SerializedName("boarding_status")
        private String boarding_status;

        @SerializedName("boarding_doc_upload_status")
        private String boarding_doc_upload_status;

        @SerializedName("boarding_doc_status")
        private String boarding_doc_status;

        /**
         * Identifiers are strings here, so callers that need numbers must parse them.
         */
        @SerializedName("vehicle_id")
        private String vehicle_id;

        @SerializedName("driver_id")
        private String driver_id;

        /**
         * Existing vehicle documents; the getter hands out the live list, so changes a caller
         * makes to it show up in this object.
         */
        @SerializedName("vehicle_doc_list")
        ArrayList<Vehicle_doc_list> vehicle_doc_list = new ArrayList<>();

        public ArrayList<Vehicle_doc_list> getVehicle_doc_list() {
            return vehicle_doc_list;
        }

        /**
         * Stores the given list itself rather than a copy; passing null replaces the empty default
         * with null.
         */
        public void setVehicle_doc_list(ArrayList<Vehicle_doc_list> vehicle_doc_list) {
            this.vehicle_doc_list = vehicle_doc_list;
        }


        /**
         * This key is in camel case, unlike the snake_case keys around it, so the annotation value
         * must be kept exactly as written.
         */
        @SerializedName("newdocumentsArr")
        ArrayList<NewdocumentsArr> newdocumentsArr = new ArrayList<>();

        public ArrayList<NewdocumentsArr> getNewdocumentsArr() {
            return newdocumentsArr;
        }

        public void setNewdocumentsArr(ArrayList<NewdocumentsArr> newdocumentsArr) {
            this.newdocumentsArr = newdocumentsArr;
        }

        /**
         * Per-image records; like the two lists above, the getter returns the live list and the
         * setter stores the caller's list uncopied.
         */
        @SerializedName("vehicle_image_data")
        ArrayList<Vehicle_image_data> vehicle_image_data = new ArrayList<>();

        public ArrayList<Vehicle_image_data> getVehicle_image_data() {
            return vehicle_image_data;
        }

        public void setVehicle_image_data(ArrayList<Vehicle_image_data> vehicle_image_data) {
            this.vehicle_image_data = vehicle_image_data;
        }

        /**
         * One vehicle document record: identifier, display name, file name, expiry date text,
         * verify status, type and the hasExp flag, all as strings with no date or boolean parsing.
         */
        public class Vehicle_doc_list
        {
            @SerializedName("id")
            private String id;

            @SerializedName("name")
            private String name;


            @SerializedName("fileName")
            private String fileName;

            /**
             * Expiry date is plain text and no format is checked here, so parsing and validating
             * it is up to the caller.
             */
            @SerializedName("expiryDate")
            private String expiryDate;

            @SerializedName("verify_status")
            private String verify_status;

            @SerializedName("type")
            private String type;

            /**
             * hasExp is kept as a string rather than a boolean, so callers must compare its text.
             */
            @SerializedName("hasExp")
            private String hasExp;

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

            public String getType() {
                return type;
            }

            public String getHasExp() {
                return hasExp;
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

            public void setType(String type) {
                this.type = type;
            }

            public void setHasExp(String hasExp) {
                this.hasExp = hasExp;
            }


        }
        /**
         * A document type listed under newdocumentsArr, with id, name, type and the is_exp and
         * is_req flags.
         */
        public class NewdocumentsArr
        {
            @SerializedName("id")
            private String id;

            @SerializedName("name")
            private String name;

            /**
             * is_exp and is_req are strings like hasExp above; nothing here turns them into
             * booleans.
             */
            @SerializedName("is_exp")
            private String is_exp;

            @SerializedName("type")
            private String type;

            @SerializedName("is_req")
            private String is_req;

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
         * Image entry holding only name, type and verify status; unlike Vehicle_doc_list it has no
         * id or file name field.
         */
        public class Vehicle_image_data
        {
            @SerializedName("name")
            private String name;

            @SerializedName("type")
            private String type;

            @SerializedName("verify_status")
            private String verify_status;

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getVerify_status() {
                return verify_status;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setVerify_status(String verify_status) {
                this.verify_status = verify_status;
            }
        }

    }
}
