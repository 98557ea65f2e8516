/*
 * Feeds a list of access keys to an Android list view. setData marks a key active when its lock id
 * is among the region ids in BeaconRegionService.mEnterKeys, copies the keys into mData, reorders
 * them with sort and then refreshes the view. getView draws each row from mData and forwards row
 * taps to the registered listener. An empty or null list clears mData and also clears the stored
 * keys through KeysDbUtils.
 */
package com.lorravio.adapter;

import android.common.log.Logger;
import android.common.xutlis.ObjectUtils;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.eltevia.KeysDbUtils;
import cn.eltevia.ONCPAccessKeyVO;

import com.lorravio.R;
import com.lorravio.ble.BeaconRegionService;
import com.lorravio.utils.KeyPinyinComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.altbeacon.beacon.Region;

public class UnlockingKeyListAdapter extends BaseAdapter {

	private Context mContext;

	private onUnlockingKeyClickListener mListener;

	private LayoutInflater mInflater;
	
	private KeyPinyinComparator comparator = new KeyPinyinComparator();

	private List<ONCPAccessKeyVO> mData = new ArrayList<>();

	public UnlockingKeyListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		handler = new Handler();
	}

	public synchronized void setData(List<ONCPAccessKeyVO> data) {
		Logger.error("56789", "11111111111111");
		mData.clear();
		if(ObjectUtils.isNotEmpty(data)){
			Map<String, Region> enterKeys = BeaconRegionService.mEnterKeys;
			Set<String> keySet = enterKeys.keySet();
			for (ONCPAccessKeyVO key : data) {
			    // This only turns the flag on, so a key whose lock id is not in the set keeps
			    // whatever active value the caller's object already had; the passed objects
			    // themselves are changed.
			    if(ObjectUtils.isNotEmpty(keySet)&&keySet.contains(key.getLockId())){
			        key.setActive(true);
                }
			}
			mData.addAll(data);
			sort();
		}else{
			KeysDbUtils.clear();
		}
		notifyDataSetChanged();
	}
	/**
	 * Returns the live list, not a copy; changes made through it reach the view only after
	 * notifyDataSetChanged.
	 */
	public List<ONCPAccessKeyVO> getData(){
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
		// The id is the row position, so after setData re-sorts, the same id can refer to a
		// different key.
		return position;
	}

	private Handler handler;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A row is inflated and given a ViewHolder only when no old view is passed in; otherwise
		// the holder stored in the recycled view's tag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_unlocking_key_list_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ONCPAccessKeyVO key = mData.get(position);
		
		// Uses the same usable test as sort. Active keys and the two named models get an enabled
		// icon, a hidden outside label and the primary text colour; all others are greyed out with
		// the outside label shown.
		if(key.isActive()||"sciener".equals(key.getModel())||"Geacon_kjx".equals(key.getModel())){
			holder.keyImageView.setEnabled(true);
			holder.outsideView.setVisibility(View.GONE);
			holder.keyTextView.setTextColor(this.mContext.getResources().getColor(R.color.tumblr_primary));
		}else{
			holder.keyImageView.setEnabled(false);
			holder.outsideView.setVisibility(View.VISIBLE);
			holder.keyTextView.setTextColor(this.mContext.getResources().getColor(R.color.text_gray));
		}

		final Integer keyLockType = key.getLockType();
		// Lock type 1 gets the gate icon; any other value, including null, gets the unit icon.
		if(keyLockType != null && keyLockType == 1){
			holder.keyImageView.setImageResource(R.drawable.ic_unlocking_gate);
		}else{
			holder.keyImageView.setImageResource(R.drawable.ic_unlocking_unit);
		}
		
		// The listener is set on every bind, so a recycled row reports the key now at this
		// position, not the one it showed before.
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
			// An unnamed key is labelled by its sorted position; for example, position 0 becomes
			// 门锁1.
			name = "门锁" + (position+1);
		}

		holder.keyTextView.setText(name);
		
		return convertView;
	}
	/**
	 * Splits mData into four groups and rebuilds it in this order: usable keys with lock type 1,
	 * other usable keys, unusable keys with lock type 1, then other unusable keys. Each group is
	 * sorted by the comparator. For example, an active type-1 key A, an inactive type-2 key B and
	 * a sciener key C with no type end up as A, C, B.
	 */
	public void sort(){
		List<ONCPAccessKeyVO> list1 = new ArrayList<>();
		List<ONCPAccessKeyVO> list2 = new ArrayList<>();
		List<ONCPAccessKeyVO> list3 = new ArrayList<>();
		List<ONCPAccessKeyVO> list4 = new ArrayList<>();
		for(ONCPAccessKeyVO key:mData){
			if(key.isActive()||"sciener".equals(key.getModel())||"Geacon_kjx".equals(key.getModel())){ 
				if(key.getLockType()!=null && key.getLockType()==1) {
					list3.add(key);
				}else{
					list1.add(key);
				}
			}else{
				if(key.getLockType()!=null && key.getLockType()==1) {
					list4.add(key);
				}else{
					list2.add(key);
				}
			}
		}
		mData.clear();
		Collections.sort(list3,comparator);
		mData.addAll(list3);
		
		Collections.sort(list1,comparator);
		mData.addAll(list1);
		
		Collections.sort(list4,comparator);
		mData.addAll(list4);
		
		Collections.sort(list2,comparator);
		mData.addAll(list2);
	}
	class ViewHolder {

		View keyView;
		ImageView keyImageView;
		TextView keyTextView;
		TextView outsideView;

		public ViewHolder(View view) {
			this.keyView = view.findViewById(R.id.tv_open_lock_1);
			this.keyImageView = (ImageView) view.findViewById(R.id.unlocking_item_icon);
			this.keyTextView = (TextView) view.findViewById(R.id.unlocking_item_text);
			this.outsideView = (TextView) view.findViewById(R.id.unlocking_item_outside);
		}
	}

	public void setOnUnlockingKeyClickListener(onUnlockingKeyClickListener listener) {
		mListener = listener;
	}

	/**
	 * Callback for taps on a key row; it receives the tapped row view and its key.
	 */
	public interface onUnlockingKeyClickListener {

		void onKeyClicked(View view, ONCPAccessKeyVO key);
	}
}
