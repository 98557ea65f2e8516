package cn.mm.hkairport.wheelviewadapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图适配器
 * 
 */
public interface WheelViewAdapter {
	/**
	 * 获取适配器中真实的视图数量
	 * 
	 */
	public int getItemsCount();

	/**
	 * 为适配器填充视图
	 */
	public View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * 为第一个和最后一个创建填充视图
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * 注册一个数据监听器
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * 取消一个数据监听器
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
