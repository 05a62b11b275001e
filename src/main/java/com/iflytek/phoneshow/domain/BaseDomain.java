package com.iflytek.phoneshow.domain;

import java.io.Serializable;

/**
 * Marks the module's data and event objects.
 */
public interface BaseDomain extends Serializable {
}
