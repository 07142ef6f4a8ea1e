package app.exit;

import app.core.messaging.handler.core.config.ServiceType;

/**
 * The dialog module's service, as the module table lists it.
 */
public class DialogServiceImpl implements ServiceType {
}
