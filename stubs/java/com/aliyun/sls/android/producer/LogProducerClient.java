// Stand-in for the Aliyun SLS Android log producer client (not served): each log becomes one JSON line in the configured persistent file.
package com.aliyun.sls.android.producer;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerClient {

    private static final Gson GSON = new Gson();

    private final LogProducerConfig mConfig;

    public LogProducerClient(LogProducerConfig config) throws LogProducerException {
        if (config == null) {
            throw new LogProducerException("config must not be null");
        }
        mConfig = config;
    }

    /**
     * Appends the log as one line: project, logstore, topic, time (seconds), then its contents in
     * the order they were put. Without a persistent file path the log is dropped.
     */
    public void addLog(Log log) {
        String path = mConfig.persistentFilePath;
        if (log == null || path == null || path.isEmpty()) {
            return;
        }
        Map<String, String> line = new LinkedHashMap<>();
        line.put("__project__", mConfig.project);
        line.put("__logstore__", mConfig.logstore);
        line.put("__topic__", mConfig.topic);
        line.put("__time__", String.valueOf(System.currentTimeMillis() / 1000));
        line.putAll(log.getContents());
        String text = GSON.toJson(line) + "\n";
        synchronized (LogProducerClient.class) {
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
                writer.write(text);
            } catch (IOException ignored) {
                // Like the real producer, a failed write never reaches the caller.
            }
        }
    }
}
