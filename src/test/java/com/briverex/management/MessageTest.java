/*
 * Robolectric UI tests for the message tab, for publishing a push message, and for the
 * consultation list and reply screens, all run against the in-process server that AppTestBase
 * provides. Each test signs in and moves through the app with the helpers at the end of the class.
 * It then checks shown text, the intents a tap starts and the records left in server.db. Tests
 * that add rows write straight into server.db lists before making the screen reload. inbox expects
 * exactly the two seeded conversations, so tests that change that count reselect tab 2 themselves.
 */
package com.briverex.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.briverex.management.ui.HomeActivity;
import com.briverex.management.ui.ImageFullActivity;
import com.briverex.management.ui.common.WebViewActivity;
import com.briverex.management.ui.consult.ConsultDetailActivity;
import com.briverex.management.ui.consult.ConsultListActivity;
import com.briverex.management.ui.message.CreateNewMessageActivity;
import com.briverex.management.ui.message.MessageChooseAimActivity;
import com.briverex.management.ui.message.MessageCreateDialog;
import com.briverex.management.ui.message.MessageDetailActivity;
import com.briverex.management.ui.message.MyCreateDetailActivity;
import com.briverex.management.ui.message.MyCreateMessageActivity;
import com.briverex.management.ui.signing.SigningVerifyListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every test starts with its own signIn and reaches screens by taps, except where a recreated or
 * reopened screen is the point of the check.
 */
public class MessageTest extends AppTestBase {

    @Test
    public void H11_inboxListsConversationsWithUnreadCountOnTab() {
        HomeActivity home = signIn("zhangsan", "123456");
        RecyclerView rows = inbox(home);
        // The centre title of the title bar confirms that navigation item 2 is the message tab.
        assertEquals("消息", bar(home).getCenterTextView().getText().toString());
        // newest conversation first; the badge sums the unread messages of both
        assertEquals("健康咨询", text(row(rows, 0), R.id.tvType));
        // Row 0 has 1 unread message and row 1 has 6, so the tab badge must read 7 = 1 + 6.
        assertEquals("1", text(row(rows, 0), R.id.tvUnreadNum));
        assertEquals("6", text(row(rows, 1), R.id.tvUnreadNum));
        assertEquals("7", badge(home));
        // ten more conversations, one unread message each: the second page keeps the first page's count
        for (int i = 10; i < 20; i++) {
            server.db.list("conversations").add(new JSONObject().fluentPut("tid", "C" + i).fluentPut("doctor_id", "D1").fluentPut("name", "通知").fluentPut("icon", ""));
            server.db.list("messages").add(new JSONObject().fluentPut("tid", "C" + i).fluentPut("type", "1").fluentPut("title", "通知")
                    .fluentPut("content", "体检提醒").fluentPut("createdate", "2024-01-" + i + " 08:00").fluentPut("read", "0"));
        }
        // Leaving for tab 0 and coming back makes the tab reload; the added rows are not seen
        // until then.
        home.navigation.setCurrentItem(0);
        home.navigation.setCurrentItem(2);
        // The first page holds 10 conversations, and the badge reads 15 = 7 from the two seeded
        // ones plus 8 from the new ones on that page, so the badge sums the loaded rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 10 && "15".equals(badge(home)));
        // A scroll far past the last row makes the list ask for its next page.
        rows.scrollBy(0, 5000);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // The second page adds the last 2 conversations: 17 = 15 + 2, so the badge grows by the
        // new page instead of being replaced by that page's count.
        assertEquals("17", badge(home));
    }

    @Test
    public void H12_conversationPagesAndRowsOpenTheirTargets() throws Exception {
        HomeActivity home = signIn("zhangsan", "123456");
        // Row 1 is the conversation with six unread messages, whose messages span more than one
        // page.
        tap(inbox(home), 1);
        MessageDetailActivity detail = next(home, MessageDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.rvMessage);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // a pull loads the next page, appended after the first
        pull(detail.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> rows.getAdapter().getItemCount() == 12);

        // Row 11, the last appended row, is an image message: it starts ImageFullActivity with a
        // one-item list holding the image's full URL under the server base, and with page 0.
        tap(rows, 11);
        Intent image = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageFullActivity.class.getName(), image.getComponent().getClassName());
        assertEquals(Arrays.asList(server.baseUrl() + "/files/msg_poster2.png"), image.getStringArrayListExtra("imgs"));
        assertEquals(0, image.getIntExtra("page", -1));

        // pause() separates this tap from the previous one on the same screen.
        pause();
        tap(rows, 2);
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/flu-guide.html", web.getStringExtra("mUrl"));
        // The null check proves that one tap on a web row starts exactly one activity.
        assertNull("web row opened twice", shadowOf(detail).getNextStartedActivity());

