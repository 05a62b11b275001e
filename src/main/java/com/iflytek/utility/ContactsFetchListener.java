package com.iflytek.utility;

import java.util.List;

/**
 * ContactsFetcher.fetchContacts 的结果（在读取线程里回调）
 */
public interface ContactsFetchListener {

    /** 按联系人聚合号码的列表 */
    void onFetcherContactsComplete(List<ContactInfo> contacts);

    /** 每个号码一项的列表 */
    void onFetcherSingleNubContactsComplete(List<SingleNumContactInfo> contacts);
}
