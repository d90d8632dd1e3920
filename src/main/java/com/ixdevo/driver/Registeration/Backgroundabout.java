/*
 * Shows the background-check information step of driver registration and passes the registration
 * state on to the California disclosures step. The state arrives as JSON in the homepage extra and
 * is parsed into a Documentsfile in initilizae. When the button is tapped, it is written back to
 * JSON, stored under screen_6 through SessionManager and handed to California_disclosures in the
 * same extra. The title is built from three string resources, each wrapped in its own font colour,
 * and shown in both the header text and the action bar.
 */
package com.ixdevo.driver.Registeration;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixdevo.driver.Pojo.Documentsfile;
import com.ixdevo.driver.R;
import com.ixdevo.driver.Utils.SessionManager;

import java.lang.reflect.Type;

public class Backgroundabout extends AppCompatActivity implements View.OnClickListener {

    private TextView header_title;
    private Documentsfile homepage;
    private SessionManager sessionManager;
    private RelativeLayout back_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backgroundresourcefile);


        // Runs first because it installs the toolbar as the action bar configured below and looks
        // up back_layout, which gets its listener further down.
        initilizae();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            String background1 = "<font color='#0e0e0e'>" + getResources().getString(R.string.background1) + " </font>";
            String check = "<font color='#12102E'>" + getResources().getString(R.string.check) + " </font>";
            String background2 = "<font color='#0e0e0e'>" + getResources().getString(R.string.background2) + " </font>";
            getSupportActionBar().setTitle(Html.fromHtml(background1 + check + background2));
        }


        Signin=(Button)findViewById(R.id.signin_main_button);
        Signin.setOnClickListener(this);

        // The custom back area closes this screen with a fade instead of the default transition.
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });

    }
    Button Signin;

    /**
     * Initializing the layout items
     */
    private void initilizae() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);// Attaching the layout to the toolbar object
        sessionManager = new SessionManager(this);
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        header_title = (TextView) findViewById(R.id.header_title);
        String background1 = "<font color='#0e0e0e'>" + getResources().getString(R.string.background1) + " </font>";
        String check = "<font color='#12102E'>" + getResources().getString(R.string.check) + " </font>";
        String background2 = "<font color='#0e0e0e'>" + getResources().getString(R.string.background2) + " </font>";
        header_title.setText(Html.fromHtml(background1 + check + background2));


        setSupportActionBar(mToolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        Intent intent = getIntent();
        // Without the extra, homepage stays null. If parsing throws, the error is printed and
        // homepage keeps the empty Documentsfile created just before.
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

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private Toolbar mToolbar;


    /**
     * Called when Home (Back button) is pressed
     *
     * @param item MenuItem
     * @return boolean
     */

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {

        // Home goes through onBackPressed, and the result of super is still returned.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Any exception while serializing or starting the next screen is caught and dropped, which
     * leaves the user on this screen. A null homepage serializes to the text null, and that text
     * is stored and forwarded as is.
     */
    @Override
    public void onClick(View view) {
        try {

            Gson gson = new Gson();
            Type type = new TypeToken<Documentsfile>() {
            }.getType();
            String json = gson.toJson(homepage, type);
            sessionManager.setcurrentscreen("screen_6",json);

            Intent intent = new Intent(this, California_disclosures.class);
            intent.putExtra("homepage",json);
            startActivity(intent);

        } catch (Exception l) {

        }


    }
}
