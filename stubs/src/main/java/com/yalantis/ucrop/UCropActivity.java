// Stand-in for com.yalantis.ucrop.UCropActivity (com.yalantis:ucrop, see UCrop.java): no crop
// screen; it cuts the centre of the image to the asked aspect ratio, scales it down to the asked
// maximum size, writes it as JPEG to the output file and returns RESULT_OK with that URI
// (UCrop.RESULT_ERROR if the image cannot be read or written).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            float ratio = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0) / intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1);
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            if (ratio > 0) {
                width = Math.min(width, Math.round(height * ratio));
                height = Math.min(height, Math.round(width / ratio));
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
            float scale = Math.min(1f, Math.min((float) intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, width) / width,
                    (float) intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, height) / height));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
            }
            // As in uCrop, the output URI names a file.
            try (OutputStream out = new FileOutputStream(output.getPath())) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Only the output URI goes back, while uCrop also returns the crop's aspect ratio,
            // size and offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            // No error extra is attached, unlike uCrop, which puts the Throwable in the result for
            // UCrop.getError.
            setResult(UCrop.RESULT_ERROR);
        }
        finish();
    }
}
