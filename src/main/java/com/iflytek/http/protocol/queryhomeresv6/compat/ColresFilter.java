/*
 * Keeps only the collections whose type string is in a fixed set of codes; null collections and
 * every other type are rejected.
 */
package com.iflytek.http.protocol.queryhomeresv6.compat;

import com.iflytek.http.bean.Colres;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 首页合辑的兼容过滤：只留下本客户端的首页列表能显示的合辑类型。
 */
public class ColresFilter {

    /**
     * Matching is by exact string, so a type not listed here is dropped; supporting a new type
     * means adding its code to this set.
     */
    private static final Set<String> TYPES = new HashSet<String>(Arrays.asList(
            "10160001", "10130001", "10040001", "10140001", "10150001", "10060001", "10050001",
            "10080004", "10170001", "10080001", "10070001"));

    public boolean accept(Colres colres) {
        // A null colres short-circuits to false, and a null type is not in the set, so it is
        // rejected too.
        return colres != null && TYPES.contains(colres.type);
    }
}
