/*
 * Stand-in for the game's native code (libalsatra108): each native that SdkManager calls reports
 * its name and arguments through android.util.Log under the tag "game", so a run shows what the
 * game received.
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID e = (*env)->GetStaticMethodID(env, log, "e", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, e, (*env)->NewStringUTF(env, "game"),
                                (*env)->NewStringUTF(env, text));
}

static void report_ints(JNIEnv *env, const char *name, int count, jint a, jint b) {
    char text[64];
    if (count == 1) {
        snprintf(text, sizeof text, "%s(%d)", name, a);
    } else {
        snprintf(text, sizeof text, "%s(%d, %d)", name, a, b);
    }
    report(env, text);
}

JNIEXPORT void JNICALL Java_com_dratara_sdk_SdkManager_GetBuy(JNIEnv *env, jclass c) {
    report(env, "GetBuy()");
}

JNIEXPORT void JNICALL Java_com_dratara_sdk_SdkManager_GetFailure(JNIEnv *env, jclass c) {
    report(env, "GetFailure()");
}

JNIEXPORT void JNICALL Java_com_dratara_sdk_SdkManager_GetLotteryResult(JNIEnv *env, jclass c,
                                                                        jint result, jint level) {
    report_ints(env, "GetLotteryResult", 2, result, level);
}

JNIEXPORT void JNICALL Java_com_dratara_sdk_SdkManager_GetInfoResult(JNIEnv *env, jclass c,
                                                                     jint result) {
    report_ints(env, "GetInfoResult", 1, result, 0);
}

JNIEXPORT void JNICALL Java_com_dratara_sdk_SdkManager_GetRedeemResult(JNIEnv *env, jclass c,
                                                                       jint result) {
    report_ints(env, "GetRedeemResult", 1, result, 0);
}
