/*
 * Holds a parsed documents reply: a status string and a Response whose documents list Gson fills
 * from the key documents. Response is a non-static inner class, and its list starts empty when
 * created with new; the getter returns the live list and the setter stores the given list without
 * copying.
 */
package com.ixdevo.driver.Pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Documentsfile implements Serializable {
    @SerializedName("status")
    private String status;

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


    public class Response {
        @SerializedName("documents")
        ArrayList<Documents> documents = new ArrayList<>();

        public ArrayList<Documents> getDocuments() {
            return documents;
        }

        public void setDocuments(ArrayList<Documents> documents) {
            this.documents = documents;
        }
    }
}
