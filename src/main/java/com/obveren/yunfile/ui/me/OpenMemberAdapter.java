/*
 * Adapter for the membership plan list. addData appends plans and refreshes the list, and
 * onBindViewHolder formats each row's price, length and bonus coins. A tap on a row's button sends
 * the adapter position and the whole list to the listener set through setOnClickLisenter.
 */
package com.obveren.yunfile.ui.me;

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

public class OpenMemberAdapter extends RecyclerView.Adapter<OpenMemberAdapter.OpenMemberHolder> {


    /**
     * Rows only accumulate, because nothing here removes them and every addData call extends this
     * list.
     */
    private List<PayCoinsParams.ListBean> list=new ArrayList<>();
    public OpenMemberAdapter() {

    }

    private OnClickLisenter<PayCoinsParams.ListBean> onClickLisenter;

    public void setOnClickLisenter(OnClickLisenter onClickLisenter) {
        this.onClickLisenter = onClickLisenter;
    }

    public void addData(List<PayCoinsParams.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    @Override
    public OpenMemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_openmember, parent, false);
        return new OpenMemberHolder(inflate);
    }

    @Override
    public void onBindViewHolder(OpenMemberHolder holder, int position) {
        PayCoinsParams.ListBean bean = list.get(position);
        // Price and coin_num are treated as hundredths and integer-divided by 100, dropping any
        // remainder. For example, price "1850" shows ￥18 and coin_num "500" shows 5.
        holder.tv_btn.setText("￥"+Integer.parseInt(bean.getPrice())/100);
        holder.tv_day.setText(bean.getValid_time()+"个月");
        holder.tv_money.setText("(送"+Long.parseLong(bean.getCoin_num()) /100+"金币)");
        // The divider is hidden only on the last row and set back to visible on every other row,
        // because a recycled holder keeps its previous visibility.
        if (list.size() - 1 == position) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size() == 0 ? 0 : list.size();
    }
    class OpenMemberHolder extends RecyclerView.ViewHolder {

        TextView tv_day;
        TextView tv_money;
        TextView tv_btn;
        View line;
        public OpenMemberHolder(View itemView) {
            super(itemView);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_money = itemView.findViewById(R.id.tv_SongMoney);
            tv_btn = itemView.findViewById(R.id.tv_open30);
            line = itemView.findViewById(R.id.line);
            tv_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // -1 is RecyclerView.NO_POSITION, so a tap on a detached or stale row is
                    // ignored.
                    if (getAdapterPosition() != -1) {
                        onClickLisenter.onClick(getAdapterPosition(), list);
                    }
                }
            });
        }


    }

}
