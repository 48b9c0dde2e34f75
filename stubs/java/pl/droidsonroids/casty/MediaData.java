// Stand-in for Casty (no registry here serves it), which stands for a cast device: none is
// here, so it is never connected.
package pl.droidsonroids.casty;

import java.util.ArrayList;
import java.util.List;

public class MediaData {
    public static final int STREAM_TYPE_LIVE = 2;
    public static final int MEDIA_TYPE_MOVIE = 1;

    final String url;
    int streamType;
    String contentType;
    int mediaType;
    String title;
    String subtitle;
    final List<String> photoUrls = new ArrayList<>();

    private MediaData(String url) {
        this.url = url;
    }

    public static class Builder {
        private final MediaData mediaData;

        public Builder(String url) {
            mediaData = new MediaData(url);
        }

        public Builder setStreamType(int streamType) {
            mediaData.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            mediaData.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            mediaData.mediaType = mediaType;
            return this;
        }

        public Builder setTitle(String title) {
            mediaData.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            mediaData.subtitle = subtitle;
            return this;
        }

        public Builder addPhotoUrl(String photoUrl) {
            mediaData.photoUrls.add(photoUrl);
            return this;
        }

        public MediaData build() {
            return mediaData;
        }
    }
}
