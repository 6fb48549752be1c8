/*
 * Fills a grid with boutique goods and lets the user add one to the cart from its cell. getView
 * binds each Boutique from mDataList to a recycled or newly inflated b0_grid_item_boutique view.
 * It sets the thumbnail, the name, a struck-through market price, the price with a shrunken
 * currency sign, shipping labels from ConfigModel, and the sold-out and origin flags. The cart
 * icon opens A2_LoginActivity when no uid is stored in "userInfo"; otherwise it calls cartCreate,
 * which sends the request through a GoodDetailModel with this adapter as listener.
 * OnMessageResponse then confirms success with a toast, raises the ShoppingCartModel count and
 * posts a cart-number event.
 */
package com.braneza.ecmobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.GoodDetailModel;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.home.Boutique;
import com.ralneza.app.A2_LoginActivity;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_BoutiqueGridViewAdapter extends BaseAdapter implements BusinessResponse
{
    /**
     * Backing list for getCount, getItem and getView; it is created once and afterwards only
     * cleared or appended to.
     */
    private ArrayList<Boutique> mDataList = new ArrayList<Boutique>();

    private Context mContext;

    /**
     * Read on each cart click, so a uid saved after the grid was built is seen without rebuilding
     * the adapter.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;

    public B0_BoutiqueGridViewAdapter(Context context)
    {
        mContext = context;
        mShared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Only a null convertView is inflated; a recycled cell keeps whatever it last showed, so
        // every value below must be set on each bind.
        View v = convertView;

        if (v == null)
        {
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.b0_grid_item_boutique, parent, false);
        }

        if (mDataList.size() >= position)
        {
            final Boutique item = mDataList.get(position);

            ImageView image = (ImageView) v
                    .findViewById(R.id.ItemImage);
            // MeishiApp.options supplies the shared display settings used for goods thumbnails.
            ImageLoader.getInstance().displayImage(item.thumb, image, MeishiApp.options);

            //商品名称
            TextView txtTitle = (TextView) v
                    .findViewById(R.id.ItemTitle);
            txtTitle.setText(item.goods_name);

            //市场参考价
            TextView txtReference = (TextView) v.findViewById(R.id.ItemReference);
            // setFlags replaces the paint's whole flag set with strike-through alone, crossing out
            // the reference price.
            txtReference.setText("市场参考价: ￥" + item.market_price); 
            txtReference.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
            
            TextView txtPrice = (TextView) v.findViewById(R.id.ItemPrice);
            // The span over index 0 to 1 draws only the leading "￥" at 0.7 of the text size; for
            // price "99.00" the digits stay full size.
            Spanned str = Html.fromHtml("￥" + item.price);
            ((Spannable) str).setSpan(new RelativeSizeSpan(0.7f), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtPrice.setText(str);

            //购物车
            ImageView ivCart = (ImageView) v.findViewById(R.id.ItemCart);
            // A new listener is set on every bind, so a click acts on the item now in this cell,
            // captured as the final local item.
            ivCart.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            
                            // A missing or empty uid counts as logged out: the login screen opens
                            // and no cart request is made.
                            if( mShared.getString("uid","").equals("") )
                            {
                                Intent intent_signin = new Intent(mContext, A2_LoginActivity.class);       
                                // The cast below means this adapter must be built with an Activity
                                // context; any other Context throws ClassCastException here.
                                mContext.startActivity(intent_signin);
                                ((Activity) mContext).overridePendingTransition(
                                        R.anim.push_buttom_in, R.anim.push_buttom_out);
                                
                                String nol = mContext.getResources().getString(R.string.no_login);
                                ToastView toast = new ToastView(mContext, nol);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            else
                            {
                                // Only reached with a stored uid; the outcome arrives later in
                                // OnMessageResponse.
                                cartCreate( item );
                            }
                        }
                    });
            
            
            TextView overseaText = (TextView)v.findViewById(R.id.boutique_overseas_text);
            TextView readyStockText = (TextView)v.findViewById(R.id.boutique_readystock_text);
            
            
            // Labels are overwritten only when the config and its field are present; otherwise the
            // layout text or a recycled cell's earlier text stays.
            if ( ConfigModel.getInstance(mContext).config != null ) {
            	if (ConfigModel.getInstance(mContext).config.shipping_other != null) {
            		overseaText.setText(ConfigModel.getInstance(mContext).config.shipping_other);
            	}
            	
            	if (ConfigModel.getInstance(mContext).config.shipping_china != null) {
            		readyStockText.setText(ConfigModel.getInstance(mContext).config.shipping_china);
            	}
            }
            
            LinearLayout overseaFlag = (LinearLayout) v.findViewById(R.id.boutique_overseas);
            LinearLayout readyStockFlag = (LinearLayout) v.findViewById(R.id.boutique_readystock);
            LinearLayout soldout = (LinearLayout) v.findViewById(R.id.boutique_soldout);
            
            // A stock count of zero or below shows the sold-out overlay, and it is hidden
            // otherwise, so recycling never carries it over.
            if (item.goods_number > 0) {
            	soldout.setVisibility(View.GONE);
            } else {
            	soldout.setVisibility(View.VISIBLE);
            }
            
            // Flag 1 shows the ready-stock badge and 2 the overseas badge; any other value changes
            // neither, so both keep their earlier visibility.
            switch (item.flag) {
            	case 1: 
            		readyStockFlag.setVisibility(View.VISIBLE);
            		overseaFlag.setVisibility(View.GONE);
            		break;
            	case 2: 
            		readyStockFlag.setVisibility(View.GONE);
            		overseaFlag.setVisibility(View.VISIBLE);
            		break;
            	default: 
            		break;
            }
        }

        return v;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids shift when setAdapterData changes the list.
        return position;
    }

    @Override
    public Boutique getItem(int position)
    {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public int getCount()
    {
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * Replaces the contents in place without calling notifyDataSetChanged, so the caller must
     * refresh the grid.
     */
    public void setAdapterData(ArrayList<Boutique> boutique)
    {
        mDataList.clear();
        mDataList.addAll(boutique);
    }

    /**
     * Appends after the existing items; like setAdapterData it leaves the refresh to the caller.
     */
    public void addAdapterData(ArrayList<Boutique> boutique)
    {
        mDataList.addAll(boutique);
    }
    
    /*
     * **************************************************
     * 点击购物车
     * **************************************************
     */
    
    void cartCreate( Boutique item )
    {
        // A fresh model per click, with this adapter registered so the server reply comes back
        // through OnMessageResponse.
        GoodDetailModel dataModel = new GoodDetailModel(mContext);
        dataModel.addResponseListener(this);

        // goods_id is a string; parseInt throws NumberFormatException if it is not a plain
        // integer, and the request is then never sent.
        int goodId = Integer.parseInt(item.goods_id);

        // Sends the id with an empty list as the second argument and 1 as the third.
        dataModel.cartCreate( goodId, new ArrayList(), 1 );
    }
    
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException
    {
        // The reply's "status" object decides the outcome; only succeed == 1 counts, and any other
        // value produces no toast and no count change.
        STATUS state = new STATUS();
        state.fromJson(jo.optJSONObject("status"));

        if ( state.succeed == 1 )
        {
            ToastView toast = new ToastView(mContext, R.string.add_to_cart_success);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            
            // The local cart count grows by the 1 sent in cartCreate. The event lets cart
            // badges refresh.
            ShoppingCartModel.getInstance().addGoods(1);
            EventBus.getDefault().post(new Event.ShopCartNumberChangeEvent());
        }
    }
}
