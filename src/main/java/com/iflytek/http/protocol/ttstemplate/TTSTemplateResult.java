/*
 * Paged result that adds only a public list of TTS templates, which stays null until a caller
 * assigns it.
 */
package com.iflytek.http.protocol.ttstemplate;

import com.iflytek.http.protocol.BasePageResult;

import java.io.Serializable;
import java.util.List;

public class TTSTemplateResult extends BasePageResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<TTSTemplate> mTTSTemplateList;
}
