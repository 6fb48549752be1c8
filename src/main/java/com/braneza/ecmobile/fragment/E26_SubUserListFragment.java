/*
 * Shows a list of sub-users supplied by the caller in a grid, without loading anything from the
 * network. newInstance puts the type and the list into the arguments, and onCreateView reads them
 * back and binds the list through DisplayData.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.ecmobile.adapter.E26_SubUserListAdapter;
import com.braneza.ecmobile.protocol.Secretary.SubUser.SubUserItem;
import com.ralneza.app.R;

import java.util.ArrayList;

public class E26_SubUserListFragment extends BaseFragment {

    private E26_SubUserListAdapter subUserListAdapter;
    private GridView mGridView;
    private int mType;
    private ArrayList<SubUserItem> mList;

    public static E26_SubUserListFragment newInstance(int type, ArrayList<SubUserItem> list){
        E26_SubUserListFragment f = new E26_SubUserListFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();

        args.putInt("type", type);
        // The list travels as a Parcelable array in the arguments, so it is kept whenever the
        // fragment's arguments are restored.
        args.putParcelableArrayList("data",list);

        f.setArguments(args);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.e26_subuser_list_fragment,container,false);

        Bundle mBundle = getArguments();
        mType = mBundle.getInt("type",0);
        // Reads back the list stored by newInstance, or null if none was supplied.
        mList = mBundle.getParcelableArrayList("data");

        mGridView = (GridView) view.findViewById(R.id.e26_subuser_list_gridview);

        DisplayData();

        return view ;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Builds the adapter over mList on the first call. Later calls hand the current list to the
     * existing adapter and notify it.
     */
    private void DisplayData(){

        if(subUserListAdapter == null){
            subUserListAdapter = new E26_SubUserListAdapter(getActivity(),mList);
            mGridView.setAdapter(subUserListAdapter);
        }else{
            subUserListAdapter.setAdapterData(mList);
            subUserListAdapter.notifyDataSetChanged();
        }
    }
}
