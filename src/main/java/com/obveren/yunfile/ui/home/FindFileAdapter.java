/*
 * Shows category tiles, each with a name and its M image loaded by Glide, and passes taps to a
 * listener set from outside. Rows come only through addData, which appends, and clear, which
 * empties; both redraw everything with notifyDataSetChanged. A tap gives the listener the tapped
 * adapter position together with the whole backing list, so the receiver picks its item by index.
 */
package com.obveren.yunfile.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.yunfile.R;
import com.obveren.yunfile.entity.params.IndexParams;
import com.obveren.yunfile.oninterface.OnClickLisenter;

import java.util.ArrayList;
import java.util.List;

public class FindFileAdapter extends RecyclerView.Adapter<FindFileAdapter.FindFileHolder> {
    private List<IndexParams.CategoryBean> list;
    private Context mcontext;
    public FindFileAdapter(Context mcontext) {
        this.mcontext=mcontext;
        list=new ArrayList<>();
    }
    /**
     * Appends after any rows already held, so loading the same categories twice shows them twice;
     * call clear first to replace them.
     */
    public void addData(List<IndexParams.CategoryBean> typelist) {
        list.addAll(typelist);
        notifyDataSetChanged();
    }
    public void clear() {
        list.clear();
        notifyDataSetChanged();

    }
    private OnClickLisenter<IndexParams.CategoryBean> onClickLisenter;
    /**
     * Takes a raw OnClickLisenter and stores it in the typed field. The row click calls it
     * directly, so set it before any row can be tapped.
     */
    public void setOnClickLisenter(OnClickLisenter onClickLisenter) {
        this.onClickLisenter = onClickLisenter;
    }
    @Override
    public FindFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_findfile, parent, false);
        return new FindFileHolder(v);
    }

    @Override
    public void onBindViewHolder(FindFileHolder holder, int position) {
        if (list.size()==0){

        }else {
            IndexParams.CategoryBean typeBean=list.get(position);
            holder.tv_filename.setText(typeBean.getName());
            // Glide uses the adapter's own context rather than the parent's. photo3x shows both
            // while the image loads and when the load fails.
            Glide.with(mcontext).load(typeBean.getImages().getM()).placeholder(R.mipmap.photo3x).error(R.mipmap.photo3x).into(holder.findFile_iv);
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give list.size(), so an empty list yields no rows.
        return list.size() != 0 ? list.size() : 0;
    }

    class FindFileHolder extends RecyclerView.ViewHolder {
        TextView tv_filename;
        LinearLayout ll_findfile_itemlayout;
        ImageView findFile_iv;
        public FindFileHolder(View itemView) {
            super(itemView);
            tv_filename = itemView.findViewById(R.id.tv_findfile_filename);
            ll_findfile_itemlayout= itemView.findViewById(R.id.ll_findfile_itemlayout);
            findFile_iv= itemView.findViewById(R.id.findFile_iv);
            ll_findfile_itemlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickLisenter.onClick(getAdapterPosition(), list);
                }
            });
        }
    }

}
