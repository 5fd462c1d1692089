package com.eldalin.onkioskqsr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that inflates one layout per row and keeps the row's view holder as its tag.
 * Subclasses find the row's views in initViewHodler and fill them in setViewHodler.
 */
public abstract class BaseListAdapter<VH, T> extends BaseAdapter {

    protected Context mContext;
    private int mLayoutId;
    private List<T> mData = new ArrayList<>();

    public BaseListAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.mLayoutId = layoutId;
    }

    /**
     * Replaces the rows with a copy of the given list and redraws them.
     */
    public void update(List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            viewHolder = initViewHodler(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VH) convertView.getTag();
        }
        setViewHodler(viewHolder, position);
        return convertView;
    }

    protected abstract VH initViewHodler(View convertView);

    protected abstract void setViewHodler(VH viewHolder, int position);
}
