package game.ads.core;

/**
 * Ad placements a game asks for; All stands for every placement at once.
 */
public enum AdPlacement {
    Banner, Inter, Video, Native, All
}
