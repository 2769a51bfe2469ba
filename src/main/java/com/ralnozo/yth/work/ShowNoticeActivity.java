/*
 * Shows notices in a list and reloads them on a background thread each time the screen resumes.
 * The background tasks fill the shared notices list and call refreshNoticeList to bind or redraw
 * it. Item clicks go to a listener that calls fetchNoticeDetail, and the back button closes the
 * screen.
 */
package com.ralnozo.yth.work;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.notice.NoticeAdapter;
import com.ralnozo.yth.notice.NoticeItem;

import java.util.ArrayList;
import java.util.List;

public class ShowNoticeActivity extends BaseActivity {
    private ListView noticeList;
    private ImageView backButton;

    private NoticeAdapter adapter;

    /**
     * Shared with the adapter and filled by the background tasks; the adapter redraws from this
     * same list object.
     */
    List<NoticeItem> notices = new ArrayList<NoticeItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.notice_activity);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading in onResume rather than onCreate picks up read-state changes made while
        // another screen was on top.
        loadNoticeList();
    }

    private void initViews() {
        noticeList = (ListView) findViewById(R.id.notice_listView);
        noticeList.setOnItemClickListener(new NoticeItemClickListener(this));


        backButton = (ImageView) this.findViewById(R.id.left_bnt);
        backButton.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * The first call builds the adapter around the notices list, and later calls only notify it,
     * since the adapter already holds that list.
     */
    final void refreshNoticeList() {
        try {
            if (adapter == null) {
                adapter = new NoticeAdapter(this, notices);
                noticeList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks a notice as read on a new thread so the network call stays off the UI thread.
     */
    final void fetchNoticeDetail(final String noticeId) {
        Thread loadingThread = new Thread(new MarkNoticeReadTask(this, noticeId));

        loadingThread.start();
    }

    private synchronized void loadNoticeList() {
        Thread loadingThread = new Thread(new LoadNoticeListTask(this));

        loadingThread.start();
    }
}
