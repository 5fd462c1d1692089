package com.eldalin.onkioskqsr.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Generic list item holder that inflates a layout and caches its child views by id.
 */
public class ViewHolder {
    
    /**
     * Child views cached by id, filled the first time each id is requested.
     */
    private final SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // Inflating with the parent but attachToRoot false gives the view the parent's layout
        // params without adding it to the parent.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Returns a new holder when convertView is null, otherwise the holder tagged on it.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // The position is recorded when a holder is created and updated each time a recycled
        // holder is reused.
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // convertView must have come from this class, or the cast of its tag fails.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * Looks up a child view by id, caching the result.
     */
    public <T extends View> T getView(int viewId) {
        // A lookup that finds nothing stores null, which reads as absent, so that id is searched
        // again on each call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the caller's target type must match the real view, or a
        // ClassCastException is thrown where the result is assigned.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * The Spannable overloads return void, so unlike the String setters they cannot be chained.
     */
    public void setText(int viewId, SpannableStringBuilder text) {
        TextView view = getView(viewId);
        view.setText(text);
    }


    public ViewHolder setButtonText(int viewId, String text) {
        Button view = getView(viewId);
        view.setText(text);
        return this;
    }

    public void setButtonText(int viewId, SpannableStringBuilder span) {
        Button view = getView(viewId);
        view.setText(span);
       
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    /**
     * Does not load anything; returns this holder unchanged.
     */
    public ViewHolder setImageByUrl(int viewId, String url) {
        return this;
    }


    public int getPosition() {
        return mPosition;
    }
}
