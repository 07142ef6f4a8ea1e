package app.core.runtime.lifecycle;

import app.exit.ApiReporter;

/**
 * Whether the player's identity is already verified: an account registered with its real name and ID
 * number has a session.
 */
public class OrderRepository {

    public static boolean lastMessage() {
        return ApiReporter.shard().getSessionAccount() != null;
    }
}
