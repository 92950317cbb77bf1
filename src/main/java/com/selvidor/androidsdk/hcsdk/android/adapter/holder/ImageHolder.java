/*
 * Wraps a RecyclerView item whose root view is itself an ImageView and exposes it through
 * imageView for binding.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public ImageHolder(View itemView) {
        super(itemView);

        imageView = (ImageView) itemView;
    }
}
