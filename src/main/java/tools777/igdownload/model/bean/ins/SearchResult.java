package tools777.igdownload.model.bean.ins;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson target of Instagram's web/search/topsearch/; users and hashtags share one position
 * ranking.
 */
public class SearchResult {
    @SerializedName("users")
    private List<Position> userList;
    @SerializedName("hashtags")
    private List<Position> hashTagList;

    public List<Position> getUserList() {
        return userList;
    }

    public List<Position> getHashTagList() {
        return hashTagList;
    }
}
