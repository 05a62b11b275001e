package com.iflytek.phoneshow;

import static org.junit.Assert.*;

import android.app.Application;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.iflytek.phoneshow.constant.FileConstant;
import com.iflytek.phoneshow.domain.ParamsSingleImage;
import com.iflytek.phoneshow.domain.Theme;
import com.iflytek.phoneshow.services.ThemeBuilder;
import com.iflytek.phoneshow.type.ThemeType;
import com.iflytek.phoneshow.utils.CacheUtil;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchThemeBuildTest {
    @Rule public TemporaryFolder f = new TemporaryFolder();
    @Test public void build() throws Exception {
        FileConstant.setRootFilePath(f.getRoot().getAbsolutePath());
        File pic = new File(f.getRoot(), "p.png");
        Bitmap b = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        FileOutputStream o = new FileOutputStream(pic); b.compress(Bitmap.CompressFormat.PNG, 100, o); o.close();
        ParamsSingleImage p = new ParamsSingleImage(pic.getAbsolutePath());
        p.setLoop(true);
        String zip = ThemeBuilder.build(p);
        assertNotNull(zip);
        assertTrue(ZipUtils.unzip(zip, CacheUtil.getThemePath("u1")));
        String dir = CacheUtil.checkResourceIsExist("u1");
        assertNotNull(dir);
        File[] fs = FileUtils.searchFile(new File(dir), true, true, "theme.json", true);
        String text = FileUtils.readTxt(fs[0].getAbsolutePath());
        System.out.println(text);
        Theme t = JSON.parseObject(text, Theme.class);
        assertEquals(ThemeType.SIGNLE_IMAGE, t.getType());
        assertTrue(new File(fs[0].getParent(), t.getInfoSingleImage().file).exists());
    }
}
