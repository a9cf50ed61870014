/*
 * Plain holder for a user's full name, id, verification flag, profile picture URL and username,
 * each with a getter and setter and no validation.
 */
package tools777.igdownload.model.media;

public class User {
    private String full_name;
    /**
     * Kept as text, so no numeric parsing or range limit applies.
     */
    private String id;
    /**
     * Read through getIs_verified rather than an isX accessor, and false until set.
     */
    private boolean is_verified;
    private String profile_pic_url;
    private String username;
    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }
    public String getFull_name() {
        return full_name;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setIs_verified(boolean is_verified) {
        this.is_verified = is_verified;
    }
    public boolean getIs_verified() {
        return is_verified;
    }

    public void setProfile_pic_url(String profile_pic_url) {
        this.profile_pic_url = profile_pic_url;
    }
    public String getProfile_pic_url() {
        return profile_pic_url;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    public String getUsername() {
        return username;
    }
}
