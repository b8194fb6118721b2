/*
 * Drives the chat screen under Robolectric against a local backend. Messages are seeded into the
 * content provider, and the activity is started for one group. The test then checks which rows
 * show, that text is sent by both the Enter key and the send button, and that a blank entry is not
 * sent. It also checks that a broadcast appends an incoming message. Sent answers are read back
 * from the backend's messages array.
 */
package com.zalvelin.gruppe.patrol;

import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.models.MessageItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import host.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ChatListActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    /**
     * Inserts one message row through PatrolProvider with a fixed creation time, so the chat
     * screen reads it as an earlier message.
     */
    private void store(int id, int group, int sender, String name, String text) {
        MessageItem m = new MessageItem();
        m.setId(id);
        m.setMessageGroup(group);
        m.setSender(sender);
        m.setSenderName(name);
        m.setMessage(text);
        m.setDateCreated("10-3-2018 08:15");
        app.getContentResolver().insert(PatrolProvider.CONTENT_URI_MESSAGEITEMS, m.getContentValues());
    }

    /**
     * Returns null when the row layout has no view with that id. This is how the test tells a row
     * with an author view from one without.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Builds a fresh view for the adapter's final item, so it shows whatever was appended last.
     */
    private static View last(ListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    @Test
    public void showsGroupSendsWithEnterOrButtonAndStoresTheAnswer() throws Exception {
        PatrolListActivityTest.openList();
        new SessionManager(app).setMessageGroup("7");
        // Two of the three seeded messages are in group 7, so the screen must show 2 rows. Message
        // 903, in group 8, has to be filtered out.
        store(901, 7, 2, "Miriam Brandt", "Check the gate");
        store(902, 7, 1, "Jonas Weber", "On my way");
        store(903, 8, 2, "Miriam Brandt", "Other group");

        ChatListActivity chat = Device.start(new Intent(app, ChatListActivity.class).putExtra("groupName", "Night shift"));
        assertEquals("Night shift", ((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString());
        ListView list = chat.findViewById(R.id.chat_list_view);
        assertEquals(2, list.getAdapter().getCount());
        View others = list.getAdapter().getView(0, null, list);
        assertEquals("Miriam Brandt", text(others, R.id.chat_company_reply_author));
        assertEquals("Check the gate", text(others, R.id.textview_message));
        View own = list.getAdapter().getView(1, null, list);
        assertNull(text(own, R.id.chat_company_reply_author));
        assertEquals("On my way", text(own, R.id.textview_message));

        JSONArray sent = BackendServer.store().getJSONArray("messages");
        // Keeping the length lets the test find the new answer at index before, whatever earlier
        // tests left on the server.
        int before = sent.length();
        EditText input = chat.findViewById(R.id.chat_edit_text1);
        input.setText("Gate is closed");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        while (ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null) Thread.sleep(10); // answer taken in the background
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1); // a frame laid out before the UI thread runs again
        Device.settle();
        JSONObject answer = sent.getJSONObject(before);
        assertEquals("Gate is closed", answer.getString("message"));
        assertEquals(7, answer.getJSONObject("messageGroup").getInt("id"));
        assertEquals("", input.getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Gate is closed", text(last(list), R.id.textview_message));
        assertEquals(3, chat.getMessages(7).size());

        // Whitespace only. The later check of before + 1 entries shows this was not posted, since
        // the previous answer is the only new entry.
        input.setText("   ");
        chat.findViewById(R.id.enter_chat1).performClick();
        Device.settle();
        assertEquals(before + 1, sent.length());

        input.setText("Back at base");
        chat.findViewById(R.id.enter_chat1).performClick();
        Device.settle();
        assertEquals("Back at base", sent.getJSONObject(before + 1).getString("message"));
        assertEquals("Back at base", text(last(list), R.id.textview_message));
        assertEquals(4, chat.getMessages(7).size());

        // Group and sender travel as strings in the broadcast. Sender 2's appended row must show
        // the author view.
        app.sendBroadcast(new Intent("appendChatScreenMsg").putExtra("message", "Copy that")
                .putExtra("senderName", "Miriam Brandt").putExtra("senderId", "2").putExtra("groupId", "7"));
        Device.settle();
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("Miriam Brandt", text(last(list), R.id.chat_company_reply_author));
        assertEquals("Copy that", text(last(list), R.id.textview_message));
    }
}
