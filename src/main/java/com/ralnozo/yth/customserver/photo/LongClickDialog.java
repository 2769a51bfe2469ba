package com.ralnozo.yth.customserver.photo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ralnozo.yth.R;

/**
 * One-button save dialog. The button runs the callback and then closes the dialog.
 */
public class LongClickDialog extends Dialog
{
    public LongClickDialog(Context context, SaveCallback callback)
    {
        super(context, R.style.GenderDialog);
        this.callback = callback;
    }

    /**
     * Read by SaveClickListener when the button is tapped.
     */
    SaveCallback callback;
    private TextView saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The save button exists only after onCreate, which runs on the first show.
        setContentView(R.layout.photo_long_click_dialog);
        bindViews();
    }

    private void bindViews()
    {
        this.saveButton = (TextView)findViewById(R.id.long_click_save);
        // 事件监听器
        this.saveButton.setOnClickListener(new SaveClickListener(this));
    }

    public static interface SaveCallback
    {
        void onSave();
    }
}
