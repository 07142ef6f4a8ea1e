package app.ad.core.runtime.style;

/**
 * The native ad frame style: 0 shows a back button, any other value the header bar.
 */
public class AdStyleProvider {

    private static final AdStyleProvider instance = new AdStyleProvider();

    private int adStyle;

    public static AdStyleProvider getInstance() {
        return instance;
    }

    public int getAdStyle() {
        return adStyle;
    }
}
