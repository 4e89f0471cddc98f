/*
 * Runs like/unlike requests against two like services. `like` first fetches an article's current
 * reactions on the cafe path. From that reply it builds a second request that removes the like if
 * one exists and adds it otherwise, and hands the result to the caller's listener. `LikeToggle`
 * does the same on the neoid path for an int article id, but reports through a posted `LikeState`
 * event instead of a listener. Each second request reuses the `guestToken` and timestamp from the
 * first reply, so the two calls must run in that order.
 */
package com.naver.glink.android.sdk.api.requests;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.naver.glink.android.sdk.GlinkSdk;
import com.naver.glink.android.sdk.api.ApiModels.ArticleReactions;
import com.naver.glink.android.sdk.api.ApiModels.ReactionState;
import com.naver.glink.android.sdk.login.neoid.NeoIdSdkManager;
import com.naver.glink.android.sdk.login.neoid.SnsCodes;
import com.naver.glink.android.sdk.util.event.BaseEvent;
import com.naver.plug.android.core.api.request.Request;
import com.naver.plug.android.core.api.request.RequestListener;

import java.util.HashMap;
import java.util.Map;

public class LikeRequests {

  public static final String LIKE_REACTION_TYPE = "like";

  /**
   * Fetches reaction status only, with no `_method`. With categoryId 7 and articleId "42", the
   * path ends in "/contents/7_42".
   */
  public static Request<ArticleReactions> buildLikeRequest(
      String articleId) {
    final int categoryId = GlinkSdk.getInstance().cafe.categoryId;
    final String contentsId = categoryId + "_" + articleId;
    String contentsPath = "/like_v2_oauth2_to_cookie/v1/services/CAFE_LIVE/contents/"+ contentsId;

    Map<String, String> param = new HashMap<>();
    param.put("pool", "common");
    param.put("reactionType", LIKE_REACTION_TYPE);
    param.put("categoryId", String.valueOf(categoryId));

    return RequestBuilders.LOCAL_LIKE.get(contentsPath, param, ArticleReactions.class);
  }

  // Loads the current like state, then toggles it.
  public static void like(final Context context, final String articleId, final RequestListener<ReactionState> listener) {
    Request<ArticleReactions> request = buildLikeRequest(articleId);

    RequestListener<ArticleReactions> articleReactionsRequestListener = new RequestListener<ArticleReactions>() {
      @Override
      public void onSuccess(@NonNull ArticleReactions likeResponse) {
        onLikeFetched(likeResponse);
      }

      private void onLikeFetched(@NonNull ArticleReactions likeResponse) {
        // Built only now, because it needs the `guestToken` and timestamp from the fetched
        // reactions.
        final Request<ReactionState> request = buildReactionRequest(articleId, likeResponse);
        request.execute(context, listener);
      }
    };
    request.execute(context, articleReactionsRequestListener);
  }

  private static Request<ReactionState> buildReactionRequest(
      String articleId,
      ArticleReactions articleReactions) {
    final int categoryId = GlinkSdk.getInstance().cafe.categoryId;
    final String contentsId = categoryId + "_" + articleId;
    String contentsPath = "/like_v2_oauth2_to_cookie/v1/services/CAFE_LIVE/contents/"+ contentsId;

    Map<String, String> param = new HashMap<>();
    param.put("pool", "common");
    param.put("reactionType", LIKE_REACTION_TYPE);
    param.put("categoryId", String.valueOf(categoryId));

    // With null reactions the request carries just the status parameters and no `_method`,
    // matching `buildLikeRequest`.
    if (articleReactions != null) {
      param.put("isPostTimeline", "false");
      param.put("guestToken", articleReactions.guestToken);
      param.put("timestamp", articleReactions.timestamp);
      param.put("suppress_response_codes", "true");

      // The verb rides in the `_method` parameter. If already liked, DELETE removes the like;
      // otherwise POST adds it, so each call flips the state once.
      final boolean isUnlike = articleReactions.isLikeReacted();
      param.put("_method", isUnlike ? "DELETE" : "POST");
    }

    return RequestBuilders.LOCAL_LIKE.get(contentsPath, param, ReactionState.class);
  }


  /**
   * Neoid-based like handling for one article id. Its content path and `categoryId` use the
   * channel id rather than the cafe category id.
   */
  public static class LikeToggle {

    private final int articleId;

    public LikeToggle(int articleId) {
      this.articleId = articleId;
    }

    /**
     * Only reads the current status and posts it as a `LikeState`; the like itself is never
     * changed.
     */
    public void like(final Context context) {
      Request<ArticleReactions> request = buildStatusRequest();

      request.execute(context, new RequestListener<ArticleReactions>() {
        @Override
        public void onSuccess(@NonNull ArticleReactions response) {
          onStatusLoaded(response);
        }

        public void onStatusLoaded(@NonNull ArticleReactions reaction) {
          new LikeState(reaction).post();
        }
      });
    }

