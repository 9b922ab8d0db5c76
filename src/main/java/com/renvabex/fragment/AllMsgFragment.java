/*
 * Shows the server's message list in a pull-to-refresh list, one page of PAGESIZE rows at a time.
 * onCreateView builds the views and asks for page 0 as the initial load. A pull-down asks for page
 * 0 again as a refresh, and a pull-up asks for page currentPageNo while it is below totalPages.
 * getMessageList posts the page request, parses the msg array with Gson and, on the UI thread,
 * replaces or extends msgDatas, the list the adapter was built with. Each success stores
 * totalPages and advances currentPageNo, while failures and malformed answers show a toast and
 * stop whichever spinner was running.
 */
package com.renvabex.fragment;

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
import com.renvabex.adapter.MyMessageAdapter;
import com.renvabex.bean.MsgDataEntity;
import com.renvabex.bean.account.AuthNativeToken;
import com.renvabex.net.beanutil.HttpCallbackHandler;
import com.renvabex.net.beanutil.HttpHistoryBeanUtil;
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

public class AllMsgFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private static final String TAG = "AllMsgFragment";

    /**
     * Rows per request; also passed to the adapter's openLoadMore.
     */
    private final static int PAGESIZE = 10;
    private BGARefreshLayout mRefreshLayout;
    RecyclerView rvMsg;
    private MyMessageAdapter msgAdapter;
    private AuthNativeToken authNativeToken;
    private ArrayList<MsgDataEntity> msgDatas;

    /**
     * Load kinds passed to getMessageList; its callbacks branch on them to replace or append rows
     * and to end the matching spinner.
     */
    private static final int TYPE_INIT = 1;//第一次加载
    private static final int TYPE_REFRESH = 2;//刷新
    private static final int TYPE_LOAD_MORE = 3;//上拉加载更多

    /**
     * Index of the next page to request, counted from 0. The initial load and refresh set it to 0,
     * and each successful answer raises it by one, so after pages 0 and 1 arrive it is 2.
     */
    private int currentPageNo = 0;
    /**
     * Least time in milliseconds, here 2000, that the refresh spinner stays up.
     */
    private long refreshDuration = 2 * 1000;
    /**
     * Page count from the latest successful answer; while it is 0, before any answer, load-more is
     * refused.
     */
    private int totalPages = 0;

    private LinearLayout emptyRoot_ll;


    /**
     * Needs a cached auth token: getMessageList reads its access token with no null check, so a
     * missing cache ends in a NullPointerException on the first request.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_msg, container, false);
        authNativeToken = CacheUtil.getAuthTokenCache(getActivity());
        initView(view);
        // A view made again (the pager drops a page two tabs away) starts over at page 0.
        currentPageNo = 0;
        // The initial load starts no spinner, so on failure there is nothing to end and only the
        // toast shows.
        getMessageList(0, PAGESIZE, TYPE_INIT);
        return view;
    }

    private void initView(View view) {
        initRecyclerView(view);
        initRefreshLayout(view);

        initEmptyView(view);
    }

    /**
     * Sets the empty-state icon and text once, then hides the panel until a load decides
     * otherwise.
     */
    public void initEmptyView(View vew) {
        emptyRoot_ll = (LinearLayout) vew.findViewById(R.id.ll_emptyRoot);
        ImageView iv_emptyIcon = (ImageView) vew.findViewById(R.id.iv_emptyIcon);
        iv_emptyIcon.setImageResource(R.drawable.no_message);
        TextView tv_emptyTxt = (TextView) vew.findViewById(R.id.tv_emptyTxt);
        tv_emptyTxt.setText("还没有大事发生喔~");

        emptyRoot_ll.setVisibility(View.GONE);
    }

    /**
     * msgDatas is made here, given to the adapter, and never reassigned; later loads clear it or
     * add to it in place and then notify the adapter.
     */
    private void initRecyclerView(View view) {
        rvMsg = (RecyclerView) view.findViewById(R.id.rv_msg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvMsg.setLayoutManager(layoutManager);

        msgDatas = new ArrayList<>();
        msgAdapter = new MyMessageAdapter(R.layout.item_list_message, msgDatas, getActivity());
        msgAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

            }
        });


        // The footer is added once; each successful answer shows it only when the page just
        // received was the last one.
        msgAdapter.addFooterView(ViewUtil.getFooterView(getActivity()));
        rvMsg.setAdapter(msgAdapter);
        msgAdapter.openLoadMore(PAGESIZE, true);
    }

    /**
     * Setting this fragment as delegate routes pull-down and pull-up to the two callbacks below;
     * the view holder settings only change how the header looks.
     */
    private void initRefreshLayout(View view) {
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.bga_refreshLayout);
        mRefreshLayout.setDelegate(this);

        BGAStickinessRefreshViewHolder refreshViewHolder =
                new BGAStickinessRefreshViewHolder(getActivity(), true);
        refreshViewHolder.setRotateImage(R.drawable.wheel);
        refreshViewHolder.setStickinessColor(R.color.green);
        refreshViewHolder.setPullDistanceScale(1.0f);
        refreshViewHolder.setLoadingMoreText(getString(R.string.loading));
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Reset before the request, so the success path's increment leaves it at 1 once page 0 is
        // back.
        currentPageNo = 0;
        getMessageList(currentPageNo, PAGESIZE, TYPE_REFRESH);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // No request is made once every page is loaded or before totalPages is known. With
        // totalPages 3 and pages 0 to 2 received, currentPageNo is 3 and false is returned.
        if (currentPageNo >= totalPages) {
            return false;
        } else {
            getMessageList(currentPageNo, PAGESIZE, TYPE_LOAD_MORE);
            return true;
        }
    }

    /**
     * @param startRows 页码
     */
    private void getMessageList(int startRows, int pageSize, final int type) {
        final long startTime = System.currentTimeMillis();

        HttpHistoryBeanUtil httpHistoryBeanUtil = new HttpHistoryBeanUtil(getActivity());
        JSONObject postBody = new JSONObject();
        try {

            // startTime and endTime go as empty strings; pageNo is the 0-based index taken from
            // currentPageNo.
            postBody.put("startTime", "");
            postBody.put("endTime", "");
            postBody.put("pageNo", startRows);
            postBody.put("pageSize", pageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both callbacks keep type and startTime from this call, and list and spinner changes go
        // through runOnUiThread.
        httpHistoryBeanUtil.getMessageList(authNativeToken.getAuthToken().getAccess_token(), postBody, new HttpCallbackHandler<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e(TAG, "我的消息列表" + s);
                // Once the screen is left the fragment has no activity, and the answer is dropped.
                if (getActivity() == null) {
                    return;
                }
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Unparseable responses or responses without a message list end the load as a
                // failure does.
                if (jsonObject == null || jsonObject.optJSONArray("msg") == null) {
                    onFailure(null, null);
                    return;
                }

                Gson gson = new Gson();
                // The TypeToken keeps the ArrayList<MsgDataEntity> element type that erasure would
                // drop, so Gson builds MsgDataEntity objects rather than maps.
                final List<MsgDataEntity> list = gson.fromJson(jsonObject.optJSONArray("msg").toString(), new TypeToken<ArrayList<MsgDataEntity>>() {
                }.getType());

                // optInt yields 0 for a missing errcode, so an answer without one counts as
                // success; a nonzero code goes to onFailure.
                if (jsonObject.optInt("errcode") == 0 && list != null) {
                    // A missing totalPages also reads as 0, after which every pull-up is refused.
                    totalPages = jsonObject.optInt("totalPages");
                    LogUtil.e(TAG, "获取租车记录条数：" + list.size());
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter's list changes here, on the UI thread, so that no layout
                            // pass sees it half changed.
                            // Initial load and refresh replace the list. Load-more appends to it.
                            if (type == TYPE_REFRESH || type == TYPE_INIT) {
                                msgDatas.clear();
                            }
                            for (int i = 0; i < list.size(); i++) {
                                msgDatas.add(list.get(i));
                            }
                            if (type == TYPE_INIT) {
                                msgAdapter.notifyDataSetChanged();
                                msgAdapter.notifyDataChangedAfterLoadMore(false);
                                // The initial load shows the empty view for an empty first
                                // page, and a refresh shows or hides it. Load-more never does.
                                if (list.size() == 0) {
                                    emptyRoot_ll.setVisibility(View.VISIBLE);
                                }

                            } else if (type == TYPE_REFRESH) {
                                msgAdapter.notifyDataSetChanged();
                                emptyRoot_ll.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                                long spendTime = System.currentTimeMillis() - startTime;
                                // Created inside the UI-thread runnable, this Handler posts to the
                                // main looper. The delay tops the wait up to refreshDuration: an
                                // answer after 500 ms ends the spinner 1500 ms later, and one
                                // after 2000 ms or more ends it at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRefreshLayout.endRefreshing();
                                    }
                                }, spendTime >= refreshDuration ? 0 : refreshDuration - spendTime);
                            } else if (type == TYPE_LOAD_MORE) {
                                msgAdapter.notifyDataChangedAfterLoadMore(false);
                                mRefreshLayout.endLoadingMore();
                                // An empty page while paging adds nothing and only shows a toast.
                                if (list.size() == 0) {
                                    ToastUtil.showUIThread(getActivity(), getString(R.string.tip_140));
                                }
                            }

                            // currentPageNo still holds the page just received: with totalPages 3,
                            // receiving page 2 shows the footer. With totalPages 0 the test never
                            // holds and the footer stays hidden.
                            if (currentPageNo == totalPages - 1) {
                                msgAdapter.getFooterLayout().setVisibility(View.VISIBLE);
                            } else {
                                msgAdapter.getFooterLayout().setVisibility(View.GONE);
                            }
                            // The only place the page advances. A failed load leaves it unchanged,
                            // so the next pull-up asks for the same page.
                            currentPageNo++;
                        }
                    });

                } else {
                    onFailure(null, jsonObject.optString("errmsg"));
                }
            }

            // Reached from the network layer, and from onSuccess for bad or error answers. e and
            // err are not read, and one fixed toast is shown whatever the cause.
            @Override
            public void onFailure(Exception e, String err) {
                if (getActivity() == null) {
                    return;
                }
                ToastUtil.showUIThread(getActivity(), getResources().getString(R.string.tip_191));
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
