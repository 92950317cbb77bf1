/*
 * Supplies rows for a list of login types, each with an icon and a name. getView inflates the row
 * layout only when no recycled view is given and caches its two child views in a ViewHolder tag.
 * It then loads a drawable chosen by the type id with Glide and sets the name text. Layout, view
 * and drawable ids are resolved by name through MResource, and a null list counts as empty.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.yilehudong.glide.Glide;

import java.util.List;

public class TherrLoginTypeAdapter extends BaseAdapter {
    private Context context;
    private List<TherrLoginTypeInfo> therrLoginTypeInfos;

    public TherrLoginTypeAdapter(Context context, List<TherrLoginTypeInfo> therrLoginTypeInfos) {
        this.context = context;
        this.therrLoginTypeInfos = therrLoginTypeInfos;
    }

    @Override
    public int getCount() {
        if (therrLoginTypeInfos != null) {
            return therrLoginTypeInfos.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return therrLoginTypeInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, MResource
                    .getLayoutId(context, "selvidor_login_type_item"), null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView
                    .findViewById(MResource.getId(context, "iv_hc_login_img"));
            viewHolder.textView = convertView
                    .findViewById(MResource.getId(context, "tv_hc_login_name"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int drawableId = -1;
        // Only the id "0001" selects selvidor_facebook. Any other id selects selvidor_google,
        // including null, because the constant is the receiver of equals.
        if("0001".equals(therrLoginTypeInfos.get(position).getLogin_type_id())){
            drawableId = MResource.getDrawableId(context,"selvidor_facebook");
        }else{
            drawableId = MResource.getDrawableId(context,"selvidor_google");
        }
        // The selvidor_facebook drawable serves as both the placeholder and the fallback for the
        // icon.
        Glide.with(context).load(drawableId).placeholder(MResource
                .getDrawableId(context, "selvidor_facebook")).fallback(MResource
                .getDrawableId(context, "selvidor_facebook")).dontAnimate().into(viewHolder.imageView);
        // With the "" concatenation, a null name is shown as the text null.
        viewHolder.textView.setText(""
                + therrLoginTypeInfos.get(position).getLogin_type_name());
        return convertView;
    }

    private OnAddClickListener onItemAddClick;

    /**
     * Callback type that takes a login type entry; setOnItemAddClick stores one in onItemAddClick.
     */
    public interface OnAddClickListener {
        void onViewClick(TherrLoginTypeInfo therrLoginTypeInfo);
    }

    public void setOnItemAddClick(OnAddClickListener onItemAddClick) {
        this.onItemAddClick = onItemAddClick;
    }

    /**
     * Caches the icon and name views found at inflation for reuse when a row is recycled.
     */
    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }

}
