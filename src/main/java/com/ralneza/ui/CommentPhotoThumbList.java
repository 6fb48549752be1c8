/*
 * A LinearLayout that shows a horizontal strip of image thumbnails in a RecyclerView. It inflates
 * its layout lazily on the first setData call. Each setData builds a new adapter over the given
 * list, using the element class passed in to take either plain URL strings or each CmtGallery's
 * thumb. The large-image and click flags are copied into the adapter when it is built, so
 * ShowLargeImage and DisableClick only affect later setData calls. A custom layout manager sizes
 * the strip to its content, up to the available width.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braneza.ecmobile.protocol.Goods.CmtGallery;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CommentPhotoThumbList extends LinearLayout implements View.OnClickListener{


    /**
     * This only affects adapters built by later setData calls, so call it before setData.
     */
    public void ShowLargeImage() {
        bShowImageLarge = true;
    }

    public void DisableClick() {
        bEnableClick = false;
    }

    private boolean bShowImageLarge = false;

    private boolean bEnableClick = true;

    /**
     * Ensures the layout is inflated and the RecyclerView set up only once, however many times
     * setData runs.
     */
    private boolean bInit = false;

    public CommentPhotoThumbList(Context context)
    {
        super(context);
        // Every constructor keeps the context, which is used for inflation and for building
        // adapters.
        mContext = context;
    }

    public CommentPhotoThumbList(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        mContext = context;
    }

    public CommentPhotoThumbList(Context context, AttributeSet attrs, int defStyle)
    {
        super(context,attrs, defStyle);
        mContext = context;
    }

    private RecyclerView listView;

    private Context mContext;
    private View fillView;

    private MyItemClickListener mListener;

    /**
     * A layout manager whose measured width is the sum of the item widths, limited to the width
     * the parent allows.
     */
    public class MyLayoutManager extends LinearLayoutManager {
        public MyLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            final int widthSize = View.MeasureSpec.getSize(widthSpec);
            final int heightSize = View.MeasureSpec.getSize(heightSpec);


            int width = 0;
            // Every item view is fetched and measured on every measure pass, and their measured
            // widths are added up.
            for (int i = 0; i < state.getItemCount(); i++) {
                View viewItem = recycler.getViewForPosition(i);
                if (viewItem != null) {
                    measureChild(viewItem,widthSpec,heightSpec);
                    width += viewItem.getMeasuredWidth();
                }
            }

            // 内容宽度为0或超出可用宽度时，使用可用宽度
            if (width >= widthSize || width == 0) {
                // For example, with 720 available, three 200-wide items give 600. Five such items
                // give 1000, which is limited to 720, and no items gives 720.
                width = widthSize;
            }



            // The height is always the spec size, whatever the spec mode.
            setMeasuredDimension(width, heightSize);
        }
    }

    private void InitView() {
        if (!bInit) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflating with this as the root attaches the layout's children to this view, so the
            // views are looked up from it.
            View view = layoutInflater.inflate(R.layout.comment_photo_thumb_list_layout, this);
            listView = (RecyclerView) view.findViewById(R.id.comment_photo_thumb_list_cell_photolist);
            fillView = view.findViewById(R.id.comment_photo_thumb_list_fill_view);

            CommentPhotoThumbList.MyLayoutManager layoutManager = new CommentPhotoThumbList.MyLayoutManager(mContext);
            // The horizontal orientation makes measuring by summed item widths fit this strip.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listView.setLayoutManager(layoutManager);
            listView.setItemAnimator(new DefaultItemAnimator());
            listView.setHasFixedSize(true);
            bInit = true;
        }


    }

    /**
     * listClass must be String.class or CmtGallery.class. For any other class, each item is loaded
     * with a null image URI.
     */
    public void setData(ArrayList<?> goods_list, final Class listClass, MyItemClickListener listener) {
        mListener = listener;

        InitView();




        // A new adapter replaces any previous one. It takes the current bShowImageLarge and
        // bEnableClick values.
        final ProductThumbList_CustomeGalleryAdapter GalleryAdapter = new ProductThumbList_CustomeGalleryAdapter(mContext, goods_list, listClass, bShowImageLarge, bEnableClick);
        listView.setAdapter(GalleryAdapter);
        // The listener is set after construction because the adapter's constructor sets it to
        // null.
        GalleryAdapter.setOnItemClickListener(listener);



        GalleryAdapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // Position -1 marks a click that does not belong to any item.
            mListener.onItemClick(view, -1);
        }
    }


    public interface MyItemClickListener {
        void onItemClick(View view,int postion);
    }


    public class ProductThumbList_CustomeGalleryAdapter extends RecyclerView.Adapter<ViewHolder> {

        private Context mContext;

        private ArrayList<?> mGoodsList;

        private String imageType;

        private String netType;

        private Class mListClass;

        private LayoutInflater mInflater;

        private MyItemClickListener mListener;

        private boolean bShowLargeImage = false;

        private boolean bEnableClick = false;

        public ProductThumbList_CustomeGalleryAdapter(Context context, ArrayList<?> goodsList, Class listCls,boolean bShowLargeImage, boolean bEnableClick) {
            mContext = context;
            mGoodsList = goodsList;
            mListClass = listCls;
            mListener = null;
            this.bShowLargeImage = bShowLargeImage;
            this.bEnableClick = bEnableClick;
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Preferences are read once per adapter, with defaults "mind" and "wifi". "netType" is
            // written by MainService.
            SharedPreferences shared = context.getSharedPreferences("userInfo", 0);
            imageType = shared.getString("imageType","mind");
            netType = shared.getString("netType","wifi");
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            int layout = R.layout.comment_photo_thumb_list_cell;
            // Large mode only changes the cell layout. Both layouts must contain the image id that
            // ViewHolder looks up.
            if (bShowLargeImage) {
                layout = R.layout.comment_photo_thumb_list_cell_large;
            }
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }





        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int i) {
            // Click handling is attached only when clicks are enabled. The position is read with
            // getLayoutPosition at click time rather than from i, so it matches the current
            // layout.
            if (bEnableClick) {
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = viewHolder.getLayoutPosition();
                        if (mListener != null) {
                            mListener.onItemClick(viewHolder.image, pos);
                        }
                    }
                });
            }


            String strImageUri = null;

            // The element type is chosen by exact class match. A String item is used directly as
            // the image URI.
            if (mListClass == String.class) {
                strImageUri = (String) mGoodsList.get(i);
            }
            if (mListClass == CmtGallery.class) {
                CmtGallery cmtGallery = (CmtGallery) mGoodsList.get(i);
                strImageUri = cmtGallery.thumb;
            }



            // Each bind asks the shared ImageLoader to load the chosen URI into the cell's image
            // view.
            ImageLoader.getInstance().displayImage(strImageUri, viewHolder.image, MeishiApp.options_none_hide);
        }

        @Override
        public int getItemCount() {
            return mGoodsList.size();
        }

        public void setOnItemClickListener(MyItemClickListener listener) {
            mListener = listener;
        }



    }

    /**
     * A static holder that only caches the cell's image view, looked up by an id both cell layouts
     * provide.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public ViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.comment_photo_thumb_list_cell_image);
        }

    }






}
