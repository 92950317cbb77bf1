/*
 * Fills a ListView with recharge history rows from a list of RechargeRecordInfo. Rows are inflated
 * from a layout that MResource finds by name, and are reused through a ViewHolder kept in the view
 * tag. Every text field is reset on each bind, and null strings show as blank.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.bean.RechargeRecordInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;

import java.util.List;

/**
 * Rows of the recharge records: item name, amount with currency, time and paid state.
 */
public class PayRecordAdapter extends BaseAdapter {
    private Context context;
    private List<RechargeRecordInfo> records;

    public PayRecordAdapter(Context context, List<RechargeRecordInfo> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
        // Only a new row looks up its views; a recycled row gets its holder back from the tag it
        // set here.
        if (convertView == null) {
            convertView = View.inflate(context, MResource.getLayoutId(context, "selvidor_item_recharge_record"), null);
            viewHolder = new ViewHolder();
            viewHolder.nameTv = convertView.findViewById(MResource.getId(context, "tv_hc_record_name"));
            viewHolder.amountTv = convertView.findViewById(MResource.getId(context, "tv_hc_record_amount"));
            viewHolder.timeTv = convertView.findViewById(MResource.getId(context, "tv_hc_record_time"));
            viewHolder.statusTv = convertView.findViewById(MResource.getId(context, "tv_hc_record_status"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call, so a recycled row never keeps text from the
        // record it showed before.
        RechargeRecordInfo record = records.get(position);
        viewHolder.nameTv.setText(textOf(record.getName()));
        // e.g. "4.99 USD"; the currency is left out when missing.
        String amount = textOf(record.getAmount());
        // An empty currency string is skipped the same way as a missing one, so no trailing space
        // appears.
        if (record.getCurrency() != null && !record.getCurrency().isEmpty()) {
            amount = amount + " " + record.getCurrency();
        }
        viewHolder.amountTv.setText(amount);
        viewHolder.timeTv.setText(textOf(record.getTime()));
        // Status 1 is paid; every other value is unpaid.
        viewHolder.statusTv.setText(record.getStatus() == 1 ? "paid" : "unpaid");
        return convertView;
    }

    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    class ViewHolder {
        TextView nameTv;
        TextView amountTv;
        TextView timeTv;
        TextView statusTv;
    }
}
