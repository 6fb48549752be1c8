/*
 * Looks up the cell's picture, name and price views once. bindData fills them from a SIMPLEGOODS,
 * so a reused cell can be bound again to other goods.
 */
package com.ralneza.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;

/**
 * One goods cell of HorizontalListViewAdapter (layout gooditem): picture, name and price.
 */
public class HGoodItem {
    private ImageView photo;
    private TextView name;
    private TextView price;

    public HGoodItem(Context context, View itemView) {
        photo = (ImageView) itemView.findViewById(R.id.gooditem_photo);
        name = (TextView) itemView.findViewById(R.id.good_desc);
        price = (TextView) itemView.findViewById(R.id.gooditem_price);
    }

    public void bindData(SIMPLEGOODS goods) {
        // Uses the shared MeishiApp.options, so the default image shows while loading and on
        // failure; those options exist only after MeishiApp.onCreate.
        ImageLoader.getInstance().displayImage(goods.thumb, photo, MeishiApp.options);
        name.setText(goods.name);
        // The promotional price wins when it is non-empty; when it is null or empty, the market
        // price is shown.
        price.setText(goods.promote_price != null && goods.promote_price.length() > 0 ? goods.promote_price : goods.market_price);
    }
}
