// Stand-in for the RecyclerView adapter helper: one row layout, a data list bound by convert, item
// and child clicks, and an empty view shown while the list is empty.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY_VIEW = 0x555;
    private final int layoutResId;
    private List<T> data;
    private View emptyView;
    private OnItemClickListener onItemClickListener;
    OnItemChildClickListener onItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    /** The row layout of a view type. */
    int getLayoutId(int viewType) {
        return layoutResId;
    }

    /** The view type of a data row. */
    int getDefItemViewType(int position) {
        return 0;
    }

    /** Keeps the given list itself (not a copy). */
    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /** The item at position, or null when there is none. */
    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    /**
     * Every data change here refreshes the whole list with notifyDataSetChanged, unlike the
     * library, which notifies only the changed, inserted or removed rows.
     */
    public void setData(int index, T item) {
        data.set(index, item);
        notifyDataSetChanged();
    }

    public void addData(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void addData(int position, T item) {
        data.add(position, item);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    private boolean showsEmptyView() {
        return data.isEmpty() && emptyView != null;
    }

    @Override
    public int getItemCount() {
        return showsEmptyView() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? EMPTY_VIEW : getDefItemViewType(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            return (K) new BaseViewHolder(emptyView);
        }
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getLayoutId(viewType), parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(this, v, holder.getLayoutPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() != EMPTY_VIEW) {
            convert(holder, data.get(position));
        }
    }
}
