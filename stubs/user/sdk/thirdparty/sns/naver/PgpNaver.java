// Stand-in for the community wrapper: keeps the listener it is given.
package user.sdk.thirdparty.sns.naver;

public class PgpNaver {
    public interface CallBackListener {
        void OnJoinedListener(long guid, int pgmpNaverApiResult, String msg);

        void OnPostedArticleListener(long guid, int pgmpNaverApiResult, String msg, int cafeId, int menuId, int articleId);

        void OnPostedCommentListener(long guid, int pgmpNaverApiResult, String msg, int commentId);

        void OnVotedListener(long guid, int pgmpNaverApiResult, String msg, int itemId);

        void setOnWidgetScreenshotClickListener(long guid, int pgmpNaverApiResult, String msg);

        void setOnRecordFinishListener(long guid, int pgmpNaverApiResult, String msg);
    }

    private static CallBackListener listener;

    public static void setCallBackListener(CallBackListener l) {
        listener = l;
    }
}
