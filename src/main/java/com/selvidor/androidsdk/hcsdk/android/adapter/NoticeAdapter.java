/*
 * Feeds a banner with NoticeInfo items, shown either as a text item with title and content or as
 * an image item. The item's type, read through getRealPosition, serves as the view type: 1 creates
 * a TextHolder, and 2 or any other value creates an ImageHolder. Each holder's layout is resolved
 * by name through MResource. onBindView fills a holder by its view type: type 1 sets the two texts
 * and type 2 loads the image with Glide.
 */
package com.selvidor.androidsdk.hcsdk.android.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.androidsdk.hcsdk.android.adapter.holder.ImageHolder;
import com.selvidor.androidsdk.hcsdk.android.adapter.holder.TextHolder;
import com.selvidor.androidsdk.hcsdk.bean.NoticeInfo;
import com.selvidor.androidsdk.hcsdk.util.MResource;
import com.yilehudong.glide.Glide;
import com.youth.banner.util.BannerUtils;

import java.util.List;

public class NoticeAdapter extends BaseBannerAdapter<NoticeInfo, RecyclerView.ViewHolder> {

    private Context context;

    public NoticeAdapter(Context context, List<NoticeInfo> datas) {
        super(datas);
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The adapter position is turned into a data position with getRealPosition before the item
        // is read.
        return getData(getRealPosition(position)).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                //上下滚动
                return new TextHolder(context, BannerUtils.getView(parent, getLayoutId("selvidor_text_banner_item")));
            case 2:
                return new ImageHolder(BannerUtils.getView(parent, getLayoutId("selvidor_image_banner_item")));
            default:
                //轮播
                return new ImageHolder(BannerUtils.getView(parent, getLayoutId("selvidor_image_banner_item")));
        }
    }

    @Override
    public void onBindView(RecyclerView.ViewHolder holder, NoticeInfo data, int position, int size, int adapterPosition) {
        //根据类型分发
        int viewType = holder.getItemViewType();
        // A view type other than 1 or 2 gets an ImageHolder from onCreateHolder but has nothing
        // bound here.
        switch (viewType) {
            case 1:
                TextHolder titleHolder = (TextHolder) holder;
                titleHolder.titleTv.setText(data.getTitle());
                titleHolder.msgTv.setText(data.getContent());
                break;
            case 2:
                ImageHolder imageHolder = (ImageHolder) holder;
                Glide.with(context).load(data.getImg()).into(imageHolder.imageView);
                break;
        }
    }

    /**
     * Resolves a layout name to its id through MResource for the holders above.
     */
    public int getLayoutId(String msg) {
        return MResource.getLayoutId(context, msg);
    }
}
