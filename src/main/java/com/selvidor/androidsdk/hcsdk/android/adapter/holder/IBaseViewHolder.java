package com.selvidor.androidsdk.hcsdk.android.adapter.holder;

import android.view.ViewGroup;

/**
 * Contract for a view-holder binder: creates a holder of type VH and binds one item of type T. The
 * bind call also receives the item's data position, the number of items and the adapter position.
 */
public interface IBaseViewHolder<T, VH> {


    /**
     * create view
     *
     * @param parent
     * @param viewType
     */
    VH onCreateHolder(ViewGroup parent, int viewType);

    /**
     * set data into view
     *
     * @param holder
     * @param item
     */
    void onBindView(VH holder, T item, int position, int size, int adapterPosition);
}
