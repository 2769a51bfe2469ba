/*
 * Uploads the chosen head image file, then registers the server's returned path as the current
 * user's head image, and on success stores both paths in the saved account.
 */
package com.ralnozo.yth.personal;

import android.text.TextUtils;

import com.ralnozo.yth.accounts.AccountStore;
import com.ralnozo.yth.business.ApiClient;
import com.ralnozo.yth.business.ImageUploader;

import org.json.JSONObject;

class AvatarUploadRunnable implements Runnable {
    //主类引用
    final PersonalInformationSetting setting;

    /**
     * 入口
     */
    AvatarUploadRunnable(PersonalInformationSetting personalInformationSetting) {
        this.setting = personalInformationSetting;
    }

    /**
     * 主方法
     */
    @Override
    public void run() {
        try {
            String link = "Home/HeadImgAndroid";
            String filePath = setting.photoPath;
            // The reply's "options" key holds the server-side path; a missing key throws, and the
            // catch below swallows it, leaving the account untouched.
            String response = ImageUploader.upload(link, filePath);
            if (!TextUtils.isEmpty(response)) {
                JSONObject body = new JSONObject(response);
                String path = body.getString("options");
                //下面是修改自己资料{头像}
                StringBuilder sb = new StringBuilder();
                sb.append("Home/EditTuser");
                sb.append("?id=");
                sb.append(AccountStore.getCurrent().getId());
                sb.append("&headimg=");
                sb.append(path);
                String result = ApiClient.fetchApiAgain(sb.toString());
                if (!TextUtils.isEmpty(result)) {
                    String status = new JSONObject(result).getString("options");
                    // Local state changes only after the edit call reports "Success": head image
                    // gets the server path and intro gets the local file path, which
                    // GalleryClickListener later reads as the local copy.
                    if ("Success".equals(status)) {
                        AccountStore.getCurrent().setHeadImg(path);
                        AccountStore.getCurrent().setIntro(setting.photoPath);
                        AccountStore.save(setting);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
