/*
 * Stand-in for the host game's ad types (host code, not part of this project).
 */
package celb.work;

public enum ADType {
    Banner
}
