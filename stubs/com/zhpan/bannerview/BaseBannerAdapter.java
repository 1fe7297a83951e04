// Stand-in for BannerViewPager's BaseBannerAdapter (com.zhpan.bannerview, not served here): inflates each page
// from getLayoutId (stretched to fill the ViewPager2 page) and binds it through bindData with the page's data,
// position and the page count; with looping on, positions repeat over the data.
package com.zhpan.bannerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /** Pages a looping banner repeats its data over. */
    static final int LOOP_PAGES = 500;

    private List<T> data = new ArrayList<>();
    private boolean canLoop;

    public abstract int getLayoutId(int viewType);

    protected abstract void bindData(BaseViewHolder<T> holder, T data, int position, int pageSize);

    void setData(List<? extends T> list, boolean canLoop) {
        data = list == null ? new ArrayList<>() : new ArrayList<>(list);
        this.canLoop = canLoop;
        notifyDataSetChanged();
    }

    boolean isLooping() {
        return canLoop && data.size() > 1;
    }

    int getListSize() {
        return data.size();
    }

    int getRealPosition(int position) {
        return data.isEmpty() ? 0 : position % data.size();
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BaseViewHolder<>(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        int realPosition = getRealPosition(position);
        bindData(holder, data.get(realPosition), realPosition, data.size());
    }

    @Override
    public int getItemCount() {
        return isLooping() ? data.size() * LOOP_PAGES : data.size();
    }
}
