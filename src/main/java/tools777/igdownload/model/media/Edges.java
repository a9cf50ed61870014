/*
 * Wrapper that holds one Node of a sidecar post's items.
 */
package tools777.igdownload.model.media;

public class Edges {
    private Node node;

    public Node getNode() {
        return node;
    }
}
