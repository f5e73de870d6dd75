// Stand-in for the Audience Network SDK: a banner view. There is no ad network here, so every
// load reports an error to the listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always errors; the SDK fetches one.
     */
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError());
        }
    }

    public void destroy() {
        adListener = null;
    }
}
