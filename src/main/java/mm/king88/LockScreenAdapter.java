/*
 * Backs the lock-screen key list. It loads every stored key and its trigger state on an IO thread,
 * sorts the keys into four groups, and shows each key as a row that is greyed out when the key
 * cannot be used. setData runs the load and the sort, then on the main thread replaces mData and
 * calls notifyDataSetChanged. getView reads mData by position and forwards row taps to the
 * registered listener. Two model strings count as usable whatever their trigger state, both when
 * rows are greyed and when keys are grouped.
 */
package mm.king88;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mm.utils.ObjectUtils;

import com.peldetec.goldpalace.utils.BeaconTrigger;
import com.peldetec.goldpalace.utils.KeyPinyinComparator;
import com.peldetec.goldpalace.utils.KeysDaoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import tools.BeaconKey;

public class LockScreenAdapter extends BaseAdapter {

    /**
     * Orders the keys within each of the four groups built in sortKeys.
     */
    private KeyPinyinComparator comparator;
    private List<BeaconKey> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    private onUnlockingKeyClickListener mListener;

    public LockScreenAdapter(Context context) {

        this.comparator = new KeyPinyinComparator();

        // Changed only in setData's onNext on the main thread; getCount and getView read it.
        this.mData = new ArrayList();

        this.mContext = context;

        this.mInflater = LayoutInflater.from(context);
    }

