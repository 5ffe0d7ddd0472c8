/*
 * Stand-in for the vendor's native encoder libEncryption6200.so, which can't be had.
 * It does not encrypt: it returns a two-byte manufacturer id (0xFFFF, little endian)
 * followed by the address bytes and the packet as they are, at most 26 bytes in all,
 * the layout BleAdvertiser.buildData reads.
 */
#include <jni.h>

#define MANUFACTURER_ID 0xFFFF
#define MAX_RESULT 26

JNIEXPORT jbyteArray JNICALL
Java_com_selteren_radiowayble_Encryption6200_encryptionData(JNIEnv *env, jclass cls,
        jbyteArray deviceAdr, jbyteArray data, jint length) {
    jbyte out[MAX_RESULT];
    jsize n = 0;
    out[n++] = (jbyte) (MANUFACTURER_ID & 0xFF);
    out[n++] = (jbyte) ((MANUFACTURER_ID >> 8) & 0xFF);
    jsize adrLen = deviceAdr ? (*env)->GetArrayLength(env, deviceAdr) : 0;
    if (adrLen > MAX_RESULT - n) adrLen = MAX_RESULT - n;
    if (adrLen > 0) {
        (*env)->GetByteArrayRegion(env, deviceAdr, 0, adrLen, out + n);
        n += adrLen;
    }
    jsize dataLen = data ? (*env)->GetArrayLength(env, data) : 0;
    if (length < dataLen) dataLen = length;
    if (dataLen > MAX_RESULT - n) dataLen = MAX_RESULT - n;
    if (dataLen > 0) {
        (*env)->GetByteArrayRegion(env, data, 0, dataLen, out + n);
        n += dataLen;
    }
    jbyteArray result = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, result, 0, n, out);
    return result;
}
