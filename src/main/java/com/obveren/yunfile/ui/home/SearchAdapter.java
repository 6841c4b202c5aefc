/*
 * RecyclerView adapter that keeps its own growing list of search results, appended by addData and
 * emptied by clear, each followed by a full redraw. Binding highlights the first match of each
 * item's search term in its name and content, labels its sale status, shows a file icon or loads
 * its image, and hides the divider after the last row. Tapping a row hands its position and the
 * adapter's whole list to the listener given to setOnClickLisenter, which must be set before the
 * first tap because the click handler calls it unchecked.
 */
package com.obveren.yunfile.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obveren.yunfile.R;
import com.obveren.yunfile.utils.MoneyUtils;
import com.obveren.yunfile.entity.params.SearchParams;
import com.obveren.yunfile.oninterface.OnClickLisenter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.FindFileHolder> {

    private Context context;
    /**
     * The adapter's own list; addData copies the given items into it, and this list is what click
     * handlers receive.
     */
    private List<SearchParams.ListBean> list;
    private OnClickLisenter<SearchParams.ListBean> onClickLisenter;

    /**
     * Takes a raw OnClickLisenter and stores it in the typed field.
     */
    public void setOnClickLisenter(OnClickLisenter onClickLisenter) {
        this.onClickLisenter = onClickLisenter;
    }

    public SearchAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    /**
     * notifyDataSetChanged rebinds every row, which also makes the former last row show its
     * divider again.
     */
    public void addData(List<SearchParams.ListBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FindFileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search, parent, false);
        return new FindFileHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FindFileHolder holder, final int position) {
        SearchParams.ListBean bean = list.get(position);
        String nei = bean.getNei();
        String name = bean.getName();
        // Highlight the search term within the name; a recycled holder may still carry the orange
        // of a whole-name match.
        holder.tv_name.setTextColor(Color.parseColor("#333333"));
        // Pattern.quote makes the term literal, and Java's split drops trailing empty strings:
        // "report" with "port" gives ["re"] (first branch), "abcdef" with "cd" gives ["ab","ef"]
        // (second), and "cd" with "cd" gives an empty array (third).
        String[] split = name.split(Pattern.quote(nei));
        if (split.length == 1 && name.endsWith(nei)) {
            Spanned html = Html.fromHtml(split[0] + "<font color='#ff5809'>" + nei + "</font>");
            holder.tv_name.setText(html);
        } else if (split.length > 1) {
            // The substring keeps everything after the first match as it is, so later matches stay
            // uncoloured; "cdab" with "cd" gives "" + highlighted "cd" + "ab".
            Spanned html = Html.fromHtml(split[0] + "<font color='#ff5809'>" + nei + "</font>" + name.substring(split[0].length() + nei.length()));
            holder.tv_name.setText(html);
        } else if (name.length() == nei.length()) {
            holder.tv_name.setTextColor(Color.parseColor("#ff5809"));
            holder.tv_name.setText(name);
        } else {
            holder.tv_name.setText(name);
        }
        holder.tv_size.setText(bean.getSize());
        String sale_type = bean.getSale_type();
        // "1" shows a grey free label, "2" a blue member-free label, and "3" the price unless
        // is_buy differs from "0", which shows a grey bought label.
        if (sale_type.equals("1")) {
            holder.tv_style.setText("免费");
            holder.tv_style.setTextColor(Color.parseColor("#c7c7c7"));
        } else if (sale_type.equals("2")) {
            holder.tv_style.setText("会员免费");
            holder.tv_style.setTextColor(Color.parseColor("#6fa5ff"));
        } else if (sale_type.equals("3")) {
            if (bean.getIs_buy().equals("0")) {
                // sale is in hundredths, so a sale of "250" shows ￥2.5. A non-numeric sale throws
                // NumberFormatException.
                holder.tv_style.setText("会员收费 ￥" + MoneyUtils.format(Integer.parseInt(bean.getSale())));
                holder.tv_style.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.tv_style.setText("已购买");
                holder.tv_style.setTextColor(Color.parseColor("#c7c7c7"));
            }
        }
        // An item with doc or content gets the file icon. Otherwise the image's M URL is loaded,
        // using the photo icon as placeholder and on error. A load still pending for the holder's
        // last item is cancelled first.
        Glide.clear(holder.iv_photo);
        if (!bean.getDoc().equals("")) {
            holder.iv_photo.setImageResource(R.mipmap.file2x);
        } else if (!bean.getContent().equals("")) {
            holder.iv_photo.setImageResource(R.mipmap.file2x);
        } else if (bean.getDoc().equals("") && bean.getContent().equals("")) {
            Glide.with(context)
                    .load(bean.getImages().getM())
                    .error(R.mipmap.photo3x)
                    .placeholder(R.mipmap.photo3x)
                    .into(holder.iv_photo);
        }
        // Only the last row hides its divider; visibility is set on both branches because holders
        // are reused.
        if (position == list.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        if (!bean.getContent().equals("")) {
            holder.content.setVisibility(View.VISIBLE);
            String content = bean.getContent();
            // Reset to grey because the orange branch below may have left a recycled holder
            // orange.
            holder.content.setTextColor(Color.parseColor("#999999"));
            // Highlighting follows the same split rules as the name above.
            String[] splits = content.split(Pattern.quote(nei));
            if (splits.length == 1 && content.endsWith(nei)) {
                Spanned html = Html.fromHtml(splits[0] + "<font color='#ff5809'>" + nei + "</font>");
                holder.content.setText(html);
            } else if (splits.length > 1) {
                Spanned html = Html.fromHtml(splits[0] + "<font color='#ff5809'>" + nei + "</font>" + content.substring(splits[0].length() + nei.length()));
                holder.content.setText(html);
            } else if (content.length() == nei.length()) {
                holder.content.setTextColor(Color.parseColor("#ff5809"));
                holder.content.setText(content);
            } else {
                holder.content.setText(content);
            }
        } else {
            // Hidden so a recycled holder does not keep showing an earlier item's content.
            holder.content.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Both branches give the list size.
        return list.size() == 0 ? 0 : list.size();
    }

    /**
     * Looks up the row's views once when inflated, and attaches the click listener here rather
     * than on each bind, so every holder has exactly one listener.
     */
    class FindFileHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_size;
        TextView tv_style;
        ImageView iv_photo;
        LinearLayout ll_item;
        View line;
        TextView content;
        View kb;

        public FindFileHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_WJ_name);
            ll_item = itemView.findViewById(R.id.ll_item);
            tv_size = itemView.findViewById(R.id.tv_WJ_size);
            tv_style = itemView.findViewById(R.id.tv_WJ_style);
            iv_photo = itemView.findViewById(R.id.iv_WJ_photo);
            line = itemView.findViewById(R.id.line);
            content = itemView.findViewById(R.id.tv_content);
            kb = itemView.findViewById(R.id.kb);
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // RecyclerView.NO_POSITION (-1) is returned while the holder is being removed
                    // or before layout, and list.get(-1) would throw.
                    if(getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // The position is read again at tap time, so rows shifted by addData or
                        // clear still map to the right element.
                        onClickLisenter.onClick(getAdapterPosition(), list);
                    }
                }
            });
        }
    }
}
