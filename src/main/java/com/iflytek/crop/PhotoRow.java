package com.iflytek.crop;

import java.util.List;

/**
 * One row of up to four photos taken on the same date.
 */
public class PhotoRow {
    String date;
    List<PhotoItem> photos;
}
