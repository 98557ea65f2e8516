package com.peldetec.goldpalace.utils;

/**
 * Request codes of the door-key screens, one per screen opened for a result.
 */
public class AppConstants {
    public static final int REQUEST_CODE_TIME_PICK = 0x2001;
    public static final int REQUEST_CODE_OPEN_PICK = 0x2002;
    public static final int REQUEST_CODE_OPEN_PICK2 = 0x2007;
    public static final int REQUEST_CODE_ACCREDIT_ADD = 0x2003;
    public static final int REQUEST_CODE_ACCREDIT_DETAIL = 0x2004;
    public static final int REQUEST_CODE_OPEN_AUTH_DETAIL = 0x2005;
    public static final int REQUEST_CODE_ADD_PERMISS = 0x2006;
}