    public synchronized void setData(List<BeaconKey> keys) {
        // The mapping step reads all keys and triggers from storage and sorts them. subscribeOn
        // moves this work to an IO thread, and observeOn returns the result to the main thread,
        // where the adapter's list can be replaced.
        Observable.just(keys).map(new Func1<List<BeaconKey>, List<BeaconKey>>() {
            @Override
            public List<BeaconKey> call(List<BeaconKey> beaconKeyList) {
                List<BeaconTrigger> beaconTriggers = KeysDaoUtils.getBeaconTriggers(mContext);
                List<BeaconKey> keyList = KeysDaoUtils.getAllKeys(mContext);
                List<BeaconKey> mResult = sortKeys(keyList, beaconTriggers);
                return mResult;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BeaconKey>>() {
            @Override
            public void onCompleted() {

            }

            // A failed load leaves the current list unchanged.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<BeaconKey> beaconKeyList) {
                // Clearing and refilling in place keeps the same list instance that getData
                // returns.
                mData.clear();
                mData.addAll(beaconKeyList);
                notifyDataSetChanged();
            }
        });
    }


    public List<BeaconKey> getData() {
        return this.mData;
    }


    public int getCount() {
        return this.mData.size();
    }

    public Object getItem(int position) {
        return this.mData.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so it changes whenever a reload re-sorts the list.
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // A holder is created only for freshly inflated views; recycled views reuse the holder
            // stored in their tag.
            view = this.mInflater.inflate(R.layout.layout_unlocking_key_list_item, null);

            ViewHolder holder = new ViewHolder(view);

            view.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();

        final BeaconKey key = this.mData.get(position);

        Integer type = key.getLockType();

        // A row is greyed and its outside label shown only when the key is inactive and its model
        // is neither of the two exempt strings, which matches the grouping rule in sortKeys.
        if (!key.isActive()&&!"sciener".equals(key.getModel())&& !"Geacon_kjx".equals(key.getModel())) {
            holder.keyImageView.setEnabled(false);
            holder.outsideView.setVisibility(View.VISIBLE);
            holder.keyTextView.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray));
            // Lock type 1 selects the first icon variant, while null or any other type falls to
            // the second.
            if(type!=null && type.intValue() == 1) {
                holder.keyImageView.setImageResource(R.mipmap.ic_disable_1);
            }else {
                holder.keyImageView.setImageResource(R.mipmap.ic_disable_2);
            }
        } else {
            holder.keyImageView.setEnabled(true);
            holder.outsideView.setVisibility(View.GONE);
            holder.keyTextView.setTextColor(mContext.getResources().getColor(R.color.tumblr_primary));
            if(type!=null && type.intValue() == 1) {
                holder.keyImageView.setImageResource(R.mipmap.ic_unlocking_gate);
            }else {
                holder.keyImageView.setImageResource(R.mipmap.ic_unlocking_unit);
            }
        }
        // The click listener is rebound on every call because a recycled view may now show a
        // different key; mListener is read at click time, so a listener set later still receives
        // taps.
        holder.keyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onKeyClicked(v, key);
                }
            }
        });

        String name = "";

        // Keys without a geo name get a numbered label built from the position, so position 0
        // shows 1; the number follows the sorted order, not any stored id.
        if (TextUtils.isEmpty(key.getGeoName())) {
            name = "门锁" + (position + 1);
        } else {
            name = key.getGeoName();
        }

        holder.keyTextView.setText(name);

        return view;
    }

    /**
     * 根据触发状态和门锁类型排序钥匙：可用的类型1钥匙、其余可用钥匙、不可用的类型1钥匙、其余不可用钥匙
     *
     * @param keys 全部钥匙
     * @param mBeaconTriggers 信号触发状态
     * @return 排序后的钥匙
     */
    public List<BeaconKey> sortKeys(List<BeaconKey> keys, List<BeaconTrigger> mBeaconTriggers) {

        // A null or empty key list yields an empty result.
        List<BeaconKey> results = new ArrayList<>();

        if (!ObjectUtils.isEmpty(keys)) {

            List<BeaconKey> activeList = new ArrayList<>();
            List<BeaconKey> disActiveList = new ArrayList<>();

            List<BeaconKey> activeDoorList = new ArrayList<>();
            List<BeaconKey> disActiveDoorList = new ArrayList<>();

            for (BeaconKey key : keys) {
                // A key with no matching trigger stays inactive. If several triggers share its
                // lock id, the last one decides, because the loop does not stop at the first
                // match; for example, triggers [A active, A inactive] leave key A inactive.
                boolean isActive = false;
                if (ObjectUtils.isNotEmpty(mBeaconTriggers)) {
                    for (BeaconTrigger trigger : mBeaconTriggers) {
                        if (trigger.getLockId().equals(key.getLockId())) {
                            isActive = trigger.getIsActive();
                        }
                    }
                }
                // The computed state is written onto the key object itself, and getView and the
                // activity later read it back through isActive.
                key.setActive(isActive);
                if (key.isActive() ||"sciener".equals(key.getModel()) || "Geacon_kjx".equals(key.getModel())) {
                    if (key.getLockType() != null && key.getLockType().intValue() == 1) {
                        activeDoorList.add(key);
                    } else {
                        activeList.add(key);
                    }
                } else {
                    if (key.getLockType() != null && key.getLockType().intValue() == 1) {
                        disActiveDoorList.add(key);
                    } else {
                        disActiveList.add(key);
                    }
                }
            }
            // Each group is sorted on its own before being appended, so the comparator only orders
            // keys within a group and never moves a key across groups.
            Collections.sort(activeDoorList, comparator);
            results.addAll(activeDoorList);
            Collections.sort(activeList, comparator);
            results.addAll(activeList);
            Collections.sort(disActiveDoorList, comparator);
            results.addAll(disActiveDoorList);
            Collections.sort(disActiveList, comparator);
            results.addAll(disActiveList);
        }
        return results;
    }

    public void setOnUnlockingKeyClickListener(onUnlockingKeyClickListener listener) {
        mListener = listener;
    }

    class ViewHolder {
        /**
         * Root of the row that receives the tap, as opposed to the icon or the text.
         */
        View keyView;
        ImageView keyImageView;
        TextView keyTextView;
        TextView outsideView;

        public ViewHolder(View v) {
            this.keyView = v.findViewById(R.id.tv_open_lock_1);
            this.keyImageView = (ImageView) v.findViewById(R.id.unlocking_item_icon);
            this.keyTextView = (TextView) v.findViewById(R.id.unlocking_item_text);
            this.outsideView = (TextView) v.findViewById(R.id.unlocking_item_outside);
        }
    }

    /**
     * Implemented by the host screen to receive the tapped view together with its key.
     */
    public interface onUnlockingKeyClickListener {
        void onKeyClicked(View v, BeaconKey key);
    }
}
