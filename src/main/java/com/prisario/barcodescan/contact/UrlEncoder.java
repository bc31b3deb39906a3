package com.prisario.barcodescan.contact;

import java.io.UnsupportedEncodingException;

public class UrlEncoder {

    /**
     * Null and blank strings come back unchanged. Unreserved characters are kept, and every other
     * character becomes its UTF-8 bytes as %XX. For example, a space becomes "%20" and "é" becomes
     * "%C3%A9". A surrogate pair is encoded as one character, so an emoji such as U+1F600 becomes
     * "%F0%9F%98%80".
     */
    public static String encode(String str) {
        if (str == null || "".equals(str.trim())) {
            return str;
        } else {
            int strSize = str.length();
            StringBuilder encodeStr = new StringBuilder(strSize * 3);
            final String noEncode = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789" + "-_.!~*'()";
            try {
                String s;
                for (int i = 0; i < strSize; i = str.offsetByCodePoints(i, 1)) {
                    String strTemp = str.substring(i, str.offsetByCodePoints(i, 1));
                    if(noEncode.indexOf(strTemp) != -1) {
                        s = strTemp;
                    } else {
                        s = toPercentHex(strTemp.getBytes("utf-8"));
                    }
                    encodeStr.append(s);
                }
                return encodeStr.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return str;
            }
        }
    }

    private static String toPercentHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 3) ;
        int b;

        for(int i = 0; i < bytes.length; ++i) {
            // Masking turns the signed byte into 0 to 255 before conversion, so 0xC3 gives "C3"
            // rather than a negative value.
            b = bytes[i] & 255;
            sb.append("%");
            // Values below 16 get a leading zero to keep two hex digits, so 10 gives "%0A".
            if(b < 16) {
                sb.append("0");
            }

            sb.append(Long.toString(b, 16).toUpperCase());
        }

        return sb.toString();
    }

}
