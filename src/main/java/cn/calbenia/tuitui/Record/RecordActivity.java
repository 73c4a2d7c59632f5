/*
 * Loads the click records for the link id in the intent and shows them twice: as rows through
 * RecordAdapter and as a white line of clicks per date in the chart. onCreate binds the views and
 * draws an empty chart first. It then sends a GET whose success callback fills two parallel lists,
 * one of date labels and one of click counts, then rebuilds the data set and redraws. Each point's
 * x index is its position in those lists, so the two lists must grow together. Failed requests go
 * to AppUtils.logAndToLogin.
 */
package cn.calbenia.tuitui.Record;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import cn.calbenia.tuitui.Adapter.RecordAdapter;
import cn.calbenia.tuitui.BaseActivity.BaseActivity;
import cn.calbenia.tuitui.Bean.RecordFrom;
import cn.calbenia.tuitui.Config.Constants;
import cn.calbenia.tuitui.R;
import cn.calbenia.tuitui.Utils.AppUtils;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/*
*@desc 推荐记录
* Shows the click records for one link: a line chart of clicks per date above a list of the
* same records.
**/
public class RecordActivity extends BaseActivity {
    private LineChart mChart;
    /**
     * Data sets given to each LineData built here; getLineData appends to this list rather than
     * replacing it.
     */
    ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
    LineData lineData;
    private ListView listView;
    private RecordFrom recordFroms = new RecordFrom();

