/*
 * Shows the driver's saved debit card, or lets them enter and save a new one. On create it reads
 * the driver id from the session, puts the expiry input filter on the expiry field and requests
 * the saved card. If a card comes back, the fields are filled, locked, and the button becomes
 * "EDIT". The button's label works as the mode flag. "EDIT" unlocks the fields. Any other label
 * runs validation, packs the card as Base64 JSON and posts it. When the screen was started with
 * the "instantpay" extra, a successful save opens Instantpay and closes this screen.
 */
package com.ixdevo.driver;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.app.service.ServiceRequest;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.subclass.CreditCardExpiryInputFilter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class AddDebitCard extends AppCompatActivity {

    private Button btn_submit;
    private SessionManager session;
    private EditText edt_debit_card_number, edt_expiration_date, edt_first_name, edt_cvv;
    private ServiceRequest mRequest;
    /**
     * Each request replaces this with a new loading dialog, and the callbacks dismiss whatever the
     * field holds when they run.
     */
    private Dialog dialog;
    /**
     * Written by validation() just before postRequest_savecard reads it as the "card_info"
     * parameter.
     */
    private String driver_id = "", card_info = "";
    private CardView book_navigation_layout;
    private TextView txt_lable_title;
    /**
     * Decides whether a successful save moves on to Instantpay and finishes this screen.
     */
    private boolean isinstantpay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_debit_card);
        initialize();
    }

    private void initialize() {

        session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        driver_id = user.get("driverid");

        edt_debit_card_number = findViewById(R.id.edt_debit_card_number);
        edt_expiration_date = findViewById(R.id.edt_expiration_date);

        edt_first_name = findViewById(R.id.edt_first_name);
        edt_cvv = findViewById(R.id.edt_cvv);

        btn_submit = findViewById(R.id.btn_submit);
        txt_lable_title = findViewById(R.id.txt_lable_title);
        book_navigation_layout = findViewById(R.id.book_navigation_layout);

        // Only the extra's presence matters; its value is never read.
        if (getIntent().hasExtra("instantpay")) {
            isinstantpay = true;
        }
        edt_expiration_date.setFilters(new InputFilter[]{
                new CreditCardExpiryInputFilter()});


        // The fields stay editable and the button keeps its layout label unless this request
        // returns a non-empty card.
        postRequest_getbank("https://api.driverservice.example/v1/api/driver/banking/get");

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The label is set to "EDIT" only after a card was loaded or saved, so this branch
                // means locked fields are showing.
                if (btn_submit.getText().toString().equalsIgnoreCase("EDIT")) {
                    edt_debit_card_number.setEnabled(true);
                    // Only the number is cleared, because it holds the masked "**** " text; the
                    // other fields keep their loaded values for editing.
                    edt_debit_card_number.setText("");
                    edt_first_name.setEnabled(true);
                    edt_expiration_date.setEnabled(true);
                    edt_cvv.setEnabled(true);

                    btn_submit.setText("SUBMIT");
                    txt_lable_title.setText("Add Your Debit Card");

                } else {
                    validation();
                }
            }
        });
        book_navigation_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }
    /**
     * Checks run in order and stop at the first failure, so at most one error shows. For example,
     * an 11-digit number gets the second message. The name field is never checked. The expiry must
     * be exactly 7 characters, as in "08/2027", which formCardInfo later splits on the slash.
     */
    private void validation() {
        if (edt_debit_card_number.length() == 0) {
            edt_debit_card_number.setError(getResources().getString(R.string.valid_card_no));
        } else if (edt_debit_card_number.length() < 12) {
            edt_debit_card_number.setError(getResources().getString(R.string.valid_card_no_enter));
        } else if (edt_expiration_date.length() == 0) {
            erroredit(edt_expiration_date, getResources().getString(R.string.valid_exp_yr));
        } else if (edt_expiration_date.length() != 7) {
            erroredit(edt_expiration_date, getResources().getString(R.string.valid_exp_yrr));
        } else if (edt_cvv.length() == 0) {
            erroredit(edt_cvv, getResources().getString(R.string.valid_cvv));
        } else {
            // card_info must be set before the save request starts, since that request reads the
            // field rather than taking the value as an argument.
            card_info = formCardInfo();
            postRequest_savecard("https://api.driverservice.example/v1/api/driver/update/payout/payment");

        }
    }
    /**
     * Shows a loading dialog and posts the driver id. On status "1", a non-empty "card" object
     * fills and locks the form. On any other status the "response" text is toasted.
     */
    private void postRequest_getbank(String Url) {
        dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView txt = dialog.findViewById(R.id.custom_loading_textview);
        txt.setText(getResources().getString(R.string.action_loading));

        System.out.println("-------------dashboard----------------" + Url);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("driver_id", driver_id);

        System.out.println("driver_id" + "----------" + driver_id);
        mRequest = new ServiceRequest(AddDebitCard.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {

            @Override
            public void onCompleteListener(String response) {
                System.out.println("bank" + "-----------------");

                try {
                    JSONObject object = new JSONObject(response);

                    if (object.getString("status").equalsIgnoreCase("1")) {
                        JSONObject response_object = object.getJSONObject("response");
                        // A missing "card" key throws JSONException, which is caught below. An
                        // empty object has length 0 and leaves the form untouched.
                        JSONObject card = response_object.getJSONObject("card");
                        String brand = "";
                        if (card.length() != 0) {
                            brand = card.getString("type");
                            // The field shows "**** " followed by whatever the server sends as
                            // "number".
                            String last4 = "**** "+card.getString("number");
                            String exp_month = card.getString("exp_month");
                            String exp_year = card.getString("exp_year");
                            String image = card.getString("image");

                            String expdate = card.getString("exp_month");
                            edt_debit_card_number.setText(last4);
                            // Filters are cleared so the expiry filter cannot reshape the server
                            // value while it is written; they are put back right after.
                            edt_expiration_date.setFilters(new InputFilter[0]);

                            // When the month has two digits and the year has two or fewer
                            // characters, nothing is written.
                            if (expdate.length() ==1)
                                edt_expiration_date.setText(String.format("%02d/", Integer.parseInt(expdate)) + Integer.parseInt(exp_year));
                            else if(exp_year.length() >2)
                                edt_expiration_date.setText(String.format("%02d/", Integer.parseInt(expdate)) + Integer.parseInt(exp_year));
                            edt_expiration_date.setFilters(new InputFilter[]{new CreditCardExpiryInputFilter()});
                            edt_first_name.setEnabled(false);
                            edt_debit_card_number.setEnabled(false);
                            edt_expiration_date.setEnabled(false);
                            edt_cvv.setEnabled(false);

                            // This puts the submit listener into its EDIT branch for the next tap.
                            btn_submit.setText("EDIT");
                            txt_lable_title.setText("Your Debit Card Details");

                        }
                        System.out.println(brand);


                    } else {
                        String response_object = object.getString("response");
                        Toast.makeText(AddDebitCard.this, response_object, Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (JSONException e) {
                    // The dismiss after the try block also runs on this path, so the dialog closes
                    // whether or not parsing succeeded.
                    e.printStackTrace();
                    dialog.dismiss();
                }
                dialog.dismiss();

            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }

        });
    }

    /**
     * Posts the driver id, the encoded card and a fixed withdrawal type of "instant". On status
     * "1" it locks the form, switches to EDIT mode and toasts the server message. Any other status
     * only shows the toast.
     */
    private void postRequest_savecard(String Url) {

        dialog = new Dialog(this);
        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        TextView txt = dialog.findViewById(R.id.custom_loading_textview);
        txt.setText(getResources().getString(R.string.action_loading));

        System.out.println("-------------savebank----------------" + Url);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("driver_id", driver_id);
        params.put("card_info", card_info);
        params.put("withdrawal_type", "instant");

        mRequest = new ServiceRequest(AddDebitCard.this);
        mRequest.makeServiceRequest(Url, Request.Method.POST, params, new ServiceRequest.ServiceListener() {

            @Override
            public void onCompleteListener(String response) {
                // The dialog is closed before parsing, so a JSONException below cannot leave it
                // showing.
                dialog.dismiss();
                System.out.println("bank" + "-----------------" + response);

                try {
                    JSONObject object = new JSONObject(response);

                    if (object.getString("status").equalsIgnoreCase("1")) {

                        edt_first_name.setEnabled(false);
                        edt_debit_card_number.setEnabled(false);
                        edt_expiration_date.setEnabled(false);
                        edt_cvv.setEnabled(false);

                        btn_submit.setText("EDIT");
                        txt_lable_title.setText("Your Debit Card Details");

                        String response_object = object.getString("response");
                        Toast.makeText(AddDebitCard.this, response_object, Toast.LENGTH_SHORT)
                                .show();
                        if (isinstantpay) {
                            // Instantpay is started before finish(), so the user lands there
                            // instead of returning to the previous screen.
                            startActivity(new Intent(AddDebitCard.this, Instantpay.class));
                            finish();
                        }

                    } else {
                        String response_object = object.getString("response");
                        Toast.makeText(AddDebitCard.this, response_object, Toast.LENGTH_SHORT)
                                .show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onErrorListener() {
                dialog.dismiss();
            }

        });
    }

    /**
     * Splits the expiry on "/" and builds JSON with number, exp_month, exp_year and cvc. That JSON
     * is encoded as UTF-8 bytes and then Base64 with DEFAULT flags, which adds line breaks. For
     * example, "08/2027" gives exp_month "08" and exp_year "2027". The result is "" if building
     * the JSON or encoding throws.
     */
    private String formCardInfo() {
        String dateString = edt_expiration_date.getText().toString();
        StringTokenizer st2 = new StringTokenizer(dateString, "/");
        // Two slash-separated tokens are needed; with fewer, nextToken throws
        // NoSuchElementException, which is not caught here.
        String expiry_month = st2.nextToken();
        String expiry_year = st2.nextToken();
        String card_number = edt_debit_card_number.getText().toString().trim();
        String cvv_code = edt_cvv.getText().toString().trim();
        try {
            JSONObject cardJson = new JSONObject();
            cardJson.put("number", card_number);
            cardJson.put("exp_month", expiry_month);
            cardJson.put("exp_year", expiry_year);
            cardJson.put("cvc", cvv_code);

            try {
                byte[] bytes;
                bytes = cardJson.toString().getBytes("UTF-8");
                return Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Shakes the field and shows the message as red text in the field's error popup.
     */
    private void erroredit(EditText editname, String s) {
        editname.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.parseColor("#CC0000"));
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(s);
        ssbuilder.setSpan(fgcspan, 0, s.length(), 0);
        editname.setError(ssbuilder);
    }

}
