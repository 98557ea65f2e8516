/*
 * Serializable request envelope that HttpInvokeItem.generateRequestBody fills and converts to
 * JSON, which HttpEngine sends as the "request" parameter or form part.
 */
package cn.mm.external.http;

import java.io.Serializable;

public class MyRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * cmd
     */
    private String cmd;
    /**
     * 用户名
     */
    private String userName;
    /**
     * 票根
     */
    private String ticket;
    /**
     * encrypt
     */
    private String encrypt;
    /**
     * udid
     */
    private String udid;
    /**
     * 语言
     */
    private String language;
    /**
     * 负载
     */
    private Payload payload;

    /**
     * When HttpInvokeItem.isOnlyCmd is true, cmd is the only field set and the rest stay null.
     */
    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getTicket() {
        return ticket;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public Payload getPayload() {
        return payload;
    }

    /**
     * generateRequestBody fills this from DeviceUtils.getUniquePsuedoID.
     */
    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getUdid() {
        return udid;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * In its full mode generateRequestBody always sets zh_CN here.
     */
    public void setLanguage(String language) {
        this.language = language;
    }
}
