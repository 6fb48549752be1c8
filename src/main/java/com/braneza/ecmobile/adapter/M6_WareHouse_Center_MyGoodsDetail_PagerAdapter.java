/*
 * Feeds a ViewPager with one chart page per MyGoodsDetailPageItem, each showing a title chosen by
 * the item's type, the latest profit value and date, and a line chart of its profit series.
 * instantiateItem inflates a page, stores it in the item's view field and returns it, so
 * isViewFromObject matches pages by identity and destroyItem removes the stored view by position.
 * Items must therefore keep their positions while their pages exist.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.AxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.MyGoodsDetailPageItem;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseProfitItem;
import com.ralneza.app.R;

import java.util.ArrayList;

public class M6_WareHouse_Center_MyGoodsDetail_PagerAdapter extends PagerAdapter {

    /**
     * Only cleared and refilled, never reassigned, so it is never null; lists passed to
     * SetAdapterData are copied in rather than kept.
     */
    private ArrayList<MyGoodsDetailPageItem> mDataList = new ArrayList<MyGoodsDetailPageItem>();
    private Context mContext;

    /**
     * Serves both as the number of evenly spaced left-axis labels and as the cap on plotted
     * points, so with ten profit entries only the first seven are drawn while all ten dates still
     * become x labels.
     */
    public static final int Y_AXIS_COUNT = 7;

    public M6_WareHouse_Center_MyGoodsDetail_PagerAdapter( Context c) {
        mContext = c;
    }

    public void SetAdapterData( ArrayList<MyGoodsDetailPageItem> list) {
        mDataList.clear();
        mDataList.addAll(list );
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0: mDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        MyGoodsDetailPageItem item = mDataList.get(position);

        // Inflated without attaching, then added with wrap-content size; the view is kept on the
        // item because destroyItem finds it through the item, not through the object argument.
        item.view = LayoutInflater.from(mContext).inflate(R.layout.m6_warehouse_center_mygoodsdetail_chartpage, container, false);

        container.addView(item.view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View view = item.view;
        TextView title = (TextView)view.findViewById(R.id.m6_warehouse_center_mygoodsdetail_chartpage_title);
        TextView value  = (TextView)view.findViewById(R.id.m6_warehouse_center_mygoodsdetail_chartpage_content);
        TextView date = (TextView)view.findViewById(R.id.m6_warehouse_center_mygoodsdetail_chartpage_time);

        switch (item.type) {
            case "day":
                title.setText(mContext.getText(R.string.warehouse_center_mygoods_page_earningration_day_ex));
                break;
            case "month":
                title.setText(mContext.getText(R.string.warehouse_center_mygoods_page_earningration_month_ex));
                break;
        }

        // The newest value is taken to be the last entry: for a series of three items the page
        // shows the third item's value with a percent sign and its date, while an empty or null
        // series leaves both fields as inflated.
        if( item.data != null && item.data.size() > 0 ) {
            WareHouseProfitItem finalItem = item.data.get( item.data.size() - 1);
            value.setText( finalItem.value + "%");
            date.setText( finalItem.date );
        }

        LineChart lineChart = (LineChart)view.findViewById(R.id.m6_warehouse_center_mygoodsdetail_chartpage_chart);
        setupChart(lineChart, item.data);

        return item.view;
    }

    // The base class forwards to the View form of destroyItem, which throws by default; the
    // page view is removed in the ViewGroup form below.
    @Override
    public void destroyItem( View container, int position, Object object) {
    }

    public void destroyItem( ViewGroup container, int position, Object object) {

        super.destroyItem(container, position, object);

        // Removes the view remembered when the page was created, looked up by position, so the
        // item now at this position must be the one that built the page.
        MyGoodsDetailPageItem item = mDataList.get(position);

        container.removeView(item.view);

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        MyGoodsDetailPageItem item = mDataList.get(position);
        return item.title;
    }

    /**
     * Builds a chart that cannot be touched, dragged or scaled, with the right axis and legend
     * hidden and grid, axis lines and border drawn in one light grey.
     */
    private void setupChart(LineChart line_chart, ArrayList<WareHouseProfitItem> dataList ){

        line_chart.setDescription("");
        line_chart.setNoDataTextDescription("没有数据");

        line_chart.setDrawGridBackground(false);
        line_chart.setTouchEnabled(false);
        line_chart.setDragEnabled(false);
        line_chart.setScaleEnabled(false);
        line_chart.getAxisRight().setEnabled(false);

        YAxis yAxisDate = line_chart.getAxisLeft();
        yAxisDate.setGridColor(Color.parseColor("#f1f1f1"));
        yAxisDate.setAxisLineColor(Color.parseColor("#f1f1f1"));
        yAxisDate.setTextColor(Color.parseColor("#a5a5a5"));
        yAxisDate.setLabelCount(Y_AXIS_COUNT, true);
        yAxisDate.setDrawZeroLine(false);

        XAxis xAxisDate = line_chart.getXAxis();
        xAxisDate.setGridColor(Color.parseColor("#f1f1f1"));
        xAxisDate.setAxisLineColor(Color.parseColor("#f1f1f1"));
        xAxisDate.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisDate.setTextColor(Color.parseColor("#a5a5a5"));
        line_chart.setDrawBorders(true);
        line_chart.setBorderColor(Color.parseColor("#f1f1f1"));

        //X坐标应该是日期
        final ArrayList<String> xValues = new ArrayList<String>();
        int i;
        for( i = 0; i < dataList.size(); i++ ) {
            WareHouseProfitItem item = dataList.get( i );
            xValues.add( item.date );
        }

        xAxisDate.setValueFormatter(new AxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The chart asks for labels by axis value, which is truncated to an index, so 2.0
                // maps to the third date; values at or past the end of the list get an empty
                // label.
                return value < xValues.size() ? xValues.get( (int)value) : "" ;
            }

            @Override
            public int getDecimalDigits() {
                return 0;
            }
        });

        //Y坐标是收益率
        ArrayList<Entry> yValues = new ArrayList<Entry>();

        // Points use their list index as x so they line up with the date labels built above.
        for( i =0; i < Y_AXIS_COUNT && i < dataList.size(); i++ ){
            WareHouseProfitItem item = dataList.get( i );
            // The value is printed to text and parsed back, so it must print as a plain number or
            // Float.parseFloat throws NumberFormatException.
            yValues.add(new Entry( i, Float.parseFloat( String.valueOf( item.value ) )));
        }

        // create a dataset
        LineDataSet y_line = new LineDataSet(yValues, "Y Axis");
        y_line.setDrawCircles(false);
        y_line.setColor(Color.parseColor("#fb739d"));
        y_line.setDrawValues(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(y_line); // add the datasets

        // create a data object with the datasets
        LineData lineData = new LineData(dataSets);
        // set data
        line_chart.setData(lineData);
        line_chart.animateX(1500);
        line_chart.getLegend().setEnabled(false);

    }
}
