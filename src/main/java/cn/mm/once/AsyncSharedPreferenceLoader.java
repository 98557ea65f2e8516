/*
 * Starts reading a private SharedPreferences file on a background AsyncTask as soon as it is
 * constructed, so the disk read overlaps other work. Later, get() blocks until that read finishes.
 * The task runs once per loader.
 */
package cn.mm.once;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.concurrent.ExecutionException;

class AsyncSharedPreferenceLoader {

    private final Context context;

    private final AsyncTask<String, Void, SharedPreferences> asyncTask = new AsyncTask<String, Void, SharedPreferences>() {
        @Override
        protected SharedPreferences doInBackground(String... strings) {
            return context.getSharedPreferences(strings[0], Context.MODE_PRIVATE);
        }
    };

    AsyncSharedPreferenceLoader(Context context, String name) {
        this.context = context;
        this.asyncTask.execute(name);
    }

    /**
     * Blocks the caller until the background read completes. Returns null instead of throwing if
     * the wait is interrupted or the read fails, so callers must handle null.
     */
    SharedPreferences get() {
        try {
            return asyncTask.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }
}
