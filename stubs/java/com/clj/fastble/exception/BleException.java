/*
 * Stand-in for com.clj.fastble.exception.BleException (FastBle, not served): why a Bluetooth call
 * of the stand-in BleManager failed.
 */
package com.clj.fastble.exception;

public class BleException {
    private final int code;
    private final String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
