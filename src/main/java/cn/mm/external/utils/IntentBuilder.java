package cn.mm.external.utils;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * 逐步拼出一个 Intent：new IntentBuilder().context(ctx).activity(X.class).extra(...).build()。
 */
public class IntentBuilder {

    private Context mContext;
    private final Intent mIntent = new Intent();

    public IntentBuilder context(Context context) {
        mContext = context;
        return this;
    }

    /** 目标 Activity（需先 context） */
    public IntentBuilder activity(Class<?> activityClass) {
        mIntent.setClass(mContext, activityClass);
        return this;
    }

    /** 目标 Service（需先 context） */
    public IntentBuilder service(Class<?> serviceClass) {
        mIntent.setClass(mContext, serviceClass);
        return this;
    }

    public IntentBuilder action(String action) {
        mIntent.setAction(action);
        return this;
    }

    public IntentBuilder extra(String name, String value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public IntentBuilder extra(String name, int value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public IntentBuilder extra(String name, long value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public IntentBuilder extra(String name, float value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public IntentBuilder extra(String name, double value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public IntentBuilder extra(String name, boolean value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public IntentBuilder extra(String name, Serializable value) {
        mIntent.putExtra(name, value);
        return this;
    }

    public Intent build() {
        return mIntent;
    }
}
