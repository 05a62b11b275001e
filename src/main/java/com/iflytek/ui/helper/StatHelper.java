/*
 * Turns each app event into one record object and queues it through the inherited event manager;
 * each record kind has one building method and many thin aliases that forward to it. Overloads are
 * told apart only by their argument count and types, so one name (report, record, recordEvent,
 * reportEvent, reportRingEvent) can build different record kinds. NewStat records take a session
 * sequence number from pendingCount; the other kinds take none. Records stay queued in memory
 * until upload flushes them.
 */
package com.iflytek.ui.helper;

import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.searchringandsuit.SearchRingResult;
import com.iflytek.stat.ActivityStat;
import com.iflytek.stat.AvoidDisturbStat;
import com.iflytek.stat.CheckStat;
import com.iflytek.stat.DiyStat;
import com.iflytek.stat.Ext;
import com.iflytek.stat.MsgStat;
import com.iflytek.stat.NewDiyStat;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.RingStat;
import com.iflytek.stat.SearchStat;
import com.iflytek.stat.ServerInfo;
import com.iflytek.stat.SplashImgStat;
import com.iflytek.stat.UserOptStat;

import java.util.ArrayList;

/**
 * The app's statistics: each call builds one record (com.iflytek.stat) and queues it with the
 * event manager. Location fields are loc (page path), locid, locn (page name) and loctype; obj
 * and objtype name the object, evt the operation code, pos the position on the page.
 */
public class StatHelper extends AnalyseEventManager {

    /**
     * Created lazily by getInstance; this one object holds the sequence counter and the queue for
     * the whole process.
     */
    public static StatHelper instance;

    /** Sequence number of the user's operations in this session. */
    public int pendingCount;

    /** Page source of the next search ("psrc"). */
    public String searchSource;

    /**
     * Synchronized so that two threads on first use cannot make two instances, which would split
     * the sequence numbers and the queues.
     */
    public static synchronized StatHelper getInstance() {
        if (instance == null) {
            instance = new StatHelper();
        }
        return instance;
    }

    /** A record to fill through NewStat's own methods. */
    public static NewStat getNewStat() {
        // Every field is null or 0 except the sequence number, so this call still advances the
        // session's count.
        return new NewStat(null, null, null, null, null, null, null, 0, null, getInstance().nextSeq());
    }

    private String nextSeq() {
        // Pre-increment: pendingCount starts at 0, so the first record gets "1" and the next "2";
        // every NewStat built here or in getNewStat takes one number.
        return String.valueOf(++pendingCount);
    }

    /**
     * The client holds no upload request for these records: the batch goes back to the disk
     * cache (key_event_data), where the next flush finds it again.
     */
    @Override
    public synchronized void sendEvents() {
        // Nothing happens unless a batch is in sendingEvents; records queued since then in
        // pendingEvents join the batch so both reach the cache together.
        if (sendingEvents != null) {
            if (pendingEvents != null) {
                sendingEvents.addAll(pendingEvents);
            }
            // persistEvents runs while pendingEvents holds the merged copy; afterwards both lists
            // are null, so neither one still holds these records.
            pendingEvents = new ArrayList<BaseEvtData>(sendingEvents);
            sendingEvents = null;
            persistEvents();
            pendingEvents = null;
        }
    }

    /** Sends what is pending now, with the records kept from former runs. */
    public void upload() {
        // Callers decide when to flush; the record methods only queue.
        flushEvents();
    }

    public void record(BaseEvtData data) {
        // A null record is dropped without a trace; every method here that builds a record ends in
        // this call.
        if (data != null) {
            recordEvent(data);
        }
    }

    public void sendStat(BaseEvtData data) {
        // Same as record; sendStat with nine fields is a different overload that builds a NewStat.
        record(data);
    }

    public void onSearchStat(SearchStat stat) {
        // Search records from Statistics come in here; a SearchStat carries no sequence number.
        record(stat);
    }

