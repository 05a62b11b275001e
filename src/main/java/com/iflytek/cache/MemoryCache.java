/*
 * Holds one shared instance in a public static field, which is null until assigned.
 */
package com.iflytek.cache;

/**
 * The process-wide memory cache, created on the first launch screen.
 */
public final class MemoryCache {

    public static MemoryCache instance;
}
