/*
 * Opens the in-app web view on the about page when clicked, passing a fixed page title and the URL
 * read from string resources.
 */
package com.ralnozo.yth.personal;

import android.content.Intent;
import android.view.View;

import com.ralnozo.yth.R;
import com.ralnozo.yth.webView.WebViewActivity;

class AboutUsClickListener implements View.OnClickListener {
    //主类引用
    final PersonalMainView fragment;

    /**
     * 入口
     */
    AboutUsClickListener(PersonalMainView personalMainView) {
        this.fragment = personalMainView;
    }

    /**
     * 主方法
     */
    @Override
    public void onClick(View v) {
        // The fragment's stored context both builds and starts the intent, so it must already be
        // set when a click arrives.
        Intent intent = new Intent(fragment.context, WebViewActivity.class);
        intent.putExtra("title", "关于系统");
        intent.putExtra("url", fragment.context.getResources().getString(R.string.about_us_url));
        fragment.context.startActivity(intent);
    }
}
