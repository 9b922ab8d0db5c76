/*
 * Shows system messages in three tabs: all messages, news and illegal parking, each a fragment in
 * a ViewPager. Tapping a label and swiping the pager both go through toggleButton. toggleButton
 * marks the chosen tab's label and flag as selected, clears the other two pairs and moves the
 * pager. textViewList must hold the labels at indices 0 to 2 and the matching flags at 3 to 5,
 * because toggleButton pairs index i with i+3.
 */
package com.renvabex.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvabex.adapter.MessageFragmentAdapter;
import com.renvabex.fragment.AllMsgFragment;
import com.renvabex.fragment.IllegalParkingFragment;
import com.renvabex.fragment.NewsFragment;
import com.wlcxbj.bike.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class MessageActivity extends BaseActivity{

    @Bind(R.id.ib_back)
    FrameLayout ibBack;
    @Bind(R.id.tv_allMsg)
    TextView allMsg_tv;
    @Bind(R.id.tv_allMsgFlag)
    TextView allMsgFlag_tv;
    @Bind(R.id.tv_news)
    TextView news_tv;
    @Bind(R.id.tv_newsFlag)
    TextView newsFlag_tv;
    @Bind(R.id.tv_illegalParking)
    TextView illegalParking_tv;
    @Bind(R.id.tv_illegalParkingFlag)
    TextView illegalParkingFlag_tv;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    private static final String TAG = "MessageActivity";

    //六个TextView的容器
    private List<TextView> textViewList;
    private List<Fragment> fragmentList;
    private MessageFragmentAdapter fragmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        init();
    }

    /**
     * 初始变量model层
     */
    public void init(){
        // Order matters: the labels come first, then the flags in the same tab order, so news sits
        // at 1 and its flag at 4.
        textViewList = new ArrayList<>();
        textViewList.add(allMsg_tv);
        textViewList.add(news_tv);
        textViewList.add(illegalParking_tv);
        textViewList.add(allMsgFlag_tv);
        textViewList.add(newsFlag_tv);
        textViewList.add(illegalParkingFlag_tv);
        // The pager has no adapter yet at this point. Only the highlight takes effect here, and
        // setCurrentItem(0) after setAdapter selects the page.
        toggleButton(0);

        //加入Fragment
        fragmentList = new ArrayList<>();
        // Fragment order matches the tab indices 0, 1 and 2 used by toggleButton and onClick.
        fragmentList.add(new AllMsgFragment());
        fragmentList.add(new NewsFragment());
        fragmentList.add(new IllegalParkingFragment());
        fragmentAdapter = new MessageFragmentAdapter(getSupportFragmentManager(),fragmentList);

        viewPager.setAdapter(fragmentAdapter);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the highlight. toggleButton's own setCurrentItem then targets
                // the page that is already shown.
                toggleButton(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setContentViewID() {
        setContentView(R.layout.activity_message);
    }

    @OnClick({R.id.ib_back,R.id.tv_allMsg,R.id.tv_news,R.id.tv_illegalParking})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_allMsg:
                toggleButton(0);
                break;
            case R.id.tv_news:
                toggleButton(1);
                break;
            case R.id.tv_illegalParking:
                toggleButton(2);
                break;
        }
    }

    /**
     * position must be 0, 1 or 2, or the label lookups go out of range. For example, position 1
     * selects news_tv and newsFlag_tv and deselects indices 0, 3, 2 and 5.
     */
    public void toggleButton(int position){
        textViewList.get(position).setSelected(true);
        textViewList.get(position+3).setSelected(true);
        for(int i = 0;i>=0&&i<3;i++){
            if(position!=i){
                textViewList.get(i).setSelected(false);
                textViewList.get(i+3).setSelected(false);
            }
        }
        // Moving the pager here keeps a label tap and the page shown in step.
        viewPager.setCurrentItem(position);
    }
}
