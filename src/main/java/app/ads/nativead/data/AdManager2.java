package app.ads.nativead.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdInfo2;
import app.ads.nativead.render.AdRequest;

/**
 * Registry of native ad requests: each request's loaded ad and show data, by request id.
 */
public class AdManager2 {

    private static final AdManager2 instance = new AdManager2();

    private final Map<Integer, AdInfo2> ads = new HashMap<>();
    private final Map<Integer, AdRequest> loaded = new HashMap<>();
    private final Map<Integer, AdDataHolder> holders = new HashMap<>();

    public static AdManager2 getInstance() {
        return instance;
    }

    public void putAd(AdInfo2 info, AdRequest ad, AdDataHolder holder) {
        ads.put(info.getId(), info);
        loaded.put(info.getId(), ad);
        holders.put(info.getId(), holder);
    }

    public AdInfo2 getAdById(int id) {
        return ads.get(id);
    }

    public AdRequest findAd(AdInfo2 info) {
        return loaded.get(info.getId());
    }

    public AdDataHolder getAdDataHolder(AdInfo2 info) {
        return holders.get(info.getId());
    }

    public List<AdInfo2> getAdsByKey(String key) {
        List<AdInfo2> list = new ArrayList<>();
        for (AdInfo2 info : ads.values()) {
            if (key.equals(info.getAdKey())) {
                list.add(info);
            }
        }
        return list;
    }
}
