// Stand-in for Google Mobile Ads' app-install native ad (an ad service, not rebuilt here); none is ever filled.
// Its assets, such as the star rating, may be null, as an ad need not carry them.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeAppInstallAd extends NativeAd {
    public abstract NativeAd.Image getIcon();

    public abstract CharSequence getHeadline();

    public abstract Double getStarRating();

    public abstract CharSequence getBody();

    public abstract List<NativeAd.Image> getImages();

    public abstract CharSequence getCallToAction();
}
