/*
 * Backs a drop-down of saved accounts, where each row shows the account text and a close icon that
 * removes that account. getView reuses rows through a ViewHolder tag, gives the last row its own
 * bottom background, and attaches a click handler to the close icon. The handler reports the
 * account to the ImageViewOnClickListener and removes it from the list the adapter holds, which is
 * the list given to the constructor. It then calls UpdataView and AccountSetEdit as the remaining
 * count requires and refreshes the rows.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvidor.androidsdk.hcsdk.bean.AccountPwdInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;

import java.util.List;

public class MyspinnerAdapter extends BaseAdapter {
    Context context;
    List<AccountPwdInfo> list;
    LayoutInflater inflater;
    /**
     * Must be set before any close icon is clicked, since the click handler calls it without a
     * null check.
     */
    private ImageViewOnClickListener imageViewOnClickListener;

    public void setImageViewOnClickListener(ImageViewOnClickListener imageViewOnClickListener) {
        this.imageViewOnClickListener = imageViewOnClickListener;
    }

    public MyspinnerAdapter(Context context, List<AccountPwdInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public AccountPwdInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(MResource.getLayoutId(context, "selvidor_item_accoount_list"), null);
            viewHolder = new ViewHolder();
            viewHolder.layout = convertView.findViewById(MResource.getId(context, "rl_hc_dropdown"));
            viewHolder.textView = convertView.findViewById(MResource.getId(context, "tv_hc_account"));
            viewHolder.ylhdAccountCloseIv = convertView.findViewById(MResource.getId(context, "iv_hc_account_close"));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the row at size minus one gets the bottom background: with three accounts, row 2
        // gets it and rows 0 and 1 get the ordinary one.
        if (list.size() == position + 1) {
            viewHolder.layout.setBackgroundResource(MResource.getDrawableId(context, "selvidor_dropdown_buttom_bg"));
        } else {
            viewHolder.layout.setBackgroundResource(MResource.getDrawableId(context, "selvidor_dropdown_bg"));
        }
        viewHolder.textView.setText("" + list.get(position).getAccount());
        // A new handler is set on each bind and captures this bind's position, so a recycled close
        // icon never keeps the handler of its earlier row.
        viewHolder.ylhdAccountCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account text is read and reported before the removal below, while the
                // position still refers to that account.
                imageViewOnClickListener.OnClickListener("" + list.get(position).getAccount());
                //关闭后立刻移除position,这下方法执行的时候list已经移除了position
                list.remove(position);
                // With fewer than two accounts left, the caller is told at once to update its
                // view, and a single remaining account is handed over for the edit fields.
                if (list.size() < 2) {
                    //立刻回调
                    imageViewOnClickListener.UpdataView();
                }
                // Starting from two accounts, one close leaves one, so UpdataView runs and then
                // AccountSetEdit gets the remaining entry. Closing that one leaves none, and only
                // UpdataView runs.
                if (list.size() == 1) {
                    imageViewOnClickListener.AccountSetEdit(list.get(0));
                }
                //然后刷新
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        RelativeLayout layout;
        TextView textView;
        ImageView ylhdAccountCloseIv;
    }

    /**
     * Callbacks from the close icon: the removed account's text, a signal that fewer than two
     * accounts remain, and the single remaining account.
     */
    public interface ImageViewOnClickListener {
        void OnClickListener(String str);

        void UpdataView();

        void AccountSetEdit(AccountPwdInfo accountPwdInfo);
    }
}
