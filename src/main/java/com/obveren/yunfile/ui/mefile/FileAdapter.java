/*
 * Adapter for the user's file list shown by FileFragment. addData appends a page of files and
 * clear empties the list. Each row shows the file's name, size and formatted create time, plus a
 * thumbnail chosen by the doc field. Tapping a row's ll_item passes the adapter position and the
 * backing list to the listener set by setOnClickLisenter.
 */
package com.obveren.yunfile.ui.mefile;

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
import com.obveren.yunfile.entity.params.MyFileParam;
import com.obveren.yunfile.oninterface.OnClickLisenter;
import com.obveren.yunfile.utils.TimesUtils;

import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileHolder> {

    /**
     * Used both to inflate rows and as the context passed to Glide for thumbnail loads.
     */
    private Context context;
    /**
     * The adapter owns this list. addData copies elements into it rather than keeping the caller's
     * list, so FileFragment's alllist is a separate list holding the same items.
     */
    private List<MyFileParam.ListBean> list;

    private OnClickLisenter<MyFileParam.ListBean> onClickLisenter;

    public void setOnClickLisenter(OnClickLisenter onClickLisenter) {
        this.onClickLisenter = onClickLisenter;
    }

    public FileAdapter(Context context) {
        this.context = context;
        this.list=new ArrayList<>();
    }

    public void addData(List<MyFileParam.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Called before a reload from page 1 so that old rows are not mixed with the new first page.
     */
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }
    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_findfilelist, parent, false);
        return new FileHolder(view);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        MyFileParam.ListBean bean = list.get(position);
        holder.tv_name.setText(bean.getName());
        holder.tv_size.setText(bean.getSize());
        holder.tv_style.setText(TimesUtils.formatTime(bean.getCreate_time()));

        // An empty doc marks an image entry, and its images B URL is loaded with photo3x as both
        // placeholder and error image. Any other doc value gets the fixed file2x icon.
        if (bean.getDoc().equals("")) {
            Glide.with(context).load(bean.getImages().getB()).error(R.mipmap.photo3x).placeholder(R.mipmap.photo3x).into(holder.iv_photo);
        } else {
            holder.iv_photo.setImageResource(R.mipmap.file2x);
        }
        // The divider is hidden only under the last row and made visible again on every other row,
        // because recycled holders keep their previous visibility.
        if (position ==list.size()-1) {
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Both branches of the ternary yield list.size(), so the count always equals the number of
        // stored files.
        return list.size() == 0 ? 0 : list.size();
    }

    class FileHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        LinearLayout ll_item;
        TextView tv_size;
        TextView tv_style;
        ImageView iv_photo;
        View line;

        public FileHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_WJ_name);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_size = itemView.findViewById(R.id.tv_WJ_size);
            tv_style = itemView.findViewById(R.id.tv_WJ_style);
            iv_photo = itemView.findViewById(R.id.iv_WJ_photo);
            line = itemView.findViewById(R.id.line);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // A position of RecyclerView.NO_POSITION means the row is detached or stale, so
                   // the tap is dropped. A listener must be set before any tap.
                   if ( getAdapterPosition()!=RecyclerView.NO_POSITION){
                       onClickLisenter.onClick(getAdapterPosition(),list);
                   }
                }
            });
        }


    }

}