        pause();
        // Row 3 links to a screen inside the app: the signing verify list, started with type
        // "verify".
        tap(rows, 3);
        Intent nativeRow = shadowOf(detail).getNextStartedActivity();
        assertEquals(SigningVerifyListActivity.class.getName(), nativeRow.getComponent().getClassName());
        assertEquals("verify", nativeRow.getStringExtra("type"));
    }

    @Test
    public void H12_questionRowOpensConsultAndReadingClearsUnread() {
        HomeActivity home = signIn("zhangsan", "123456");
        // Row 0 is the newest conversation, the one with a single message and one unread.
        tap(inbox(home), 0);
        MessageDetailActivity detail = next(home, MessageDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.rvMessage);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        pause();
        // The message is a question, so the tap opens the consult detail with the question id Q1
        // as its "id" extra.
        tap(rows, 0);
        ConsultDetailActivity consult = next(detail, ConsultDetailActivity.class);
        assertEquals("Q1", consult.getIntent().getStringExtra("id"));
        // the conversation was read: back on the tab only the other one counts
        home.navigation.setCurrentItem(0);
        home.navigation.setCurrentItem(2);
        // The badge drops from 7 to 6 once this conversation's one unread message has been read.
        waitFor(() -> "6".equals(badge(home)));
    }

    @Test
    public void H12_titleAndMenuOfMessageTabSurviveRecreation() {
        signIn("zhangsan", "123456");
        // A HomeActivity is built through a controller so that recreate() can run the
        // destroy-and-create cycle that a configuration change causes.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class).setup();
        inbox(c.get());
        // inbox runs first so the message tab is current when the activity is recreated; the
        // checks after it show the title and the tab's menu are set up again.
        c.recreate();
        idle();
        assertEquals("消息", bar(c.get()).getCenterTextView().getText().toString());
        // Menu row 1 opens the list of messages this doctor has published.
        openMenu(c.get(), 1);
        next(c.get(), MyCreateMessageActivity.class);
    }

    @Test
    public void H13_publishToChosenGroupsAndRegions() {
        HomeActivity home = signIn("zhangsan", "123456");
        CreateNewMessageActivity create = openCreate(home);
        // text past the 300 limit is cut to it
        type(create, R.id.editTextContent, new String(new char[301]).replace('\0', '字'));
        assertEquals(300, text(create, R.id.editTextContent).length());
        assertEquals("300/300", text(create, R.id.tvEtNum));
        type(create, R.id.editTextContent, "周六义诊");
        // The group chooser lists 5 groups after its 全部 row, and rows 1, 2 and 3 are ticked.
        chooseAims(create, R.id.imageViewAddCategory, 5, 1, 2, 3);
        // only the regions under the doctor's org are offered
        chooseAims(create, R.id.imageViewAddArea, 2, 1);
        // a group taken off again is not sent
        ViewGroup groups = create.findViewById(R.id.flowCategory);
        // Deleting the third chip (index 2) leaves two chips; the saved personTypeCode is "1,2",
        // so the group from row 3 is gone from the request.
        slowClick(groups.getChildAt(2).findViewById(R.id.imageViewDel));
        assertEquals(2, groups.getChildCount());
        MyCreateDetailActivity detail = send(create);
        // The publish time is filled once the detail has loaded, so a non-empty time marks the
        // load as done.
        waitFor(() -> text(detail, R.id.textViewTime).length() > 0);
        // endsWith allows for any label text placed before each value.
        assertTrue(text(detail, R.id.textViewContent).endsWith("周六义诊"));
        assertTrue(text(detail, R.id.textViewCategory).endsWith("老年人,高血压患者"));
        assertTrue(text(detail, R.id.textViewArea).endsWith("东关社区"));
        // The detail screen's "id" extra is the key of the new record in the server's pushMessages
        // list.
        JSONObject saved = server.db.byId("pushMessages", "id", detail.getIntent().getStringExtra("id"));
        assertEquals("1,2", saved.getString("personTypeCode"));
        assertEquals("610104001001", saved.getString("regionCode"));
    }

    @Test
    public void H13_emptyMessageOrNoGroupShowsPrompt() {
        HomeActivity home = signIn("zhangsan", "123456");
        CreateNewMessageActivity create = openCreate(home);
        // Content is checked before groups, and groups before regions, as the order of the toasts
        // shows.
        barAction(create);
        assertEquals("请输入你要发送的内容", toast());
        type(create, R.id.editTextContent, "周六义诊");
        barAction(create);
        assertEquals("请选择人群", toast());
        // confirming the chooser with nothing ticked is no group either
        chooseAims(create, R.id.imageViewAddCategory, 5);
        barAction(create);
        assertEquals("请选择人群", toast());
        chooseAims(create, R.id.imageViewAddCategory, 5, 1);
        barAction(create);
        assertEquals("请选择区域", toast());
        // pushMessages still holds only the one record it had before, so none of the four refused
        // attempts reached the server.
        assertEquals(1, server.db.list("pushMessages").size());
    }

    @Test
    public void H14_H15_myPublishedListShowsNewMessageFirstAndOpensDetail() {
        HomeActivity home = signIn("zhangsan", "123456");
        CreateNewMessageActivity create = openCreate(home);
        type(create, R.id.editTextContent, "新消息");
        chooseAims(create, R.id.imageViewAddCategory, 5, 3);
        chooseAims(create, R.id.imageViewAddArea, 2, 2);
        send(create);
        openMenu(home, 1);
        MyCreateMessageActivity mine = next(home, MyCreateMessageActivity.class);
        RecyclerView rows = mine.findViewById(R.id.recycler_view);
        // Two rows appear, the message just sent and one that already existed, with the new one at
        // row 0.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("新消息", text(row(rows, 0), R.id.tvContent));
        // Row 1 is the older message; its detail fills creator, content and time from the server.
        tap(rows, 1);
        MyCreateDetailActivity detail = next(mine, MyCreateDetailActivity.class);
        // The decor view serves as the root for the text lookups in the wait and the checks below.
        View v = detail.getWindow().getDecorView();
        waitFor(() -> "张三".equals(text(v, R.id.textViewCreator)));
        assertTrue(text(v, R.id.textViewContent).endsWith("本周六上午社区免费测血压"));
        assertEquals("2024-03-01 09:00:00", text(v, R.id.textViewTime));
    }

    @Test
    public void H16_consultListFiltersByStatusTab() {
        // Tab 0 lists all four questions, tab 1 only the two awaiting a reply and tab 2 only the
        // replied one; the closed question appears only under tab 0.
        ConsultListActivity list = openConsults();
        assertEquals(Arrays.asList("待回复", "待回复", "已回复", "已关闭"), statuses(list, 0));
        assertEquals(Arrays.asList("待回复", "待回复"), statuses(list, 1));
        assertEquals(Arrays.asList("已回复"), statuses(list, 2));
    }

    @Test
    public void H17_replyIsSentAndShowsEmptyReplySendsNothing() {
        ConsultListActivity list = openConsults();
        // Showing tab 1 first makes its page and rows exist before consultRows reads them.
        statuses(list, 1);
        // Row 0 of the awaiting tab is question Q1, the record checked in the server db below.
        tap(consultRows(list, 1), 0);
        ConsultDetailActivity detail = next(list, ConsultDetailActivity.class);
        RecyclerView thread = detail.findViewById(R.id.rlv_activity_message);
        waitFor(() -> thread.getAdapter().getItemCount() == 1);
        assertEquals("血压偏高需要换药吗？", text(row(thread, 0), R.id.tv_person_content));
        // The reply button shows a sheet fragment tagged "repeat" that holds the text field and
        // the send button.
        click(detail, R.id.tv_question);
        View sheet = ((Fragment) detail.getSupportFragmentManager().findFragmentByTag("repeat")).getView();
        // Sending with an empty field leaves the screen open and Q1's stored status unchanged at
        // "1".
        sheet.findViewById(R.id.tv_send).performClick();
        assertTrue(!detail.isFinishing() && "1".equals(server.db.byId("questions", "qid", "Q1").getString("status")));
        ((EditText) sheet.findViewById(R.id.et_question)).setText("继续服药，一周后复查");
        sheet.findViewById(R.id.tv_send).performClick();
        // With text in the field the reply is sent and the detail closes itself.
        waitFor(detail::isFinishing);
        assertEquals("回复成功", toast());
        // the reply shows in the thread and the question moves to the replied tab
        ConsultDetailActivity again = Robolectric.buildActivity(ConsultDetailActivity.class, detail.getIntent()).setup().get();
        RecyclerView replies = again.findViewById(R.id.rlv_activity_message);
        waitFor(() -> replies.getAdapter().getItemCount() == 2);
        assertEquals("继续服药，一周后复查", text(row(replies, 1), R.id.tv_content));
        // The doctor row joins the doctor's name and title with two spaces.
        assertEquals("张三  主治医师", text(row(replies, 1), R.id.tv_doctor_name));
        // openConsults signs in again and opens a new list, so the replied tab shows Q1 plus the
        // question that was already replied.
        assertEquals(Arrays.asList("已回复", "已回复"), statuses(openConsults(), 2));
    }

    @Test
    public void H17_closedQuestionOffersNoReply() {
        ConsultListActivity list = openConsults();
        statuses(list, 0);
        // Row 3 of the all tab is the closed question, last in the order the status-tab test
        // checks.
        tap(consultRows(list, 0), 3);
        ConsultDetailActivity detail = next(list, ConsultDetailActivity.class);
        TextView reply = detail.findViewById(R.id.tv_question);
        waitFor(() -> "已关闭".equals(reply.getText().toString()));
        // For a closed question the reply button shows the closed status and is disabled.
        assertTrue(!reply.isEnabled());
    }

    // ---- helpers

    static CreateNewMessageActivity openCreate(HomeActivity home) {
        // inbox makes the message tab current so that its title-bar menu is the one openMenu
        // opens; row 0 of that menu starts the create screen.
        inbox(home);
        openMenu(home, 0);
        return next(home, CreateNewMessageActivity.class);
    }

    /** Opens the message tab's title-bar menu and picks a row. */
    static void openMenu(HomeActivity home, int item) {
        // The menu ListView is taken as child 1 of the popup's content view, so a change to that
        // popup layout breaks this helper.
        pause();
        assertTrue(bar(home).getRightImageButton().performClick());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ListView menu = (ListView) ((ViewGroup) pop.getContentView()).getChildAt(1);
        // performItemClick is given the row view built by the adapter, so the item listener gets
        // the same arguments a real tap gives.
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
        idle();
    }

    /** Opens the chooser, waits for its rows (the first is 全部), ticks some and confirms. */
    static void chooseAims(CreateNewMessageActivity create, int button, int count, int... picks) {
        slowClick(create, button);
        MessageChooseAimActivity choose = next(create, MessageChooseAimActivity.class);
        RecyclerView rows = choose.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter() != null);
        // count is the number of real choices; the list has one more row, 全部 at position 0, so
        // picks use positions 1 to count.
        assertEquals(count + 1, rows.getAdapter().getItemCount());
        for (int p : picks) ((CheckBox) row(rows, p)).setChecked(true);
        barAction(choose);
        deliver(create, choose);
    }

    /** Sends and takes the dialog's "detail" choice. */
    static MyCreateDetailActivity send(CreateNewMessageActivity create) {
        // The action sends the message, and the confirmation dialog is found by using its class
        // name as the fragment tag.
        barAction(create);
        waitFor(() -> create.getSupportFragmentManager().findFragmentByTag(MessageCreateDialog.class.getName()) != null);
        pause();
        create.getSupportFragmentManager().findFragmentByTag(MessageCreateDialog.class.getName()).getView().findViewById(R.id.textViewDetail).performClick();
        // Choosing detail closes the create screen and starts MyCreateDetailActivity, which is
        // returned.
        assertTrue(create.isFinishing());
        return next(create, MyCreateDetailActivity.class);
    }

    static ConsultListActivity openConsults() {
        // Each call signs in again, so it always starts from a new home activity, moved to tab 3
        // where the my-consult entry is.
        HomeActivity home = signIn("zhangsan", "123456");
        home.navigation.setCurrentItem(3);
        idle();
        click(home, R.id.tv_my_consult);
        return next(home, ConsultListActivity.class);
    }

    static RecyclerView consultRows(ConsultListActivity list, int tab) {
        // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager id>:<position>",
        // so this finds a tab's fragment only after the pager has created it.
        Fragment page = list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_container + ":" + tab);
        return (RecyclerView) page.getView().findViewById(R.id.recycler_view);
    }

    /** Shows the tab and answers the status shown on each of its rows. */
    static List<String> statuses(ConsultListActivity list, int tab) {
        ((ViewPager) list.findViewById(R.id.vp_container)).setCurrentItem(tab);
        idle();
        RecyclerView rows = consultRows(list, tab);
        // A tab with no rows never meets this wait, so statuses suits only tabs that are expected
        // to have rows.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) out.add(text(row(rows, i), R.id.tv_status));
        return out;
    }

    static RecyclerView inbox(HomeActivity home) {
        home.navigation.setCurrentItem(2);
        idle();
        RecyclerView rows = home.findViewById(R.id.rvMessage);
        // The wait for exactly two rows fits only the two seeded conversations.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        return rows;
    }

    static String badge(HomeActivity home) {
        // The badge is child 1 of navigation item 2; when it is hidden the helper answers an empty
        // string instead of the text it last held.
        TextView badge = (TextView) home.navigation.getItem(2).getChildAt(1);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /** The swipe-to-refresh gesture's result: the screen's refresh listener runs. */
    static void pull(SwipeRefreshLayout layout) throws Exception {
        // The private mListener field of SwipeRefreshLayout is read by reflection so the refresh
        // runs without a drag gesture; if the screen set no listener, the value is null and
        // onRefresh throws.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh();
    }
}
