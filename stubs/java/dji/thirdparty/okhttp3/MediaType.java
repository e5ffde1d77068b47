// Stand-in for the okhttp3 MediaType bundled in the DJI SDK (dji.thirdparty.okhttp3).
package dji.thirdparty.okhttp3;

import java.nio.charset.Charset;

public final class MediaType {
    private final String mMediaType;
    private final String mCharset;

    private MediaType(String mediaType, String charset) {
        mMediaType = mediaType;
        mCharset = charset;
    }

    /** Parses "type/subtype; charset=x"; answers null when the string is not a media type. */
    public static MediaType parse(String string) {
        if (string == null) return null;
        String[] parts = string.split(";");
        String[] typeParts = parts[0].trim().split("/");
        // Only requires a non-empty type and subtype around one slash; okhttp3's parse also checks
        // their characters against the token grammar, so it answers null for some strings this one
        // accepts.
        if (typeParts.length != 2 || typeParts[0].trim().isEmpty() || typeParts[1].trim().isEmpty()) {
            return null;
        }
        String charset = null;
        for (int i = 1; i < parts.length; i++) {
            String[] param = parts[i].trim().split("=", 2);
            if (param.length == 2 && param[0].trim().equalsIgnoreCase("charset")) {
                charset = param[1].trim().replace("\"", "");
            }
        }
        return new MediaType(string, charset);
    }

    public Charset charset(Charset defaultValue) {
        try {
            return mCharset != null ? Charset.forName(mCharset) : defaultValue;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return mMediaType;
    }
}
