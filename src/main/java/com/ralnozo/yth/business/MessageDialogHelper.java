/*
 * Shows a CustomDialog with the given message, passing "关闭" and an empty string as its remaining
 * texts; any Throwable is printed rather than thrown.
 */
package com.ralnozo.yth.business;

import android.content.Context;

import com.ralnozo.yth.util.CustomDialog;

public class MessageDialogHelper {
    public static void showMessageDialog(Context paramContext, String paramString) {
        try {
            CustomDialog dialog = new CustomDialog(paramContext, paramString, "关闭", "");
            dialog.show();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }
}
