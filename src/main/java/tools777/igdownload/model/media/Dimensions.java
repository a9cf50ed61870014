/*
 * A media node's width and height, as read from the post JSON.
 */
package tools777.igdownload.model.media;

public class Dimensions {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
