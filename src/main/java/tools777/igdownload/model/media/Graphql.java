/*
 * Wraps one Shortcode_media, read and written through a plain getter and setter.
 */
package tools777.igdownload.model.media;

public class Graphql {
    private Shortcode_media shortcode_media;
    public void setShortcode_media(Shortcode_media shortcode_media) {
        this.shortcode_media = shortcode_media;
    }
    public Shortcode_media getShortcode_media() {
        return shortcode_media;
    }
}
