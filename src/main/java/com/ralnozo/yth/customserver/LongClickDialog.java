/*
 * Dialog offering delete and pin actions for one chat session. Its views are bound in onCreate,
 * and each text view gets a listener that reads this dialog's callback and session fields, so
 * those fields must be set before the dialog is shown.
 */
package com.ralnozo.yth.customserver;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ralnozo.yth.R;

public class LongClickDialog extends Dialog {
    LongClickCallback callback;
    ChatSession session;
    private TextView deleteView;
    private TextView topView;

    public LongClickDialog(Context context, LongClickCallback callback, ChatSession session) {
        super(context, R.style.GenderDialog);
        this.callback = callback;
        this.session = session;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.long_click_dialog);
        initViews();
    }

    private void initViews() {
        deleteView = (TextView)findViewById(R.id.long_click_delete);
        deleteView.setOnClickListener(new DeleteClickListener(this));
        topView = (TextView)findViewById(R.id.long_click_top);

        // The pin label shows the current pinned state, and TopClickListener sends the opposite
        // state to the callback.
        if(session.isTop()){
            topView.setText("取消置顶交流信息");
        }else{
            topView.setText("置顶交流信息");
        }

        topView.setOnClickListener(new TopClickListener(this));
    }
}
