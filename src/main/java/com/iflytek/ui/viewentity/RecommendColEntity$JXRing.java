package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * Merges the P and Q ring lists into mJXRings and pages through them five at a time.
 */
public class RecommendColEntity$JXRing {
    static final int SHOW_PWKS_MAX = 3;
    public static final int SHOW_RING_MAX = 5;
    public ArrayList<RingResItem> mJXRings;
    public ArrayList<RingResItem> mPwksRings;
    public ArrayList<RingResItem> mQwksRings;
    final ArrayList<String> mUseringWorkId;
    final ArrayList<String> mPIds;
    ArrayList<String> mQwksRingsId;
    private int mPIndex;
    int mNextIndex;
    
    public RecommendColEntity$JXRing() {
        super();
        this.mUseringWorkId = new ArrayList<>();
        this.mPIds = new ArrayList<>();
        this.mQwksRingsId = new ArrayList<>();
        this.mPIndex = 0;
        this.mNextIndex = 0;
    }
    
    /**
     * Clears only the P list and the paging cursor. The Q list and its ids are kept.
     */
    public void clearRingRes() {
        this.mPwksRings = null;
        this.mNextIndex = 0;
    }
    
    /**
     * Rebuilds mJXRings as P rings followed by Q rings. If P is empty, the old list stays
     * unchanged.
     */
    public void fillJXRings() {
        if (this.mPwksRings != null && !this.mPwksRings.isEmpty()) {
            if (this.mJXRings == null) {
                this.mJXRings = new ArrayList<>();
            }
            else {
                this.mJXRings.clear();
            }
            this.mJXRings.addAll(this.mPwksRings);
            if (this.mQwksRings != null && !this.mQwksRings.isEmpty()) {
                this.mJXRings.addAll(this.mQwksRings);
            }
        }
    }
    
    /**
     * A null or empty list keeps the earlier Q rings and ids, but the merged list is still
     * rebuilt.
     */
    public void fillQwksRings(ArrayList<RingResItem> rings) {
        if (rings != null && !rings.isEmpty()) {
            this.mQwksRings = rings;
            this.mQwksRingsId.clear();
            Iterator<RingResItem> iterator = rings.iterator();
            while (iterator.hasNext()) {
                RingResItem item = iterator.next();
                if (item != null) {
                    this.mQwksRingsId.add(item.getId());
                }
            }
        }
        this.fillJXRings();
    }
    
    /**
     * Appends rings whose ids are not in the Q ids, then sets mJXRings to P only. A null argument
     * throws.
     */
    final void synPwksRings(ArrayList<RingResItem> rings) {
        boolean notInQwks;
        Iterator<RingResItem> ringIterator = rings.iterator();
        while (ringIterator.hasNext()) {
            RingResItem item = ringIterator.next();
            Iterator<String> idIterator = this.mQwksRingsId.iterator();
            notInQwks = true;
            while (idIterator.hasNext()) {
                if (StringUtils.isEquals(idIterator.next(), item.getId())) {
                    notInQwks = false;
                    break;
                }
            }
            if (notInQwks) {
                if (this.mPwksRings == null) {
                    this.mPwksRings = new ArrayList<>();
                }
                this.mPwksRings.add(item);
            }
        }
        if (this.mPwksRings != null) {
            if (this.mJXRings == null) {
                this.mJXRings = new ArrayList<>();
            }
            else {
                this.mJXRings.clear();
            }
            if (this.mPwksRings != null && !this.mPwksRings.isEmpty()) {
                this.mJXRings.addAll(this.mPwksRings);
            }
        }
    }
    
    public void fillUseRingWordId(ArrayList<RingResItem> rings) {
        // Stores the in-use ids only when the list has at most SHOW_RING_MAX items. A longer list
        // leaves the earlier ids in place.
        if (rings != null && rings.size() <= SHOW_RING_MAX) {
            this.mUseringWorkId.clear();
            Iterator<RingResItem> iterator = rings.iterator();
            while (iterator.hasNext()) {
                RingResItem item = iterator.next();
                this.mUseringWorkId.add(item.getId());
            }
        }
    }
    
    int getTotalSize() {
        int pSize = 0;
        int qSize = this.mQwksRings != null ? this.mQwksRings.size() : 0;
        if (this.mPwksRings != null) {
            pSize = this.mPwksRings.size();
        }
        return qSize + pSize;
    }
    
    int getQSize() {
        int size = this.mQwksRings != null ? this.mQwksRings.size() : 0;
        return size;
    }
    
    int getPSize() {
        int size = this.mPwksRings != null ? this.mPwksRings.size() : 0;
        return size;
    }
    
    /**
     * Returns up to 5 rings starting at mNextIndex and wraps to the start. Example: size 7 and
     * cursor 5 return 5, 6, 0, 1, 2, and the cursor becomes 3.
     */
    public ArrayList<RingResItem> getJXRing() {
        ArrayList<RingResItem> result = new ArrayList<>(5);
        if (this.mJXRings != null) {
            if (!this.mJXRings.isEmpty()) {
                int index;
                for (index = this.mNextIndex; result.size() < 5 && index < this.mJXRings.size(); ++index) {
                    result.add(this.mJXRings.get(index));
                }
                this.mNextIndex += result.size();
                // wrap around to the start of the list when the end is reached
                index = 0;
                while (result.size() < 5 && index < this.mJXRings.size()) {
                    int next = index + 1;
                    this.mNextIndex = next;
                    result.add(this.mJXRings.get(index));
                    index = next;
                }
            }
        }
        return result;
    }
    
    ArrayList<RingResItem> getQRing(int count) {
        // Returns null unless there are more Q rings than count. It draws at random without
        // repeating ids from mPIds.
        ArrayList<RingResItem> result;
        int qSize = this.getQSize();
        if (qSize <= count) {
            result = null;
        }
        else {
            result = new ArrayList<>();
            Random random = new Random();
            // With fewer than 10 rings the in-use ids are not excluded. If too few ids are left
            // unused, the loop never ends.
            if (qSize < 10) {
                while (true) {
                    if (result.size() >= count) {
                        break;
                    }
                    else {
                        int index = random.nextInt(qSize);
                        RingResItem item = this.mQwksRings.get(index);
                        if (this.mPIds.contains(item.getId())) {
                            continue;
                        }
                        result.add(item);
                        this.mPIds.add(item.getId());
                    }
                }
            }
            else {
                while (result.size() < count) {
                    int index = random.nextInt(qSize);
                    RingResItem item = this.mQwksRings.get(index);
                    if (this.mUseringWorkId.contains(item.getId()) || this.mPIds.contains(item.getId())) {
                        continue;
                    }
                    result.add(this.mQwksRings.get(index));
                    this.mPIds.add(item.getId());
                }
            }
        }
        return result;
    }
    
    private ArrayList<RingResItem> getPRing() {
        // Walks the P rings round-robin from mPIndex and skips in-use ids, taking at most 3. Each
        // ring is looked at once per call.
        ArrayList<RingResItem> result = new ArrayList<>(3);
        int remaining = this.getPSize();
        while (remaining > 0) {
            this.mPIndex %= this.getPSize();
            RingResItem item = this.mPwksRings.get(this.mPIndex);
            if (!this.mUseringWorkId.contains(item.getId())) {
                result.add(item);
                if (result.size() == 3) {
                    break;
                }
            }
            --remaining;
            ++this.mPIndex;
        }
        return result;
    }
}
