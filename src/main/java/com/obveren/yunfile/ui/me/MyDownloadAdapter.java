/*
 * Lists download records in a RecyclerView and forwards taps and long presses to a listener set by
 * the owner. Rows come in through addData, which appends them to the adapter's own list, and leave
 * through clear; both redraw all rows. Each holder acts as its row's click and long-click listener
 * and passes its adapter position, with the whole list, to onClickLisenter.
 */
package com.obveren.yunfile.ui.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveren.yunfile.R;
import com.obveren.yunfile.entity.params.MyLoadParams;
import com.obveren.yunfile.oninterface.OnClickLisenter;
import com.obveren.yunfile.utils.TimesUtils;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadAdapter extends RecyclerView.Adapter<MyDownloadAdapter.MyMyDownloadHolder> {

    /**
     * Must be set before any row is tapped, because the holder calls it without a null check.
     */
    private OnClickLisenter<MyLoadParams.ListBean> onClickLisenter;

    public void setOnClickLisenter(OnClickLisenter onClickLisenter){
        this.onClickLisenter = onClickLisenter;
    }
    private Context context;
    private List<MyLoadParams.ListBean> list;

    public MyDownloadAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();
    }
    public   void addData(List<MyLoadParams.ListBean> list){
        // addAll copies the elements into this adapter's own list, so later changes to the
        // caller's list do not change what is shown.
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        this.list.clear();
        notifyDataSetChanged();
    }
    @Override
    public MyDownloadAdapter.MyMyDownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyMyDownloadHolder(LayoutInflater.from(context).inflate(R.layout.item_download, parent, false));
    }
    @Override
    public void onBindViewHolder(MyDownloadAdapter.MyMyDownloadHolder holder, int position) {
        MyLoadParams.ListBean bean = list.get(position);
        holder.tvCreateTime.setText(TimesUtils.formatTime(bean.getCreate_time()));
        holder.tvFilename.setText(bean.getName());
        holder.tvSize.setText(bean.getSize());
        // The listeners are set again on every bind, so a recycled holder reports its current
        // adapter position.
        holder.ll_item.setOnLongClickListener(holder);
        holder.ll_item.setOnClickListener(holder);
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyMyDownloadHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        TextView tvFilename,tvCreateTime,tvSize;
        LinearLayout ll_item;

        public MyMyDownloadHolder(View itemView) {
            super(itemView);
            tvFilename = itemView.findViewById(R.id.tv_filename);
            tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            tvSize = itemView.findViewById(R.id.tv_size);
            ll_item = itemView.findViewById(R.id.ll_item);
        }

        @Override
        public boolean onLongClick(View v) {
            onClickLisenter.onLongClick(getAdapterPosition(),list);
            // Returning true consumes the long press, so the short click is not also delivered for
            // the same touch.
            return true;
        }

        @Override
        public void onClick(View v) {
                onClickLisenter.onClick(getAdapterPosition(),list);
        }
    }
}
