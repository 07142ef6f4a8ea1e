package com.xiaomi.ad.mediation;

/** Stand-in for the ad-mediation SDK's error record. */
public class MMAdError {
    public int errorCode;
    public int externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + externalErrorCode + ", " + errorMessage + "}";
    }
}
