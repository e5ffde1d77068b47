/*
 * Downloads one image over HTTP on a background thread into an images folder under the app cache,
 * then reports the outcome to an optional listener on the main thread. doInBackground first asks
 * getContentLength for the remote size with a separate request. If the local file already holds
 * that many bytes, it succeeds without downloading. Otherwise it deletes the local copy, streams
 * the body into a temporary file and renames that over the target. The result is a status code, 0
 * for success and 1 for failure, which onPostExecute maps to the listener callbacks.
 */
package com.garsalix.djiremotecontrol.adapters

import android.os.AsyncTask
import android.util.Log
import com.garsalix.base.ContextHolder
import com.garsalix.fslog.FsLog
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import java.io.File
import java.io.InputStream
import java.io.RandomAccessFile

class DownLoadImageTask(private val mListener: DownLoadTaskListener?) : AsyncTask<String, Int, Int>() {

    interface DownLoadTaskListener {
        fun onSuccess()
        fun onFailed()
    }

    override fun doInBackground(vararg params: String?): Int {
        var inputStream: InputStream? = null
        var saveFile: RandomAccessFile? = null
        var response: ResponseBody? = null

        val downloadUrl =  params[0]?: return 1 //获取要下载的数据地址
        val imageName = params[1]//获取要下载的数据名称

        val dirPath =
            ContextHolder.application().cacheDir.absolutePath + "/images/"

        val dir = File(dirPath)

        if (!dir.exists()){
            dir.mkdir()
        }

        val file = File(dirPath + imageName)
        var downloadLength: Long = 0 //记录已下载的文件长度
        if (file.exists()) {
            downloadLength = file.length()
        }
        // getContentLength returns 0 when the request fails, so 0 means failure here; an equal
        // local length means the file is complete, e.g. 20480 local bytes against a reported 20480
        // returns 0 with no download.
        val contentLength = getContentLength(downloadUrl)
        if (contentLength == 0L) {
            return 1
        } else if (contentLength == downloadLength) {   //已下载字节和文件总字节相等，说明已经下载完成了
            return 0
        } else {
            file.delete()  //本地数据，和要下载的数据不一致，清空本地数据重新下载
            downloadLength = 0
        }


        // The temporary name keeps the slash found by lastIndexOf, e.g. a URL ending in /b.jpg
        // gives /b.jpg, so the temp file lands in the same images folder as the target.
        val tmpName = downloadUrl.substring(downloadUrl.lastIndexOf("/"))
        val downloadTmpFile = File(dirPath + tmpName)
        try {
            val client = OkHttpClient() //使用流的方式，读取网络数据。
            // Every path that reaches this point has reset downloadLength to 0, so the range
            // header always asks for the body from byte 0.
            val request = Request.Builder()
                .addHeader("RANGE", "bytes=$downloadLength-") //指示下载的区间
                .url(downloadUrl)
                .build()

            response = client.newCall(request).execute().body()

            if (response == null) {
                return 1
            }

            inputStream = response!!.byteStream() //输入流，网络请求返回的数据来自于输入流。
            saveFile = RandomAccessFile(downloadTmpFile, "rw") //输出文件
            saveFile.setLength(downloadLength)
            saveFile.seek(downloadLength)
            val b = ByteArray(1024)
            var total: Long = 0

            var len: Int = inputStream!!.read(b)
            while ( len != -1) {
                total += len
                saveFile.write(b, 0, len)
                //计算已下载的百分比

                //注意：PublishProgress这个方法，是用于向主线程，提交下载进度的。
                val progress = ((downloadLength + total) * 100 / contentLength).toInt()
                // Progress is a percentage of contentLength, e.g. 512 bytes written out of 2048
                // gives 25; publishProgress hands it to the main thread.
                publishProgress(progress)
                len = inputStream.read(b)
            }
        } catch (e: Exception) {
            FsLog.e("下载文件：" + imageName + "出错：" + Log.getStackTraceString(e))
            return 1
        } finally {
            try {
                inputStream?.close()
                saveFile?.close()
                if (isCancelled) downloadTmpFile.delete()
                response?.close()
            } catch (e: Exception) {
                FsLog.e(e.toString())
            }
        }
        if (!downloadTmpFile.renameTo(file)) return 1
        return 0
    }

    override fun onPostExecute(status: Int) {
        when (status) {
            0 -> mListener?.onSuccess()
            1 -> mListener?.onFailed()
        }
    }

    /**
     * Issues a full GET only to read the body's declared length, closing the response without
     * reading the body; a non-success response and an exception both yield 0.
     */
    private fun getContentLength(downloadUrl: String): Long {
        try {
            val client = OkHttpClient()
            val request =
                Request.Builder().url(downloadUrl).build()
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                val contentLength = response.body()?.contentLength() ?: 0
                response.close()
                return contentLength
            }
            response.close()
        } catch (e: Exception) {
            FsLog.e(e.toString())
        }
        return 0
    }
}
