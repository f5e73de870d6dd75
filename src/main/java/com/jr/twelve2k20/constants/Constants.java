/*
 * Static helpers: one reports whether the device has a connected active network, the other shows
 * the no-internet message as a long toast.
 */
package com.jr.twelve2k20.constants;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.jr.twelve2k20.R;

public class Constants {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network and counts as offline; a network that exists
        // but is still connecting also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void showInternet(Context context) {
        Toast.makeText(context, context.getResources().getString(R.string.txt_nointernet), Toast.LENGTH_LONG).show();
    }
}
