package cn.mm.framework.appupdater;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Background start of the version check: when it finishes, CheckUpdateEngine asks the server and
 * prompts for a new version. type and showProgressDialog are not used: the app's one prompt is
 * UpdateDialog.
 */
public class CheckUpdateTask extends AsyncTask<Void, Void, Void> {

    private final Context mContext;

    public CheckUpdateTask(Context context, int type, boolean showProgressDialog) {
        mContext = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        new CheckUpdateEngine(mContext).invoke();
    }
}
