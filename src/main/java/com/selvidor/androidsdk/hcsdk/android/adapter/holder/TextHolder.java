/*
 * Holds a RecyclerView item's title and message text views, found by resource names that MResource
 * turns into ids using the context passed in.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.androidsdk.hcsdk.util.MResource;

public class TextHolder extends RecyclerView.ViewHolder {

    public TextView titleTv;

    public TextView msgTv;

    public TextHolder(Context context,View itemView) {
        super(itemView);
        titleTv = itemView.findViewById(MResource.getId(context,"tv_hc_bannerTitle"));
        msgTv = itemView.findViewById(MResource.getId(context,"tv_hc_bannermsg"));
    }
}
