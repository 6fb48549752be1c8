/*
 * Keeps a date range for the finance list and turns it into list requests on FinanceModel.
 * ChangeFilter sets the filter type and cuts the dates to local midnight, CalEndTime derives the
 * last day of a month or year, and StepChangeFilter moves a month or year filter by one period
 * between START_YEAR and the current year. Each change refreshes the view's filter label from
 * GetFilterContent and then calls RefreshList. ChangeFilter must run before any other call,
 * because the type and both dates start null. List responses arrive in OnMessageResponse and go to
 * the view with totals and a paging flag.
 */
package com.ralneza.presenter;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.FinanceModel;
import com.ralneza.app.R;
import com.ralneza.view.P0_FinanceListView;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

// 账单记录首页Presenter实现类
public class P0_FinanceListPresenterImpl implements P0_FinanceListPresenter, BusinessResponse {

    private Context mContext;
    private P0_FinanceListView mView;

    private FinanceModel mDataModel;

    // 记录Filter数据
    private P0_FinanceListPresenter.FILTER_TYPE mFilterType;

    // 筛选条件的开始时间
    private Date mFilterStartTime;
    // 筛选条件的结束时间
    private Date mFilterEndTime;
    

    public P0_FinanceListPresenterImpl(Context context, P0_FinanceListView view) {
        mContext = context;

        mView = view;
        mDataModel = new FinanceModel(context);
        mDataModel.addResponseListener(this);
    }


    @Override
    public FILTER_TYPE GetFilterType() {
        return mFilterType;
    }

    // 获取当前筛选时间文字
    @Override
    public String GetFilterContent() {
        Calendar cal =  Calendar.getInstance();
        StringBuilder stringBuilder = new StringBuilder();
        // Switching on a null type throws, so this needs ChangeFilter to have run first.
        switch (mFilterType) {
            case FILTER_TYPE_MONTH:
                //拼接格式,2015年12月
                cal.setTime(mFilterStartTime);
                // Calendar months are zero-based, hence the + 1; a start of 1 Dec 2015 has MONTH
                // 11 and shows as 12.
                stringBuilder.append(cal.get(Calendar.YEAR)).append(mContext.getString(R.string.finance_list_page_year)).append(cal.get(Calendar.MONTH) + 1).append(mContext.getString(R.string.finance_list_page_month));
                break;

            case FILTER_TYPE_YEAR:
                cal.setTime(mFilterStartTime);
                stringBuilder.append(cal.get(Calendar.YEAR)).append(mContext.getString(R.string.finance_list_page_year));
                break;

            // Custom ranges show both ends with year, month and day, joined by a tilde.
            case FILTER_TYPE_CUSTOM:
                cal.setTime(mFilterStartTime);
                stringBuilder.append(cal.get(Calendar.YEAR)).append(mContext.getString(R.string.finance_list_page_year))
                             .append(cal.get(Calendar.MONTH)+1).append(mContext.getString(R.string.finance_list_page_month))
                             .append(cal.get(Calendar.DAY_OF_MONTH)).append(mContext.getString(R.string.finance_list_page_day))
                             .append("~");

                cal.setTime(mFilterEndTime);
                stringBuilder.append(cal.get(Calendar.YEAR)).append(mContext.getString(R.string.finance_list_page_year))
                             .append(cal.get(Calendar.MONTH)+1).append(mContext.getString(R.string.finance_list_page_month))
                             .append(cal.get(Calendar.DAY_OF_MONTH)).append(mContext.getString(R.string.finance_list_page_day));
                break;
        }
        return stringBuilder.toString();
    }

    // 修改Filter
    @Override
    public void ChangeFilter(FILTER_TYPE filterType, Date startTime, Date endTime) {
        mFilterType = filterType;

        // 去除time的Hour、Minutes信息
        Calendar tempCal =  Calendar.getInstance();
        tempCal.setTime(startTime);
        Calendar calRet = Calendar.getInstance();

        switch (filterType) {
            case FILTER_TYPE_MONTH:

                // clear() wipes every field, so only the date parts copied from startTime survive
                // and the result is local midnight; unset fields fall back to the first month and
                // day.
                calRet.clear();
                calRet.set(Calendar.YEAR, tempCal.get(Calendar.YEAR));
                calRet.set(Calendar.MONTH, tempCal.get(Calendar.MONTH));
                mFilterStartTime = calRet.getTime(); // 该月的1号

                // Example: a startTime of 17 Mar 2016 14:05 gives 1 Mar 2016 00:00 as the start
                // and 31 Mar 2016 00:00 as the end.
                CalEndTime();

                if (mView != null) {
                    // 恢复只有一个Button的风格
                    mView.OnFilterContentChanged(GetFilterContent(), true);
                }
                break;

            case FILTER_TYPE_YEAR:
                calRet.clear();
                calRet.set(Calendar.YEAR, tempCal.get(Calendar.YEAR));
                // endTime is ignored for month and year filters; CalEndTime derives the end from
                // the start.
                mFilterStartTime = calRet.getTime(); // 该年的1月1号

                CalEndTime();

                if (mView != null) {
                    // 恢复只有一个Button的风格
                    mView.OnFilterContentChanged(GetFilterContent(), true);
                }
                break;

            case FILTER_TYPE_CUSTOM:
                calRet.clear();
                calRet.set(Calendar.YEAR, tempCal.get(Calendar.YEAR));
                calRet.set(Calendar.MONTH, tempCal.get(Calendar.MONTH));
                calRet.set(Calendar.DAY_OF_MONTH, tempCal.get(Calendar.DAY_OF_MONTH));
                mFilterStartTime = calRet.getTime();

                // Custom ranges keep the caller's end day, also cut to midnight, so the end bound
                // is the start of that day.
                tempCal.setTime(endTime);
                calRet.clear();
                calRet.set(Calendar.YEAR, tempCal.get(Calendar.YEAR));
                calRet.set(Calendar.MONTH, tempCal.get(Calendar.MONTH));
                calRet.set(Calendar.DAY_OF_MONTH, tempCal.get(Calendar.DAY_OF_MONTH));
                mFilterEndTime = calRet.getTime();

                if (mView != null) {
                    // 自定义类型，需要显示成两个Button的风格
                    mView.OnFilterContentChanged(GetFilterContent(), false);
                }
                break;
        }

        // 需重新刷新接口
        RefreshList();
    }

