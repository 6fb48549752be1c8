/*
 * Contract for loading the task list and claiming a task's reward by its code.
 */
package com.ralneza.presenter;

public interface T0_TaskIndexPresenter
{
    void LoadTaskIndexData();
    void ReceiveTaskReward(String task_code);
}
