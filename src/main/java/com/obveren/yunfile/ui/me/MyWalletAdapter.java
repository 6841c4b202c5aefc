/*
 * Adapter for the coin packages on the wallet screen. addData appends package rows, and each row
 * shows the coin amount and the price divided by 100. Tapping a row's price button passes the
 * position and the adapter's live list to onClickLisenter.
 */
package com.obveren.yunfile.ui.me;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveren.yunfile.R;
import com.obveren.yunfile.entity.params.PayCoinsParams;
import com.obveren.yunfile.oninterface.OnClickLisenter;

import java.util.ArrayList;
import java.util.List;

public class MyWalletAdapter extends RecyclerView.Adapter<MyWalletAdapter.MyWalletHolder>
{
    private Context context;
    private List<PayCoinsParams.ListBean>list;
    /**
     * Public; it must be set before any button is tapped, because the click handler calls it
     * directly.
     */
    public OnClickLisenter<PayCoinsParams.ListBean>onClickLisenter;

    public void setOnClickLisenter(OnClickLisenter onClickLisenter)
    {
        this.onClickLisenter = onClickLisenter;
    }

    public MyWalletAdapter(Context context)
    {
        this.context = context;
        list=new ArrayList<>();
    }
    public void addData(List<PayCoinsParams.ListBean>list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public MyWalletHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mywallet, parent, false);
        return new MyWalletHolder(view);
    }

    @Override
    public void onBindViewHolder(MyWalletHolder holder, int position)
    {
        PayCoinsParams.ListBean bean=list.get(position);
        // Integer division drops the remainder: a coin_num of "1050" shows as "10", and a price of
        // "600" shows as "￥6". A non-numeric value throws NumberFormatException.
        holder.tv_money.setText(Long.parseLong(bean.getCoin_num())/100+"");
        holder.tv_btn.setText("￥"+Integer.parseInt(bean.getPrice())/100);
    }

    @Override
    public int getItemCount()
    {
        return list.size()==0?0:list.size();
    }

    class MyWalletHolder extends RecyclerView.ViewHolder
    {
        TextView tv_money;
        TextView tv_btn;
        View line;
        public MyWalletHolder(View itemView)
        {
            super(itemView);
            tv_money= itemView.findViewById(R.id.tv_money);
            tv_btn= itemView.findViewById(R.id.tv_open6);
            line= itemView.findViewById(R.id.line);
            tv_btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // -1 is RecyclerView.NO_POSITION, returned while the row has no adapter
                    // position, so such taps are ignored.
                    if (getAdapterPosition()!=-1){
                        onClickLisenter.onClick(getAdapterPosition(),list);
                    }
                }
            });
        }
    }
}
