package com.iflytek.utility;

/**
 * The result of ContactsFetcher, under the name the friends list uses.
 */
public interface ContactsFetcherListener extends ContactsFetchListener {
}
