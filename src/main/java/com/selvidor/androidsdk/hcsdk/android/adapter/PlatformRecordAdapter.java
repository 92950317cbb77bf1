/*
 * Fills a ListView with platform-coin history rows from a list of PlatformCoinRecordInfo. It uses
 * the same inflate-once, tag-held ViewHolder pattern as the other record adapters, with views
 * found by name through MResource. Each bind rewrites the name, the signed coin change and the
 * time.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.bean.PlatformCoinRecordInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;

import java.util.List;

/**
 * Rows of the platform coin records: name, signed coin change and time.
 */
public class PlatformRecordAdapter extends BaseAdapter {
    private Context context;
    private List<PlatformCoinRecordInfo> records;

    public PlatformRecordAdapter(Context context, List<PlatformCoinRecordInfo> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (records != null) {
            return records.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are found only when a row is first inflated; recycled rows reuse the holder kept
        // in their tag.
        if (convertView == null) {
            convertView = View.inflate(context, MResource.getLayoutId(context, "selvidor_item_platform_record"), null);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = convertView.findViewById(MResource.getId(context, "tv_hc_record_name"));
            viewHolder.coinTv = convertView.findViewById(MResource.getId(context, "tv_hc_record_coin"));
            viewHolder.timeTv = convertView.findViewById(MResource.getId(context, "tv_hc_record_time"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PlatformCoinRecordInfo record = records.get(position);
        viewHolder.nameTv.setText(textOf(record.getName()));
        // A gain shows as "+100", a spend as "-100".
        int coin = record.getCoin();
        // Zero shows as "0" with no sign. A negative value already carries its minus from
        // String.valueOf, so only positive values get a "+" added.
        viewHolder.coinTv.setText(coin > 0 ? "+" + coin : String.valueOf(coin));
        viewHolder.timeTv.setText(textOf(record.getTime()));
        return convertView;
    }

    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    class ViewHolder {
        TextView nameTv;
        TextView coinTv;
        TextView timeTv;
    }
}
