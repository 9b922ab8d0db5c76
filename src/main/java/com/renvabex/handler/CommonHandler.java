/*
 * Runs timed screen updates on the main thread, keyed by message code, for whichever activity it
 * was built with. Most cases reschedule their own code with sendEmptyMessageDelayed, so one
 * initial message starts a loop that repeats until removeMessages drops it or a countdown reaches
 * zero. Before each dispatch the activity's local class name is compared, and the activity is
 * cached in the register or map field. The map cases and the check-code case dereference those
 * cached fields, so each code must only be sent to a handler built for the matching screen.
 */
package com.renvabex.handler;

import android.os.Handler;
import android.os.Message;

import com.renvabex.activity.BaseActivity;
import com.renvabex.activity.MapActivity;
import com.renvabex.activity.MyTicketsActivity;
import com.renvabex.activity.RegisterActivity;
import com.renvabex.util.CommonUtil;
import com.renvabex.util.DialogUtil;
import com.renvabex.util.TimeUtil;
import com.wlcxbj.bike.R;

public class CommonHandler<T extends BaseActivity> extends Handler {

	public static final int REFRESH_BIKES = 9;
	/**
	 * Delay in milliseconds, so the bike refresh loop repeats every 30 seconds; the distance and
	 * trip-state loops use 10 seconds and the riding-time loop uses 1 second.
	 */
	public static final int REFRESH_BIKES_DELAYED = 30000;
	public static final int COUNTING_RESERVE_LEFT_TIME = 51;
	public static final int COUNT_BIKING_TIME = 21;
	public static final int COUNT_BIKING_TIME_DELAYED = 1000;
	public static final int COUNT_BIKING_DISTANCE = 22;
	public static final int COUNT_BIKING_DISTANCE_DELAYED = 10 * 1000;
	public static final int GET_END_TRIP_PUSH = 1234;
	public static final int GET_END_TRIP_PUTH_DELAYED = 10 * 1000;
	public static final int MSG_CANCEL_REFRESH = 1009;
	public static final int COUNT_AFTER_GET_CHECKNUM = 11111;// 验证码左右时间倒计时
	public static final int TWICE_BACK_QUIT = 1000;
	private RegisterActivity registerActivity = null;
	private MapActivity mapActivity = null;

	private T currentActivity;

	public CommonHandler(T activity) {
		currentActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The cached fields keep their value across messages and are only overwritten when the
		// class name matches again.
		String localClassName = currentActivity.getLocalClassName();
		if (localClassName.equals("com.renvabex.activity.RegisterActivity")) {
			registerActivity = (RegisterActivity) currentActivity;
		} else if (localClassName.equals("com.renvabex.activity.MapActivity")) {
			mapActivity = (MapActivity) currentActivity;
		}
		switch (msg.what) {

		case TWICE_BACK_QUIT:
			mapActivity.start = 0;
			mapActivity.end = 0;
			break;
		case MSG_CANCEL_REFRESH:
			if (localClassName.equals("com.renvabex.activity.RouteActivity")
					|| localClassName
							.equals("com.renvabex.activity.PointRecordActivity")) {

			} else if (localClassName
					.equals("com.renvabex.activity.MyTicketsActivity")) {
				((MyTicketsActivity) currentActivity).srl.setRefreshing(false);
			} else if (localClassName
					.equals("com.renvabex.activity.MyMsgActivity")) {

			}
			break;
		case COUNTING_RESERVE_LEFT_TIME:
			// Countdown trace: with 3 seconds left, three ticks show 2, 1 and 0 one second apart,
			// and the fourth tick finds zero and takes the cancel branch.
			if (mapActivity.remainReservetime != 0) {
				mapActivity.remainReservetime--;
				mapActivity.tvRemainTime.setText(TimeUtil
						.getMiniteSecondsStr(mapActivity.remainReservetime));
				// 每隔一秒刷新一次剩余时间
				sendEmptyMessageDelayed(COUNTING_RESERVE_LEFT_TIME, 1000);
			} else {
				// 倒计时结束：预约未骑行时弹出提示，然后自动取消预约
				if (mapActivity.currentState == 62) {
					DialogUtil.showOneButtonDialog(mapActivity,
							new DialogUtil.OneButtonListener() {
								@Override
								public void onBtnClick() {
								}
							});
				}
				// The reservation is cancelled whatever the state, and removing the code drops any
				// tick still queued, which ends the loop.
				mapActivity.cancelReservation("AutoCancel");
				removeMessages(COUNTING_RESERVE_LEFT_TIME);
			}
			break;
		case REFRESH_BIKES:
			// This case does nothing except requeue itself, so the loop runs until its code is
			// removed.
			sendEmptyMessageDelayed(REFRESH_BIKES, REFRESH_BIKES_DELAYED);
			break;
		case COUNT_BIKING_TIME:
			// The next tick is queued before the window refresh runs, which keeps the one-second
			// cadence.
			sendEmptyMessageDelayed(COUNT_BIKING_TIME, COUNT_BIKING_TIME_DELAYED);
			mapActivity.refreshInUseWindow();
			break;
		case COUNT_BIKING_DISTANCE:
			sendEmptyMessageDelayed(COUNT_BIKING_DISTANCE,
					COUNT_BIKING_DISTANCE_DELAYED);
			mapActivity.countRideDistance();
			break;
		case GET_END_TRIP_PUSH:
			sendEmptyMessageDelayed(GET_END_TRIP_PUSH,
					GET_END_TRIP_PUTH_DELAYED);
			mapActivity.getTripState("Polling");
			break;
		case COUNT_AFTER_GET_CHECKNUM:
			// COUNTER is post-decremented when displayed: starting from 60 the label shows (60s),
			// then (59s) and so on down to (1s), and the tick after that re-enables the button.
			if (RegisterActivity.COUNTER == 0) {
				CommonUtil.setButtonEnabled(registerActivity.getCheckNumber,
						true);
				registerActivity.getCheckNumber.setText(registerActivity
						.getString(R.string.repeat_get_code));
				registerActivity.mHandler
						.removeMessages(COUNT_AFTER_GET_CHECKNUM);
			} else {
				registerActivity.getCheckNumber.setText(registerActivity
						.getString(R.string.repeat_get_code)
						+ "(" + (RegisterActivity.COUNTER--) + "s)");
				registerActivity.mHandler.sendEmptyMessageDelayed(
						COUNT_AFTER_GET_CHECKNUM, 1000);
			}
			break;
		}
		super.handleMessage(msg);
	}
}
