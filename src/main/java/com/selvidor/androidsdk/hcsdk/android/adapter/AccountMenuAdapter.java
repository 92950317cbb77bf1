/*
 * Supplies the rows of an account menu list, each showing an icon, the entry's name and, for one
 * entry type, the stored user's email. getView inflates a row layout only when no recycled view is
 * given. It caches the row's three child views in a ViewHolder kept as the view's tag. It then
 * picks a drawable name from the entry's login type id and loads it with Glide. Layout, view and
 * drawable ids are all resolved by name through MResource, and a null list counts as empty.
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
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;
import com.yilehudong.glide.Glide;

import java.util.List;

public class AccountMenuAdapter extends BaseAdapter {
    private Context context;
    private List<TherrLoginTypeInfo> therrLoginTypeInfos;

    public AccountMenuAdapter(Context context, List<TherrLoginTypeInfo> therrLoginTypeInfos) {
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
                    .getLayoutId(context, "selvidor_account_menu_item"), null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = convertView
                    .findViewById(MResource.getId(context, "iv_hc_login_img"));
            viewHolder.textView = convertView
                    .findViewById(MResource.getId(context, "tv_hc_login_name"));
            viewHolder.emailTv = convertView.findViewById(MResource.getId(context,"tv_hc_email"));

            convertView.setTag(viewHolder);
        } else {
            // A recycled view always came from the branch above, so its tag is a ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int drawableId = -1;
        // The constant is the receiver of equals, so a null login type id does not throw and
        // reaches the last branch. Every branch overwrites the -1 before Glide uses it.
        if("0001".equals(therrLoginTypeInfos.get(position).getLogin_type_id())){
            //修改密码
            drawableId = MResource.getDrawableId(context,"selvidor_mima");
            // INVISIBLE rather than GONE keeps the space the email view takes in the row.
            viewHolder.emailTv.setVisibility(View.INVISIBLE);

        }else if("0002".equals(therrLoginTypeInfos.get(position).getLogin_type_id())){
            //邮箱
            drawableId = MResource.getDrawableId(context,"selvidor_mail");
            // The email comes from the saved user info in PreferenceUtil at bind time, not from
            // the list entry, and it is shown only when it is non-null and non-empty.
            String email = PreferenceUtil.getInstance().getUserInfo().getEmail();
            if(email != null && !email.equals("")){
                viewHolder.emailTv.setText(email);
                viewHolder.emailTv.setVisibility(View.VISIBLE);
            }

        }else if("0003".equals(therrLoginTypeInfos.get(position).getLogin_type_id())){
            //充值方式
            drawableId = MResource.getDrawableId(context,"selvidor_chongzhi");
            viewHolder.emailTv.setVisibility(View.INVISIBLE);

        }else if("0004".equals(therrLoginTypeInfos.get(position).getLogin_type_id())){
            //注销
            drawableId = MResource.getDrawableId(context,"selvidor_zhuxiao");
            viewHolder.emailTv.setVisibility(View.INVISIBLE);

        }else {
            //礼包
            drawableId = MResource.getDrawableId(context,"selvidor_gift");
            viewHolder.emailTv.setVisibility(View.INVISIBLE);

        }
        // The placeholder drawable is shown in the icon until the chosen drawable has loaded.
        Glide.with(context).load(drawableId).placeholder(MResource
                .getDrawableId(context, "selvidor_mima")).fallback(MResource
                .getDrawableId(context, "selvidor_mail")).dontAnimate().into(viewHolder.imageView);
        // Concatenating with "" makes the name a String, so a null name appears as the text null.
        viewHolder.textView.setText(""
                + therrLoginTypeInfos.get(position).getLogin_type_name());
        return convertView;
    }

    private OnAddClickListener onItemAddClick;

    /**
     * Callback type that takes a menu entry; setOnItemAddClick stores one in onItemAddClick.
     */
    public interface OnAddClickListener {
        void onViewClick(TherrLoginTypeInfo therrLoginTypeInfo);
    }

    public void setOnItemAddClick(OnAddClickListener onItemAddClick) {
        this.onItemAddClick = onItemAddClick;
    }

    /**
     * Holds the child views found once at inflation, so rebinding a recycled row skips
     * findViewById.
     */
    class ViewHolder {
        ImageView imageView;
        TextView textView;
        TextView emailTv;
    }

}
