// Stand-in for the DJI Mobile SDK v4 media file on the simulated SD card.
package dji.sdk.media;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.Sim;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** One file in the simulated SD card folder (see MediaManager). */
public class MediaFile {
    public interface NewFileInfoCallback {
        void onNewFileInfo(MediaFileInfo info);
    }

    public enum MediaType {
        JPEG, TIFF, RAW_DNG, PANORAMA, MP4, MOV, SEQ, TIFF_SEQ, UNKNOWN
    }

    private final File mFile;
    private final int mIndex;

    MediaFile(File file, int index) {
        mFile = file;
        mIndex = index;
    }

    public String getFileName() {
        return mFile.getName();
    }

    public long getFileSize() {
        return mFile.length();
    }

    public int getIndex() {
        return mIndex;
    }

    public MediaType getMediaType() {
        switch (MediaManager.extension(mFile.getName())) {
            case "jpg":
            case "jpeg":
                return MediaType.JPEG;
            case "dng":
                return MediaType.RAW_DNG;
            case "tif":
            case "tiff":
                return MediaType.TIFF;
            case "mp4":
                return MediaType.MP4;
            case "mov":
                return MediaType.MOV;
            default:
                return MediaType.UNKNOWN;
        }
    }

    /** Milliseconds since the epoch. */
    public long getTimeCreated() {
        return mFile.lastModified();
    }

    public String getDateCreated() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(mFile.lastModified()));
    }

    public SettingsDefinitions.StorageLocation getStorageLocation() {
        return SettingsDefinitions.StorageLocation.SDCARD;
    }

    /**
     * Sends the file over the link into destDir (as fileName plus the original extension when
     * given) and answers destDir's path once it has arrived (see MediaManager).
     */
    public void fetchFileData(File destDir, String fileName, DownloadListener<String> listener) {
        if (listener != null) listener.onStart();
        DJIError error = null;
        String name = mFile.getName();
        if (fileName != null && !fileName.isEmpty()) {
            String extension = MediaManager.extension(name);
            name = extension.isEmpty() ? fileName : fileName + "." + name.substring(name.lastIndexOf('.') + 1);
        }
        if (!mFile.isFile()) {
            error = DJIError.executionFailed("The file is no longer on the SD card.");
        } else if (destDir == null) {
            error = DJIError.paramIllegal("No destination folder.");
        } else if (!destDir.isDirectory() && !destDir.mkdirs()) {
            error = DJIError.executionFailed("Download failed: cannot create " + destDir);
        }
        if (error != null) {
            if (listener != null) listener.onFailure(error);
            return;
        }
        MediaManager.simQueueDownload(this, new File(destDir, name), listener);
    }

    /** Stops a download of this file that has not finished yet. */
    public void stopFetchingFileData(CommonCallbacks.CompletionCallback callback) {
        MediaManager.simStopDownload(this);
        Sim.answer(callback, null);
    }

    File simFile() {
        return mFile;
    }
}
