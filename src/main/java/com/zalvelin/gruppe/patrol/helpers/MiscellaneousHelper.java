package com.zalvelin.gruppe.patrol.helpers;

public class MiscellaneousHelper {

    /**
     * Upper-case hex of the bytes, two digits each and no separator, the form of the server's
     * nfcTagId.
     */
    public static String ByteArrayToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
