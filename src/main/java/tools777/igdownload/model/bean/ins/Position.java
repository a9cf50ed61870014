package tools777.igdownload.model.bean.ins;

import com.google.gson.annotations.SerializedName;

/**
 * One search hit: user is set in users[], hashTag in hashtags[].
 */
public class Position {
    private int position;
    private User user;
    @SerializedName("hashtag")
    private HashTag hashTag;

    public int getPosition() {
        return position;
    }

    public User getUser() {
        return user;
    }

    public HashTag getHashTag() {
        return hashTag;
    }
}
