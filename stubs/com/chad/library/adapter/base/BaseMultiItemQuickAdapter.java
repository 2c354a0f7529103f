// Stand-in for the RecyclerView adapter helper's multi-type adapter: the row layout follows the
// item's type.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    /**
     * A type that was never given to addItemType gives layout 0 in this stub, unlike the library,
     * which gives its not-found value.
     */
    @Override
    int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    @Override
    int getDefItemViewType(int position) {
        return getData().get(position).getItemType();
    }
}
