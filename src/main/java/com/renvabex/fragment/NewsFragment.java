/*
 * Shows the user's news items as a paged list in a RecyclerView inside a pull-to-refresh layout,
 * loading each page from the server with the cached access token. onCreateView builds the views
 * and asks for page 0, a pull-down starts again at page 0 and replaces the list, and a pull-up
 * asks for the next page while currentPageNo is below the totalPages from the last good answer.
 * getNewsList's callback parses each answer, then changes msgDatas (the list the adapter shows) on
 * the UI thread, updates the footer and empty view, and advances currentPageNo. Tapping an item
 * opens NewsDetailActivity with that item's id and title.
 */
package com.renvabex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickinessRefreshViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvabex.activity.NewsDetailActivity;
import com.renvabex.adapter.NewsAdapter;
import com.renvabex.bean.NewsModel;
import com.renvabex.bean.account.AuthNativeToken;
import com.renvabex.global.Constants;
import com.renvabex.net.beanutil.HttpCallbackHandler;
import com.renvabex.net.beanutil.HttpCommonUtil;
import com.renvabex.util.LogUtil;
import com.renvabex.util.ToastUtil;
import com.renvabex.util.ViewUtil;
import com.renvabex.util.cache.CacheUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wlcxbj.bike.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息界面Fragment
 */
