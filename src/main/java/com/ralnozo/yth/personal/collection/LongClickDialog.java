/*
 * Shows a styled dialog with delete, forward and copy entries for a collected message and passes
 * the choice to a LongClickListener. The entries are looked up and given click handlers in
 * onCreate, after the layout is set. Copy is shown only for text message types.
 */
package com.ralnozo.yth.personal.collection;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.ChatMessage;

public class LongClickDialog extends Dialog {
    Context context;

    /**
     * Receives the entry the user tapped in this dialog.
     */
    public interface LongClickListener {
        public void onDelete();

        public void onCopy();

        public void onForward();
    }

    LongClickListener listener;

    ChatMessage item;

    private TextView deleteView;

    private TextView copyView;

    private TextView forwardView;

    public LongClickDialog(Context context, LongClickListener listener, ChatMessage item) {
        super(context, R.style.GenderDialog);

        this.context = context;
        this.listener = listener;
        this.item = item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before bindActions, which finds its entries by id.
        setContentView(R.layout.collection_long_click_dialog);

        bindActions();
    }

    private void bindActions() {
        deleteView = (TextView) findViewById(R.id.long_click_delete);
        deleteView.setOnClickListener(new DialogDeleteListener(this));

        forwardView = (TextView) findViewById(R.id.long_click_forward);
        forwardView.setOnClickListener(new ForwardClickListener(this));

        copyView = (TextView) findViewById(R.id.long_click_copy);
        copyView.setOnClickListener(new ConfirmClickListener(this));

        // 仅文本类消息可复制
        if (item.getMessageType() == 1
                || item.getMessageType() == 103
                || item.getMessageType() == 102
                || item.getMessageType() == 101
                || item.getMessageType() == 100) {
            copyView.setVisibility(View.VISIBLE);
        } else {
            // Other types hide the copy entry; types 1 and 100 to 103 are the same set the row
            // view draws as plain text.
            copyView.setVisibility(View.GONE);
        }
    }
}
