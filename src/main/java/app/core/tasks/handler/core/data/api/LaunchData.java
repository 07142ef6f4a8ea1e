package app.core.tasks.handler.core.data.api;

/**
 * Data a module is launched with.
 */
public interface LaunchData {
}
