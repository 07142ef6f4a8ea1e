package game.ads;

/**
 * Purchase handler that the game hands to GameAds.purchaseSink.
 */
public interface PurchaseSink {
    /** Buys one item of that type. */
    void purchase(int itemType);
}
