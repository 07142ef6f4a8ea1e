package app.ads.nativead.render;

import ad.nativeproxy.AdInfo2;

/**
 * A loaded native ad, found by its request.
 */
public interface AdRequest {

    AdInfo2 getAdInfo();
}
