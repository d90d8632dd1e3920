/*
 * Shows one document image full screen, loaded by Glide from the URL in the image_url extra. A
 * close button finishes the activity.
 */
package com.ixdevo.driver.Registeration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ixdevo.driver.R;

public class Documentpreview extends AppCompatActivity {

    ImageView document_image,img_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documentpreview);

        initilizae();
    }
    private void initilizae(){
        document_image=findViewById(R.id.document_image);
        img_close=findViewById(R.id.img_close);
        Intent intent=getIntent();
        Glide.with(this).load(intent.getStringExtra("image_url")).into(document_image);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Slides the screen out with the pull-in and push-out animations instead of the
                // default exit.
                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);

            }
        });
    }
}
