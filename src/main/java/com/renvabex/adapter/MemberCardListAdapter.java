/*
 * Fills a ListView of member cards and lets the user delete cards with status "2". getView reuses
 * rows through a ViewHolder kept as the view's tag and styles each row by status. The delete link
 * opens a confirmation through showDeletDialog, whose right button calls deleteCard. deleteCard
 * posts the card id with the cached access token and, on errcode 0, removes the card from datas
 * and refreshes the list on the UI thread.
 */
package com.renvabex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvabex.bean.MemberCardModel;
import com.renvabex.bean.account.AuthNativeToken;
import com.renvabex.global.Constants;
import com.renvabex.net.beanutil.HttpCallbackHandler;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.util.CommonUtil;
import com.renvabex.util.DialogUtil;
import com.renvabex.util.LogUtil;
import com.renvabex.util.ToastUtil;
import com.renvabex.util.cache.CacheUtil;
import com.wlcxbj.bike.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/******************************************
 * 类 描 述：会员卡适配器
 ******************************************/
public class MemberCardListAdapter extends BaseAdapter{
	
	private static final String TAG = "MemberCardAdapter";
	private Context context;
	/**
	 * The caller's list object itself; deleteCard removes cards from it.
	 */
	private List<MemberCardModel> datas;
	
	/**
	 * context must be an Activity, because deleteCard casts it for the request, the toasts and
	 * runOnUiThread.
	 */
	public MemberCardListAdapter(Context context, List<MemberCardModel> datas) {
		super();
		this.context = context;
		this.datas = datas;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		// Child views are looked up only when a row is inflated, then kept in the tag so that
		// reused rows skip findViewById.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_member_card, null);
			if(holder == null) {
				holder = new ViewHolder();
			}
			holder.cardType_tv = (TextView) convertView.findViewById(R.id.tv_cardType);
			holder.delete_tv = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.date_tv = (TextView) convertView.findViewById(R.id.tv_date);
			holder.newPrice_tv = (TextView) convertView.findViewById(R.id.tv_newPrice);
			holder.oldPrice_tv = (TextView) convertView.findViewById(R.id.tv_oldPrice);
			holder.background_iv = (ImageView) convertView.findViewById(R.id.iv_background);
			holder.dateTip_tv = (TextView) convertView.findViewById(R.id.tv_date_tip);
			holder.invalidFlag_iv = (ImageView) convertView.findViewById(R.id.iv_invalidFlag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MemberCardModel item = datas.get(position);
		// A null entry sets nothing, so the row keeps whatever the recycled view last showed.
		if(item != null) {
			// A card with a start time shows its own start and end dates. Otherwise the range runs
			// from today to CommonUtil.getNextDate(effectiveDay); for example, effectiveDay "30"
			// passes 30, and parseInt throws NumberFormatException if the value is empty or not a
			// number.
			if(!TextUtils.isEmpty(item.getStartTime())) {//已购买过的会员卡
				holder.date_tv.setText(CommonUtil.getDateStr(item.getStartTime())+" - "+CommonUtil.getDateStr(item.getEndTime()));
			} else {
				holder.date_tv.setText(CommonUtil.getCurrentDate()+" - "+CommonUtil.getNextDate(Integer.parseInt(item.getEffectiveDay())));
			}
			
			holder.cardType_tv.setText(item.getCardName());
			holder.newPrice_tv.setText(item.getPrice());
			holder.oldPrice_tv.setText(item.getOriginalPrice()+"元");
			// setFlags makes strike-through the paint's flag set, so the original price is drawn
			// crossed out.
			holder.oldPrice_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			// Status "2" gets the greyed image, grey text, the invalid marker and the delete link.
			// The else branch sets each of these back, because a recycled row may last have shown
			// a status-"2" card.
			if(!TextUtils.isEmpty(item.getStatus())&&"2".equals(item.getStatus())) {//是否是已取消的会员卡
				holder.background_iv.setImageResource(R.drawable.invalidate_card);
				holder.cardType_tv.setTextColor(context.getResources().getColor(R.color.user_text));
				holder.oldPrice_tv.setTextColor(context.getResources().getColor(R.color.grey_cc));//原价
				holder.newPrice_tv.setTextColor(context.getResources().getColor(R.color.grey_cc));//现价
				holder.date_tv.setTextColor(context.getResources().getColor(R.color.grey_cc));//使用时限
				holder.dateTip_tv.setTextColor(context.getResources().getColor(R.color.grey_cc));//使用时限提示
				holder.invalidFlag_iv.setVisibility(View.VISIBLE);
				holder.delete_tv.setVisibility(View.VISIBLE);
				holder.delete_tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						showDeletDialog(item);
					}
				});
			} else {
				// cardType must parse as an int, which CommonUtil.getDrawbleRes turns into the
				// background drawable.
				holder.background_iv.setImageResource(CommonUtil.getDrawbleRes(Integer.parseInt(item.getCardType())));//背景
				holder.cardType_tv.setTextColor(context.getResources().getColor(R.color.WHITE));
				holder.oldPrice_tv.setTextColor(context.getResources().getColor(R.color.WHITE));//原价
				holder.newPrice_tv.setTextColor(context.getResources().getColor(R.color.WHITE));//现价
				holder.date_tv.setTextColor(context.getResources().getColor(R.color.WHITE));//使用时限
				holder.dateTip_tv.setTextColor(context.getResources().getColor(R.color.WHITE));//使用时限提示
				holder.invalidFlag_iv.setVisibility(View.GONE);
				// With the delete link hidden, a listener left from an earlier status-"2" binding
				// cannot be reached, so it is not cleared.
				holder.delete_tv.setVisibility(View.GONE);
			}
		}
		
		return convertView;
	}
	
	public class ViewHolder {
		TextView  cardType_tv;//会员卡类型
		TextView  delete_tv;//删除
		TextView  date_tv;//日期
		TextView  newPrice_tv;//现价
		TextView  oldPrice_tv;//原价
		ImageView background_iv;//卡背景
		ImageView invalidFlag_iv;//失效标记
		TextView  dateTip_tv;//日期提示
	}
	
	/**
	 * 显示是否删除提示框
	 */
	public void showDeletDialog(final MemberCardModel item) {
		// Only the right button deletes; the left one sends no request.
		DialogUtil.showDoubleButtonDialog(context, "删除后将不可找回，请确认是否删除？", new DialogUtil.DoubleButtonListener() {
			
			@Override
			public void onRightBtnClick() {
				deleteCard(item);
			}
			
			@Override
			public void onLeftBtnClick() {
			}
		});
	}
	
	/**
	 * 删除
	 */
	public void deleteCard(final MemberCardModel item) {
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
		commonUtil.requstServer(Constants.MEMBER_CARD_DELETE, mAuthNativeToken.getAuthToken().getAccess_token(), body, 
				new HttpCallbackHandler<String>() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject json = new JSONObject(result);
							// optInt gives 0 when errcode is absent, so such a reply counts as
							// success. Any other code toasts errmsg and keeps the card.
							int code = json.optInt("errcode");
							String msg = json.optString("errmsg");
							if(code == 0) {
								ToastUtil.showUIThread((Activity) context, "删除成功");
								((Activity) context).runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										// remove matches by equals, and the item is the one
										// captured for this row.
										datas.remove(item);
										// The list changes and notifyDataSetChanged runs on the UI
										// thread, so they are posted through runOnUiThread.
										notifyDataSetChanged();
									}
								});
								
							} else {
								ToastUtil.showUIThread((Activity) context, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}


					@Override
					public void onFailure(Exception error, String msg) {
						// A failed request is logged under TAG and toasted; the list stays as it
						// was.
						LogUtil.e(TAG, "会员卡列表请求失败  "+msg);
						ToastUtil.showUIThread((Activity) context, msg);
					}
		});
	}
}
