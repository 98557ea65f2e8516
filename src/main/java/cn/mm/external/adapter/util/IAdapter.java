/*
 * Contract for a list adapter: it holds the item list, maps each item to a type object, converts
 * the item's data for that type and builds an AdapterItem for it.
 */
package cn.mm.external.adapter.util;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import cn.mm.external.adapter.item.AdapterItem;

import java.util.List;

public interface IAdapter<T> {
    void setData(@NonNull List<T> allData);

    List<T> getData();

    @Keep
    @NonNull
    Object getConvertedData(T itemData, Object dataRealType);

    @Keep
    @NonNull
    AdapterItem createItem(Object o);

    Object getItemType(T t);

    void notifyDataSetChanged();

    int getCurrentPosition();
}
