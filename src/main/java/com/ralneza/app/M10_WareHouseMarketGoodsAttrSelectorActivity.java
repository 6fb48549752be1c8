/*
 * Shows a bottom-anchored, full-width spec picker for one market goods item, which it reads as
 * JSON from the intent. WareHouseProductAttrMgr holds the spec selection and the quantity, and it
 * builds the selector widgets, which report back through onSubCheckBoxSelect and
 * OnProductNumberChanged. Each change refreshes the header: the spec text, a price chosen from
 * quantity tiers, and a thumbnail. Closing, back, submit and add-to-cart all return the goods
 * JSON, the quantity and an action code as the activity result. Submit and add-to-cart pass only
 * when every spec is selected.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseGoodsSpecs;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseMarketGoods;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHousePromotionNumberItem;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseSpecs_Item;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseSpecs_Value_Item;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIProductNumberEditItem;
import com.ralneza.ui.UIWareHouseProductAttrSelectorItem;
import com.ralneza.util.PriceUtil;
import com.ralneza.util.WareHouseProductAttrMgr;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  商品参数选取页（从市场列表页过来， 从选择规格过来， 从添加到购物车过来）
 */
@SuppressLint("Registered")
public class M10_WareHouseMarketGoodsAttrSelectorActivity extends Activity implements
        UIWareHouseProductAttrSelectorItem.OnSubCheckBoxSelectListener,View.OnClickListener,UIProductNumberEditItem.OnProductNumberChangeListener
{
    /**
     * Intent keys, used both for the incoming request and for the result extras.
     */
    public final static String KEY_NAME_MAIN_DATA    = "data";
    public final static String KEY_NAME_SOURCE       = "source";
    public final static String KEY_NAME_GOODS_NUMBER = "goods_number";
    public final static String KEY_NAME_ACTION       = "action";

    /**
     * Where the screen was opened from; the value decides which buttons show and whether a
     * selection is made automatically.
     */
    public final static int SOURCE_TYPE_ADD2CART     = 0;
    public final static int SOURCE_TYPE_PRODUCTLIST  = 1;
    public final static int SOURCE_TYPE_SELECTSPECS  = 2;

    /**
     * Action code returned in the result: add to cart on submit or add-to-cart, none on close or
     * back.
     */
    public final static int ACTION_ADD2CART = 0;
    public final static int ACTION_NONE = 2;


    private ImageView product_image;
    private TextView product_price;
    private TextView prodcut_specs;

    private LinearLayout btn_close;
    private LinearLayout btn_submit;
    private LinearLayout btn_addtocart;
    private LinearLayout buy_layout;
    private LinearLayout attr_container;

    private WareHouseMarketGoods mGoods;
    private WareHouseProductAttrMgr mProductAttrMgr;
    private WareHouseGoodsSpecs mGoodsSpecs;

    /**
     * Starts from the intent (default 1); it is overwritten with the manager's count just before
     * the result is returned.
     */
    private int mGoodsNumber;
    private int mSourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m10_warehouse_marketgoods_attr_selector_dialog_layout);

        // Anchors the window to the bottom of the screen and sets its width to the full display
        // width.
        WindowManager wm = this.getWindowManager();
        Window window = getWindow();
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        p.width=d.getWidth();
        window.setAttributes(p);

        product_image = (ImageView) findViewById(R.id.m10_warehouse_marketgoods_attr_selector_image);
        product_price = (TextView) findViewById(R.id.m10_warehouse_marketgoods_attr_selector_price);

        prodcut_specs = (TextView)findViewById(R.id.m10_warehouse_marketgoods_attr_selector_specs);

        btn_close = (LinearLayout) findViewById(R.id.m10_warehouse_marketgoods_attr_selector_close);
        btn_submit = (LinearLayout) findViewById(R.id.m10_warehouse_marketgoods_attr_selector_submit);
        buy_layout = (LinearLayout) findViewById(R.id.m10_warehouse_marketgoods_attr_selector_buy_layout);
        btn_addtocart = (LinearLayout) findViewById(R.id.m10_warehouse_marketgoods_attr_selector_addtocart);

        attr_container = (LinearLayout)findViewById(R.id.m10_warehouse_marketgoods_attr_selector_attrcontainer);

        btn_close.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        btn_addtocart.setOnClickListener(this);

        Intent intent = getIntent();
        String strData = intent.getStringExtra(KEY_NAME_MAIN_DATA);
        // A missing source extra counts as the add-to-cart source.
        mSourceType = intent.getIntExtra(KEY_NAME_SOURCE,SOURCE_TYPE_ADD2CART);
        mGoodsNumber = intent.getIntExtra(KEY_NAME_GOODS_NUMBER,1);

        // Every source parses the same goods JSON; the default case falls through into the
        // product-list case. A JSON error is only printed, so mGoods is not assigned.
        switch(mSourceType)
        {
            case SOURCE_TYPE_ADD2CART:
            default:
            case SOURCE_TYPE_PRODUCTLIST:
                try {
                    WareHouseMarketGoods    goodsData = new WareHouseMarketGoods();
                    goodsData.fromJson(new JSONObject(strData));
                    mGoods = goodsData;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SOURCE_TYPE_SELECTSPECS:
                try {
                    WareHouseMarketGoods goodsData = new WareHouseMarketGoods();
                    goodsData.fromJson(new JSONObject(strData));
                    mGoods = goodsData;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        // Add-to-cart and product-list sources show the single submit button; the select-specs
        // source shows the buy layout instead. Any other value keeps the layout's own visibility.
        switch(mSourceType)
        {
            case SOURCE_TYPE_ADD2CART:
            case SOURCE_TYPE_PRODUCTLIST:
                btn_submit.setVisibility(View.VISIBLE);
                buy_layout.setVisibility(View.GONE);
                break;
            case SOURCE_TYPE_SELECTSPECS:
                btn_submit.setVisibility(View.GONE);
                buy_layout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The manager takes the goods specs and specs_config_id; only the product-list source asks
        // it to pick a final goods selection automatically.
        mProductAttrMgr = new WareHouseProductAttrMgr(this);
        mProductAttrMgr.setData(mGoods.specs, mGoods.specs_config_id);
        if(mSourceType == SOURCE_TYPE_PRODUCTLIST)
        {
            mProductAttrMgr.SelectFinalGoodsAutomatic();
        }

        mGoodsSpecs = mGoods.specs;
        // Builds one selector widget per spec into attr_container, starting from mGoodsNumber,
        // with this activity as both the checkbox listener and the quantity listener.
        mProductAttrMgr.InitSpecsWidgetList( attr_container,mGoodsNumber,this,this);

        // Header first, then widget states, so the first frame already matches the current
        // selection.
        refreshHeaderInfo(mGoodsSpecs);
        mProductAttrMgr.RefreshAllWidgetsState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = false;
        if( keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBacktoProductDetail(Activity.RESULT_CANCELED,ACTION_NONE);
        } else {
            ret = super.onKeyDown(keyCode,event);
        }
        return ret;
    }

    private void refreshHeaderInfo(WareHouseGoodsSpecs goodsSpecs)
    {
        if(goodsSpecs != null && goodsSpecs.specs_item != null && goodsSpecs.specs_list != null)
        {
            boolean bSelectedAll = mProductAttrMgr.IsAllSelected();
            if( bSelectedAll) {
                String strKey = mProductAttrMgr.getAllSelectedKey();
                prodcut_specs.setText(getString(R.string.productdetail_page_attr_selected) + strKey);
            } else {
                prodcut_specs.setText(getString(R.string.productdetail_page_attr_select) + " " +  mProductAttrMgr.getAllSpecs());
            }

            // Goods cover thumbnail by default; it is replaced by the selected spec value's
            // thumbnail only when that one is non-empty.
            String thumbUrl = mGoods.goods_cover.thumb;
            if (bSelectedAll) {
                String strKey = mProductAttrMgr.getFinalSelectedKey();
                WareHouseSpecs_Value_Item SelectItemValue = mProductAttrMgr.getFinalSelectValue(strKey);
                if (SelectItemValue != null) {
                    String strPrice = "";

                    // 按购买数量匹配阶梯促销价
                    int buy_number = mProductAttrMgr.getGoodsNumber();
                    for(int j=0;j<mGoods.promotion_number.size();j++ ) {
                        WareHousePromotionNumberItem item = mGoods.promotion_number.get(j);
                        if( buy_number >= item.promotion_number_min) {
                            if( item.promotion_number_max == 0 ) {
                                strPrice = String.format("¥%.2f", item.promotion_number_price);
                                product_price.setText(strPrice);
                            }
                            else if( buy_number <= item.promotion_number_max) {
                                strPrice = String.format("¥%.2f", item.promotion_number_price);
                                product_price.setText(strPrice);
                            }
                        }
                    }

                    // With no matching tier, shows the selected spec value's own price, formatted
                    // by PriceUtil after the currency string.
                    if(strPrice.length() == 0) {
                        product_price.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(SelectItemValue.price));
                    } else {
                        product_price.setText(strPrice);
                    }

                    if(SelectItemValue.goods_cover != null && (SelectItemValue.goods_cover.thumb != null) && (SelectItemValue.goods_cover.thumb.length() >0)) {
                        thumbUrl = SelectItemValue.goods_cover.thumb;
                    }
                } else {
                    // Falls back to the goods base price when no spec value matches the final key,
                    // or when the specs are not all selected.
                    product_price.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(mGoods.price));
                }
            } else {
                product_price.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(mGoods.price));
            }
            ImageLoader.getInstance().displayImage(thumbUrl, product_image, MeishiApp.options);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_push_up_in,R.anim.anim_push_up_out);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.m10_warehouse_marketgoods_attr_selector_close:
                onButtonClose();
                break;
            case R.id.m10_warehouse_marketgoods_attr_selector_submit:
                // Submit and add-to-cart both require a complete spec selection; prevCheck shows a
                // toast otherwise.
                if(prevCheck()) {
                    onButtonSubmit();
                }
                break;
            case R.id.m10_warehouse_marketgoods_attr_selector_addtocart:
                if(prevCheck()) {
                    onButtonAddtocart();
                }
                break;
            default:
                break;
        }
    }

    private void onButtonClose()
    {
        onBacktoProductDetail(Activity.RESULT_CANCELED,ACTION_NONE);
    }

    private void onButtonSubmit()
    {
        // The select-specs case does nothing, and onCreate hides the submit button for that
        // source.
        switch(mSourceType) {
            case SOURCE_TYPE_ADD2CART:
            case SOURCE_TYPE_PRODUCTLIST:
                onBacktoProductDetail(Activity.RESULT_OK,ACTION_ADD2CART);
                break;
            case SOURCE_TYPE_SELECTSPECS:
                break;
        }
    }

    private void onButtonAddtocart()
    {
        onBacktoProductDetail(Activity.RESULT_OK, ACTION_ADD2CART);
    }

    private void onBacktoProductDetail(int resultCode, int action)
    {
        // Takes the quantity from the manager, because the widgets may have changed it since
        // launch.
        mGoodsNumber = mProductAttrMgr.getGoodsNumber();

        Intent intent = new Intent();
        try {
            // If serialization fails, the data extra is left out, but the quantity and the action
            // are still returned.
            intent.putExtra(KEY_NAME_MAIN_DATA, mGoods.toJson().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra(KEY_NAME_GOODS_NUMBER, mGoodsNumber);
        intent.putExtra(KEY_NAME_ACTION, action);
        setResult(resultCode, intent);
        finish();
    }

    private boolean prevCheck()
    {
        boolean ret = false;
        boolean bSelectedAll = mProductAttrMgr.IsAllSelected();
        if (!bSelectedAll) {
            String strError = getString(R.string.productdetail_page_attr_select) + " " + mProductAttrMgr.getAllSpecs();
            ToastView toast = new ToastView(this, strError);
            toast.setGravity(Gravity.CENTER,0, 0);
            toast.show();
        } else {
            ret = true;
        }

        return ret;
    }

    @Override
    public void OnProductNumberChanged(int number) {
        refreshHeaderInfo(mGoodsSpecs);
    }

    @Override
    public void onSubCheckBoxSelect(UIWareHouseProductAttrSelectorItem view,String item_key_id,String key, boolean checked) {
        // The spec item is looked up by its id; an unknown id changes nothing.
        WareHouseSpecs_Item curItem = mProductAttrMgr.findSpecsItem(item_key_id);

        if( curItem != null )
        {
            // Checking stores the chosen key on the item; unchecking clears the flag and sets the
            // key to an empty string.
            if (checked) {
                curItem.is_selected = true;
                curItem.selected_Key = key;
            } else {
                curItem.is_selected = false;
                curItem.selected_Key = "";
            }
            // Widget states are refreshed before the header, which reads the same selection.
            mProductAttrMgr.RefreshAllWidgetsState();
            refreshHeaderInfo(mGoodsSpecs);
        }
    }
}
