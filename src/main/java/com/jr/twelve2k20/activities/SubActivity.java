/*
 * Shows game data fetched from the API in a RecyclerView, with a banner ad above it. onCreate sets
 * up the banner and the list, then requests data only when a network is available; otherwise it
 * shows the connectivity message from Constants. The pending request is kept in a field so that
 * onDestroy can cancel it. The Retrofit callback hides the progress overlay and then either
 * installs a SubAdapter or shows the no-data overlay.
 */
package com.jr.twelve2k20.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.jr.twelve2k20.R;
import com.jr.twelve2k20.adapters.SubAdapter;
import com.jr.twelve2k20.constants.Constants;
import com.jr.twelve2k20.controller.ApiClient;
import com.jr.twelve2k20.customs.CustomTextView;
import com.jr.twelve2k20.models.GameDataResponceModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubActivity extends AppCompatActivity {
    /**
     * Kept as a field so that onDestroy can destroy the banner.
     */
    private AdView adView;
    CustomTextView txt_title;
    RecyclerView rcl_sub;
    FrameLayout frm_prg;
    FrameLayout frm_nodata;

    /**
     * The pending request stays null until game_data runs, and onDestroy cancels it.
     */
    Call<ArrayList<GameDataResponceModel>> call_game_data;
    SubAdapter adapter_sub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub);

        // The banner id comes from a string resource. Its container is hidden on a load error and
        // shown once an ad loads.
        adView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        adView.loadAd();

        txt_title = findViewById(R.id.txt_title);
        rcl_sub = findViewById(R.id.rcl_sub);
        frm_prg = findViewById(R.id.frm_prg);
        frm_nodata = findViewById(R.id.frm_nodata);

        txt_title.setText(getResources().getString(R.string.txt_collectgifts));

        // The list's own size does not depend on its rows, so setHasFixedSize lets the
        // RecyclerView skip remeasuring itself when the data changes.
        rcl_sub.setHasFixedSize(true);
        rcl_sub.setLayoutManager(new LinearLayoutManager(this));

        // Without a network no request is made, so the progress and no-data overlays stay as the
        // layout declares them.
        if (Constants.isNetworkAvailable(this))
        {
            game_data();
        }
        else
        {
            Constants.showInternet(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps the callback from updating a destroyed screen. A cancelled call still
        // reaches onFailure, where its toast is suppressed.
        if (call_game_data != null)
        {
            call_game_data.cancel();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows the progress overlay and then enqueues the request. Retrofit on Android runs the
     * callback on the main thread, so the callback can touch views directly.
     */
    public void game_data() {
        frm_prg.setVisibility(View.VISIBLE);
        call_game_data = ApiClient.getApiService().game_data("Bearer YOUR_API_TOKEN");
        call_game_data.enqueue(new Callback<ArrayList<GameDataResponceModel>>() {
            @Override
            public void onResponse(Call<ArrayList<GameDataResponceModel>> call, Response<ArrayList<GameDataResponceModel>> response) {
                if (response.isSuccessful()) {
                    ArrayList<GameDataResponceModel> data_array_list = response.body();
                    // A null body and an empty list both lead to the no-data overlay instead of an
                    // empty list.
                    if (data_array_list != null && data_array_list.size() > 0) {
                        adapter_sub =new SubAdapter(SubActivity.this, data_array_list);
                        rcl_sub.setAdapter(adapter_sub);
                    }
                    else {
                        frm_nodata.setVisibility(View.VISIBLE);
                    }
                    frm_prg.setVisibility(View.GONE);
                } else {
                    // A non-2xx response shows the no-data overlay and an error toast.
                    frm_prg.setVisibility(View.GONE);
                    frm_nodata.setVisibility(View.VISIBLE);
                    Toast.makeText(SubActivity.this, getResources().getString(R.string.err_responce), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<GameDataResponceModel>> call, Throwable t) {
                frm_prg.setVisibility(View.GONE);
                frm_nodata.setVisibility(View.VISIBLE);
                // A call cancelled in onDestroy also lands here, and this check stops it from
                // showing a toast for a screen that is closing.
                if (!call.isCanceled()) {
                    Toast.makeText(SubActivity.this, getResources().getString(R.string.err_responce), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
