/*
 * Checks FileUtil.compare against small text files that a helper writes into a JUnit temporary
 * folder, with each case comparing the same three-line file to another one.
 */
package com.iflytek.sunflower.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileWriter;

/**
 * compare() tells whether two files hold the same distinct lines.
 */
public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String file(String name, String text) throws Exception {
        File f = folder.newFile(name);
        FileWriter writer = new FileWriter(f);
        writer.write(text);
        // Closing the writer flushes the text to disk before compare reads the file.
        writer.close();
        return f.getPath();
    }

    @Test
    public void filesMatchOnlyWhenTheyHoldTheSameLines() throws Exception {
        String old = file("old.txt", "a\nb\nc\n");
        // These match despite a different order and a repeated b, so neither order nor duplicates
        // count.
        assertTrue(FileUtil.compare(old, file("same.txt", "c\na\nb\nb\n")));
        assertFalse(FileUtil.compare(old, file("other.txt", "x\ny\nz\n")));
        assertFalse(FileUtil.compare(old, file("onechanged.txt", "a\nb\nd\n")));
        // Holding every old line plus an extra d is not enough to match.
        assertFalse(FileUtil.compare(old, file("longer.txt", "a\nb\nc\nd\n")));
    }
}
