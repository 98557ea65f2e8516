package cn.mm.lib;

import android.content.Intent;
import android.net.Uri;

/**
 * Intents to the phone's own apps.
 */
public class SystemUtility {

    /**
     * Opens the dialer with the number filled in (the user still places the call).
     */
    public static Intent createDialIntent(String number) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
    }
}
