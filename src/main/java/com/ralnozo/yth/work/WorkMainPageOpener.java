package com.ralnozo.yth.work;

import android.content.Intent;

import com.ralnozo.yth.accounts.AccountStore;

class WorkMainPageOpener implements WorkMainView.WorkMainCallback {
    final WorkView2 owner;

    WorkMainPageOpener(WorkView2 owner) {
        this.owner = owner;
    }

    @Override
    public void openPage(String path) {
        try {
            path += "&enterprise=" + WorkView2.enterprise + "&token=" + AccountStore.getCurrent().getToken()
                    + "&loginUserName=" + owner.username;

            Intent detail = new Intent(owner.context, WorkMainDetail.class);
            String loadUrl = owner.oaAddr + path;
            detail.putExtra("loadUrl", loadUrl);
            detail.putExtra("isUseBrowser", owner.isBrowser);

            owner.context.startActivity(detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
