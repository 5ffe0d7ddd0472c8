/*
 * Native encryptionData, backed by the Encryption6200 library that is loaded when the class
 * initialises.
 */
package com.selteren.radiowayble;

public class Encryption6200 {

    static {
        System.loadLibrary("Encryption6200");
    }

    public static native byte[] encryptionData(byte[] deviceAdr, byte[] data, int length);
}
