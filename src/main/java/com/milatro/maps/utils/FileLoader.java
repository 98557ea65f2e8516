/*
 * Downloads a map archive by file id on a background thread, saves it to the controller's zip path
 * and unpacks it, then reports to a DownloadListener on the main thread. The request is a
 * form-encoded POST whose context field is a JSON object holding the file id and whose checkKey
 * field is a JSON object with the user code, a timestamp and an MD5 checksum. The constructor
 * starts the task at once, so each instance runs exactly one download and must be created on the
 * main thread, as AsyncTask requires for execute.
 */
package com.milatro.maps.utils;

import android.os.AsyncTask;

import cn.mm.lib.DateTimeUtility;
import cn.mm.lib.Global;
import cn.mm.lib.MD5Util;
import cn.mm.lib.SPConstant;
import cn.mm.lib.SpUtils;
import cn.mm.json.JsonWriter;

import com.alibaba.fastjson.util.IOUtils;
import com.milatro.maps.MapFileController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Date;

/**
 * 文件下载工具类
 * 根据传入的 地图文件Id 构建request body，以post方式去request
 */
public class FileLoader extends AsyncTask<Void, Void, Boolean> {
    /**
     * Appended last to the hash input in generateCheckKey.
     */
    public static final String SKEY = "YOUR_CHECK_KEY_SECRET";
    private DownloadListener mListener;
    private String url;

    private String fileId;


    public FileLoader(String url, String fileId, DownloadListener listener) {
        this.url = url;
        this.fileId = fileId;
        this.mListener = listener;
        // AsyncTask allows only one execute per instance, so each new download needs a new
        // FileLoader.
        execute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        InputStream is = null;
        try {
            JsonWriter writer = new JsonWriter();
            writer.beginObject()
                    .name("fileId").value(fileId)
                    .endObject();

            String requestbody = writer.close();
            String checkKey = generateCheckKey();
            String requestBody1 = getRequestBody(requestbody, checkKey);
            // The "context=...&checkKey=..." string passes through
            // DownloadUtils.buildPostParameters before it becomes the POST body.
            requestBody1 = DownloadUtils.buildPostParameters(requestBody1);

            final HttpURLConnection urlConn = (HttpURLConnection) DownloadUtils.makeRequest("POST", url, "", "application/x-www-form-urlencoded", requestBody1);

            int responseCode = urlConn.getResponseCode();
            // Only HTTP 200 counts: any other status, a failed copy or an IOException ends at
            // return false.
            if (responseCode == 200) {
                is = urlConn.getInputStream();
                String zipPath = MapFileController.getInstance().getZipPath();
                boolean copySucc = copy(is, zipPath);
                if (copySucc) {
                    // Unpacking starts only after the whole stream has been written to the zip
                    // path.
                    MapFileController.getInstance().unZip();
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Closes the response stream on every path, including the failure paths.
            IOUtils.close(is);
        }
        return false;
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);

        // Runs on the main thread; mListener is called without a null check, so the constructor
        // must receive a listener.
        if(aBoolean){
            mListener.onComplete(fileId,MapFileController.getInstance().getRootPath());
        }else {
            mListener.onFailure("Down load failed");
        }

    }

    /**
     * Example: body {"fileId":"42"} and key K give context={"fileId":"42"}&checkKey=K; no encoding
     * happens here.
     */
    public final String getRequestBody(String _requestBody_1, String checkKey) {

        StringBuilder sb = new StringBuilder();
        sb.append("context=").append(_requestBody_1);
        sb.append("&checkKey=").append(checkKey);
        return sb.toString();

    }

    public interface DownloadListener{
        void onComplete(String fileId , String rootPath);
        void onFailure(String ErrorMsg);
    }

    private String generateCheckKey() {

        // The user code falls back to an empty string when none is stored.
        String clientID = SpUtils.get(Global.getContext(), SPConstant.USER_CODE, "").toString();
        String checkTime = DateTimeUtility.getDateTimeString(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append(clientID);
        sb.append(checkTime);
        sb.append(SKEY);
        // MD5 is taken over user code, timestamp and SKEY joined without separators, so the same
        // three values in the same order reproduce the checksum.
        String checkSum = MD5Util.getEncryptedStr(sb.toString());
        JsonWriter writer = new JsonWriter();
        writer.beginObject()
                .name("clientID").value(clientID)
                .name("checkTime").value(checkTime)
                .name("checkSum").value(checkSum)
                .endObject();
        return writer.close();
    }

    /**
     * FileOutputStream truncates target, and the data is copied in 4 KB chunks until read returns
     * -1. Any exception returns false and can leave a partial file behind. The input stream is
     * left open for the caller to close.
     */
    public boolean copy(InputStream is, String target) {
        OutputStream fos = null;
        boolean result = false;
        try {
            File targetFile = new File(target);
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }

            fos = new FileOutputStream(targetFile);

            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            IOUtils.close(fos);
        }
        return result;
    }
}
