package com.iflytek.deviceinfo;

/**
 * Held by BusinessLogicalProtocol; the protocol builders take every value from AppConfig.
 */
final class ProtocolHelper {
}
