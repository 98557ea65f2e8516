package cn.mm.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter over dataList: a cell view is made once by createCellView with its
 * holder from createCellHolder, then bindData fills it for each position.
 */
@SuppressWarnings("rawtypes")
public abstract class MMBaseAdapter extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List dataList;

    public MMBaseAdapter(Context context, List dataList) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellHolder holder;
        if (convertView == null) {
            convertView = createCellView();
            holder = createCellHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CellHolder) convertView.getTag();
        }
        return bindData(position, convertView, parent, holder);
    }

    public abstract View createCellView();

    protected abstract CellHolder createCellHolder(View cellView);

    protected abstract View bindData(int position, View cellView, ViewGroup parent, CellHolder cellHolder);

    /**
     * Views of one cell, looked up once when the cell is made.
     */
    public static class CellHolder {
    }
}
