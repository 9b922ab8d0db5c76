/*
 * Binds each ride record to a row showing its time, bike number and amount.
 */
package com.renvabex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvabex.bean.history.RentBikeBean;
import com.renvabex.util.StringUtil;
import com.renvabex.util.TimeUtil;
import com.wlcxbj.bike.R;

import java.util.List;

public class MyRoutesAdapter extends BaseQuickAdapter<RentBikeBean> {
    private Context mContext;

    public MyRoutesAdapter(int layoutResId, List<RentBikeBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RentBikeBean rentBikeBean) {
        baseViewHolder.setText(R.id.tv_time, TimeUtil.getTimeStr(rentBikeBean.getIntoAccountTime()));
        // Shows tno as the bike number, falling back to tid when tno is null or empty.
        baseViewHolder.setText(R.id.tv_bikeNum, TextUtils.isEmpty(rentBikeBean.getTno()) ? rentBikeBean.getTid() : rentBikeBean.getTno());
        // The text is the currency symbol string, a space and the amount, styled by
        // StringUtil.getRichTextForAmount. mContext must be an Activity for the cast.
        baseViewHolder.setText(R.id.tv_using_money, StringUtil.getRichTextForAmount((Activity) mContext, mContext.getResources().getString(R.string.currency_symble) + " " + rentBikeBean.getAmount()));
    }
}
