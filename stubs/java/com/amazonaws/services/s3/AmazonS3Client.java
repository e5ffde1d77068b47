// Stand-in for the AWS Android SDK's S3 client (not served).
package com.amazonaws.services.s3;

import com.amazonaws.AmazonClientException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * putObject 用 OkHttp 把文件以路径方式 PUT 到 {endpoint}/{bucket}/{key}（同步），按 AWS 签名 V4
 * 签名，边发送边通过进度监听报告每块新发送的字节数。非 2xx 响应或网络错误抛出 AmazonClientException。
 * endpoint 没写协议时按 https。
 */
public class AmazonS3Client {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final int CHUNK = 8 * 1024;

    private final AWSCredentials mCredentials;
    private final Region mRegion;
    private final OkHttpClient mHttpClient;
    private String mEndpoint = "https://s3.amazonaws.com";

    public AmazonS3Client(AWSCredentials credentials, Region region, ClientConfiguration configuration) {
        mCredentials = credentials;
        mRegion = region;
        mHttpClient = new OkHttpClient.Builder()
                .connectTimeout(configuration.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(configuration.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(configuration.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    public void setEndpoint(String endpoint) {
        mEndpoint = endpoint.contains("://") ? endpoint : "https://" + endpoint;
    }

    public void putObject(PutObjectRequest request) {
        HttpUrl base = HttpUrl.parse(mEndpoint);
        if (base == null) {
            throw new AmazonClientException("无效的 endpoint：" + mEndpoint);
        }
        String path = "/" + encodeSegment(request.getBucketName()) + "/" + encodeKey(request.getKey());
        HttpUrl url = base.newBuilder().encodedPath(path).build();
        File file = request.getFile();
        try {
            String payloadHash = hex(sha256(file));
            Date now = new Date();
            String amzDate = format(now, "yyyyMMdd'T'HHmmss'Z'");
            String day = format(now, "yyyyMMdd");
            String host = hostHeader(url);
            String signedHeaders = "host;x-amz-content-sha256;x-amz-date";
            String canonicalRequest = "PUT\n" + url.encodedPath() + "\n\n"
                    + "host:" + host + "\n"
                    + "x-amz-content-sha256:" + payloadHash + "\n"
                    + "x-amz-date:" + amzDate + "\n\n"
                    + signedHeaders + "\n" + payloadHash;
            String scope = day + "/" + mRegion.getName() + "/s3/aws4_request";
            String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n"
                    + hex(MessageDigest.getInstance("SHA-256").digest(canonicalRequest.getBytes(StandardCharsets.UTF_8)));
            byte[] key = hmac(("AWS4" + mCredentials.getAWSSecretKey()).getBytes(StandardCharsets.UTF_8), day);
            key = hmac(key, mRegion.getName());
            key = hmac(key, "s3");
            key = hmac(key, "aws4_request");
            String signature = hex(hmac(key, stringToSign));
            String authorization = "AWS4-HMAC-SHA256 Credential=" + mCredentials.getAWSAccessKeyId() + "/" + scope
                    + ", SignedHeaders=" + signedHeaders + ", Signature=" + signature;

            Request httpRequest = new Request.Builder()
                    .url(url)
                    .header("Host", host)
                    .header("x-amz-date", amzDate)
                    .header("x-amz-content-sha256", payloadHash)
                    .header("Authorization", authorization)
                    .put(new ProgressFileBody(file, request.getGeneralProgressListener()))
                    .build();
            // The request is sent once, whereas the AWS SDK client retries failed requests by
            // default.
            try (Response response = mHttpClient.newCall(httpRequest).execute()) {
                if (!response.isSuccessful()) {
                    String body = response.body() != null ? response.body().string() : "";
                    throw new AmazonClientException("PUT " + url + " 失败：HTTP " + response.code() + " " + body);
                }
            }
        } catch (IOException e) {
            throw new AmazonClientException("PUT " + url + " 失败：" + e.getMessage(), e);
        } catch (GeneralSecurityException e) {
            throw new AmazonClientException("签名失败", e);
        }
    }

    private static String hostHeader(HttpUrl url) {
        return url.port() == HttpUrl.defaultPort(url.scheme()) ? url.host() : url.host() + ":" + url.port();
    }

    private static String encodeKey(String key) {
        String[] segments = key.split("/", -1);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < segments.length; i++) {
            if (i > 0) builder.append('/');
            builder.append(encodeSegment(segments[i]));
        }
        return builder.toString();
    }

    /** RFC 3986：除 A-Z a-z 0-9 - _ . ~ 外都做 %XX 编码。 */
    private static String encodeSegment(String segment) {
        StringBuilder builder = new StringBuilder();
        for (byte b : segment.getBytes(StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xFF);
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.' || c == '~') {
                builder.append(c);
            } else {
                builder.append('%').append(String.format(Locale.US, "%02X", b & 0xFF));
            }
        }
        return builder.toString();
    }

    private static String format(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static byte[] sha256(File file) throws IOException, GeneralSecurityException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[CHUNK];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        return digest.digest();
    }

    private static byte[] hmac(byte[] key, String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02x", b & 0xFF));
        }
        return builder.toString();
    }

    /** 分块写出文件，每块写完报告一次进度。 */
    private static final class ProgressFileBody extends RequestBody {
        private final File mFile;
        private final ProgressListener mListener;

        ProgressFileBody(File file, ProgressListener listener) {
            mFile = file;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            // Every upload is sent as application/octet-stream, whereas the AWS SDK picks the
            // content type from the file name's extension.
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            try (InputStream in = new FileInputStream(mFile)) {
                byte[] buffer = new byte[CHUNK];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    sink.write(buffer, 0, read);
                    if (mListener != null) {
                        // Each event carries only a byte count; events from the AWS SDK also carry
                        // an event type such as started or completed.
                        mListener.progressChanged(new ProgressEvent(read));
                    }
                }
            }
        }
    }
}
