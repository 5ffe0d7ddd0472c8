/*
 * Converts between byte arrays and hex text, and reads a class-loader resource into a string. Null
 * inputs give an empty string or an empty array rather than throwing.
 */
package com.rw.mbox.DUX_Utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Objects;

public class StringUtils {

    /**
     * Each byte becomes two uppercase hex digits followed by a space; for example, {0x0A,
     * (byte)0xFF} gives "0A FF ", with a trailing space.
     */
    public static String bytes2HexString(byte[] buffer){
        if(buffer == null){
            return "";
        }
        StringBuffer sb_buffer = new StringBuffer();
        for(int i = 0; i < buffer.length; i++){
            sb_buffer.append(String.format("%02X ", buffer[i]));
        }
        return sb_buffer.toString();
    }

    /**
     * The same as bytes2HexString but without separators: {0x0A, (byte)0xFF} gives "0AFF".
     */
    public static String bytesToHexString(byte[] buffer){
        if(buffer == null){
            return "";
        }
        StringBuffer sb_buffer = new StringBuffer();
        for(int i = 0; i < buffer.length; i++){
            sb_buffer.append(String.format("%02X", buffer[i]));
        }
        return sb_buffer.toString();
    }

    /**
     * Writes the low 8 bits of each char as a decimal number followed by a space; for example,
     * {'A', 'a'} gives "65 97 ".
     */
    public static String chars2HexString(char[] buffer){
        if(buffer == null){
            return "";
        }
        StringBuffer sb_buffer = new StringBuffer();
        for(int i = 0; i < buffer.length; i++){
            sb_buffer.append(String.format("%d ", buffer[i]&0xFF));
        }
        return sb_buffer.toString();
    }

    /**
     * Expects unseparated digit pairs: "0AFF" gives {10, -1}, since 0xFF narrows to -1. A trailing
     * odd character is ignored. Non-hex text, including the spaced output of bytes2HexString,
     * throws NumberFormatException.
     */
    public static byte[] hexString2Bytes(String src){
        if(src == null){
            return new byte[0];
        }
        byte[] ret = new byte[src.length()/2];
        for(int i = 0; i < ret.length; i++){
            ret[i] = Integer.valueOf(src.substring(i*2,i*2+2), 16).byteValue();
        }
        return ret;
    }

    //获取本地JSON数据
    public static String getJsonDataFromRawFolder(Context context,String filename){
        StringBuilder builder = new StringBuilder();
        try{
            // Looks the name up through the class loader of the context's class, not through
            // Android resources. A missing resource yields a null stream, which the reader
            // constructor rejects with an exception that is not caught here.
            InputStream in = Objects.requireNonNull(context.getClass().getClassLoader()).getResourceAsStream(filename);
            InputStreamReader isr = new InputStreamReader(in);
            BufferedReader br = new BufferedReader(isr);
            String jsonLine ;

            while((jsonLine=br.readLine())!=null) {
                // Each line is re-terminated with '\n', so the result ends with a newline, and
                // CRLF input is normalized.
                builder.append(jsonLine);
                builder.append('\n');
            }
            br.close();
        }catch (IOException e){
            // On a read error, any partial content is dropped and an empty string is returned.
            return "";
        }
        return builder.toString();
    }



}
