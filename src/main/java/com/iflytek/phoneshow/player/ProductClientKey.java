/*
 * Formats the current time as digit strings, builds byte arrays from a string resource followed by
 * a time value, and converts between byte arrays and hexadecimal text. mKeyTag is a static value
 * set and read through setKeyTag and getKeyTag.
 */
package com.iflytek.phoneshow.player;

import android.content.Context;
import android.text.format.Time;

import com.iflytek.phoneshow.R;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class ProductClientKey
{
  private static String mKeyTag = null;

  /**
   * onTime is a SimpleDateFormat pattern applied to the current time; the no-argument overload
   * uses "HHmmss", which gives six digits such as 093005.
   */
  public static String generateTime(String onTime)
  {
    SimpleDateFormat dateFormat = new SimpleDateFormat(onTime);
    Date date = new Date(System.currentTimeMillis());
    return dateFormat.format(date);
  }

  public static String generateTime()
  {
    return generateTime("HHmmss");
  }

  /**
   * Builds a 14-digit yyyyMMddHHmmss string by padding each Time field; Time counts months from 0,
   * so 1 is added and March gives "03".
   */
  public static String generateTime2()
  {
    Time t = new Time();
    t.setToNow();
    StringBuilder time = new StringBuilder();
    time.append(yearSB(t.year));
    time.append(timeSB(t.month + 1));
    time.append(timeSB(t.monthDay));

    time.append(timeSB(t.hour));
    time.append(timeSB(t.minute));
    time.append(timeSB(t.second));
    return time.toString();
  }

  /**
   * Left-pads to four digits, so 7 becomes "0007"; years with four or more digits pass through
   * unchanged.
   */
  private static String yearSB(int year)
  {
    StringBuilder sbYear = new StringBuilder();
    if (year < 10)
    {
      sbYear.append("000" + Integer.valueOf(year));
    }
    else if (year < 100)
    {
      sbYear.append("00" + Integer.valueOf(year));
    }
    else if (year < 1000)
    {
      sbYear.append("0" + Integer.valueOf(year));
    }
    else
    {
      sbYear.append(String.valueOf(year));
    }
    return sbYear.toString();
  }

  /**
   * Pads to two digits, so 5 becomes "05".
   */
  private static String timeSB(int time)
  {
    StringBuilder sbTime = new StringBuilder();
    if (time < 10)
    {
      sbTime.append("0" + String.valueOf(time));
    }
    else
    {
      sbTime.append(String.valueOf(time));
    }
    return sbTime.toString();
  }

  public static void setKeyTag(String keyTag)
  {
    mKeyTag = keyTag;
  }

  public static String getKeyTag()
  {
    return mKeyTag;
  }

  public static byte[] productClientKey(Context context, String version)
  {
    // The version argument is used as the time value, with callout false.
    return productClientKey(context, version, false);
  }

  /**
   * Without callout only the last three characters of timeSmap are appended, so it must be at
   * least three long or substring throws; with callout the whole value is appended, and getBytes
   * uses the platform default charset.
   */
  public static byte[] productClientKey(Context context, String timeSmap, boolean callout)
  {
    StringBuilder key = new StringBuilder();
    if (!callout)
    {
      key.append(context.getResources().getString(R.string.clientkey));

      key.append(timeSmap.substring(timeSmap.length() - 3));
    }
    else
    {
      key.append(context.getResources().getString(R.string.calloutkey));

      key.append(timeSmap);
    }
    return key.toString().getBytes();
  }

  /**
   * Same steps as the non-callout form of productClientKey, using a different string resource.
   */
  public static byte[] productClientKey2(Context context, String timeSmap)
  {
    StringBuilder key = new StringBuilder();
    key.append(context.getString(R.string.webkey));
    key.append(timeSmap.substring(timeSmap.length() - 3));

    return key.toString().getBytes();
  }

  public static byte[] hexStringToBytes(String hexString)
  {
    if ((hexString == null) || (hexString.equals("")))
    {
      return null;
    }
    // Upper-casing first lets lowercase digits match in charToByte, so "1a" yields the byte 0x1A;
    // because length is halved, an odd trailing character is dropped.
    String hex = hexString.toUpperCase();
    int length = hex.length() / 2;
    char[] hexChars = hex.toCharArray();
    byte[] d = new byte[length];
    for (int i = 0; i < length; i++)
    {
      int pos = i * 2;
      d[i] = (byte)(charToByte(hexChars[pos]) << 4 | charToByte(hexChars[(pos + 1)]));
    }
    return d;
  }

  private static byte charToByte(char c)
  {
    return (byte)"0123456789ABCDEF".indexOf(c);
  }

  public static String bytesToHexString(byte[] src)
  {
    StringBuilder stringBuilder = new StringBuilder("");
    if ((src == null) || (src.length <= 0))
    {
      return null;
    }
    for (int i = 0; i < src.length; i++)
    {
      // Masking with 0xFF maps negative bytes to 0..255, and single-digit values get a leading 0,
      // so 0x0F becomes "0f"; output is lowercase, and null or empty input returns null.
      int v = src[i] & 0xFF;
      String hv = Integer.toHexString(v);
      if (hv.length() < 2)
      {
        stringBuilder.append(0);
      }
      stringBuilder.append(hv);
    }
    return stringBuilder.toString();
  }
}
