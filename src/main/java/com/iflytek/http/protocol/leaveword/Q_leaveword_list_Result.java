/*
 * Paged result holding a list of LeaveWord messages, with helpers that treat a null list as empty.
 * add and deleteWord also adjust the inherited total counter, while addAll appends pages without
 * changing it.
 */
package com.iflytek.http.protocol.leaveword;

import com.iflytek.http.protocol.BasePageResult;

import java.util.ArrayList;

public class Q_leaveword_list_Result extends BasePageResult {

    public ArrayList<LeaveWord> mWords;

    public Q_leaveword_list_Result() {
        super();
    }
    
    /**
     * 判断list是不是为空
     * @return 是否为空
     */
    public boolean isEmpty() {
        return size() > 0 ? false : true;
    }
    
    /**
     * 得到list的大小
     * @return 大小
     */
    public int size() {
        return mWords != null ? mWords.size() : 0;
    }
    
    /**
     * 添加所有留言
     * @param words 留言list
     */
    public void addAll(ArrayList<LeaveWord> words) {
        // Appends only to an existing list; while mWords is null the incoming page is dropped.
        if (mWords != null && words != null && !words.isEmpty()) {
            mWords.addAll(words);
        }
    }
    
    /**
     * 添加留言
     * @param word 留言
     * @param index 添加留言的位置 
     */
    public void add(LeaveWord word, int index) {
        if (word != null) {
            if (mWords == null) {
                mWords = new ArrayList<LeaveWord>();
            }
            // index must lie between 0 and the current size, otherwise ArrayList throws
            // IndexOutOfBoundsException. On a freshly created list only 0 is accepted.
            mWords.add(index, word);
            total++;
        }
    }

    /**
     * 删除留言
     * @param word 留言
     */
    public void deleteWord(LeaveWord word) {
        if (mWords != null && word != null) {
            mWords.remove(word);
            // total is lowered whether or not remove found the word; matching uses equals, which
            // LeaveWord does not override.
            total--;
        }
    }
    
}
