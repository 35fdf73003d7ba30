/*
 * Lists the locally stored messages of one category and opens a message on tap. onCreate reads the
 * category from the intent and queries greenDAO's MessagesDao for that classify value, ordered by
 * descending id. It turns each message into a String map for a SimpleAdapter showing message and
 * time. The click listener reads the tapped row's id from the same list.
 */
package com.norronex.activity.common.messageCenter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.entity.Messages;
import com.norronex.entity.dbMaster.MessagesDao;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The stored messages of one category (the "CLASSIFY_NAME" extra), newest first; a tap opens the
 * message.
 */
public class SomeTypeMsgListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_some_type_msg_list);
        // This value is both the title and the query filter, so the same string must be used when
        // the messages are stored.
        String classify = getIntent().getStringExtra("CLASSIFY_NAME");
        setTitle(classify);

        MessagesDao messagesDao = AppInstance.getInstance().getDaoSession().getMessagesDao();
        // The query runs synchronously here and returns the full result as a list. Descending Id
        // puts higher ids first, which is newest first only while ids grow with insertion.
        List<Messages> messages = messagesDao.queryBuilder().where(MessagesDao.Properties.Classify.eq(classify))
                .orderDesc(MessagesDao.Properties.Id).list();
        List<HashMap<String, String>> dataList = new ArrayList<>();
        for (Messages message : messages) {
            HashMap<String, String> map = new HashMap<>();
            // Stored as text because every SimpleAdapter value here is a String; the detail screen
            // therefore receives msgId as a String extra.
            map.put("id", String.valueOf(message.getId()));
            map.put("message", message.getMessage());
            map.put("content", message.getContent());
            map.put("time", message.getCreated());
            dataList.add(map);
        }
        ListView listView = findViewById(R.id.list);
        listView.setAdapter(new SimpleAdapter(this, dataList, R.layout.adapter_item_msg,
                new String[]{"message", "time"}, new int[]{R.id.tv_message, R.id.tv_time}));
        // position indexes dataList directly because the adapter was built from that list in the
        // same order and it is never changed afterwards.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, MessageDetailActivity.class);
            intent.putExtra("msgId", dataList.get(position).get("id"));
            startActivity(intent);
        });
    }
}
