/*
 * init hides the head layout above the first row with a negative top padding equal to its height.
 * onTouchEvent follows a drag that starts while the first row is visible. The header moves down by
 * a third of the finger travel. On release the code either starts a refresh through
 * OnRefreshListener or hides the header again. Until the caller calls onRefreshComplete, every
 * gesture goes straight to ListView.
 */
package com.elrevia.wenchang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seldevik.gov.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView whose header asks for a refresh when the list is dragged down from its top past the
 * header's height and released.
 */
public class PullRefreshListView extends ListView {
	// 手指移动距离与头部移动距离之比
	private static final int RATIO = 3;
	private View headView;
	private View arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	private int headContentHeight;
	/**
	 * -1 means no drag is being tracked.
	 */
	private float startY = -1;
	private boolean releaseToRefresh;
	/**
	 * Set on release; while it is true onTouchEvent ignores pulls, until onRefreshComplete clears
	 * it.
	 */
	private boolean refreshing;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headView = LayoutInflater.from(context).inflate(R.layout.head, null);
		arrowImageView = headView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		// Measuring with 0, which is UNSPECIFIED, gives the header's natural height before any
		// layout pass.
		headView.measure(0, 0);
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headContentHeight, 0, 0);
		progressBar.setVisibility(View.GONE);
		// Added from the constructor, so it is in place before any setAdapter call. The false
		// makes the header unselectable.
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no listener set, the list behaves as a plain ListView.
		if (refreshListener != null && !refreshing) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Drags that start after the list has scrolled away from the top are ignored; the
				// header counts as position 0.
				startY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (startY >= 0) {
					// With a 60 px header, 240 px of travel gives a pull of 80, arms the release
					// and sets the top padding to 20. 90 px gives 30 and a padding of -30, so half
					// the header shows.
					int pull = (int) (event.getY() - startY) / RATIO;
					// The pull > 0 test stops a header of height 0 from arming the release when
					// there is no movement.
					releaseToRefresh = pull > 0 && pull >= headContentHeight;
					// An upward drag is clamped, so the header stays fully hidden.
					headView.setPadding(0, Math.max(pull, 0) - headContentHeight, 0, 0);
					tipsTextView.setText(releaseToRefresh ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
				if (releaseToRefresh) {
					refreshing = true;
					headView.setPadding(0, 0, 0, 0);
					arrowImageView.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
					tipsTextView.setText("正在刷新...");
					refreshListener.onRefresh();
				} else {
					headView.setPadding(0, -headContentHeight, 0, 0);
				}
				// Reset on every release, so the next gesture has to begin with a new ACTION_DOWN
				// at the top.
				startY = -1;
				releaseToRefresh = false;
				break;
			}
		}
		// Events always reach ListView, so the list keeps scrolling while the header is being
		// pulled.
		return super.onTouchEvent(event);
	}

	public void onRefreshComplete() {
		refreshing = false;
		headView.setPadding(0, -headContentHeight, 0, 0);
		progressBar.setVisibility(View.GONE);
		arrowImageView.setVisibility(View.VISIBLE);
		tipsTextView.setText("下拉刷新");
		// The time is the device's current local time in yyyy-MM-dd HH:mm form.
		lastUpdatedTextView.setText("最近更新:" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}
}
