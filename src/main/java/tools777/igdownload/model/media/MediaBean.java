package tools777.igdownload.model.media;

/**
 * Gson target of Instagram's p/<shortcode>/?__a=1; the field names are the JSON names.
 */
public class MediaBean {
    private Graphql graphql;

    public Graphql getGraphql() {
        return graphql;
    }
}
