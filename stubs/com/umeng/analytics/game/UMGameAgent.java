/*
 * Stand-in for the Umeng game analytics SDK's UMGameAgent (served only as an AAR): it records each call it is given
 * in MobclickAgent.calls (name, then the arguments) and sends nothing.
 */
package com.umeng.analytics.game;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {

    private static void record(Object... call) {
        synchronized (MobclickAgent.calls) {
            MobclickAgent.calls.add(call);
        }
    }

    public static void setPlayerLevel(int level) {
        record("setPlayerLevel", level);
    }

    public static void startLevel(String level) {
        record("startLevel", level);
    }

    public static void finishLevel(String level) {
        record("finishLevel", level);
    }

    public static void failLevel(String level) {
        record("failLevel", level);
    }

    public static void bonus(double coin, int source) {
        record("bonus", coin, source);
    }

    public static void bonus(String item, int amount, double price, int source) {
        record("bonus", item, amount, price, source);
    }

    public static void buy(String item, int amount, double price) {
        record("buy", item, amount, price);
    }

    public static void use(String item, int amount, double price) {
        record("use", item, amount, price);
    }

    public static void pay(double money, double coin, int source) {
        record("pay", money, coin, source);
    }

    public static void pay(double money, String item, int amount, double price, int source) {
        record("pay", money, item, amount, price, source);
    }
}
