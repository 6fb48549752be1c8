/*
 * Shows CATEGORY records as cells with the category name and an image that the shared ImageLoader
 * loads using the app-wide display options. createCellView inflates the cell layout, and
 * createCellHolder caches its image and text views. bindData fills those views from the inherited
 * dataList at the given position.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.protocol.Category.CATEGORY;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/*
 *   Function: 流行分类的二级或三级页面
 */

public class D0_CategorySubLevelAdapter extends BeeBaseAdapter
{
    public D0_CategorySubLevelAdapter(Context c, ArrayList dataList)
    {
        super(c, dataList);
    }

    @Override
    protected BeeBaseAdapter.BeeCellHolder createCellHolder(View cellView)
    {
        CategoryHolder holder = new CategoryHolder();

        holder.categoryImage = (ImageView) cellView.findViewById(R.id.category_sublevel_itemimage);
        holder.categoryName = (TextView) cellView.findViewById(R.id.category_sublevel_itemtext);
        return holder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeBaseAdapter.BeeCellHolder h)
    {
        // The cast assumes every element of dataList is a CATEGORY.
        CATEGORY categoryItem = (CATEGORY) dataList.get(position);
        CategoryHolder holder = (CategoryHolder) h;

        // category name
        holder.categoryName.setText(categoryItem.name);
        // category image    
        ImageLoader.getInstance().displayImage(categoryItem.image,holder.categoryImage, MeishiApp.options);

        // Returns the same view it was given, now filled with this position's data.
        return cellView;
    }

    @Override
    public View createCellView()
    {
        View cellView = mInflater.inflate(R.layout.d0_category_sublevel_cell, null);
        return cellView;
    }

    /**
     * Holds the two views found once per cell so that binding does not repeat findViewById.
     */
    public class CategoryHolder extends BeeBaseAdapter.BeeCellHolder
    {
        ImageView categoryImage;
        TextView  categoryName;
    }

}
