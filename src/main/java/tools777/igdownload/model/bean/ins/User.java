package tools777.igdownload.model.bean.ins;

import com.google.gson.annotations.SerializedName;

/**
 * Serialized with the key "username", which share/Gson.kt looks for to read a history item back
 * as a User.
 */
public class User {
    @SerializedName("username")
    private String userName;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("profile_pic_url")
    private String avatar;

    public String getUserName() {
        return userName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAvatar() {
        return avatar;
    }
}
