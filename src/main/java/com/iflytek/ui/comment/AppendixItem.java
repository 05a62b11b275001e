/*
 * A plain serializable record with public fields; selectedPic and unselectedPic are drawable
 * resource names that AppendixItemAdapter looks up by name.
 */
package com.iflytek.ui.comment;

import java.io.Serializable;

/**
 * One entry of the comment box's attachment grid (a picture, or a ring from one of the sources):
 * its id, its name and the names of its pictures when selected and not.
 */
public class AppendixItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String selectedPic;
    public String unselectedPic;
    /**
     * New entries start enabled; AppendixItemAdapter shows the selected picture for enabled
     * entries and the unselected one otherwise.
     */
    public boolean enabled = true;
}
