/*
 * Describes one outgoing call: its relative URL, cache key and mode, optional upload files, and
 * its data, sent either as a JSON MyRequest built by generateRequestBody or as a raw string for
 * the form-style services. The static token method builds the checkKey those form services expect:
 * a JSON HttpToken whose checksum is an MD5 over the client ID, the current time and SKEY.
 * Subclasses fill the fields, and HttpEngine reads them when it sends.
 */
package cn.mm.external.http;

import android.text.TextUtils;

import cn.mm.external.utils.DeviceUtils;

import com.lzy.okgo.cache.CacheMode;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public abstract class HttpInvokeItem {
    private String cmd;
    private String userName;
    private String ticket;
    /**
     * Copied into MyRequest.encrypt unless changed.
     */
    private String encrypt = "encrypt";
    private Payload payload;
    /**
     * When true, generateRequestBody sends only cmd.
     */
    private boolean isOnlyCmd = false;
    private Map<String, String> params;

    private String mRelativeUrl;//相对url位置

    private String mCacheKey; // 缓存 key
    private CacheMode mCacheMode; // 缓存模式
    private List<File> mFiles;

    public String getRelativeUrl() {
        return mRelativeUrl;
    }

    public void setRelativeUrl(String relativeUrl) {
        this.mRelativeUrl = relativeUrl;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.mCacheKey = cacheKey;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.mCacheMode = cacheMode;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public boolean isOnlyCmd() {
        return isOnlyCmd;
    }

    public void setOnlyCmd(boolean onlyCmd) {
        isOnlyCmd = onlyCmd;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /**
     * Builds a new MyRequest on each call; in full mode the udid comes from DeviceUtils and the
     * language is always zh_CN, and either way the object is serialized with Convert.toJson.
     */
    public String generateRequestBody() {
        if (isOnlyCmd) {
            MyRequest request = new MyRequest();
            request.setCmd(cmd);
            return Convert.toJson(request);
        } else {
            MyRequest request = new MyRequest();
            request.setCmd(cmd);
            request.setUserName(userName);
            request.setEncrypt(encrypt);
            request.setTicket(ticket);
            request.setUdid(DeviceUtils.getUniquePsuedoID());
            request.setPayload(payload);
            request.setLanguage("zh_CN");
            return Convert.toJson(request);
        }
    }

    /**
     * Raw payload for the form-style senders; it is an empty string unless set.
     */
    private String requestBody = "";

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Returns context=<requestBody>&checkKey=<token> without URL encoding; each call makes a new
     * token stamped with the current time.
     */
    public String bossRequestBody() {
        return "context=" + requestBody + "&checkKey=" + token();
    }


    /**
     * The client ID is userCode, or "default" when userCode is null or empty; the checksum is
     * getEncryptedStr(clientID + checkTime + SKEY), e.g. "default" followed by the formatted time
     * and SKEY, and clientID and checkTime are sent alongside it.
     */
    public static String token() {
        String deviceId = "";
        if (TextUtils.isEmpty(userCode)) {
            deviceId = DEFAULT_USER_CODE;
        } else {
            deviceId = userCode;
        }
        // Second precision, in the device's default time zone; a new SimpleDateFormat per call
        // keeps that non-thread-safe class unshared.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String checkTime = simpleDateFormat.format(new Date());
        String p = deviceId + checkTime + SKEY;
        String checkSum = getEncryptedStr(p);

        HttpToken httpToken = new HttpToken();
        httpToken.setClientID(deviceId);
        httpToken.setCheckSum(checkSum);
        httpToken.setCheckTime(checkTime);
        httpToken.setDeviceToken(DeviceUtils.getUniquePsuedoID());
        return Convert.toJson(httpToken, HttpToken.class);
    }

    /**
     * Static, so it is shared by every item; until it is set, tokens use the default client ID.
     */
    public static String userCode; //deviceId

    private static final String DEFAULT_USER_CODE = "default";

    /**
     * JSON shape of the checkKey; all four values are strings.
     */
    static class HttpToken {
        /**
         * clientID
         */
        String clientID;
        /**
         * checkTime
         */
        String checkTime;
        /**
         * checkSum
         */
        String checkSum;
        /**
         * deviceToken
         */
        String deviceToken;

        public String getClientID() {
            return clientID;
        }

        public void setClientID(String clientID) {
            this.clientID = clientID;
        }

        public String getCheckTime() {
            return checkTime;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public String getCheckSum() {
            return checkSum;
        }

        public void setCheckSum(String checkSum) {
            this.checkSum = checkSum;
        }

        public String getDeviceToken() {
            return deviceToken;
        }

        public void setDeviceToken(String deviceToken) {
            this.deviceToken = deviceToken;
        }
    }

    /**
     * Appended to the checksum input but never sent itself, so the receiver must hold the same
     * value to check the sum.
     */
    public static final String SKEY = "YOUR_SKEY";//与服务器约定的key

    public List<File> getFiles() {
        return mFiles;
    }

    public void setFiles(List<File> files) {
        this.mFiles = files;
    }

    /**
     * MD5方式加密
     */
    public static String getEncryptedStr(String str) {
        // Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or an empty string if
        // anything fails, a null str included.
        String reString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes("UTF-8"));
            byte b[] = md.digest();
            reString = byteToHexString(b);
            reString = reString.toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reString;
    }

    /**
     * Each byte becomes two uppercase hex digits: & 0xFF stops sign extension and single digits
     * get a leading 0, e.g. -1 gives ff then FF, and 10 gives a then 0A.
     */
    public static String byteToHexString(byte[] b) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            hexString.append(hex.toUpperCase());
        }
        return hexString.toString();
    }


}
