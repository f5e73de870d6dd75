/*
 * Binds each game-data item to a row card. A tap opens a confirm dialog that can send the item's
 * link to a browser, and a full-screen interstitial ad is shown alongside it. The constructor
 * starts loading one interstitial that all rows share, and reloads it each time it is dismissed so
 * later taps can show it again. Title markers decide which of the collect and share controls a row
 * shows. The collect button and the card itself run the same installed-app check before opening
 * the dialog.
 */
package com.jr.twelve2k20.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jr.twelve2k20.R;
import com.jr.twelve2k20.customs.CustomButton;
import com.jr.twelve2k20.customs.CustomTextView;
import com.jr.twelve2k20.models.GameDataResponceModel;

import java.util.ArrayList;

public class SubAdapter extends RecyclerView.Adapter<SubAdapter.MyViewHolder> {
    Context context;
    ArrayList<GameDataResponceModel> dataArrayList;
    /**
     * A single interstitial per adapter, created and first loaded in the constructor. The click
     * handlers show it only once it has loaded.
     */
    private InterstitialAd interstitialAd;

    public SubAdapter(Context context, ArrayList<GameDataResponceModel> dataArrayList) {
        this.context = context;
        this.dataArrayList = dataArrayList;
        // The ad placement id comes from a string resource. Loading starts at the end of the
        // constructor, so the first rows can be tapped before any ad is ready.
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.facebook_interstital));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloading on dismissal starts a new load for the next tap. The other callbacks
                // are left empty.
                interstitialAd.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }
        });

        interstitialAd.loadAd();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because the RecyclerView attaches them itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sub, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Title markers from the server control which actions are shown
        if (dataArrayList.get(position).getTitle().contains("_hide_collect")) {

            // The checks run in order, so a title holding both markers takes this branch and only
            // _hide_collect is stripped. For example, "50 spins_hide_collect" shows "50 spins"
            // with the share icon only.
            holder.btn_collect.setVisibility(View.GONE);
            holder.img_share.setVisibility(View.VISIBLE);

            // The marker is removed from the shown text and from the share text further down.
            holder.txt_title.setText(dataArrayList.get(position).getTitle().replace("_hide_collect", ""));

        } else if (dataArrayList.get(position).getTitle().contains("_hide_share")) {

            // For example, "Daily coins_hide_share" shows "Daily coins" with the collect button
            // only.
            holder.btn_collect.setVisibility(View.VISIBLE);
            holder.img_share.setVisibility(View.GONE);

            holder.txt_title.setText(dataArrayList.get(position).getTitle().replace("_hide_share", ""));

        } else {
            // With no marker, both controls are set visible again, which a recycled holder needs
            // after it has shown a marked row.
            holder.btn_collect.setVisibility(View.VISIBLE);
            holder.img_share.setVisibility(View.VISIBLE);

            holder.txt_title.setText(dataArrayList.get(position).getTitle());
        }

        // Type and date are set for every row, so a recycled holder keeps no earlier row's text.
        String type = context.getResources().getString(R.string.txt_type);
        // With both flags set, the text is the type label, a space, the coins label, a comma and
        // the spins label. With neither flag set, it is the type label alone.
        if (dataArrayList.get(position).getIsCoin()) {
            type = type + " " + context.getResources().getString(R.string.txt_typecoins);
        }
        if (dataArrayList.get(position).getIsSpin()) {
            // The comma separates spins from coins only when both flags are set.
            type = type + (dataArrayList.get(position).getIsCoin() ? ", " : " ") + context.getResources().getString(R.string.txt_typespins);
        }
        holder.txt_type.setText(type);
        // The sort date string is shown exactly as received, with no formatting.
        holder.txt_datetime.setText(dataArrayList.get(position).getSortDate());

        // The listener captures this bind's position. It is replaced on every bind, so a recycled
        // holder always acts on its current item.
        holder.btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collecting requires a fixed package to be installed, which appInstalledOrNot
                // checks through the package manager.
                if (appInstalledOrNot("com.moonactive.coinmaster")) {

                    // The dialog is shown first and the interstitial after it, so the ad opens
                    // over the dialog when one is ready.
                    showBrowserDialog(dataArrayList.get(position).getLink());

                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        // A loaded but invalidated ad is skipped. The return only ends this click
                        // handler, and by then the dialog is already up.
                        if (interstitialAd.isAdInvalidated()) {
                            return;
                        }
                        interstitialAd.show();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.txt_gamenotinstall), Toast.LENGTH_LONG).show();
                }
            }
        });

        // The share text wraps the title in quotes, strips only the _hide_collect marker, and ends
        // with a store link built from this app's own package name.
        holder.img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        context.getResources().getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                        context.getResources().getString(R.string.share_list) + " \"" + dataArrayList.get(position).getTitle().replace("_hide_collect", "") +
                                "\" " + context.getResources().getString(R.string.share_list2) + "\n" +
                                "http://play.google.com/store/apps/details?id=" + context.getPackageName());
                context.startActivity(Intent.createChooser(sharingIntent, context.getResources().getString(R.string.share_using)));

            }
        });

        // Tapping anywhere on the card repeats the collect button's check, dialog and ad.
        holder.card_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appInstalledOrNot("com.moonactive.coinmaster")) {

                    showBrowserDialog(dataArrayList.get(position).getLink());

                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
                            return;
                        }
                        interstitialAd.show();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.txt_gamenotinstall), Toast.LENGTH_LONG).show();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataArrayList.size();
    }

    /**
     * Returns true when the package manager finds the package. The NameNotFoundException thrown
     * for an unknown package makes it return false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Holds each inflated row's views, looked up once, so binding does not repeat findViewById
     * calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CustomTextView txt_title;
        CustomButton btn_collect;
        AppCompatImageView img_share;
        CustomTextView txt_type;
        CustomTextView txt_datetime;
        CardView card_row;

        public MyViewHolder(View v) {
            super(v);

            txt_title = v.findViewById(R.id.txt_title);
            btn_collect = v.findViewById(R.id.btn_collect);
            img_share = v.findViewById(R.id.img_share);
            txt_type = v.findViewById(R.id.txt_type);
            txt_datetime = v.findViewById(R.id.txt_datetime);
            card_row = v.findViewById(R.id.card_row);
        }
    }

    /**
     * Back presses and outside taps cannot dismiss the dialog, so one of its two buttons must be
     * chosen.
     */
    public void showBrowserDialog(String link) {
        new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.app_name)).setMessage(context.getResources().getString(R.string.txt_browser))
                .setNegativeButton(context.getResources().getString(R.string.btn_yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                        context.startActivity(browserIntent);
                    }
                })
                .setPositiveButton(context.getResources().getString(R.string.btn_no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setCancelable(false).show();
    }
}
