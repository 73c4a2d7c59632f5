/*
 * Lists budget choices, each row showing a price with a yuan sign in front and a description, and
 * puts a tick image on the row whose price matches the selected bean given at construction. Rows
 * reuse a ViewHolder kept as the view's tag, so the child views are looked up once per inflated
 * row.
 */
package cn.calbenia.tuitui.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.calbenia.tuitui.Bean.BudgetBean;
import cn.calbenia.tuitui.R;

import java.util.List;

public class BudgetAdapter extends BaseAdapter {

    private List<BudgetBean> budgetBeans;
    private Context context;
    /**
     * Fixed for the adapter's lifetime; showing another selection requires building a new adapter.
     */
    private BudgetBean checkBean;

    public BudgetAdapter(Context context, List<BudgetBean> budgetBeans, BudgetBean checkBean){
        this.context = context;
        this.budgetBeans = budgetBeans;
        this.checkBean = checkBean;
    }

    @Override
    public int getCount() {
        return budgetBeans.size();
    }
    @Override
    public Object getItem(int i) {
        return budgetBeans.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if(view == null){
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.budget_item, null);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_des = (TextView) view.findViewById(R.id.tv_des);
            holder.iv_duigou = (ImageView) view.findViewById(R.id.iv_duigou);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        BudgetBean budgetBean = budgetBeans.get(i);
        // The price is joined to the sign by string concatenation, so a price of 50 shows as
        // "￥50".
        holder.tv_price.setText("￥"+budgetBean.price);
        holder.tv_des.setText(budgetBean.des);

        // Prices are compared with equals, so every row whose price equals the selected price is
        // ticked. A null checkBean or checkBean.price throws NullPointerException here. Both
        // branches run on every bind because recycled rows keep their old visibility.
        if(checkBean.price.equals(budgetBean.price)){
            holder.iv_duigou.setVisibility(View.VISIBLE);
        }else{
            holder.iv_duigou.setVisibility(View.GONE);
        }

        return view;
    }

    static class ViewHolder {
        public TextView tv_price;
        public TextView tv_des;
        public ImageView iv_duigou;
    }
}