    // 计算按月/按年筛选的结束时间
    private void CalEndTime () {
        Calendar calRet = Calendar.getInstance();

        calRet.clear();

        // The end is the start of the period's last day: one period is added and one day taken
        // away. A custom type matches no case and leaves mFilterEndTime untouched.
        switch(mFilterType) {
            case FILTER_TYPE_MONTH:
                calRet.setTime(mFilterStartTime);
                // 1 Dec 2015 plus one month is 1 Jan 2016, and minus one day gives 31 Dec 2015;
                // Calendar rolls the year over on its own.
                calRet.add(Calendar.MONTH,  1);
                calRet.add(Calendar.DAY_OF_MONTH, -1);
                mFilterEndTime = calRet.getTime();
                break;
            case FILTER_TYPE_YEAR:
                calRet.setTime(mFilterStartTime);
                // 1 Jan 2016 becomes 1 Jan 2017, then 31 Dec 2016.
                calRet.add(Calendar.YEAR,  1);
                calRet.add(Calendar.DAY_OF_MONTH, -1);
                mFilterEndTime = calRet.getTime();
                break;
        }
    }

    // 筛选内容步进
    @Override
    public void StepChangeFilter(boolean plus) {
        Calendar calendar  = Calendar.getInstance();
        // calCur holds the current time and supplies the upper year limit.
        Calendar calCur =  Calendar.getInstance();
        switch (mFilterType) {
            case FILTER_TYPE_MONTH:
                calendar.setTime(mFilterStartTime);
                if (plus) {
                    // 加下个月
                    calendar.add(Calendar.MONTH, 1);
                    // 判断是否不超过当前年份
                    if (calendar.get(Calendar.YEAR) <= calCur.get(Calendar.YEAR)) {
                        // The limit is by year, so any month of the current year can be reached,
                        // including months still ahead; from December of the current year the step
                        // is refused.
                        mFilterStartTime = calendar.getTime();
                        CalEndTime();
                        if (mView != null) {
                            // 通知view显示信息
                            mView.OnFilterContentChanged(GetFilterContent(), true);
                        }
                        // 重新刷新接口
                        RefreshList();
                    }
                } else  {
                    // 减上个月
                    calendar.add(Calendar.MONTH, -1);
                    // 判断是否小于开始时间
                    if (calendar.get(Calendar.YEAR) >= START_YEAR) {
                        // From Jan 2015 the step lands in Dec 2014, below START_YEAR, so it is
                        // refused; a refused step changes nothing and sends no request.
                        mFilterStartTime = calendar.getTime();
                        CalEndTime();
                        if (mView != null) {
                            // 通知view显示信息
                            mView.OnFilterContentChanged(GetFilterContent(), true);
                        }
                        // 重新刷新接口
                        RefreshList();
                    }
                }
                break;

            case FILTER_TYPE_YEAR:
                calendar.setTime(mFilterStartTime);
                if (plus) {
                    // 加下一年
                    if (calendar.get(Calendar.YEAR) < calCur.get(Calendar.YEAR)) {
                        calendar.add(Calendar.YEAR, 1);
                        mFilterStartTime = calendar.getTime();
                        CalEndTime();
                        if (mView != null) {
                            // 通知view显示信息
                            mView.OnFilterContentChanged(GetFilterContent(), true);
                        }

                        // 重新刷新接口
                        RefreshList();
                    }
                } else  {
                    // 减上一年
                    if (calendar.get(Calendar.YEAR) > START_YEAR) {
                        // Stepping back is allowed only from years after START_YEAR, so 2015 is
                        // the earliest reachable year.
                        calendar.add(Calendar.YEAR, -1);
                        mFilterStartTime = calendar.getTime();
                        CalEndTime();
                        if (mView != null) {
                            // 通知view显示信息
                            mView.OnFilterContentChanged(GetFilterContent(), true);
                        }

                        // 重新刷新接口
                        RefreshList();
                    }
                }
                break;
        }
    }

    public void RefreshList() {
        if (mDataModel != null) {
            // Both bounds go to the model as whole seconds since the epoch, taken from the
            // local-midnight dates.
            mDataModel.getFinanceList((int)(mFilterStartTime.getTime()/1000), (int)(mFilterEndTime.getTime()/1000));
        }
    }

    public void LoadListMoreData() {
        if (mDataModel != null) {
            // Sends the same bounds as RefreshList, so paging stays inside the current filter.
            mDataModel.getFinanceListMore((int)(mFilterStartTime.getTime()/1000), (int)(mFilterEndTime.getTime()/1000));
        }
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserFinanceList")) {
            boolean hasMore = false;
            // Without pagination data the view is told there is nothing more to load; only more ==
            // 1 allows another page.
            if (mDataModel.paginated != null) {
                if (mDataModel.paginated.more == 1) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }

            if (mView != null) {
                // 通知当前View当前数据改变
                mView.OnDataChanged(mDataModel.finance_list, mDataModel.totalIncome, mDataModel.totalConsume, mDataModel.totalSurplus, hasMore);
            }
        }
    }
}
