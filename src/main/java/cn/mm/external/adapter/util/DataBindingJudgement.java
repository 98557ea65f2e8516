/*
 * Checks once, when the class loads, whether the data binding ObservableList class is on the
 * classpath; SUPPORT_DATABINDING is true only if that lookup succeeds.
 */
package cn.mm.external.adapter.util;

public class DataBindingJudgement {
    public static final boolean SUPPORT_DATABINDING;

    static {
        boolean hasDependency;
        try {
            Class.forName("android.databinding.ObservableList");
            hasDependency = true;
        } catch (ClassNotFoundException e) {
            hasDependency = false;
        }
        SUPPORT_DATABINDING = hasDependency;
    }
}
