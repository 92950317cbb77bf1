/*
 * Fills the pay channel picker with one row per PayTypeInfo, showing only the channel name. Rows
 * are inflated by layout name through MResource and reused through a tag-held ViewHolder.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.bean.PayTypeInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;

import java.util.List;

/**
 * Rows of the pay channel picker, one channel name per row.
 */
public class SelectPayAdapter extends BaseAdapter {
    private Context context;
    private List<PayTypeInfo> payTypeInfos;

    public SelectPayAdapter(Context context, List<PayTypeInfo> payTypeInfos) {
        this.context = context;
        this.payTypeInfos = payTypeInfos;
    }

    @Override
    public int getCount() {
        // A null list gives an empty picker.
        if (payTypeInfos != null) {
            return payTypeInfos.size();
        }
        return 0;
    }

    /**
     * The PayTypeInfo of the row; the dialog casts it back.
     */
    @Override
    public Object getItem(int position) {
        return payTypeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // The view lookup happens once per inflated row; after that the tag supplies the holder.
        if (convertView == null) {
            convertView = View.inflate(context, MResource.getLayoutId(context, "selvidor_item_pay_type"), null);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = convertView.findViewById(MResource.getId(context, "tv_hc_pay_name"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null name shows as a blank row instead of failing.
        viewHolder.nameTv.setText(textOf(payTypeInfos.get(position).getName()));
        return convertView;
    }

    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    class ViewHolder {
        TextView nameTv;
    }
}
