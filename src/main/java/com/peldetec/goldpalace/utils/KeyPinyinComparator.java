package com.peldetec.goldpalace.utils;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import tools.BeaconKey;

/**
 * Orders keys by lock name in pinyin order (the Chinese collation); a key without a name comes
 * last.
 */
public class KeyPinyinComparator implements Comparator<BeaconKey> {
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(BeaconKey a, BeaconKey b) {
        String x = a.getLockName();
        String y = b.getLockName();
        if (x == null || y == null) {
            return x == null ? (y == null ? 0 : 1) : -1;
        }
        return collator.compare(x, y);
    }
}
