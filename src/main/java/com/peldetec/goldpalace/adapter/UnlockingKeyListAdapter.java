/*
 * Backs a list of keys, each row showing the key's name and an icon that is either enabled or
 * grayed out. setData loads the stored triggers and all keys through KeysDaoUtils on an IO thread,
 * passes them through sortKeys and swaps the result into mData on the main thread before
 * refreshing. sortKeys sets each key's active flag from the triggers and orders the keys into four
 * groups; getView uses the same test (active, or model "sciener" or "Geacon_kjx") to pick the icon
 * and text color. A click on a row's key view goes to the listener set with
 * setOnUnlockingKeyClickListener.
 */
package com.peldetec.goldpalace.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.utils.ObjectUtils;

import com.lzy.goldpalace.R;
import com.peldetec.goldpalace.utils.BeaconTrigger;
import com.peldetec.goldpalace.utils.KeyPinyinComparator;
import com.peldetec.goldpalace.utils.KeysDaoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tools.BeaconKey;

public class UnlockingKeyListAdapter extends BaseAdapter {

    /**
     * Static, so one comparator instance is shared by every adapter and every call of sort.
     */
    private static KeyPinyinComparator comparator = new KeyPinyinComparator();

    private List<BeaconKey> mData = new ArrayList<BeaconKey>();
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Stays null until a listener is set; clicks are ignored until then.
     */
    private onUnlockingKeyClickListener mListener;

