/*
 * Stand-in for the host game's constants (host code, not part of this project): the disk-cache key
 * under which a shown ad is marked.
 */
package celb.utils;

public class Constants {

    public static final String Keys = "ad_shown";
}
