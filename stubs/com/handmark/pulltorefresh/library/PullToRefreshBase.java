// Stand-in for the handmark PullToRefresh library's PullToRefreshBase: a LinearLayout around its
// refreshable view, with a Mode and a refresh listener. setRefreshing (the header showing) calls the
// listener through the main Looper; onRefreshComplete ends the refresh. Pull gestures are not tracked:
// setRefreshing is how a refresh starts here.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	public enum Mode {
		PULL_FROM_START, BOTH
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private OnRefreshListener2<T> listener2;
	private boolean refreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	/**
	 * The mode is only stored and never read, since no pull is tracked; in the library it decides
	 * whether a pull from the start, the end or both starts a refresh.
	 */
	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
		this.listener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		this.listener2 = listener;
		this.listener = null;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Shows the refreshing header at the start and, once shown, tells the listener (pull down). */
	public final void setRefreshing() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (!refreshing) {
					return;
				}
				if (listener != null) {
					listener.onRefresh(PullToRefreshBase.this);
				} else if (listener2 != null) {
					listener2.onPullDownToRefresh(PullToRefreshBase.this);
				}
			}
		});
	}

	public final void onRefreshComplete() {
		refreshing = false;
	}
}
