/*
 * Runnable that hands a list of entries to ConfigManager.persistEntries for the given manager,
 * logging the list first only when debug logging is on.
 */
package com.xiaomi.onetrack.config;

import app.asset.config.Logger;

import java.util.ArrayList;

import obfuscation.strings.runtime.decoder.data.StringPool;

/**
 * 保存事件任务
 */
public class SaveEventsTask implements Runnable {
    public final ConfigManager manager;
    public final ArrayList items;

    public SaveEventsTask(ConfigManager configManager, ArrayList arrayList) {
        this.manager = configManager;
        this.items = arrayList;
    }

    @Override
    public void run() {
        // The check avoids building the list's string form when debug logging is off.
        if (Logger.debugEnabled) {
            Logger.debug(StringPool.decode(new byte[0], 182), StringPool.decode(new byte[0], 249) + this.items);
        }
        ConfigManager.persistEntries(this.manager, this.items);
    }
}
