/*
 * Packages a single image, an image list or a video into a zipped theme and returns the zip path,
 * or null when a step fails. Each build overload gets a fresh work directory from cleanupWorkDir,
 * keyed by a random UUID. It copies local media into the raw subdirectory under fixed names,
 * leaves network URLs as they are, and writes the Theme object as theme.json. It then zips that
 * directory to "<work path>/<uuid>.zip" and removes the UUID folder, so the returned zip is the
 * only output left behind.
 */
package com.iflytek.phoneshow.services;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.iflytek.phoneshow.constant.FileConstant;
import com.iflytek.phoneshow.constant.ThemeConstant;
import com.iflytek.phoneshow.domain.ParamsMultiImage;
import com.iflytek.phoneshow.domain.ParamsSingleImage;
import com.iflytek.phoneshow.domain.ParamsVideo;
import com.iflytek.phoneshow.domain.Theme;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 主题打包生成器
 */
public final class ThemeBuilder {

    /**
     * 单图片主题构建器
     * @return 返回主题生成路径
     */
    public static String build(ParamsSingleImage params) {
        // Stays null until zipping succeeds, so every early return and every caught exception
        // before that point yields null.
        String theme = null;
        FileOutputStream fos = null;

        String imgUrl = params.getFile();
        // The UUID names both the task folder and the zip, giving each build its own files.
        String taskUUID = UUID.randomUUID().toString();
        // 主题生成根目录
        File themeDir = cleanupWorkDir(taskUUID);

        // Null means either the theme root or its raw subdirectory could not be prepared.
        if (themeDir == null) {
            return null;
        }

        // Network URLs go into theme.json unchanged; only local paths are checked and copied into
        // the package.
        if (!URLUtil.isNetworkUrl(imgUrl)) {
            File imgFile = new File(params.getFile());

            if (!imgFile.exists() || !imgFile.isFile()) {
                return theme;
            }

            // A source named "photo" with no extension falls back to "jpg" and is copied as the
            // single-image prefix plus ".jpg".
            String suffix = FileUtils.getFileNameSuffix(imgFile.getName());
            if (TextUtils.isEmpty(suffix)) {
                suffix = "jpg";
            }

            try {
                FileUtils.copy(imgFile, new File(themeDir.getAbsolutePath() + "/" + ThemeConstant.THEME_RAW_DIR_NAME + "/" +
                        ThemeConstant.THEME_SINGLE_IMAGE_FILE_NAME_PREFIX + "." + suffix));
            } catch (IOException e) {
                e.printStackTrace();
                return theme;
            }
            // The stored path is relative to the theme root, so it resolves against the unpacked
            // zip rather than the original file location.
            imgUrl = ThemeConstant.THEME_RAW_DIR_NAME + "/" + ThemeConstant.THEME_SINGLE_IMAGE_FILE_NAME_PREFIX + "." + suffix;
        }

        if (themeDir == null || TextUtils.isEmpty(imgUrl)) {
            return null;
        }

        try {
            Theme themeObj = new Theme();
            themeObj.setIsLoop(params.isLoop());
            // The type is written as the enum ordinal, so reordering the enum's constants changes
            // the number stored in theme.json.
            themeObj.setType(params.getType().ordinal());
            {
                Theme.ThemeSingleImageInfo info = new Theme.ThemeSingleImageInfo();
                info.file = imgUrl;
                themeObj.setInfoSingleImage(info);
            }
            themeObj.setAudioFile("");

            File themeFile = new File(themeDir + "/theme.json");
            fos = new FileOutputStream(themeFile);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fos.write(themeObj.toJSON().toJSONString().getBytes());

            // The zip sits beside the UUID folder, not inside it, so deleting that folder below
            // keeps the zip.
            String zipPath = FileConstant.getThemeBuilderWorkFilePath() + "/" + taskUUID + ".zip";
            ZipUtils.zipFileOrFolder(themeDir.getAbsolutePath(), zipPath, true);
            // 打包成功后，删除目录失败也返回主题路径
            theme = zipPath;

            // getParent of the theme root is the UUID folder, so this removes the whole task tree,
            // including the raw copies.
            FileUtils.delFolder(themeDir.getParent());    // 删除根目录

        } catch (IOException e) {
            // Exceptions are only printed; the result is null unless the zip path was already
            // assigned.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return theme;
    }

    /**
     * 多图片主题构建器
     * @return 返回生成主题的路径
     */
    public static String build(ParamsMultiImage params) {
        String theme = null;
        FileOutputStream fos = null;

        List<String> imgFileList = params.getFileList();
        String taskUUID = UUID.randomUUID().toString();

        // 主题生成根目录
        File themeDir = cleanupWorkDir(taskUUID);

        // Pre-check: any local entry that is not an existing regular file aborts the whole build
        // with null before anything is copied.
        for (String imgFileStr : imgFileList) {
            if (!URLUtil.isNetworkUrl(imgFileStr)) {
                File imgFile = new File(imgFileStr);
                if (!imgFile.isFile()) {
                    return theme;
                }
            }
        }

        if (themeDir == null) {
            return null;
        }

        try {
            List<String> imgs = new ArrayList<String>();

            // Numbering uses the position in the input list, counting from 1, so network entries
            // still consume a number. For example, [url, /a.png] yields the url followed by the
            // raw path with prefix "2" and suffix ".png".
            for (int i = 0; i < imgFileList.size(); i++) {
                String imgFileStr = imgFileList.get(i);
                if (URLUtil.isNetworkUrl(imgFileStr)) {
                    imgs.add(imgFileStr);
                    continue;
                }

                File imgFile = new File(imgFileStr);
                // A file that vanished after the pre-check is dropped from the list instead of
                // failing the build.
                if (!imgFile.exists() || !imgFile.isFile()) {
                    continue;
                }

                String suffix = FileUtils.getFileNameSuffix(imgFile.getName());
                if (TextUtils.isEmpty(suffix)) {
                    suffix = "jpg";
                }

                // An IOException from this copy reaches the outer catch, so the method returns
                // null.
                FileUtils.copy(imgFile, new File(themeDir.getAbsolutePath() + "/" + ThemeConstant.THEME_RAW_DIR_NAME + "/" +
                        ThemeConstant.THEME_SINGLE_IMAGE_FILE_NAME_PREFIX + (i + 1) + "." + suffix));
                imgs.add(ThemeConstant.THEME_RAW_DIR_NAME + "/" + ThemeConstant.THEME_SINGLE_IMAGE_FILE_NAME_PREFIX + (i + 1) + "." + suffix);
            }

            Theme themeObj = new Theme();
            themeObj.setIsLoop(params.isLoop());
            themeObj.setType(params.getType().ordinal());
            {
                Theme.ThemeMultiImageInfo info = new Theme.ThemeMultiImageInfo();
                info.fileList = imgs;
                // Animation duration and interval are passed from params to the theme info
                // unchanged.
                info.animDuration = params.getAnimDuration();
                info.interval = params.getInterval();

                themeObj.setInfoMultiImage(info);
            }
            themeObj.setAudioFile("");

            File themeFile = new File(themeDir + "/theme.json");
            fos = new FileOutputStream(themeFile);
            fos.write(themeObj.toJSON().toJSONString().getBytes());

            String zipPath = FileConstant.getThemeBuilderWorkFilePath() + "/" + taskUUID + ".zip";
            ZipUtils.zipFileOrFolder(themeDir.getAbsolutePath(), zipPath, true);
            // 打包成功后，删除目录失败也返回主题路径
            theme = zipPath;

            FileUtils.delFolder(themeDir.getParent());    // 删除根目录

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return theme;
    }

    /**
     * 视频主题构建器
     * @return 返回生成的主题路径
     */
    public static String build(ParamsVideo params) {
        String theme = null;
        FileOutputStream fos = null;

        String videoFileStr = params.getFile();
        String taskUUID = UUID.randomUUID().toString();

        // 主题生成根目录
        File themeDir = cleanupWorkDir(taskUUID);

        if (themeDir == null) {
            return null;
        }

        // Only local video paths are copied; a network URL is stored as given.
        if (!URLUtil.isNetworkUrl(videoFileStr)) {
            File videoFile = new File(videoFileStr);
            if (!videoFile.exists() || !videoFile.isFile()) {
                return theme;
            }

            String suffix = FileUtils.getFileNameSuffix(videoFile.getName());
            if (TextUtils.isEmpty(suffix)) {
                // 默认mp4类型
                suffix = "mp4";
            }

            try {
                FileUtils.copy(videoFile, new File(themeDir.getAbsolutePath() + "/" + ThemeConstant.THEME_RAW_DIR_NAME + "/" +
                        ThemeConstant.THEME_VIDEO_FILE_NAME_PREFIX + "." + suffix));
            } catch (IOException e) {
                e.printStackTrace();
                return theme;
            }

            // Relative to the theme root, like the image paths.
            videoFileStr = ThemeConstant.THEME_RAW_DIR_NAME + "/" + ThemeConstant.THEME_VIDEO_FILE_NAME_PREFIX + "." + suffix;
        }

        if (themeDir == null || TextUtils.isEmpty(videoFileStr)) {
            return null;
        }

        try {
            Theme themeObj = new Theme();
            themeObj.setIsLoop(params.isLoop());
            themeObj.setType(params.getType().ordinal());
            {
                Theme.ThemeVideoInfo info = new Theme.ThemeVideoInfo();
                info.file = videoFileStr;
                // The audio switch travels only in the video info; the theme-level audio file is
                // still set empty below.
                info.isEnableAudio = params.isEnableAudio();
                themeObj.setInfoVideo(info);
            }

            themeObj.setAudioFile("");

            File themeFile = new File(themeDir + "/theme.json");
            fos = new FileOutputStream(themeFile);
            fos.write(themeObj.toJSON().toJSONString().getBytes());

            String zipPath = FileConstant.getThemeBuilderWorkFilePath() + "/" + taskUUID + ".zip";
            ZipUtils.zipFileOrFolder(themeDir.getAbsolutePath(), zipPath, true);
            // 打包成功后，删除目录失败也返回主题路径
            theme = zipPath;

            FileUtils.delFolder(themeDir.getParent());    // 删除根目录

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return theme;
    }

    /**
     * 创建主题目录
     * @param taskUUID 主题UUID
     * @return 返回目录
     */
    private static File cleanupWorkDir(String taskUUID) {
        // Returns "<work path>/<uuid>/<root name>" containing an empty raw subdirectory, or null.
        // An existing directory is emptied and recreated, while a new one is made with mkdirs so
        // the UUID parent is created too. Each step runs only if the previous one succeeded.
        boolean createWorkdirSucceed = false;
        File workDir = new File(FileConstant.getThemeBuilderWorkFilePath() + "/" + taskUUID + "/" + ThemeConstant.THEME_ROOT_DIR_NAME);
        if (workDir.exists()) {
            createWorkdirSucceed = FileUtils.delAllFile(workDir.getAbsolutePath());
            if (createWorkdirSucceed) {
                createWorkdirSucceed = FileUtils.createDirectory(workDir.getAbsolutePath());
            }
        } else {
            createWorkdirSucceed = workDir.mkdirs();
        }

        if (createWorkdirSucceed) {
            createWorkdirSucceed = FileUtils.createDirectory(workDir.getAbsolutePath() + "/" + ThemeConstant.THEME_RAW_DIR_NAME);
        }

        return createWorkdirSucceed ? workDir : null;
    }
}
