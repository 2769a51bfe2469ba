/*
 * Builds and splits fixed-width text frames: a frame starts with a code, then sender and receiver
 * fields right-aligned to 20 width units, where a char up to 255 counts as one unit and any other
 * as two. padToBytes left-pads with spaces and cuts with substringByBytes; splitFrames breaks a
 * received stream on SEPARATOR. serverHost is copied from AppConfig.serverIp once, when the class
 * initializes.
 */
package com.ralnozo.yth.push;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class PacketUtils
{
  public static String serverHost = com.ralnozo.yth.business.AppConfig.serverIp;
  public static int serverPort = 8991;

  public static String buildPacket0100(String paramString1, String paramString2, String paramString3)
  {
    // Example: buildPacket0100("12", "34", "x") gives "0100", 18 spaces, "12", 18 spaces, "34",
    // "x".
    return "0100" + padToBytes(paramString1, 20) + padToBytes(paramString2, 20) + paramString3;
  }

  public static String buildPacket0200(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    // Same header as buildPacket0100, but the body is paramString3 and paramString4 joined by a
    // comma.
    return "0200" + padToBytes(paramString1, 20) + padToBytes(paramString2, 20) + paramString3 + "," + paramString4;
  }

  /**
   * paramString must not be null, because getByteLength is called outside the try. Example: "中文"
   * is 4 units, so it gets 16 spaces; substringByBytes then keeps 16 spaces plus both chars, which
   * is 20 units.
   */
  public static String padToBytes(String paramString, int paramInt)
  {
    String str = "";
    // The bound is recomputed on every pass, but the argument does not change; a value already at
    // or over paramInt gets no padding and is only cut.
    for (int i = 0; i < paramInt - getByteLength(paramString); i++)
      str = str + " ";
    try
    {
      return substringByBytes(str + paramString, 0, paramInt);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }return "";
  }

  /**
   * Walks char indexes, so a supplementary char counts 4: codePointAt at the high surrogate
   * returns the full code point (2 units), and the low surrogate index adds 2 more.
   */
  public static int getByteLength(String paramString)
  {
    int i = 0;
    for (int j = 0; j < paramString.length(); j++)
    {
      int k = Character.codePointAt(paramString, j);
      if ((k >= 0) && (k <= 255))
        i++;
      else
        i += 2;
    }
    return i;
  }

  /**
   * True for any char above 255, the chars that getByteLength counts as two slots.
   */
  public static boolean isMultiByteChar(char paramChar)
    throws UnsupportedEncodingException
  {
    return paramChar > 255;
  }

  /**
   * Takes paramInt2 width units starting at width offset paramInt1, counting chars above 255 as
   * two. It returns the input as is when it is null or empty, when paramInt2 <= 0, or when
   * paramInt2 is at least the UTF-8 byte length.
   */
  public static String substringByBytes(String paramString, int paramInt1, int paramInt2)
    throws UnsupportedEncodingException
  {
    if ((paramString == null) || ("".equals(paramString)))
      return paramString;
    // Round-trips the text through the platform default charset decoded as UTF-8, which leaves it
    // unchanged when the default is UTF-8, as on Android.
    paramString = new String(paramString.getBytes(), "UTF-8");
    if ((paramInt2 <= 0) || (paramInt2 >= paramString.getBytes("UTF-8").length))
      return paramString;
    StringBuffer localStringBuffer = new StringBuffer();
    int i = 0;
    int j;
    // Each wide char before the start shrinks the scan and raises i, so the start moves back one
    // index per wide char. Example: for "中ab" with paramInt1 = 2, i becomes 1 and copying starts
    // at index 1, 'a'.
    if (paramInt1 != 0)
    {
      j = 0;
      int k = paramInt1;
      while (j < k)
      {
        if (isMultiByteChar(paramString.charAt(j)))
        {
          i++;
          k--;
        }
        j++;
      }
    }
    j = paramInt1 - i;
    // The end bound drops by one for each wide char appended. Eleven chars of "中" cut to 20 stop
    // after 10 chars, which is 20 units.
    while (j < paramInt2 + paramInt1 - i)
    {
      char c = paramString.charAt(j);
      localStringBuffer.append(c);
      if (isMultiByteChar(c))
        paramInt2--;
      j++;
    }
    return localStringBuffer.toString();
  }

  /**
   * Char-indexed, with no width counting: it copies paramInt2 chars from index paramInt1, then
   * strips leading spaces, which removes padToBytes' left padding. paramInt1 + paramInt2 must not
   * exceed the string length, or charAt throws.
   */
  public static String trimmedSubstringByBytes(String paramString, int paramInt1, int paramInt2)
    throws UnsupportedEncodingException
  {
    if ((paramString == null) || ("".equals(paramString)))
      return paramString;
    paramString = new String(paramString.getBytes(), "UTF-8");
    if ((paramInt2 <= 0) || (paramInt2 >= paramString.getBytes("UTF-8").length))
      return paramString;
    StringBuffer localStringBuffer = new StringBuffer();
    int i;
    if (paramInt1 != 0)
    {
      i = 0;
      while (i < paramInt1)
      {
        paramString.charAt(i);
        i++;
      }
    }
    i = paramInt1 + 0;
    while (i < paramInt2 + paramInt1 + 0)
    {
      localStringBuffer.append(paramString.charAt(i));
      i++;
    }
    return trimLeadingSpaces(localStringBuffer.toString());
  }

  /**
   * Removes leading ' ' only; an all-space string is returned unchanged, because no non-space
   * index is ever found.
   */
  public static String trimLeadingSpaces(String paramString)
  {
    for (int i = 0; i < paramString.length(); i++)
      if (paramString.charAt(i) != ' ')
      {
        paramString = paramString.substring(i, paramString.length());
        break;
      }
    return paramString;
  }

  public static final String SEPARATOR = "ぼ∨";
  public static final String LIST_MARK = "∨";

  /** 按 "ぼ∨" 拆出各帧（丢掉空段）。 */
  public static List<String> splitFrames(String raw) {
    List<String> frames = new ArrayList<String>();
    if (raw == null)
      return frames;
    // String.split takes a regex, but SEPARATOR has no regex metacharacters, so it splits
    // literally; the empty pieces left by leading or doubled separators are skipped.
    for (String part : raw.split(SEPARATOR))
      if (part.length() > 0)
        frames.add(part);
    return frames;
  }

  /** 帧：代码 + 发送者(20) + 接收者(20) + 内容 [+ "∨" + 接收者 id 列表]。 */
  public static String buildFrame(String code, String from, String to, String payload, String ids) {
    // A null from or to becomes "", which pads to exactly 20 spaces; a null payload adds nothing.
    String frame = code + padToBytes(from == null ? "" : from, 20) + padToBytes(to == null ? "" : to, 20)
        + (payload == null ? "" : payload);
    if (!TextUtils.isEmpty(ids))
      frame += LIST_MARK + ids;
    return frame;
  }

  /** 多人通话帧：代码 + 发送者(20) + [群/会议 id(20)，为空则省略] + 内容 [+ "∨" + 接收者 id 列表]。 */
  public static String buildMultiFrame(String code, String from, String toIds, String groupId, String payload, String receiverIds) {
    // receiverIds takes priority over toIds when it is non-empty. from is not null-guarded, so a
    // null from throws in padToBytes, and a null payload is concatenated as "null".
    String ids = TextUtils.isEmpty(receiverIds) ? toIds : receiverIds;
    String frame = code + padToBytes(from, 20) + (TextUtils.isEmpty(groupId) ? "" : padToBytes(groupId, 20))
        + payload;
    if (!TextUtils.isEmpty(ids))
      frame += LIST_MARK + ids;
    return frame;
  }

}
