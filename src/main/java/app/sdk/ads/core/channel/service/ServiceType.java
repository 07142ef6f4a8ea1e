package app.sdk.ads.core.channel.service;

/** A shared counter of the month's paid amount, where the host provides one. */
public interface ServiceType {
    void setRank(int amount);

    int getUsed();
}
