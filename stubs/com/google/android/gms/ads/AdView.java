// Stand-in for the mobile ads SDK (not served here): the banner view, an empty frame whose load
// answers through its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Needs no ad size or unit ID, which the SDK's AdView requires before loading.
     */
    public void loadAd(AdRequest request) {
        MobileAds.answer(this, new MobileAds.Answer<AdView>() {
            public void loaded(AdView ad) {
                listener.onAdLoaded();
            }

            public void failed(LoadAdError error) {
                listener.onAdFailedToLoad(error);
            }
        });
    }
}
