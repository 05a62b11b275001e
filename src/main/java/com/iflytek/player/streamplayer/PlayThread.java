/*
 * Waits for the player's AudioTrack, starts it and then writes queued PCM chunks to it until a
 * stop is asked for or the stream runs out. Each written chunk moves position and progress forward
 * and goes back to the player for reuse. A stop pauses the track without any event; a natural end
 * stops it, sets READY and tells the playback listener.
 */
package com.iflytek.player.streamplayer;

import android.media.AudioTrack;

import com.iflytek.player.PlayState;

/**
 * Writes the decoded PCM to the AudioTrack until stopped; when the source is fully decoded and
 * played it reports completion.
 */
class PlayThread extends Thread {
    private final StreamAudioPlayer player;

    PlayThread(StreamAudioPlayer player) {
        super("StreamAudioPlayer-play");
        this.player = player;
    }

    @Override
    public void run() {
        // The track is made by another thread once the stream's parameters are known, so this loop
        // waits for it.
        while (player.audioTrack == null) {
            if (player.stopRequested || !StreamAudioPlayer.waitBriefly()) {
                return;
            }
        }
        AudioTrack track = player.audioTrack;
        try {
            // A track that cannot play is reported as error -1 and the thread ends.
            track.play();
        } catch (IllegalStateException e) {
            player.notifyError(-1);
            return;
        }
        while (!player.stopRequested && !isInterrupted()) {
            PcmChunk chunk = player.pcmQueue.poll();
            if (chunk == null) {
                // An empty queue ends playback only when decoding is done and all data has
                // arrived; otherwise it waits and polls again.
                if (player.decodeFinished && player.dataComplete && player.pcmQueue.items.isEmpty()) {
                    break;
                }
                if (!StreamAudioPlayer.waitBriefly()) {
                    return;
                }
                continue;
            }
            int written = 0;
            // write may accept only part of the chunk, so it is called again for the rest; a
            // result of zero or less drops what is left of that chunk.
            while (written < chunk.length && !player.stopRequested) {
                int n = track.write(chunk.data, written, chunk.length - written);
                if (n <= 0) {
                    break;
                }
                written += n;
            }
            // position counts PCM bytes that were actually written, not bytes that were queued.
            player.position += written;
            // Only chunks that carry a positive progress update it, so chunks with 0 leave the
            // last value in place.
            if (chunk.progress > 0) {
                player.progress = chunk.progress;
            }
            // Handed back only after writing has finished, because the chunk's array may be
            // refilled.
            StreamAudioPlayer.recyclePcmItem(player, chunk);
        }
        // A requested stop pauses the track and returns without setting the state or calling any
        // listener.
        if (player.stopRequested) {
            try {
                track.pause();
            } catch (IllegalStateException ignored) {
                // released meanwhile
            }
            return;
        }
        try {
            track.stop();
        } catch (IllegalStateException ignored) {
            // released meanwhile
        }
        // Reached only at the natural end, after the track has been stopped.
        player.setState(PlayState.READY);
        if (player.playbackListener != null) {
            player.playbackListener.onPlaybackComplete();
        }
    }
}
