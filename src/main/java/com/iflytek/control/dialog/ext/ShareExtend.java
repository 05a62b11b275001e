package com.iflytek.control.dialog.ext;

/** An extra entry of a share dialog (e.g. invite by SMS), shown under the platforms. */
public interface ShareExtend {

    /** Label of the entry. */
    String getLabel();

    /** The entry was tapped. */
    void onExtendClick();
}
