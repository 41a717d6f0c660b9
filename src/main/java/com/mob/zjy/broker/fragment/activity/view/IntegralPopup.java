/*
 * Shows a grid of integral rules inside this layout and reports which one the user taps. Both
 * constructors inflate the layout and find the grid. onBandList then stores the rules and the
 * Container and installs the adapter and the click handler, so the grid has no adapter until it is
 * called. The chosen rule name lives in the static Config.IntegralSearch: the adapter compares
 * against it to highlight a cell, and the click handler overwrites it before telling the
 * Container.
 */
package com.mob.zjy.broker.fragment.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.model.broker.IntegralRuleVo;

import java.util.List;

public class IntegralPopup extends LinearLayout {
    /**
     * Receives the hide and selection callbacks; it is set by onBandList.
     */
    Container container;
    View mainView;
    GridView gridView;
    List<IntegralRuleVo> list;

    public IntegralPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IntegralPopup(Context context) {
        super(context);
        init();
    }

    public void init() {
        // Inflating with attachToRoot true adds the popup layout as a child of this LinearLayout,
        // and the GridView is then looked up inside it.
        gridView = (GridView) LayoutInflater.from(getContext()).inflate(R.layout.poput_integral_details, this, true)
                .findViewById(R.id.gridView);
    }

    public void onBandList(List<IntegralRuleVo> list, Container container) {
        this.list = list;
        this.container = container;
        GridAdapter adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                IntegralRuleVo vo = list.get(position);
                // Config is updated before the callbacks, so code run from onSelectionChanged, and
                // any later redraw of the grid, already sees the new choice.
                Config.IntegralSearch = vo.rule_name;
                IntegralPopup.this.container.hide();
                IntegralPopup.this.container.onSelectionChanged(vo);
            }
        });
    }

    class GridAdapter extends BaseAdapter {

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
            TextView textView;
            String selected = Config.IntegralSearch;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.gridview_item_integral_search, null);
                textView = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(textView);
            } else {
                textView = (TextView) convertView.getTag();
            }

            // A cell is highlighted only when its rule_name exactly equals the shared selection.
            if (selected.equals(list.get(position).rule_name)) {
                textView.setBackgroundResource(R.drawable.button_shape_yellow);
                textView.setText(list.get(position).rule_name);
                textView.setTextColor(getContext().getResources().getColor(R.color.white));
            } else {
                // Clearing the background and restoring black text matters because convertView may
                // be a recycled cell that was highlighted before.
                textView.setBackgroundResource(0);
                textView.setTextColor(getContext().getResources().getColor(R.color.black));
                textView.setText(list.get(position).rule_name);
            }

            return convertView;
        }
    }

    /**
     * Implemented by whatever hosts the popup. onItemClick calls hide first, then
     * onSelectionChanged with the tapped rule.
     */
    public interface Container {
        void hide();

        void onSelectionChanged(IntegralRuleVo vo);
    }
}
