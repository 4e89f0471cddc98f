package com.naver.glink.android.sdk.model;

/**
 * A comment to write, edit or delete. An id or refCommentId of -1 means none: a new comment, or a
 * top-level one. A non-empty mentionId writes the comment as a mention of that member.
 */
public class Comment {
    public int articleId;
    public String content;
    public String mentionId;
    public String mentionNickname;
    public int refCommentId = -1;
    public int id = -1;
    public String targetMemberId;
}
