/*
 * Drives MessageActivity's three tabs: all messages, news and illegal parking. Each tab is a
 * ViewPager fragment holding a BGARefreshLayout around a RecyclerView with a footer. The tests
 * check that tabs and pages stay in sync, that pages of 10 rows load up to the last page, that
 * refresh resets the page count, and how empty, refused and failed answers are shown. Pages are
 * found by the FragmentPagerAdapter tag, server state is changed through reflection, and until
 * advances the looper clock so the layout's delayed spinner ends can run.
 */
package com.renvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvabex.activity.MessageActivity;
import com.renvabex.activity.NewsDetailActivity;
import com.wlcxbj.bike.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Entries i and i + 3 are a tab's label and its flag, which is why assertTab compares i % 3.
     */
    private static final int[] TABS = {R.id.tv_allMsg, R.id.tv_news, R.id.tv_illegalParking,
            R.id.tv_allMsgFlag, R.id.tv_newsFlag, R.id.tv_illegalParkingFlag};

    @Rule
    public Backend backend = new Backend();
    private MessageActivity activity;

    @Test
    public void tapOrSwipeSelectsTabFlagAndPage() throws Exception {
        open(Backend.PHONE);
        assertTab(0);
        for (int i : new int[] {2, 1, 0}) {
            tap(TABS[i]);
            assertTab(i);
        }
        for (int i : new int[] {1, 2}) {
            swipe(i);
            assertTab(i);
        }
        // Waits until the page swiped to has shown its rows before the test ends.
        until(() -> list(2).getChildCount() > 1);
    }

    @Test
    public void allMessagesShowNewestFirstAndLoadMoreToTheLastPage() throws Exception {
        open(Backend.PHONE);
        until(() -> list(0).getChildCount() > 1);
        // Ten rows is one full page, so the footer stays hidden.
        assertRows(0, 10, View.GONE);
        assertEquals("违停警告", text(0, 0, R.id.tv_title_msg));
        assertEquals("请将车辆停放在指定停车点内。", text(0, 0, R.id.tv_content_msg));
        assertEquals(View.GONE, page(0).findViewById(R.id.ll_emptyRoot).getVisibility());
        // The second page adds two rows, making 12, and the footer shows because the last page has
        // been reached.
        loadMore(0);
        assertRows(0, 12, View.VISIBLE);
    }

    @Test
    public void newsRowOpensItsDetailWithTitleAndContent() throws Exception {
        open(Backend.PHONE);
        tap(R.id.tv_news);
        until(() -> list(1).getChildCount() > 1);
        assertRows(1, 10, View.GONE);
        assertEquals("年终回馈活动", text(1, 0, R.id.tv_title));
        // Clicks the second row; the intent carries only its id, and the detail screen fetches its
        // title and content itself.
        list(1).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("11", intent.getStringExtra("id"));
        // Robolectric does not start the next activity, so it is built from the captured intent.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        assertEquals("用户满意度调查", ((TextView) detail.findViewById(R.id.tv_center)).getText().toString());
        TextView content = detail.findViewById(R.id.tv_content);
        until(() -> content.getText().toString().equals("完成问卷即可获得20积分。"));
        loadMore(1);
        assertRows(1, 12, View.VISIBLE);
    }

    @Test
    public void illegalParkingShowsOnlyType5() throws Exception {
        open(Backend.PHONE);
        tap(R.id.tv_illegalParking);
        until(() -> list(2).getChildCount() > 1);
        // Four rows is less than a page, so the footer shows at once.
        assertRows(2, 4, View.VISIBLE);
        assertEquals("违停处理结果", text(2, 1, R.id.tv_title_msg));
    }

    @Test
    public void pageCounterRestartsWithANewViewAndOnRefreshAndStopsAtTotalPages() throws Exception {
        open(Backend.PHONE);
        until(() -> list(0).getChildCount() > 1);
        // two tabs away the pager drops page 0's view, and makes it again on the way back
        swipe(2);
        swipe(0);
        until(() -> list(0).getChildCount() > 1);
        assertRows(0, 10, View.GONE);
        loadMore(0);
        assertRows(0, 12, View.VISIBLE);
        // On the last page, beginLoadingMore returns without loading anything.
        layout(0).beginLoadingMore();
        assertFalse(layout(0).isLoadingMore());
        // A refresh goes back to page one, with 10 rows and the footer hidden.
        refresh(0);
        assertRows(0, 10, View.GONE);
        // the server loses the messages of page 1 before it is asked for
        ((List<?>) field(((Map<?, ?>) field(backend.server, "users")).get(Backend.PHONE), "msgs")).clear();
        loadMore(0);
        // An empty page keeps the rows already shown and toasts tip_140.
        assertRows(0, 10, View.GONE);
        assertEquals(activity.getString(R.string.tip_140), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newUserSeesTheEmptyView() throws Exception {
        // A phone that has no messages.
        open("13700000000");
        View empty = page(0).findViewById(R.id.ll_emptyRoot);
        until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("还没有大事发生喔~", ((TextView) empty.findViewById(R.id.tv_emptyTxt)).getText().toString());
        assertRows(0, 0, View.GONE);
    }

    @Test
    public void failedLoadMoreAndRefreshToastAndStopTheirSpinner() throws Exception {
        open(Backend.PHONE);
        until(() -> list(0).getChildCount() > 1 && list(1).getChildCount() > 1);
        // With the server stopped, every request fails on the network thread.
        backend.server.stop();
        loadMore(0);
        assertEquals(activity.getString(R.string.tip_191), ShadowToast.getTextOfLatestToast());
        layout(0).beginRefreshing();
        Thread.sleep(500);
        // the failure comes on the network thread, which must leave the layout to the UI thread
        assertEquals(BGARefreshLayout.RefreshStatus.REFRESHING, layout(0).getCurrentRefreshStatus());
        until(() -> layout(0).getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
        assertRows(0, 10, View.GONE);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void refreshThatBringsNewsHidesTheEmptyView() throws Exception {
        // Takes the server's news list by reflection and empties it, so the news tab first sees no
        // rows.
        List<Object> news = (List<Object>) field(field(backend.server, "data"), "news");
        List<Object> all = new ArrayList<>(news);
        news.clear();
        open(Backend.PHONE);
        View empty = page(1).findViewById(R.id.ll_emptyRoot);
        until(() -> empty.getVisibility() == View.VISIBLE);
        // Puts the news back, so the refresh below brings rows.
        news.addAll(all);
        refresh(1);
        assertEquals(View.GONE, empty.getVisibility());
        assertRows(1, 10, View.GONE);
    }

    @Test
    public void refusedOrUnreadablePagesEndTheirSpinnerWithTheFailureTip() throws Exception {
        open(Backend.PHONE);
        until(() -> list(0).getChildCount() > 1 && list(1).getChildCount() > 1);
        // A 200 reply that carries an error code, then one with no msg field, then one that is not
        // JSON; each call must end its spinner, and the rule's after fails the test if any of them
        // crashed a thread.
        backend.answerAll(200, "{\"errcode\":401,\"errmsg\":\"请先登录\",\"msg\":[]}");
        loadMore(0);
        assertEquals(activity.getString(R.string.tip_191), ShadowToast.getTextOfLatestToast());
        backend.answerAll(200, "{\"errcode\":0}");
        refresh(1);
        swipe(2);
        backend.answerAll(200, "<html></html>");
        refresh(2);
    }

    @Test
    public void leavingBeforeTheAnswersComeKeepsTheAppUp() throws Exception {
        backend.signIn(Backend.PHONE);
        // the stand-in answers once the screen is gone
        backend.answerAfter(() -> Robolectric.buildActivity(MessageActivity.class).setup().pause().stop().destroy());
    }

    private void open(String phone) throws Exception {
        // Sign-in comes first so the screen's first requests already carry the cached token.
        backend.signIn(phone);
        activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
    }

    // ButterKnife takes the next click once the looper has run.
    private void tap(int id) {
        // performClick alone leaves the change in the looper's queue; idle runs it.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertTab(int tab) {
        for (int i = 0; i < TABS.length; i++) {
            // A tab's label and flag are both selected only when i % 3 is that tab.
            assertEquals(i % 3 == tab, activity.findViewById(TABS[i]).isSelected());
        }
        assertEquals(tab, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    // Robolectric does not draw, so the pager's scroll is finished by hand as drawing would.
    private void swipe(int item) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        pager.setCurrentItem(item);
        // Lets a second of looper time pass for the scroll; the two computeScroll calls stand in
        // for the frames that would finish it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager.computeScroll();
        pager.computeScroll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void loadMore(int item) throws Exception {
        layout(item).beginLoadingMore();
        // isLoadingMore turns false once the answer has been handled, whether it succeeded or
        // failed.
        until(() -> !layout(item).isLoadingMore());
    }

    private void refresh(int item) throws Exception {
        layout(item).beginRefreshing();
        until(() -> layout(item).getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE);
    }

    private View page(int item) {
        // FragmentPagerAdapter tags each fragment "android:switcher:" + pager id + ":" + position,
        // so this finds a page only while its view exists.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + item).getView();
    }

    private RecyclerView list(int item) {
        return page(item).findViewById(R.id.rv_msg);
    }

    private BGARefreshLayout layout(int item) {
        return page(item).findViewById(R.id.bga_refreshLayout);
    }

    private String text(int item, int row, int id) {
        return ((TextView) list(item).getChildAt(row).findViewById(id)).getText().toString();
    }

    private void assertRows(int item, int rows, int footer) {
        BaseQuickAdapter<?> adapter = (BaseQuickAdapter<?>) list(item).getAdapter();
        // The adapter counts the footer as one item, hence rows + 1.
        assertEquals(rows + 1, adapter.getItemCount());
        assertEquals(footer, adapter.getFooterLayout().getVisibility());
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    // Unlike Backend.waitFor this lets time pass, for the layout's delayed spinner ends.
    private static void until(Callable<Boolean> condition) throws Exception {
        // 100 rounds of 100 ms give 10 s of looper time, with at least 20 ms of real time per
        // round for the network threads.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }
}