public class NewsFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private static final String TAG = "NewsFragment";
    /**
     * Request kinds handed to getNewsList and kept by its callbacks: they decide whether a page
     * replaces or extends the list and which spinner, if any, is ended afterwards.
     */
    private static final int TYPE_INIT = 1;
    private static final int TYPE_REFRESH = 2;
    private static final int TYPE_LOAD_MORE = 3;
    /**
     * 每页条数
     */
    private static final int PAGESIZE = 10;
    /**当前页数*/
    private int currentPageNo = 0;
    /**
     * 消息数据集合
     */
    private ArrayList<NewsModel> msgDatas;
    /**
     * 适配器
     */
    private NewsAdapter newsAdapter;
    /**
     * 我的消息recyclerview
     */
    RecyclerView rvNews;
    /**
     * 下拉刷新控件
     */
    private BGARefreshLayout mRefreshLayout;
    /**令牌信息*/
    private AuthNativeToken authNativeToken;
    /**刷新延迟*/
    private long refreshDuration = 2000;
    /**空View容器*/
    private LinearLayout emptyRoot_ll;
    /**总页数*/
    private int totalPages = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // The token is read before the first request, because getNewsList takes the access token
        // from it for every call.
        authNativeToken = CacheUtil.getAuthTokenCache(getActivity());
        initView(view);
        // A view made again (the pager drops a page two tabs away) starts over at page 0.
        currentPageNo = 0;
        getNewsList(0,PAGESIZE,TYPE_INIT);
        return view;
    }

    private void initView(View view) {
        initRecyclerView(view);
        initRefreshLayout(view);
        initEmptyView(view);
    }

    public void initEmptyView(View view) {
        emptyRoot_ll = (LinearLayout) view.findViewById(R.id.ll_emptyRoot);

        ImageView iv_emptyIcon = (ImageView) view.findViewById(R.id.iv_emptyIcon);
        iv_emptyIcon.setImageResource(R.drawable.no_message);

        TextView tv_emptyTxt = (TextView) view.findViewById(R.id.tv_emptyTxt);
        tv_emptyTxt.setText("还没有大事发生喔~");

        // Hidden at first; the success callback shows it when a page comes back with no items.
        emptyRoot_ll.setVisibility(View.GONE);
    }

    private void initRecyclerView(View view) {
        rvNews = (RecyclerView) view.findViewById(R.id.rv_msg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvNews.setLayoutManager(linearLayoutManager);
        // The adapter is given this very list, so items added to msgDatas show once the adapter is
        // notified, and click positions index straight into it.
        msgDatas = new ArrayList<>();
        newsAdapter = new NewsAdapter(R.layout.item_news, msgDatas, getActivity());
        newsAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent rentDetail = new Intent(getActivity(), NewsDetailActivity.class);
                rentDetail.putExtra("id",msgDatas.get(position).getId());
                rentDetail.putExtra("title",msgDatas.get(position).getTextTitle());
                startActivity(rentDetail);
            }
        });
        //加载更多开启时 底部显示无更多数据布局
        newsAdapter.addFooterView(ViewUtil.getFooterView(getActivity()));
        rvNews.setAdapter(newsAdapter);
        newsAdapter.openLoadMore(PAGESIZE, true);
    }

    private void initRefreshLayout(View view) {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.bga_refreshLayout);
        // With this fragment as delegate, a pull-down lands in onBGARefreshLayoutBeginRefreshing
        // and a pull-up in onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setDelegate(this);
        BGAStickinessRefreshViewHolder refreshViewHolder = new BGAStickinessRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setRotateImage(R.drawable.wheel);
        refreshViewHolder.setStickinessColor(R.color.green);
        refreshViewHolder.setPullDistanceScale(1f);
        refreshViewHolder.setLoadingMoreText(getString(R.string.loading));
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Page 0 is asked for again, so after a good answer the counter moves on to 1, as after
        // the first load.
        currentPageNo = 0;
        getNewsList(currentPageNo,PAGESIZE,TYPE_REFRESH);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example with totalPages 3: pages 0, 1 and 2 load and leave currentPageNo at 3, so the
        // next pull-up returns false and asks for nothing; before any good answer totalPages is 0,
        // which also blocks a pull-up.
        if (currentPageNo >= totalPages) {
            return false;
        }
        // currentPageNo moves only after a good answer, so a failed load-more asks for the same
        // page next time.
        getNewsList(currentPageNo,PAGESIZE,TYPE_LOAD_MORE);
        return true;
    }

    /**
     * 获取我的消息列表
     */
    public void getNewsList(int pageNo,int pageSize,final int type) {
        // Kept so that a refresh can hold its spinner until refreshDuration has passed since the
        // request began.
        final long startTime = System.currentTimeMillis();
        HttpCommonUtil httpCommonUtil = new HttpCommonUtil(getActivity());
        JSONObject postBody = new JSONObject();
        try {
            // Empty time bounds are sent along with the page; if a put fails the error is only
            // printed and the request still goes out with whatever was put.
            postBody.put("startTime", "");
            postBody.put("endTime", "");
            postBody.put("pageNo", pageNo);
            postBody.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpCommonUtil.requstServer(Constants.INFORMATION_LIST, authNativeToken.getAuthToken().getAccess_token(), postBody, new HttpCallbackHandler<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(TAG,"我的消息列表"+result);
                // Once the screen is left the fragment has no activity, and the answer is dropped.
                if (getActivity() == null) {
                    return;
                }
                JSONObject respObject = null;
                try {
                    respObject = new JSONObject(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 响应无法解析或没有news数组时按失败处理
                if (respObject == null || respObject.optJSONArray("news") == null) {
                    // An unparsable reply, or one without a news array, takes the failure path, so
                    // the user gets the same toast and any running spinner is ended.
                    onFailure(null, null);
                    return;
                }
                final List<NewsModel> list = new Gson().fromJson(respObject.optJSONArray("news").toString(),
                        new TypeToken<ArrayList<NewsModel>>() {
                        }.getType());
                // Only errcode 0 with a parsed list counts as success; totalPages is stored here,
                // before the UI work, so the next pull-up check already sees it.
                if (respObject.optInt("errcode") == 0 && list != null) {
                    totalPages = respObject.optInt("totalPages");
                    LogUtil.e(TAG, "获取租车记录条数：" + list.size());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter's list changes here, on the UI thread, so that no layout
                            // pass sees it half changed.
                            // Init and refresh replace the list, while load-more appends to it.
                            if (type == TYPE_REFRESH || type == TYPE_INIT) {
                                msgDatas.clear();
                            }
                            for (int i = 0; i < list.size(); i++) {
                                msgDatas.add(list.get(i));
                            }
                            // On the first load the empty view is only ever shown, since it starts
                            // hidden; a refresh sets it both ways because an earlier page may have
                            // shown it.
                            if (type == TYPE_INIT) {
                                newsAdapter.notifyDataSetChanged();
                                newsAdapter.notifyDataChangedAfterLoadMore(false);
                                if (list.size() == 0) {
                                    emptyRoot_ll.setVisibility(View.VISIBLE);
                                }
                            } else if (type == TYPE_REFRESH) {
                                newsAdapter.notifyDataSetChanged();
                                emptyRoot_ll.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                                // The spinner stays for at least refreshDuration: a 500 ms request
                                // ends it 1500 ms later, while a 2500 ms request ends it at once.
                                long requestDuration = System.currentTimeMillis() - startTime;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRefreshLayout.endRefreshing();
                                    }
                                }, requestDuration >= refreshDuration ? 0 : refreshDuration - requestDuration);
                            } else if (type == TYPE_LOAD_MORE) {
                                // Load-more only appends, so an empty page leaves the list as it
                                // was and just shows the toast below.
                                newsAdapter.notifyDataChangedAfterLoadMore(false);
                                mRefreshLayout.endLoadingMore();
                                if (list.size() == 0) {
                                    ToastUtil.showUIThread(getActivity(), getString(R.string.tip_140));
                                }
                            }
                            // The footer shows only after the last page: with totalPages 3 it
                            // stays hidden for pages 0 and 1 and appears when page 2 arrives,
                            // because the test uses the page number before it is incremented.
                            if (currentPageNo == totalPages - 1) {
                                newsAdapter.getFooterLayout().setVisibility(View.VISIBLE);
                            } else {
                                newsAdapter.getFooterLayout().setVisibility(View.GONE);
                            }
                            // Each successful kind moves to the next page, so currentPageNo always
                            // names the page the next load-more will request.
                            currentPageNo++;
                        }
                    });
                } else {
                    // The server's errmsg is passed on, but onFailure shows its own fixed message
                    // and does not use it.
                    onFailure(null, respObject.optString("errmsg"));
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                if (getActivity() == null) {
                    return;
                }
                // Every failure shows the same fixed toast whatever error or message came in.
                ToastUtil.showUIThread(getActivity(), getResources().getString(R.string.tip_191));
                // An initial load has no spinner to end, so only a toast is shown.
                // This runs on the network thread. The spinners end on the UI thread, after the
                // layout has marked them started, and endRefreshing starts an animator.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == TYPE_LOAD_MORE) {
                            mRefreshLayout.endLoadingMore();
                        } else if (type == TYPE_REFRESH) {
                            mRefreshLayout.endRefreshing();
                        }
                    }
                });
            }
        });
    }
}
