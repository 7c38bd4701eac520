/*
 * Plays a network video whose URL and title arrive as the "mediaUrl" and "videoTitle" extras. The
 * full-screen button's tag holds the mode: 0 for normal and 1 for full screen. The click handler,
 * the touch handler, the delayed message and finish() all read or reset this tag as they show or
 * hide the title bar and the window's full-screen flag. Playback errors offer to hand the URL to
 * an external player, which the play button also does directly.
 */
package com.brilano.gov.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevik.gov.activity.R;
import com.elrevia.wenchang.view.CustomVideoView;

@SuppressLint("HandlerLeak")
public class OnlineVideoPlayerActivity extends Activity implements OnClickListener, OnErrorListener, OnTouchListener {
	private String videoUrl;
	private CustomVideoView mVideoView;
	private MediaController mediaController;// 控制器
	/**
	 * Once the stream is prepared, playback starts and the loading spinner is hidden; a reload
	 * shows the spinner again.
	 */
	private OnPreparedListener mOnPreparedListener = new OnPreparedListener() {
		public void onPrepared(MediaPlayer mp) {
			mVideoView.start();
			progressBar.setVisibility(View.GONE);
		}
	};
	private ProgressBar progressBar;// 加载网络视频的进度条
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Code 100 comes from onTouch two seconds after the title bar was shown. It hides the
			// bar again only if the player is still in full-screen mode.
			if (msg.what == 100) {
				if (getFullButtonTag() == 1) {
					findViewById(R.id.titleLayout).setVisibility(View.GONE);
				}
			}
		};
	};

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_player);
		this.videoUrl = this.getIntent().getStringExtra("mediaUrl");
		((TextView) findViewById(R.id.videoTitle)).setText(this.getIntent().getStringExtra("videoTitle"));

		mVideoView = (CustomVideoView) findViewById(R.id.surface_view);
		mediaController = new MediaController(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		mVideoView.setMediaController(mediaController);
		mVideoView.setOnPreparedListener(mOnPreparedListener);
		mVideoView.setOnErrorListener(this);
		// A timeout of 0 keeps the controller visible until it is hidden explicitly.
		mediaController.show(0);
		findViewById(R.id.backButton).setOnClickListener(this);
		findViewById(R.id.fullButton).setOnClickListener(this);
		findViewById(R.id.playVideoButton).setOnClickListener(this);
		findViewById(R.id.reloadButton).setOnClickListener(this);
		mVideoView.setOnTouchListener(this);

		View root = this.getWindow().findViewById(android.R.id.content);
		// The video URI is set and playback started one second after creation, not at once.
		root.postDelayed(new Runnable() {
			public void run() {
				Uri uri = Uri.parse(videoUrl);
				mVideoView.setVideoURI(uri);
				mVideoView.start();
				mVideoView.requestFocus();
			}
		}, 1000);
	}

	/**
	 * 获得全屏标志
	 */
	private int getFullButtonTag() {
		ImageButton fb = (ImageButton) findViewById(R.id.fullButton);
		// A missing tag counts as normal mode, so a read before any click returns 0.
		return fb.getTag() == null ? 0 : (Integer) fb.getTag();
	}

	/**
	 * 设置全屏标志
	 */
	private void setFullButtonTag(int tag) {
		ImageButton fb = (ImageButton) findViewById(R.id.fullButton);
		fb.setTag(tag);
		// Only 0 and 1 change the icon; any other value is stored without updating it.
		if (tag == 0)
			fb.setImageResource(R.drawable.full_button);
		else if (tag == 1)
			fb.setImageResource(R.drawable.exit_full_button);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.backButton) {
			// Calls super.finish() directly, so this button closes the player even in full screen,
			// skipping the override below.
			super.finish();
		} else if (v.getId() == R.id.fullButton) {
			int tag = getFullButtonTag();
			if (tag == 0) {
				setFullButtonTag(1);
				findViewById(R.id.titleLayout).setVisibility(View.GONE);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			} else {
				findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				// Full screen is cleared by removing the flag from the window attributes and also
				// clearing FLAG_LAYOUT_NO_LIMITS; the tag is reset afterwards.
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(attrs);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				setFullButtonTag(0);
			}
		} else if (v.getId() == R.id.surface_view) {
			// A click on the video surface always returns to normal mode with the title bar shown.
			findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			setFullButtonTag(0);
		} else if (v.getId() == R.id.playVideoButton) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String type = "video/*";
			Uri uri = Uri.parse(videoUrl);
			intent.setDataAndType(uri, type);
			startActivity(intent);
		} else if (v.getId() == R.id.reloadButton) {
			progressBar.setVisibility(View.VISIBLE);
			mVideoView.stopPlayback();
			Uri uri = Uri.parse(videoUrl);
			mVideoView.setVideoURI(uri);
			mVideoView.start();
			mVideoView.requestFocus();
		}
	}

	@Override
	public void finish() {
		// In full screen, finish(), as called by Back, only leaves full screen; a second call then
		// closes the activity.
		if (getFullButtonTag() == 1) {
			findViewById(R.id.titleLayout).setVisibility(View.VISIBLE);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			setFullButtonTag(0);
		} else {
			super.finish();
		}
	}

	public boolean onError(MediaPlayer mp, int what, int extra) {
		new Builder(this).setIcon(R.drawable.icon).setTitle("播放异常").setMessage("如果您的设备无法播放该视频，请您尝试使用内置播放。").setPositiveButton("内置播放", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				String type = "video/*";
				Uri uri = Uri.parse(videoUrl);
				intent.setDataAndType(uri, type);
				startActivity(intent);
			}
		}).setNegativeButton("确定", null).show();
		// Returning true marks the error as handled, so the media player does not go on to call
		// its completion listener.
		return true;
	}

	public boolean onTouch(View v, MotionEvent event) {
		View titleLayout = findViewById(R.id.titleLayout);
		// A touch does something only while the title bar is hidden. It shows the bar and starts a
		// thread that waits 2000 ms and then posts code 100.
		if (titleLayout.getVisibility() == View.GONE) {
			titleLayout.setVisibility(View.VISIBLE);
			new Thread(new Runnable() {

				public void run() {
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					handler.sendEmptyMessage(100);
				}
			}).start();
		}
		// Returning false leaves the touch unconsumed, so the view still handles it.
		return false;
	}

}
