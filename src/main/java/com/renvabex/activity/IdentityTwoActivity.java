/*
 * Collects a real name and a national ID number, enables the confirm button only while both fields
 * hold text, and submits them for real-name verification. onCreate binds the views, loads the
 * cached auth and account tokens, and then attaches text watchers and a click listener that
 * ignores taps within a second of the last accepted one. An accepted tap runs the local ID checks
 * in a fixed order. If all of them pass, it posts the pair with the access token while a progress
 * dialog shows. A reply with errcode 1007 closes the screen, and any other outcome dismisses the
 * dialog and leaves the user on the form.
 */
package com.renvabex.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvabex.bean.account.AccountToken;
import com.renvabex.bean.account.AuthNativeToken;
import com.renvabex.global.Constants;
import com.renvabex.net.beanutil.HttpCallbackHandler;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.util.CommonUtil;
import com.renvabex.util.IdentifyCardValidateUtil;
import com.renvabex.util.LogUtil;
import com.renvabex.util.ToastUtil;
import com.renvabex.util.cache.CacheUtil;
import com.wlcxbj.bike.R;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityTwoActivity extends BaseActivity {

    private static final String TAG = "IdentityActivity";

    /**
     * 姓名
     */
    @Bind(R.id.et_name)
    EditText realName_et;

    /**
     * number of ID card
     */
    @Bind(R.id.et_identityNo)
    EditText identityNo_et;

    @Bind(R.id.btn_confirm)
    Button identity_btn;

    /**
     * 返回键
     */
    @Bind(R.id.ib_back)
    FrameLayout ibBack;

    /**
     * Created lazily by showProgressDialog and reused for every request; it is closed only through
     * dissmissProgressDialog.
     */
    private ProgressDialog progressDialog;

    long dialogShowTime = 0;

    // 按钮防连点机制
    long lastClickTime = 0;


    private AuthNativeToken mAuthNativeToken;
    private AccountToken mAccountToken;

    /**
     * 国内公民身份
     */
    private FrameLayout flIdentify;

    /**
     * 国内未实名认证提示面板
     */
    private View noIdnetify;


    /**
     * 姓名
     */
    private EditText etFullName;

    /**
     * 身份证号
     */
    private EditText etIdentifyCode;

    /**
     * 提交按钮
     */
    private Button btnConfirm;

    private boolean hasFullName = false;
    private boolean hasIdenCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must come first: initListener and the setOnClickListener call below use the
        // bound fields, which are null until this runs.
        ButterKnife.bind(this);
        initData();
        initListener();


        if (mAccountToken.getRealInfo() != null
                && !TextUtils.isEmpty(mAccountToken.getRealInfo().getIdno())
                && !TextUtils.isEmpty(mAccountToken.getRealInfo().getRealName())) {

            if (mAccountToken.getRealInfo().getVerifySpid() == 1) {
                // 海外用户
            } else if (mAccountToken.getRealInfo().getVerifySpid() == 2) {
               // 国内用户

            }
        }

        // The confirm button's click handling is attached here rather than by the binder.
        // NoContinuousClickListener shares lastClickTime with this activity.
        identity_btn.setOnClickListener(new NoContinuousClickListener());
    }

    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_identity_two);
    }

    private void initData() {
        mAuthNativeToken = CacheUtil.getAuthTokenCache(this);
        mAccountToken = CacheUtil.getAccountTokenCache(this);

        // 只记录是否存在，不输出令牌内容
        LogUtil.e(TAG, "mAuthNativeToken=" + (mAuthNativeToken != null) + ", mAccountToken="
                + (mAccountToken != null));
    }

    public void initListener() {
        realName_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is the name as typed and is not trimmed, while the ID field is trimmed. A name
                // of only spaces can therefore enable the button, and onConfirmButtonClicked
                // rejects it after trimming.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(identityNo_et.getText().toString().trim())) {
                    CommonUtil.setButtonEnabled(identity_btn, true);
                } else {
                    CommonUtil.setButtonEnabled(identity_btn, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        identityNo_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the name watcher: the button is enabled only when both fields have text,
                // so clearing either one disables it.
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(realName_et.getText().toString().trim())) {
                    CommonUtil.setButtonEnabled(identity_btn, true);
                } else {
                    CommonUtil.setButtonEnabled(identity_btn, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The binder wires only the back view to this method, and that case finishes the activity.
     */
    @OnClick({R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {


            // 返回键
            case R.id.ib_back:
                finish();
                break;
           // 海外公民
            case R.id.aboard_identify:

                Intent intent = new Intent(this, AboardIdentifyActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 按钮 防点击机制
     */
    public class NoContinuousClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // Only accepted taps move lastClickTime, so the window counts from the last accepted
            // tap. Example: a tap accepted at 5000 ms, then a tap at 5600 gives 600 < 1000 and is
            // dropped, and a tap at 6000 gives 1000 and is accepted. lastClickTime starts at 0, so
            // the first tap always passes.
            if (currentTime - lastClickTime >= 1000) {
                lastClickTime = currentTime;
                onConfirmButtonClicked();
                LogUtil.e(TAG, "正常点击");
            } else {
                LogUtil.e(TAG, "重复点击");
            }
        }
    }

    /**
     * 国内用户点击"提交"按钮
     */
    public void onConfirmButtonClicked() {
        LogUtil.e(TAG, "commit");
        String fullName = realName_et.getText().toString().trim();
        String identityCode = identityNo_et.getText().toString().trim();
        // Both values are trimmed first, so input made only of whitespace counts as empty here.
        if (TextUtils.isEmpty(fullName) || TextUtils.isEmpty(identityCode)) {
            ToastUtil.show(this, "请输入有效的信息");
        } else {
            if (!IdentifyCardValidateUtil.validate(identityCode)) {
                ToastUtil.show(this, "请输入合法的身份证号");
            } else {
                // validateEffective returns the code itself when it accepts it and otherwise a
                // message, which is shown as the toast. Any result that differs from the input
                // means rejection.
                String result = IdentifyCardValidateUtil.validateEffective(identityCode, false);
                if (!identityCode.equals(result)) {
                    ToastUtil.show(this, result);
                } else if (!IdentifyCardValidateUtil.over12yd(identityCode)) {
                    ToastUtil.show(this, "你还未满12周岁，不许独自骑车哦!");
                } else {
                    requestIdentify(fullName, identityCode);
                }
            }
        }
    }

    /**
     * 向服务器提交实名认证
     *
     * @param fullname
     * @param identitycode
     */
    private void requestIdentify(String fullname, String identitycode) {
        dialogShowTime = System.currentTimeMillis();
        LogUtil.e(TAG, "向服务器请求实名认证");
        if (!TextUtils.isEmpty(fullname) && !TextUtils.isEmpty(identitycode)) {
            // The dialog is shown before the request starts, and every callback path below
            // dismisses it.
            showProgressDialog();
            HttpCommonUtil httpCommonUtil = new HttpCommonUtil(this);
            JSONObject postBody = new JSONObject();
            try {
                postBody.put("idCard", identitycode);
                postBody.put("realName", fullname);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            httpCommonUtil.requstServer(Constants.REALINFO_VERIFY, mAuthNativeToken.getAuthToken().getAccess_token(), postBody, new HttpCallbackHandler<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int errcode = object.optInt("errcode");
                        String errmsg = object.optString("errmsg");

                        // 1007 is the only code treated as success: a toast, then the dialog is
                        // dismissed and the activity finished. Any other code shows the server's
                        // errmsg and keeps the form open.
                        if (errcode == 1007) {
                            ToastUtil.showUIThread(IdentityTwoActivity.this, "认证通过");
                            dissmissProgressDialog();
                            IdentityTwoActivity.this.finish();
                        } else {
                            dissmissProgressDialog();
                            ToastUtil.showUIThread(IdentityTwoActivity.this, errmsg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dissmissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Exception error, String msg) {
                    LogUtil.e(TAG, "获取实名认证信息失败:" + msg);
                    dissmissProgressDialog();
                }
            });
        }
    }

    private void toggleButton() {
        if (hasFullName && hasIdenCode) {
            CommonUtil.setButtonEnabled(btnConfirm, true);
        } else {
            CommonUtil.setButtonEnabled(btnConfirm, false);
        }
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(IdentityTwoActivity.this);
        }
        // The message is set on every call, and the isShowing check stops a second call from
        // showing the same dialog twice.
        progressDialog.setMessage("认证中...");
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dissmissProgressDialog() {
        // Posted through runOnUiThread so the HTTP callbacks can call it from any thread. The null
        // check covers a dismiss that arrives before any dialog was created.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }


}
