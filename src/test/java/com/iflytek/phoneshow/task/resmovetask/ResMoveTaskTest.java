package com.iflytek.phoneshow.task.resmovetask;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.phoneshow.constant.FileConstant;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.lidroid.xutils.DbUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Moving the themes of the old folder into the new one: when the new database refuses a record, the
 * themes not yet moved keep their old files and records for a later run.
 */
@RunWith(RobolectricTestRunner.class)
public class ResMoveTaskTest {

    @Test
    public void aFailedSaveKeepsTheOldThemes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File old = new File(app.getFilesDir(), "phoneshow_old");
        DbUtils oldDb = DbUtils.create(app, old + "/db", "phoneShow.db");
        for (String uuid : new String[] {"a", "b"}) {
            ThemeDetailInfo theme = new ThemeDetailInfo();
            theme.uuid = uuid;
            theme.name = "theme " + uuid;
            oldDb.save(theme);
            File dir = new File(old, "themeList/" + uuid);
            dir.mkdirs();
            new FileOutputStream(new File(dir, "theme.json")).close();
        }
        // the new folder's database as an earlier version left it: its theme table lacks columns
        File target = new File(FileConstant.VERSION_6_RES_BASE_PATH + "/db/phoneShow_2.db");
        target.getParentFile().mkdirs();
        target.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(target, null);
        db.execSQL("CREATE TABLE ThemeDetailTab (_id INTEGER PRIMARY KEY AUTOINCREMENT, _uuid TEXT, _name TEXT)");
        db.close();

        new ResMoveTask(old.getPath(), app).run();

        // theme a's files were moved over before its record failed; theme b was not reached
        assertTrue(new File(FileConstant.VERSION_6_RES_BASE_PATH + "/themeList/a/theme.json").exists());
        assertTrue(new File(old, "themeList/b/theme.json").exists());
        assertTrue(new File(old, "db/phoneShow.db").exists());
    }
}
