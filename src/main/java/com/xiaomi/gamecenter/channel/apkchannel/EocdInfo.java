package com.xiaomi.gamecenter.channel.apkchannel;

/** A pair: a section of the file and its offset. */
public class EocdInfo<A, B> {
    private final A first;
    private final B second;

    private EocdInfo(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> EocdInfo<A, B> of(A first, B second) {
        return new EocdInfo<>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
