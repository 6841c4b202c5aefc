/*
 * RecyclerView adapter that shows file rows with a checkbox and forwards each checkbox change, by
 * adapter position, to the one registered listener. Its rows live in its own ArrayList, which
 * addData appends to and clear empties, each followed by notifyDataSetChanged. Binding sets the
 * checkbox from the row's flag, the label from the sale fields or the creation time, and the icon
 * from the doc, content and image fields.
 */
package com.obveren.yunfile.ui.home;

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
import com.obveren.yunfile.entity.params.FindFileListParams;
import com.obveren.yunfile.ui.mefile.SelectFileAdapter;
import com.obveren.yunfile.utils.TimesUtils;
import com.obveren.yunfile.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeSelectAdapter extends RecyclerView.Adapter<HomeSelectAdapter.FileHolder> {

    /**
     * This list is owned by the adapter and is separate from any list passed to addData; only the
     * row objects are shared.
     */
    private List<FindFileListParams.ListBean> list;
    private Context context;
    public HomeSelectAdapter(Context context){
        this.context = context;
        list = new ArrayList<>();
    }
    /**
     * Appends rather than replaces, so a caller wanting a fresh set calls clear first, as the
     * select-all handler does.
     */
    public void addData(List<FindFileListParams.ListBean> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }
    @Override
    public FileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_seletefile,parent,false);
        return new FileHolder(view);
    }

    @Override
    public void onBindViewHolder(FileHolder holder, int position) {
        FindFileListParams.ListBean listBean = list.get(position);
        holder.tv_name.setText(listBean.getName());
        holder.tv_size.setText(listBean.getSize());
        // The creation time is the default label; sale_type "1", "2" or "3" overwrites it, and any
        // other value keeps the time. sale_type, is_buy, doc and content must be non-null, since
        // equals is called on them.
        holder.tv_style.setText(TimesUtils.formatTime(listBean.getCreate_time()));
        String sale_type = listBean.getSale_type();
        if (sale_type.equals("1")) {
            holder.tv_style.setText("免费");
        } else if (sale_type.equals("2")) {
            holder.tv_style.setText("会员免费");
        } else if (sale_type.equals("3")) {
            // Only an is_buy of "0" shows the price, and any other value shows the purchased
            // label; sale must parse as an int or parseInt throws.
            if (listBean.getIs_buy().equals("0")) {
                // sale is in hundredths and shown with its fraction: sale "1999" shows ￥19.99.
                holder.tv_style.setText("会员收费 ￥" + MoneyUtils.format(Integer.parseInt(listBean.getSale())));
            } else {
                holder.tv_style.setText("已购买");
            }
        }
        // Set on every bind so a recycled holder never keeps the previous row's check state.
        if (listBean.isFlag()) {
            holder.mCheckBox.setChecked(true);
        }else {
            holder.mCheckBox.setChecked(false);
        }
        // A row with a doc or content gets the file icon; only when both are empty is the medium
        // image loaded, with the photo icon as placeholder and on error. A load still pending for
        // the row this holder showed before is cancelled first.
        Glide.clear(holder.iv_photo);
        if (!listBean.getDoc().equals("")) {
            //文件图片
            holder.iv_photo.setImageResource(R.mipmap.file2x);
        }else if(!listBean.getContent().equals("")){
            holder.iv_photo.setImageResource(R.mipmap.file2x);
        }else if(listBean.getDoc().equals("") && listBean.getContent().equals("")){
            Glide.with(context).load(listBean.getImages().getM())
                    .error(R.mipmap.photo3x)//设置错误图片
                    .placeholder(R.mipmap.photo3x)//设置占位图片
                    .into(holder.iv_photo);
        }
    }

    @Override
    public int getItemCount() {
        // Returns list.size(); both branches give the same value.
        return list.size()==0?0:list.size();
    }

    class FileHolder extends RecyclerView.ViewHolder{

        public FileHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_WJ_name);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_size = itemView.findViewById(R.id.tv_WJ_size);
            tv_style = itemView.findViewById(R.id.tv_WJ_style);
            iv_photo = itemView.findViewById(R.id.iv_WJ_photo);
            mCheckBox = itemView.findViewById(R.id.mCheckBox);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Fires on any change of checked state, including setChecked during binding when the
            // state differs. The listener must be set before then, or the call is made on null and
            // throws.
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onCheckedChangeListener.onCheckedChanged(getAdapterPosition(),isChecked);
                }
            });

        }
        LinearLayout ll_item;
        TextView tv_name;
        TextView tv_size;
        TextView tv_style;
        ImageView iv_photo;
        CheckBox mCheckBox;
    }
    private SelectFileAdapter.OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Takes SelectFileAdapter's listener type, not the nested interface below; both declare the
     * same method.
     */
    public void setOnCheckedChangeListener(SelectFileAdapter.OnCheckedChangeListener onCheckedChangeListener){
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(int position, boolean isChecked);
    }

    /**
     * Returns the adapter's own list, so changes made through it are not followed by
     * notifyDataSetChanged.
     */
    public List<FindFileListParams.ListBean> getList(){
        return list;
    }
}
