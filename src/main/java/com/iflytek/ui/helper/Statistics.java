/*
 * Builds a SearchStat from the search page's fields and hands it to StatHelper's queue; the single
 * instance is made when the class loads.
 */
package com.iflytek.ui.helper;

import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.stat.SearchStat;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Statistics of the search page: one record per search event (a result shown, a ring of it played
 * or set ...), sent through StatHelper.
 */
public final class Statistics {

    private static final Statistics INSTANCE = new Statistics();

    private Statistics() {
    }

    public static Statistics getInstance() {
        return INSTANCE;
    }

    /**
     * result: the search's result; input: the text typed when an association was picked; psrc: the
     * page the search came from; from: how the key was chosen (1-based); hotKey: "1" for a hot key;
     * ring and position: the ring acted on; opt: the event; lenovoPos: the association's position;
     * searchDur and ret: time and outcome; tole: "0" when the key was corrected; keyType: the
     * key's kind.
     */
    public void onSearchEvent(SearchRingResult result, String input, String psrc, String from, String hotKey,
            RingResItem ring, String position, String opt, String lenovoPos, String searchDur, String ret,
            String tole, String keyType) {
        // The constructor takes searchDur before lenovoPos, the reverse of this method's
        // parameters; the other arguments keep their order.
        SearchStat stat = new SearchStat(result, input, psrc, from, hotKey, ring, position, opt, searchDur, lenovoPos,
                ret, tole, keyType);
        // The record gets no sequence number from StatHelper; only NewStat records take one.
        StatHelper.getInstance().onSearchStat(stat);
    }
}
