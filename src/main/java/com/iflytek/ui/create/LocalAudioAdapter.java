/*
 * Shows each AudioInfo's name in a recycled row. When it is built, it also maps the upper-case
 * first pinyin letter of the names to the first list position that starts with that letter, and
 * uses "#" for names whose pinyin starts with a non-letter. getPositionForSection reads that map,
 * so a side index can jump to a letter. The map is built only in the constructor, so later changes
 * to the list do not update it.
 */
package com.iflytek.ui.create;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.AudioInfo;
import com.iflytek.utility.PinyinUtils;
import com.iflytek.utility.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地音频的列表适配器
 */
public class LocalAudioAdapter extends BaseAdapter implements SectionIndexer
{

    /**
     * Holds the caller's list by reference, so the owner can change its contents and then call
     * notifyDataSetChanged.
     */
    private List<AudioInfo> mItems = null;
    private Context mContext = null;
    /**
     * Keys are single upper-case letters or "#". Each value is the first index with that key,
     * because later matches are skipped by the containsKey checks.
     */
    private Map<String, Integer> mPosMap;
    private int mSelectPos = -1;

    public LocalAudioAdapter(Context context, List<AudioInfo> items, int selectedPos)
    {
        mItems = items;
        mContext = context;
        mSelectPos = selectedPos;
        initPosMap();
    }

    /**
     * Example: if the pinyin strings are "apple", "apricot" and "1st", the keys come out as A, A
     * and 1. That gives {A=0, #=2}. A name whose pinyin is empty adds no entry but still uses up a
     * position.
     */
    private void initPosMap()
    {
        mPosMap = new HashMap<String, Integer>();
        int firstPos = 0;
        for (int i = 0; i < mItems.size(); i++)
        {
            String name = mItems.get(i).mName;
            String py = PinyinUtils.getPinyin(name);
            if (!StringUtils.isEmpty((CharSequence) py))
            {
                String firstLetter = py.substring(0, 1).toUpperCase();
                if (PinyinUtils.isLetter(firstLetter.charAt(0)))
                {
                    if (!mPosMap.containsKey(firstLetter))
                    {
                        mPosMap.put(firstLetter, firstPos);
                    }
                }
                else
                {
                    if (!mPosMap.containsKey("#"))
                    {
                        mPosMap.put("#", firstPos);
                    }
                }
            }
            // Incremented for every item, including skipped ones, so firstPos always equals i.
            firstPos++;
        }
    }

    public int getCount()
    {
        return mItems.size();
    }

    public Object getItem(int position)
    {
        // Returns the boxed position, not the AudioInfo at that position.
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // On first use, inflates the row with the application context and no parent, and
            // caches its views in the tag so recycled rows skip findViewById.
            convertView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.sound_item_a, null);
            holder = new ViewHolder((byte) 0);
            holder.itemBg = convertView.findViewById(R.id.sound_item_bg);
            holder.nameView = (TextView) convertView.findViewById(R.id.sound_item_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        AudioInfo info = mItems.get(position);
        if (info != null)
        {
            holder.nameView.setText(info.mName);
        }
        return convertView;
    }

    public void setSelected(int selected)
    {
        mSelectPos = selected;
        notifyDataSetChanged();
    }

    public Object[] getSections()
    {
        return null;
    }

    /**
     * The section number is read as a character code, so 66 becomes "B". The method returns -1
     * when no name starts with that letter.
     */
    public int getPositionForSection(int section)
    {
        String headLetter = String.valueOf((char) section);
        if (mPosMap.containsKey(headLetter))
        {

            return mPosMap.get(headLetter);
        }
        return -1;
    }

    public int getSectionForPosition(int position)
    {
        return 0;
    }

}
