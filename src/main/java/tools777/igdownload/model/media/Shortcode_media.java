package tools777.igdownload.model.media;

/**
 * One post: the fields of a Node ("GraphImage", "GraphVideo" or "GraphSidecar"), its owner and,
 * for a sidecar, its items.
 */
public class Shortcode_media extends Node {
    private User owner;
    private Edge_sidecar_to_children edge_sidecar_to_children;

    public User getOwner() {
        return owner;
    }

    public Edge_sidecar_to_children getEdge_sidecar_to_children() {
        return edge_sidecar_to_children;
    }
}
