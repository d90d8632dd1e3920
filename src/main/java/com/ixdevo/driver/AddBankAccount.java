/*
 * Loads the driver's stored bank account from the backend when the screen opens, and lets the
 * driver fill in or edit the four bank fields and save them back. initialize binds the views,
 * reads the driver id from the session and calls postRequest_getbank. The Save listener validates
 * the fields and then calls postRequest_savebank. Both requests reuse the dialog and mRequest
 * fields. Both switch the form between an editable mode (Save shown) and a locked display mode
 * (Edit shown), and Edit unlocks the form again. When the screen was opened with an "instantpay"
 * extra, a successful save continues to Instantpay.
 */
package com.ixdevo.driver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;

import com.android.volley.Request;
import com.app.service.ServiceRequest;
import com.ixdevo.driver.Utils.ConnectionDetector;
import com.ixdevo.driver.Utils.EmojiExcludeFilter;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.widgets.PkDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankAccount extends AppCompatActivity {

    /**
     * Rebuilt before every connectivity check, once in initialize and again on each Save tap.
     */
    private ConnectionDetector cd;
    /**
     * Holds only the result of the most recent check; read right after it is set.
     */
    private Boolean isInternetPresent = false;
    private EditText holder_name, account_no, bankname, routingno;

    private SessionManager session;
    /**
     * Filled in initialize from the session's "driverid" entry and sent as driver_id by both
     * requests.
     */
    private String driver_id = "";
    private ServiceRequest mRequest;
    private Button save_btn;
    private TextView txt_lable_title;
    private CardView back_btn;
    private Button btn_cancel,btn_edit;
    /**
     * True when the launching intent carries an "instantpay" extra, whatever its value; after a
     * successful save it sends the driver on to Instantpay.
     */
    private boolean isinstantpay=false;
    private NestedScrollView scrollview;

    Context context;

    /**
     * Loading overlay, replaced by each request; the response callbacks dismiss whichever dialog
     * this field refers to when they run.
     */
    Dialog dialog;

    /**
     * initialize must run before the listeners are attached, because it assigns every view those
     * listeners use.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_add_bank_account);

        initialize();

        save_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // strip any HTML markup from the entered values
                holder_name.setText(Html.fromHtml(holder_name.getText().toString()).toString());
                account_no.setText(Html.fromHtml(account_no.getText().toString()).toString());
                bankname.setText(Html.fromHtml(bankname.getText().toString()).toString());
                routingno.setText(Html.fromHtml(routingno.getText().toString()).toString());

                // Only the first empty field in this order gets the shake and error, so if both
                // the name and the number are blank only the name is flagged. Lengths are checked
                // after the HTML stripping above, so an entry such as "<b></b>" becomes empty and
                // fails here.
                if (holder_name.length() == 0) {
                    erroredit(holder_name, getResources().getString(R.string.Account_Holder_Name_cannot_be_empty));
                } else if (account_no.length() == 0) {
                    erroredit(account_no, getResources().getString(R.string.Account_Number_cannot_be_empty));
                } else if (bankname.length() == 0) {
                    erroredit(bankname, getResources().getString(R.string.Bank_Name_cannot_be_empty));
                } else if (routingno.length() == 0) {
                    erroredit(routingno, getResources().getString(R.string.RoutingLbl_cannot_be_empty));
                } else {

                    // Connectivity is checked again at save time because it may have changed since
                    // the screen loaded.
                    cd = new ConnectionDetector(AddBankAccount.this);
                    isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {
                        postRequest_savebank("https://api.rideservice.example/v1/api/driver/banking/save");
                        System.out.println("bank------------------https://api.rideservice.example/v1/api/driver/banking/save");
                    } else {
                        Alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));
                    }

                }
            }
        });

        // Unlocks the four fields and swaps Edit for Save; the Cancel button keeps whatever
        // visibility the last fetch or save gave it.
        btn_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                holder_name.setEnabled(true);
                account_no.setEnabled(true);
                bankname.setEnabled(true);
                routingno.setEnabled(true);
                save_btn.setVisibility(View.VISIBLE);
                btn_edit.setVisibility(View.GONE);
                txt_lable_title.setText(getResources().getString(R.string.ADD_YOUR_BANK_ACCOUNT));
            }
        });

        // Cancel and back both close the screen without saving, so any unsaved edits are dropped.
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Dialog with a single OK button that only dismisses it; used both for missing connectivity
     * and for failure messages from the server.
     */
    private void Alert(String title, String alert) {

        final PkDialog mDialog = new PkDialog(AddBankAccount.this);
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
     * Besides binding views, starts the initial fetch, so every view lookup must stay ahead of the
     * request call.
     */
    private void initialize() {

        session = new SessionManager(AddBankAccount.this);

        txt_lable_title = findViewById(R.id.txt_lable_title);
        holder_name = findViewById(R.id.edt_account_name);
        account_no = findViewById(R.id.edt_account_number);
        bankname = findViewById(R.id.edt_bank_name);
        routingno = findViewById(R.id.edt_routing_number);
        save_btn = findViewById(R.id.btn_submit);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_edit = findViewById(R.id.btn_edit);
        back_btn = findViewById(R.id.book_navigation_layout);
        scrollview = findViewById(R.id.scrollview);
        // setFilters replaces the field's whole filter array, so after this each field carries
        // only the emoji filter.
        holder_name.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        account_no.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        bankname.setFilters(new InputFilter[]{new EmojiExcludeFilter()});
        routingno.setFilters(new InputFilter[]{new EmojiExcludeFilter()});

        HashMap<String, String> user = session.getUserDetails();
        driver_id = user.get("driverid");

        cd = new ConnectionDetector(AddBankAccount.this);
        isInternetPresent = cd.isConnectingToInternet();

        // Only the presence of the extra is checked.
        if(getIntent().hasExtra("instantpay")){
            isinstantpay=true;
        }

        // Without connectivity the fetch is skipped and only the alert is shown; the fields stay
        // as the layout defines them.
        if (isInternetPresent) {
            postRequest_getbank("https://api.rideservice.example/v1/api/driver/banking/get");
            System.out.println("bankget------------------https://api.rideservice.example/v1/api/driver/banking/get");
        } else {
            Alert(getResources().getString(R.string.alert_sorry_label_title), getResources().getString(R.string.alert_nointernet));
        }
    }

    /**
     * Shakes the field and sets its error text in red; the span runs from 0 to the message length,
     * so a 30-character message is coloured over indices 0 to 30.
     */
    private void erroredit(EditText edtname, String error_txt) {
        Animation shake;
        shake = AnimationUtils.loadAnimation(AddBankAccount.this, R.anim.shake);
        edtname.startAnimation(shake);
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.parseColor("#CC0000"));
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(error_txt);
        ssbuilder.setSpan(fgcspan, 0, error_txt.length(), 0);
        edtname.setError(ssbuilder);
    }

    /**
     * Posts the four field values plus the driver id and a fixed withdrawal_type of "normal". On
     * success the form shows the values the server sends back, not the ones typed.
     */
    private void postRequest_savebank(String Url) {
        dialog = new Dialog(AddBankAccount.this);
        dialog.getWindow();
        // The no-title feature has to be requested before setContentView, since Android rejects
        // window features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        // Taps outside the overlay do not close it while the request is running.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView dialog_tv = dialog.findViewById(R.id.custom_loading_textview);
        dialog_tv.setText(getResources().getString(R.string.loading));
        System.out.println("-------------savebank----------------" + Url);

        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("driver_id", driver_id);
        jsonParams.put("acc_holder_name", holder_name.getText().toString());
        jsonParams.put("acc_number", account_no.getText().toString());
        jsonParams.put("bank_name", bankname.getText().toString());
        jsonParams.put("routing_number", routingno.getText().toString());
        jsonParams.put("withdrawal_type", "normal");

        mRequest = new ServiceRequest(AddBankAccount.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {

            @Override
            public void onCompleteListener(String response) {
                System.out.println("bank-----------------");
                // The overlay is dismissed first, so it closes for every response, including ones
                // that fail to parse.
                dialog.dismiss();
                // Empty defaults let the code below run after a partial parse. If "status" is
                // missing, status_str stays empty and the failure alert shows an empty message. If
                // status is "1" but the banking object is missing, the success branch runs with
                // the fields not yet read left blank.
                String status_str = "", message_str = "", acc_holder_name = "", acc_number = "", bank_name = "", routing_number = "";
                JSONObject bankinfo;
                try {
                    JSONObject jobj = new JSONObject(response);
                    status_str = jobj.getString("status");

                    // A status of "1" means "response" holds a "banking" object; any other status
                    // means "response" is a plain message string.
                    if (status_str.equalsIgnoreCase("1")) {
                        bankinfo = jobj.getJSONObject("response").getJSONObject("banking");
                        acc_holder_name = bankinfo.getString("acc_holder_name");
                        acc_number = bankinfo.getString("acc_number");
                        bank_name = bankinfo.getString("bank_name");
                        routing_number = bankinfo.getString("routing_number");
                    } else {
                        message_str = jobj.getString("response");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Success locks the form in display mode: the fields are disabled, Save and Cancel
                // are hidden and Edit is shown.
                if (status_str.equalsIgnoreCase("1")) {
                    Toast.makeText(AddBankAccount.this, getResources().getString(R.string.bank_account_information), Toast.LENGTH_LONG).show();
                    holder_name.setText(acc_holder_name);
                    account_no.setText(acc_number);
                    bankname.setText(bank_name);
                    routingno.setText(routing_number);
                    holder_name.setEnabled(false);
                    account_no.setEnabled(false);
                    bankname.setEnabled(false);
                    routingno.setEnabled(false);
                    btn_edit.setVisibility(View.VISIBLE);
                    btn_cancel.setVisibility(View.GONE);
                    save_btn.setVisibility(View.GONE);
                    txt_lable_title.setText(getResources().getString(R.string.Your_Bank_Details));
                    // The instant-pay flow moves straight on and finishes this screen, so going
                    // back from Instantpay does not return here.
                    if(isinstantpay) {
                    startActivity(new Intent(AddBankAccount.this,Instantpay.class));
                    finish();
                    }
                } else {
                    Alert(getResources().getString(R.string.alert_sorry_label_title), message_str);

                }

            }

            // A failed request only removes the overlay; no message is shown and the typed values
            // and editable state are kept.
            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });
    }




    /**
     * Sends only the driver id. The response decides whether the form opens editable for a new
     * account or locked for an existing one.
     */
    private void postRequest_getbank(String Url) {
        dialog = new Dialog(AddBankAccount.this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView dialog_tv = dialog.findViewById(R.id.custom_loading_textview);
        dialog_tv.setText(getResources().getString(R.string.loading));

        System.out.println("-------------dashboard----------------" + Url);

        HashMap<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("driver_id", driver_id);
        System.out.println("driver_id----------" + driver_id);
        mRequest = new ServiceRequest(AddBankAccount.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams, new ServiceRequest.ServiceListener() {

            @Override
            public void onCompleteListener(String response) {
                System.out.println("bank-----------------");

                // Same parsing pattern and defaults as in the save callback.
                String status_str = "", message_str = "", acc_holder_name = "", acc_number = "", bank_name = "", routing_number = "";
                JSONObject bankinfo;

                try {
                    JSONObject jobj = new JSONObject(response);
                    status_str = jobj.getString("status");

                    if (status_str.equalsIgnoreCase("1")) {
                        bankinfo = jobj.getJSONObject("response").getJSONObject("banking");
                        acc_holder_name = bankinfo.getString("acc_holder_name");
                        acc_number = bankinfo.getString("acc_number");
                        bank_name = bankinfo.getString("bank_name");
                        routing_number = bankinfo.getString("routing_number");
                    } else {
                        message_str = jobj.getString("response");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The overlay is also dismissed at the end of the callback, which runs on
                    // every path.
                    dialog.dismiss();
                }

                if (status_str.equalsIgnoreCase("1")) {
                    holder_name.setText(acc_holder_name);
                    account_no.setText(acc_number);
                    bankname.setText(bank_name);
                    routingno.setText(routing_number);
                    // Only when all four values are empty is the account treated as not yet
                    // stored, which opens the editable form with Save. If any value is present,
                    // for example only a bank name, the form is locked in display mode with Edit.
                    if(acc_holder_name.equalsIgnoreCase("") && acc_number.equalsIgnoreCase("") && bank_name.equalsIgnoreCase("") &&
                            routing_number.equalsIgnoreCase("") ){
                        holder_name.setEnabled(true);
                        account_no.setEnabled(true);
                        bankname.setEnabled(true);
                        routingno.setEnabled(true);
                        btn_edit.setVisibility(View.GONE);
                        btn_cancel.setVisibility(View.GONE);
                        save_btn.setVisibility(View.VISIBLE);
                        save_btn.setText(getResources().getString(R.string.Save));
                        txt_lable_title.setText(getResources().getString(R.string.ADD_YOUR_BANK_ACCOUNT));
                    }else {
                        holder_name.setEnabled(false);
                        account_no.setEnabled(false);
                        bankname.setEnabled(false);
                        routingno.setEnabled(false);
                        btn_edit.setVisibility(View.VISIBLE);
                        btn_cancel.setVisibility(View.GONE);
                        // The Save label is set in both branches, so it reads correctly once Edit
                        // makes the button visible again.
                        save_btn.setText(getResources().getString(R.string.Save));
                        save_btn.setVisibility(View.GONE);
                        txt_lable_title.setText(getResources().getString(R.string.Your_Bank_Details));

                    }
                    // The scroll content is made visible only after a successful fetch; a failure
                    // status shows the alert and leaves it unchanged.
                    scrollview.setVisibility(View.VISIBLE);
                } else {
                    Alert(getResources().getString(R.string.alert_sorry_label_title), message_str);

                }
                dialog.dismiss();
            }

            // On a request error only the overlay is removed; no alert is shown.
            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }
        });
    }
}
