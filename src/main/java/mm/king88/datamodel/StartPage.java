/*
 * Holds the start-page image address parsed from the server; SplashActivity loads it only when it
 * is non-empty.
 */
package mm.king88.datamodel;

import java.io.Serializable;

/**
 * 启动页
 */

public class StartPage implements Serializable {

    /**
     * 启动页图片地址
     */
    private String r10801920;

    public String getR10801920() {
        return r10801920;
    }

    public void setR10801920(String r10801920) {
        this.r10801920 = r10801920;
    }
}
