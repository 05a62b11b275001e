/*
 * Converts names that mix Chinese characters and ASCII into pinyin for sorting and searching.
 * parsePinYinAndPrefix walks the name one character at a time and writes three results into a
 * PinYinInterface: the full uppercase spelling, the first letter of each character, and a single
 * grouping prefix that is either an ASCII letter or "#". Its per-character readings are kept in a
 * static cache shared by all calls. The two getPingYin overloads return lowercase pinyin, but only
 * the first letter when the trimmed input starts with an ASCII letter. converterToFirstSpell
 * returns uppercase initials. Only the first reading of a polyphonic character is ever used.
 */
package com.iflytek.phoneshow.player.utilty;

import android.util.SparseArray;

import com.iflytek.phoneshow.utils.LoggerEx;
import com.iflytek.phoneshow.utils.StringUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 转中文字符为拼音，并得到拼音简拼
 */
public class PingYinUtil
{
    /**
     * Keyed by the char value. It stores the first uppercase, toneless reading and is only ever
     * added to, never cleared. The cache is filled only by parsePinYinAndPrefix; the other methods
     * call pinyin4j directly.
     */
    private static SparseArray<String> mPinYinCache = new SparseArray<String>();
    
    
    /**
     * 获取拼音及拼音前缀放到对象中
     * @param name
     * @param t
     */
    public static void  parsePinYinAndPrefix(String name, PinYinInterface t)
    {
        // For a null name only the prefix "#" is set; the full pinyin and the initials are not
        // written.
        if( name==null )
        {
            t.setPrefix("#");

        }
        else{
            char[] nameChar = name.toCharArray();
            boolean getFirstSucc = false;
            //新建输出类
            HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
            defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            

            //全拼
            StringBuilder stringBuilder = new StringBuilder();
            StringBuilder stringBuilderFirstPine = new StringBuilder();
            String tmp_pinyin = null;
            for (int i = 0; i < nameChar.length; i++)
            {
                // Characters above 128 go through pinyin4j; everything else, including char 128
                // itself, is copied unchanged.
                if (nameChar[i] > 128)
                {   
                    try
                    {
                        if( String.valueOf(nameChar[i])!=null )
                        {
                            //先查缓存
                            tmp_pinyin = mPinYinCache.get(nameChar[i]); 

                            if(tmp_pinyin==null)
                            {
                                // The first reading is taken. Any failure here, for example a
                                // character with no reading, lands in one of the catches below,
                                // which copy the character unchanged and make the prefix "#" if no
                                // prefix has been set yet.
                                tmp_pinyin = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0];
                                mPinYinCache.put(nameChar[i], tmp_pinyin);
                            }
                            else
                            {
                                LoggerEx.e("XXX", "命中");
                            }
                            
                            stringBuilder.append(tmp_pinyin);
                            stringBuilderFirstPine.append(tmp_pinyin.charAt(0));
                            // The prefix is decided by the first character alone: "张3" gives full
                            // "ZHANG3", initials "Z3" and prefix "Z", while "3张" gives "3ZHANG",
                            // "3Z" and "#".
                            if( !getFirstSucc )
                            {
                                if( isLetter(tmp_pinyin.charAt(0)) )
                                {
                                    t.setPrefix(String.valueOf(tmp_pinyin.charAt(0)));
                                }
                                else{
                                    t.setPrefix("#");
                                }
                                getFirstSucc = true;
                            }
                        }
                    }
                    catch (BadHanyuPinyinOutputFormatCombination e)
                    {
                        e.printStackTrace();
                        stringBuilder.append(nameChar[i]);
                        stringBuilderFirstPine.append(nameChar[i]);
                        if( !getFirstSucc )
                        {
                            t.setPrefix("#");
                            getFirstSucc = true;
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                        stringBuilder.append(nameChar[i]);
                        stringBuilderFirstPine.append(nameChar[i]);
                        if( !getFirstSucc )
                        {
                            t.setPrefix("#");
                            getFirstSucc = true;
                        }
                    }
                } 
                else
                {
                    stringBuilder.append(nameChar[i]);
                    stringBuilderFirstPine.append(nameChar[i]);
                    if( !getFirstSucc )
                    {
                        if( isLetter(nameChar[i]) )
                        {
                            t.setPrefix(String.valueOf(nameChar[i]));
                        }
                        else{
                            t.setPrefix("#");
                        }
                        getFirstSucc = true;
                    }
                }
            }
            
            t.setFullPinYin(stringBuilder.toString());
            t.setAllWordsPrefix(stringBuilderFirstPine.toString());
            
            // Reached for an empty name, which leaves full pinyin and initials empty and the
            // prefix "#".
            if( !getFirstSucc )
            {
                t.setPrefix("#");
            }          
        }        
    }

