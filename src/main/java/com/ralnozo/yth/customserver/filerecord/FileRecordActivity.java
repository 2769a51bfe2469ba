/*
 * Shows the file, image, video and web messages of one chat as a grid. onCreate reads the chat id
 * and group flag from the intent, fills items from the message store, wires the views, then builds
 * the adapter. The adapter shows the items list and ItemClickListener indexes it by grid position.
 * Download callbacks call refreshGrid after they change an item, and refreshGrid then only
 * notifies the existing adapter.
 */
package com.ralnozo.yth.customserver.filerecord;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.customserver.ChatMessage;
import com.ralnozo.yth.customserver.ChatSession;
import com.ralnozo.yth.storage.MessageStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示文件记录的界面
 */
public class FileRecordActivity extends BaseActivity {
    /**
     * Read by ItemClickListener, which passes the same chat on to the gallery screen.
     */
    String friendId;
    /**
     * Chooses a group or a single chat in the store query; it is false when the intent lacks the
     * extra.
     */
    boolean isGroupChat;
    /**
     * This list is never replaced, and the adapter holds this same list, so notifyDataSetChanged
     * shows any change made to its messages.
     */
    List<ChatMessage> items = new ArrayList<ChatMessage>();
    private FileRecordAdapter adapter;
    private TextView emptyText;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_record_activity);
        friendId = getIntent().getStringExtra("friendid");
        isGroupChat = getIntent().getBooleanExtra("isGroupChat", false);
        // The order matters: initViews sets the empty text's visibility from items, and
        // refreshGrid needs the gridView that initViews sets.
        loadItems();
        initViews();
        refreshGrid();

    }

    private void loadItems() {
        try {
            MessageStore store = new MessageStore(this);
            List<ChatSession> ses = store.queryMessages(friendId, isGroupChat);
            // Only the first returned session is used. A null or empty result leaves items empty,
            // so the empty text is shown.
            if (ses != null && ses.size() > 0) {
                List<ChatMessage> list = ses.get(0).getMessages();
                for (int i = 0; i < list.size(); i++) {
                    ChatMessage temp = list.get(i);
                    // 只保留文件、图片、视频和网页类型
                    if (temp.getMessageType() == 4
                            || temp.getMessageType() == 2
                            || temp.getMessageType() == 5
                            || temp.getMessageType() == 8) {
                        items.add(temp);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.left_bnt))
                .setOnClickListener(new BackClickListener(this));
        emptyText = (TextView) findViewById(R.id.myText);
        if (items != null && items.size() != 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
        gridView = (GridView) findViewById(R.id.myGrid);
        gridView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * 刷新界面表格上的显示
     */
    final void refreshGrid() {
        try {
            if (adapter == null) {
                adapter = new FileRecordAdapter(this, items);
                gridView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
