/*
 * Defines three gender values with fixed integer codes: Unknown is 0, Male is 1 and Female is 2.
 * toInt converts a value to its code and valueOf(int) converts a code back; any other integer
 * throws NotSupportedException.
 */
package com.lorravio.login.directory;

import android.common.exception.NotSupportedException;

public enum DirectoryUserGender {
    Unknown,
    Male,
    Female;

    /**
     * A null argument throws NullPointerException at the switch. The default branch cannot be
     * reached with the three current constants.
     */
    public static int toInt(DirectoryUserGender type) {
        switch (type) {
            case Unknown:
                return 0;
            case Male:
                return 1;
            case Female:
                return 2;
            default:
                throw new NotSupportedException("DirectoryUserGender.toInt", type.toString());
        }
    }

    /**
     * This overloads the enum's built-in valueOf(String) and reverses toInt, so
     * valueOf(toInt(Male)) returns Male, while valueOf(3) or valueOf(-1) throws.
     */
    public static DirectoryUserGender valueOf(int type){
        switch (type) {
            case 0:
                return DirectoryUserGender.Unknown;
            case 1:
                return DirectoryUserGender.Male;
            case 2:
                return DirectoryUserGender.Female;
            default:
                throw new NotSupportedException("DirectoryUserGender.valueOf", String.valueOf(type) + " is an illegal type.");
        }
    }
}
