package tools777.igdownload.model.media;

/**
 * One item of a sidecar post, and the common part of a post.
 */
public class Node {
    private String __typename;
    private String display_url;
    private String video_url;
    private Dimensions dimensions;

    public String get__typename() {
        return __typename;
    }

    public String getDisplay_url() {
        return display_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public Dimensions getDimensions() {
        return dimensions;
    }
}
