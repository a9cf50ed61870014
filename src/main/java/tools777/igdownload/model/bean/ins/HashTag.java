package tools777.igdownload.model.bean.ins;

import com.google.gson.annotations.SerializedName;

/**
 * Serialized with the key "name" and no "username", so share/Gson.kt reads a history item back
 * as a HashTag.
 */
public class HashTag {
    private String name;
    @SerializedName("search_result_subtitle")
    private String searchResultSubtitle;

    public String getName() {
        return name;
    }

    public String getSearchResultSubtitle() {
        return searchResultSubtitle;
    }
}
