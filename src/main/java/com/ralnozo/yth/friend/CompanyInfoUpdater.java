/*
 * Applies company details fetched by FriendInfoLoader to the profile screen. FriendInfoLoader
 * posts it with runOnUiThread, so it runs on the UI thread, where the views may be changed.
 */
package com.ralnozo.yth.friend;

import android.view.View;

class CompanyInfoUpdater implements Runnable {
    final FriendInfoLoader loader;
    private final String department;
    private final String companyName;
    private final String position;

    CompanyInfoUpdater(FriendInfoLoader loader, String department, String companyName, String position) {
        this.loader = loader;
        this.department = department;
        this.companyName = companyName;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            // The info section is made visible first, so the three text fields show once they are
            // filled.
            loader.activity.infoLayout.setVisibility(View.VISIBLE);
            loader.activity.departmentText.setText(department);
            loader.activity.companyText.setText(companyName);
            loader.activity.postText.setText(position);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}