    public void recordSearch(SearchStat stat) {
        record(stat);
    }

    public void addMsgStat(MsgStat stat) {
        record(stat);
    }

    /** An operation on a ring reached from a search: the ring is the object. */
    public void statSearch(String loc, String locid, String locn, String loctype, String key, RingResItem ring,
            String type, String evt, int pos, Ext ext, String unused, String from, String searchId) {
        // The object is the ring's id, or the typed key when ring is null, and objtype is always
        // ring; type, unused, from and searchId do not reach the record.
        record(new NewStat(loc, locid, locn, loctype, ring != null ? ring.getId() : key, NewStat.OBJTYPE_RING, evt,
                pos, ext, nextSeq()));
    }

    // ---- user operation: loc, locid, locn, loctype, obj, objtype, evt, pos, ext

    public void report(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        // The nine-field user operation; the aliases below forward here unchanged and differ only
        // in name.
        record(new NewStat(loc, locid, locn, loctype, obj, objtype, evt, pos, ext, nextSeq()));
    }

    public void analyseUserOptStat(String loc, String locid, String locn, String loctype, String obj,
            String objtype, String evt, int pos, Ext ext) {
        // An alias call takes the next sequence number in report, so it counts like any other
        // call.
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void analyseUserOpt(String loc, String locid, String locn, String loctype, String obj,
            String objtype, String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void analyseOptStat(String loc, String locid, String locn, String loctype, String obj,
            String objtype, String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void analysePageEnter(String loc, String locid, String locn, String loctype, String obj,
            String objtype, String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void log(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        // Despite the name, this queues a NewStat like report; nothing is written to a log.
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void logEvent(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void onEvent(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void recordClick(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        // This is the nine-field overload; recordClick with one String only sets the search source
        // and records nothing.
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void recordEvent(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        // recordEvent has six overloads: with an int pos and an Ext it is this user operation;
        // with 3, 4, 5, 6 or 9 Strings it builds CheckStat, MsgStat, AvoidDisturbStat,
        // ActivityStat or UserOptStat.
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void recordOptStat(String loc, String locid, String locn, String loctype, String obj,
            String objtype, String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void recordPageEnter(String loc, String locid, String locn, String loctype, String obj,
            String objtype, String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void recordStat(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void recordUserOptStat(String loc, String locid, String locn, String loctype, String obj,
            String objtype, String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void reportClick(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void reportEvent(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        // With these nine fields reportEvent is a user operation; with thirteen it is an interface
        // result, and with five a no-disturb record.
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void reportOpt(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void reportPageStat(String loc, String locid, String locn, String loctype, String obj,
            String objtype, String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void reportStat(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void sendStat(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        // sendStat(BaseEvtData) queues a record that is already built; this overload builds one
        // from the fields.
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void statClick(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void statEvent(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void statUserOpt(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    public void record(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, int pos, Ext ext) {
        // Java picks this overload by its int and Ext arguments; record with 1, 3 or 12 arguments
        // builds other kinds.
        report(loc, locid, locn, loctype, obj, objtype, evt, pos, ext);
    }

    /** An event of the newer kind: ext carries the scene; eventName is the event's FT code. */
    public void report(String loc, String locid, String locn, String loctype, String obj, String objtype,
            Ext ext, String scene, String eventName, String evt) {
        // pos is always 0 for this kind; evt, passed last, becomes the record's operation code.
        record(new NewStat(loc, locid, locn, loctype, obj, objtype, evt, 0, ext, nextSeq()));
    }

    public void onV3Event(String loc, String locid, String locn, String loctype, String obj, String objtype,
            Ext ext, String scene, String eventName, String evt) {
        report(loc, locid, locn, loctype, obj, objtype, ext, scene, eventName, evt);
    }

    // ---- interface result: ..., evt, ret, retdesc, resobj, server info, pos, ext

    /**
     * serverInfo gives the request name and duration when it is a ServerInfo.
     */
    public void report(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, String ret, String retdesc, String resobj, Object serverInfo, int pos, Ext ext) {
        String reqname = null;
        String dur = null;
        // A serverInfo of any other type, or null, leaves reqname and dur null.
        if (serverInfo instanceof ServerInfo) {
            reqname = ((ServerInfo) serverInfo).reqname;
            dur = ((ServerInfo) serverInfo).dur;
            // A resobj given by the caller wins. Example: with resobj null and the ServerInfo's
            // resobj "r", the record gets "r"; with resobj "a", it gets "a".
            if (resobj == null) {
                resobj = ((ServerInfo) serverInfo).resobj;
            }
        }
        // This NewStat constructor also takes reqname, ret, retdesc, resobj and dur, between evt
        // and pos.
        record(new NewStat(loc, locid, locn, loctype, obj, objtype, evt, reqname, ret, retdesc, resobj, dur, pos,
                ext, nextSeq()));
    }

    public void recordServerStat(String loc, String locid, String locn, String loctype, String obj,
            String objtype, String evt, String ret, String retdesc, String resobj, Object serverInfo, int pos,
            Ext ext) {
        // The interface-result aliases below all forward unchanged to the thirteen-field report.
        report(loc, locid, locn, loctype, obj, objtype, evt, ret, retdesc, resobj, serverInfo, pos, ext);
    }

    public void analyseServerStat(String loc, String locid, String locn, String loctype, String obj,
            String objtype, String evt, String ret, String retdesc, String resobj, Object serverInfo, int pos,
            Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, ret, retdesc, resobj, serverInfo, pos, ext);
    }

    public void recordResult(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, String ret, String retdesc, String resobj, Object serverInfo, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, ret, retdesc, resobj, serverInfo, pos, ext);
    }

    public void reportEvent(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, String ret, String retdesc, String resobj, Object serverInfo, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, ret, retdesc, resobj, serverInfo, pos, ext);
    }

    public void reportServer(String loc, String locid, String locn, String loctype, String obj, String objtype,
            String evt, String ret, String retdesc, String resobj, Object serverInfo, int pos, Ext ext) {
        report(loc, locid, locn, loctype, obj, objtype, evt, ret, retdesc, resobj, serverInfo, pos, ext);
    }

    public void reportRingEvent(String loc, String locid, String locn, String loctype, String obj,
            String objtype, String evt, String ret, String retdesc, String resobj, Object serverInfo, int pos,
            Ext ext) {
        // reportRingEvent has three overloads: this interface result, a RingStat from a
        // RingResItem, and a full SearchStat from a SearchRingResult.
        report(loc, locid, locn, loctype, obj, objtype, evt, ret, retdesc, resobj, serverInfo, pos, ext);
    }

    // ---- DIY work: pt, pid, pn, theme id/name, act id/name, work id/name/url, mkt, opt

    public void report(String pt, String pid, String pn, String thmid, String thmnm, String actid, String actnm,
            String wkid, String wknm, String wkurl, String mkt, String opt) {
        // DIY work records take no sequence number; the twelve fields are passed in the order
        // given.
        record(new NewDiyStat(pt, pid, pn, thmid, thmnm, actid, actnm, wkid, wknm, wkurl, mkt, opt));
    }

    public void addStat(String pt, String pid, String pn, String thmid, String thmnm, String actid, String actnm,
            String wkid, String wknm, String wkurl, String mkt, String opt) {
        // The DIY aliases forward the twelve fields unchanged.
        report(pt, pid, pn, thmid, thmnm, actid, actnm, wkid, wknm, wkurl, mkt, opt);
    }

    public void collectStat(String pt, String pid, String pn, String thmid, String thmnm, String actid,
            String actnm, String wkid, String wknm, String wkurl, String mkt, String opt) {
        report(pt, pid, pn, thmid, thmnm, actid, actnm, wkid, wknm, wkurl, mkt, opt);
    }

    public void record(String pt, String pid, String pn, String thmid, String thmnm, String actid, String actnm,
            String wkid, String wknm, String wkurl, String mkt, String opt) {
        // This twelve-String record builds the DIY kind; with three Strings, record builds a
        // CheckStat instead.
        report(pt, pid, pn, thmid, thmnm, actid, actnm, wkid, wknm, wkurl, mkt, opt);
    }

    public void reportDiyStat(String pt, String pid, String pn, String thmid, String thmnm, String actid,
            String actnm, String wkid, String wknm, String wkurl, String mkt, String opt) {
        report(pt, pid, pn, thmid, thmnm, actid, actnm, wkid, wknm, wkurl, mkt, opt);
    }

    public void reportRingDetail(String pt, String pid, String pn, String thmid, String thmnm, String actid,
            String actnm, String wkid, String wknm, String wkurl, String mkt, String opt) {
        // Despite the name, it queues a DIY work record, not a ring record.
        report(pt, pid, pn, thmid, thmnm, actid, actnm, wkid, wknm, wkurl, mkt, opt);
    }

    // ---- made ring: src, oid, onm, tid, turl, tnm, opt

    public void analyseDiy(String src, String oid, String onm, String tid, String turl, String tnm, String opt) {
        // Made-ring records take no sequence number; the TTS and template aliases below build the
        // same DiyStat.
        record(new DiyStat(src, oid, onm, tid, turl, tnm, opt));
    }

    public void onDiyStat(String src, String oid, String onm, String tid, String turl, String tnm, String opt) {
        analyseDiy(src, oid, onm, tid, turl, tnm, opt);
    }

    public void statTTSPlay(String src, String oid, String onm, String tid, String turl, String tnm, String opt) {
        analyseDiy(src, oid, onm, tid, turl, tnm, opt);
    }

    public void reportTemplateUse(String src, String oid, String onm, String tid, String turl, String tnm,
            String opt) {
        analyseDiy(src, oid, onm, tid, turl, tnm, opt);
    }

    // ---- ring operation: ring, pid, ot, oid, onm, opt

    public void report(RingResItem ring, String pid, String ot, String oid, String onm, String opt) {
        // RingStat's third argument is always null from here.
        record(new RingStat(ring, pid, null, ot, oid, onm, opt));
    }

    public void analyseRingOpt(RingResItem ring, String pid, String ot, String oid, String onm, String opt) {
        // The ring aliases below all forward to the six-argument report.
        report(ring, pid, ot, oid, onm, opt);
    }

    public void reportRingEvent(RingResItem ring, String pid, String ot, String oid, String onm, String opt) {
        report(ring, pid, ot, oid, onm, opt);
    }

    public void statPlatformRing(RingResItem ring, String pid, String ot, String oid, String onm, String opt) {
        report(ring, pid, ot, oid, onm, opt);
    }

    public void statRingOpt(RingResItem ring, String pid, String ot, String oid, String onm, String opt) {
        report(ring, pid, ot, oid, onm, opt);
    }

    public void recordRingEvent(RingResItem ring, String pid, String ot, String oid, String onm, String opt) {
        report(ring, pid, ot, oid, onm, opt);
    }

    // ---- search: result, page source, key source, key kind, ring, position, opt

    public void analyseSearchRing(SearchRingResult result, String psrc, String asiKey, String keyc,
            RingResItem ring, String pidx, String opt) {
        // The parameters list psrc before asiKey, but SearchStat takes asiKey first; hisKey and
        // the five trailing fields are null.
        record(new SearchStat(result, asiKey, psrc, keyc, null, ring, pidx, opt, null, null, null, null, null));
    }

    public void onSearchEvent(SearchRingResult result, String psrc, String asiKey, String keyc, RingResItem ring,
            String pidx, String opt) {
        // Both search aliases keep this method's parameter order, with psrc before asiKey.
        analyseSearchRing(result, psrc, asiKey, keyc, ring, pidx, opt);
    }

    public void reportSearchEvent(SearchRingResult result, String psrc, String asiKey, String keyc,
            RingResItem ring, String pidx, String opt) {
        analyseSearchRing(result, psrc, asiKey, keyc, ring, pidx, opt);
    }

    /** A user operation (visit, follow) on a user of a list: UserOptStat's fields in its order. */
    public void recordEvent(String tsrc, String tuid, String tunm, String vsrc, String vid, String vurl,
            String vnm, String vlb, String opt) {
        // All nine arguments are Strings, so a nine-String call lands here and not on the
        // user-operation recordEvent, which needs an int and an Ext.
        record(new UserOptStat(tsrc, tuid, tunm, vsrc, vid, vurl, vnm, vlb, opt));
    }

    /** A search record with all its fields, in SearchStat's order. */
    public void reportRingEvent(SearchRingResult result, String asiKey, String psrc, String keyc, String hisKey,
            RingResItem ring, String pidx, String opt, String dur, String lenovo, String rst, String qtole,
            String sktp) {
        // The parameters follow the constructor's order, the same order Statistics uses to build
        // its SearchStat.
        record(new SearchStat(result, asiKey, psrc, keyc, hisKey, ring, pidx, opt, dur, lenovo, rst, qtole, sktp));
    }

    public void setSearchSource(String psrc) {
        // Only stored; no record is queued, and the next value replaces it.
        searchSource = psrc;
    }

    public void setSearchSrc(String psrc) {
        // The setter aliases below and recordClick(String) all set this same field.
        setSearchSource(psrc);
    }

    public void setPsrc(String psrc) {
        setSearchSource(psrc);
    }

    public void recordSearchSource(String psrc) {
        setSearchSource(psrc);
    }

    public void recordClick(String psrc) {
        // This one-String recordClick only sets the search source; it queues nothing.
        setSearchSource(psrc);
    }

    // ---- the older records

    /** A check-up or account operation: opt, content, operation name. */
    public void record(String opt, String cont, String opnm) {
        // Three Strings pick this CheckStat overload; recordEvent with three Strings forwards
        // here.
        record(new CheckStat(opt, cont, opnm));
    }

    public void recordEvent(String opt, String cont, String opnm) {
        record(opt, cont, opnm);
    }

    /** A message: id, name, opt, push type. */
    public void statMsg(String mid, String mnm, String opt, String ptype) {
        // Four Strings build message records; recordEvent with four Strings also reaches this
        // method.
        record(new MsgStat(mid, mnm, opt, ptype));
    }

    public void recordEvent(String mid, String mnm, String opt, String ptype) {
        statMsg(mid, mnm, opt, ptype);
    }

    /** A no-disturb operation: opt, start, end, description, result. */
    public void logNoDisturbEvent(String opt, String stime, String etime, String rdes, String result) {
        // Five Strings: recordEvent, report and reportEvent with five Strings all land here.
        record(new AvoidDisturbStat(opt, stime, etime, rdes, result));
    }

    public void recordEvent(String opt, String stime, String etime, String rdes, String result) {
        logNoDisturbEvent(opt, stime, etime, rdes, result);
    }

    public void report(String opt, String stime, String etime, String rdes, String result) {
        // report with five Strings is a no-disturb record, not a user operation.
        logNoDisturbEvent(opt, stime, etime, rdes, result);
    }

    public void reportEvent(String opt, String stime, String etime, String rdes, String result) {
        logNoDisturbEvent(opt, stime, etime, rdes, result);
    }

    /** An activity or album page: page id and name, column id and name, album id and name. */
    public void recordEvent(String pid, String pn, String cmid, String cmnm, String clid, String clnm) {
        // Six Strings: this is the only recordEvent overload of that size.
        record(new ActivityStat(pid, pn, cmid, cmnm, clid, clnm));
    }

    public void reportSplashShow(String spid, String spUrl) {
        // Splash records carry only the picture's id and URL.
        record(new SplashImgStat(spid, spUrl));
    }
}
