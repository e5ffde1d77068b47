/*
 * Uploads a local photo or video to an S3-compatible object store and reports the result through a
 * registered callback. The one-argument uploadFile checks the path and picks a MIME type from the
 * extension. It renames the file to a snowflake id plus its suffix, builds a dated remote key, and
 * describes the file in an AccessoryBaseInfo. It then calls the three-argument uploadFile, which
 * builds an S3 client from the key, secret and endpoint in NetLocalConfig and puts the object into
 * the fixed bucket. The callback set through setUploadCallback is state shared on the singleton
 * and receives a JSON BaseModel wrapping that description.
 */
package com.garsalix.djiremotecontrol.controller;

import android.text.TextUtils;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.event.ProgressEvent;
import com.amazonaws.event.ProgressListener;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.telnovan.commonlib.utils.CommonUtil;
import com.telnovan.commonlib.utils.IdGen;
import com.telnovan.netlib.beans.AccessoryBaseInfo;
import com.telnovan.netlib.beans.BaseModel;
import com.telnovan.netlib.constances.NetLocalConfig;
import com.garsalix.djiremotecontrol.callback.UploadFileCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MinioController {
   private static final String TAG = "MinioController";
   public static final String MINIO_BUCKET_NAME = "ucare";
   public static final String TempFile = "TempFile";


   /**
    * Volatile so that double-checked locking in getInstance never hands out a partly constructed
    * instance.
    */
   private static volatile MinioController mMinioController;
   /**
    * Each setUploadCallback call replaces this, so only the most recently set callback hears
    * results; while it is null, results are only logged.
    */
   private UploadFileCallback mUploadFileCallback;



   public static MinioController getInstance() {
      if (mMinioController == null) {
         synchronized (MinioController.class) {
            if (mMinioController == null) {
               mMinioController = new MinioController();
            }
         }
      }
      return mMinioController;
   }

   public void setUploadCallback(UploadFileCallback callback) {
      mUploadFileCallback = callback;
   }



   /**
    * 上传文件
    */
   public boolean uploadFile(String filePath) {
      Log.d(TAG, "uploadFile: 上传文件:"+filePath);

      // A null or empty path returns false without calling the callback.
      if (TextUtils.isEmpty(filePath)) {
         return false;
      }
      File file = new File(filePath);
      if (!file.exists()) {
         Log.d(TAG, "uploadFile: 文件不存在"+filePath);
         return false;
      }

      // Default used when the extension matches no case, for example "clip.mov" keeps
      // multipart/form-data.
      String contentType = "multipart/form-data";
      // A path with no dot gives one element and returns false. Otherwise the last dot-separated
      // piece is matched only in all-lower or all-upper case, so "Photo.Jpg" keeps the default
      // type.
      String[] name = filePath.split("\\.");
      if (name.length > 1) {
         String suffix = name[name.length-1];
         switch (suffix) {
            case "jpg":
            case "JPG":
               contentType = "image/jpg";
               break;
            case "png":
            case "PNG":
               contentType = "image/png";
               break;
            case "jpeg":
            case "JPEG":
               contentType = "image/jpeg";
               break;
            case "mp4":
            case "MP4":
               contentType = "video/mp4";
               break;
         }
      } else {
         return false;
      }

      String fileName = file.getName();
      // The suffix keeps its leading dot, so "IMG_01.JPG" gives ".JPG" and the object is named
      // "<snowflake id>.JPG".
      String suffix = fileName.substring(fileName.lastIndexOf("."));
      String rename = IdGen.snowflakeId() + suffix;

      // The key becomes TempFile/achievement/<yyyy-MM>/<dd>/<rename>, with month and day taken
      // from the current time.
      String remoteFilePath = uploadPath("achievement") + rename;
      AccessoryBaseInfo sourceInfo = new AccessoryBaseInfo();
      sourceInfo.setContentType(contentType);
      sourceInfo.setContentSize(file.length());
      sourceInfo.setFileDirectoryPath(remoteFilePath);
      sourceInfo.setRenameFileName(rename);
      sourceInfo.setOriginalFileName(fileName);
      sourceInfo.setCreateTime(formatDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
      sourceInfo.setAccessoryId(IdGen.uuid());
      sourceInfo.setResourceId("");
      // Only the directory is stored as the URL. uploadPath reads the clock again here.
      sourceInfo.setFileUrl(uploadPath("achievement"));
      // isImage is true only for the jpg, png and jpeg types chosen above.
      if (sourceInfo.getContentType() != null) sourceInfo.setImage(sourceInfo.getContentType().contains("image"));
      Log.d(TAG, "uploadFile: 文件上传,上传配置:"+CommonUtil.toJson(sourceInfo));
      try {
         // Runs synchronously. Any exception from the put lands in the catch, which reports
         // success false with the same file description and returns false.
         boolean isSuccess = uploadFile(file, remoteFilePath, contentType);
         BaseModel baseModel = new BaseModel();
         baseModel.setSuccess(isSuccess);
         baseModel.setResultExt(CommonUtil.toJson(sourceInfo));
         if (mUploadFileCallback != null) {
             mUploadFileCallback.onUploadResult(CommonUtil.toJson(baseModel), filePath, isSuccess);
         }
      } catch (Exception e) {
         Log.d(TAG, "uploadFile: 文件读取失败", e);
         BaseModel baseModel = new BaseModel();
         baseModel.setSuccess(false);
         baseModel.setResultExt(CommonUtil.toJson(sourceInfo));
         if (mUploadFileCallback != null) {
            mUploadFileCallback.onUploadResult(CommonUtil.toJson(baseModel), filePath, false);
         }
         return false;
      }

      return true;
   }

   /**
    * Slashes and backslashes are stripped so the folder stays one path segment, for example "a/b"
    * becomes "ab".
    */
   public String uploadPath(String folder) {
      Date now = new Date();
      String path = folder.replace("/", "");
      path = path.replace("\\", "");

      String monthDir = formatDate(now, "yyyy-MM");

      String dayDir = formatDate(now, "dd");

      return TempFile + "/" + path + "/" + monthDir + "/" + dayDir + "/";
   }

   /**
    * A null date or pattern yields an empty string. A new SimpleDateFormat is built per call,
    * using the default locale and time zone.
    */
   public static String formatDate(Date date, String pattern) {
      if (date == null || pattern == null) {
         return "";
      } else {
         SimpleDateFormat sdf = new SimpleDateFormat(pattern);
         return sdf.format(date);
      }
   }


   /**
    * Blocks until putObject finishes or throws, and builds a new client on every call.
    */
   public boolean uploadFile(File srcFile, String filePath, String contentType) {
      AWSCredentials credentials = null;
      // Credentials are read from NetLocalConfig each time the client asks, so changed keys apply
      // to later requests.
      class MyMinIOCallback implements AWSCredentials {

         @Override
         public String getAWSAccessKeyId() {
            return NetLocalConfig.getInstance().getMinioKey();
         }

         @Override
         public String getAWSSecretKey() {
            return NetLocalConfig.getInstance().getMinioSecret();
         }

      }
      credentials = new MyMinIOCallback();

      ClientConfiguration clientConfiguration = new ClientConfiguration();
      // The region is fixed. setEndpoint then sends the requests to the configured server instead.
      AmazonS3Client conn = new AmazonS3Client(credentials, Region.getRegion(Regions.CN_NORTH_1), clientConfiguration);
      conn.setEndpoint(NetLocalConfig.getInstance().getMinioEndpoint());


      PutObjectRequest putObjectRequest = null;
      if (null != contentType && contentType.trim().length() != 0) {
         putObjectRequest = new PutObjectRequest(MINIO_BUCKET_NAME, filePath, srcFile);


      } else {
         putObjectRequest = new PutObjectRequest(MINIO_BUCKET_NAME, filePath, srcFile);
      }
      //设置监听器，记录上传进度
      putObjectRequest.withGeneralProgressListener(new ProgressListener() {
         // Running byte total across progress events, logged as a percentage of the file length.
         int bytesRead = 0;

         @Override
         public void progressChanged(ProgressEvent progressEvent) {
            bytesRead += progressEvent.getBytesTransferred();
            Log.d(TAG, "progressChanged: " + filePath + "文件上传进度：" + bytesRead / (float) srcFile.length() * 100 + "%");


         }
      });

      conn.putObject(putObjectRequest);

      // True whenever putObject returns without throwing.
      return true;

   }
}
