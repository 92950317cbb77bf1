// Stand-in for androidx.recyclerview.widget.RecyclerView, which no registry reachable here serves;
// only the members this project calls (the nested Adapter and ViewHolder; no view is created).
package androidx.recyclerview.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Holder of the nested Adapter and ViewHolder types the banner code builds on.
 */
public abstract class RecyclerView {

    /**
     * Unlike the real RecyclerView, a ViewGroup created with a Context, this class can never be
     * instantiated; it only holds the nested types.
     */
    private RecyclerView() {
    }

    /**
     * Creates and binds item holders for positions 0..getItemCount()-1.
     */
    public static abstract class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /**
         * Creates a holder and records its view type.
         */
        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        /**
         * Binds a holder to a position.
         */
        public final void bindViewHolder(VH holder, int position) {
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Wraps one item view.
     */
    public static abstract class ViewHolder {
        public final View itemView;
        int mItemViewType = 0;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }
    }
}
