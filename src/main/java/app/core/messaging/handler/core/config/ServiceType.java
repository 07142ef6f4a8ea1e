package app.core.messaging.handler.core.config;

/**
 * The dialog service's type in the module table.
 */
public interface ServiceType {
}
