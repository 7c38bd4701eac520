/*
 * Plays the video named by the "mediaUrl" intent extra through a local caching proxy that
 * downloads it into a folder on external storage. onCreate starts the proxy download under a
 * time-based id, and delayToStartPlay later points the view at the proxy's local URL for that id.
 * When the video is prepared, mOnPreparedListener starts playback and hides the spinner. The
 * full-screen button's label is the only full-screen state: onClick and finish both read it, so
 * finish leaves full screen first and closes on a later call.
 */
package com.brilano.gov.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.seldevik.gov.activity.R;
import com.proxy.HttpGetProxy;
import com.elrevia.wenchang.view.CustomVideoView;

import java.io.File;

@SuppressLint("HandlerLeak")
public class VideoPlayerAtivity extends Activity implements View.OnClickListener{
    // 预缓冲, 4M
    private static final int PREBUFFER_SIZE = 1024 * 1024 * 4;
    
    private static final String TAG = "testVideoPlayer";
    private CustomVideoView mVideoView;
    private ProgressBar progressBar;
    private String videoUrl;
    private String id = null;
    private HttpGetProxy proxy;
    private MediaController mediaController;
    
    /**
     * Set just before the video path is handed to the view; onPrepared subtracts it to log how
     * long the first buffering took.
     */
    private long startTimeMills;
    /**
     * Delay in ms between starting the download and giving the view the local URL, which lets the
     * proxy fill its buffer first.
     */
    private long waittime = 5000;
    
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.mediaplayer);
        // Creates the folder the proxy writes into, since the proxy is given the same path below.
        new File(getBufferDir()).mkdirs();
        videoUrl = getIntent().getStringExtra("mediaUrl");
        /*设置播放的控制器*/
        mediaController = new MediaController(this);
        
        mVideoView = (CustomVideoView) findViewById(R.id.surface_view);
        progressBar = (ProgressBar)findViewById(R.id.progressBar1);
        /*添加控制器到mPlayer*/
        mVideoView.setMediaController(mediaController);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        
        proxy = new HttpGetProxy(getBufferDir(), PREBUFFER_SIZE , 10);
        // The current time in ms as a string is the key that links this download to the local URL
        // fetched in delayToStartPlay.
        id = System.currentTimeMillis() + "";
        
        // On a failure here no playback is scheduled: the spinner goes and the user is told.
        try {
            proxy.startDownload(id, videoUrl, true);
            delayToStartPlay.sendEmptyMessageDelayed(0, waittime);
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "视频加载失败", Toast.LENGTH_LONG).show();
        }
        
        // Scheduled whether or not the download started, so the controller appears one second
        // after creation either way.
        showController.sendEmptyMessageDelayed(0, 1000);
        findViewById(R.id.backButton).setOnClickListener(this);
        findViewById(R.id.fullButton).setOnClickListener(this);
        mVideoView.setOnClickListener(this);
    }

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            mVideoView.start();
            // The time from setVideoPath to prepared; for example, a path set at 10,000 ms and
            // prepared at 12,500 ms logs 2500.
            long firstBuffer = System.currentTimeMillis() - startTimeMills;
            Log.e(TAG, "等待缓冲时间:" + waittime + ",首次缓冲时间:" + firstBuffer);
            progressBar.setVisibility(View.GONE);
            
        }
    };
    
    
    private Handler delayToStartPlay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Taken right before setVideoPath, so the logged first-buffer time covers only the
            // player's own loading.
            startTimeMills = System.currentTimeMillis();
            String url = proxy.getLocalURL(id);
            Log.v(TAG, "delayToStartPlay:" + url);
            /*设置所播放的视频的路径*/
            mVideoView.setVideoPath(url);
        }
    };
    
    private Handler showController = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.v(TAG, "showController:");
            // A timeout of 0 keeps the controller on screen until it is hidden explicitly.
            mediaController.show(0);
        }
    };

    
    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends the activity. Because finish is overridden, this call only
        // restores the windowed layout when full screen is on.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages so that neither handler touches the view or the proxy
        // after destruction.
        delayToStartPlay.removeMessages(0);
        showController.removeMessages(0);
    }

    /*该文件是通过HTTP缓存的视频文件,(用来做缓存用的)*/
    public static String getBufferDir() {
        // Rebuilt from the external storage root on each call; for example, the root
        // /storage/emulated/0 gives /storage/emulated/0/ProxyBuffer/files.
        return Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/ProxyBuffer/files";
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.backButton){
            finish();
        }else if(v.getId() == R.id.fullButton){
            Button fb = (Button)findViewById(R.id.fullButton);
            // "全屏" means the window is normal, so a press enters full screen, hides the title bar
            // and relabels the button "退出".
            if(fb.getText().toString().equals("全屏")){
                fb.setText("退出");
                findViewById(R.id.titleLayout).setVisibility(View.GONE);
                this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
            }else{
                findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
                // To leave full screen, the fullscreen bit is cleared from the window attributes,
                // the no-limits layout flag is cleared, and the title bar is shown again.
                android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                fb.setText("全屏");
            }
        }else if(v.getId() == R.id.surface_view){
            // Tapping the video always returns to windowed mode, using the same steps as the
            // button's exit branch.
            findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ((Button)findViewById(R.id.fullButton)).setText("全屏");
        }
    }
    @Override
    public void finish() {
        Button fb = (Button)findViewById(R.id.fullButton);
        // In full screen, finish only restores the window; a later call made while windowed
        // actually closes the activity.
        if(fb.getText().toString().equals("退出")){
            findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
            android.view.WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            fb.setText("全屏");
        }else{
            super.finish();
        }
    }
}
