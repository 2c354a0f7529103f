package com.iot.alarm.application.utils;

import com.iot.alarm.application.bean.BaseChildsDevice;

import java.util.Arrays;

/**
 * Conversions for the gateway's binary records: hex text, bit strings and the text fields.
 */
public class InterceptArrayUtil {
    private static final String HEX = "0123456789ABCDEF";

    /** Upper-case hex pairs separated by one space, e.g. {0x15, 0x01} gives "15 01". */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
        }
        return sb.toString();
    }

    /** The 8 bits of a hex byte such as "81", most significant bit first: "10000001". */
    public static String hexStringToBinary(String hex) {
        String bits = Integer.toBinaryString(Integer.parseInt(hex, 16));
        return "00000000".substring(bits.length()) + bits;
    }

    /** A bit string back to its number: "10000001" gives 129. */
    public static int binaryToAlgorism(String binary) {
        return Integer.parseInt(binary, 2);
    }

    /** The value of a hex digit, either case. */
    public static int charToint(char c) {
        return Character.digit(c, 16);
    }

    /** The lower-case hex digit of a nibble. */
    public static char intToChar(int i) {
        return Character.forDigit(i, 16);
    }

    /** The text of a zero-padded byte field. */
    public static String setString(byte[] bytes) {
        int end = 0;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end);
    }

    /** Sets the alias from the record's 32-byte name field at offset 17. */
    public static void childsSetAlias(byte[] record, BaseChildsDevice device) {
        device.setAlias(setString(Arrays.copyOfRange(record, 17, 49)));
    }

    /** The big-endian unsigned 4-byte number at the start of the array. */
    public static long byte4ToInt(byte[] bytes) {
        return ((bytes[0] & 0xffL) << 24) | ((bytes[1] & 0xff) << 16) | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }
}
