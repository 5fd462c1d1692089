/*
 * One pager page that shows a banner image and, when its arguments carry a video URL, a looping
 * video as well. onCreateView inflates the layout, finds the views and runs process(). process()
 * reads the "bean", "videoUrl" and "videoName" arguments. A non-empty video URL sets mIsVideo and
 * either starts a background download or switches to a saved local copy. The video is then set up
 * before the banner, which loads from the bean's URL or from a bundled drawable and is dimmed
 * behind a video. onPause remembers the playback position, and onResume seeks back to it and
 * restarts playback.
 */
package com.eldalin.onkioskqsr.ui.fragment;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.eldalin.onkioskqsr.R;
import com.eldalin.onkioskqsr.common.entity.MultyFileSetting;
import com.eldalin.onkioskqsr.ui.bitmapTransform.ResizeTransform;
import com.eldalin.onkioskqsr.util.SDCardUtils;
import com.eldalin.onkioskqsr.util.Utils;
import com.squareup.picasso.Picasso;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;

public class LogoPagerFragment extends UmengFragment {
    private View                   mView;
    private ImageView              mImgLogoView;
    private String                 mVideoUrl;
    private String                 mVideoName;
    private View                   mVideoLayout;
    private UniversalVideoView     mVideoView;
    private UniversalMediaController mMediaController;
    private ProgressBar            mLoadingProgressBar;
    /**
     * Playback position in milliseconds from getCurrentPosition. It stays 0 until a pause happens
     * during playback.
     */
    private int                    mSeekPosition;
    /**
     * Set only in process when videoUrl is non-empty. initVideo reads it to show the video layout,
     * and the banner code reads it to dim the image.
     */
    private boolean                mIsVideo        = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_logo_pager, container, false);
        this.mView = view;
        // initView must run before process, which uses the views it finds.
        initView(view);
        initEvent();
        process();
        return view;
    }

    private void initEvent() {
    }

    private void initView(View view) {

        mImgLogoView = (ImageView) view.findViewById(R.id.ivLogo);
        mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.loadingProgressBar);
        mVideoLayout = (View) view.findViewById(R.id.video_layout);
        mVideoView = (UniversalVideoView) view.findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) view.findViewById(R.id.media_controller);

    }

    private void process() {
        MultyFileSetting bean = null;
        if (getArguments() != null) {
            Bundle bd = getArguments();
            if (bd.getSerializable("bean") != null) {
                bean = (MultyFileSetting) bd.getSerializable("bean");
            }
            mVideoUrl = bd.getString("videoUrl");
            mVideoName = bd.getString("videoName");
            // An empty or missing videoUrl leaves mIsVideo false, so the video layout is hidden.
            if (!TextUtils.isEmpty(mVideoUrl)) {
                mIsVideo = true;
                // Must run before initVideo: when a saved copy exists, it replaces mVideoUrl with
                // the local path that initVideo then plays.
                downLoadVideo();
            }
            initVideo();
            initBanner(bean);

        } else {
            // With no arguments there is no video, and the banner falls back to the bundled
            // drawable.
            initVideo();
            initBanner(null);
        }
    }

    /**
     * 下载视频
     */
    private void downLoadVideo() {
        String filePath = "";
        // Without an SD card nothing changes, and the remote URL is streamed.
        if (SDCardUtils.isSDCardEnable()) {
            filePath = SDCardUtils.getSDCardPath();
            File file = new File(filePath + mVideoName);
            // A missing or empty file reads as length 0 and starts a download; any non-empty file
            // is played from disk.
            if (file.length() == 0) {
                // The download runs in the background and mVideoUrl is left unchanged. This
                // showing therefore streams from the URL, and the saved file is only picked up the
                // next time the page is built.
                DownloadRequest downloadRequest = NoHttp.createDownloadRequest(mVideoUrl, filePath, mVideoName, true, false);
                // Each call creates its own queue. Error, finish and cancel all stop it; start and
                // progress do nothing.
                final DownloadQueue downloadQueue = NoHttp.newDownloadQueue();
                downloadQueue.add(0, downloadRequest, new DownloadListener() {
                    @Override
                    public void onDownloadError(int whatCode, Exception exception) {
                        downloadQueue.stop();
                    }

                    @Override
                    public void onStart(int whatCode, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                    }

                    @Override
                    public void onProgress(int whatCode, int progress, long fileCount) {
                    }

                    @Override
                    public void onFinish(int whatCode, String filePath) {
                        Log.i("txg", "下载完成");
                        downloadQueue.stop();
                    }

                    @Override
                    public void onCancel(int whatCode) {
                        downloadQueue.stop();
                    }
                });
            } else {
                //下载的视频URL为本地地址
                mVideoUrl = file.getAbsolutePath();
            }
        }
    }

    private void initBanner(MultyFileSetting bean) {
        if (bean != null) {
            loadByImgUrl(bean.multiFileUrl);
        } else {
            // No bean means the bundled background drawable is decoded directly.
            Bitmap bitmap = Utils.readBitMap(getActivity(), R.drawable.icon_tower_shop_bg);
            mImgLogoView.setImageBitmap(bitmap);
            if (mIsVideo) {
                // ImageView.setAlpha(int) takes 0 to 255, so 50 leaves the banner at about 20%
                // opacity behind the video.
                mImgLogoView.setAlpha(50);
            }
        }
    }

    private void initVideo() {
        if (mIsVideo) {
            mVideoLayout.setVisibility(View.VISIBLE);
            setVideoHeight();
            loadByVideo(mVideoUrl);
        } else {
            mVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置VideoView的高宽
     */
    private void setVideoHeight() {
        // Posted so it runs once the layout is attached and has LayoutParams. The height is 40% of
        // the screen height, for example 0.8 * 1920 / 2 = 768 on a 1920-pixel display, and the
        // width is the full screen width.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metric = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
                ViewGroup.LayoutParams layoutParam = mVideoLayout.getLayoutParams();
                layoutParam.height = (int) (((double) metric.heightPixels * 0.8) / 2);
                layoutParam.width = metric.widthPixels;
                mVideoLayout.setLayoutParams(layoutParam);
            }
        });
    }

    /**
     * 初始化视频内容
     */
    private void loadByVideo(String videoUrl) {
        mVideoView.setVideoPath(videoUrl);
        mVideoView.requestFocus();
        // Restarting on completion makes the video loop until the page pauses it.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                //循环播放
                if (null != mVideoView) {
                    mVideoView.start();
                }
            }
        });
        mVideoView.start();
        mVideoView.setVideoViewCallback(new UniversalVideoView.VideoViewCallback() {
            @Override
            public void onScaleChange(boolean isFullscreen) {
            }

            @Override
            public void onPause(MediaPlayer mediaPlayer) { // Video pause
            }

            @Override
            public void onStart(MediaPlayer mediaPlayer) { // Video start/continue play
                Log.i("txg", "onStart");
                // The spinner hides when playback starts or buffering ends, and shows while
                // buffering.
                mLoadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onBufferingStart(MediaPlayer mediaPlayer) {// Video start buffering
                Log.i("txg", "onBufferingStart");
                mLoadingProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBufferingEnd(MediaPlayer mediaPlayer) {// Video finish buffering
                Log.i("txg", "onBufferingEnd");
                mLoadingProgressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化图片内容
     */
    private void loadByImgUrl(String imgUrl) {
        // Both branches stretch the image to ResizeTransform's fixed banner size and show the
        // bundled drawable while loading or on error. An empty URL loads that drawable itself.
        if (!TextUtils.isEmpty(imgUrl)) {
            Picasso.with(getActivity()).load(imgUrl).transform(new ResizeTransform()).placeholder(R.drawable.icon_tower_shop_bg).error(R.drawable.icon_tower_shop_bg).into(mImgLogoView);
        } else {
            Picasso.with(getActivity()).load(R.drawable.icon_tower_shop_bg).transform(new ResizeTransform()).placeholder(R.drawable.icon_tower_shop_bg).error(R.drawable.icon_tower_shop_bg).into(mImgLogoView);
        }
        if (mIsVideo) {
            // ImageView.setAlpha(int) takes 0 to 255, so 50 is about 20% opacity behind the video.
            mImgLogoView.setAlpha(50);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is saved only while playing, so a pause with nothing playing keeps the
        // previous value.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The spinner is shown on every resume; the video callbacks hide it once playback starts
        // or buffering ends.
        mLoadingProgressBar.setVisibility(View.VISIBLE);
        if (mVideoView != null) {
            // mSeekPosition is 0 until a pause during playback, so the first resume starts from
            // the beginning.
            if (mSeekPosition > 0) {
                mVideoView.seekTo(mSeekPosition);
            }
            mVideoView.start();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
