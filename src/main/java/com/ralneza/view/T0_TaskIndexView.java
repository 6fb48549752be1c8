/*
 * Callback contract for a task index page: data updates, the result of claiming a reward, and
 * error text.
 */
package com.ralneza.view;

import com.braneza.ecmobile.protocol.Task.TaskIndexData;

public interface T0_TaskIndexView {
    /** 数据变更 */
    void OnTaskIndexDataChanged(TaskIndexData indexData);

    /** 领取任务奖励结果 */
    void OnTaskReceiveRewardComplted(boolean isSuccess, String rewardsStr);

    /** 存在错误 */
    void OnTaskIndexError(String info);

}
