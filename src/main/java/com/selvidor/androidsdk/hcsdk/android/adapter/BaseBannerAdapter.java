/*
 * Serves as the adapter that ChangeBanner inflates pages from. Subclasses provide onCreateHolder
 * and onBindView through IBaseViewHolder. This class maps positions to data, keeps the data list,
 * and wires each page's click to an optional OnBannerListener. Binding passes the subclass the
 * data item, its index, the total count and the adapter position.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.androidsdk.hcsdk.android.adapter.holder.IBaseViewHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter of ChangeBanner pages. Adapter positions equal data positions: there are no extra
 * looping pages, the banner wraps around by itself.
 */
public abstract class BaseBannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements IBaseViewHolder<T, VH> {

    /**
     * The caller's list itself, not a copy; null becomes an empty list.
     */
    protected List<T> mDatas;
    private OnBannerListener<T> mOnBannerListener;

    public BaseBannerAdapter(List<T> datas) {
        // After this the list is never null, so the count methods need no checks.
        mDatas = datas != null ? datas : new ArrayList<T>();
    }

    public T getData(int position) {
        return mDatas.get(position);
    }

    /**
     * Maps an adapter position to a data index.
     */
    public int getRealPosition(int position) {
        int count = getRealCount();
        // Positions already equal data indexes, so for valid input the modulo changes nothing; for
        // example, with 3 items, 1 stays 1, while an out-of-range 4 would wrap to 1. A count of 0
        // returns 0 rather than dividing by zero.
        return count == 0 ? 0 : position % count;
    }

    public int getRealCount() {
        return mDatas.size();
    }

    @Override
    public int getItemCount() {
        return getRealCount();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateHolder(parent, viewType);
    }

    /**
     * Binds the page and makes a click on it report (data, data index) to the banner listener
     * set at click time.
     */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        final int realPosition = getRealPosition(position);
        final T data = getData(realPosition);
        // data and realPosition are captured when the page is bound. The listener field is read
        // only when the click happens, so a listener set after binding still gets the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBannerListener != null) {
                    mOnBannerListener.OnBannerClick(data, realPosition);
                }
            }
        });
        onBindView(holder, data, realPosition, getRealCount(), position);
    }

    public void setOnBannerListener(OnBannerListener<T> listener) {
        mOnBannerListener = listener;
    }
}
