package game.ads;

/**
 * Purchase handler that the game hands to GameAds.purchaseSink.
 */
public interface PurchaseSink {
}
