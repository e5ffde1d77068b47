// Stand-in for the DJI Mobile SDK v4 information on a newly generated media file (simulated aircraft).
package dji.sdk.media;

public class MediaFileInfo {
    private final int mIndex;
    private final long mFileSize;
    private final MediaFile.MediaType mMediaType;
    private final long mTimeCreated;

    public MediaFileInfo(int index, long fileSize, MediaFile.MediaType mediaType, long timeCreated) {
        mIndex = index;
        mFileSize = fileSize;
        mMediaType = mediaType;
        mTimeCreated = timeCreated;
    }

    public int getIndex() {
        return mIndex;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public MediaFile.MediaType getMediaType() {
        return mMediaType;
    }

    /** Milliseconds since the epoch. */
    public long getTimeCreated() {
        return mTimeCreated;
    }
}
