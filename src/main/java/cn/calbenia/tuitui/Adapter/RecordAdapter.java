/*
 * Shows the data entries of one RecordFrom as rows of date, display count, click count and cost.
 * Each call reads the list through getData() again, so the adapter reflects whatever list the
 * RecordFrom holds when the list widget asks. Rows reuse a ViewHolder stored as the view's tag.
 */
package cn.calbenia.tuitui.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.calbenia.tuitui.Bean.RecordFrom;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Utils.AppUtils;

public class RecordAdapter extends BaseAdapter {

    private RecordFrom recordFroms;
    private Context context;

    public RecordAdapter(Context context, RecordFrom recordFroms) {
        this.context = context;
        this.recordFroms = recordFroms;
    }

    @Override
    public int getCount() {
        return recordFroms.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return recordFroms.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.record_item, null);
            viewHolder.tv_display_count= (TextView) view.findViewById(R.id.tv_display_count);
            viewHolder.tv_click_rate = (TextView) view.findViewById(R.id.tv_click_rate);
            viewHolder.tv_click_count = (TextView) view.findViewById(R.id.tv_click_count);
            viewHolder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) view.getTag();
        }
        
        RecordFrom.DataEntity recordFrom = recordFroms.getData().get(i);
        // The entry's date value is turned into display text by AppUtils.timeToString.
        viewHolder.tv_date.setText(AppUtils.timeToString(recordFrom.getDate()));
        // Appending "" turns the number into text; passing an int to setText would be taken as a
        // string resource id.
        viewHolder.tv_display_count.setText(recordFrom.getValues().getDisplay()+"");
        viewHolder.tv_click_count.setText(recordFrom.getValues().getClick()+"");
        // The view named tv_click_rate is filled from getValues().getCost(), not from a rate
        // computed here.
        viewHolder.tv_click_rate.setText(recordFrom.getValues().getCost()+"");
        return view;
    }

    static class ViewHolder {
        public TextView tv_display_count;
        public TextView tv_click_rate;
        public TextView tv_click_count;
        public TextView tv_date;

    }
}
