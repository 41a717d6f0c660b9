/*
 * Lists the project integral entries held by the hosting IntegralDetailsActivityC and shows their
 * summed value. Tapping an entry opens IntegralRuleActivity for that entry's rule. The fragment
 * reads the host's p_list directly, so it must be attached to an IntegralDetailsActivityC.
 */
package com.mob.zjy.broker.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.broker.activity.IntegralDetailsActivityC;
import com.mob.zjy.broker.activity.IntegralRuleActivity;
import com.mob.zjy.broker.adapter.ProjectIntegralAdapter;
import com.mob.zjy.model.broker.ProjectIntegralVo;
import com.mob.zjy.util.SetListViewHeight;

import java.util.List;

public class GetIntegralFragment extends BaseFragment {

	public List<ProjectIntegralVo> p_list;
	ProjectIntegralAdapter p_adapter;
	ListView listView;
	TextView all_integral;
	View mainView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_get_integral, null);
		// Takes the host activity's list itself. The adapter, the click handler and the total all
		// read this one shared list.
		p_list = ((IntegralDetailsActivityC)getActivity()).p_list;

		initView();
		return mainView;
	}

	private void initView() {
		listView = (ListView) mainView.findViewById(R.id.listView);
		all_integral = (TextView)mainView.findViewById(R.id.all_integral);

		p_adapter = new ProjectIntegralAdapter(getActivity(),p_list);

		listView.setAdapter(p_adapter);
		// Runs right after setAdapter, passing 0 as the second argument.
		SetListViewHeight.setListViewHeight(listView, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position indexes p_list directly, so rows must stay in the same order as the
				// list.
				ProjectIntegralVo vo = p_list.get(position);
				  Intent intent=new Intent();     
				  intent.setClass(getActivity(), IntegralRuleActivity.class);     
				  // Passes the entry's rule_name as "Rule_name" and its rule_code as "Rule_id".
				  intent.putExtra("Rule_name", vo.rule_name); 
				  intent.putExtra("Rule_id", vo.rule_code);     
				  startActivity(intent);
			}
		});
		// Sums inter_value over all entries. Each value must parse as a decimal int, for example
		// "10" and "5" give 15. An empty list shows 0.
		int total = 0;
		for (int i = 0; i < p_list.size(); i++) {
			total += Integer.parseInt(p_list.get(i).inter_value);
		}
		all_integral.setText(String.valueOf(total));
	}


}
