/*
 * Binds a list of user function entries to rows that each show an image and a name. getView
 * inflates the row layout, found by name through MResource, only when no recycled view is given.
 * It keeps the row's two child views in a ViewHolder set as the view's tag. Each bind then reloads
 * the image with Glide from the entry's image value and sets the name text. A null list gives zero
 * rows.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.bean.UserFunctionInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.yilehudong.glide.Glide;

import java.util.List;

public class FlotationHomePageAdapter extends BaseAdapter {
    private Context context;
    private List<UserFunctionInfo> userFunctionBeanList;

    public FlotationHomePageAdapter(Context context, List<UserFunctionInfo> userFunctionBeanList){
        this.context = context;
        this.userFunctionBeanList = userFunctionBeanList;
    }

    @Override
    public int getCount() {
        if (userFunctionBeanList != null) {
            return userFunctionBeanList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return userFunctionBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, MResource.getLayoutId(context, "selvidor_flotation_home_page_item"), null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView.findViewById(MResource.getId(context, "iv_hc_flotation_img"));
            viewHolder.textView = convertView.findViewById(MResource.getId(context, "tv_hc_flotation_name"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Loading on every bind makes a recycled row replace the image of the entry it showed
        // before.
        Glide.with(context).load(userFunctionBeanList.get(position).getFunctionImg()).into(viewHolder.imageView);
        // A null function name is shown as the text null because of the "" concatenation.
        viewHolder.textView.setText(""+ userFunctionBeanList.get(position).getFunctionName());
        return convertView;
    }

    class ViewHolder{
        ImageView imageView;
        TextView textView;
    }
}
