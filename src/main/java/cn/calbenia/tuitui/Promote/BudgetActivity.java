/*
 * Shows a list of budget options built from two parallel string-array resources and returns the
 * tapped option to the caller. The caller's current selection arrives under the "budgetBean" extra
 * and is handed to the adapter along with the list. A tap sends the chosen bean back under the
 * same key with RESULT_OK and closes the screen.
 */
package cn.calbenia.tuitui.Promote;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.calbenia.tuitui.Adapter.BudgetAdapter;
import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Bean.BudgetBean;
import cn.calbenia.tuitui.R;

import java.util.ArrayList;
import java.util.List;

public class BudgetActivity extends BaseActivity
{
	private ListView lv_budget;
	private List<BudgetBean> budgetBeans = new ArrayList<BudgetBean>();
	private BudgetAdapter adapter;
	/**
	 * Selection received from the caller; replaced by the tapped row just before it is returned.
	 */
	private BudgetBean budgetBean;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_budget);

		// getSerializableExtra yields null when the caller sent no "budgetBean" extra, and that
		// null goes to the adapter as-is.
		budgetBean = (BudgetBean)getIntent().getSerializableExtra("budgetBean");
		// Must run before setBudgets, which sets the adapter and listener on lv_budget.
		findViewById();
		setBudgets();
	}

	@Override
	protected void findViewById()
	{
		lv_budget = (ListView)findViewById(R.id.lv_budget);
	}

	@Override
	protected void initView()
	{
	}

	public void backClick(View v)
	{
		finish();
	}

	private void setBudgets()
	{
		String[] price = getResources().getStringArray(R.array.budget_price);
		String[] des = getResources().getStringArray(R.array.budget_des);
		// The loop is bounded by price, so des must have at least as many entries as price; with
		// three prices and two descriptions, des[2] throws ArrayIndexOutOfBoundsException.
		for(int i = 0;i < price.length;i++)
		{

			BudgetBean budget = new BudgetBean();
			budget.price = price[i];
			budget.des = des[i];
			budgetBeans.add(budget);
		}

		adapter = new BudgetAdapter(BudgetActivity.this,budgetBeans,budgetBean);
		lv_budget.setAdapter(adapter);
		lv_budget.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent,View view,int position,long id)
			{
				Intent intent = new Intent();
				// The cast assumes the adapter's items are BudgetBean objects.
				budgetBean = (BudgetBean)parent.getItemAtPosition(position);
				adapter.notifyDataSetChanged();
				intent.putExtra("budgetBean",budgetBean);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
}
