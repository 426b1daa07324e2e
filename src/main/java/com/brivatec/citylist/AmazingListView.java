/*
 * Shows a list whose current section title stays pinned at the top, then slides up and fades as
 * the next section arrives. setAdapter accepts only a SectionedAdapter and registers it as the
 * scroll listener. Each scroll reaches updateHeader, which asks the adapter for a pin state, lets
 * it fill the header, and places the header. onMeasure sizes the header, onLayout places it, and
 * dispatchDraw paints it over the rows. updateHeader reads the adapter, so an adapter must be set
 * before a header is laid out.
 */
package com.brivatec.citylist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that maintains a header pinned at the top of the list. The pinned
 * header can be pushed up and dissolved as needed.
 * 
 */
public class AmazingListView extends ListView implements HeaderHost {

  public static final String TAG = AmazingListView.class.getSimpleName();

  /**
   * Pinned view that is never added as a row; it is measured, laid out and drawn by hand here.
   */
  private View header;
  private SectionedAdapter adapter;
  /**
   * Written by updateHeader and read by dispatchDraw to decide whether to paint the header.
   */
  private boolean headerShown;
  /**
   * Measured size cached in onMeasure and used by every header.layout call.
   */
  private int headerWidth;
  private int headerHeight;

  boolean pinned = false;

  public AmazingListView(Context context) {
    super(context);
  }

  public AmazingListView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Called from the adapter's onScroll with the first visible item and from onLayout; it does
   * nothing until a header is set.
   */
  public final void updateHeader(int topItemPosition) {
    if (header == null) {
      return;
    }

    switch (adapter.getPinState(topItemPosition)) {
    case SectionedAdapter.PIN_HIDDEN:
      headerShown = false;
      break;
    case SectionedAdapter.PIN_VISIBLE:
      adapter.configureHeader(header, topItemPosition, 255);
      // Moves the header back to the top only when an earlier push left it offset.
      if (header.getTop() != 0) {
        header.layout(0, 0, headerWidth, headerHeight);
      }
      headerShown = true;
      break;
    /*
     * 下一节的首项顶上来时，表头随之上移并按位置变淡
     */
    case SectionedAdapter.PIN_PUSHING_UP:
      View firstView = getChildAt(0);

      if (firstView != null) {
        int bottom = firstView.getBottom();
        int currentHeight = header.getHeight();
        int y, alpha;
        alpha = 255;
        // Example: a header 40 high and a first-row bottom at 30 give y = -10 and alpha = 255 * 30
        // / 40 = 191. At a bottom of 40 or more the header stays at y 0, opaque.
        if (bottom < currentHeight) {
          y = (bottom - currentHeight);
          alpha = 255 * (y + currentHeight) / currentHeight;
        } else {
          y = 0;
        }

        adapter.configureHeader(header, topItemPosition, alpha);
        if (header.getTop() != y) {
          header.layout(0, y, headerWidth, (headerHeight + y));
        }

        headerShown = true;
      }

      break;
    }
  }

  public final void setHeader(View h) {
    header = h;
    if (h != null) {
      // Disable OS fading edge while a header is set
      setFadingEdgeLength(0);
    }
    requestLayout();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    // The header is drawn after the rows so it covers them.
    super.dispatchDraw(canvas);
    if (headerShown) {
      drawChild(canvas, header, getDrawingTime());
    }
  }

  @Override
  public ListAdapter getAdapter() {
    return adapter;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    if (header != null) {
      header.layout(0, 0, headerWidth, headerHeight);
      updateHeader(getFirstVisiblePosition());
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (header != null) {
      measureChild(header, widthMeasureSpec, heightMeasureSpec);
      headerWidth = header.getMeasuredWidth();
      headerHeight = header.getMeasuredHeight();
    }
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    if (!(adapter instanceof SectionedAdapter)) {
      throw new IllegalArgumentException(AmazingListView.class.getSimpleName()
          + " must use adapter of type " + SectionedAdapter.class.getSimpleName());
    }

    if (this.adapter != null) {
      this.adapter.setHeaderHost(null);
      setOnScrollListener(null);
    }

    this.adapter = (SectionedAdapter) adapter;

    ((SectionedAdapter) adapter).setHeaderHost(this);
    setOnScrollListener((SectionedAdapter) adapter);

    // Adding a footer before super.setAdapter makes ListView wrap the adapter for header and
    // footer support; the dummy is removed at once so it never shows.
    View dummy = new View(getContext());
    super.addFooterView(dummy);
    super.setAdapter(adapter);
    super.removeFooterView(dummy);
  }
}
