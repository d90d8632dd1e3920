/*
 * Shows the driver's payout options and lets the driver pick which one is the default. On each
 * resume it posts the driver id to the banking endpoint. From the reply it shows either an "add"
 * card or a filled-in card for the bank account and for the debit card, and it checks the box that
 * matches the active type. Tapping a card opens the add screen for bank or card, and checking a
 * box posts a default-payment update. That update carries the account or card id saved by the last
 * banking reply. When the fragment's "payout" argument equals "payout", the add screens get an
 * "instantpay" extra and a successful default change opens Instantpay.
 */
package com.ixdevo.driver;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.app.service.ServiceRequest;
import com.ixdevo.driver.Utils.SessionManager;
import com.ixdevo.driver.widgets.PkDialog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PayoutMethod extends Fragment implements View.OnClickListener{
    /**
     * The view of this fragment instance; an earlier one stays reachable until a new one is
     * inflated.
     */
    private View rootview;

    /**
     * Each pair has an "add" card (no suffix), shown when nothing is stored, and a filled card
     * (suffix 1), shown when details exist; the banking reply shows exactly one card of each pair.
     */
    private CardView card_bank_account, card_debit_account, card_bank_account1, card_debit_account1;
    /**
     * These two CheckBoxes act as one radio pair: onClick and the banking reply uncheck the other
     * box whenever one is checked.
     */
    private CheckBox radio_bank, radio_card;

    private ImageView img_debit1;

    private TextView txt_account_number, txt_card_number, txt_exp_date;

    /**
     * Replaced on every request, so it only ever refers to the latest one.
     */
    private ServiceRequest mRequest;
    /**
     * Both request methods overwrite this field, and their listeners read it when they finish, so
     * they dismiss whichever loading dialog is stored at that moment.
     */
    private Dialog dialog;
    SessionManager session;
    Context context;
    /**
     * driver_id comes from the session; account_id and card_id stay empty strings until a banking
     * reply supplies them, and an empty id is what gets sent if none was supplied.
     */
    private String driver_id="",account_id="",card_id="";

    /**
     * True when the argument "payout" equals "payout", ignoring case; this selects the earnings
     * flow for the add screens and for the default change.
     */
    private boolean isfromearnings=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A View can have only one parent, so the earlier view is first detached from any container
        // it was left in.
        if (rootview != null) {
            ViewGroup parent = (ViewGroup) rootview.getParent();
            if (parent != null)
                parent.removeView(rootview);
        }
        // If inflation throws InflateException, rootview keeps its earlier value, which is null on
        // first creation, and initialize still receives it.
        try {
            rootview = inflater.inflate(R.layout.payout_method, container, false);
        } catch (InflateException e) {
        }

        initialize(rootview);

        // Tapping the navigation area hides the soft keyboard first, then opens the drawer.
        View view = rootview.findViewById(R.id.book_navigation_layout);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isAcceptingText()) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                NavigationDrawerNew.openDrawer();
            }
        });

        return rootview;
    }

    /**
     * Reads the driver id from the session, binds the views and registers this fragment as click
     * listener for all four cards and both boxes. The argument bundle with a "payout" key must be
     * present.
     */
    private void initialize(View rootview) {

        session = new SessionManager(getActivity());
        HashMap<String, String> driver = session.getUserDetails();
        driver_id = driver.get("driverid");

        card_bank_account = rootview.findViewById(R.id.card_bank_account);
        card_bank_account.setOnClickListener(this);
        card_debit_account = rootview.findViewById(R.id.card_debit_account);
        card_debit_account.setOnClickListener(this);
        card_bank_account1 = rootview.findViewById(R.id.card_bank_account1);
        card_bank_account1.setOnClickListener(this);
        card_debit_account1 = rootview.findViewById(R.id.card_debit_account1);
        card_debit_account1.setOnClickListener(this);

        radio_bank= rootview.findViewById(R.id.radio_bank);
        radio_bank.setOnClickListener(this);
        radio_card= rootview.findViewById(R.id.radio_card);
        radio_card.setOnClickListener(this);

        img_debit1= rootview.findViewById(R.id.img_debit1);
        txt_account_number= rootview.findViewById(R.id.txt_account_number);
        txt_card_number= rootview.findViewById(R.id.txt_card_number);
        txt_exp_date= rootview.findViewById(R.id.txt_exp_date);

        // For example, "Payout" or "payout" selects the earnings flow, while any other value
        // leaves the flag false.
        if (getArguments().getString("payout").equalsIgnoreCase("payout"))
            isfromearnings=true;

    }

    /**
     * Fetching on every resume means that, after returning from AddBankAccount or AddDebitCard,
     * the cards and ticks reflect the server's current data.
     */
    @Override
    public void onResume() {
        super.onResume();
        postRequest_getbank("https://api.driverapp.example/v1/api/driver/banking/get");
    }

    //------------------Post Request GetBank-----------------
    private void postRequest_getbank(String Url) {
        // requestFeature has to run before setContentView, otherwise the window refuses the
        // feature.
        dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView dialog_title = dialog.findViewById(R.id.custom_loading_textview);
        dialog_title.setText(getResources().getString(R.string.action_loading));

        System.out.println("-------------dashboard----------------" + Url);

        // The only parameter sent is driver_id.
        HashMap<String, String> jsonParams = new HashMap<String, String>();

        jsonParams.put("driver_id", driver_id);
        System.out.println("driver_id----------" + driver_id);

        mRequest = new ServiceRequest(getActivity());
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams,
                new ServiceRequest.ServiceListener() {
                    @Override
                    public void onCompleteListener(String response) {

                        System.out.println("bank-----------------");
                        String status = "";
                        String msg = "",active_type="";
                        // chck means no bank account is stored and chck1 means no card is stored.
                        // If parsing throws after status was read as "1", both stay false and the
                        // filled cards are shown.
                        boolean chck = false;
                        boolean chck1 = false;
                        try {
                            JSONObject jObject = new JSONObject(response);
                            // A status of "1" means success; any other status puts a message under
                            // "response" instead of an object.
                            status = jObject.getString("status");

                            if (status.equalsIgnoreCase("1")) {
                                JSONObject jobj_response = jObject.getJSONObject("response");


                                JSONObject jobj_banking = jobj_response.getJSONObject("banking");

                                String withdrawal_type=jobj_response.getString("withdrawal_type");

                                String acc_holder_name = jobj_banking.getString("acc_holder_name");
                                // A bank account counts as missing exactly when the holder name is
                                // the empty string.
                                if (acc_holder_name.equalsIgnoreCase("")) {
                                    chck = true;
                                } else {
                                    chck = false;
                                }

                                String acc_number = jobj_banking.getString("acc_number");
                                String bank_name = jobj_banking.getString("bank_name");
                               String routing_number = jobj_banking.getString("routing_number");
                                // The id is optional; without it, account_id keeps whatever value
                                // it held before.
                                if (jobj_banking.has("id")) {
                                   account_id = jobj_banking.getString("id");
                                }

                                txt_account_number.setText(acc_number);

                                JSONObject jobj_card = jobj_response.getJSONObject("card");
                                String type = "";
                                // An empty card object, {}, has length 0 and means no card is
                                // stored, so card_id keeps its earlier value.
                                if (jobj_card.length() == 0) {

                                    chck1 = true;
                                } else {
                                    chck1 = false;

                                    card_id = jobj_card.getString("id");
                                    type = jobj_card.getString("type");
                                    String number = jobj_card.getString("number");
                                    String exp_month = jobj_card.getString("exp_month");
                                    String exp_year = jobj_card.getString("exp_year");
                                    String image = jobj_card.getString("image");

                                    // The number field is shown after four asterisks, so "4242"
                                    // becomes "****4242"; month and year are joined with a slash.
                                    txt_card_number.setText("****" + number);
                                    txt_exp_date.setText(exp_month + "/" + exp_year);
                                    // Picasso shows the placeholder until the card image loads
                                    // into the filled debit card.
                                    Picasso.get()
                                            .load(image+"")
                                            .placeholder(R.drawable.placeholder_icon)
                                            .into(img_debit1);

                                }
                                active_type = jobj_response.getString("active_type");

                                System.out.println(type);

                            } else {
                                msg = jObject.getString("response");
                            }

                        } catch (JSONException e) {
                            // The dialog is dismissed here; the status check below still runs with
                            // whatever was parsed so far.
                            e.printStackTrace();
                            dialog.dismiss();
                        }


                        // The visibility and tick updates run only on success, so a failed reply
                        // leaves the earlier state on screen.
                        if (status.equalsIgnoreCase("1")) {

                            if (chck == true) {
                                card_bank_account.setVisibility(View.VISIBLE);
                                card_bank_account1.setVisibility(View.GONE);
                            } else {
                                card_bank_account.setVisibility(View.GONE);
                                card_bank_account1.setVisibility(View.VISIBLE);
                            }

                            if (chck1 == true) {
                                card_debit_account.setVisibility(View.VISIBLE);
                                card_debit_account1.setVisibility(View.GONE);
                            } else {
                                card_debit_account.setVisibility(View.GONE);
                                card_debit_account1.setVisibility(View.VISIBLE);
                            }

                            // Only "bank_account", ignoring case, ticks the bank box; any other
                            // value, including an empty one, ticks the card box.
                            if (active_type.equalsIgnoreCase("bank_account")) {
                                radio_bank.setChecked(true);
                                radio_card.setChecked(false);
                            } else  {
                                radio_card.setChecked(true);
                                radio_bank.setChecked(false);
                            }

                        } else {
                            // msg stays empty if parsing failed before the message was read.
                            Alert(getResources().getString(R.string.alert_sorry_label_title), msg);
                        }

                        dialog.dismiss();

                    }

                    @Override
                    public void onErrorListener() {
                        // On a network error the views stay as they were and only the loading
                        // dialog is closed.
                        dialog.dismiss();

                    }
                });
    }

    /**
     * Posts driver_id, the type ("normal" for the bank account, "card" for the card) and the
     * matching id. On success it shows a toast and, in the earnings flow, opens Instantpay; on
     * failure it shows the server's message in an alert.
     */
    private void postRequest_make_default(String Url, String type, String id) {
        dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_loading);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        TextView dialog_title = dialog.findViewById(R.id.custom_loading_textview);
        dialog_title.setText(getResources().getString(R.string.action_loading));

        System.out.println("-------------dashboard----------------" + Url);

        HashMap<String, String> jsonParams = new HashMap<String, String>();

        jsonParams.put("driver_id", driver_id);
        jsonParams.put("type", type);
        jsonParams.put("id", id);

        mRequest = new ServiceRequest(getActivity());
        mRequest.makeServiceRequest(Url, Request.Method.POST, jsonParams,
                new ServiceRequest.ServiceListener() {
                    @Override
                    public void onCompleteListener(String response) {

                        try{
                            JSONObject jObject = new JSONObject(response);
                            String status = jObject.getString("status");
                            if (status.equalsIgnoreCase("1")) {
                                String response_msg = jObject.getString("response");

                                // The server's "response" text is shown as the confirmation.
                                Toast.makeText(getActivity(),response_msg, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                // Instantpay is started on top, and this fragment stays in place
                                // below it.
                                if (isfromearnings){
                                    getActivity().startActivity(new Intent(getActivity(), Instantpay.class));
                                }
                            } else {
                                String response_msg = jObject.getString("response");

                                // The boxes were already flipped in onClick and are not reverted
                                // here; the next resume reloads them from the server.
                                Alert(getResources().getString(R.string.alert_sorry_label_title), response_msg);
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                            dialog.dismiss();
                        }


                        // Dismissing a dialog that is already dismissed has no effect, so the
                        // earlier calls on success or error do not conflict with this one.
                        dialog.dismiss();



                    }

                    @Override
                    public void onErrorListener() {
                        // On a network error the ticks set in onClick stay on screen.
                        dialog.dismiss();

                    }
                });
    }

    /**
     * Shows a PkDialog with the given title and message; its only button closes it.
     */
    private void Alert(String title, String alert) {
        final PkDialog mDialog = new PkDialog(getActivity());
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


    @Override
    public void onClick(View v) {
        // Each variant of a card pair opens the same screen, so the add and filled cards behave
        // alike.
        switch (v.getId()) {

            case R.id.card_bank_account: {
                Intent i = new Intent(getActivity(), AddBankAccount.class);
                // The "instantpay" extra is added, with an empty value, only in the earnings flow.
                if (isfromearnings){
                    i.putExtra("instantpay","");
                }
                startActivity(i);
                break;
            }

            case R.id.card_bank_account1: {
                Intent i = new Intent(getActivity(), AddBankAccount.class);
                if (isfromearnings){
                    i.putExtra("instantpay","");
                }
                startActivity(i);
                break;
            }

            case R.id.card_debit_account: {
                Intent i = new Intent(getActivity(), AddDebitCard.class);
                if (isfromearnings){
                    i.putExtra("instantpay","");
                }
                startActivity(i);
                break;
            }
            case R.id.card_debit_account1: {
                Intent i = new Intent(getActivity(), AddDebitCard.class);
                if (isfromearnings){
                    i.putExtra("instantpay","");
                }
                startActivity(i);
                break;
            }

            // A CheckBox toggles before its click listener runs, so isChecked is the new state.
            // Tapping the box that is already ticked unticks it, sends nothing and leaves both
            // boxes unticked.
            case R.id.radio_bank:
                if(radio_bank.isChecked()){
                    radio_card.setChecked(false);
                    postRequest_make_default("https://api.driverapp.example/v1/api/driver/update/default/payment","normal",account_id);
                }

                break;

            // Mirrors the bank case: it unticks the bank box and sends type "card" with card_id,
            // which is empty if no card was loaded.
            case R.id.radio_card:
                if(radio_card.isChecked()){
                    radio_bank.setChecked(false);

                    postRequest_make_default("https://api.driverapp.example/v1/api/driver/update/default/payment","card",card_id);
                }
                break;

        }
    }
}
