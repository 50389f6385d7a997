/*
 * Plays one video from the "videoUrl" intent extra on a SurfaceView using the Vitamio MediaPlayer,
 * with a play/pause button, elapsed and total time labels and a progress bar. playVideo builds a
 * player once the surface exists: either from surfaceCreated, or from onResume when the surface
 * survived a pause. Playback starts from onPrepared, but only after onVideoSizeChanged has
 * recorded a size. onPause saves the position in location and releases the player, and
 * startVideoPlayback seeks back to that position. ProgressAsyncTask polls progress once a second,
 * stops when isPause or isCompletion is set, and shares the activity lock with releaseMediaPlayer.
 * D-pad keys and horizontal swipes change the volume and seek.
 */
package com.taldevo.yntvapp.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taldevo.yntvapp.R;
import com.taldevo.yntvapp.util.FormatTimeUtil;
import com.taldevo.yntvapp.util.LogUtil;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;

public class VideoPlayActivity extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {
    private static final String TAG = VideoPlayActivity.class.getSimpleName();
    @BindView(R.id.surface)
    SurfaceView surface;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.min)
    TextView min;
    @BindView(R.id.max)
    TextView max;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * Replaced in onCreate by the intent extra; playVideo refuses to build a player while it is
     * empty.
     */
    private String videoUrl = "";
    private SurfaceHolder holder;
    private MediaPlayer mMediaPlayer;
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Both flags are reset by doCleanUp before each new player, and both must be true before
     * startVideoPlayback runs.
     */
    private boolean mIsVideoSizeKnown = false;
    private boolean mIsVideoReadyToBePlayed = false;
    private AudioManager mAudioManager;
    /**
     * Volatile because the progress task reads it on a background thread. It is set on completion
     * and cleared in onResume, and while it is true it blocks seeking, resuming and swipe
     * gestures.
     */
    private volatile boolean isCompletion = false;
    private ProgressAsyncTask progressAsyncTask;
    /**
     * Volatile for the same reason. True stops the progress loop, so every resume must start a
     * fresh ProgressAsyncTask.
     */
    private volatile boolean isPause = false;
    /**
     * Tracks whether the holder currently has a surface, which lets onResume rebuild the player
     * without waiting for surfaceCreated.
     */
    private boolean isSurfaceCreated = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Vitamio.isInitialized(getApplicationContext());
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        holder = surface.getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.RGBA_8888);
        videoUrl = getIntent().getStringExtra("videoUrl");
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume called");
        // Clearing completion lets the rebuilt player be controlled again. onPause saved no
        // position after completion, so the video restarts from the beginning.
        if (isCompletion)
            isCompletion = false;
        // onPause released the player; a surface that stayed alive gets no surfaceCreated
        if (isSurfaceCreated && mMediaPlayer == null)
            playVideo();
    }


    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        LogUtil.d(TAG, "surfaceCreated called");
        // Set before playVideo so that onResume sees a live surface after a later pause.
        isSurfaceCreated = true;
        playVideo();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        LogUtil.d(TAG, "surfaceChanged called");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        LogUtil.d(TAG, "surfaceDestroyed called");
        isSurfaceCreated = false;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        LogUtil.d(TAG, "onCompletion called");
        isCompletion = true;
        // Shows the play icon, but the play button cannot restart the video, because its resume
        // branch requires isCompletion to be false; only onResume builds a new player.
        play.setBackgroundResource(R.mipmap.play);
    }

    @Override
    public void onPrepared(MediaPlayer mediaplayer) {
        LogUtil.d(TAG, "onPrepared called");
        // Playback starts here only if the size is already known; onVideoSizeChanged itself never
        // calls startVideoPlayback.
        mIsVideoReadyToBePlayed = true;
        if (mIsVideoReadyToBePlayed && mIsVideoSizeKnown) {
            startVideoPlayback();
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        LogUtil.v(TAG, "onVideoSizeChanged called");
        // A zero dimension leaves mIsVideoSizeKnown false, so onPrepared will not start playback
        // from that report.
        if (width == 0 || height == 0) {
            LogUtil.e(TAG, "invalid video width(" + width + ") or height(" + height + ")");
            return;
        }
        mIsVideoSizeKnown = true;
        mVideoWidth = width;
        mVideoHeight = height;
    }

    private void playVideo() {
        // Resets the size and ready flags so that values from a previous player cannot trigger
        // playback of the new one.
        doCleanUp();
        try {
            if ("".equals(videoUrl)) {
                Toast.makeText(VideoPlayActivity.this, "Please edit MediaPlayerDemo_Video Activity, "
                        + "and set the path variable to your media file URL.",
                        Toast.LENGTH_LONG).show();
                return;
            }
            mMediaPlayer = new MediaPlayer(this);
            mMediaPlayer.setDataSource(videoUrl);
            // Attaches the player to the holder from onCreate. This needs a live surface, which is
            // why playVideo is called only from surfaceCreated or from onResume with
            // isSurfaceCreated true.
            mMediaPlayer.setDisplay(holder);
            // Returns at once; preparation finishes later through onPrepared and
            // onVideoSizeChanged.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            // Makes the hardware volume keys act on the music stream, the same stream that D-pad
            // up and down adjust.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            LogUtil.e(TAG, "error: " + e.getMessage(), e);
            // Any setup failure drops the half-built player, leaving mMediaPlayer null so that
            // onResume can try again.
            releaseMediaPlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause called");
        // Stops the progress loop before the release below; isPause stays true until
        // startVideoPlayback clears it.
        isPause = true;
        // remember the position so playback can resume there
        if (!isCompletion && mMediaPlayer != null) {
            location = mMediaPlayer.getCurrentPosition();
        }
        releaseMediaPlayer();
        doCleanUp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy called");
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percent) {

    }

    /**
     * Synchronized on the activity, the same monitor the progress task holds while it reads the
     * position, so the player is never released mid-read. Nulling the field makes repeated calls
     * no-ops.
     */
    private synchronized void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void doCleanUp() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        mIsVideoReadyToBePlayed = false;
        mIsVideoSizeKnown = false;
    }

    private void startVideoPlayback() {
        LogUtil.v(TAG, "startVideoPlayback");
        // The total duration in milliseconds is formatted into the max label once per start.
        max.setText(FormatTimeUtil.formatTime(mMediaPlayer.getDuration()));
        if (isPause)
            isPause = false;
        // Sizes the surface buffer to the reported video dimensions, e.g. 1280 by 720.
        holder.setFixedSize(mVideoWidth, mVideoHeight);
        play.setBackgroundResource(R.mipmap.pause);
        mMediaPlayer.start();
        // The saved position is applied after start and then reset to -1, so only the first
        // playback after a pause resumes there.
        if (location != -1) {
            mMediaPlayer.seekTo(location);
            location = -1;
        }
        if (progressAsyncTask != null) {
            progressAsyncTask = null;
        }
        // A new task is needed because the previous one ended when isPause was set, and an
        // AsyncTask instance can execute only once.
        progressAsyncTask = new ProgressAsyncTask();
        progressAsyncTask.execute();
    }

    /**
     * Up and down change the music volume and show the system volume UI. Left and right seek 2000
     * ms, clamped to 0 and the duration: at 119000 ms into a 120000 ms video, right seeks to
     * 120000. Center toggles pause like the play button. The key is always passed to super, so
     * other keys keep their default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE,
                        AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER,
                        AudioManager.FLAG_SHOW_UI);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT://前进
                if (mMediaPlayer != null && !isCompletion) {
                    if (mMediaPlayer.getCurrentPosition() + 2000 >= mMediaPlayer.getDuration()) {
                        mMediaPlayer.seekTo(mMediaPlayer.getDuration());
                    } else {
                        mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition() + 2000);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mMediaPlayer != null && !isCompletion) {
                    if (mMediaPlayer.getCurrentPosition() - 2000 < 0) {
                        mMediaPlayer.seekTo(0);
                    } else {
                        mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition() - 2000);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        isPause = true;
                        play.setBackgroundResource(R.mipmap.play);
                    } else if (!isCompletion && isPause) {
                        mMediaPlayer.start();
                        isPause = false;
                        play.setBackgroundResource(R.mipmap.pause);
                        progressAsyncTask = new ProgressAsyncTask();
                        progressAsyncTask.execute();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same toggle as the D-pad center key, including restarting the progress task on resume; keep
     * the two in step when changing either.
     */
    @OnClick(R.id.play)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.play:
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        isPause = true;
                        play.setBackgroundResource(R.mipmap.play);
                    } else if (!isCompletion && isPause) {
                        mMediaPlayer.start();
                        isPause = false;
                        play.setBackgroundResource(R.mipmap.pause);
                        progressAsyncTask = new ProgressAsyncTask();
                        progressAsyncTask.execute();
                    }
                }
                break;
        }
    }

    private float x1 = 0; // x轴起始位置坐标
    private float y1 = 0; // y轴起始位置坐标
    private float x2 = 0; // x轴滑动结束位置坐标
    private float y2 = 0; // y轴滑动结束位置坐标
    /**
     * Saved playback position in milliseconds, where -1 means none. It is written in onPause and
     * consumed once by startVideoPlayback.
     */
    private long location = -1;

    /**
     * Runs before any child view sees the touch. After completion it returns true, which also
     * keeps taps from reaching the play button. A swipe longer than 50 px seeks 100 ms per pixel:
     * going from x1 400 to x2 300 is 100 px, which moves back 10000 ms, clamped to 0 or the
     * duration.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //视频播放完成不不允许手势改变进度
        if (isCompletion)
            return true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {// 按下
            x1 = ev.getX();// 获取x轴坐标
            y1 = ev.getY();// 获取y轴坐标
        }
        if (ev.getAction() == MotionEvent.ACTION_UP && mMediaPlayer != null) {// 拿起
            x2 = ev.getX();// 获取x轴坐标
            y2 = ev.getY();// 获取y轴坐标
            if (x1 - x2 > 50) {// 左滑超过五十像素,认为是真正想要进行的控制操作
                LogUtil.d(TAG, "向左滑");
                // The float distance times 100 goes through a String and a Double to a long,
                // truncating toward zero; for example, 120.5 px gives 12050 ms.
                if ((mMediaPlayer.getCurrentPosition() - (Double.valueOf(String.valueOf((x1 - x2) * 100)).longValue())) < 0) {//若快退到开始位置之前
                    mMediaPlayer.seekTo(0);//直接快退至0
                } else {
                    mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition() - (Double.valueOf(String.valueOf((x1 - x2) * 100)).longValue()));//当前进度减去滑动进度
                }
            } else if (x2 - x1 > 50) {// 右滑超过五十像素
                LogUtil.d(TAG, "向右滑");
                if ((mMediaPlayer.getCurrentPosition() + (Double.valueOf(String.valueOf((x2 - x1) * 100)).longValue())) >= mMediaPlayer.getDuration()) {//若快进到结束位置之后
                    mMediaPlayer.seekTo(mMediaPlayer.getDuration());//直接快进至结尾
                } else {
                    mMediaPlayer.seekTo(mMediaPlayer.getCurrentPosition() + (Double.valueOf(String.valueOf((x2 - x1) * 100)).longValue()));//当前进度加上滑动进度
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Polls the player from a background thread and hands each position to the UI thread through
     * publishProgress; because the type parameters are raw, values travel as Object and are
     * converted back through String.
     */
    class ProgressAsyncTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // The loop checks for completion or pause once per second, so a stop takes effect
            // within about one sleep.
            while (true)
                if (isCompletion || isPause)
                    break;
                else {
                    // onPause sets isPause before it releases the player under the same lock
                    synchronized (VideoPlayActivity.this) {
                        if (!isPause && mMediaPlayer != null)
                            publishProgress(mMediaPlayer.getCurrentPosition());
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            return null;
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            // queued before onPause released the player
            if (mMediaPlayer == null)
                return;
            // The elapsed label shows the polled position. The bar below uses position times 100
            // divided by duration, so 30000 of 120000 ms gives 25.
            min.setText(FormatTimeUtil.formatTime(Long.valueOf(String.valueOf(values[0])).longValue()));
            // a live stream reports no duration
            if (mMediaPlayer.getDuration() > 0)
                progressbar.setProgress(Integer.parseInt(String.valueOf(Long.valueOf(String.valueOf(values[0])).longValue() * 100 / mMediaPlayer.getDuration())));
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }
}
