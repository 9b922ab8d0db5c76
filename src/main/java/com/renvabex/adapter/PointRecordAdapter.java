/*
 * Binds point records to rows, showing creation time, note and amount.
 */
package com.renvabex.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvabex.bean.PointBean;
import com.renvabex.util.TimeUtil;
import com.wlcxbj.bike.R;

import java.util.List;

public class PointRecordAdapter extends BaseQuickAdapter<PointBean.PointModel> {

    private Context mContext;
    /**
     * Fixed for the adapter's lifetime. It must not be null, because convert calls equals on it.
     */
    private String type;

    public PointRecordAdapter(int layoutResId, List<PointBean.PointModel> data, Context context, String type) {
        super(layoutResId, data);
        this.mContext = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PointBean.PointModel pointModel) {
        baseViewHolder.setText(R.id.tv_createTime, TimeUtil.getTimeStr(pointModel.getCreatedTime()));
        baseViewHolder.setText(R.id.tv_note, pointModel.getNote());
        baseViewHolder.setText(R.id.tv_point, pointModel.getAmount());
        // When type is "0", every row's point text takes the fixed ARGB color. Since type never
        // changes, rows need no reset to the layout color.
        if (type.equals("0")) {
            ((TextView) baseViewHolder.getView(R.id.tv_point)).setTextColor(0xFFFF3B2F);
        }
    }
}
