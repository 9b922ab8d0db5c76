/*
 * Shows the user's coupons and lets the user delete a coupon or, for a used one, view the ride it
 * was used on. convert styles each row by getStatusSpid and hooks a long press on the row to a
 * confirmation dialog that leads to deleteCoupon. deleteCoupon and getUsedInfo each post {"id":
 * couponId} with the cached access token through HttpCommonUtil and treat errcode 0 as success;
 * otherwise they toast errmsg. Both cast context to MyTicketsActivity on success, so the adapter
 * must be built with that activity.
 */
package com.renvabex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvabex.activity.MyTicketsActivity;
import com.renvabex.bean.account.AuthNativeToken;
import com.renvabex.bean.other.CouponBean;
import com.renvabex.global.Constants;
import com.renvabex.net.beanutil.HttpCallbackHandler;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.util.DialogUtil;
import com.renvabex.util.LogUtil;
import com.renvabex.util.TimeUtil;
import com.renvabex.util.ToastUtil;
import com.renvabex.util.cache.CacheUtil;
import com.wlcxbj.bike.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketsAdapter extends BaseQuickAdapter<CouponBean> {
	
	private Context context;

	/**
	 * data is a raw List and is expected to hold CouponBean, since convert receives each entry as
	 * one.
	 */
	public TicketsAdapter(int layoutResId, List data, Context mContext) {
		super(layoutResId, data);
		this.context = mContext;
	}

	@Override
	protected void convert(BaseViewHolder viewHolder, final CouponBean item) {
		// Appending "" converts the amount to a String so it is shown as text.
		viewHolder.setText(R.id.amount, item.getAmount()+"");
		TextView deadLine_tv = viewHolder.getView(R.id.ticket_deadLine);
		// Only a used coupon's date line opens a usage record; a recycled row keeps neither that
		// action nor the clickability, which would take the touch from the row's long-press.
		deadLine_tv.setOnClickListener(null);
		deadLine_tv.setClickable(false);
		// Status 2 shows the expiry date and the coupon header image; 3 shows a usage-record link
		// that calls getUsedInfo; 4 shows an expired label. Any other status sets none of these
		// fields.
		if(2==item.getStatusSpid()) {//待使用
			viewHolder.setText(R.id.ticket_deadLine, TimeUtil.getDateStr(item.getExpiredTime()));
			viewHolder.setBackgroundRes(R.id.fl_couponHead, R.drawable.coupon_pg);
			viewHolder.setTextColor(R.id.ticket_deadLine, R.color.user_text_gray);
			deadLine_tv.setTextColor(context.getResources().getColor(R.color.user_text_gray));
			viewHolder.setText(R.id.ticket_type, "骑行优惠券");
		} else if(3==item.getStatusSpid()) {//已使用,点击查看
			viewHolder.setBackgroundRes(R.id.fl_couponHead, R.drawable.youhuiquan_copy);
			viewHolder.setText(R.id.ticket_deadLine, "使用记录 >>");
			deadLine_tv.setTextColor(context.getResources().getColor(R.color.green_7b));
			viewHolder.setText(R.id.ticket_type, "已使用");
			// Set through the holder after the reset above, so only status-3 rows end up with this
			// listener.
			viewHolder.setOnClickListener(R.id.ticket_deadLine, new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					getUsedInfo(item);
				}
			});
		} else if(4==item.getStatusSpid()) {//已过期
			viewHolder.setBackgroundRes(R.id.fl_couponHead, R.drawable.youhuiquan_copy);
			deadLine_tv.setTextColor(context.getResources().getColor(R.color.user_text_gray));
			viewHolder.setText(R.id.ticket_deadLine, "已过期");
			viewHolder.setText(R.id.ticket_type, "骑行优惠券");
		}
		
		LinearLayout couponItem_ll = viewHolder.getView(R.id.ll_couponItem);
		couponItem_ll.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showDeleteDialog(item);
				// Returning false reports the long press as not consumed.
				return false;
			}
		});
	}
	
	/**
	 * 显示删除提示框
	 */
	public void showDeleteDialog(final CouponBean item) {
		// Only the right button goes on to deleteCoupon; the left button closes the dialog without
		// a request.
		DialogUtil.showDoubleButtonDialog(context, "删除后将不能找回，请确认是否删除", new DialogUtil.DoubleButtonListener() {
			
			@Override
			public void onRightBtnClick() {
				deleteCoupon(item);
			}
			
			@Override
			public void onLeftBtnClick() {}
		});
	}
	
	/**
	 * 优惠券删除
	 */
	public void deleteCoupon(final CouponBean item) {
		JSONObject body = new JSONObject();
		try {
			body.put("id", item.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A cached login token is required, since getAuthToken() is called on the cache result
		// directly.
		AuthNativeToken mAuthNativeToken = CacheUtil.getAuthTokenCache(context);
		HttpCommonUtil commonUtil = new HttpCommonUtil((Activity) context);
		commonUtil.requstServer(Constants.COUPON_DELETE, mAuthNativeToken.getAuthToken().getAccess_token(), body, 
				new HttpCallbackHandler<String>() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject json = new JSONObject(result);
							// optInt gives 0 when errcode is absent, so such a reply counts as
							// success.
							int code = json.optInt("errcode");
							String errmsg = json.optString("errmsg");
							// On success the list update is left to MyTicketsActivity.refreshList
							// with the deleted coupon; this adapter does not change its own data.
							if(code == 0) {
								ToastUtil.showUIThread((Activity) context, "删除成功");
								((MyTicketsActivity) context).refreshList(item);
							} else {
								ToastUtil.showUIThread((Activity) context, errmsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Exception error, String msg) {
						// A failed request is logged and its message toasted; nothing is removed.
						LogUtil.e(TAG, "会员卡列表请求失败  "+msg);
						ToastUtil.showUIThread((Activity) context, msg);
					}
		});
	}

	/**
	 * 某一优惠券的使用记录
	 */
	public void getUsedInfo(CouponBean couponBean) {
		// Fetches the ride a used coupon was applied to and shows it in the trip detail dialog.
		JSONObject body = new JSONObject();
		try {
			body.put("id", couponBean.getId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AuthNativeToken mAuthNativeToken = CacheUtil.getAuthTokenCache(context);
		HttpCommonUtil httpCommonUtil = new HttpCommonUtil((Activity) context);
		httpCommonUtil.requstServer(Constants.COUPON_USE_INFO, mAuthNativeToken.getAuthToken().getAccess_token(), body,
				new HttpCallbackHandler<String>() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject json = new JSONObject(result);
							int code = json.optInt("errcode");
							String errmsg = json.optString("errmsg");
							if(code == 0) {
								// optJSONObject returns null if rentDetail is missing or not an
								// object, and that value goes to showTripDetailDialog as it is.
								// The dialog is posted with runOnUiThread so it is created on the
								// UI thread.
								final JSONObject rentDetail= json.optJSONObject("rentDetail");
								((MyTicketsActivity) context).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										DialogUtil.showTripDetailDialog(context,rentDetail);
									}
								});
							} else {
								ToastUtil.showUIThread((Activity) context, errmsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Exception error, String msg) {
						LogUtil.e(TAG, "会员卡列表请求失败  "+msg);
						ToastUtil.showUIThread((Activity) context, msg);
					}
				});
	}
}
