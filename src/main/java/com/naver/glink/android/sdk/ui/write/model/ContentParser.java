package com.naver.glink.android.sdk.ui.write.model;

import com.naver.glink.android.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an article's HTML contents into items.
 */
public class ContentParser {
    /**
     * An img, iframe or video tag with a quoted src.
     */
    private static final Pattern MEDIA = Pattern.compile(
            "<(img|iframe|video)\\b[^>]*?\\bsrc\\s*=\\s*([\"'])(.*?)\\2[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern LINE_BREAK = Pattern.compile("<br\\s*/?>|</p>|</div>", Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]*>");

    /**
     * Each img becomes an IMAGE item and each iframe or video a VIDEO item, with its src as the
     * URL; the text between them becomes TEXT items, with br, /p and /div as line breaks, other
     * tags dropped, entities decoded and the ends trimmed (blank runs give no item). For example
     * "&lt;p&gt;Hi&lt;/p&gt;&lt;img src="a.png"&gt;" gives TEXT "Hi", IMAGE "a.png". Null or empty
     * contents give null.
     */
    public static List<Content> parse(String html) {
        if (html == null || html.isEmpty()) {
            return null;
        }
        List<Content> items = new ArrayList<>();
        Matcher matcher = MEDIA.matcher(html);
        int last = 0;
        while (matcher.find()) {
            addText(items, html.substring(last, matcher.start()));
            String url = StringUtils.unescapeHtml(matcher.group(3));
            items.add(matcher.group(1).equalsIgnoreCase("img") ? Content.image(url) : Content.video(url));
            last = matcher.end();
        }
        addText(items, html.substring(last));
        return items;
    }

    private static void addText(List<Content> items, String html) {
        String text = TAG.matcher(LINE_BREAK.matcher(html).replaceAll("\n")).replaceAll("");
        text = StringUtils.unescapeHtml(text).trim();
        if (!text.isEmpty()) {
            items.add(Content.text(text));
        }
    }
}
