/*
 * Shows a two-pane category browser with a keyword search box above it. When the view is created,
 * the fragment registers with a SearchModel and requests the category tree. When the CategoryTree
 * response arrives, the top-level list is refreshed and the first category's children fill the
 * grid. Tapping a top-level row marks it as selected and rebuilds the grid from that category's
 * children. Tapping a grid cell, or submitting non-empty search text, opens B1_ProductListActivity
 * with a FILTER passed as a JSON string in the "filter" extra.
 */
package com.braneza.ecmobile.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.D0_CategorySubLevelAdapter;
import com.braneza.ecmobile.adapter.D0_CategoryTopLevelAdapter;
import com.braneza.ecmobile.model.SearchModel;
import com.braneza.ecmobile.protocol.Category.CATEGORY;
import com.braneza.ecmobile.protocol.Goods.FILTER;
import com.ralneza.app.B1_ProductListActivity;
import com.ralneza.app.R;
import com.ralneza.ui.DividerItemDecoration;
import com.ralneza.ui.RecyclerViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class D0_CategoryFragment extends BaseFragment implements View.OnClickListener, BusinessResponse,
        RecyclerViewUtil.RecyclerViewItemClickListener, AdapterView.OnItemClickListener {

    private View view;

    private EditText input;

    private RecyclerView category_toplevel_recyclerview;
    private GridView category_sublevel_gridview;

    private SearchModel searchModel;
    private D0_CategoryTopLevelAdapter category_toplevel_adapter;
    private D0_CategorySubLevelAdapter category_sublevel_adapter;

    /**
     * Routes hide and show transactions to onPause and onResume, so a fragment that is shown again
     * still gets its search box cleared and the empty-list reload check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            this.onPause();
        } else {
            this.onResume();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.d0_category_fragment, null);
        input = (EditText) view.findViewById(R.id.search_input);
        category_toplevel_recyclerview = (RecyclerView) view.findViewById(R.id.category_toplevel_recyclerview);
        category_toplevel_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        category_toplevel_recyclerview.setItemAnimator(new DefaultItemAnimator());
        category_toplevel_recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        category_toplevel_recyclerview.setHasFixedSize(true);

        category_sublevel_gridview = (GridView) view.findViewById(R.id.category_sublevel_gridview);
        category_sublevel_gridview.setOnItemClickListener(this);

        input.setSelectAllOnFocus(true);

        // Only IME_ACTION_SEARCH is handled. Non-empty text opens the product list and returns
        // true to consume the action. Empty text only hides the keyboard, and a JSONException
        // falls through to return false.
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keywords = input.getText().toString();
                    if(!keywords.isEmpty())
                    {
                        try {
                            Intent intent = new Intent(getActivity(), B1_ProductListActivity.class);
                            FILTER filter = new FILTER();
                            filter.keyword = keywords;
                            intent.putExtra("filter", filter.toJson().toString());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                            return true;
                        } catch (JSONException e) {
                        }
                    }else{
                        CloseKeyBoard();
                    }
                }
                return false;
            }
        });

        // An existing model is reused when the view is recreated, and the fragment registers as a
        // listener and starts the tree request each time.
        if (searchModel == null) {
            searchModel = new SearchModel(getActivity());
        }
        searchModel.addResponseListener(this);
        //fetch top levels
        searchModel.searchCategory();

        // The adapter is built on searchModel.categoryArrayList as it is at this point. Both the
        // later notifyDataSetChanged calls and the position lookups below read from that same
        // field.
        category_toplevel_adapter = new D0_CategoryTopLevelAdapter(getActivity(),searchModel.categoryArrayList);
        category_toplevel_recyclerview.setAdapter(category_toplevel_adapter);

        category_toplevel_adapter.setOnItemClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The RecyclerView callback for a top-level row. It is separate from the GridView overload
     * further down, which handles sub-category cells.
     */
    @Override
    public void onItemClick(View view, int postion) {
        displayCategorySubLevelContent(postion);
    }

    /**
     * Expects selectedPosition to be a valid index into categoryArrayList. A category with no
     * children changes nothing, so the previous highlight and grid stay. For example, tapping
     * index 2 when it has three children sets the selected index to 2 and gives the grid a new
     * adapter over those three children.
     */
    private void displayCategorySubLevelContent(int selectedPosition)
    {
        if (searchModel.categoryArrayList!=null) {
            CATEGORY category = searchModel.categoryArrayList.get(selectedPosition);
            if(category.children != null && category.children.size() > 0)  //display sub category
            {
                category_toplevel_adapter.setCurSelectedItemIndex(selectedPosition);
                category_toplevel_adapter.notifyDataSetChanged();
                category_sublevel_adapter = new D0_CategorySubLevelAdapter(getActivity(),category.children);
                category_sublevel_gridview.setAdapter(category_sublevel_adapter);
                category_sublevel_adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
        // Only responses whose URL starts with the V2 host plus the CategoryTree path are handled;
        // any other response from the model is ignored.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2Category/CategoryTree")) {
            category_toplevel_adapter.notifyDataSetChanged();
            // Once a non-empty tree arrives, the first top-level category is selected and its
            // children are shown.
            if (searchModel.categoryArrayList != null && searchModel.categoryArrayList.size() > 0) {
                displayCategorySubLevelContent(0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the text and focus on every resume means the box is empty again after returning
        // from the product list.
        input.setText("");
        input.clearFocus();
        // The categories are fetched again only when the view has been built and the top-level
        // adapter still shows no rows. A fragment that already has its tree does not reload.
        if (category_toplevel_adapter != null && category_toplevel_adapter.getItemCount()==0) {
            if (searchModel == null) {
                searchModel = new SearchModel(getActivity());
            }
            searchModel.addResponseListener(this);
            //fetch top levels
            searchModel.searchCategory();


        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The parent category is the top-level row currently marked in the adapter, and position
     * indexes that category's children, which the grid was built from in
     * displayCategorySubLevelContent. For example, if top-level row 1 is selected, tapping cell 0
     * opens the first child of category 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (searchModel.categoryArrayList!=null) {
            CATEGORY category = searchModel.categoryArrayList.get(category_toplevel_adapter.getSelectedItemIndex());
            if(category.children != null && category.children.size() > 0)  //display sub category
            {
                CATEGORY subCategory = category.children.get(position);
                if(subCategory!=null)
                {
                    Intent intent = null;
                    try {
                        intent = new Intent(getActivity(), B1_ProductListActivity.class);
                        FILTER filter = new FILTER();
                        // The filter carries the sub-category id as a string, together with its
                        // display name.
                        filter.category_id = String.valueOf(subCategory.id);
                        filter.name = subCategory.name;
                        intent.putExtra("filter", filter.toJson().toString());
                        startActivity(intent);

                        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Removes focus from the search box first, then asks the input method manager to hide the soft
     * keyboard attached to that box's window.
     */
    public void CloseKeyBoard()
    {
        input.clearFocus();
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(input.getWindowToken(),0);
    }
}
