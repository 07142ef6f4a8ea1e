package app.core.tasks.handler.core.module;

/**
 * A module's service.
 */
public interface ModuleService {
}
