/*
 * Tracks which value the user picked in each specification group of a product, resolves the full
 * pick to one priced, stocked combination, and pushes cover, gallery, price, tips and quantity
 * limits to the view. The picked state lives on the goods data's own Specs_Item and Specs_SubItem
 * objects, so Init or SetData must run before any other call does useful work. Each toggle updates
 * its group, recomputes which values in other groups have no matching combination, then refreshes
 * the view. Add-to-cart and arrival-notice requests go through a lazily built GoodDetailModel
 * whose replies return in OnMessageResponse, which reports them to the view.
 */
package com.ralneza.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.GoodDetailModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Goods.GalleryV2;
import com.braneza.ecmobile.protocol.Goods.Goods;
import com.braneza.ecmobile.protocol.Goods.GoodsSpecs;
import com.braneza.ecmobile.protocol.Goods.Specs_Item;
import com.braneza.ecmobile.protocol.Goods.Specs_SubItem;
import com.braneza.ecmobile.protocol.Goods.Specs_Value_Item;
import com.ralneza.app.R;
import com.ralneza.view.ProductAttrSelectorView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductAttrSelectorPresenterImpl implements ProductAttrSelectorPresenter, BusinessResponse
{
    private Context mContext;
    private ProductAttrSelectorView mView;
    /**
     * Set once data is installed; isDataValid refuses to work before that, so every lookup returns
     * null, empty text or false until then.
     */
    private boolean mIsInited;
    private Goods mGoodsData;
    /**
     * Shares objects with mGoodsData: the picked flags and keys written through it live on the
     * goods object itself.
     */
    private GoodsSpecs mSpecsData;

    /**
     * Quantity echoed to the view; stored on add-to-cart so the asynchronous reply can report it.
     */
    private int mBuyNumber;
    /**
     * Type of the last add-to-cart request, kept so the later reply can report it.
     */
    private int mBuyType;
    /**
     * Largest stock over all combinations, at least 1; used as the quantity cap while no full
     * combination is resolved.
     */
    private int mGlobalMaxGoodsNumber;

    /**
     * Created on the first request and registered with this presenter as its response listener.
     */
    private GoodDetailModel dataModel;

    /**
     * Starts with quantity 1, automatic add type and a cap of 1; the presenter holds no data until
     * Init or SetData supplies goods.
     */
    public ProductAttrSelectorPresenterImpl(Context context,ProductAttrSelectorView view)
    {
        mIsInited = false;
        mBuyNumber = 1;
        mBuyType = TYPE_ADD_CART_AUTO;
        mGlobalMaxGoodsNumber = 1;

        mContext = context;
        mView = view;
    }

    /**
     * Order matters: the data must be installed before the automatic selection reads its groups,
     * and the view is refreshed only once the selection is settled.
     */
    @Override
    public void Init(@NonNull Goods goodsData, ArrayList<String> selectedSpecs, int buyNumber)
    {
        mBuyNumber = buyNumber;
        InitData(goodsData);
        SelectGoodsAutomatic(selectedSpecs);
        CallRefreshUI();
    }

    @Override
    public Goods GetData()
    {
        return mGoodsData;
    }

    /**
     * Replaces the data without running automatic selection, so the view reflects whatever
     * is_selected flags the new goods object already carries.
     */
    @Override
    public void SetData(@NonNull Goods goodsData)
    {
        InitData(goodsData);
        CallRefreshUI();
    }

    /**
     * mIsInited is set before the stock scan because the scan goes through isDataValid; missing or
     * empty specs leave the global maximum at 1.
     */
    private void InitData(Goods goodsData)
    {
        mGoodsData = goodsData;
        mSpecsData = goodsData.specs;
        mIsInited = true;

        mGlobalMaxGoodsNumber = getGobalMaxGoodsNumber();
    }

    /**
     * Starts from the goods-level cover, gallery and price and overrides them only when every
     * group is picked and that exact combination exists in specs_list; otherwise the tip lists the
     * groups still unpicked. The quantity cap comes from getMaxGoodsNumber.
     */
    private void CallRefreshUI()
    {
        String strTips = "";
        String GoodsImage = mGoodsData.goods_cover.thumb;
        ArrayList<GalleryV2> GoodsGallery = mGoodsData.gallery;
        String GoodsPrice = mGoodsData.price;
        boolean IsSoldOut = false;
        if( IsAllSpecsSelected() )
        {
            String strFinalKey = getAllSelectedKey();
            strTips = mContext.getString(R.string.productdetail_page_attr_selected)+strFinalKey;
            Specs_Value_Item SelectedSpecsValueItem = getFinalSelectValue(strFinalKey);
            if( SelectedSpecsValueItem != null )
            {
                //真实设置<商品封面图>
                if( SelectedSpecsValueItem.goods_cover != null &&
                        SelectedSpecsValueItem.goods_cover.thumb != null &&
                        !SelectedSpecsValueItem.goods_cover.thumb.isEmpty() )
                {
                    GoodsImage = SelectedSpecsValueItem.goods_cover.thumb;
                }

                //真实设置<商品相册>
                if( SelectedSpecsValueItem.gallery != null && !SelectedSpecsValueItem.gallery.isEmpty() )
                {
                    GoodsGallery = SelectedSpecsValueItem.gallery;
                }

                //真实设置<售价>
                GoodsPrice = SelectedSpecsValueItem.price;

                //真实设置<缺货等待>
                if( SelectedSpecsValueItem.goods_number  == 0 )
                {
                    // A combination with zero stock marks the item sold out, but its price, cover
                    // and gallery still apply.
                    IsSoldOut = true;
                }
            }
        }
        else
        {
            strTips = mContext.getString(R.string.productdetail_page_attr_select) + " " + getAllUnseletedSpecsName();
        }

        //是否收藏
        int maxBuyNumber = getMaxGoodsNumber();
        boolean IsFavorite = (mGoodsData.is_follow == 1)?true:false;

        //是否预售
        boolean isPresell;
        if(mGoodsData.is_presell == 1)
            isPresell = true;
        else
            isPresell = false;

        //通知OnProductAttrSelectorDataChanged
        mView.OnProductAttrSelectorDataChanged(GoodsImage, GoodsGallery, GoodsPrice,
                strTips, mSpecsData.specs_item, mBuyNumber, maxBuyNumber, IsSoldOut, IsFavorite, isPresell);
    }

    /**
     * Gate used by every lookup: inited, with goods, specs, and non-empty group and combination
     * lists.
     */
    private boolean isDataValid()
    {
        if(!mIsInited || mGoodsData == null ||
                mSpecsData == null || mSpecsData.specs_item == null || mSpecsData.specs_item.size() == 0 ||
                mSpecsData.specs_list == null || mSpecsData.specs_list.size() == 0 )
            return false;
        return true;
    }

    /**
     * Unknown group ids are ignored. Unchecking just clears the group; checking records the key.
     * Flags are then recomputed from the remaining picks before the view refreshes.
     */
    @Override
    public void OnAttrItemSelectedChange(String item_key_id, String key, boolean checked)
    {
        Specs_Item curItem = findSpecsItem(item_key_id);
        if( curItem != null)
        {
            if(checked)
            {
                curItem.is_selected = true;
                curItem.selected_Key = key;

                //点到了取消选中状态
                Specs_SubItem specsSubItem = findSpecsSubItem(curItem, key);
                if( specsSubItem != null )
                {
                    // The flag means this value has no combination with another group's pick;
                    // choosing it anyway keeps this value and drops those other picks.
                    if( specsSubItem.WidgetSpecailStataus )
                    {
                        specsSubItem.WidgetSpecailStataus = false;

                        //清除其规格中其他的选择状态
                        ClearOtherSelectedStatus(item_key_id);
                    }
                }
            }
            else
            {
                curItem.is_selected = false;
                curItem.selected_Key = "";
            }

            //刷新所有规格的状态
            RefreshAllSpecsState();

            //更新选择状态到控件
            CallRefreshUI();
        }
    }

    /**
     * Incomplete picks fail at once with the stored quantity, not the one passed; only a complete
     * pick records type and quantity, which the reply later reports.
     */
    @Override
    public void OnAddCartButtonClick(int type, int buyNumber)
    {
        if( !IsAllSpecsSelected() )
        {
            String strError = mContext.getString(R.string.productdetail_page_attr_select) + " " + getAllUnseletedSpecsName();
            mView.OnAddCartFinish(false, type, mBuyNumber, strError);
        }
        else
        {
            //加入购物车
            mBuyType = type;
            mBuyNumber = buyNumber;
            cartCreate(buyNumber);
        }
    }

    @Override
    public void onGoodsArrivalButtonClick()
    {
        setGoodsArrival();
    }

    /**
     * Only a resolved combination reaches the view; otherwise the call does nothing.
     */
    @Override
    public void OnPresaleBuyNow()
    {
        String strFinalKey = getAllSelectedKey();
        Specs_Value_Item specsValueItem = getFinalSelectValue(strFinalKey);
        if (specsValueItem != null && mView != null)
        {
            mView.onPresaleBuyNow(mGoodsData.goods_id, specsValueItem.specs_config_id);
        }
    }

    /**
     * Clears flags on every value of the given group and deselects all other groups, leaving only
     * the given group's pick.
     */
    private void ClearOtherSelectedStatus(String item_key_id)
    {
        if(isDataValid() )
        {
            for(int i=0;i<mSpecsData.specs_item.size();i++)
            {
                Specs_Item item = mSpecsData.specs_item.get(i);
                if( item.item_key_id.equals(item_key_id) )
                {
                    for(int j=0;j<item.specs.size();j++)
                    {
                        Specs_SubItem subItem = item.specs.get(j);
                        if( subItem != null )
                        {
                            subItem.WidgetSpecailStataus = false;
                        }
                    }
                }
                else
                {
                    if( item.is_selected )
                    {
                        item.is_selected = false;
                        item.selected_Key = "";
                    }
                }
            }
        }
    }

    /**
     * Flags are not reset first, so values in groups that no picked group scans keep their earlier
     * flags; a group scanned by several picks ends with the flags set by the last picked group in
     * list order.
     */
    private void RefreshAllSpecsState()
    {
        if(isDataValid() )
        {
            for(int i=0;i<mSpecsData.specs_item.size();i++)
            {
                Specs_Item item = mSpecsData.specs_item.get(i);
                if( item.is_selected )
                {
                    RefreshWidgetsStateBySelectKey(mSpecsData, item.item_key_id, item.selected_Key);
                }
            }
        }
    }

    /**
     * For each value in every group other than item_key_id, builds a two-part key with the depth-0
     * value first and asks specs_list for it; no match sets the flag. Example: with Red picked and
     * a depth-0 value S, the key is S,Red; if no combination has exactly that text, S is flagged.
     */
    private void RefreshWidgetsStateBySelectKey(GoodsSpecs goodsSpecs, String item_key_id, String SelectKey)
    {
        for(int i=0;i<goodsSpecs.specs_item.size();i++)
        {
            Specs_Item specsItem = goodsSpecs.specs_item.get(i);
            if( !specsItem.item_key_id.equals(item_key_id) )
            {
                for(int j=0;j<specsItem.specs.size();j++)
                {
                    String CompletedKey = "";
                    Specs_SubItem subItem = specsItem.specs.get(j);
                    if( subItem.dept == 0 )
                    {
                        CompletedKey += subItem.key;
                        CompletedKey += ",";
                        CompletedKey += SelectKey;
                    }
                    else
                    {
                        CompletedKey += SelectKey;
                        CompletedKey += ",";
                        CompletedKey += subItem.key;
                    }

                    Specs_Value_Item specsValueItem = getFinalSelectValue(CompletedKey);
                    if(specsValueItem == null)
                    {
                        subItem.WidgetSpecailStataus = true;
                    }
                    else
                    {
                        subItem.WidgetSpecailStataus = false;
                    }
                }
            }
        }
    }

    /**
     * False on invalid data, so nothing counts as fully picked before data is installed.
     */
    private boolean IsAllSpecsSelected()
    {
        if(isDataValid() )
        {
            for(int i=0;i<mSpecsData.specs_item.size();i++)
            {
                Specs_Item item = mSpecsData.specs_item.get(i);
                if( item.is_selected == false )
                    return false;
            }
        }
        else
            return false;

        return true;
    }

    /**
     * Names of unpicked groups joined by single spaces, for the prompt text; empty when data is
     * invalid.
     */
    public String getAllUnseletedSpecsName()
    {
        String strRetValue = "";
        if(isDataValid() )
        {
            for(int i=0;i<mSpecsData.specs_item.size();i++)
            {
                Specs_Item item = mSpecsData.specs_item.get(i);
                if( item.is_selected == false )
                {
                    if(strRetValue.length() > 0)
                        strRetValue+=" ";
                    strRetValue += item.item_key_name;
                }
            }
        }
        return strRetValue;
    }

    /**
     * Picked keys joined by commas in group-list order, e.g. S and Red give S,Red; this text must
     * equal specs_config_value_text exactly to resolve, so group order has to match the
     * combination text.
     */
    public String getAllSelectedKey()
    {
        String strRetValue = "";
        if(isDataValid() )
        {
            for(int i=0;i<mSpecsData.specs_item.size();i++)
            {
                Specs_Item item = mSpecsData.specs_item.get(i);
                if( item.is_selected )
                {
                    if(strRetValue.length() > 0)
                        strRetValue+=",";
                    strRetValue += item.selected_Key;
                }
            }
        }
        return strRetValue;
    }

    /**
     * Exact, case-sensitive match against specs_list, first hit wins; a partial key such as S
     * never matches S,Red.
     */
    private Specs_Value_Item getFinalSelectValue(String finalkey)
    {
        if(isDataValid() )
        {
            for(int i=0;i<mSpecsData.specs_list.size();i++)
            {
                Specs_Value_Item item = mSpecsData.specs_list.get(i);
                if( item.specs_config_value_text.equals(finalkey) )
                {
                    return item;
                }
            }
        }
        else
            return null;
        return null;
    }

    /**
     * Searches only the given group, though still gated on the overall data check.
     */
    private Specs_SubItem findSpecsSubItem(Specs_Item SpecsItem,String key)
    {
        if(isDataValid() )
        {
            for(int i=0;i<SpecsItem.specs.size();i++)
            {
                Specs_SubItem item = SpecsItem.specs.get(i);
                if( item.key.equals(key) )
                {
                    return item;
                }
            }
        }
        else
            return null;
        return null;
    }

    private Specs_Item findSpecsItem(String item_key_id)
    {
        if(isDataValid() )
        {
            for(int i=0;i<mSpecsData.specs_item.size();i++)
            {
                Specs_Item item = mSpecsData.specs_item.get(i);
                if( item.item_key_id.equals(item_key_id) )
                {
                    return item;
                }
            }
        }
        else
            return null;
        return null;
    }

    /**
     * Example: stocks 3, 0 and 7 give 7; all zeros give 1, the floor.
     */
    private int getGobalMaxGoodsNumber()
    {
        int tempMaxGoodsNumber = 1;
        if(!isDataValid() )
            return tempMaxGoodsNumber;

        for(int i=0;i<mSpecsData.specs_list.size();i++)
        {
            Specs_Value_Item item = mSpecsData.specs_list.get(i);
            if( item.goods_number > tempMaxGoodsNumber )
            {
                tempMaxGoodsNumber = item.goods_number;
            }
        }
        return tempMaxGoodsNumber;
    }

    /**
     * A resolved combination caps the quantity at its own stock, with 0 stock mapped to 1 so the
     * picker keeps a usable range; an unresolved or partial pick falls back to the global maximum.
     */
    public int getMaxGoodsNumber()
    {
        int maxNumber;
        if( IsAllSpecsSelected() )
        {
            String finalKey = getAllSelectedKey();
            Specs_Value_Item specsValueItem = getFinalSelectValue(finalKey);
            if( specsValueItem == null )
            {
                maxNumber = mGlobalMaxGoodsNumber;
            }
            else
            {
                if( specsValueItem.goods_number == 0 )
                    maxNumber = 1;
                else
                    maxNumber = specsValueItem.goods_number;
            }
        }
        else
        {
            maxNumber = mGlobalMaxGoodsNumber;
        }
        return maxNumber;
    }

    /**
     * Returns without a request when the picks resolve to no combination, so no OnAddCartFinish
     * follows; otherwise the reply arrives in OnMessageResponse.
     */
    private void cartCreate(int buyNumber)
    {
        String goodId =  mGoodsData.goods_id;
        String currentSelectSpecs = getAllSelectedKey();
        Specs_Value_Item specsValueItem = getFinalSelectValue(currentSelectSpecs);
        if( specsValueItem == null )
        {
            return;
        }

        // The model and its listener are set up once and shared by cart and arrival-notice
        // requests.
        if( dataModel == null )
        {
            dataModel = new GoodDetailModel(mContext);
            dataModel.addResponseListener(this);
        }
        // The combination id is sent as text; the quantity is the one passed in, which the caller
        // has also stored in mBuyNumber.
        dataModel.cartCreate(goodId, String.valueOf(specsValueItem.specs_config_id), buyNumber);
    }

    private void setGoodsArrival()
    {
        String currentSelectSpecs = getAllSelectedKey();
        Specs_Value_Item specsValueItem = getFinalSelectValue(currentSelectSpecs);
        if( specsValueItem == null )
        {
            return;
        }

        if( dataModel == null )
        {
            dataModel = new GoodDetailModel(mContext);
            dataModel.addResponseListener(this);
        }
        dataModel.setGoodsArrival(mGoodsData.goods_id, String.valueOf(specsValueItem.specs_config_id));
    }

    /**
     * Routes replies by URL prefix and ignores other endpoints; both branches read only the status
     * object of the reply.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        if (url.startsWith(Constants.getServiceHostForV2()+"/V3ShoppingCart/AddWaresToShoppingCart"))
        {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            if (reStatus.succeed == 1)
            {
                mView.OnAddCartFinish(true, mBuyType, mBuyNumber, "");
            }
            else
            {
                mView.OnAddCartFinish(false, mBuyType, mBuyNumber, reStatus.error_desc);
            }
        }
        else if (url.startsWith(Constants.getServiceHostForV2()+"/V2Goods/SetArrivalNotice"))
        {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));

            // is_follow becomes 1 whenever an arrival-notice reply arrives, before succeed is
            // checked, so the next refresh shows the goods as followed.
            if (mGoodsData.is_follow == 0)
                mGoodsData.is_follow = 1;

            if (reStatus.succeed == 1)
            {
                mView.OnSetGoodsArravalFinish(true, reStatus.error_desc);
            }
            else
            {
                mView.OnSetGoodsArravalFinish(false, reStatus.error_desc);
            }
        }
    }

    /**
     * Returns the first combination whose every comma-separated part appears in specsData; extra
     * entries are ignored. Example: [M, Red, gift] matches M,Red but not M,Blue.
     */
    private Specs_Value_Item FindSpecsValueItem(ArrayList<String> specsData)
    {
        Specs_Value_Item itemSelect = null;
        if(isDataValid() )
        {
            for(int i=0;i<mSpecsData.specs_list.size();i++)
            {
                Specs_Value_Item item = mSpecsData.specs_list.get(i);
                String[] specsList = item.specs_config_value_text.split(",");
                boolean bAllMatch = true;
                for(int j=0;j<specsList.length;j++)
                {
                    String specItem = specsList[j];
                    boolean bSingleMatch = false;
                    for(int k=0;k<specsData.size();k++)
                    {
                        if( specItem.equals(specsData.get(k)) )
                        {
                            bSingleMatch = true;
                            break;
                        }
                    }
                    if( !bSingleMatch )
                        bAllMatch = false;
                }
                if( bAllMatch )
                {
                    itemSelect = item;
                    break;
                }
            }
        }
        else
            return null;
        return itemSelect;
    }

    /**
     * A supplied list that resolves to a combination selects its parts; a null, empty or unmatched
     * list falls back to SelectFinalGoodsAutomatic.
     */
    public void SelectGoodsAutomatic(ArrayList<String> selectSpecs)
    {
        //根据传入的规格列表，找到具体的商品
        if(selectSpecs == null)
        {
            //直接选择最终的产品
            SelectFinalGoodsAutomatic();
        }
        else if(selectSpecs.size() == 0)
        {
            //直接选择最终的产品
            SelectFinalGoodsAutomatic();
        }
        else
        {
            //把选中的规格转成正确key列表
            ArrayList<String> convertedspces = ConvertSpecsContent(selectSpecs);

            Specs_Value_Item specsValueItem = FindSpecsValueItem(convertedspces);
            if( specsValueItem == null )
            {
                //直接选择最终的产品
                SelectFinalGoodsAutomatic();
            }
            else
            {
                if(specsValueItem != null)
                {
                    //查找到相应的规格列表
                    String[] selectKeyList = specsValueItem.specs_config_value_text.split(",");
                    refreshSelectState(selectKeyList);
                }
            }
        }
    }

    /*
    输入类似: [数量:1, 分类:黄色]
     */
    private ArrayList<String> ConvertSpecsContent(ArrayList<String> productSpecsData)
    {
        // Keeps the text after the first colon, so Size:M becomes M; an entry with nothing after
        // its colon is skipped, and the first entry without a colon ends the scan, dropping the
        // rest.
        ArrayList<String> RetSpecs = new ArrayList<String>();
        for(int i=0;i<productSpecsData.size();i++)
        {
            String SpecsItem = productSpecsData.get(i);
            int index = SpecsItem.indexOf(':');
            if(index == -1)
            {
                //没有数据就结束吧
                break;
            }
            else
            {
                if( index+1 < SpecsItem.length() )
                {
                    String specsContent = SpecsItem.substring(index+1);
                    RetSpecs.add(specsContent);
                }
            }
        }
        return RetSpecs;
    }

    /**
     * One combination: pick all of its parts. Several: pick only groups with a single value,
     * leaving the rest for the user. Invalid data changes nothing.
     */
    public void SelectFinalGoodsAutomatic()
    {
        if(!isDataValid() )
            return;
        //自动选择最终的商品
        if(mSpecsData.specs_list.size() == 1)
        {
            Specs_Value_Item item = mSpecsData.specs_list.get(0);
            if( item != null )
            {
                //查找到相应的规格列表
                String[] selectKeyList = item.specs_config_value_text.split(",");
                refreshSelectState(selectKeyList);
            }
        }
        else
        {
            //只有一个选项的规格直接选中
            for(int i=0;i<mSpecsData.specs_item.size();i++)
            {
                Specs_Item item = mSpecsData.specs_item.get(i);
                if( item.specs.size() == 1 )
                {
                    item.is_selected = true;
                    item.selected_Key = item.specs.get(0).key;
                }
            }
        }
    }

    /**
     * The first part is matched against depth-0 values and the second, used only with more than
     * one group and more than one part, against depth-1 values; any group holding a matching value
     * is marked picked. Parts past the second are ignored.
     */
    private void refreshSelectState(String[] selectKey)
    {
        if(!isDataValid() )
            return;
        // split always yields at least one element, so index 0 exists.
        String depth1key = selectKey[0];
        String depth2key = "";

        if(mSpecsData.specs_item.size() > 1 && selectKey.length > 1 )
        {
            depth2key = selectKey[1];
        }

        for(int i=0;i<mSpecsData.specs_item.size();i++)
        {
            Specs_Item item = mSpecsData.specs_item.get(i);
            for(int j=0;j<item.specs.size();j++)
            {
                Specs_SubItem subitem = item.specs.get(j);
                if( subitem.dept == 0 )
                {
                    if( subitem.key.equals(depth1key) )
                    {
                        item.is_selected = true;
                        item.selected_Key = depth1key;
                    }
                }
                if( subitem.dept == 1 )
                {
                    if( subitem.key.equals(depth2key) )
                    {
                        item.is_selected = true;
                        item.selected_Key = depth2key;
                    }
                }
            }
        }
    }

}
