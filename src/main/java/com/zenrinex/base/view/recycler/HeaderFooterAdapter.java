/*
 * Shows an ordered list of header rows, a data list and footer rows as one RecyclerView list. An
 * adapter position maps either to a visible ViewData (getViewDataAt, via countVisible and
 * nthVisible) or to a data index, found by subtracting the visible header count; every data change
 * adds that count back before it notifies. A ViewData keeps a link to the adapter, set when it is
 * added, so its setData and setVisible send the matching insert, change or remove. Data rows get
 * click listeners that turn the holder's position back into a data position.
 */
package com.zenrinex.base.view.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zenrinex.base.presenter.CardPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are the visible headers, then the data items, then the visible footers. Positions given to
 * the data methods and to OnItemClickListener are data positions, headers excluded.
 */
public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header and footer view types lie far above the data view types (template ordinals), one per
     * ViewData, so each row gets its own presenter.
     */
    private static final int TYPE_HEADER = 100000;
    /**
     * Footer types also exceed TYPE_HEADER, which is why onCreateViewHolder tests for footers
     * first.
     */
    private static final int TYPE_FOOTER = 200000;

    private final List<ViewData> headers = new ArrayList<>();
    private final List<ViewData> footers = new ArrayList<>();
    /**
     * setData stores a copy, so later changes here leave the caller's list untouched.
     */
    private List<T> data = new ArrayList<>();
    private boolean fullspanForHeader = true;
    private OnItemClickListener onItemClickListener;

    public abstract CardPresenter onCreateDataViewPresenter(ViewGroup parent, int viewType);

    /**
     * Override to vary data row types; values must stay below TYPE_HEADER, since larger values are
     * read as header or footer types.
     */
    public int getDataItemViewType(int position) {
        return 0;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void appendData(List<T> list) {
        appendData(data.size(), list);
    }

    public void appendData(int index, List<T> list) {
        data.addAll(index, list);
        // With 2 visible headers, inserting 3 items at data index 5 notifies adapter positions 7
        // to 9.
        notifyItemRangeInserted(getVisibleHeaderCount() + index, list.size());
    }

    public void insertData(int index, T item) {
        data.add(index, item);
        notifyItemInserted(getVisibleHeaderCount() + index);
    }

    public void insertData(int index, List<T> list) {
        appendData(index, list);
    }

    public void removeData(T item) {
        // Removes the first item equal to this one; an absent item changes nothing.
        int index = data.indexOf(item);
        if (index >= 0) {
            data.remove(index);
            notifyItemRemoved(getVisibleHeaderCount() + index);
        }
    }

    public void removeRangeData(int start, int count) {
        // Clearing the subList view removes the whole range in one step; a range past the end
        // throws IndexOutOfBoundsException.
        data.subList(start, start + count).clear();
        notifyItemRangeRemoved(getVisibleHeaderCount() + start, count);
    }

    /**
     * Null for a position outside the data, such as a header's or footer's.
     */
    public T getDataItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getDataCount() {
        return data.size();
    }

    public void addHeader(ViewData viewData) {
        viewData.adapter = this;
        headers.add(viewData);
        if (viewData.visible) {
            // A hidden row takes no position, so adding it needs no notification.
            notifyItemInserted(getRowsBefore(viewData));
        }
    }

    public void addFooter(ViewData viewData) {
        viewData.adapter = this;
        footers.add(viewData);
        if (viewData.visible) {
            notifyItemInserted(getRowsBefore(viewData));
        }
    }

    /**
     * In a staggered grid, headers span all columns unless this is set false. Footers always do.
     */
    public void setFullspanForHeader(boolean fullspan) {
        this.fullspanForHeader = fullspan;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return getVisibleHeaderCount() + data.size() + countVisible(footers, footers.size());
    }

    @Override
    public int getItemViewType(int position) {
        ViewData viewData = getViewDataAt(position);
        if (viewData == null) {
            // The data type method gets the data position, not the adapter position.
            return getDataItemViewType(position - getVisibleHeaderCount());
        }
        int index = headers.indexOf(viewData);
        // The type encodes the row's index in the full headers or footers list, hidden rows
        // included, so onCreateViewHolder can find its ViewData; the third header has type 100002.
        return index >= 0 ? TYPE_HEADER + index : TYPE_FOOTER + footers.indexOf(viewData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_FOOTER) {
            return footers.get(viewType - TYPE_FOOTER).createPresenter(parent);
        } else if (viewType >= TYPE_HEADER) {
            return headers.get(viewType - TYPE_HEADER).createPresenter(parent);
        }
        final CardPresenter presenter = onCreateDataViewPresenter(parent, viewType);
        // The position is read at click time rather than captured here, since rows move as items
        // are inserted or removed.
        presenter.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getDataPosition(presenter);
                // -1 means the row is unbound or not a data row, and the click is ignored.
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onClick(position);
                }
            }
        });
        presenter.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = getDataPosition(presenter);
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onLongClick(position);
                    // The long click is consumed only when a listener handled it.
                    return true;
                }
                return false;
            }
        });
        return presenter;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardPresenter presenter = (CardPresenter) holder;
        ViewData viewData = getViewDataAt(position);
        if (viewData == null) {
            presenter.bind(getDataItem(position - getVisibleHeaderCount()));
            return;
        }
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) lp)
                .setFullSpan(fullspanForHeader || !headers.contains(viewData));
        }
        presenter.bind(viewData.data);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Each holder is a CardPresenter, since data rows and ViewData rows both create one, so
        // the cast holds.
        super.onViewRecycled(holder);
        ((CardPresenter) holder).unbind();
    }

    private int getDataPosition(RecyclerView.ViewHolder holder) {
        // NO_POSITION comes back while the holder is not bound to a position in this adapter.
        int position = holder.getBindingAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return -1;
        }
        position -= getVisibleHeaderCount();
        // A position past the data, that is a footer, maps to -1.
        return position < data.size() ? position : -1;
    }

    /**
     * The visible header or footer at this adapter position, or null for a data row.
     */
    private ViewData getViewDataAt(int position) {
        // With 2 visible headers and 5 data items, positions 0 and 1 are headers, 2 to 6 are data,
        // and 7 is the first visible footer.
        int headerCount = getVisibleHeaderCount();
        if (position < headerCount) {
            return nthVisible(headers, position);
        } else if (position >= headerCount + data.size()) {
            return nthVisible(footers, position - headerCount - data.size());
        }
        return null;
    }

    private int getVisibleHeaderCount() {
        return countVisible(headers, headers.size());
    }

    /**
     * The adapter position the row has, or would have if it were visible.
     */
    private int getRowsBefore(ViewData viewData) {
        // For a footer at index 1, with footer 0 visible, 2 visible headers and 5 data items, this
        // gives 2 + 5 + 1 = 8.
        int index = headers.indexOf(viewData);
        if (index >= 0) {
            return countVisible(headers, index);
        }
        return getVisibleHeaderCount() + data.size() + countVisible(footers, footers.indexOf(viewData));
    }

    private static int countVisible(List<ViewData> list, int end) {
        int count = 0;
        for (int i = 0; i < end; i++) {
            if (list.get(i).visible) {
                count++;
            }
        }
        return count;
    }

    private static ViewData nthVisible(List<ViewData> list, int n) {
        for (ViewData viewData : list) {
            // n is decremented only for visible entries, because && skips the decrement on hidden
            // ones; the result is the zero-based n-th visible entry.
            if (viewData.visible && n-- == 0) {
                return viewData;
            }
        }
        // null when fewer than n + 1 entries are visible.
        return null;
    }

    private void onViewDataChanged(ViewData viewData, boolean wasVisible) {
        // getRowsBefore ignores the row's own visibility, so the position is correct although the
        // flag has already changed.
        int position = getRowsBefore(viewData);
        // Visible before and after means a change (rebind), hidden to visible an insert, visible
        // to hidden a remove.
        if (wasVisible && viewData.visible) {
            notifyItemChanged(position);
        } else if (viewData.visible) {
            notifyItemInserted(position);
        } else if (wasVisible) {
            notifyItemRemoved(position);
        }
    }

    /**
     * One header or footer row: its data and whether it shows. A hidden row takes no space.
     */
    public abstract static class ViewData {

        private Object data;
        private boolean visible;
        /**
         * Set by addHeader and addFooter; until then changes to this row notify nothing.
         */
        private HeaderFooterAdapter<?> adapter;

        public ViewData(boolean visible) {
            this.visible = visible;
        }

        public abstract CardPresenter createPresenter(ViewGroup parent);

        public Object getData() {
            return data;
        }

        /**
         * Rebinds the row with the new data and shows it.
         */
        public void setData(Object data) {
            this.data = data;
            boolean wasVisible = visible;
            // A row that was already visible gets notifyItemChanged, a hidden one
            // notifyItemInserted.
            visible = true;
            if (adapter != null) {
                adapter.onViewDataChanged(this, wasVisible);
            }
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            boolean wasVisible = this.visible;
            this.visible = visible;
            // Only a real change notifies, so a repeated setVisible(false) does nothing.
            if (adapter != null && wasVisible != visible) {
                adapter.onViewDataChanged(this, wasVisible);
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }
}
