/*
 * Response model whose media list is built on first request from separate video and photo lists,
 * with paging data held in metadata.
 */
package com.naver.glink.android.sdk.api.response;

import com.naver.plug.android.core.api.Response;
import com.naver.plug.android.core.model.Metadata;

import java.util.Collections;
import java.util.List;

public class ArticleMediaResponse extends Response {
    public PagingInfo metadata;
    private List<ArticleMedia> items;
    private List<ArticleMedia> videos = Collections.emptyList();
    private List<ArticleMedia> photos = Collections.emptyList();

    /**
     * Built once: each video is tagged VIDEO and each photo PHOTO, then the videos are returned if
     * there are any, otherwise the photos, never both. For example, 2 videos and 3 photos give the
     * 2 videos. Once items is non-null it is returned as it is, without tagging.
     */
    public List<ArticleMedia> getItems() {
        if (items == null) {
            for (ArticleMedia v : videos) {
                v.type = ArticleMedia.Type.VIDEO;
            }
            for (ArticleMedia v : photos) {
                v.type = ArticleMedia.Type.PHOTO;
            }
            items = videos.isEmpty() ? photos : videos;
        }
        return items;
    }

    public static class PagingInfo extends Metadata {
        public boolean isLast;
        public int lastAttachId;
        public int lastArticleId;
    }
}
