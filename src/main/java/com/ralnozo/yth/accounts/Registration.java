/*
 * Registration screen that collects phone, password, SMS code and invite code and submits them.
 * RegistrationSendCodeListener and SendCodeTask request a code, and the reply may replace sendId;
 * meanwhile a 60-second CodeCountDownTimer keeps the code button disabled. SmsObserver watches the
 * SMS provider and fills the code field automatically. onbntZCxx validates the form and starts
 * RegisterTask, which calls submitRegistration off the UI thread and hands the reply to
 * RegisterResultRunnable. The sending and submitting flags stop a second request while one is
 * running.
 */
package com.ralnozo.yth.accounts;

import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnozo.yth.R;
import com.ralnozo.yth.business.AppConfig;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.BaseActivity;
import com.ralnozo.yth.business.MessageDialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Registration extends BaseActivity {
    private ImageView backButton;
    EditText phoneEdit;
    private EditText passwordEdit;
    private CodeCountDownTimer countDownTimer;
    TextView codeButton;
    private EditText codeEdit;
    private final int channel = 1;
    /**
     * Sent with the registration request; stays "1" unless a send-code reply supplies a SendID.
     */
    String sendId = "1";
    /**
     * Set by RegistrationSendCodeListener before a code request and cleared by SendCodeTask when
     * the request returns.
     */
    boolean sending = false;
    View.OnClickListener backClickListener = new RegistrationBackListener(this);
    /**
     * Set in onbntZCxx before RegisterTask starts. It is cleared by RegisterTask after
     * submitRegistration returns, or at once when the code field is empty.
     */
    boolean submitting = false;
    private EditText inviteEdit;
    private SmsObserver smsObserver;
    /**
     * Loading overlay; a tap on it hides it through RegistrationHideTipListener.
     */
    RelativeLayout loadingLayout;

    /**
     * Countdown behind the code button: each tick shows the whole seconds left, and finishing
     * restores the button through resetCodeButton.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture,
                                  long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            resetCodeButton();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59,999 ms left shows 59.
            codeButton.setText(String.valueOf(millisUntilFinished / 1000)
                    + "秒");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        backButton = (ImageView) findViewById(R.id.btn_left);
        backButton.setOnClickListener(backClickListener);
        inviteEdit = (EditText) findViewById(R.id.tuijian);
        loadingLayout = (RelativeLayout) this
                .findViewById(R.id.RelativeLayoutJiazai);
        loadingLayout.setOnClickListener(new RegistrationHideTipListener(this));
        initAgreementText();
        // initViews creates countDownTimer, codeEdit and codeButton, which startCountdown,
        // SmsObserver and the send-code listener use, so it runs before the observer is registered
        // below.
        initViews();
        String phoneNumber = "";
        try {
            TelephonyManager tm = (TelephonyManager) this
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getLine1Number may return null; then startsWith throws, the catch prints it, and
            // phoneNumber is left null for the check below.
            phoneNumber = tm.getLine1Number();
            if (phoneNumber.startsWith("+")) {
                // Drops the plus sign and the next two characters, e.g. "+8612345678901" becomes
                // "12345678901".
                phoneNumber = phoneNumber.substring(3);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Turns a null from the exception path into "" so setText and length below get a string.
        if (TextUtils.isEmpty(phoneNumber)) {
            phoneNumber = "";
        }
        phoneEdit = (EditText) findViewById(R.id.phone);
        phoneEdit.setText(phoneNumber);
        phoneEdit.setSelection(phoneNumber.length());
        passwordEdit = (EditText) findViewById(R.id.password);
        // Created on the main thread, so onChange runs there and may write codeEdit directly.
        smsObserver = new SmsObserver(new Handler());
        // Passing true also reports changes under child URIs such as the inbox; the observer is
        // removed again in onDestroy.
        getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, smsObserver);
    }

    /**
     * Disables the button before starting the timer; only resetCodeButton re-enables it.
     */
    final void startCountdown() {
        try {
            codeButton.setEnabled(false);
            countDownTimer.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Goes through runOnUiThread because SendCodeTask calls it from its worker thread; on the UI
     * thread the runnable runs immediately.
     */
    final void resetCodeButton() {
        try {
            runOnUiThread(new RegistrationResetCodeRunnable(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    class SmsObserver extends ContentObserver {

        private Cursor cursor = null;

        public SmsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            try {
                // 读取收件箱中指定号码的未读短信
                cursor = managedQuery(
                        Uri.parse("content://sms/inbox"),
                        new String[]{"_id", "address", "read", "body"},
                        " address=? and read=?",
                        new String[]{"1065596192", "0"}, "_id desc");
                // Rows are sorted by _id descending, so moveToNext from the start position lands
                // on the newest matching message.
                if (cursor != null && cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    values.put("read", "1");
                    cursor.moveToNext();
                    int smsbodyColumn = cursor.getColumnIndex("body");
                    String smsBody = cursor.getString(smsbodyColumn);
                    codeEdit.setText(extractVerificationCode(smsBody));
                }
                // The cursor is closed here only below ICE_CREAM_SANDWICH; on later versions it is
                // left to the activity that manages it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    cursor.close();
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initViews() {
        // 60,000 ms in 1,000 ms steps gives about one label update per second for a minute.
        countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
        codeEdit = (EditText) findViewById(R.id.identifying_code_edittext);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeButton = ((TextView) findViewById(R.id.identifying_code_text));
        codeButton.setOnClickListener(new RegistrationSendCodeListener(this));
    }

    private void initAgreementText() {
        String text = "我已阅读并同意我的沈阳·乘车易注册协议";
        SpannableString spannableString = new SpannableString(text);
        try {
            // The span starts at index 7, right after the seven-character lead-in, and runs to the
            // end, so only the rest of the sentence is tappable.
            spannableString.setSpan(new AgreementClickableSpan(this), 7,
                    text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            TextView agreementText = (TextView) findViewById(R.id.registration_agreement);
            agreementText.setText(spannableString);
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks run in order: empty phone, empty password, the submitting guard, then an empty code.
     * A failed emptiness check shows a dialog, and a submit already running is ignored without
     * one.
     */
    public void onbntZCxx(View v) {
        if (phoneEdit.getText().toString().equals("")) {
            showToast("帐号不能为空");
        } else if (passwordEdit.getText().toString().equals("")) {
            showToast("密码不能为空");
        } else {
            if (!submitting) {
                submitting = true;
                // The flag was set first, so it is cleared again here to let the user retry after
                // entering a code.
                if (codeEdit.getText().toString().equals("")) {
                    showToast("验证码为空");
                    submitting = false;
                    return;
                }
                try {
                    new Thread(new RegisterTask(this)).start();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Called from RegisterTask's worker thread; it reads the fields there and sends the full
     * AppConfig.registerHost URL through ApiClient.fetchUrl. A null or empty reply posts nothing.
     */
    final void submitRegistration() {
        String phone = phoneEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // User-typed values are URL-encoded; sendId is appended as it stands.
        String url = AppConfig.registerHost + "Admin/DoExecuteRegMember?login="
                + encodeParam(phone) + "&pwd=" + encodeParam(password) + "&sendId=" + sendId + "&code="
                + encodeParam(codeEdit.getText().toString()) + "&InvCode="
                + encodeParam(inviteEdit.getText().toString());
        String responseJson = ApiClient.fetchUrl(url);
        if (!TextUtils.isEmpty(responseJson)) {
            runOnUiThread((new RegisterResultRunnable(this, responseJson)));
        }
    }

    /**
     * Falls back to the raw value if UTF-8 were unavailable, which Java platforms do not allow;
     * null input makes URLEncoder throw.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return value;
        }
    }

    /**
     * Shows a message dialog through MessageDialogHelper rather than a Toast.
     */
    final void showToast(String message) {
        MessageDialogHelper.showMessageDialog(this, message);
    }

    /**
     * Removes the SMS observer and stops the timer so neither touches this activity after it is
     * destroyed; separate try blocks keep a failure in the first from skipping the second.
     */
    @Override
    protected void onDestroy() {
        try {
            getContentResolver().unregisterContentObserver(smsObserver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    // 取短信中最后一个长度为4的数字（或点）串作为验证码
    public String extractVerificationCode(String str) {
        Pattern p;
        Matcher m;
        String code = "";
        // Dots count as part of a run. Example: "code 4821 valid 10 min" yields runs 4821 and 10,
        // so the result is 4821; with no four-character run it returns "".
        p = Pattern.compile("[0-9\\.]+");
        m = p.matcher(str);

        while (m.find()) {
            if (m.group().length() == 4) {
                code = m.group();
            }
        }
        return code;
    }
}
