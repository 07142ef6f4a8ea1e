package app.lifecycle.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.tasks.handler.core.module.ModuleService;

/**
 * 模块实现类
 */
@ServiceImpl
public class ModuleImpl implements ModuleService {
}
