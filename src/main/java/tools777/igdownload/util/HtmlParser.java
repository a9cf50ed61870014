package tools777.igdownload.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import tools777.igdownload.config.ServerKt;

/**
 * Reads an Instagram profile page for its profile picture.
 */
public class HtmlParser {

    private static final Pattern OG_IMAGE = Pattern.compile("<meta[^>]+property=\"og:image\"[^>]+content=\"([^\"]+)\"");

    /** The profile picture URL of the page, from its og:image meta tag. */
    public static Observable<String> getProfilePicObservable(final String profileUrl) {
        return Observable.fromCallable(() -> {
            // Instagram, or the stand-in of igdownload.host, as INS_BASE_URL says.
            Request request = new Request.Builder().url(profileUrl.replaceFirst("^https?://(www\\.)?instagram\\.com/", ServerKt.INS_BASE_URL)).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                Matcher matcher = OG_IMAGE.matcher(response.body().string());
                if (!response.isSuccessful() || !matcher.find()) {
                    throw new IllegalStateException("No profile picture on " + profileUrl);
                }
                return matcher.group(1).replace("&amp;", "&");
            }
        });
    }
}
