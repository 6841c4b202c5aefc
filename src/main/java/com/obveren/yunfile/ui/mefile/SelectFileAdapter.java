/*
 * Lists MyFileParam.ListBean items as rows. Each row shows the name, size, formatted creation
 * time, a thumbnail or file icon, and a checkbox. Each checkbox is drawn from its bean's flag, and
 * user toggles are reported through OnCheckedChangeListener with the row's adapter position. The
 * adapter does not write the new state back into the bean itself. addData appends and clear
 * empties the list, and both redraw every row.
 */
package com.obveren.yunfile.ui.mefile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.yunfile.R;
import com.obveren.yunfile.entity.params.MyFileParam;
import com.obveren.yunfile.utils.TimesUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectFileAdapter extends RecyclerView.Adapter<SelectFileAdapter.FileHolder>{
    private List<MyFileParam.ListBean> list;
    private Context context;

    /**
     * Must be set before rows are bound, because the checkbox callback calls it without a null
     * check.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }
    private OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Returns the adapter's own list, so changes made through it bypass notifyDataSetChanged.
     */
    public List<MyFileParam.ListBean> getList() {
        return list;
    }

    public SelectFileAdapter(Context mcontext){
        this.context=mcontext;
        list = new ArrayList<MyFileParam.ListBean>();
    }
    public void addData(List<MyFileParam.ListBean> data) {
        this.list.addAll(data);
        this.notifyDataSetChanged();
    }
    public void clear() {
        list.clear();
        this.notifyDataSetChanged();
    }
    @Override
    public SelectFileAdapter.FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.item_seletefile,parent,false);
        return new FileHolder(v);
    }

    @Override
    public void onBindViewHolder(SelectFileAdapter.FileHolder holder, int position) {
        MyFileParam.ListBean listBean=list.get(position);
        holder.tv_name.setText(listBean.getName());
        holder.tv_size.setText(listBean.getSize());
        holder.tv_style.setText(TimesUtils.formatTime(listBean.getCreate_time()));
        // A bean with an empty doc string is shown as an image: Glide loads its large image URL,
        // with photo3x as placeholder and error image. Any other bean gets the file icon.
        if (listBean.getDoc().equals("")){
            Glide.with(context).load(listBean.getImages().getB()).error(R.mipmap.photo3x).placeholder(R.mipmap.photo3x).into(holder.iv_photo);
        }else{
            holder.iv_photo.setImageResource(R.mipmap.file2x);
        }

        // On a recycled holder, setChecked fires the listener below whenever the state differs.
        // Binding can therefore report a change for the newly bound row.
        if (listBean.isFlag()==true){
            holder.mCheckBox.setChecked(true);
        }else {
            holder.mCheckBox.setChecked(false);
        }


    }


    @Override
    public int getItemCount() {
        // Both branches return list.size(), so an empty list gives 0.
        return list.size()==0?0:list.size();
    }
    class FileHolder extends RecyclerView.ViewHolder{
        TextView tv_name,tv_size,tv_style;
        ImageView iv_photo;
        LinearLayout ll_item;
        CheckBox mCheckBox;

        public FileHolder(View itemView) {
            super(itemView);

            tv_name= itemView.findViewById(R.id.tv_WJ_name);
            ll_item= itemView.findViewById(R.id.ll_item);
            tv_size= itemView.findViewById(R.id.tv_WJ_size);
            tv_style= itemView.findViewById(R.id.tv_WJ_style);
            iv_photo= itemView.findViewById(R.id.iv_WJ_photo);
            mCheckBox= itemView.findViewById(R.id.mCheckBox);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
           mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
               @Override
               public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                   // getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the holder has no
                   // current adapter position.
                   onCheckedChangeListener.onCheckedChanged(getAdapterPosition(),isChecked);


               }
           });

        }
    }
    /**
     * Receives the row's adapter position and the checkbox's new state.
     */
    public interface OnCheckedChangeListener{
        void onCheckedChanged(int position,boolean isChecked);
    }

}
