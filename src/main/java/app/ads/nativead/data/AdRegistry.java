package app.ads.nativead.data;

import android.app.Activity;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import ads.core.splash.SplashAdController;
import app.asset.core.util.DensityUtil.ViewHelper;
import app.dispatch.ui.LoadedAd;

/**
 * The dispatch core's registry: the live ad requests by id and key, their payloads, and the named ad
 * containers laid over the current Activity.
 */
public class AdRegistry {

    private static AdRegistry instance;

    private final SparseArray<AdRequestInfo> ads = new SparseArray<>();
    private final Map<String, FrameLayout> layouts = new HashMap<>();

    public static synchronized AdRegistry getInstance() {
        if (instance == null) {
            instance = new AdRegistry();
        }
        return instance;
    }

    public void put(AdRequestInfo ad) {
        ads.put(ad.getId(), ad);
    }

    public AdRequestInfo getAdById(int id) {
        return ads.get(id);
    }

    public List<AdRequestInfo> getAdsByKey(String key) {
        List<AdRequestInfo> list = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            if (ads.valueAt(i).getKey().equals(key)) {
                list.add(ads.valueAt(i));
            }
        }
        return list;
    }

    /** The payload attached to a live request, or null. */
    public LoadedAd findAd(AdRequestInfo ad) {
        AdRequestInfo live = ads.get(ad.getId());
        return live == null ? null : live.getSource();
    }

    public AdDataHolder getAdDataHolder(AdRequestInfo ad) {
        Activity activity = SplashAdController.getInstance().getActivity();
        return activity == null ? null : new AdDataHolder(activity);
    }

    public void remove(int id) {
        ads.remove(id);
    }

    /** Forgets the live requests under a key. */
    public void remove(String key) {
        for (AdRequestInfo ad : getAdsByKey(key)) {
            ads.remove(ad.getId());
        }
    }

    public void putLayout(String name, FrameLayout layout) {
        layouts.put(name, layout);
    }

    public FrameLayout findLayout(String name) {
        return layouts.get(name);
    }

    /** The container under the name; one is laid over the current Activity when there is none yet. */
    public ViewGroup getContainer(String name) {
        FrameLayout layout = layouts.get(name);
        Activity activity = SplashAdController.getInstance().getActivity();
        if ((layout == null || layout.getParent() == null) && activity != null) {
            layout = new FrameLayout(activity);
            new AdDataHolder(activity).bindContainer(layout, name);
        }
        return layout;
    }

    public void removeLayout(String name) {
        ViewHelper.removeView(layouts.remove(name));
    }
}
