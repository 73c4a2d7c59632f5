/*
 * Binds each Connect link to a row showing its title, URL, creation date and icon, with the icon
 * loaded through the universal image loader. Links that have an ad show a count panel: its
 * display, click and budget figures come from an overview HTTP request sent on that bind, and each
 * of its three cells opens RecordActivity for the link id. Other links show a promote button
 * instead, which starts PromoteActivity for a result through MainActivity, so the context must be
 * that activity. The holder's linkId records which link a recycled row currently shows.
 */
package cn.calbenia.tuitui.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calbenia.tuitui.Bean.Connect;
import cn.calbenia.tuitui.Config.Constants;
import cn.calbenia.tuitui.MainActivity;
import cn.calbenia.tuitui.Promote.PromoteActivity;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Record.RecordActivity;
import cn.calbenia.tuitui.Utils.AppUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectAdapter extends BaseAdapter {

    private Context context;
    private List<Connect> connects;

    public ConnectAdapter(Context context, List<Connect> connects) {
        this.context = context;
        this.connects = connects;
    }

    @Override
    public int getCount() {
        return connects.size();
    }
    @Override
    public Object getItem(int i) {
        return connects.get(i);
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
            view = View.inflate(context, R.layout.connect_item, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_url_title);
            holder.tvUrl = (TextView) view.findViewById(R.id.tv_url);
            holder.iv_url_pic = (ImageView) view.findViewById(R.id.iv_url_pic);
            holder.tv_promote = (TextView) view.findViewById(R.id.tv_promote);

            holder.ll_count = (LinearLayout) view.findViewById(R.id.ll_count);
            holder.tv_display_count = (TextView) view.findViewById(R.id.tv_display_count);
            holder.tv_click_count = (TextView) view.findViewById(R.id.tv_click_count);
            holder.tv_budget_count = (TextView) view.findViewById(R.id.tv_budget_count);
            holder.ll_display = (LinearLayout) view.findViewById(R.id.ll_display);
            holder.ll_click = (LinearLayout) view.findViewById(R.id.ll_click);
            holder.ll_budget = (LinearLayout) view.findViewById(R.id.ll_budget);
            holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        final Connect connect = connects.get(i);
        // Written before the request below is sent; the callbacks compare it with their own link's
        // id. If the same link is bound twice, both answers are applied.
        holder.linkId = connect.get_id();
        holder.tvTitle.setText(connect.getTitle());
        holder.tvUrl.setText(connect.getUrl());
        // The raw creation string is reformatted by AppUtils.DateString2String before display.
        holder.tv_date.setText(AppUtils.DateString2String(connect.getCreatedAt()));
        ImageLoader.getInstance().displayImage(connect.getIcon(), holder.iv_url_pic);

        if(connect.isHasAd()){//判断是否有广告活动
            // The panel and the promote button are toggled in both branches because a recycled row
            // may come from a link of the other kind.
            holder.ll_count.setVisibility(View.VISIBLE);
            holder.tv_promote.setVisibility(View.GONE);
            // Each bind of such a row sends its own overview request, and the figures are filled
            // in when it answers, unless the row has since been bound to another link.
            HttpUtils http = new HttpUtils();
            RequestParams params = AppUtils.CreateRequestParams(context);
            // holder is reassigned above, so the anonymous callback needs this final copy to
            // capture it.
            final ViewHolder viewHolder = holder;
            // The request URL is Constants.OVERVIEW with the link's id appended.
            http.send(HttpRequest.HttpMethod.GET,
                    Constants.OVERVIEW + connect.get_id(),
                    params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtils.i(responseInfo.result);
                            if (!connect.get_id().equals(viewHolder.linkId)) return;
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                // The reply must be a JSON object with click, display and budget
                                // keys. If a later key is missing, JSONException is caught after
                                // the earlier fields were already set. For example, with click
                                // present and display absent, only the click count changes.
                                viewHolder.tv_click_count.setText(jsonObject.getString("click"));
                                viewHolder.tv_display_count.setText(jsonObject.getString("display"));
                                // The budget text gets the yuan sign in front, so a budget of 12.5
                                // shows as "￥12.5".
                                viewHolder.tv_budget_count.setText("￥"+jsonObject.getString("budget"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            if (!connect.get_id().equals(viewHolder.linkId)) return;
                            // A failed request shows zero for all three figures rather than
                            // leaving the values from an earlier bind.
                            viewHolder.tv_click_count.setText("0");
                            viewHolder.tv_display_count.setText("0");
                            viewHolder.tv_budget_count.setText("￥0");
                        }
                    });

            // These three listeners are identical, and each captures this bind's connect. They are
            // replaced on every bind of an ad row.
            holder.ll_budget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, RecordActivity.class);
                    intent.putExtra("linkid", connect.get_id());
                    context.startActivity(intent);
                }
            });

            holder.ll_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, RecordActivity.class);
                    intent.putExtra("linkid", connect.get_id());
                    context.startActivity(intent);

                }
            });

            holder.ll_display.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, RecordActivity.class);
                    intent.putExtra("linkid", connect.get_id());
                    context.startActivity(intent);

                }
            });
        }else {
            holder.ll_count.setVisibility(View.GONE);
            holder.tv_promote.setVisibility(View.VISIBLE);
        }

        // Set on every row, but the button is visible only for links without an ad. The cast
        // throws ClassCastException if the context is not a MainActivity; a RESULT_OK reply makes
        // MainActivity reload its links.
        holder.tv_promote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, PromoteActivity.class);
                intent.putExtra("connect",connect);
                ((MainActivity)context).startActivityForResult(intent, MainActivity.REQUESTCORDE);
            }
        });
        return view;
    }

    static class ViewHolder {
        public String linkId;
        public TextView tvTitle;
        public TextView tvUrl;
        public ImageView iv_url_pic;
        public TextView tv_promote;

        public TextView tv_display_count;
        public TextView tv_click_count;

        public TextView tv_date;
        public TextView tv_budget_count;
        public LinearLayout ll_count;

        public LinearLayout ll_display;
        public LinearLayout ll_click;
        public LinearLayout ll_budget;
    }
}
