/*
 * Dialog shown on long press of a history row, with a delete text view that runs the
 * DeleteCallback passed in and then closes the dialog. The content is set and the click wired in
 * onCreate, which runs when the dialog is first shown, so deleteView is null before then.
 */
package com.ralnozo.yth.group.assistant;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ralnozo.yth.R;

public class LongClickDialog extends Dialog {

    DeleteCallback callback;
    private TextView deleteView;

    public LongClickDialog(Context context, DeleteCallback callback) {
        super(context, R.style.GenderDialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_assistant_long_click_dialog);
        bindViews();
    }

    private void bindViews() {
        deleteView = (TextView) findViewById(R.id.long_click_delete);
        deleteView.setOnClickListener(new DialogDeleteClickListener(this));
    }

}
