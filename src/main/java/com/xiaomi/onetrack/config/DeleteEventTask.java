/*
 * Deletes the database rows matching one key, passed as a bound selection argument; any failure is
 * printed and swallowed so the executing thread keeps running.
 */
package com.xiaomi.onetrack.config;

import obfuscation.strings.runtime.decoder.data.StringPool;

/**
 * 删除事件任务
 */
public class DeleteEventTask implements Runnable {
    public final ConfigManager manager;
    public final String key;

    public DeleteEventTask(ConfigManager configManager, String str) {
        this.manager = configManager;
        this.key = str;
    }

    @Override
    public void run() {
        try {
            ConfigManager.getDbHelper(this.manager).getWritableDatabase().delete(StringPool.decode(new byte[0], 10), StringPool.decode(new byte[0], 229), new String[]{this.key});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
