/*
 * Reads and writes the member and tip flags, plus a play counter, in the "ring_config" settings
 * section. Every public method opens its own ConfigStore on that section through open(), so no
 * state is kept between calls. Writes go through putBoolean or putLong and are always followed by
 * the static ConfigStore.commit(). A key that was never written reads as its per-key default,
 * which is false or true depending on the key.
 */
package com.iflytek.config;

/**
 * 会员与提示相关的开关，存在设置节 "ring_config" 里
 */
public final class MemberPrefs {

    static final String SECTION = "ring_config";
    static final String KEY_PHONESHOW_TIP = "click_mvdetail_mvsetphoneshow_tip";
    static final String KEY_EXPIRED_HINT_MINE = "key_is_show_expired_member_hint";
    static final String KEY_EXPIRED_HINT_HISTORY = "key_is_show_expired_member_hint1";
    static final String KEY_EDIT_INFO_ENTERED = "entered_editinfo";
    static final String KEY_PLAY_COUNT = "key_play_count";
    static final String KEY_COUPON_TIP = "key_coupon_tip";
    static final String KEY_MV_MEMBER = "key_mv_member";
    static final String KEY_COUPON_FLOAT_VIEW = "key_coupon_float_view_shown";

    private MemberPrefs() {
    }

    /**
     * A new store is opened for every call, so these methods can be called in any order.
     */
    private static ConfigStore open() {
        ConfigStore store = new ConfigStore();
        store.open(SECTION);
        return store;
    }

    private static boolean getBoolean(String key, boolean defValue) {
        return open().getBoolean(key, defValue);
    }

    private static void putBoolean(String key, boolean value) {
        open().putBoolean(key, value);
        ConfigStore.commit();
    }

    public static boolean isPhoneShowTipClicked() {
        return getBoolean(KEY_PHONESHOW_TIP, false);
    }

    /** 手机型号的新提示已看过 */
    public static void markPhoneTipSeen() {
        // This sets KEY_EDIT_INFO_ENTERED, while isPhoneShowTipClicked reads a different key, so
        // this call does not change that method's result.
        putBoolean(KEY_EDIT_INFO_ENTERED, true);
    }

    public static boolean isShowExpiredHintInMine() {
        // The default is true, so the hint shows until setShowExpiredHintInMine(false) has been
        // stored.
        return getBoolean(KEY_EXPIRED_HINT_MINE, true);
    }

    public static void setShowExpiredHintInMine(boolean show) {
        putBoolean(KEY_EXPIRED_HINT_MINE, show);
    }

    public static boolean isShowExpiredHintInHistory() {
        return getBoolean(KEY_EXPIRED_HINT_HISTORY, true);
    }

    /** 试听次数加一 */
    public static void recordPlay() {
        ConfigStore store = open();
        // The read and the write use the same store: for example, a stored 4 becomes 5 before the
        // commit.
        store.putLong(KEY_PLAY_COUNT, store.getLong(KEY_PLAY_COUNT) + 1);
        ConfigStore.commit();
    }

    /** 试听次数清零 */
    public static void reset() {
        // Only the play counter is cleared; the boolean flags keep their values.
        open().putLong(KEY_PLAY_COUNT, 0L);
        ConfigStore.commit();
    }

    public static void setCouponTip(boolean show) {
        putBoolean(KEY_COUPON_TIP, show);
    }

    public static void setMvMember(boolean member) {
        putBoolean(KEY_MV_MEMBER, member);
    }

    /** 优惠券浮窗的状态 */
    public static void save(boolean shown) {
        putBoolean(KEY_COUPON_FLOAT_VIEW, shown);
    }
}
