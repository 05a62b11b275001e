/*
 * Sets a new source on the player, clears the previous stream's parameters and picks a decoder
 * from the url's file extension when there is one.
 */
package com.iflytek.player.streamplayer;

/** Sets the player's source: its url and type (0 by content, 3 mp3, 4 already chosen decoder). */
class OpenSourceTask implements Runnable {
    private final StreamAudioPlayer player;
    private final String url;
    private final int type;

    OpenSourceTask(StreamAudioPlayer player, String url, int type) {
        this.player = player;
        this.url = url;
        this.type = type;
    }

    @Override
    public void run() {
        player.sourceUrl = url;
        player.sourceType = type;
        // The parameters and length of the last stream must not carry over to the new one.
        player.audioParam = null;
        player.fileLength = 0;
        String format = null;
        if (url != null) {
            String path = url;
            // The query is cut off first so that its dots are not read as an extension.
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            int dot = path.lastIndexOf('.');
            if (dot >= 0 && dot > path.lastIndexOf('/')) {
                format = path.substring(dot + 1);
            }
        }
        if (format != null) {
            player.selectDecoder(format);
        }
    }
}