    public UnlockingKeyListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    // Reloads all stored keys in the background; the passed list itself is not used
    public synchronized void setData(final List<BeaconKey> data) {

        // synchronized covers only building this chain; the loading runs later on an IO thread,
        // and each call replaces mData when its own result reaches the main thread.
        Observable.just(data)
                  .map(new Func1<List<BeaconKey>, List<BeaconKey>>() {
                      @Override
                      public List<BeaconKey> call(List<BeaconKey> beaconKeys) {
                          List<BeaconTrigger> beaconTriggers
                                  = KeysDaoUtils.getBeaconTriggers(mContext);

                          List<BeaconKey> keys
                                  = KeysDaoUtils.getAllKeys(mContext);
                          return sortKeys(keys, beaconTriggers);
                      }
                  })
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<List<BeaconKey>>() {
                      @Override
                      public void onCompleted() {

                      }

                      // A failure while loading ends here, leaving mData and the list as they
                      // were.
                      @Override
                      public void onError(Throwable e) {

                      }

                      @Override
                      public void onNext(List<BeaconKey> beaconKeys) {
                          // mData is replaced on the main thread, the same thread that reads it in
                          // getView.
                          mData.clear();
                          mData.addAll(beaconKeys);
                          notifyDataSetChanged();

                      }
                  });
    }

    public List<BeaconKey> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_unlocking_key_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BeaconKey key = mData.get(position);
        Integer lockType = key.getLockType();
        // Same usable test as in sortKeys, so usable keys appear before grayed ones. Both branches
        // set the enabled state, the outside label and the color because rows are recycled.
        if (key.isActive() || "sciener".equals(key.getModel()) || "Geacon_kjx".equals(key.getModel())) {
            holder.keyImageView.setEnabled(true);
            holder.outsideView.setVisibility(View.GONE);
            holder.keyTextView.setTextColor(mContext.getResources().getColor(R.color.tumblr_primary));

            if (lockType != null && lockType == 1) {//门
                holder.keyImageView.setImageResource(R.mipmap.ic_unlocking_gate);
            } else {
                holder.keyImageView.setImageResource(R.mipmap.ic_unlocking_unit);
            }

        } else {
            holder.keyImageView.setEnabled(false);
            holder.outsideView.setVisibility(View.VISIBLE);
            holder.keyTextView.setTextColor(mContext.getResources().getColor(R.color.text_gray));


            if (lockType != null && lockType == 1) {//门
                holder.keyImageView.setImageResource(R.mipmap.ic_disable_1);
            } else {
                holder.keyImageView.setImageResource(R.mipmap.ic_disable_2);
            }
        }

        // A new listener is attached on every bind, so a click reports the key at the current
        // position, not the key the row first showed.
        holder.keyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onKeyClicked(v, key);
                }
            }
        });

        String name = key.getGeoName();
        if (TextUtils.isEmpty(name)) {
            // A nameless key gets the fixed label plus a 1-based number, e.g. position 0 gives
            // suffix 1; the number follows list position and changes when the order does.
            name = "门锁" + (position + 1);
        }
        holder.keyTextView.setText(name);

        return convertView;
    }

    /**
     * Overwrites the active flag of every key in data before grouping them. Returns a new empty
     * list for null or empty data.
     */
    public List<BeaconKey> sortKeys(List<BeaconKey> data, List<BeaconTrigger> mBeaconTriggers) {
        List<BeaconKey> allKeys = new ArrayList<>();
        if (ObjectUtils.isEmpty(data)) {
            return allKeys;
        }
        List<BeaconKey> Enters = new ArrayList<>();
        List<BeaconKey> Exits = new ArrayList<>();
        List<BeaconKey> EntersD = new ArrayList<>();
        List<BeaconKey> ExitsD = new ArrayList<>();
        for (BeaconKey key : data) {
            // 推荐使用的钥匙(beacon状态置为最前)
            boolean isActive = false;
            //过滤该钥匙
            if (ObjectUtils.isNotEmpty(mBeaconTriggers)) {
                // The loop does not stop at a match, so when several triggers share a lock id the
                // last one decides; a key with no matching trigger, or no triggers at all, becomes
                // inactive.
                for (BeaconTrigger m : mBeaconTriggers) {
                    if (m.getLockId().equals(key.getLockId())) {
                        isActive = m.getIsActive();
                    }
                }
            }
            key.setActive(isActive);
            // Four buckets: usable with lock type 1, other usable, unusable with lock type 1,
            // other unusable.
            if (key.isActive() || "sciener".equals(key.getModel()) || "Geacon_kjx".equals(key.getModel())) {
                //过滤出有钥匙并且为门模式
                if (key.getLockType() != null && key.getLockType() == 1) {
                    EntersD.add(key);
                } else {
                    Enters.add(key);
                }
            } else {
                if (key.getLockType() != null && key.getLockType() == 1) {
                    ExitsD.add(key);
                } else {
                    Exits.add(key);
                }
            }
        }

        // The buckets are appended in that order. Example: a usable key U of another type, an
        // unusable lock type 1 key G and a usable lock type 1 key D come out as D, U, G.
        List<BeaconKey> enters = null;
        enters = sort(EntersD);
        allKeys.addAll(enters);
        enters = sort(Enters);
        allKeys.addAll(enters);

        List<BeaconKey> exits = null;
        exits = sort(ExitsD);
        allKeys.addAll(exits);
        exits = sort(Exits);
        allKeys.addAll(exits);

        return allKeys;
    }

    /**
     * Reorders the given list in place and returns that same list: names not starting with a digit
     * come first, then digit-led names, each part by the comparator. Example: "Hall", "2F",
     * "Lobby" gives Hall and Lobby in comparator order, then 2F.
     */
    private static List<BeaconKey> sort(List<BeaconKey> keys) {
        Iterator<BeaconKey> keyIterator = keys.iterator();
        List<BeaconKey> tempStrs = new ArrayList<>();
        List<BeaconKey> tempNumbs = new ArrayList<>();
        while (keyIterator.hasNext()) {
            BeaconKey key = keyIterator.next();
            if (isNumber(key.getGeoName())) {
                tempNumbs.add(key);
            } else {
                tempStrs.add(key);
            }
        }
        // Cleared only after every key has been moved into one of the two temporary lists.
        keys.clear();

        Collections.sort(tempStrs, comparator);
        keys.addAll(tempStrs);

        Collections.sort(tempNumbs, comparator);
        keys.addAll(tempNumbs);
        return keys;
    }

    /**
     * True when the name starts with at least one digit, e.g. "3A" and "12" match but "A3" does
     * not. A null name does not match, and the pattern is recompiled on every call.
     */
    private static boolean isNumber(String str) {
        if (str == null) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]+.*");

        Matcher isNum = pattern.matcher(str);


        return isNum.matches();
    }

    /**
     * Replaces any earlier listener; rows read mListener at click time, so rows bound earlier use
     * the new one as well.
     */
    public void setOnUnlockingKeyClickListener(onUnlockingKeyClickListener listener) {
        mListener = listener;
    }

    public interface onUnlockingKeyClickListener {
        void onKeyClicked(View v, BeaconKey key);
    }

    /**
     * Looks up the four subviews once per inflated row; getView reuses it through the view's tag.
     */
    class ViewHolder {
        TextView keyTextView;
        ImageView keyImageView;
        View keyView;
        TextView outsideView;

        public ViewHolder(View view) {
            keyView = view.findViewById(R.id.tv_open_lock_1);
            keyImageView = (ImageView) view.findViewById(R.id.unlocking_item_icon);
            keyTextView = (TextView) view.findViewById(R.id.unlocking_item_text);
            outsideView = (TextView) view.findViewById(R.id.unlocking_item_outside);
        }

    }
}
