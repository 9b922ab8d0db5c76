/*
 * Binds each news item to a row with its title, subtitle and cover image.
 */
package com.renvabex.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvabex.bean.NewsModel;
import com.squareup.picasso.Picasso;
import com.wlcxbj.bike.R;

import java.util.List;

public class NewsAdapter extends BaseQuickAdapter<NewsModel> {

    private Context mContext;

    public NewsAdapter(int layoutResId, List<NewsModel> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, NewsModel newsModel) {
        baseViewHolder.setText(R.id.tv_title, newsModel.getTextTitle());
        baseViewHolder.setText(R.id.tv_subTitle, newsModel.getSubtitle());

        ImageView imageView = baseViewHolder.getView(R.id.iv_cover);
        // Picasso loads the cover address asynchronously into the row's ImageView. Because that
        // ImageView is reused across rows, each bind starts a new load for it.
        Picasso.with(mContext).load(newsModel.getCoverMap()).into(imageView);
    }
}
