/*
 * Shows one BaseBannerAdapter page at a time inside a vertical column, with the page above and the
 * indicator below. Changing the page rebuilds it from the adapter, updates the CircleIndicator and
 * resets a single timer on the main-thread handler. When the timer fires, loopTask moves to the
 * next page through setCurrentItem, which arms the timer again, so the loop keeps itself going.
 * Builder-style setters return this. The loop runs only after start(), while autoLoop is on, while
 * the view is attached and while there is more than one page.
 */
package com.selvidor.androidsdk.hcsdk.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selvidor.androidsdk.hcsdk.android.adapter.BaseBannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

/**
 * Carousel that shows one adapter page at a time, with a dot indicator below it and an optional
 * auto-loop. Positions are adapter positions, equal to data positions.
 */
public class ChangeBanner extends FrameLayout {
    private static final long FADE_MS = 300;

    private final FrameLayout pageContainer;
    private final FrameLayout indicatorContainer;
    /**
     * The handler is bound to the main looper, so the loop's page changes run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BaseBannerAdapter<?, ?> adapter;
    private CircleIndicator indicator;
    private OnBannerListener onBannerListener;
    private int indicatorGravity = Gravity.CENTER_HORIZONTAL;
    /**
     * This is an adapter position; setAdapter resets it to 0.
     */
    private int currentItem;
    private boolean autoLoop = true;
    /**
     * The delay between automatic page changes, in milliseconds.
     */
    private long loopTime = 3000;
    /**
     * Set by start(); the loop runs only while this is set and the view is attached.
     */
    private boolean started;

    /**
     * The next page wraps to 0 after the last; for example, with 3 pages, 2 goes to 0. With one
     * page or none the tick does nothing and does not reschedule.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = getItemCount();
            if (count > 1) {
                setCurrentItem((currentItem + 1) % count, true);
            }
        }
    };

    public ChangeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pageContainer = new FrameLayout(context);
        // A height of 0 with weight 1 lets the page fill whatever height the indicator row leaves.
        column.addView(pageContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        indicatorContainer = new FrameLayout(context);
        // Converts 6 dp to pixels; at density 2 this is 12 px above and 12 px below the indicator.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        indicatorContainer.setPadding(0, padding, 0, padding);
        column.addView(indicatorContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public ChangeBanner isAutoLoop(boolean autoLoop) {
        this.autoLoop = autoLoop;
        if (!autoLoop) {
            // Turning the loop off cancels the pending tick. Turning it back on waits for the next
            // scheduleLoop call, which comes from start, setCurrentItem or attaching to a window.
            handler.removeCallbacks(loopTask);
        }
        return this;
    }

    /**
     * Replaces the adapter and shows its first page.
     */
    public ChangeBanner setAdapter(BaseBannerAdapter adapter) {
        this.adapter = adapter;
        // A listener stored earlier is given to the new adapter.
        if (adapter != null && onBannerListener != null) {
            adapter.setOnBannerListener(onBannerListener);
        }
        currentItem = 0;
        // The loop timer is left alone here. A pending tick keeps its delay and then advances
        // within the new adapter's count.
        showPage(false);
        updateIndicator();
        return this;
    }

    /**
     * Replaces the indicator; it is placed below the page.
     */
    public ChangeBanner setIndicator(CircleIndicator indicator) {
        if (this.indicator != null) {
            // The old indicator is taken out of the layout before the new one is added.
            indicatorContainer.removeView(this.indicator);
        }
        this.indicator = indicator;
        if (indicator != null) {
            indicatorContainer.addView(indicator, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, indicatorGravity));
            updateIndicator();
        }
        return this;
    }

    /**
     * 0 = left, 1 = center, 2 = right.
     */
    public ChangeBanner setIndicatorGravity(int gravity) {
        // Any value other than 0 or 2, such as 1 or 5, centers the indicator.
        switch (gravity) {
            case 0:
                indicatorGravity = Gravity.START;
                break;
            case 2:
                indicatorGravity = Gravity.END;
                break;
            default:
                indicatorGravity = Gravity.CENTER_HORIZONTAL;
                break;
        }
        if (indicator != null) {
            // The cast holds because the indicator was added with FrameLayout params in
            // setIndicator.
            LayoutParams params = (LayoutParams) indicator.getLayoutParams();
            params.gravity = indicatorGravity;
            indicator.setLayoutParams(params);
        }
        return this;
    }

    public ChangeBanner setLoopTime(long loopTime) {
        // The new delay applies from the next scheduling; a tick that is already pending keeps its
        // old delay.
        this.loopTime = loopTime;
        return this;
    }

    /**
     * Starts the auto-loop (if enabled); it pauses while the banner is detached from a window.
     */
    public ChangeBanner start() {
        // started is never cleared, so after start the loop resumes on every reattach.
        started = true;
        scheduleLoop();
        return this;
    }

    /**
     * Applies to the current adapter and to adapters set later.
     */
    public void setOnBannerListener(OnBannerListener listener) {
        onBannerListener = listener;
        if (adapter != null) {
            setListener(adapter, listener);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void setListener(BaseBannerAdapter<T, ?> adapter, OnBannerListener listener) {
        // The unchecked cast lets a raw listener reach an adapter of any element type.
        adapter.setOnBannerListener((OnBannerListener<T>) listener);
    }

    public int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows the page at item (0 until getItemCount()); smooth fades it in. Restarts the loop delay.
     */
    public void setCurrentItem(int item, boolean smooth) {
        // Out-of-range items are ignored silently; with no adapter the count is 0, so every item
        // is ignored.
        if (item < 0 || item >= getItemCount()) {
            return;
        }
        currentItem = item;
        showPage(smooth);
        updateIndicator();
        scheduleLoop();
    }

    private void showPage(boolean smooth) {
        // Each change creates and binds a fresh holder instead of recycling the old page.
        pageContainer.removeAllViews();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        RecyclerView.ViewHolder holder = createPage(adapter, pageContainer, currentItem);
        pageContainer.addView(holder.itemView);
        if (smooth) {
            holder.itemView.setAlpha(0f);
            holder.itemView.animate().alpha(1f).setDuration(FADE_MS);
        }
    }

    private static <VH extends RecyclerView.ViewHolder> VH createPage(BaseBannerAdapter<?, VH> adapter,
                                                                      ViewGroup parent, int position) {
        // createViewHolder and bindViewHolder go through onCreateViewHolder and onBindViewHolder,
        // so BaseBannerAdapter's click wiring is applied to the page.
        VH holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private void updateIndicator() {
        if (indicator == null) {
            return;
        }
        // The indicator counts data items and shows the data index of the current page.
        int count = adapter == null ? 0 : adapter.getRealCount();
        indicator.setCount(count);
        indicator.setCurrent(adapter == null ? 0 : adapter.getRealPosition(currentItem));
    }

    private void scheduleLoop() {
        // Removing first keeps at most one tick pending, however often this is called.
        handler.removeCallbacks(loopTask);
        if (started && autoLoop && isAttachedToWindow() && getItemCount() > 1) {
            handler.postDelayed(loopTask, loopTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending tick is dropped so no page change fires while the view is off screen.
        handler.removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }
}
