package com.iflytek.cloud;

/**
 * Stand-in for the speech SDK's parameter names (SpeechRecognizer.setParameter).
 */
public final class SpeechConstant {

    public static final String DOMAIN = "domain";
    public static final String LANGUAGE = "language";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String ASR_PTT = "asr_ptt";
    public static final String ASR_AUDIO_PATH = "asr_audio_path";
    public static final String NLP_VERSION = "nlp_version";
    public static final String SUBJECT = "subject";
    public static final String CLOUD_GRAMMAR = "cloud_grammar";
    public static final String REQUEST_AUDIO_FOCUS = "request_audio_focus";

    private SpeechConstant() {
    }
}
