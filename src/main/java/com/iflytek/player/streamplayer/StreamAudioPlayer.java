/*
 * Plays an audio source, streamed or local, through an AudioTrack. A cache source pushes raw bytes
 * into onDataReceived. That method picks a decoder from the first bytes, queues the bytes in
 * dataBuffer and parses the header into an AudioParam, which builds the track. Decoding moves raw
 * chunks into the bounded pcmQueue, either through decodeLoop or through the decoder's own loop
 * wired up by runDecoderLoop. openSource, prepare, play and reset queue tasks on one shared
 * single-thread executor, while start, pause, halt and release run on the caller's thread. State
 * changes go to the Handler and to listener fields set by the owner, and chunk objects are reused
 * from two pools.
 */
package com.iflytek.player.streamplayer;

import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.iflytek.callshow.utils.log.Logger;
import com.iflytek.codec.BaseAudioDecoder;
import com.iflytek.player.PlayState;
import com.iflytek.ui.MyApplication;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.StreamModeUtils;
import com.iflytek.utility.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StreamAudioPlayer implements StreamListener, DataSourceListener, PlayerEventListener {
    /**
     * Created in the static block as one single-thread executor shared by every player, so open,
     * prepare, play and reset tasks from all instances run one at a time in submission order.
     */
    public static ExecutorService executor;
    /**
     * Set in setAudioParam from the parser using fileLength; stays 0 until the header is parsed.
     */
    public int duration;
    public boolean cacheEnabled;
    public boolean looping;
    /**
     * Raw bytes from the source, queued as PcmChunk items by onDataReceived and taken by the
     * decoder; emptied by a full stopThreads.
     */
    DataQueue dataBuffer;
    public long progress;
    public PreparedListener preparedListener;
    public ErrorListener errorListener;
    public SinkListener sinkListener;
    public ProgressListener progressListener;
    public EndListener endListener;
    public PlaybackListener playbackListener;
    public ResetListener resetListener;
    /**
     * Decoded output; its maxCount of 8 is what makes decodeLoop wait when it is full.
     */
    DataQueue pcmQueue;
    public PlayState playState;
    public OutputStream recordStream;
    /**
     * True only between a successful openCacheSource in start and release; most controls do
     * nothing or defer while it is false.
     */
    public boolean sourceOpened;
    boolean dataComplete;
    boolean decodeFinished;
    boolean stopRequested;
    boolean decodeStopped;
    /**
     * Requested state, written by prepare, play, reset and resetPlayback, while playState holds
     * the state actually reached.
     */
    public PlayState targetState;
    long fileLength;
    String sourceUrl;
    private PlayThread playThread;
    private FeedThread feedThread;
    private CacheSource cacheSource;
    AudioParam audioParam;
    AudioTrack audioTrack;
    int bufferSize;
    long position;
    boolean preBuffering;
    boolean endOfData;
    ErrorCallback errorCallback;
    /**
     * Read once in the constructor; the value 1 keeps play from setting targetState to PLAYING and
     * suppresses onPlaybackStarted.
     */
    int streamMode;
    private float leftVolume;
    private float rightVolume;
    /**
     * Raw-queue item count above which onDataReceived waits: 256, raised to 10240 on API 14 and
     * later.
     */
    private int bufferThreshold;
    /**
     * Bytes buffered (1048576) after which a header that still fails to parse is reported as error
     * -1.
     */
    private int maxBufferSize;
    byte[] chunkBuffer;
    BaseAudioDecoder decoder;
    AudioParser audioParser;
    /**
     * Becomes 3 when the first block lacks the signature checked in onDataReceived; the value 4
     * makes selectDecoder skip its lookup and its error.
     */
    int sourceType;
    byte[] pcmBuffer;
    /**
     * Set when reset or halt is called before the source is open; start then resets instead of
     * preparing.
     */
    private boolean pendingStart;
    private boolean headerPending;
    /**
     * Pool of raw chunks for reuse by obtainItem; it only gains chunks while dataComplete is
     * false.
     */
    private List<PcmChunk> recycledItems;
    /**
     * Pool of decoded chunks, kept in ascending capacity order by recyclePcmItem.
     */
    List<PcmChunk> sortedItems;
    /**
     * Set when writing to recordStream fails; it suppresses endListener.onSourceEnd.
     */
    private boolean writeFailed;
    Handler eventHandler;

    /**
     * The Handler receives the state-change messages from setState; both volumes start at 5.0 and
     * are applied only when the AudioTrack is built.
     */
    public StreamAudioPlayer(Handler handler) {
        this.bufferSize = 0;
        this.duration = 0;
        this.cacheEnabled = true;
        this.looping = false;
        this.progress = 0;
        this.position = 0;
        this.playState = PlayState.UNINIT;
        this.targetState = PlayState.UNINIT;
        this.sourceOpened = false;
        this.pendingStart = false;
        this.dataComplete = false;
        this.decodeFinished = false;
        this.stopRequested = false;
        this.decodeStopped = false;
        this.errorCallback = null;
        this.decoder = null;
        this.audioParser = null;
        this.sourceType = 0;
        this.pcmBuffer = null;
        this.preBuffering = true;
        this.endOfData = false;
        this.leftVolume = 5.0f;
        this.rightVolume = 5.0f;
        this.bufferThreshold = 256;
        this.maxBufferSize = 1048576;
        this.recordStream = null;
        this.writeFailed = false;
        // True so that the first block received triggers format detection.
        this.headerPending = true;
        this.recycledItems = new ArrayList();
        this.sortedItems = new ArrayList();
        this.eventHandler = handler;
        this.dataComplete = false;
        this.dataBuffer = new DataQueue();
        this.pcmQueue = new DataQueue();
        this.pcmQueue.maxCount = 8;
        this.streamMode = StreamModeUtils.getStreamMode(MyApplication.getInstance());
        if (Build.VERSION.SDK_INT >= 14) {
            this.bufferThreshold = 10240;
        }
    }

    /**
     * Opening runs later on the shared executor; OpenSourceTask receives this player, the string
     * and the int.
     */
    public final void openSource(String str, int i) {
        executor.execute(new OpenSourceTask(this, str, i));
    }

    public final boolean prepare() {
        executor.execute(new PrepareTask(this));
        // targetState is written after the task is queued, so the task may already be running when
        // it changes.
        this.targetState = PlayState.PREPARE;
        return true;
    }

    public final boolean start() {
        boolean z = true;
        try {
            // Without a source URL, start returns false and opens nothing.
            if (this.sourceUrl != null && this.dataBuffer != null && this.pcmQueue != null) {
                this.progress = 0;
                // The source is opened once; when it is already open, start only zeroes progress
                // and returns true.
                if (!this.sourceOpened) {
                    // openCacheSource runs on the caller's thread and starts the cache source with
                    // this player as its listener.
                    if (openCacheSource() != 0) {
                        z = false;
                    } else {
                        this.sourceOpened = true;
                        // A reset or halt requested before the source was open is honoured now:
                        // the source stays open, reset queues a ResetTask, and start reports
                        // false.
                        if (this.pendingStart) {
                            this.pendingStart = false;
                            reset();
                            z = false;
                        } else {
                            setState(PlayState.PREPARE);
                            // When the audio parameters come from the decoder rather than the raw
                            // header, decoding has to begin before any parameters exist, so the
                            // feed thread starts here.
                            if (this.audioParser != null && this.audioParser.isParamFromDecoder()) {
                                startFeedThread();
                            }
                        }
                    }
                }
            } else {
                z = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            z = false;
        }
        return z;
    }

    /**
     * Stops the threads through halt before the track is stopped and released, then closes the
     * cache source, drops the decoder and closes the record stream. Returns true even if a step
     * throws.
     */
    public final boolean release() {
        try {
            halt();
            if (this.audioTrack != null) {
                this.audioTrack.stop();
                this.audioTrack.release();
                this.audioTrack = null;
            }
            if (this.cacheSource != null) {
                try {
                    this.cacheSource.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.cacheSource = null;
            }
            this.sourceOpened = false;
            setState(PlayState.UNINIT);
            if (this.decoder != null) {
                this.decoder.release();
                this.decoder = null;
            }
            closeOutput();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return true;
    }

    /**
     * Clears pendingStart so an earlier deferred reset no longer applies, and sets headerPending
     * so that, if no decoder exists, the next block triggers format detection.
     */
    public final boolean play() {
        this.pendingStart = false;
        this.headerPending = true;
        executor.execute(new PlayTask(this));
        if (this.streamMode != 1) {
            this.targetState = PlayState.PLAYING;
        }
        return true;
    }

    final boolean startPlayThread() {
        Thread thread;
        boolean z = false;
        try {
            if (this.sourceOpened) {
                LogUtils.debug("StreamAudioPlayer", "开始播放");
                // PREPARE zeroes position and progress and falls through to the PAUSED case; any
                // other state starts nothing but still reports success.
                switch (this.playState) {
                    case PREPARE:
                        this.position = 0;
                        this.progress = 0;
                    case PAUSED:
                        setState(PlayState.PLAYING);
                        startFeedThread();
                        LogUtils.debug("StreamAudioPlayer", "启动播放线程");
                        if (this.playThread == null) {
                            thread = null;
                        } else {
                            thread = this.playThread;
                        }
                        // A new PlayThread is made when none exists or the last one was told to
                        // stop; stopRequested is cleared first so stop checks, such as the one in
                        // onDataReceived, pass again.
                        if (thread == null || this.stopRequested) {
                            this.stopRequested = false;
                            this.playThread = new PlayThread(this);
                            this.playThread.start();
                        }
                        break;
                }
                if (this.streamMode != 1) {
                    if (this.playbackListener != null) {
                        this.playbackListener.onPlaybackStarted();
                    }
                }
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    /**
     * Only a PLAYING player moves to PAUSED. Only the play thread is stopped; the feed thread and
     * buffered data stay. Returns true whenever the source is open.
     */
    public final boolean pause() {
        boolean z = false;
        try {
            if (this.sourceOpened) {
                if (this.playState == PlayState.PLAYING) {
                    setState(PlayState.PAUSED);
                    stopThreads(false);
                }
                z = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    /**
     * Before the source is open, this only records pendingStart and returns false; afterwards the
     * reset runs later on the executor.
     */
    public final boolean reset() {
        boolean z = true;
        if (!this.sourceOpened) {
            this.pendingStart = true;
            z = false;
        } else {
            this.targetState = PlayState.READY;
            executor.execute(new ResetTask(this));
        }
        return z;
    }

    /**
     * Stops both threads and empties all queues and pools while keeping the source open; pcmBuffer
     * and chunkBuffer are dropped, so allocateBuffers must run again before decodeLoop can decode.
     */
    public final boolean halt() {
        boolean z = false;
        try {
            if (this.sourceOpened) {
                setState(PlayState.READY);
                stopThreads(true);
                if (this.sinkListener != null) {
                    this.sinkListener.onStopped();
                }
                this.pcmBuffer = null;
                this.chunkBuffer = null;
                System.gc();
                z = true;
            } else {
                this.pendingStart = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return z;
    }

    /**
     * Synchronized so concurrent callers publish states in a single order; each change posts
     * message 16 with the state as obj.
     */
    final synchronized void setState(PlayState playState) {
        this.playState = playState;
        if (this.eventHandler != null) {
            this.eventHandler.obtainMessage(16, 0, 0, this.playState).sendToTarget();
        }
    }

    /**
     * A feed thread starts when none exists, or when the last one was stopped and a decoder is
     * present; both decode flags are cleared before it starts.
     */
    private void startFeedThread() {
        if (this.feedThread == null || (this.decodeStopped && this.decoder != null)) {
            this.decodeFinished = false;
            this.decodeStopped = false;
            this.feedThread = new FeedThread(this);
            this.feedThread.start();
        }
    }

    /**
     * With false, only the play thread is interrupted and joined. With true, the decoder is also
     * cancelled, the feed thread is interrupted and joined, and both queues and both pools are
     * emptied. Each thread field is nulled before its join.
     */
    final void stopThreads(boolean z) {
        Thread thread = this.playThread;
        this.playThread = null;
        if (thread != null) {
            this.stopRequested = true;
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (z) {
            BaseAudioDecoder baseAudioDecoder = this.decoder;
            if (baseAudioDecoder != null) {
                baseAudioDecoder.cancel();
            }
            Thread thread2 = this.feedThread;
            this.feedThread = null;
            if (thread2 != null) {
                this.decodeStopped = true;
                thread2.interrupt();
                try {
                    thread2.join();
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
            this.dataBuffer.clear();
            this.pcmQueue.clear();
            this.recycledItems.clear();
            this.sortedItems.clear();
        }
    }

    /**
     * For parsers that do not read parameters from the header, takes them from the decoder the
     * first time it has them; later calls do nothing because audioParam is then set.
     */
    final void updateAudioParam() {
        if (this.audioParser != null && this.audioParser.isParamFromDecoder() && this.audioParam == null) {
            AudioParam audioParamFromDecoder = this.decoder.getAudioParamFromDecoder();
            if (audioParamFromDecoder != null) {
                setAudioParam(audioParamFromDecoder);
            }
        }
    }

    /**
     * Picks the first enabled registry entry whose formats contain the given name, ignoring case,
     * unless sourceType is 4 or a parser is already set. When nothing matches, the decoder stays
     * unset and error 10 is reported below.
     */
    @Override
    public final void selectDecoder(String str) {
        try {
            if (!(this.sourceType == 4 || this.audioParser != null)) {
                DecoderRegistry registry = DecoderRegistry.getInstance();
                int i = 0;
                DecoderEntry decoderEntry = null;
                while (i < registry.entries.length) {
                    boolean equalsIgnoreCase = false;
                    DecoderEntry decoderEntry2 = registry.entries[i];
                    if (decoderEntry2.enabled && str != null && decoderEntry2.formats != null) {
                        int i2 = 0;
                        while (i2 < decoderEntry2.formats.length) {
                            if (decoderEntry2.formats[i2].equalsIgnoreCase(str)) {
                                equalsIgnoreCase = true;
                                break;
                            }
                            i2++;
                        }
                    }
                    if (equalsIgnoreCase) {
                        decoderEntry = decoderEntry2;
                        break;
                    }
                    i++;
                }
                this.decoder = decoderEntry.decoderFactory.create();
                this.audioParser = decoderEntry.parser;
                allocateBuffers();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.sourceType != 4 && (this.decoder == null || this.audioParser == null)) {
            LogUtils.debug("StreamAudioPlayer", "创建解码器失败");
            notifyError(10);
        }
    }

    /**
     * Uses the decoder's recommended input size unless bufferSize is already set (openCacheSource
     * sets 4096). The output buffer is sized by the decoder for that input, so bufferSize 4096
     * gives a 4096-byte chunkBuffer and whatever pcmBuffer size the decoder asks for at 4096.
     */
    final void allocateBuffers() {
        if (this.bufferSize == 0) {
            this.bufferSize = this.decoder.getRecommandedInputBufferSize();
        }
        this.pcmBuffer = new byte[this.decoder.getRecommandedOutputBufferSize(this.bufferSize)];
        this.chunkBuffer = new byte[this.bufferSize];
    }

    /**
     * Called with each block from the cache source. Copies it to recordStream if one is set, picks
     * a decoder from the first block, queues the bytes, tries to parse the header and reports
     * download progress.
     */
    @Override
    public final void onDataReceived(byte[] bArr, int i) {
        if (this.recordStream != null) {
            try {
                this.recordStream.write(bArr, 0, i);
            } catch (IOException e) {
                e.printStackTrace();
                this.writeFailed = true;
            }
        }
        // Clamps the count to the array length.
        int i2 = i > bArr.length ? bArr.length : i;
        int i3;
        // Runs once on the first block after construction or play, and only when no decoder exists
        // yet.
        if (this.headerPending && this.decoder == null) {
            this.headerPending = false;
            try {
                // Bytes 4 to 7 are only checked when the block has more than 8 bytes; a shorter
                // first block creates no decoder, and error 10 follows.
                if (bArr.length > 8) {
                    // Anything not starting with an MP4 "ftyp" box is treated as source type 3
                    if (bArr[4] != 102 || bArr[5] != 116
                            || bArr[6] != 121 || bArr[7] != 112) {
                        this.sourceType = 3;
                    }
                    // bufferSize is zeroed so allocateBuffers takes the new decoder's recommended
                    // input size.
                    this.bufferSize = 0;
                    DecoderEntry decoderEntry = DecoderRegistry.getInstance().findByType(this.sourceType);
                    if (decoderEntry != null) {
                        this.audioParser = decoderEntry.parser;
                        this.decoder = decoderEntry.decoderFactory.create();
                        allocateBuffers();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (this.decoder == null || this.audioParser == null) {
                LogUtils.debug("StreamAudioPlayer", "创建解码器失败");
                notifyError(10);
            }
            // The feed thread is started even when error 10 was just reported.
            startFeedThread();
        }
        // The wait on a full queue applies only once the header is parsed; before that, every
        // block is queued so the parser sees enough bytes.
        if (this.audioParam != null) {
            // Wait while the raw queue holds too many items
            while (true) {
                int size = this.dataBuffer.items.size();
                // Waits in 100 ms steps while more than bufferThreshold items are queued; an
                // interrupt or a stop ends the wait, and after a stop the block is dropped.
                if (!this.stopRequested && !Thread.interrupted() && size > this.bufferThreshold) {
                    LogUtils.debug("StreamAudioPlayer", "超标，正在等待：addRawDataItem::size=" + size);
                    if (waitBriefly()) {
                        continue;
                    }
                }
                if (!this.stopRequested) {
                    this.dataBuffer.offer(obtainItem(bArr, i2));
                }
                break;
            }
        } else {
            this.dataBuffer.offer(obtainItem(bArr, i2));
        }
        // Total bytes queued, used both for the header check and for progress.
        i3 = this.dataBuffer.getDataSize();
        if (this.audioParam == null && this.audioParser != null && !this.audioParser.isParamFromDecoder()) {
            boolean z = false;
            try {
                checkAudioParam(i3);
            } catch (IOException e22) {
                e22.printStackTrace();
                // A parse failure is final only when the whole file is queued or more than
                // maxBufferSize bytes are buffered; otherwise the next block retries. Example:
                // fileLength 500000 with 20000 bytes queued reports nothing yet.
                if ((i3 >= this.fileLength && this.fileLength > 0) || i3 > this.maxBufferSize) {
                    z = true;
                }
                if (z) {
                    if (this.cacheSource != null) {
                        try {
                            this.cacheSource.close();
                        } catch (IOException e222) {
                            e222.printStackTrace();
                        }
                    }
                    LogUtils.debug("jdoe", "文件没有有效头");
                    notifyError(-1);
                }
            }
        }
        if (this.fileLength <= 0) {
            notifyProgress(0);
        } else {
            // Percent of fileLength queued: 51200 of 204800 bytes gives 25. An unknown length (0
            // or less) reports 0.
            notifyProgress((int) (((long) (i3 * 100)) / this.fileLength));
        }
    }

    /**
     * Marks the download as done, which lets decodeLoop end once the raw queue empties and stops
     * recycleItem from pooling. It then tries the header regardless of size and, unless a record
     * write failed, tells endListener.
     */
    @Override
    public final void onDataSourceEnd() {
        if (Logger.logFlag) {
            Logger.log().v(new StringBuilder("[").append("StreamAudioPlayer").append("]:").append("onDataSourceEnd: 数据下载完成了").toString());
        }
        this.dataComplete = true;
        this.preBuffering = false;
        this.endOfData = true;
        this.recycledItems.clear();
        closeOutput();
        try {
            // -1 forces a parse attempt even below 8192 bytes; a failure here is only printed.
            checkAudioParam(-1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.endListener != null && !this.writeFailed) {
            this.endListener.onSourceEnd();
        }
    }

    /**
     * Once at least 8192 bytes are queued, or when i is negative, parses the header from all
     * queued bytes. A null result throws, which callers treat as corrupt data. Does nothing once
     * audioParam is set.
     */
    private void checkAudioParam(int i) throws IOException {
        synchronized (this) {
            if (this.audioParam == null && (i < 0 || (i >= 0 && i >= 8192))) {
                AudioParam param = this.audioParser.parse(this.dataBuffer.peekData());
                if (param == null) {
                    throw new IOException("文件被破坏");
                }
                setAudioParam(param);
            }
        }
    }

    @Override
    public final void onNetworkError() {
        LogUtils.debug("StreamAudioPlayer", "网络连接出错");
        notifyError(0);
    }

    /**
     * The stored byte length drives the progress percent, the final header check in onDataReceived
     * and the duration computed in setAudioParam.
     */
    @Override
    public final void onDurationKnown(long j) {
        this.fileLength = j;
        LogUtils.debug("StreamAudioPlayer", "文件长度：" + this.fileLength);
    }

    /**
     * Codes passed here: 0 for a network error, -1 for a bad header or a failed track, 9 through
     * reportDecodeError, 10 when no decoder could be set.
     */
    final void notifyError(int i) {
        if (this.errorListener != null) {
            this.errorListener.onError(i);
        }
    }

    /**
     * recordStream is nulled even when close throws, so onDataReceived stops writing to it.
     */
    public final void closeOutput() {
        if (this.recordStream != null) {
            try {
                this.recordStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                this.recordStream = null;
            }
        }
    }

    /**
     * Finds a source factory by URI scheme, opens it with this player as all three listeners, and
     * returns 0 or -1. A URL without a scheme, such as a bare path, is looked up as file; no match
     * or an open failure returns -1.
     */
    private int openCacheSource() {
        FormatEntry formatEntry = null;
        FormatRegistry registry = FormatRegistry.getInstance();
        String str = this.sourceUrl;
        if (str == null) {
            str = null;
        } else {
            str = Uri.parse(str).getScheme();
            if (StringUtils.isEmpty((CharSequence) str)) {
                str = "file";
            }
        }
        if (str != null) {
            FormatEntry[] formatEntryArr = registry.entries;
            int length = formatEntryArr.length;
            int i = 0;
            while (i < length) {
                FormatEntry formatEntry2 = formatEntryArr[i];
                boolean equalsIgnoreCase = false;
                if (str != null && formatEntry2.schemes != null) {
                    String[] strArr = formatEntry2.schemes;
                    int length2 = strArr.length;
                    int i2 = 0;
                    while (i2 < length2) {
                        if (strArr[i2].equalsIgnoreCase(str)) {
                            equalsIgnoreCase = true;
                            break;
                        }
                        i2++;
                    }
                }
                if (equalsIgnoreCase) {
                    formatEntry = formatEntry2;
                    break;
                }
                i++;
            }
        }
        this.cacheSource = formatEntry == null ? null : formatEntry.factory.create();
        if (this.cacheSource == null) {
            return -1;
        }
        // End-of-data flags are reset for the new source before it can deliver data.
        this.writeFailed = false;
        this.dataComplete = false;
        this.preBuffering = true;
        this.endOfData = false;
        CacheSource cacheSource = this.cacheSource;
        cacheSource.listener = this;
        cacheSource.callback = this;
        cacheSource.observer = this;
        try {
            LogUtils.debug("StreamAudioPlayer", "正在缓冲:" + this.sourceUrl);
            if (this.bufferSize == 0) {
                this.bufferSize = 4096;
            }
            this.cacheSource.open(this.sourceUrl, this.bufferSize, this.cacheEnabled);
            return 0;
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Stores the parameters and computes duration from them and fileLength. Builds a streaming
     * music AudioTrack whose rate, channel and encoding arguments come from the three audioParam
     * values in that order, with twice the minimum buffer, then applies the volumes and tells
     * preparedListener. If the track cannot be built, error -1 is sent and onPrepared is skipped.
     */
    private void setAudioParam(AudioParam audioParam) {
        this.audioParam = audioParam;
        this.duration = this.audioParser.getDuration(this.audioParam, this.fileLength);
        LogUtils.debug("StreamAudioPlayer", "Duration: " + this.duration);
        try {
            LogUtils.debug("StreamAudioPlayer", "创建AudioTrack");
            int sampleBit = this.audioParam.getSampleBit();
            int channel = this.audioParam.getChannel();
            int format = this.audioParam.getFormat();
            int minBufferSize = AudioTrack.getMinBufferSize(sampleBit, channel, format);
            this.audioTrack = new AudioTrack(3, sampleBit, channel, format, minBufferSize * 2, 1);
            if (this.leftVolume >= 0.0f && this.rightVolume >= 0.0f) {
                this.audioTrack.setStereoVolume(this.leftVolume, this.rightVolume);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(-1);
            return;
        }
        if (this.preparedListener != null) {
            this.preparedListener.onPrepared(this);
        }
    }

    private void notifyProgress(int i) {
        if (this.progressListener != null) {
            this.progressListener.onProgress(i);
        }
    }

    /**
     * Sleeps 100 ms and returns false if interrupted, which callers use to stop waiting; the
     * exception clears the thread's interrupt flag.
     */
    static boolean waitBriefly() {
        try {
            Thread.sleep(100);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    /**
     * Reuses the first pooled chunk that accepts the data and removes it from the pool; otherwise
     * allocates a new one.
     */
    private PcmChunk obtainItem(byte[] bArr, int i) {
        synchronized (this.recycledItems) {
            int size = this.recycledItems.size();
            for (int i2 = 0; i2 < size; i2++) {
                PcmChunk pcmChunk = this.recycledItems.get(i2);
                if (pcmChunk.tryFill(bArr, i)) {
                    this.recycledItems.remove(i2);
                    return pcmChunk;
                }
            }
            return new PcmChunk(bArr, i);
        }
    }

    /**
     * Raw chunks return to the pool only until the download completes, at which point
     * onDataSourceEnd also empties the pool.
     */
    private void recycleItem(PcmChunk pcmChunk) {
        if (pcmChunk != null && !this.dataComplete) {
            synchronized (this.recycledItems) {
                this.recycledItems.add(pcmChunk);
            }
        }
    }

    /**
     * Same first-fit reuse as obtainItem, applied to the capacity-sorted pool of decoded chunks.
     */
    final PcmChunk obtainPooledItem(byte[] bArr, int i) {
        synchronized (this.sortedItems) {
            int size = this.sortedItems.size();
            for (int i2 = 0; i2 < size; i2++) {
                PcmChunk pcmChunk = this.sortedItems.get(i2);
                if (pcmChunk.tryFill(bArr, i)) {
                    this.sortedItems.remove(i2);
                    return pcmChunk;
                }
            }
            return new PcmChunk(bArr, i);
        }
    }

    static void recycle(StreamAudioPlayer player, PcmChunk pcmChunk) {
        player.recycleItem(pcmChunk);
    }

    /**
     * Unlike halt, this sets both states directly without a Handler message and stops everything
     * whether or not the source is open, then calls resetListener.
     */
    static void resetPlayback(StreamAudioPlayer player) {
        player.playState = PlayState.READY;
        player.targetState = PlayState.READY;
        player.stopThreads(true);
        player.pcmBuffer = null;
        player.chunkBuffer = null;
        System.gc();
        if (player.resetListener != null) {
            player.resetListener.onReset();
        }
    }

    static void reportDecodeError(StreamAudioPlayer player) {
        player.notifyError(9);
    }

    // Returns a decoded chunk to the pool, kept sorted by capacity
    static void recyclePcmItem(StreamAudioPlayer player, PcmChunk pcmChunk) {
        // Empty chunks, and chunks arriving after decoding has finished, are dropped. A chunk goes
        // before the first one of equal or larger capacity: with 1024 and 4096 pooled, adding 2048
        // gives 1024, 2048, 4096, so first-fit reuse tries smaller chunks first.
        if (pcmChunk != null && pcmChunk.capacity() != 0 && !player.decodeFinished) {
            synchronized (player.sortedItems) {
                int size = player.sortedItems.size();
                int capacity = pcmChunk.capacity();
                for (int i = 0; i < size; i++) {
                    if (player.sortedItems.get(i).capacity() >= capacity) {
                        player.sortedItems.add(i, pcmChunk);
                        return;
                    }
                }
                player.sortedItems.add(pcmChunk);
            }
        }
    }

    // Decodes raw items from dataBuffer into pcmQueue until stopped or the data is used up
    static void decodeLoop(StreamAudioPlayer player) {
        // Does nothing without a decoder; decodeFinished is set only when the loop actually runs.
        if (player.decoder != null) {
            while (!player.decodeStopped) {
                // A raw item is taken only while the decoded queue has room, so a full pcmQueue
                // stalls decoding.
                if (!player.pcmQueue.isFull() && !player.dataBuffer.items.isEmpty()) {
                    PcmChunk rawItem = player.dataBuffer.poll();
                    fill: {
                        if (rawItem != null) {
                            byte[] data = rawItem.data;
                            if (data != null && data.length > 0) {
                                // Items that fit the input size are decoded straight from their
                                // own array.
                                if (data.length <= player.bufferSize) {
                                    int decoded = player.decoder.decode(data, data.length, player.pcmBuffer, false);
                                    if (player.pcmBuffer != null && decoded > 0) {
                                        player.updateAudioParam();
                                        PcmChunk pcmChunk = player.obtainPooledItem(player.pcmBuffer, decoded);
                                        pcmChunk.progress = player.decoder.getDecoderProgress();
                                        do {
                                            // The offer is retried every 100 ms; an interrupt
                                            // during the wait stops decoding.
                                            if (player.decodeStopped || player.pcmQueue.offer(pcmChunk)) {
                                                break fill;
                                            }
                                            LogUtils.debug("StreamAudioPlayer", "填充满了，正在等待");
                                        } while (waitBriefly());
                                        player.decodeStopped = true;
                                    }
                                } else {
                                    // Item is larger than the decoder input buffer: decode it in slices
                                    int offset = 0;
                                    int totalDecoded = 0;
                                    // Slices are at most bufferSize bytes: a 10000-byte item with
                                    // bufferSize 4096 is copied into chunkBuffer and decoded as
                                    // 4096, 4096 and 1808 bytes.
                                    while (offset < data.length) {
                                        int count = data.length - offset;
                                        if (count > player.bufferSize) {
                                            count = player.bufferSize;
                                        }
                                        System.arraycopy(data, offset, player.chunkBuffer, 0, count);
                                        offset += count;
                                        int decoded = player.decoder.decode(player.chunkBuffer, count, player.pcmBuffer, false);
                                        if (decoded > 0) {
                                            player.updateAudioParam();
                                            totalDecoded += decoded;
                                            // totalDecoded grows across slices, but pcmBuffer
                                            // holds only the last slice, so each chunk takes
                                            // only that slice's decoded bytes.
                                            PcmChunk pcmChunk = player.obtainPooledItem(player.pcmBuffer, decoded);
                                            pcmChunk.progress = player.decoder.getDecoderProgress();
                                            while (!player.decodeStopped && !player.pcmQueue.offer(pcmChunk)) {
                                                LogUtils.debug("StreamAudioPlayer", "填充满了，正在等待");
                                                if (!waitBriefly()) {
                                                    player.decodeStopped = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Every polled item goes back to the raw pool, whether it was decoded or not.
                    player.recycleItem(rawItem);
                    continue;
                }
                // Decoding ends only when the download is complete and every raw item has been
                // taken; otherwise it looks again after 100 ms.
                if (player.dataComplete && player.dataBuffer.items.isEmpty()) {
                    player.decodeStopped = true;
                    break;
                }
                waitBriefly();
            }
            player.decodeFinished = true;
            LogUtils.info("StreamAudioPlayer", "DecodeThread complete...");
        }
    }

    /**
     * For decoders that run their own loop: the decoder reads raw data through a stream over this
     * player and writes output through a sink, and decodeFinished is set once startDecoderLoop
     * returns.
     */
    static void runDecoderLoop(StreamAudioPlayer player) {
        if (player.decoder != null) {
            player.decoder.registerDataSource(new StreamAudioPlayer$DataBufferInputStream(player));
            player.decoder.registerDataSkin(new DecodedDataSink(player));
            LogUtils.debug("StreamAudioPlayer", "startDecoderLoop返回值：" + player.decoder.startDecoderLoop());
            player.decodeFinished = true;
            LogUtils.info("StreamAudioPlayer", "DecodeThread complete...");
        }
    }

    static {
        executor = null;
        executor = Executors.newSingleThreadExecutor();
    }
}
