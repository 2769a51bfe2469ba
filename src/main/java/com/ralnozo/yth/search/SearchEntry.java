/*
 * Searchable record for either a friend or a group: id, display name, photo name, account key,
 * group flag, pinyin text and, for groups, a member list. matchesKeyword strips spaces from the
 * keyword, then tests it against the name, the name without spaces, and the pinyin in its stored,
 * upper- and lower-case forms, and finally against each member's matchesSearch.
 */
package com.ralnozo.yth.search;

import android.annotation.SuppressLint;

import com.ralnozo.yth.accounts.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchEntry
{
  private String userId;
  private String name;
  private String headPhoto;
  private String accountKey;
  private boolean groupChat;
  private String nickPinyin;
  private List<UserInfo> members = new ArrayList();
  private String pinyinText = "";

  public String getUserId()
  {
    return this.userId;
  }

  public void setUserId(String paramString)
  {
    this.userId = paramString;
  }

  public String getName()
  {
    return this.name;
  }

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  public String getHeadPhoto()
  {
    return this.headPhoto;
  }

  public void setHeadPhoto(String paramString)
  {
    this.headPhoto = paramString;
  }

  public String getAccountKey()
  {
    return this.accountKey;
  }

  public void setAccountKey(String paramString)
  {
    this.accountKey = paramString;
  }

  public boolean isGroupChat()
  {
    return this.groupChat;
  }

  public void setGroupChat(boolean paramBoolean)
  {
    this.groupChat = paramBoolean;
  }

  public void setNickPinyin(String paramString)
  {
    this.nickPinyin = paramString;
  }

  /**
   * Spaces are stripped so that the pinyin matches keywords typed either way. A null argument
   * throws inside the try, so null is stored, and later matchesKeyword calls fail in their catch
   * and return false.
   */
  public void setPinyinText(String paramString)
  {
    try
    {
      paramString = paramString.replaceAll(" ", "");
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    this.pinyinText = paramString;
  }

  public void setMembers(List<UserInfo> paramList)
  {
    this.members = paramList;
  }

  @SuppressLint({"DefaultLocale"})
  public boolean matchesKeyword(String paramString)
  {
    try
    {
      // Only the entry's text changes case, never the keyword's. Example: if name is "Li Lei" and
      // pinyinText is "lilei", the keyword "LI L" becomes "LIL", which fails the name and the
      // stored pinyin but matches "LILEI".
      paramString = paramString.replaceAll(" ", "");
      if (this.name.contains(paramString))
        return true;
      if (this.name.replaceAll(" ", "").contains(paramString))
        return true;
      if (this.pinyinText.contains(paramString))
        return true;
      // A mixed-case keyword such as "LiL" matches none of the three pinyin forms unless it
      // appears exactly.
      if (this.pinyinText.toUpperCase().contains(paramString))
        return true;
      if (this.pinyinText.toLowerCase().contains(paramString))
        return true;
      // Members are checked only after every own-field test fails; a null or empty list, as for
      // friend entries, gives false. A null name throws earlier, so members are never reached.
      if ((this.members != null) && (this.members.size() > 0))
      {
        for (int i = 0; i < this.members.size(); i++)
        {
          UserInfo localAccount = this.members.get(i);
          if (localAccount.matchesSearch(paramString))
            return true;
        }
        return false;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return false;
  }
}
