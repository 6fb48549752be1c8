/*
 * Feeds the home screen list with three kinds of rows built from Home_List_Item entries: section
 * titles, special-offer images and goods cells. getItemViewType maps each item's type code to one
 * of three view types. getView inflates or reuses the matching layout and keeps its child views in
 * a per-type holder stored as the view tag. Goods cells are bound field by field and carry a cart
 * icon that opens login when no uid is stored or else calls cartCreate. The GoodDetailModel reply
 * returns through OnMessageResponse, which on success shows a toast, raises the ShoppingCartModel
 * count and posts a cart-number event.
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
import com.braneza.ecmobile.protocol.home.Home_List_Item;
import com.braneza.ecmobile.protocol.home.Special_Info;
import com.ralneza.app.A2_LoginActivity;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class B0_IndexDataAdapter extends BaseAdapter implements BusinessResponse
{
    /**
     * Rows in display order; the index here is the position the list view asks for.
     */
    private ArrayList<Home_List_Item> list = new ArrayList<Home_List_Item>();
    /**
     * Created once from the constructor's context and reused for every inflate.
     */
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Per-user preferences; only "uid" is read, on each cart click.
     */
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    
    public B0_IndexDataAdapter(Context context)
    {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        
        mShared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        mEditor = mShared.edit();
    }
    
    /**
     * Replaces all rows in place without notifying observers, so the caller must refresh the list.
     */
    public void setAdapterData(ArrayList<Home_List_Item> data)
    {
        list.clear();
        list.addAll(data);
    }
    
    /**
     * Adds rows after the current ones and also leaves notifying to the caller.
     */
    public void addAdapterData(ArrayList<Home_List_Item> data)
    {
        list.addAll(data);
    }
    
    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(final int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are just positions and change when rows are inserted before them.
        return position;
    }

    /**
     * Holds a title row's text view so rebinding skips findViewById.
     */
    class ViewHolderTitle
    {
        public TextView title;
    }
    
    class ViewHolderSpecial
    {
        public ImageView special_image;
    }
    
    /**
     * Caches every child of a goods cell, looked up once at inflate time, so later binds of a
     * recycled cell need no lookups.
     */
    class ViewHolderBoutique
    {
        ImageView boutique_image;
        TextView boutique_title;
        TextView boutique_price;
        TextView boutique_reference;
        ImageView boutique_ivCart;
        LinearLayout boutique_overseaFlag;
        LinearLayout boutique_readyStockFlag;
        LinearLayout boutique_soldoutFlag;
        TextView boutique_overseaText;
        TextView boutique_readystockText;
    }
    
    /**
     * getItemViewType returns only these values, and they must stay within 0 to
     * ITEM_VIEW_TYPE_COUNT - 1 because the list view keeps one recycle pool per type.
     */
    private final int ITEM_VIEW_TYPE_TITLE = 0;
    private final int ITEM_VIEW_TYPE_SPECIAL = 1;
    private final int ITEM_VIEW_TYPE_GOODS = 2;
    private final int ITEM_VIEW_TYPE_COUNT = 3;
    
    @Override
    public int getItemViewType(int position)
    {
        // unknown item types fall back to the title view
        int nViewType = ITEM_VIEW_TYPE_TITLE;
        Home_List_Item item = list.get(position);
        // Codes 1, 2 and 3 share the special layout; for example code 2 gives
        // ITEM_VIEW_TYPE_SPECIAL (1), and code 4 gives a goods cell.
        switch (item.getItemType())
        {
        case 0:
            nViewType = ITEM_VIEW_TYPE_TITLE;
            break;
        case 1:
        case 2:
        case 3:
            nViewType = ITEM_VIEW_TYPE_SPECIAL;
            break;
        case 4:
            nViewType = ITEM_VIEW_TYPE_GOODS;
            break;
        }
        
        return nViewType;
    }
    
    @Override
    public int getViewTypeCount()
    {
        // Must equal the number of distinct values getItemViewType can return, here three.
        return ITEM_VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        int nType = getItemViewType(position);
        if( nType == -1 )
        {
            return null;
        }
        
        ViewHolderTitle titleHolder = null;
        ViewHolderSpecial specialHolder = null;
        ViewHolderBoutique boutiqueHolder = null;
        // The list view passes back only a view of the same type, which is why the tag can be cast
        // to the holder for nType in the else branch.
        if (convertView == null)
        {
            switch(nType)
            {
            case ITEM_VIEW_TYPE_TITLE:
                // Each new view gets its holder as tag right after inflation; the else branch
                // relies on that tag.
                convertView = mInflater.inflate(R.layout.b0_grid_item_title, parent, false);
                titleHolder = new ViewHolderTitle();
                titleHolder.title = (TextView)convertView.findViewById(R.id.item_title);
                convertView.setTag(titleHolder);
                break;
                
            case ITEM_VIEW_TYPE_SPECIAL:
                convertView = mInflater.inflate(R.layout.b0_grid_item_bargain_buy, parent, false);
                specialHolder = new ViewHolderSpecial();
                specialHolder.special_image = (ImageView) convertView.findViewById(R.id.ItemImage);
                convertView.setTag(specialHolder);
                break;
            
            case ITEM_VIEW_TYPE_GOODS:
                convertView = mInflater.inflate(R.layout.b0_grid_item_boutique, parent, false);
                boutiqueHolder = new ViewHolderBoutique();
                boutiqueHolder.boutique_image = (ImageView) convertView.findViewById(R.id.ItemImage);
                boutiqueHolder.boutique_title = (TextView)convertView.findViewById(R.id.ItemTitle);
                boutiqueHolder.boutique_price = (TextView)convertView.findViewById(R.id.ItemPrice);
                boutiqueHolder.boutique_reference = (TextView)convertView.findViewById(R.id.ItemReference);
                boutiqueHolder.boutique_ivCart = (ImageView)convertView.findViewById(R.id.ItemCart);
                boutiqueHolder.boutique_overseaFlag = (LinearLayout) convertView.findViewById(R.id.boutique_overseas);
                boutiqueHolder.boutique_overseaText = (TextView) convertView.findViewById(R.id.boutique_overseas_text);
                boutiqueHolder.boutique_readyStockFlag = (LinearLayout) convertView.findViewById(R.id.boutique_readystock);
                boutiqueHolder.boutique_readystockText = (TextView) convertView.findViewById(R.id.boutique_readystock_text);
                boutiqueHolder.boutique_soldoutFlag = (LinearLayout) convertView.findViewById(R.id.boutique_soldout);
                convertView.setTag(boutiqueHolder);
                break;
            }
        }
        else
        {
            switch(nType)
            {
            case ITEM_VIEW_TYPE_TITLE:
                titleHolder = (ViewHolderTitle)convertView.getTag();
                break;
                
            case ITEM_VIEW_TYPE_SPECIAL:
                specialHolder = (ViewHolderSpecial)convertView.getTag();
                break;
                
            case ITEM_VIEW_TYPE_GOODS:
                boutiqueHolder = (ViewHolderBoutique)convertView.getTag();
                break;
            }
        }
        
        // The holder matching nType is set at this point, and only the case for that type reads
        // it.
        final Home_List_Item item = list.get(position);
        switch(nType)
        {
        case ITEM_VIEW_TYPE_TITLE:
            titleHolder.title.setText(item.getItemTitleData());
            break;
            
        case ITEM_VIEW_TYPE_SPECIAL:
            Special_Info info = item.getItemSpecialData();
            // Uses MeishiApp.options_special rather than the MeishiApp.options used for goods
            // thumbnails.
            ImageLoader.getInstance().displayImage(info.image, specialHolder.special_image, MeishiApp.options_special);
            break;
            
        case ITEM_VIEW_TYPE_GOODS:
            final Boutique boutique = item.getItemBoutique();
            
            ImageLoader.getInstance().displayImage(boutique.thumb, boutiqueHolder.boutique_image, MeishiApp.options);
            
            boutiqueHolder.boutique_title.setText(boutique.goods_name);
            
            // No label text here, only the currency sign and the market price.
            boutiqueHolder.boutique_reference.setText("￥" + boutique.market_price); 
            // setFlags replaces the whole flag set, so anti-aliasing stays on only because it is
            // named next to strike-through.
            boutiqueHolder.boutique_reference.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
            
            // The span from 0 to 1 shrinks just the leading "￥" to 70 percent of the text size.
            Spanned str = Html.fromHtml("￥" + boutique.price);
            ((Spannable) str).setSpan(new RelativeSizeSpan(0.7f), 0, 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            boutiqueHolder.boutique_price.setText(str);

            //购物车
            boutiqueHolder.boutique_ivCart.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // An empty or missing uid sends the user to login with a toast, and no
                            // request is made.
                            if( mShared.getString("uid","").equals("") )
                            {
                        		Intent intent_signin = new Intent(mContext, A2_LoginActivity.class);       
                        		// The cast below requires an Activity context; any other Context
                        		// throws ClassCastException.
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
                            	// Reads the boutique again from the captured item and skips the
                            	// request when it is null.
                            	Boutique boutique = item.getItemBoutique();
                            	if (boutique != null) {
                            		cartCreate(boutique);
                            	}
                            }
                        }
                    });
            
            // Shipping labels change only when the config and the field are set; otherwise a
            // recycled cell keeps the text from its earlier row.
            if ( ConfigModel.getInstance(mContext).config != null ) {
            	if (ConfigModel.getInstance(mContext).config.shipping_other != null) {
            		boutiqueHolder.boutique_overseaText.setText(ConfigModel.getInstance(mContext).config.shipping_other);
            	}
            	
            	if (ConfigModel.getInstance(mContext).config.shipping_china != null) {
            		boutiqueHolder.boutique_readystockText.setText(ConfigModel.getInstance(mContext).config.shipping_china);
            	}
            }
            
            // Stock of zero or below shows sold-out; the overlay is set both ways so a recycled
            // cell does not carry it over.
            if (boutique.goods_number > 0) {
            	boutiqueHolder.boutique_soldoutFlag.setVisibility(View.GONE);
            } else {
            	boutiqueHolder.boutique_soldoutFlag.setVisibility(View.VISIBLE);
            }
            
            // Flag 1 shows ready stock and flag 2 overseas; other values leave both badges as the
            // recycled or new view had them.
            switch (boutique.flag) {
	            case 1: 
	                boutiqueHolder.boutique_readyStockFlag.setVisibility(View.VISIBLE);
	                boutiqueHolder.boutique_overseaFlag.setVisibility(View.GONE);
	                break;
	            case 2: 
	                boutiqueHolder.boutique_readyStockFlag.setVisibility(View.GONE);
	                boutiqueHolder.boutique_overseaFlag.setVisibility(View.VISIBLE);
	                break;
	            default: 
	                break;
		    }
            
            break;
        }
        
        return convertView;
    }
    
    /*
     * **************************************************
     * 点击购物车
     * **************************************************
     */
    
    void cartCreate( Boutique item )
    {
        // A new model per click with this adapter as listener, so the result arrives in
        // OnMessageResponse.
        GoodDetailModel dataModel = new GoodDetailModel(mContext);
        dataModel.addResponseListener(this);

        // parseInt throws NumberFormatException for a goods_id that is not a plain integer, and no
        // request is sent.
        int goodId = Integer.parseInt(item.goods_id);

        // Sends an empty list as the second argument and 1 as the third.
        dataModel.cartCreate( goodId, new ArrayList(), 1 );
    }
    
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
            throws JSONException
    {
        // Only a status with succeed == 1 counts; any other reply leaves the toast unshown and the
        // count unchanged.
        STATUS state = new STATUS();
        state.fromJson(jo.optJSONObject("status"));

        if ( state.succeed == 1 )
        {
            ToastView toast = new ToastView(mContext, R.string.add_to_cart_success);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            
            
            // The count grows by the 1 sent in cartCreate, and the posted event lets cart badges
            // update.
            ShoppingCartModel.getInstance().addGoods(1);
            EventBus.getDefault().post(new Event.ShopCartNumberChangeEvent());
        }
    }
}
