package com.naver.glink.android.sdk.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]{1,7}|#[xX][0-9a-fA-F]{1,6}|[a-zA-Z]+);");

    /**
     * Turns character references (decimal, hex) and the entities amp, lt, gt, quot, apos and nbsp
     * into their characters; anything else, tags and line breaks included, is kept as is. Null
     * gives "", since callers edit the result further.
     */
    public static String unescapeHtml(String html) {
        if (html == null) {
            return "";
        }
        Matcher matcher = ENTITY.matcher(html);
        StringBuilder text = new StringBuilder(html.length());
        int last = 0;
        while (matcher.find()) {
            String character = decode(matcher.group(1));
            if (character != null) {
                text.append(html, last, matcher.start()).append(character);
                last = matcher.end();
            }
        }
        return text.append(html, last, html.length()).toString();
    }

    /**
     * The character that the entity's name stands for, or null when it is not known.
     */
    private static String decode(String name) {
        if (name.charAt(0) == '#') {
            boolean hex = name.charAt(1) == 'x' || name.charAt(1) == 'X';
            int codePoint = Integer.parseInt(name.substring(hex ? 2 : 1), hex ? 16 : 10);
            return Character.isValidCodePoint(codePoint) ? new String(Character.toChars(codePoint)) : null;
        }
        switch (name) {
            case "amp": return "&";
            case "lt": return "<";
            case "gt": return ">";
            case "quot": return "\"";
            case "apos": return "'";
            case "nbsp": return "\u00A0";
            default: return null;
        }
    }
}
