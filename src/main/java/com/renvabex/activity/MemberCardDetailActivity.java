/*
 * Shows one member card passed in by the caller and lets the user pay for it. onCreate binds the
 * views, reads the card model from the "info" extra and fills the screen from it in initView. The
 * pay button hands the shown price and the card type to PayActivity and waits for its result. This
 * screen closes when payment returns RESULT_OK.
 */
package com.renvabex.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvabex.bean.MemberCardModel;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.util.CommonUtil;
import com.wlcxbj.bike.R;

public class MemberCardDetailActivity extends BaseActivity{
    /**
     * Request code that onActivityResult matches to recognise the return from PayActivity.
     */
    private static final int REQUEST_PAY = 1;
    private static final String TAG = "MemberCardDetailActivity";

    @Bind(R.id.tv_center)
    TextView title_tv;
    @Bind(R.id.ib_back)
    FrameLayout ibBack;
    @Bind(R.id.tv_cardType)
    TextView cardType_tv;
    @Bind(R.id.tv_date)
    TextView date_tv;
    @Bind(R.id.tv_newPrice)
    TextView newPrice_tv;
    @Bind(R.id.tv_oldPrice)
    TextView oldPrice_tv;
    @Bind(R.id.iv_background)
    ImageView background_iv;
    @Bind(R.id.btn_toPay)
    Button toPay_btn;
    @Bind(R.id.tv_note)
    TextView note_tv;

    //会员卡model
    private MemberCardModel currentModel;

    private HttpCommonUtil httpCommonUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The caller must put a MemberCardModel under "info", because initView dereferences it
        // without a null check.
        currentModel = (MemberCardModel) getIntent().getSerializableExtra("info");
        initView();
    }

    public void initView(){
        title_tv.setText("我的"+currentModel.getCardName());
        // getCardType must hold a decimal integer, since Integer.parseInt throws on anything else
        // (for example "3" gives 3, but "3a" throws). The same parsed type selects this background
        // drawable and the note string at the end of the method.
        background_iv.setImageResource(CommonUtil.getDrawbleRes(Integer.parseInt(currentModel.getCardType())));
        cardType_tv.setText(currentModel.getCardName());
        // getEffectiveDay must also parse as an integer. The parsed count goes to
        // CommonUtil.getNextDate to build the end of the date range, which starts at today's date.
        date_tv.setText(CommonUtil.getCurrentDate()+" - "+CommonUtil.getNextDate(Integer.parseInt(currentModel.getEffectiveDay())));
        newPrice_tv.setText(currentModel.getPrice());
        oldPrice_tv.setText(currentModel.getOriginalPrice()+"元");
        // The strike-through is added to the paint's flags, keeping the others such as anti-aliasing.
        oldPrice_tv.getPaint().setFlags(oldPrice_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   //加中划线
        note_tv.setText(getString(CommonUtil.getStringRes(Integer.parseInt(currentModel.getCardType()))));
    }
    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_member_card_detail);
    }

    @OnClick({R.id.ib_back,R.id.btn_toPay})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_toPay:
                Intent intent = new Intent(this,PayActivity.class);
                // The price sent is the text on screen, which initView set from getPrice, so
                // PayActivity receives it as a string exactly as displayed.
                intent.putExtra("payValue",newPrice_tv.getText().toString());
                intent.putExtra("cardType",currentModel.getCardType());
                startActivityForResult(intent,REQUEST_PAY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the pay request closes this screen. Any other result
        // leaves the user on the detail page.
        if (resultCode == RESULT_OK && requestCode == REQUEST_PAY) {
            finish();
        }
    }

}
