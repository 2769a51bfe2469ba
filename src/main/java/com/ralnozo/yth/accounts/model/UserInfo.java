/*
 * Holds one user's profile fields and login tokens, plus a shared pinyin comparator and a search
 * matcher. Setting the nickname derives both its pinyin, used for sorting, and its space-free
 * initials, used by matchesSearch, so the three stay consistent only when the name goes through
 * setNickName. Most string fields start empty, while id, loginName, remark, pinyin and signature
 * start null.
 */
package com.ralnozo.yth.accounts.model;

import android.annotation.SuppressLint;

import com.ralnozo.yth.util.PinyinUtils;

import java.util.Comparator;

/**
 * 登录用户信息
 */
public class UserInfo {
    public static Comparator<UserInfo> comparator = new PinyinComparator();
    private String alias = "";
    private String headImg = "";
    private String id;
    private String intro = "";
    private String loginName;
    /**
     * Stays -1 until setGender is called.
     */
    private int gender = -1;
    private String nickName = "";
    private String remark;
    /**
     * Left null until setNickName or setPinyin runs, which makes PinyinComparator sort the user
     * first.
     */
    private String pinyin;
    private String signature;
    private String token = "";
    private String sessionToken = "";
    private boolean selected = false;
    private boolean favorite = false;
    private String searchKey = "";
    private int rank;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNickName() {
        return nickName;
    }

    //设置昵称,并同时设置拼音
    public void setNickName(String nickName) {
        this.nickName = nickName;
        // If toInitials throws, neither searchKey nor pinyin changes; if only toPinyin throws,
        // searchKey is new but pinyin keeps its old value.
        try {
            setSearchKey(PinyinUtils.toInitials(nickName));
            this.pinyin = PinyinUtils.toPinyin(nickName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getSearchKey() {
        return searchKey;
    }

    //设置拼音首字母(同时去掉空格)
    public void setSearchKey(String searchKey) {
        try {
            // Only plain spaces are removed, e.g. "Z S" becomes "ZS"; a null key throws, is
            // logged, and is stored as null.
            searchKey = searchKey.replaceAll(" ", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.searchKey = searchKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * searchKey isn't copied: setNickName rebuilds it from the nickname and overwrites pinyin, so
     * setPinyin must stay after setNickName to restore the source's pinyin.
     */
    public UserInfo copy() {
        UserInfo result = new UserInfo();
        try {
            result.setSelected(this.selected);
            result.setGender(this.gender);
            result.setHeadImg(this.headImg);
            result.setId(this.id);
            result.setIntro(this.intro);
            result.setLoginName(this.loginName);
            result.setToken(this.token);
            result.setSessionToken(this.sessionToken);
            result.setAlias(this.alias);
            result.setNickName(this.nickName);
            result.setRemark(this.remark);
            result.setRank(this.rank);
            result.setFavorite(this.favorite);
            result.setSignature(this.signature);
            result.setPinyin(this.pinyin);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressLint("DefaultLocale")
    public boolean matchesSearch(String text) {
        try {
            // A null query throws and ends as false; an empty or all-space query matches any user
            // whose nickname isn't null.
            String searchText = text.replaceAll(" ", "");
            if (this.nickName.contains(searchText)) {
                return true;
            }
            // Lets spaced nicknames match: "Li Ming" fails the first test for query "LiMing" but
            // passes here.
            if (this.nickName.replaceAll(" ", "").contains(searchText)) {
                return true;
            }
            if (this.searchKey.contains(searchText)) {
                return true;
            }
            // toUpperCase and toLowerCase use the default locale; the annotation only silences the
            // lint warning about that.
            if (this.searchKey.toUpperCase().contains(searchText)) {
                return true;
            }
            if (this.searchKey.toLowerCase().contains(searchText)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
