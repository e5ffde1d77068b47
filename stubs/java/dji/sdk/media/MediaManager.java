// Stand-in for the DJI Mobile SDK v4 media manager (SD card = a folder on disk).
package dji.sdk.media;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.Sim;
import dji.sdk.camera.Camera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The simulated SD card is the folder named by the system property dji.sim.media.dir (default
 * java.io.tmpdir/dji-sim-sdcard); every media file in it (jpg, jpeg, dng, tif, tiff, mp4, mov) is
 * one MediaFile, ordered by its DJI_NNNN number (others by time and name), indexed from 1.
 * Photos are real JPEGs padded to dji.sim.photo.bytes (default 5 MiB); videos are MP4 stubs of
 * 1 MiB per recorded second. Capacity: 64 GiB.
 * As on the aircraft, the file list and file data come over the link: a refresh is answered after
 * the next simulation step, and downloads are served one after another at
 * dji.sim.download.bytesPerSecond (simulated; default 8 MiB/s).
 */
public class MediaManager {
    public static final int SD_CARD_TOTAL_MB = 65536;
    private static final Pattern NUMBERED = Pattern.compile("DJI_(\\d+)", Pattern.CASE_INSENSITIVE);
    private static final List<String> EXTENSIONS = Arrays.asList("jpg", "jpeg", "dng", "tif", "tiff", "mp4", "mov");

    private final Camera mCamera;
    private List<MediaFile> mSnapshot;

    public MediaManager(Camera camera) {
        mCamera = camera;
    }

