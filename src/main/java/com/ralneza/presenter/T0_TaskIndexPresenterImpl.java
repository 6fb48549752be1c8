/*
 * Loads the task list and claims task rewards through a TaskModel, relaying each reply to the
 * view. The constructor registers this presenter as the model's listener, so requests sent by
 * LoadTaskIndexData or ReceiveTaskReward come back through OnMessageResponse, which picks its
 * branch by URL prefix.
 */
package com.ralneza.presenter;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.TaskModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Task.TaskIndexResponse;
import com.ralneza.view.T0_TaskIndexView;

import org.json.JSONException;
import org.json.JSONObject;

public class T0_TaskIndexPresenterImpl implements T0_TaskIndexPresenter, BusinessResponse
{
    private Context mContext;
    private T0_TaskIndexView mView;
    private TaskModel mDataModel;

    public T0_TaskIndexPresenterImpl(Context context,T0_TaskIndexView view)
    {
        mContext = context;
        mView = view;
        // Registering here means replies reach this presenter from the first request on.
        mDataModel = new TaskModel(context);
        mDataModel.addResponseListener(this);
    }

    @Override
    public void LoadTaskIndexData()
    {
        if(mDataModel != null)
        {
            mDataModel.getTaskIndexData();
        }
    }

    @Override
    public void ReceiveTaskReward(String task_code)
    {
        if(mDataModel != null)
        {
            mDataModel.receiveTaskReward(task_code);
        }
    }

    /**
     * The task-list reply is parsed whole and its data goes to the view on succeed 1, else its
     * error text; the reward reply parses only its status object and passes the server's
     * error_desc either way. Replies for other URLs and a null view are ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        if (url.startsWith(Constants.getServiceHostForV2()+"/V3Task/MainCardTaskList"))
        {
            TaskIndexResponse response = new TaskIndexResponse();
            response.fromJson(jo);

            if (response.status.succeed == 1)
            {
                if(mView != null)
                    mView.OnTaskIndexDataChanged(response.data);
            }
            else
            {
                if(mView != null)
                    mView.OnTaskIndexError(response.status.error_desc);
            }
        }
        else if (url.startsWith(Constants.getServiceHostForV2()+"/V3Task/ReceiveAward"))
        {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            if (reStatus.succeed == 1)
            {
                if(mView != null)
                    mView.OnTaskReceiveRewardComplted(true, reStatus.error_desc);
            }
            else
            {
                if(mView != null)
                    mView.OnTaskReceiveRewardComplted(false, reStatus.error_desc);
            }
        }
    }
}
