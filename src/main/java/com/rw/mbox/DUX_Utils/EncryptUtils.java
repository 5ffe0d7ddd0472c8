package com.rw.mbox.DUX_Utils;

/**
 * Scrambling and checksum of the shared car-lock QR payload: [data, key, crc high, crc low].
 */
public class EncryptUtils {

    /**
     * XORs the data bytes [0..len-3) in place with the key byte at len-3, which stays as it is, and
     * never reads the last two (CRC) bytes. Running it twice gives the data back, so the same call
     * encrypts and decrypts.
     */
    public static void encrypt(byte[] buf) {
        byte key = buf[buf.length - 3];
        for (int i = 0; i < buf.length - 3; i++) {
            buf[i] ^= key;
        }
    }

    /**
     * CRC-16/MODBUS (poly 0xA001 reflected, init 0xFFFF) over the first length bytes; "123456789"
     * gives 0x4B37.
     */
    public static int crc16Calculate(byte[] data, int length) {
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= data[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        return crc;
    }
}