    /**
     * X-axis labels, one formatted date per record. They pair by index with clickRangeListTotal,
     * whose value at the same position is the click count plotted there.
     */
    private List<String> countListTotal = new ArrayList<String>();
    private List<Integer> clickRangeListTotal = new ArrayList<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        // The private findView binds the chart and the list, because the overridden findViewById
        // hook below is empty.
        findView();
        initView();
        // The "linkid" intent extra is appended to the records URL as the last path part.
        setData(getIntent().getStringExtra("linkid"));
    }

    private void findView() {
        mChart = (LineChart) findViewById(R.id.chart);
        listView = (ListView) findViewById(R.id.lv_records);
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void initView() {
        // Both lists are still empty here, so the chart is first drawn with one data set that has
        // no entries and no x labels.
        getLineData(countListTotal, clickRangeListTotal);
        lineData = new LineData(countListTotal, lineDataSets);
        showChart(mChart, lineData, Color.WHITE);
    }

    /**
     * 访问网络获取点击记录列表
     */
    private void setData(String linkId) {
        // The progress dialog is dismissed at the start of both callbacks.
        showProgressDialog();
        HttpUtils http = new HttpUtils();
        RequestParams params = AppUtils.CreateRequestParams(RecordActivity.this);
        http.send(HttpRequest.HttpMethod.GET, Constants.RECORDS + linkId, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissProgressDialog();
                Log.v("ResponseInfo", responseInfo.result);
                // A null or empty body leaves the chart and the list as they were; only the dialog
                // is dismissed.
                if (responseInfo.result != null && !"".equals(responseInfo.result)) {
                    //清除原有数据
                    if (lineData != null)
                        lineData.clearValues();
                    // One parsed RecordFrom backs both the list adapter and the chart points, so
                    // the rows and the points come from the same response.
                    recordFroms = new Gson().fromJson(responseInfo.result, RecordFrom.class);
                    listView.setAdapter(new RecordAdapter(RecordActivity.this, recordFroms));
                    //必须一定要为每个点对象生成一个string
                    String tempdate;
                    // Each record adds one label and one count at the same index. For example, two
                    // records with clicks 5 and 8 give two labels and counts [5, 8]. The lists are
                    // appended to, not reset.
                    for (int i = 0; i < recordFroms.getData().size(); i++
                            ) {
                        tempdate = AppUtils.timeOfMonthToString(recordFroms.getData().get(i).getDate());
                        countListTotal.add(tempdate);
                        clickRangeListTotal.add(recordFroms.getData().get(i).getValues().getClick());
                    }
                    // Rebuilds the LineData from the refilled lists and redraws. showChart applies
                    // all the styling again and replays the x animation.
                    getLineData(countListTotal, clickRangeListTotal);
                    lineData = new LineData(countListTotal, lineDataSets);
                    showChart(mChart, lineData, Color.WHITE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dismissProgressDialog();
                AppUtils.logAndToLogin(e, RecordActivity.this);
            }
        });
    }

    /**
     * 设置折线图样式并显示数据
     */
    private void showChart(LineChart lineChart, LineData lineData, int color) {

        // The background uses the title color, and grid, markers and borders are off, so only the
        // white line and text show on it.
        lineChart.setBackgroundColor(getResources().getColor(R.color.title_color));
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawMarkerViews(false);
        lineChart.setDrawBorders(false);
        lineChart.setDragEnabled(true);

        lineChart.setBorderColor(Color.WHITE);
        lineChart.setGridBackgroundColor(Color.WHITE);
        lineChart.setPinchZoom(false);
        // Insets are given in dp and converted to pixels: 20 left, 15 top, 20 right and 25 bottom.
        lineChart.setViewPortOffsets(AppUtils.convertDpToPx(20, this), AppUtils.convertDpToPx(15, this), AppUtils.convertDpToPx(20, this), AppUtils.convertDpToPx(25, this));
        // add data
        lineChart.setData(lineData);
        lineChart.invalidate();
        // get the legend (only possible after setting data)
        Legend mLegend = lineChart.getLegend();
        mLegend.setEnabled(true);
        mLegend.setTextColor(Color.WHITE);
        mLegend.setPosition(Legend.LegendPosition.LEFT_OF_CHART_INSIDE);
        mLegend.setForm(Legend.LegendForm.CIRCLE);
        mLegend.setFormSize(6f);
        // x轴
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        xAxis.setGridColor(Color.TRANSPARENT);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Both y axes are disabled, so values appear only as the text drawn on each point, which
        // getLineData turns on.
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisLineColor(Color.WHITE);
        leftAxis.setGridColor(Color.TRANSPARENT);
        leftAxis.setTextColor(Color.WHITE);

        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setGridColor(Color.TRANSPARENT);
        rightAxis.setAxisLineColor(Color.WHITE);

        lineChart.setDescription("");// 数据描述
        lineChart.setNoDataText("");  //没有数据时显示的文字
        lineChart.setNoDataTextDescription("暂无数据"); //没有数据时，显示的文字的说明
        lineChart.animateX(600);// 立即执行的动画,x轴
        //设定无数据提示文字的样式
        Paint info = lineChart.getPaint(Chart.PAINT_INFO);
        info.setTextSize(60);
        info.setColor(Color.WHITE);
    }

    //生成一个数据
    private void getLineData(List<String> countList, List<Integer> rangeList) {
        // Each click count becomes the y value, and its list index becomes the x index, so
        // rangeList needs at least countList.size() elements. Counts [5, 8] give the entries (y=5,
        // x=0) and (y=8, x=1), labeled by countList[0] and countList[1].
        int dataSize = countList.size();

        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int j = 0; j < dataSize; j++) {
            yValues.add(new Entry(Math.round(rangeList.get(j)), j));
        }

        /* y轴的数据集合 */
        String strLabel = "点击量";
        LineDataSet lineDataSet = new LineDataSet(yValues, strLabel);

        lineDataSet.setColor(Color.WHITE);//折线的颜色
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawCircleHole(true);//设置圈环，将数据点设为空心点
        lineDataSet.setCircleColorHole(getResources().getColor(R.color.title_color));//设置空心点内颜色

        lineDataSet.setLineWidth(0.85f);//线条宽度
        lineDataSet.setCircleColor(Color.WHITE);//数据点颜色
        lineDataSet.setDrawValues(true);//数据点上的文字样式
        lineDataSet.setValueTextColor(Color.WHITE);
        lineDataSet.setCircleSize(3.15f);//数据点的大小
        lineDataSet.setHighlightLineWidth(0.5f);
        lineDataSet.setHighLightColor(Color.WHITE);/*设置点击数据点样式，线和十字交叉线*/

        // The new set is appended, so each call adds one more set to the list.
        lineDataSets.add(lineDataSet);
    }

    /**
     * 返回
     *
     * @param view
     */
    public void backClick(View view) {
        finish();
    }
}
