/*
 * Splash screen that shows a loading image and then moves on to WcmMainActivity after a fixed
 * delay. While it waits, it fetches a JSON descriptor and downloads the image it names into
 * GlobalValue.baseDir as loading.png. It records the image's id through NewPushDAO, so a known
 * image is not fetched again. A finished download posts code 100 to the handler, which puts the
 * saved file into the ImageView.
 */
package com.brilano.gov.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldevik.gov.activity.R;
import com.elrevia.net.Ajax;
import com.elrevia.util.GlobalValue;
import com.elrevia.view.OnLoadDataListener;
import com.elrevia.wangning.dao.NewPushDAO;
import com.elrevia.wangning.util.Command;
import com.elrevia.wenchang.model.NewPush;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class LoadActivity extends Activity {

	private ImageView loadpage;

	/**
	 * Created on the main thread along with the activity, so code on other threads can reach the
	 * views through sendMessage.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			processMessage(msg);
		}
	};

	public void sendMessage(int what) {
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	/**
	 * Code TOAST_TEXT shows a long toast with the "text" string from the message data. Code 100
	 * swaps in the cached loading.png if it exists. Other codes are ignored.
	 */
	public void processMessage(Message msg) {
		if (msg.what == Command.TOAST_TEXT) {
			Toast.makeText(this, msg.getData().getString("text"), Toast.LENGTH_LONG).show();
		} else if (msg.what == 100) {
			File load = new File(GlobalValue.baseDir + "/loading.png");
			if (load.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(GlobalValue.baseDir + "/loading.png");
				loadpage.setImageBitmap(bm);
			}

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除Activity标题
		GlobalValue.init(this);
		setContentView(R.layout.load_layout);
		loadpage = (ImageView) findViewById(R.id.imageView1);
		loadPageImage();
		View root = this.getWindow().findViewById(android.R.id.content);
		// The main screen opens 3000 ms after creation whether or not a new image has arrived,
		// unless the user has left the splash by then.
		root.postDelayed(new Runnable() {
			public void run() {
				goMainFrame();
			}
		}, 3000);
	}

	private void loadPageImage() {
		Ajax.getInst().get("http://portal.example/app/loadpage/index.json", new OnLoadDataListener() {

			@Override
			public void onError(String errorMessage) {
			}

			@Override
			public void onDataReceiver(String dataContent) {
				try {
					// The response uses '|' as its quote character. Existing double quotes become
					// single quotes first, then each '|' becomes a double quote, so |id|:|7| turns
					// into "id":"7" before parsing.
					dataContent = dataContent.replaceAll("\"", "'");
					dataContent = dataContent.replaceAll("\\|", "\"");
					JSONObject json = new JSONObject(dataContent);
					//图片地址
					String imgurl = "http://portal.example/app/loadpage/" + json.getString("titleimg");
					NewPushDAO dao = new NewPushDAO(LoadActivity.this);
					// A new id's image is downloaded, then the id is stored as a push record with
					// empty text fields. A known id is downloaded again only when loading.png is
					// missing.
					if (dao.hasNewPush(json.getString("id")) == false) {
						NewPush vo = new NewPush();
						vo.setNewid(json.getString("id"));
						vo.setTitleimg(imgurl);
						vo.setPosttime("");
						vo.setRecurl("");
						vo.setTitle("");
						vo.setAttachpic("");
						vo.setDoclink("");
						vo.setAttribute("");
						vo.setDocflag("");
						vo.setReaded(0);
						// The image is fetched before the record is saved. If the download throws,
						// the catch below skips the save, so the id stays unknown and the next
						// launch tries again.
						downloadImage(imgurl);
						dao.saveNewPush(vo);
					} else {
						File load = new File(GlobalValue.baseDir + "/loading.png");
						if (load.exists() == false) {
							downloadImage(imgurl);
						}
					}

				} catch (Exception ex) {
					// Any failure, such as a malformed response or a missing key, is only printed,
					// and the splash keeps the image it already shows.
					ex.printStackTrace();
				}
			}

		});
	}

	/**
	 * Only an HTTP 200 response is decoded, written to loading.png and announced with code 100.
	 * Other codes just close the connection, and exceptions pass to the caller.
	 */
	private void downloadImage(String url) throws Exception {
		URL u = new URL(url);
		HttpURLConnection httpConnection = (HttpURLConnection) u.openConnection();
		if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			Bitmap bm = BitmapFactory.decodeStream(httpConnection.getInputStream());
			saveMyBitmap(GlobalValue.baseDir+"/loading.png", bm);
			sendMessage(100);
		}
		httpConnection.disconnect();
	}

	public void saveMyBitmap(String bitName, Bitmap mBitmap) throws IOException {
		// A null bitmap, as returned for a stream that could not be decoded, leaves any existing
		// file untouched.
		if (mBitmap == null) return;
		try {
			File f = new File(bitName);
			f.createNewFile();
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Error er) {
			// Errors such as running out of memory are caught here along with exceptions, so a
			// failed write is only printed.
			er.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void goMainFrame() {
		// Nothing opens once the splash is already closing. Otherwise the splash finishes, so Back
		// from the main screen does not return to it.
		if (isFinishing()) return;
		Intent intent = new Intent(this, WcmMainActivity.class);
		startActivity(intent);
		finish();

	}

}
