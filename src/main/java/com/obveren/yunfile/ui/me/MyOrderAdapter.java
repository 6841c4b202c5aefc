/*
 * Adapter for the order list. It keeps its own list of order rows, which the activity grows with
 * addData and empties with clear. It binds each row's file name, formatted create time and price.
 * A tap on a row's ll_item passes the row's adapter position and the adapter's live list to the
 * listener set through setOnClickLisenter.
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
import com.obveren.yunfile.entity.params.MyOrderParams;
import com.obveren.yunfile.oninterface.OnClickLisenter;
import com.obveren.yunfile.utils.TimesUtils;
import com.obveren.yunfile.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyOrderHolder>
{

    private Context context;
    /**
     * Owned by the adapter. addData copies the rows into it, so later changes to the caller's list
     * have no effect here.
     */
    private List<MyOrderParams.ListBean> list;
    private OnClickLisenter onClickLisenter;

    public void setOnClickLisenter(OnClickLisenter onClickLisenter)
    {
        this.onClickLisenter = onClickLisenter;
    }

    public MyOrderAdapter(Context context)
    {
        this.context = context;
        list=new ArrayList<>();
    }
    public void addData(List<MyOrderParams.ListBean>list){
        this.list.addAll(list);
        // notifyDataSetChanged rebinds every row, including the divider of the row that used to be
        // last.
        notifyDataSetChanged();
    }
    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyOrderHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myorder, parent, false);
        return new MyOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(MyOrderHolder holder, int position)
    {
        MyOrderParams.ListBean bean=list.get(position);
        holder.tv_name.setText(bean.getFile().getName());
        holder.tv_time.setText(TimesUtils.formatTime(bean.getCreate_time()));
        // The money value is in hundredths and shown with its fraction, so "2550" shows as
        // "25.5金币". A non-numeric value throws NumberFormatException.
        holder.tv_price.setText(MoneyUtils.format(Long.parseLong(bean.getMoney()))+"金币");
        // The last row hides its divider. The else branch shows it again because holders are
        // reused for other positions.
        if (position==list.size()-1){
            holder.line.setVisibility(View.GONE);
        }else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount()
    {
        // Both arms give list.size(), so an empty list gives 0 rows.
        return list.size()==0?0:list.size();
    }

    class MyOrderHolder extends RecyclerView.ViewHolder
    {
        TextView tv_name;
        TextView tv_time;
        TextView tv_price;
        LinearLayout ll_item;
        View line;
        public MyOrderHolder(View itemView)
        {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_filename);
            tv_time = itemView.findViewById(R.id.tv_create_time);
            tv_price = itemView.findViewById(R.id.tv_price);
            ll_item = itemView.findViewById(R.id.ll_item);
            line = itemView.findViewById(R.id.line);
            ll_item.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // NO_POSITION means the row has no adapter position yet, for example during a
                    // pending layout. setOnClickLisenter must have been called before a row is
                    // tapped.
                    if (getAdapterPosition()!=RecyclerView.NO_POSITION){
                        onClickLisenter.onClick(getAdapterPosition(),list);
                    }
                }
            });
        }
    }
}
