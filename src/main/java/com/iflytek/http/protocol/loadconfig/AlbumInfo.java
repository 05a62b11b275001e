/*
 * Adds nothing to ConfigInfoXml, and the private constructor stops instances being created
 * elsewhere.
 */
package com.iflytek.http.protocol.loadconfig;

/**
 * 写配置的 XML 元素（同 ConfigInfoXml）。
 */
final class AlbumInfo extends ConfigInfoXml {

    private AlbumInfo() {
    }
}
