package com.iflytek.ui.seekring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.start.Start;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.AppSession;
import com.iflytek.ui.LoginAndBindActivity;
import com.iflytek.ui.PostSeekRingActivity;
import com.iflytek.ui.leavewordboard.LeaveWordBoardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Seek a ring and the leave-word board, for a signed-in user: a posted request shows on the seek
 * ring square, which then stops refreshing, and a word left on another user's board shows on that board; signed out, a post
 * opens the sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class SeekRingTest {

    @BeforeClass
    public static void startBackend() {
        server.BackendServer.start();
    }

    @Test
    @Config(qualifiers = "h1200dp") // room for the ask-ring tab's pager under its headers
    public void postedRequestShowsOnSquareAndWordShowsOnBoard() throws Exception {
        AccountInfo account = new AccountInfo();
        account.mId = "10002";
        AppSession.getInstance().getConfigInfo().setAccountInfo(account);

        final Activity post = Start.start(new Intent(RuntimeEnvironment.getApplication(), PostSeekRingActivity.class));
        ((EditText) post.findViewById(R.id.seek_ring_input_desc_edit)).setText("求一首下雨天的铃声");
        post.findViewById(R.id.post).performClick();
        Start.waitUntil(post::isFinishing);
        assertTrue(post.isFinishing());

        Activity square = Start.start(new Intent(RuntimeEnvironment.getApplication(), SeekRingActivityNew.class));
        View squareRoot = square.getWindow().getDecorView();
        Start.waitForText(squareRoot, "求一首下雨天的铃声");
        // the square asks once: its list then stops refreshing
        assertTrue(Start.waitUntil(() -> !Start.texts(squareRoot).contains("正在刷新...")));
        // the ask-ring tab's pager shows the square too
        FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SeekringFragment()).commitNow();
        List<String> tabTexts = Start.waitForText(tab.getWindow().getDecorView(), "求一首下雨天的铃声");
        assertTrue("no square in the ask-ring tab: " + tabTexts, tabTexts.contains("求一首下雨天的铃声"));

        Intent boardIntent = new Intent(RuntimeEnvironment.getApplication(), LeaveWordBoardActivity.class);
        boardIntent.putExtra("userid", "10001");
        boardIntent.putExtra("tag_loc", "个人主页");
        Activity board = Start.start(boardIntent);
        final View root = board.getWindow().getDecorView();
        final EditText edit = (EditText) board.findViewById(R.id.edit_text);
        edit.setText("你的铃声真好听");
        board.findViewById(R.id.post_btn).performClick();
        // once posted, the box is emptied and the word shows in the board's list
        Start.waitUntil(() -> edit.length() == 0 && Start.texts(root).contains("你的铃声真好听"));
        assertTrue(Start.texts(root).contains("你的铃声真好听"));
    }

    @Test
    public void signedOutPostOpensSignIn() throws Exception {
        AppSession.getInstance().getConfigInfo().setAccountInfo(null);
        Intent boardIntent = new Intent(RuntimeEnvironment.getApplication(), LeaveWordBoardActivity.class);
        boardIntent.putExtra("userid", "10001");
        Activity board = Start.start(boardIntent);
        ((EditText) board.findViewById(R.id.edit_text)).setText("你好");
        board.findViewById(R.id.post_btn).performClick();
        Intent next = shadowOf(board).getNextStartedActivity();
        assertEquals(LoginAndBindActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }
}
