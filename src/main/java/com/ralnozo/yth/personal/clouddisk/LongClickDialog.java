/*
 * Long-press menu dialog for a chat message with delete, forward and copy buttons. Each button
 * gets its own click listener holding a reference back to the dialog. Those listeners read the
 * package-private context, listener and message fields to act and then dismiss the dialog.
 */
package com.ralnozo.yth.personal.clouddisk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.customserver.ChatMessage;

public class LongClickDialog extends Dialog {
    Context context;
    DialogActionListener listener;
    ChatMessage message;
    /**
     * listener may be null. The delete and forward handlers then skip the callback and leave the
     * dialog open, except when a forward is refused.
     */
    public LongClickDialog(Context context, DialogActionListener listener, ChatMessage message) {
        super(context, R.style.GenderDialog);
        this.context = context;
        this.listener = listener;
        this.message= message;
    }
    public interface DialogActionListener {
        public void onDelete();
        public void onCopy();
        public void onForward();
    }

    /**
     * The layout must be set before initViews, since findViewById only finds the three buttons
     * after the content view is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collection_long_click_dialog);
        initViews();
    }
    private TextView deleteView, forwardView, copyView;
    private void initViews() {
        deleteView = (TextView) findViewById(R.id.long_click_delete);
        deleteView.setOnClickListener(new DeleteClickListener(this));
        forwardView = (TextView) findViewById(R.id.long_click_forward);
        forwardView.setOnClickListener(new ForwardClickListener(this));
        copyView = (TextView) findViewById(R.id.long_click_copy);
        // Copy is hidden for every type outside 1 and 100 to 103, so an audio or location message
        // never shows it.
        copyView.setOnClickListener(new CloudDiskDialogClickListener(this));
        // Copying is only offered for text-like message types
        if((message.getMessageType() == 1)
                ||(message.getMessageType() == 103)
                ||(message.getMessageType() == 102)
                ||(message.getMessageType() == 101)
                ||(message.getMessageType() == 100)){
            copyView.setVisibility(View.VISIBLE);
        }else{
            copyView.setVisibility(View.GONE);
        }

    }
}
