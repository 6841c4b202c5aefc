/*
 * Shows coin and points records in a RecyclerView, each row with a name, formatted time and signed
 * amount. addData appends rows and clear empties them, and each redraws the whole list. The
 * adapter copies the records into its own list, so adding to or removing from the caller's list
 * later has no effect.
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
import com.obveren.yunfile.entity.params.MoneyDetailsParams;
import com.obveren.yunfile.utils.TimesUtils;
import com.obveren.yunfile.utils.MoneyUtils;

import java.util.ArrayList;
import java.util.List;

public class MoneyDetailesAdapter extends RecyclerView.Adapter<MoneyDetailesAdapter.MyOrderHolder> {
    private Context context;
    private List<MoneyDetailsParams.ListBean> list;
    public MoneyDetailesAdapter(Context context) {
        this.context =context;
        list = new ArrayList<>();
    }
    /**
     * Appends after the rows already held instead of replacing them; call clear first to reload. A
     * null argument throws from addAll.
     */
    public void addData(List<MoneyDetailsParams.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_myorder, parent, false);
        return new MyOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(MyOrderHolder holder, int position) {
        MoneyDetailsParams.ListBean listBean = list.get(position);
        holder.tv_name.setText(listBean.getName());
        holder.tv_time.setText(TimesUtils.formatTime(listBean.getCreate_time()));
            // A null type marks a points record: num is shown as it stands, with a plus sign and
            // the points suffix, and is not parsed.
            if(listBean.getType()!=null){
                if(listBean.getType().equals("1")){
                    // Types 1 and 3 are credits, any other type a debit. num must be a whole
                    // decimal number or parseLong throws; it is in hundredths and shown with its
                    // fraction, so "250" shows as 2.5 coins.
                    holder.tv_price.setText("+"+MoneyUtils.format(Long.parseLong(listBean.getNum()))+"金币");
                }else if(listBean.getType().equals("3")){
                    holder.tv_price.setText("+"+MoneyUtils.format(Long.parseLong(listBean.getNum()))+"金币");
                }else {
                    holder.tv_price.setText("-"+MoneyUtils.format(Long.parseLong(listBean.getNum()))+"金币");
                }
            }else {
                holder.tv_price.setText("+"+listBean.getNum()+"积分");
            }
        // Only the last row hides its divider. Rows are reused, so every other position must set
        // it visible again.
        if (position == list.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give list.size(), so an empty list gives zero rows.
        return list.size() == 0 ? 0 : list.size();
    }

    /**
     * Looks up the row views once for each created row, so binding does not search the view tree
     * again.
     */
    class MyOrderHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_time,tv_price;
        LinearLayout ll_item;
        View line;
        public MyOrderHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_filename);
            tv_time = itemView.findViewById(R.id.tv_create_time);
            tv_price = itemView.findViewById(R.id.tv_price);
            ll_item = itemView.findViewById(R.id.ll_item);
            line = itemView.findViewById(R.id.line);
        }
    }
}
