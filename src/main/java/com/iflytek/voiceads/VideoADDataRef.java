package com.iflytek.voiceads;

/** One video ad's content as handed to IFLYVideoAdListener. */
public class VideoADDataRef {

    private final String title;
    private final String videoUrl;
    private final String image;

    public VideoADDataRef(String title, String videoUrl, String image) {
        this.title = title;
        this.videoUrl = videoUrl;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getImage() {
        return image;
    }
}
