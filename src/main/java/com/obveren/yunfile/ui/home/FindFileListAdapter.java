/*
 * Renders the category's file rows: name, size, a price or access label chosen by sale_type and
 * is_buy, a thumbnail or file icon, and a divider under every row but the last. Rows are appended
 * through addData and removed together by clear, and both redraw the whole list. A tap on a row's
 * item layout passes the adapter position and the whole backing list to the listener the activity
 * sets, which reads the row by index.
 */
package com.obveren.yunfile.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.yunfile.R;
import com.obveren.yunfile.utils.MoneyUtils;
import com.obveren.yunfile.entity.params.FindFileListParams;
import com.obveren.yunfile.oninterface.OnClickLisenter;

import java.util.ArrayList;
import java.util.List;

public class FindFileListAdapter extends RecyclerView.Adapter<FindFileListAdapter.FindFileHolder> {

    private List<FindFileListParams.ListBean> list;
    private Context context;

    /**
     * Stores a raw OnClickLisenter in the typed field. Taps call it directly, so it has to be set
     * before rows are shown.
     */
    public void setOnClickLisenter(OnClickLisenter onClickLisenter) {
        this.onClickLisenter = onClickLisenter;
    }

    private OnClickLisenter<FindFileListParams.ListBean> onClickLisenter;



    public FindFileListAdapter(Context context) {
        this.context=context;
        list=new ArrayList<>();
    }
    /**
     * notifyDataSetChanged rebinds every row, which also shows the divider again on the row that
     * was last before the append.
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
    public FindFileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's and without attaching, so
        // the RecyclerView adds the row itself using the parent's layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.item_findfilelist,parent,false);
        return new FindFileHolder(v);
    }

    @Override
    public void onBindViewHolder(FindFileHolder holder, int position) {

            FindFileListParams.ListBean listBean = list.get(position);
            holder.tv_name.setText(listBean.getName());//名字
            holder.tv_size.setText(listBean.getSize());//大小
            // Labels: "1" is free in grey, "2" is member-free in blue, and "3" shows a member
            // price in coins when is_buy is "0" and purchased in grey for any other is_buy. Any
            // other sale_type leaves the text and color this holder showed for its previous row.
            String sale_type = listBean.getSale_type();//判断是否免费或需要金币
            if (sale_type.equals("1")) {//免费
                holder.tv_style.setText("免费");
                holder.tv_style.setTextColor(Color.parseColor("#c7c7c7"));
            } else if (sale_type.equals("2")) {//会员免费
                holder.tv_style.setText("会员免费");
                holder.tv_style.setTextColor(Color.parseColor("#6fa5ff"));
            } else if (sale_type.equals("3")) {//付费
                if (listBean.getIs_buy().equals("0")) {//未购买
                    // sale is in hundredths and shown with its fraction, so "1250" shows 12.5
                    // coins. A non-numeric value throws NumberFormatException.
                    String price=MoneyUtils.format(Integer.parseInt(listBean.getSale()));
                    holder.tv_style.setText("会员价" + price + "金币");
                    holder.tv_style.setTextColor(Color.parseColor("#333333"));
                } else {  //已购买
                    holder.tv_style.setText("已购买");
                    holder.tv_style.setTextColor(Color.parseColor("#c7c7c7"));
                }
            }
            // A row with doc or content shows the file icon. Only when both are empty is the M
            // image loaded as a thumbnail. A load still pending for the holder's last row is
            // cancelled first.
            Glide.clear(holder.iv_photo);
            if (!listBean.getDoc().equals("")) {
                holder.iv_photo.setImageResource(R.mipmap.file2x);
            }else  if (!listBean.getContent().equals("")) {
                holder.iv_photo.setImageResource(R.mipmap.file2x);
            }else if (listBean.getDoc().equals("") && listBean.getContent().equals("")){
                Glide.with(context).load(listBean.getImages().getM()).error(R.mipmap.photo3x).placeholder(R.mipmap.photo3x).into
                        (holder.iv_photo);
            }
        // The divider is hidden only under the final row. It is set both ways because holders are
        // reused.
        if (position==list.size()-1){
            holder.line.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        // Both branches give list.size(); an empty list shows no rows.
        return list.size() == 0 ? 0 : list.size();
    }

    class FindFileHolder extends RecyclerView.ViewHolder{
        TextView tv_style,tv_size,tv_name;
        LinearLayout ll_item;
        ImageView iv_photo;
        View line;
        public FindFileHolder(View itemView) {
            super(itemView);
            tv_name= itemView.findViewById(R.id.tv_WJ_name);
            ll_item= itemView.findViewById(R.id.ll_item);
            tv_size= itemView.findViewById(R.id.tv_WJ_size);
            tv_style= itemView.findViewById(R.id.tv_WJ_style);
            iv_photo= itemView.findViewById(R.id.iv_WJ_photo);
            line = itemView.findViewById(R.id.line);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // RecyclerView.NO_POSITION is returned while the row is being removed or
                    // laid out. A tap at that moment is ignored.
                    if (getAdapterPosition()==RecyclerView.NO_POSITION){

                    }else  {
                        // The listener gets the adapter's own list, not a copy, and reads the
                        // tapped row from it by index.
                        onClickLisenter.onClick(getAdapterPosition(),list);
                    }
                }
            });
        }
    }
}
