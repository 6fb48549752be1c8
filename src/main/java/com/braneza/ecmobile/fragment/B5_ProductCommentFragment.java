/*
 * Shows a product's comments, filtered by comment type, in a pull-to-refresh list. newInstance
 * stores the goods id and a type derived from the tab position in the arguments, and onCreateView
 * reads them back and wires up the list. Every resume, pull-down refresh or load-more asks
 * CommentModel for data. The model's reply arrives in OnMessageResponse, which ends the list's
 * loading state, sets load-more from the paging flag and redraws through setComment. The
 * comment_list owned by the model is the data the adapter displays.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.B5_ProductCommentAdapter;
import com.braneza.ecmobile.model.CommentModel;
import com.ralneza.app.R;
import com.ralneza.ui.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class B5_ProductCommentFragment extends BaseFragment implements XListView.IXListViewListener,BusinessResponse{

    private long goods_id;
    private int type;
    private CommentModel commentModel;
    private XListView xlistView;
    private B5_ProductCommentAdapter commentAdapter;
    private View null_paView;

    /**
     * Maps the tab position to a comment type. Positions 0 to 3 pass through unchanged, position 4
     * becomes type 6, and any other position keeps the default 0; for example newInstance(42, 4)
     * stores id 42 with type 6.
     */
    public static B5_ProductCommentFragment newInstance(long id,int postion){
        B5_ProductCommentFragment f = new B5_ProductCommentFragment();
        Bundle args = new Bundle();
        args.putLong("id",id);
        int type = 0 ;
        switch (postion){
            case 0:
                type=0;
                break;
            case 1:
                type=1;
                break;
            case 2:
                type=2;
                break;
            case 3:
                type=3;
                break;
            case 4:
                type=6;
                break;
        }
        args.putInt("type",type);
        f.setArguments(args);
        return f ;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b5_product_comment_fragment_layout,container,false);
        Bundle mBundle = getArguments();
        goods_id = mBundle.getLong("id",0);
        type = mBundle.getInt("type",0);
        null_paView = view.findViewById(R.id.null_pager);
        xlistView = (XListView)view.findViewById(R.id.comment_list);
        xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this);
        return view ;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The model is created once and kept across resumes, so this fragment registers as its
        // listener only once, while the list is requested again on every resume.
        if(commentModel==null){
            commentModel =  new CommentModel(getActivity());
            commentModel.addResponseListener(this);
        }
        // The cast keeps only the low 32 bits of goods_id, which is the form the model's request
        // takes.
        commentModel.getCommentList((int)goods_id ,type);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Chooses between the list and the empty placeholder from the size of the model's
     * comment_list. The adapter is built on the first non-empty result, and later results are
     * handed to it through setData.
     */
    public void setComment(){
        if (commentModel.comment_list.size() > 0) {
            xlistView.setVisibility(View.VISIBLE);
            null_paView.setVisibility(View.GONE);
            if(commentAdapter==null){
                commentAdapter = new B5_ProductCommentAdapter(getActivity(),commentModel.comment_list);
                xlistView.setAdapter(commentAdapter);
                commentAdapter.notifyDataSetChanged();
            }else{
                commentAdapter.setData(commentModel.comment_list);
                commentAdapter.notifyDataSetChanged();
            }
        }else{
            null_paView.setVisibility(View.VISIBLE);
            xlistView.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies whose URL starts with the comment-list endpoint on the V2 host are handled
        // here; any other reply from the model is ignored.
        if (url.startsWith(Constants.getServiceHostForV2()+"/V2Comment/CommentList")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();

            // A more value of 0 means the server reports no further page, so pull-up loading is
            // turned off; any other value turns it back on.
            if(commentModel.paginated.more == 0)
            {
                xlistView.setPullLoadEnable(false);
            }
            else
            {
                xlistView.setPullLoadEnable(true);
            }
            setComment();
        }
    }

    @Override
    public void onRefresh() {
        commentModel.getCommentList((int)goods_id ,type);
    }

    @Override
    public void onLoadMore() {
        // Fetches the next page. Its result comes back through OnMessageResponse like a first-page
        // load.
        commentModel.getCommentsMore((int)goods_id ,type);
    }
}