    /** The folder of the simulated SD card. */
    public static File sdCardDir() {
        File dir = new File(System.getProperty("dji.sim.media.dir",
                new File(System.getProperty("java.io.tmpdir"), "dji-sim-sdcard").getPath()));
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Needs the camera in MEDIA_DOWNLOAD or PLAYBACK mode, as on the aircraft. */
    public void refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation location,
                                                 CommonCallbacks.CompletionCallback callback) {
        DJIError error = mCamera.isConnected() ? null : Sim.notConnected();
        if (error == null && location != SettingsDefinitions.StorageLocation.SDCARD) {
            error = DJIError.paramIllegal("This camera has no " + location + ".");
        }
        if (error == null) {
            SettingsDefinitions.CameraMode mode = mCamera.simMode();
            if (mode != SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD && mode != SettingsDefinitions.CameraMode.PLAYBACK) {
                error = DJIError.executionFailed("The camera is not in media download mode.");
            }
        }
        if (error == null) {
            List<MediaFile> files = listFiles();
            synchronized (Sim.LOCK) {
                mSnapshot = files;
            }
        }
        if (error != null || callback == null) {
            Sim.answer(callback, error);
            return;
        }
        Sim.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(null);
            }
        });
    }

    /** The list of the last successful refresh (null before any). */
    public List<MediaFile> getSDCardFileListSnapshot() {
        synchronized (Sim.LOCK) {
            return mSnapshot == null ? null : new ArrayList<>(mSnapshot);
        }
    }

    // ---------------------------------------------------------------- simulation (not SDK API)

    /** A file being sent to the phone (guarded by Sim.LOCK). */
    private static final class Download {
        final MediaFile file;
        final File target;
        final DownloadListener<String> listener;
        double bytesLeft;

        Download(MediaFile file, File target, DownloadListener<String> listener) {
            this.file = file;
            this.target = target;
            this.listener = listener;
            this.bytesLeft = file.getFileSize();
        }
    }

    private static final List<Download> sDownloads = new ArrayList<>();

    static void simQueueDownload(MediaFile file, File target, DownloadListener<String> listener) {
        synchronized (Sim.LOCK) {
            sDownloads.add(new Download(file, target, listener));
        }
    }

    /** Stops the file's download; its listener hears that the client aborted it. */
    static void simStopDownload(MediaFile file) {
        synchronized (Sim.LOCK) {
            for (int i = sDownloads.size() - 1; i >= 0; i--) {
                final Download download = sDownloads.get(i);
                if (!download.file.simFile().equals(file.simFile())) continue;
                sDownloads.remove(i);
                if (download.listener != null) {
                    Sim.post(new Runnable() {
                        @Override
                        public void run() {
                            download.listener.onFailure(DJIError.executionFailed("Download stopped: the client aborts the downloading."));
                        }
                    });
                }
            }
        }
    }

    /** One simulation step of the link (called under Sim.LOCK): the first queued download moves on. */
    public static void simTickDownloads(double dt) {
        double budget = dt * Math.max(1, Long.getLong("dji.sim.download.bytesPerSecond", 8L * 1024 * 1024));
        while (budget > 0 && !sDownloads.isEmpty()) {
            final Download download = sDownloads.get(0);
            double sent = Math.min(budget, download.bytesLeft);
            download.bytesLeft -= sent;
            budget -= sent;
            if (download.bytesLeft > 0) break;
            sDownloads.remove(0);
            DJIError error = null;
            if (!download.file.simFile().isFile()) {
                error = DJIError.executionFailed("The file is no longer on the SD card.");
            } else {
                try {
                    Files.copy(download.file.simFile().toPath(), download.target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    error = DJIError.executionFailed("Download failed: " + e.getMessage());
                }
            }
            if (download.listener == null) continue;
            final DJIError result = error;
            final long size = download.file.getFileSize();
            Sim.post(new Runnable() {
                @Override
                public void run() {
                    if (result != null) {
                        download.listener.onFailure(result);
                    } else {
                        download.listener.onProgress(size, size);
                        download.listener.onSuccess(download.target.getParentFile().getAbsolutePath());
                    }
                }
            });
        }
    }

    public static List<MediaFile> listFiles() {
        File[] files = sdCardDir().listFiles();
        List<File> media = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && EXTENSIONS.contains(extension(file.getName()))) {
                    media.add(file);
                }
            }
        }
        Collections.sort(media, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long na = number(a.getName());
                long nb = number(b.getName());
                if (na != nb) return Long.compare(na, nb);
                if (a.lastModified() != b.lastModified()) return Long.compare(a.lastModified(), b.lastModified());
                return a.getName().compareTo(b.getName());
            }
        });
        List<MediaFile> result = new ArrayList<>();
        for (int i = 0; i < media.size(); i++) {
            result.add(new MediaFile(media.get(i), i + 1));
        }
        return result;
    }

    static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
    }

    private static long number(String name) {
        Matcher matcher = NUMBERED.matcher(name);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : -1;
    }

    public static long usedBytes() {
        long used = 0;
        for (MediaFile file : listFiles()) {
            used += file.getFileSize();
        }
        return used;
    }

    public static int remainingMB() {
        return (int) Math.max(0, SD_CARD_TOTAL_MB - usedBytes() / (1024 * 1024));
    }

    private static File nextFile(String extension) {
        long max = 0;
        File[] files = sdCardDir().listFiles();
        if (files != null) {
            for (File file : files) {
                max = Math.max(max, number(file.getName()));
            }
        }
        return new File(sdCardDir(), String.format(Locale.US, "DJI_%04d.%s", max + 1, extension));
    }

    /** Writes a new photo and answers it (its index is the last one). */
    public static MediaFile simWritePhoto(double latitude, double longitude, float altitude) throws IOException {
        File file = nextFile("JPG");
        byte[] jpeg = renderJpeg(latitude, longitude, altitude);
        long size = Math.max(jpeg.length, Long.getLong("dji.sim.photo.bytes", 5L * 1024 * 1024));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg);
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        return lastFile();
    }

    /** Writes a new video of the given length and answers it. */
    public static MediaFile simWriteVideo(int seconds) throws IOException {
        File file = nextFile("MP4");
        byte[] header = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header);
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(Math.max(header.length, (long) Math.max(1, seconds) * 1024 * 1024));
        }
        return lastFile();
    }

    private static MediaFile lastFile() {
        List<MediaFile> files = listFiles();
        return files.get(files.size() - 1);
    }

    /** Deletes every media file of the simulated SD card. */
    public static void simFormat() {
        for (MediaFile file : listFiles()) {
            file.simFile().delete();
        }
    }

    /** A small landscape picture whose colours follow the position (no fonts needed). */
    private static byte[] renderJpeg(double latitude, double longitude, float altitude) {
        try {
            BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            int shade = (int) Math.abs((latitude * 1e5 + longitude * 1e5) % 80);
            g.setColor(new Color(70 + shade, 140, 60));
            g.fillRect(0, 0, 320, 240);
            g.setColor(new Color(120, 170, 230));
            g.fillRect(0, 0, 320, Math.max(0, Math.min(200, 40 + (int) altitude)));
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (IOException | RuntimeException | Error e) {
            // SOI, EOI: an empty JPEG when no image encoder is available.
            return new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
        }
    }
}
