// Stand-in for Android-PullToRefresh's PullToRefreshBase (com.handmark.pulltorefresh.library),
// which no registry serves: only the members this app calls, written from its callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tw.com.pelvanex.android.R;

/**
 * A vertical layout holding a header, the refreshable view and a footer. Pulling the view down at
 * its top (or up at its end) shows the header (footer) with the pull label; past the header's
 * height the release label shows, and letting go there starts a refresh: the refreshing label
 * shows and the listener is called until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_DOWN_TO_REFRESH, PULL_UP_TO_REFRESH, BOTH, DISABLED;

		boolean allowsDown() {
			return this == PULL_DOWN_TO_REFRESH || this == BOTH;
		}

		boolean allowsUp() {
			return this == PULL_UP_TO_REFRESH || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** One end's view: the header (pull down) or the footer (pull up). */
	private static class Indicator {
		final View view;
		final TextView text;
		final ImageView image;
		String pullLabel;
		String releaseLabel;
		String refreshingLabel;
		final float arrowRotation;

		Indicator(Context context, PullToRefreshBase<?> parent, int pull, int release, int refreshing, float arrowRotation) {
			view = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, parent, false);
			text = (TextView) view.findViewById(R.id.pull_to_refresh_text);
			image = (ImageView) view.findViewById(R.id.pull_to_refresh_image);
			View subText = view.findViewById(R.id.pull_to_refresh_sub_text);
			if (subText != null) {
				subText.setVisibility(View.GONE);
			}
			pullLabel = context.getString(pull);
			releaseLabel = context.getString(release);
			refreshingLabel = context.getString(refreshing);
			this.arrowRotation = arrowRotation;
			view.setVisibility(View.GONE);
		}

		void show(String label, int height, boolean pastThreshold, boolean showImage) {
			text.setText(label);
			if (image != null) {
				image.setVisibility(showImage ? View.VISIBLE : View.GONE);
				image.setRotation(pastThreshold ? arrowRotation + 180 : arrowRotation);
			}
			LayoutParams lp = (LayoutParams) view.getLayoutParams();
			lp.height = height;
			view.setLayoutParams(lp);
			view.setVisibility(View.VISIBLE);
		}

		void hide() {
			text.setText(pullLabel);
			view.setVisibility(View.GONE);
		}
	}

	private final T refreshableView;
	private final Indicator header;
	private final Indicator footer;
	private final int touchSlop;

	/**
	 * Starts as pull down and is never read from the XML attributes, unlike the library, which
	 * takes the mode from its ptrMode attribute.
	 */
	private Mode mode = Mode.PULL_DOWN_TO_REFRESH;
	private OnRefreshListener<T> onRefreshListener;
	private boolean showIndicator = true;
	private boolean refreshing;
	/** The end that started the last refresh. */
	private Mode currentMode = Mode.PULL_DOWN_TO_REFRESH;

	/** The end being pulled while dragging: null when not dragging. */
	private Indicator dragging;
	private float startY;
	private int pulled;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		header = new Indicator(context, this, R.string.pull_to_refresh_pull_label,
				R.string.pull_to_refresh_release_label, R.string.pull_to_refresh_refreshing_label, 0);
		footer = new Indicator(context, this, R.string.pull_to_refresh_from_bottom_pull_label,
				R.string.pull_to_refresh_from_bottom_release_label,
				R.string.pull_to_refresh_from_bottom_refreshing_label, 180);
		refreshableView = createRefreshableView(context, attrs);

		addView(header.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer.view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the view shows its first content at the top, so a pull down may start. */
	protected abstract boolean isReadyForPullDown();

	/** True when the view shows its last content at the bottom, so a pull up may start. */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setShowIndicator(boolean showIndicator) {
		this.showIndicator = showIndicator;
	}

	public void setPullLabel(String label, Mode mode) {
		if (mode.allowsDown()) header.pullLabel = label;
		if (mode.allowsUp()) footer.pullLabel = label;
	}

	public void setReleaseLabel(String label, Mode mode) {
		if (mode.allowsDown()) header.releaseLabel = label;
		if (mode.allowsUp()) footer.releaseLabel = label;
	}

	public void setRefreshingLabel(String label) {
		header.refreshingLabel = label;
		footer.refreshingLabel = label;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final Mode getCurrentMode() {
		return currentMode;
	}

	/**
	 * Hides both ends at once, where the library scrolls the header back with an animation.
	 */
	public final void onRefreshComplete() {
		refreshing = false;
		dragging = null;
		header.hide();
		footer.hide();
	}

	/** Height the pull must reach before letting go refreshes: the indicator's own height. */
	private int threshold(Indicator end) {
		end.view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int h = end.view.getMeasuredHeight();
		return h > 0 ? h : (int) (60 * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			dragging = null;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - startY;
			if (dy > touchSlop && mode.allowsDown() && isReadyForPullDown()) {
				dragging = header;
			} else if (-dy > touchSlop && mode.allowsUp() && isReadyForPullUp()) {
				dragging = footer;
			}
			break;
		default:
			break;
		}
		return dragging != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging == null) {
				return onInterceptTouchEvent(event);
			}
			// Half the finger's travel, and only in the direction that started the pull.
			float dy = (event.getY() - startY) / 2;
			pulled = (int) Math.max(0, dragging == header ? dy : -dy);
			boolean past = pulled >= threshold(dragging);
			dragging.show(past ? dragging.releaseLabel : dragging.pullLabel, pulled, past, showIndicator);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging == null) {
				return false;
			}
			Indicator end = dragging;
			dragging = null;
			if (event.getAction() == MotionEvent.ACTION_UP && pulled >= threshold(end)) {
				refreshing = true;
				currentMode = end == header ? Mode.PULL_DOWN_TO_REFRESH : Mode.PULL_UP_TO_REFRESH;
				end.show(end.refreshingLabel, LayoutParams.WRAP_CONTENT, false, false);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else {
				end.hide();
			}
			return true;
		default:
			return false;
		}
	}
}
