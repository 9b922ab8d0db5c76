/*
 * Builds the app's alert dialogs with AlertDialog.Builder and shows them at once. Button clicks
 * are forwarded to small listener interfaces, and the trip dialog formats a rent detail reply
 * itself. Each button also closes its dialog, as AlertDialog buttons do.
 */
package com.renvabex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import org.json.JSONObject;

public class DialogUtil {

    /**
     * Left maps to the negative button and right maps to the positive button.
     */
    public interface DoubleButtonListener {
        void onLeftBtnClick();

        void onRightBtnClick();
    }

    public interface OneButtonListener {
        void onBtnClick();
    }

    /**
     * A question with 取消 on the left and 确定 on the right.
     */
    public static void showDoubleButtonDialog(Context context, String title, DoubleButtonListener listener) {
        // Empty content and hint leave the message null, so the dialog shows only the title.
        showDoubleButtonDialog(context, title, "", "", "取消", "确定", listener);
    }

    /**
     * A dialog with a title, an optional content and hint below it, and two buttons.
     */
    public static void showDoubleButtonDialog(Context context, String title, String content, String hint,
                                              String leftText, String rightText, final DoubleButtonListener listener) {
        // The hint goes on its own line below the content. If the content is empty and a hint is
        // set, the message starts with a line break.
        String message = TextUtils.isEmpty(hint) ? content : content + "\n" + hint;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(message) ? null : message)
                .setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // listener must be non-null, because it is called without a check.
                        listener.onLeftBtnClick();
                    }
                })
                .setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRightBtnClick();
                    }
                })
                .show();
    }

    /**
     * Tells the user that the reservation ran out and was cancelled.
     */
    public static void showOneButtonDialog(Context context, final OneButtonListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("预约已超时")
                .setMessage("您的预约时间已到，预约已自动取消")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onBtnClick();
                    }
                })
                .show();
    }

    /**
     * The ride a coupon paid for: bike, start, riding time and amount.
     */
    public static void showTripDetailDialog(Context context, JSONObject rentDetail) {
        // A missing tno falls back to tid, since optString gives an empty string. A missing
        // startTime reads as 0, and a duration of 65 shows as 01:05.
        String message = rentDetail == null ? "暂无行程信息"
                : "车辆编号：" + (TextUtils.isEmpty(rentDetail.optString("tno")) ? rentDetail.optString("tid") : rentDetail.optString("tno"))
                + "\n开始时间：" + TimeUtil.getTimeStr(rentDetail.optLong("startTime"))
                + "\n骑行时长：" + TimeUtil.getMiniteSecondsStr(rentDetail.optInt("duration"))
                + "\n骑行费用：" + rentDetail.optString("amount") + "元";
        // With a null listener, 确定 only dismisses the dialog.
        new AlertDialog.Builder(context).setTitle("行程详情").setMessage(message).setPositiveButton("确定", null).show();
    }
}
