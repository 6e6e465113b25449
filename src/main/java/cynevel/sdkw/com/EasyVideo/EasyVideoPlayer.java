/*
 * Plays a single video. setSource creates or reuses a MediaPlayer, attaches it to the Surface made
 * from the TextureView once that texture exists, and prepares the source asynchronously.
 * onPrepared marks the player ready, fits the picture and, with autoPlay set, calls start. start
 * posts progressUpdater, which refreshes the position label and progress callback and reposts
 * itself every 100 ms while playing. The prepared flag gates every player call, so nothing touches
 * the MediaPlayer before preparation or after an error or reset. Surface and player may arrive in
 * either order, so whichever comes second attaches the surface to the player.
 */
package cynevel.sdkw.com.EasyVideo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Plays one video with a MediaPlayer drawn on a TextureView. A tap toggles play and pause once
 * the video is prepared; a small label shows the position.
 */
public class EasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener {

    /**
     * Delay between label refreshes while playing; 100 ms gives ten updates a second.
     */
    private static final int PROGRESS_INTERVAL_MS = 100;

    private final TextureView textureView;
    private final TextView positionLabel;
    /**
     * Null until the first setSource and again after release; reset keeps it, so its listeners
     * stay registered for the next source.
     */
    private MediaPlayer player;
    /**
     * Wraps the TextureView's SurfaceTexture; null while no texture is available, in which case
     * the player receives it later in onSurfaceTextureAvailable.
     */
    private Surface surface;
    /**
     * Only read to name the source in error messages.
     */
    private Uri source;
    /**
     * True from onPrepared until the next reset or error; start, pause, isPlaying, updateProgress,
     * fitVideo and taps all return early while it is false.
     */
    private boolean prepared;
    private boolean autoPlay;
    private EasyVideoCallback callback;
    private ProgressCallback progressCallback;

    /**
     * Self-reposting tick: after updating, it schedules itself again only while playing, so
     * pausing or completion ends the loop by itself. start and pause also remove pending copies,
     * so two loops never run at once.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public EasyVideoPlayer(Context context) {
        this(context, null);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black shows through the bars that fitVideo leaves around a letterboxed picture.
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        positionLabel = new TextView(context);
        positionLabel.setTextColor(Color.WHITE);
        positionLabel.setShadowLayer(2f, 0f, 0f, Color.BLACK);
        // Converts 8 dp to pixels: at density 2.0 the label gets 16 px of padding on each side.
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        positionLabel.setPadding(pad, pad, pad, pad);
        addView(positionLabel, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before preparation are ignored, since start and pause would have no
                // prepared player to drive.
                if (!prepared) {
                    return;
                }
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setProgressCallback(ProgressCallback callback) {
        progressCallback = callback;
    }

    /** When true, playback starts as soon as the source is prepared. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Loads the video and prepares it in the background. */
    public void setSource(Uri uri) {
        // Resetting first cancels the progress loop and returns an existing MediaPlayer to its
        // idle state, which setDataSource needs.
        reset();
        source = uri;
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnVideoSizeChangedListener(this);
            // A texture that appeared before this player existed is attached here; otherwise
            // onSurfaceTextureAvailable does it later.
            if (surface != null) {
                player.setSurface(surface);
            }
        }
        try {
            player.setDataSource(getContext(), uri);
            if (callback != null) {
                callback.onPreparing(this);
            }
            // Returns at once; the outcome arrives later through onPrepared or onError.
            player.prepareAsync();
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(this, e);
            }
        }
    }

    /** Stops playback and forgets the source; the player can take a new source afterwards. */
    public void reset() {
        // Stops the progress loop; with prepared cleared, any tick that still runs returns early
        // in updateProgress.
        removeCallbacks(progressUpdater);
        prepared = false;
        source = null;
        positionLabel.setText(null);
        if (player != null) {
            // The MediaPlayer object and its listeners survive, so setSource can reuse it.
            player.reset();
        }
    }

    /** Frees the MediaPlayer; a later setSource creates a new one. */
    public void release() {
        // reset runs first, so the progress loop is removed before the player is dropped.
        reset();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        // Checks prepared before querying the player, so a player in reset or error state reports
        // false without being asked.
        return player != null && prepared && player.isPlaying();
    }

    public void start() {
        if (player == null || !prepared) {
            return;
        }
        player.start();
        if (callback != null) {
            callback.onStarted(this);
        }
        // Removing before posting keeps a single tick loop even when start is called while already
        // playing.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        player.pause();
        removeCallbacks(progressUpdater);
        // One last update makes the label show the exact paused position, since the loop has just
        // been cancelled.
        updateProgress();
        if (callback != null) {
            callback.onPaused(this);
        }
    }

    private void updateProgress() {
        if (player == null || !prepared) {
            return;
        }
        // Both values are milliseconds from MediaPlayer; they go to the label through
        // EasyVideoUtils.formatTime and, unformatted, to the progress callback.
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        positionLabel.setText(EasyVideoUtils.formatTime(position, false) + " / "
                + EasyVideoUtils.formatTime(duration, false));
        if (progressCallback != null) {
            progressCallback.onProgressChanged(position, duration);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before updateProgress, fitVideo and start, because all three return early while
        // prepared is false.
        prepared = true;
        updateProgress();
        fitVideo();
        if (callback != null) {
            callback.onPrepared(this);
        }
        if (autoPlay) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Playback has stopped at the end, so the tick is removed and one final update shows the
        // end position.
        removeCallbacks(progressUpdater);
        updateProgress();
        if (callback != null) {
            callback.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Clearing prepared makes start, pause, taps and fitVideo do nothing until a new setSource
        // succeeds.
        prepared = false;
        removeCallbacks(progressUpdater);
        if (callback != null) {
            callback.onError(this, new Exception("MediaPlayer error " + what + " (" + extra + ") for " + source));
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            callback.onBufferProgress(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        fitVideo();
    }

    /** Letterboxes the video inside the view, keeping its aspect ratio. */
    private void fitVideo() {
        if (player == null || !prepared) {
            return;
        }
        float width = player.getVideoWidth();
        float height = player.getVideoHeight();
        float viewWidth = textureView.getWidth();
        float viewHeight = textureView.getHeight();
        // Returns while a size is still zero (video size not yet known or view not laid out); the
        // size and surface callbacks call this again later.
        if (width == 0 || height == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // The smaller ratio makes the whole picture fit: a 1920x1080 video in a 1080x1080 view
        // gives min(0.5625, 1.0) = 0.5625.
        float scale = Math.min(viewWidth / width, viewHeight / height);
        Matrix matrix = new Matrix();
        // The TextureView stretches each frame to fill the view, so the matrix scales it back to
        // the video's proportions around the centre. In the example, x becomes 1920*0.5625/1080 =
        // 1.0 and y becomes 1080*0.5625/1080 = 0.5625, leaving bars above and below.
        matrix.setScale(width * scale / viewWidth, height * scale / viewHeight,
                viewWidth / 2, viewHeight / 2);
        textureView.setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new texture can appear after an earlier one was destroyed, so the Surface is rebuilt
        // every time.
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
        // The view now has a size, so a video prepared earlier can be fitted.
        fitVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        fitVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            // Detaches the player before the surface is released, so it stops drawing into it.
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
