/*
 * Plain mutable holder for one push connection: connection flag, user name, session token, server
 * address, device id, last time, group id and channel id. Strings start as "" rather than null,
 * but the setters store whatever they are given, including null. No method synchronizes, so an
 * instance shared across threads gets no ordering from this class.
 */
package com.ralnozo.yth.push;

public class PushSession
{
  /**
   * Starts false; only setConnected changes it.
   */
  private boolean connected = false;
  private String userName = "";
  private String sessionToken = "";
  private String serverAddress = "";
  private String deviceId = "";

  private long lastTime = 0L;
  private String groupId = "";
  private String channelId = "";

  public boolean isConnected()
  {
    return this.connected;
  }

  public void setConnected(boolean paramBoolean)
  {
    this.connected = paramBoolean;
  }

  public String getUserName()
  {
    return this.userName;
  }

  public void setUserName(String paramString)
  {
    this.userName = paramString;
  }

  public String getSessionToken()
  {
    return this.sessionToken;
  }

  public void setServerAddress(String paramString)
  {
    this.serverAddress = paramString;
  }

  public String getServerAddress()
  {
    return this.serverAddress;
  }

  public void setSessionToken(String paramString)
  {
    this.sessionToken = paramString;
  }

  public String getDeviceId()
  {
    return this.deviceId;
  }

  public void setDeviceId(String paramString)
  {
    this.deviceId = paramString;
  }

  public long getLastTime()
  {
    return this.lastTime;
  }

  public void setLastTime(long paramLong)
  {
    this.lastTime = paramLong;
  }

  public String getGroupId()
  {
    return this.groupId;
  }

  public void setGroupId(String paramString)
  {
    this.groupId = paramString;
  }

  public String getChannelId()
  {
    return this.channelId;
  }

  public void setChannelId(String paramString)
  {
    this.channelId = paramString;
  }
}