    /**
     * 获取拼音全文
     * 
     * @param inputString
     * @param resultStr
     * @return
     */
    public static String getPingYin(String inputString, String resultStr)
    {

        // A null or blank input returns resultStr unchanged. If the trimmed input starts with an
        // ASCII letter, only that letter is returned, lowercased, so "Tom李" gives "t". Otherwise
        // each character in U+4E00–U+9FA5 becomes lowercase toneless pinyin, with ü written as v,
        // and any other character is copied, so "李a" gives "lia". A format exception stops the
        // loop and returns the text built so far; any other exception returns "".
        try
        {
            if (!StringUtil.isEmptyOrWhiteBlack(inputString))
            {

                //新建输出类
                HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
                defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
                defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
                defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

                char[] input = inputString.trim().toCharArray();
                String output = "";
                if (input != null)
                {
                    //如果第一个为字母(大小写)
                    if( (input[0]>='a' && input[0]<='z') || (input[0]>='A' && input[0]<='Z'))
                    {
                        output = String.valueOf(input[0]).toLowerCase();
                    }
                    else{
                        try
                        {
                            for (int i = 0; i < input.length; i++)
                            {
                                if (java.lang.Character.toString(input[i]).matches(
                                        "[\\u4E00-\\u9FA5]+"))
                                {
                                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], defaultFormat);
                                    output += temp[0];
                                }
                                else
                                    output += java.lang.Character.toString(input[i]);
                            }
                        }
                        catch (BadHanyuPinyinOutputFormatCombination e)
                        {
                            e.printStackTrace();
                        }
                    }
                    
                    
                }
                return output;
            }
        }
        catch (Exception e)
        {
            return "";
        }

        return resultStr;
    }

    /**
     * 获取拼音全文
     * 
     * @param inputString
     * @return
     */

    public static String getPingYin(String inputString)
    {

        // null returns "#". An input that is empty or only whitespace has no first character after
        // trimming, so reading input[0] throws and the catch returns "". All other input is
        // handled as in the two-argument overload.
        try
        {
            HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
            defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
            defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
            defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);

            if(inputString==null)
            {
                return "#";
            }
            else
            {
                char[] input = inputString.trim().toCharArray();
                String output = "";
                if (input != null)
                {
                    //如果第一个为字母(大小写)
                    if( (input[0]>='a' && input[0]<='z') || (input[0]>='A' && input[0]<='Z'))
                    {
                        output = String.valueOf(input[0]).toLowerCase();
                    }
                    else{
                        try
                        {
                            for (int i = 0; i < input.length; i++)
                            {
                                if (java.lang.Character.toString(input[i]).matches(
                                        "[\\u4E00-\\u9FA5]+"))
                                {
                                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], defaultFormat);
                                    output += temp[0];
                                }
                                else
                                    output += java.lang.Character.toString(input[i]);
                            }
                        }
                        catch (BadHanyuPinyinOutputFormatCombination e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                return output;
            }
        }
        catch (Exception e)
        {
            return "";
        }
    }

    /**
     * 转为第一个拼音字母
     * 
     * @param str
     * @return
     */
    public static String converterToFirstSpell(String str)
    {
        // null returns "#". Characters above 128 contribute the first letter of their uppercase
        // reading; all others are copied as-is, case included, so "张三abc" gives "ZSabc".
        if( str==null )
        {
            return "#";
        }
        
        String pinyinName = "";  
        char[] nameChar = str.toCharArray();

        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        
        for (int i = 0; i < nameChar.length; i++)
        {
            if (nameChar[i] > 128)
            {   
                try
                {
                    if( String.valueOf(nameChar[i])!=null )
                    {
                        pinyinName += PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat)[0].charAt(0);
                    }
                }
                catch (BadHanyuPinyinOutputFormatCombination e)
                {
                    e.printStackTrace();
                    //在转换失败后，判断转换结果，如果转换结果为空，直接给一个#
                    if(pinyinName.equalsIgnoreCase("")){
                        pinyinName += "#";
                    }
                    
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                    //在转换失败后，判断转换结果，如果转换结果为空，直接给一个#
                    if(pinyinName.equalsIgnoreCase("")){
                        pinyinName += "#";
                    }
                }
            } 
            else
            {
                pinyinName += nameChar[i];
            }
        }

        return pinyinName;

    }

    /**
     * True only for the ASCII letters A–Z and a–z; the pattern is compiled again on every call.
     */
    public static boolean isLetter(char c)
    {
        String regEx = "^[A-Za-z]+$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(String.valueOf(c));
        if (m.matches())
            return true;
        else
            return false;
    }

    /**
     * With a single character, "[0-9]*" matches only an ASCII digit, so this is a digit test.
     */
    public static boolean isNumeric(char c)
    {
        String regEx = "[0-9]*";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(String.valueOf(c));
        if (m.matches())
            return true;
        else
            return false;
    }

    /**
     * Receives the results of parsePinYinAndPrefix. setPrefix may be called with "#" and is not
     * called at all for an empty name.
     */
    public interface PinYinInterface {
        public void setPrefix(String prefix);
        
        public void setFullPinYin(String pingyin);
        
        public void setAllWordsPrefix(String prefix);


    }
}
