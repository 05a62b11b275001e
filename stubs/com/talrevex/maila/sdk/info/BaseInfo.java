package com.talrevex.maila.sdk.info;

/** Stand-in for the maila ad SDK's BaseInfo (not served): the base of its device reports. */
public class BaseInfo {
}
