// Plain stand-in for the customer-service SDK's chat page: a fragment that only says it is the online
// customer service and where the consultation came from.
package com.qiyukf.unicorn.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiyukf.unicorn.api.ConsultSource;

public class ServiceMessageFragment extends Fragment {
    private String text = "在线客服";

    public static ServiceMessageFragment newInstance(String title, ConsultSource source) {
        ServiceMessageFragment fragment = new ServiceMessageFragment();
        if (source != null && source.title != null && !source.title.isEmpty()) {
            fragment.text = "在线客服 - " + source.title;
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }
}
