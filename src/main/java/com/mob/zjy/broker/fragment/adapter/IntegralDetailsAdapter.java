/*
 * Adapts a list of integral detail records to rows that show content, date, value and an optional
 * audit status. The list given to the constructor is held by reference, so addItem and clearAapter
 * change that same list and then call notifyDataSetChanged to redraw. Rows reuse a ListViewItem
 * holder stored as the view's tag.
 */
package com.mob.zjy.broker.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.IntegralDetailsVo;

import java.util.List;

public class IntegralDetailsAdapter extends BaseAdapter {
    Context context;
    List<IntegralDetailsVo> list;

    public IntegralDetailsAdapter(Context context, List<IntegralDetailsVo> list) {
        this.context = context;
        this.list = list;
    }

    public void addItem(List<IntegralDetailsVo> list) {
        // A null batch is ignored. An empty one adds nothing but still triggers a redraw.
        if (list==null||list.size() < 0) {
            return;
        }
        for (IntegralDetailsVo vo : list) {
            this.list.add(vo);
        }
        notifyDataSetChanged();
    }

    public void clearAapter() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewItem item = null;
        if (convertView == null) {
            item = new ListViewItem();
            // Inflating with a null parent means the row root's layout attributes are not applied
            // from the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_integral_details, null);
            item.content = (TextView) convertView.findViewById(R.id.content);
            item.create_date = (TextView) convertView.findViewById(R.id.create_date);
            item.inter_value = (TextView) convertView.findViewById(R.id.inter_value);
            item.audit_status = (TextView) convertView.findViewById(R.id.audit_status);
            convertView.setTag(item);
        } else {
            item = (ListViewItem) convertView.getTag();
        }
        IntegralDetailsVo vo = list.get(position);
        item.content.setText(vo.content);
        item.create_date.setText(vo.create_date);
        // An audit status that is empty or null hides its view. Otherwise the status is shown, and
        // VISIBLE is set explicitly because a recycled row may still be GONE.
        if ("".equals(vo.audit_status) || vo.audit_status == null) {
            item.audit_status.setVisibility(View.GONE);
        } else {
            item.audit_status.setText(vo.audit_status);
            item.audit_status.setVisibility(View.VISIBLE);
        }
        // Only a biaoshi of exactly "-" colours the value blue; anything else, including null,
        // gets yellow.
        if ("-".equals(vo.biaoshi)) {
            item.inter_value.setText(vo.inter_value);
            item.inter_value.setTextColor(context.getResources().getColor(R.color.blue));
        }else {
            item.inter_value.setText(vo.inter_value);
            item.inter_value.setTextColor(context.getResources().getColor(R.color.yellow));
        }
        return convertView;
    }

    class ListViewItem {
        TextView content;
        TextView create_date;
        TextView inter_value;
        TextView audit_status;
    }
}
