package com.naver.glink.android.sdk.ui.write.model;

import com.naver.glink.android.sdk.util.json.GsonProvider;

import java.util.Collections;
import java.util.List;

/**
 * An article being written (articleId -1) or edited, with its HTML contents.
 */
public class WritingArticle {
    private final int articleId;
    private final int menuId;
    private final String subject;
    private final String contents;

    /**
     * A new article.
     */
    public WritingArticle(int menuId, String subject, String contents) {
        this(-1, menuId, subject, contents);
    }

    /**
     * An edit of the article articleId.
     */
    public WritingArticle(int articleId, int menuId, String subject, String contents) {
        this.articleId = articleId;
        this.menuId = menuId;
        this.subject = subject;
        this.contents = contents;
    }

    public boolean isNew() {
        return articleId == -1;
    }

    public int getArticleId() {
        return articleId;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getSubject() {
        return subject;
    }

    public String getContents() {
        return contents;
    }

    /**
     * The contents as the JSON array of their items (see ContentParser), e.g.
     * [{"type":"TEXT","text":"Hi"},{"type":"IMAGE","url":"a.png"}]; "[]" for empty contents.
     */
    public String getJsonResolvedArticle() {
        List<Content> items = ContentParser.parse(contents);
        return GsonProvider.getGson().toJson(items != null ? items : Collections.emptyList());
    }
}
