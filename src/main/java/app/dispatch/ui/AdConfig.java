package app.dispatch.ui;

import android.app.Application;
import android.graphics.Bitmap;

import ad.nativeproxy.AdInfo2;
import app.ads.nativead.render.AdRequest;

/**
 * The material of a loaded native ad (texts, image, network logo) for its request.
 */
public class AdConfig implements AdRequest {

    private AdInfo2 info;
    private String title;
    private String subtitle;
    private String buttonText;
    private String imageUrl;
    private Bitmap imageBitmap;
    private Bitmap logo;

    public AdConfig(Application application, AdInfo2 info) {
        this.info = info;
    }

    @Override
    public AdInfo2 getAdInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    public void cacheBitmap(Bitmap bitmap) {
        this.imageBitmap = bitmap;
    }

    public Bitmap getLogo() {
        return logo;
    }

    public void setLogo(Bitmap logo) {
        this.logo = logo;
    }

    public void destroy() {
        imageBitmap = null;
        info = null;
    }
}
