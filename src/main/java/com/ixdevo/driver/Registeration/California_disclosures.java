/*
 * Shows the California disclosures step and lets the driver continue only once the terms checkbox
 * is ticked. The homepage extra is parsed into a Documentsfile as on the previous step. On a tap
 * of the button it is re-serialized, stored through SessionManager under screen_7 and passed to
 * VehicleInspection. Checked_Terms mirrors the checkbox through its listener and is the only thing
 * onClick tests. The terms line is built from HTML, then given a clickable, coloured span over its
 * Terms & Conditions text that opens a web page.
 */
package com.ixdevo.driver.Registeration;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.driver.Pojo.Documentsfile;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.SessionManager;

import java.lang.reflect.Type;

public class California_disclosures extends AppCompatActivity implements View.OnClickListener {

    Button Signin;
    private Toolbar mToolbar;
    private Documentsfile homepage;
    private TextView terms;
    private CheckBox checkbox1;
    private SessionManager sessionManager;
    /**
     * Changes only through the checkbox listener set in onCreate, so it reflects the last toggle
     * the user made.
     */
    boolean Checked_Terms = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_california_disclosures);

        // Must run before the action bar block, because it installs the toolbar that
        // getSupportActionBar returns.
        initilizae();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setTitle(getResources().getString(R.string.californiadisclosures));
        }
        Signin=(Button)findViewById(R.id.signin_main_button);
        Signin.setOnClickListener(this);
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Checked_Terms=isChecked;
            }
        });

    }




    private void initilizae() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);// Attaching the layout to the toolbar object
        checkbox1 = (CheckBox) findViewById(R.id.checkbox1);

        sessionManager = new SessionManager(this);
        setSupportActionBar(mToolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        Intent intent = getIntent();
        // Without the extra, homepage stays null. A parse failure is printed and leaves the empty
        // Documentsfile created just before.
        if (intent.hasExtra("homepage")) {
            try {
                homepage = new Documentsfile();
                String valueofintent = intent.getStringExtra("homepage");
                Type type = new TypeToken<Documentsfile>() {
                }.getType();
                Gson gson =
                        new GsonBuilder()
                                .create();
                Documentsfile posts =
                        gson.fromJson(valueofintent.toString(), type);
                homepage = posts;


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        terms = (TextView) findViewById(R.id.terms);

        // The plain text produced here is what makeLinks searches, so the link wording passed
        // below must match this text exactly.
        terms.setText(Html.fromHtml(
               "<font color='#5b5b5b'>I have read and agree to  </font>"+ "<font color='#9E4CBD'>Terms & Conditions</font>"));
        ClickableSpan clickableSpanterms = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Hands the page address to whichever app handles ACTION_VIEW for it, usually a
                // browser.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://rideapp.example/pages/privacy-and-policy"));
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }


        };
        // The two arrays are paired by index: the first link text gets the first span.
        makeLinks(terms, new String[]{"Terms & Conditions"}, new ClickableSpan[]{
                clickableSpanterms,
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Called when Home (Back button) is pressed
     *
     * @param item MenuItem
     * @return boolean
     */

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onClick(View view) {
        // Without the tick, only the toast is shown and nothing is stored. With it, any exception
        // during serialization or launch is caught and ignored.
        if(Checked_Terms){
            try {

                Gson gson = new Gson();
                Type type = new TypeToken<Documentsfile>() {
                }.getType();
                String json = gson.toJson(homepage, type);

                sessionManager.setcurrentscreen("screen_7",json);
                Intent intent = new Intent(this, VehicleInspection.class);
                intent.putExtra("homepage",json);
                startActivity(intent);

            } catch (Exception l) {

            }

        }else {
            Toast.makeText(California_disclosures.this, getResources().getString(R.string.agree_terms), Toast.LENGTH_LONG).show();

        }


    }
    /**
     * For each index i, finds the first occurrence of links[i] in the view's current text and puts
     * clickableSpans[i] and a colour span from R.color.purple over exactly that range. For the
     * terms line, the range is the 18 characters of Terms & Conditions. Each link must occur in
     * the text, because indexOf gives -1 otherwise and setSpan rejects a negative start.
     * clickableSpans needs at least as many entries as links.
     */
    public void makeLinks(TextView textView, String[] links, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(textView.getText());
        for (int i = 0; i < links.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String link = links[i];

            int startIndexOfLink = textView.getText().toString().indexOf(link);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + link.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.purple)), startIndexOfLink,
                    startIndexOfLink + link.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the link
        // would be coloured but not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }
}
