/*
 * Stand-in for the program's native config library (JNI). It holds no remote values:
 * the key lookups answer with an empty string, the cache clear and the pay hook do nothing.
 * Built by the maven build with the machine's gcc and the JDK's headers.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_com_gardelio_RemoteConfig_RkOOYQeHMklzTbxEuG(JNIEnv *env, jclass cls, jstring key) {
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT void JNICALL Java_com_nativebridge_NativeBridge_clearState(JNIEnv *env, jclass cls) {
}

JNIEXPORT void JNICALL Java_com_report_PaymentReporter_AVDYrdExGHDeTTrmuVe(JNIEnv *env, jclass cls) {
}

JNIEXPORT jstring JNICALL Java_com_tormeto_hsiblp_GmLsiC(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "");
}
