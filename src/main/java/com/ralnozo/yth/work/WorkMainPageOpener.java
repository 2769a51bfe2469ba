/*
 * Turns a work-menu path into a full URL and opens it in WorkMainDetail. It appends enterprise,
 * token and login user name as URL-encoded parameters, assuming the path already carries a query
 * string, and prefixes the owner's oaAddr.
 */
package com.ralnozo.yth.work;

import android.content.Intent;
import android.net.Uri;

import com.ralnozo.yth.accounts.AccountStore;

class WorkMainPageOpener implements WorkMainView.WorkMainCallback {
    final WorkWebView owner;

    WorkMainPageOpener(WorkWebView owner) {
        this.owner = owner;
    }

    @Override
    public void openPage(String path) {
        try {
            // WorkMainView has already added "?loginUserID=", so "&" is correct here. For example
            // "SignInfo/Index?loginUserID=7" gains "&enterprise=…&token=…&loginUserName=…";
            // String.valueOf turns a null value into the text "null".
            path += "&enterprise=" + Uri.encode(String.valueOf(WorkWebView.enterprise))
                    + "&token=" + Uri.encode(String.valueOf(AccountStore.getCurrent().getToken()))
                    + "&loginUserName=" + Uri.encode(String.valueOf(owner.username));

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