    public void toggleLike(final Context context) {
      Request<ArticleReactions> request = buildStatusRequest();

      request.execute(context, new RequestListener<ArticleReactions>() {
        @Override
        public void onSuccess(@NonNull ArticleReactions response) {
          onStatusLoaded(response);
        }

        public void onStatusLoaded(@NonNull ArticleReactions reaction) {
          // A liked article gets an unlike request and an unliked one gets a like request. Both
          // branches post the server's resulting state.
          if (reaction.isLikeReacted()) {
            Request<ReactionState> likeRequest = buildUnlikeRequest(reaction);

            likeRequest.execute(context, new RequestListener<ReactionState>() {
              @Override
              public void onSuccess(@NonNull ReactionState response) {
                onLikeResponse(response);
              }

              public void onLikeResponse(@NonNull ReactionState response) {
                new LikeState(response).post();
              }
            });

          } else {
            Request<ReactionState> likeRequest = buildLikeRequest(reaction);

            likeRequest.execute(context, new RequestListener<ReactionState>() {
              @Override
              public void onSuccess(@NonNull ReactionState response) {
                onLikeResponse(response);
              }

              public void onLikeResponse(@NonNull ReactionState response) {
                new LikeState(response).post();
              }
            });
          }
        }
      });
    }

    private Request<ArticleReactions> buildStatusRequest() {
      return RequestBuilders.LIKE.get(buildContentsPath(), buildParams(null), ArticleReactions.class);
    }

    /**
     * Same as the unlike builder except that `_method` is POST.
     */
    private Request<ReactionState> buildLikeRequest(ArticleReactions reactions) {
      Map<String, String> params = buildParams(reactions);
      params.put("suppress_response_codes", "true");
      params.put("_method", "POST");
      return RequestBuilders.LIKE.get(buildContentsPath(), params, ReactionState.class);
    }

    private Request<ReactionState> buildUnlikeRequest(ArticleReactions reactions) {
      Map<String, String> params = buildParams(reactions);
      params.put("suppress_response_codes", "true");
      params.put("_method", "DELETE");
      return RequestBuilders.LIKE.get(buildContentsPath(), params, ReactionState.class);
    }

    private String buildContentsPath() {
      // With serviceId "s", channel 10 and article 42, this gives "s_10_42", which
      // `LikeState.parseArticleId` reads back as 42.
      String contentsId = GlinkSdk.getInstance().neoId.serviceId + "_" + CafeRequests.getChannelId() + "_" + articleId;
      return "/like_neoid/v1/services/glink/contents/"+ contentsId;
    }

    private Map<String, String> buildParams(ArticleReactions reactions) {

      Map<String, String> param = new HashMap<String, String>();

      param.put("consumerKey", GlinkSdk.getInstance().neoId.consumerKey);

      // The token and `snsCode` are sent only when a neoid access token exists; otherwise the
      // request carries just the consumer key and reaction fields.
      String token = NeoIdSdkManager.getAccessToken();
      if (!TextUtils.isEmpty(token)) {
        param.put("token", token);
        param.put("snsCode", SnsCodes.getSnsCode(GlinkSdk.getContext()));
      }
      param.put("reactionType", LIKE_REACTION_TYPE);
      param.put("categoryId", String.valueOf(CafeRequests.getChannelId()));

      if (reactions != null) {
        param.put("isPostTimeline", "false");
        param.put("guestToken", reactions.guestToken);
        param.put("timestamp", reactions.timestamp);
      }

      return param;
    }
  }

  /**
   * Event carrying an article's like count and whether the current user has liked it. It is built
   * from either a status reply or a toggle reply.
   */
  public static class LikeState extends BaseEvent {
    public final int articleId;
    public final int count;
    public final boolean isReacted;

    LikeState(ReactionState reaction) {
      this.articleId = parseArticleId(reaction.contentsId);
      this.count = reaction.count;
      this.isReacted = reaction.isReacted;
    }

    LikeState(ArticleReactions reactions) {
      this.articleId = parseArticleId(reactions.contentsId);
      this.count = reactions.getLikeCount();
      this.isReacted = reactions.isLikeReacted();
    }

    // The article id is the third "_"-separated part of the contents id.
    int parseArticleId(String contentsId) {
      // "s_10_42" gives 42. A value with fewer than three parts, such as "7_42" or an empty
      // string, gives -1. A non-numeric third part makes `Integer.valueOf` throw
      // `NumberFormatException`.
      String[] params = TextUtils.split(contentsId, "_");

      if (params.length < 3)
        return -1;

      return Integer.valueOf(params[2]);
    }
  }
}
