/*
 * Shows the stored messages of one message group as a chat transcript and lets the user post new
 * ones. onCreate loads the group's rows from the content provider into chatMessages, and the
 * ChatListAdapter renders that same list. The Enter key or the send image passes non-blank text to
 * sendMessage, which parks it in globalMessage and starts a postMessage task. That task posts the
 * text as JSON with the session cookie, parses the server's reply into a MessageItem, inserts it
 * into the provider and appends it to chatMessages on the UI thread. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, appends pushed messages to the same list.
 */
package com.zalvelin.gruppe.patrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvelin.gruppe.patrol.Providers.PatrolProvider;
import com.zalvelin.gruppe.patrol.helpers.SessionManager;
import com.zalvelin.gruppe.patrol.models.MessageItem;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatListActivity extends AppCompatActivity {
    private ListView chatListView;
    private EditText chatEditText1;
    private ImageView enterChatView1;
    private ChatListAdapter listAdapter;
    private ArrayList<MessageItem> chatMessages;
    private SessionManager session;
    private MessageItem globalMessageItem = new MessageItem();
    /**
     * Text of the message being posted; sendMessage writes it on the UI thread and
     * postMessage.doInBackground reads it on a background thread.
     */
    private String globalMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        session = new SessionManager(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);

        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry extras with a groupName; if the intent has no extras at
        // all, bundle is null and this line throws.
        String grpName = bundle.getString("groupName");
        toolbarTitle.setText(grpName);
        // Listens for broadcasts with the action "appendChatScreenMsg"; onDestroy unregisters this
        // receiver, so the two calls must stay paired.
        registerReceiver(appendChatScreenMsgReceiver, new IntentFilter("appendChatScreenMsg"));
        getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.background));
        // The session's message group is stored as a string and must parse as an int, or
        // NumberFormatException is thrown here.
        chatMessages = getMessages(Integer.parseInt(session.getMessageGroup()));
        chatListView = (ListView) findViewById(R.id.chat_list_view);
        chatEditText1 = (EditText) findViewById(R.id.chat_edit_text1);
        enterChatView1 = (ImageView) findViewById(R.id.enter_chat1);
        // The adapter holds this same list object, so later adds to chatMessages appear after
        // notifyDataSetChanged without handing over a new list.
        listAdapter = new ChatListAdapter(chatMessages, this);
        chatListView.setAdapter(listAdapter);
        chatEditText1.setOnKeyListener(keyListener);
        enterChatView1.setOnClickListener(clickListener);
        // Transcript mode together with stack-from-bottom keeps the newest messages at the bottom
        // as rows are added.
        chatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        chatListView.setStackFromBottom(true);
        // On every data change the list jumps and then smooth-scrolls to the last row; with 5
        // messages both calls target position 4.
        listAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                chatListView.setSelection(listAdapter.getCount() - 1);
                chatListView.smoothScrollToPosition(listAdapter.getCount() - 1);
            }
        });
    }


    /*
OnKeyListener for capturing keystrokes after user types in a message. If enter is pressed, function
sendMessage() is called.
*/
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Only the key-down of Enter is handled; its key-up and all other keys fall through to
            // return false.
            if ((event.getAction() == KeyEvent.ACTION_DOWN)
                    && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                EditText view = (EditText) v;

                //if user is in chatting window 1
                if (v == chatEditText1) {
                    //get the text from the EditText field
                    String message = view.getText()
                            .toString();
                    sendMessage(message);
                }

                //clear the EditText field
                chatEditText1.setText("");
                return true;
            }
            return false;
        }
    };

    /**
     * Sends the current text of the input field when the send image is tapped, then clears the
     * field.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == enterChatView1) {
                sendMessage(chatEditText1.getText().toString());
            }
            chatEditText1.setText("");
        }

    };

    private void sendMessage(String newMessage) {

        //check if a user is trying to send an empty message
        if (newMessage.trim().length() == 0) return;
        globalMessage = newMessage;
        new postMessage().execute();
    }

    private void refreshList() {
        // Guards against a call before onCreate has built the adapter; a notify here also fires
        // the scroll-to-end observer set up in onCreate.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    /*
Loads the stored messages of the given message group.
*/
    public ArrayList<MessageItem> getMessages(int id) {
        String[] messageGroup = {String.valueOf(id)};
        ArrayList<MessageItem> messages = new ArrayList<>();
        // Selects rows whose message_group column equals id, passed as a bound selection argument,
        // in the provider's default order; each row becomes a MessageItem through fromCursor.
        Cursor c = getContentResolver().query(PatrolProvider.CONTENT_URI_MESSAGEITEMS, null, "message_group = ?", messageGroup,
                null);
        // A null cursor yields an empty list rather than an error.
        if (c != null) {
            while (c.moveToNext()) {
                MessageItem m = MessageItem.fromCursor(c);
                messages.add(m);
            }
            c.close();
        }
        return messages;
    }

    /**
     * Unregisters the receiver that onCreate registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(appendChatScreenMsgReceiver);
    }

    /**
     * Builds a MessageItem from broadcast extras message, senderName, senderId and groupId; both
     * ids must be numeric strings, or parseInt throws.
     */
    BroadcastReceiver appendChatScreenMsgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            //Extract our message from intent
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Index of the last row before the new message is added, used below to tell
                // whether the user was already at the bottom.
                int lastMsgPosition = listAdapter.getCount() - 1;
                //Extract the data - our message
                MessageItem messageItem = new MessageItem();
                messageItem.setMessage(extras.getString("message"));
                messageItem.setSenderName(extras.getString("senderName"));
                messageItem.setSender(Integer.parseInt(extras.getString("senderId")));
                messageItem.setMessageGroup(Integer.parseInt(extras.getString("groupId")));
                // The creation date is the device's arrival time as Date.toString(), not a time
                // sent in the extras.
                messageItem.setDateCreated(String.valueOf(new Date()));
                // The id comes from Random plus 1000 and is not read from the extras.
                messageItem.setId(new Random().nextInt() + 1000);
                chatMessages.add(messageItem);
                if (chatListView != null) {
                    // If the last visible row was the old last row, the view jumps to the new one;
                    // with 10 rows and row 9 visible, it selects row 10. Otherwise it only
                    // refreshes, so a user reading older messages is not moved.
                    if (chatListView.getLastVisiblePosition() == lastMsgPosition) {
                        // When the list is scrolled to the last message scroll to the last message when a new message comes
                        listAdapter.notifyDataSetChanged();
                        chatListView.setSelection(listAdapter.getCount() - 1);
                    } else {
                        listAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    };

    /**
     * Posts globalMessage to the server in doInBackground and returns a JSON summary string;
     * onPostExecute ignores that result and only refreshes the list.
     */
    public class postMessage extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            JSONObject jsonParam = new JSONObject();
            // Created and modified dates are both set to now, formatted in local time without a
            // zone.
            DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            Date currentDate = new Date();
            try {
                jsonParam.put("active", "true");
                jsonParam.put("dateCreated", dfDate.format(currentDate));
                jsonParam.put("dateModified", dfDate.format(currentDate));
                jsonParam.put("message", globalMessage);
                JSONObject messageGroup = new JSONObject();
                // The group is sent as a nested object holding the session's group id as a string.
                messageGroup.put("id", session.getMessageGroup());
                jsonParam.put("messageGroup", messageGroup);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String message = jsonParam.toString();
            // Network and JSON failures in this block end the task with the exception's text as
            // the result.
            try {
                URL url = new URL("https://server.example/api/messages");

                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // The stored session cookie is sent to authenticate the request.
                con.setRequestProperty("Cookie", session.getKeyCookies());
                //Basic Connection Setup
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/json");

                OutputStream os = new BufferedOutputStream(con.getOutputStream());

                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
                writer.write(message);
                writer.flush();
                writer.close();
                os.close();


                JSONObject jObj = new JSONObject();
                String line;
                InputStream it;
                // For status 400 and above the error stream holds the body; when it is null,
                // getInputStream is tried, and for an error status that throws an IOException that
                // the outer catch turns into the result.
                if (con.getResponseCode() >= 400) {
                    it = con.getErrorStream();
                    if (it == null) it = con.getInputStream();
                } else {
                    it = con.getInputStream();
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(it));
                StringBuilder sb = new StringBuilder();
                // readLine strips line breaks, so the body is joined into one line before parsing.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                reader.close();

                String rettext = sb.toString();

                try {
                    // The reply must be a message object with a numeric id, dateCreated in epoch
                    // milliseconds, a messageGroup object and a sender object; any parse failure
                    // jumps to the catch below and shows a toast.
                    jObj = new JSONObject(rettext);

                    final MessageItem messageItem = new MessageItem();
                    messageItem.setId(Integer.parseInt(jObj.optString("id")));
                    String dateCreated = jObj.optString("dateCreated");
                    long dateCreatedMillis = Long.parseLong(dateCreated);
                    Date objDate = new Date(dateCreatedMillis);
                    final SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-M-yyyy hh:mm");
                    String stringDate = simpledateformat.format(objDate);
                    messageItem.setDateCreated(stringDate);
                    // optString returns the text "null" for a JSON null, so the modified date is
                    // set only when the server sends a real value.
                    if (!jObj.optString("dateModified").equals("null")) {
                        messageItem.setDateModified(simpledateformat.format(new Date(jObj.optLong("dateModified"))));
                    }
                    messageItem.setMessage(jObj.optString("message"));
                    messageItem.setIsActive(String.valueOf(jObj.optBoolean("active")));
                    messageItem.setMessageGroup(Integer.parseInt(jObj.getJSONObject("messageGroup").optString("id")));
                    JSONObject senderObj = jObj.getJSONObject("sender");
                    messageItem.setSender(Integer.parseInt(senderObj.optString("id")));
                    messageItem.setSenderName(senderObj.optString("name"));
                    messageItem.setIsRead("false");
                    // The row is inserted from the background thread, while the in-memory list the
                    // adapter reads is changed only on the UI thread.
                    getContentResolver().insert(PatrolProvider.CONTENT_URI_MESSAGEITEMS, messageItem.getContentValues());
                    runOnUiThread(new Runnable() {

                        public void run() {
                            chatMessages.add(messageItem);
                            refreshList();
                        }
                    });
                } catch (Exception e) {
                    // Marks the result's Content field as an error when the reply could not be
                    // turned into a message.
                    rettext = "error";
                    runOnUiThread(new Runnable() {

                        public void run() {
                            Toast.makeText(getApplicationContext(), "Error submitting Site", Toast.LENGTH_LONG).show();
                        }
                    });
                }

                // jObj is the parsed reply, or still the empty object when parsing failed at its
                // first step; the response details are added to it before it is returned.
                jObj.put("Content", rettext);
                jObj.put("Message", con.getResponseMessage());
                jObj.put("Length", con.getContentLength());
                jObj.put("Type", con.getContentType());
                String header = con.getHeaderField("Set-Cookie");
                jObj.put("header", header);
                return jObj.toString();

            } catch (IOException | JSONException e) {
                return e.toString();
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            refreshList();
        }


    }
}
