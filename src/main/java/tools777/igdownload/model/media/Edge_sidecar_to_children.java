/*
 * The items of a sidecar post, each wrapped in an Edges.
 */
package tools777.igdownload.model.media;

import java.util.List;

public class Edge_sidecar_to_children {
    private List<Edges> edges;

    public List<Edges> getEdges() {
        return edges;
    }
}
