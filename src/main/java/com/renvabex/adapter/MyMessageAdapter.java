/*
 * Binds each message entry to a row through BaseQuickAdapter, which calls convert once per item
 * with a recycled holder. Only the title and content text views are written; nothing else is set.
 */
package com.renvabex.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvabex.bean.MsgDataEntity;
import com.wlcxbj.bike.R;

import java.util.List;

public class MyMessageAdapter extends BaseQuickAdapter<MsgDataEntity>{
    private Context mContext;
    public MyMessageAdapter(int layoutResId, List<MsgDataEntity> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MsgDataEntity msgDataEntity) {
        baseViewHolder.setText(R.id.tv_title_msg,msgDataEntity.msgTitle);
        baseViewHolder.setText(R.id.tv_content_msg,msgDataEntity.msgContent);
    }
}
