package app.exit;

import app.core.messaging.handler.core.config.ServiceType;

/**
 * Smallest version of the dialog module's service, as the module table lists it.
 */
public class DialogServiceImpl implements ServiceType {
}
