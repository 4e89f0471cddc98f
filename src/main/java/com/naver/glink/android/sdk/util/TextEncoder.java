package com.naver.glink.android.sdk.util;

/**
 * Free text for the CAFE server, which stores HTML-safe text in a character set without the
 * characters beyond the Basic Multilingual Plane.
 */
public class TextEncoder {

    /**
     * Writes each of &amp; &lt; &gt; " ' and each character outside the Basic Multilingual Plane
     * (emoji, for one) as a decimal character reference; everything else is kept. For example
     * "a&lt;b" followed by U+1F600 gives "a&amp;#60;b&amp;#128512;". Null stays null.
     * StringUtils.unescapeHtml reverses it.
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder encoded = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (codePoint > 0xFFFF || "&<>\"'".indexOf(codePoint) >= 0) {
                encoded.append("&#").append(codePoint).append(';');
            } else {
                encoded.appendCodePoint(codePoint);
            }
            i += Character.charCount(codePoint);
        }
        return encoded.toString();
    }
}
