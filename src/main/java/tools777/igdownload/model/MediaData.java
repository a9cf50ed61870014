package tools777.igdownload.model;

public class MediaData {

    /**
     * One page of the floating panel's sidecar pager: type is the node's __typename, url the
     * file to download, display_url the preview.
     */
    public static class SidecarData {
        private String type;
        private String display_url;
        private int width;
        private int height;
        private String url;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDisplay_url() {
            return display_url;
        }

        public void setDisplay_url(String display_url) {
            this.display_url = display_url;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
