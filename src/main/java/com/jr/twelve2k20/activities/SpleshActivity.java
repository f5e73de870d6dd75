/*
 * Shows the splash layout, then, after a three-second pause on a background thread, opens
 * MenuActivity and finishes itself, so Back does not return here.
 */
package com.jr.twelve2k20.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jr.twelve2k20.R;

public class SpleshActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splesh);

        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    // Any exception, including an interrupted sleep, is caught and ignored, and
                    // the menu is then not opened.
                    sleep(3000);

                    startActivity(new Intent(SpleshActivity.this, MenuActivity.class));
                    finish();

                } catch (Exception e) {
                }
            }

        };
        thread.start();

    }
}
