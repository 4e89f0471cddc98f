package com.naver.glink.android.sdk.ui.write.model;

import com.naver.plug.android.core.model.JsonModel;

/**
 * One item of an article's contents: a run of text, or an image or a video by its URL. As JSON,
 * e.g. {"type":"TEXT","text":"Hello"} or {"type":"IMAGE","url":"http://..."}.
 */
public class Content extends JsonModel {
    public enum Type { TEXT, IMAGE, VIDEO }

    public Type type;
    public String text;
    public String url;

    public Content() {
    }

    private Content(Type type, String text, String url) {
        this.type = type;
        this.text = text;
        this.url = url;
    }

    public static Content text(String text) {
        return new Content(Type.TEXT, text, null);
    }

    public static Content image(String url) {
        return new Content(Type.IMAGE, null, url);
    }

    public static Content video(String url) {
        return new Content(Type.VIDEO, null, url);
    }
}
