/*
 * Shows the menu screen, whose collect-gifts button opens the gift list (SubActivity); the
 * activity keeps no other state.
 */
package com.jr.twelve2k20.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.jr.twelve2k20.R;
import com.jr.twelve2k20.customs.CustomButton;

public class MenuActivity extends AppCompatActivity {
    CustomButton btn_collectgifts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookup returns null and wiring the
        // click listener throws.
        setContentView(R.layout.activity_menu);

        btn_collectgifts = findViewById(R.id.btn_collectgifts);
        btn_collectgifts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MenuActivity.this, SubActivity.class));
            }
        });
    }
}
