package com.naver.glink.android.sdk.api.response;

import com.naver.plug.android.core.model.JsonModel;

/**
 * One photo or video of ArticleMediaResponse. The type is not in the server's JSON: the response
 * sets it from the list the item came in.
 */
public class ArticleMedia extends JsonModel {
    public Type type;

    public enum Type { VIDEO, PHOTO }
}
