/*
 * Lets the user pick or enter a search keyword for one of four search kinds and returns it to the
 * caller, keeping a per-kind history in the ActiveAndroid SearchHistoryItem table. The intent
 * supplies the search type and an optional starting keyword. The type sets the hint and decides
 * which history rows are listed, newest first. A keyword from the search box callback, the search
 * button or a tapped history row is saved or re-stamped, then returned as the search_keyword extra
 * with RESULT_OK, and the activity finishes. A long press deletes one row after confirmation, and
 * the clear button deletes all rows of the current kind.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.adapter.H8_SearchHistoryListAdapter;
import com.braneza.ecmobile.protocol.Search.SearchHistoryItem;
import com.ralneza.ui.ExpandableHeightGridView;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.ui.UISearchBox;

import java.util.Calendar;
import java.util.List;

public class H8_SearchHistoryActivity extends BaseActivity 
implements UISearchBox.UISearchBoxCallback,
View.OnClickListener,
AdapterView.OnItemClickListener,
AdapterView.OnItemLongClickListener {
	
	/**
	 * Extra keys read from the incoming intent; search_keyword is also the key of the returned
	 * result.
	 */
	public static final String KEY_NAME_SEARCH_KEYWORD = "search_keyword";
	public final static String KEY_NAME_SEARCH_TYPE = "search_type";
	/**
	 * Search kinds; getSearchItemDataType maps each one to the same number stored in the type
	 * column.
	 */
	public final static int SEARCH_TYPE_GOODS = 0;
	public final static int SEARCH_TYPE_ORDER = 1;
	public final static int SEARCH_TYPE_ADDRESS = 2;
	public final static int SEARCH_TYPE_WAREHOUSE = 3;
	 
	private ImageView back;
	private int mSearchType;
	private TextView btnSearch;
	private UISearchBox input_search;
	private LinearLayout content_layout;
	private ExpandableHeightGridView mListView;
	private H8_SearchHistoryListAdapter mListAdapter;
	private String mSearchKeyword;
	private Button btnClear;
	
	@Override
	public String getTitleText() {
		return getString(R.string.search_history_page_title);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setOverlayContentView(R.layout.h8_search_history_activity);
       
        // Defaults to goods search when no type is passed.
        mSearchType = getIntent().getIntExtra(KEY_NAME_SEARCH_TYPE, SEARCH_TYPE_GOODS);
        mSearchKeyword = getIntent().getStringExtra(KEY_NAME_SEARCH_KEYWORD);
        
        back = (ImageView)findViewById(R.id.h8_search_history_button_back);
        btnSearch = (TextView)findViewById(R.id.h8_search_history_button_search);
        input_search = (UISearchBox)findViewById(R.id.h8_search_history_search_input);
    	content_layout = (LinearLayout)findViewById(R.id.h8_search_history_content_layout);

        mListView = (ExpandableHeightGridView) findViewById(R.id.h8_search_history_listview);
        mListView.setExpanded(true);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        
        mListAdapter = new H8_SearchHistoryListAdapter(this);
        mListView.setAdapter(mListAdapter);
        
        btnClear = (Button)findViewById(R.id.h8_search_history_clear);

        input_search.setCallback(this);
        back.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnClear.setOnClickListener(this);
        
        // Any other type leaves the search box hint unchanged.
        switch(mSearchType){
        case SEARCH_TYPE_GOODS:
        	input_search.setHintText(getString(R.string.home_index_page_search_hint));
        	break;
        case SEARCH_TYPE_ORDER:
        	input_search.setHintText(getString(R.string.order_history_page_history_search_hint));
        	break;
        case SEARCH_TYPE_ADDRESS:
        	input_search.setHintText(getString(R.string.address_manage_search_hint));
        	break;
        case SEARCH_TYPE_WAREHOUSE:
        	input_search.setHintText(getString(R.string.warehouse_page_warehouse_search_hint));
        	break;
        }
        
        // Prefills the box with the caller's current keyword so it can be edited.
        if(mSearchKeyword!=null && !mSearchKeyword.isEmpty()){
        	input_search.setEditText(mSearchKeyword);
        }
       
        reloadSearchHistory(mSearchType);
    }
	
	/**
	 * Queries the database each time, so the list reflects a delete made just before.
	 */
	private void reloadSearchHistory(int search_type){
    	List<SearchHistoryItem> data_list = loadSearchHistoryList(search_type);
    	DisplaySearchHistory(data_list);
	}
	
	/**
	 * The search box's own search action takes the same save-and-return path as the search button.
	 */
	@Override
	public void OnUISearechBoxOnSearch(String keywords) {
		setSearchKeyword(keywords, mSearchType);
	}
	
	private void DisplaySearchHistory(List<SearchHistoryItem> list)
	{
		// An empty list removes every child of the content layout rather than clearing the
		// adapter, so the adapter keeps its previous rows; deleting the last row ends up here.
		if(list.isEmpty()){
			content_layout.removeAllViews();
		}else{
			mListAdapter.setAdapterData(list);
			mListAdapter.notifyDataSetChanged();		
		}
	}
	
	/**
	 * Back, search and clear are routed by view id; the search button reads the text typed in the
	 * box.
	 */
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.h8_search_history_button_back:
			OnBack();
			break;
		case R.id.h8_search_history_button_search:
		{
			String keywords = input_search.getEditText();
			setSearchKeyword(keywords, mSearchType);
		}
			break;
		case R.id.h8_search_history_clear:
			clearSearchHistory(mSearchType);
			break;
		}

	}
	
	private void setSearchKeyword(String keyword, int search_type){
		// Null or empty input is ignored and the screen stays open; anything else, including a
		// lone space, is saved and returned.
		if(keyword == null || keyword.isEmpty())
			return;
		
		int type = getSearchItemDataType(search_type);
        // 操作数据库, 保存历史记录
        saveSearchKeyword(keyword, type);
		
        // Callback to finish activity
		Intent intent = new Intent();
		intent.putExtra(KEY_NAME_SEARCH_KEYWORD, keyword);
		setResult(Activity.RESULT_OK, intent);
		finish();
		
	}
	
	/**
	 * Identity mapping for the four known kinds; any other value is stored as 0, so type 9 would
	 * share the goods history.
	 */
	private int getSearchItemDataType(int search_type){
		int type = 0;
        switch(search_type){
        case SEARCH_TYPE_GOODS:
        	type = 0;
        	break;
        case SEARCH_TYPE_ORDER:
        	type = 1;
        	break;
        case SEARCH_TYPE_ADDRESS:
        	type = 2;
        	break;
        case SEARCH_TYPE_WAREHOUSE:
        	type = 3;
        	break;
        }
        
        return type;
	}

	private List<SearchHistoryItem> loadSearchHistoryList(int search_type) {
		
		int type = getSearchItemDataType(search_type);
		// Rows of one kind ordered by addtime descending, newest first.
		List<SearchHistoryItem> searchhistoryList = new Select().from(SearchHistoryItem.class)
		.where("type = ?", type).orderBy("addtime desc").execute();
		 	        
		return searchhistoryList;	
	}
	
	private void saveSearchKeyword(String keyword, int type){
    
        // Looks up existing rows with the same keyword and kind, newest first.
        List<SearchHistoryItem> searchhistoryList = new Select().from(SearchHistoryItem.class)
		.where("keyword = ? AND type = ? ",keyword, type).orderBy("addtime desc").execute();
		if (searchhistoryList.isEmpty()){
		//item not exist
			SearchHistoryItem item = new SearchHistoryItem();
			item.keyword = keyword;
			item.type = type;
			// addtime is milliseconds since the epoch; saving a keyword that already exists only
			// refreshes this time on its newest row, which moves it to the top instead of adding a
			// duplicate.
			item.addtime = Calendar.getInstance().getTime().getTime();
			item.save();
		}else{
		//item is exist, just update it's adding time
			SearchHistoryItem item = searchhistoryList.get(0);
			
			item.addtime = Calendar.getInstance().getTime().getTime();
			item.save();
		}
	 
		
	}
	
	/**
	 * Asks for confirmation, then deletes every row of the current kind and empties the content
	 * layout; other kinds keep their history.
	 */
	private void clearSearchHistory(int search_type){
		
		UIConfirmDialog confirmDialog = new UIConfirmDialog(this,
				getString(R.string.search_hisotry_page_clear_history_confirm), 
				new UIConfirmDialog.MyConfirmDialogCallbackListener() {
					@Override
					public void OnConfirmDialogCallback(boolean bOK) {
						if(bOK){
							int type = getSearchItemDataType(search_type);
							new Delete().from(SearchHistoryItem.class).where("type = ? ", type).execute();
							content_layout.removeAllViews();
						}
					}
				});

		confirmDialog.show();
	}
	
	/**
	 * After confirmation, deletes one row by its ActiveAndroid id and reloads the list from the
	 * database.
	 */
	private void removeSearchHistoryItem(final long id){
		
		UIConfirmDialog confirmDialog = new UIConfirmDialog(this,
				getString(R.string.search_history_page_remove_history_confirm),
				getString(R.string.search_hisotry_page_confirm_action_remove),
				getString(R.string.search_hisotry_page_confirm_action_cancel),
				new UIConfirmDialog.MyConfirmDialogCallbackListener() {
					@Override
					public void OnConfirmDialogCallback(boolean bOK) {
						if(bOK){
							new Delete().from(SearchHistoryItem.class).where("id = ? ", id).execute();
							reloadSearchHistory(mSearchType);
						}
					}
				});

		confirmDialog.show();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	   if (null != mListAdapter)
		{
			// The keyword comes from the adapter row at the clicked position; picking it also
			// re-stamps it as newest before returning.
			SearchHistoryItem item = (SearchHistoryItem) mListAdapter.getItem(position);
			if (null != item)
			{
				String keyword = item.keyword;
				setSearchKeyword(keyword, mSearchType);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	    // Returning true consumes the long press, so onItemClick does not also fire for the same
	    // touch.
	    if (null != mListAdapter)
		{
			SearchHistoryItem item = (SearchHistoryItem) mListAdapter.getItem(position);
			if (null != item)
			{
				long nID = item.getId();
				removeSearchHistoryItem(nID);
				return true;
			}
		}
	    
	    return false;
	}
}
