/*
 * Lets a user rate a product with stars, write a review of at least five characters, attach up to
 * three photos and send it all through CommentModel. The goods id, thumbnail URL and spec config
 * id come from the launching intent. Each picked photo is rescaled into a cache file, shown as a
 * UICommentsPhoto view and tracked in photoViewList. That list sets whether the add-photo button
 * shows, how many more photos the selector may return, and which file paths are sent. Tapping a
 * photo opens a gallery editor, and its returned list names the photos to remove.
 * OnMessageResponse matches the server reply by URL, and a success closes the screen with
 * RESULT_OK.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.CommentModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UICommentsPhoto;
import com.ralneza.ui.UIStarLevel;
import com.ralneza.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
* 添加评价
 */
@SuppressLint({ "NewApi", "Registered" })
public class E9_CommentsSubmitActivity extends BaseActivity implements BusinessResponse,UICommentsPhoto.MyPhotoClickListener,UIStarLevel.UIStarLevelChangeListener{
	// Intent extra keys a caller uses to pass the goods id, thumbnail URL and spec config id;
	// onCreate reads a missing id as 0.
	public static final String KEY_NAME_GOODS_ID = "goods_id";
	public static final String KEY_NAME_IMAGE = "goods_thumb";
	public static final String KEY_NAME_SPCES_CONFIG_ID = "specs_config_id";
	private ImageView goods_image;
	private UIStarLevel uiStarLevel;   //五角星评分条
	private TextView starLevelDesc; //星级描述
	private EditText input;  //文本输入框
	private TextView input_limit;  //限制可以输入的字数
	private FrameLayout btnAddPhoto; //添加照片按钮
	private TextView addPhotoTips;  //添加照片提示
	private Button btnSubmit;  //提交按钮
	private LinearLayout photoContainer;  //用来装载添加的图片
	// Characters left, shown in input_limit; for example, a 120-character text gives 500 - 120 =
	// 380.
	private int nInputLimit=500; //输入的字数限制
	private static final int INPUT_LENGTH_LIMIT=500;
	private int goods_id;
	private int goods_specs_config_id;
	private String goods_thumb;
	private CommentModel commentModel;
	// Photo views in the order they were added; the submitted paths and the gallery start page
	// both follow this order.
	private ArrayList<UICommentsPhoto> photoViewList; //存储图片控件
	private final static int REQUEST_IMAGE = 1;  //照片选择返回码
	private final static int REQUEST_EDIT = 2; //进入编辑大图返回码
	// The selector is asked for this limit minus the current count, so with one photo attached it
	// may return two more.
	private static final int COMMENTS_PHOTO_MAX=3;  //图片最大个数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.e9_comments_submit_layout);  //页面布局
		hideMsgButton(); //隐藏消息按钮
		
		Intent intent=this.getIntent();
		goods_id = intent.getIntExtra(E9_CommentsSubmitActivity.KEY_NAME_GOODS_ID, 0);
		goods_thumb = intent.getStringExtra(E9_CommentsSubmitActivity.KEY_NAME_IMAGE);
		goods_specs_config_id = intent.getIntExtra(E9_CommentsSubmitActivity.KEY_NAME_SPCES_CONFIG_ID, 0);
		//控件相关		
		goods_image=(ImageView) findViewById(R.id.comments_submit_image);
		uiStarLevel=(UIStarLevel) findViewById(R.id.comments_submit_starlevel);
		starLevelDesc=(TextView) findViewById(R.id.comments_submit_levelname);
		input=(EditText) findViewById(R.id.comments_submit_input);
		input_limit=(TextView) findViewById(R.id.comments_submit_input_limit);
		btnAddPhoto=(FrameLayout) findViewById(R.id.comments_submit_addphoto);
		addPhotoTips=(TextView) findViewById(R.id.comments_submit_tips);
		btnSubmit=(Button) findViewById(R.id.comments_submit_submit);
		photoContainer=(LinearLayout) findViewById(R.id.comments_submit_photocontainer);
		//初始化数据
		uiStarLevel.setData(5,this);  //初始化五角星评分
		ImageLoader.getInstance().displayImage(goods_thumb, goods_image,MeishiApp.options); //显示商品图片
		photoViewList=new ArrayList<UICommentsPhoto>();
		commentModel=new CommentModel(this);  //添加评价接口
		// Registering here routes replies to requests made by commentModel into OnMessageResponse.
		commentModel.addResponseListener(this);
		//输入框实时监听
		input.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Uses the whole current text length rather than the change counts, so typing,
				// pasting and deleting all give the same result.
				nInputLimit=INPUT_LENGTH_LIMIT-input.getText().length();
				input_limit.setText(String.valueOf(nInputLimit));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//添加照片按钮
		btnAddPhoto.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(E9_CommentsSubmitActivity.this, MultiImageSelectorActivity.class);
            	intent.putExtra("show_camera", true);
            	// Asks only for the free slots, so the selector cannot push the total past
            	// COMMENTS_PHOTO_MAX.
            	intent.putExtra("max_select_count", COMMENTS_PHOTO_MAX-photoViewList.size());
            	intent.putExtra("select_count_mode", 1);
               	startActivityForResult(intent, REQUEST_IMAGE);
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				submitComment();
			}
		});
	}
	//提交评论
	private void submitComment(){
		int starLevel=uiStarLevel.getData(); //评分星级
		//表单验证
		String CommentContent=input.getText().toString();
		// Shorter reviews are rejected with a centered toast and nothing is sent; the star level
		// is read but not checked.
		if(CommentContent.length()<5){
			ToastView toast=new ToastView(this, "最少需要输入5个字的评价");			
			toast.setGravity(Gravity.CENTER,0, 0);
			toast.show();
		}
		else
		{
			// 提交到网络
			ArrayList<String> photoList=GetCommentPhotoPathList(); //获取图片地址
			int nCommentPhotoes=photoList.size();  //图片数量
			File files[]=new File[nCommentPhotoes];  //文件数组
			for (int i = 0; i < nCommentPhotoes; i++) {
				files[i]=new File(photoList.get(i));  //将图片转换成文件
			}
			if(commentModel!=null)
				commentModel.addComment(goods_id,goods_specs_config_id,starLevel,CommentContent,files); //提交到网络
		}
	}
	
	
	//提交成功
	private void AddCommentSuccess(String tips){
		ToastView toast=new ToastView(this, tips);			
		toast.setGravity(Gravity.CENTER,0, 0);
		toast.show();
		//只需要关闭自己
		this.setResult(RESULT_OK);
		this.finish();
	}
	
	//获取图片路径
	private ArrayList<String> GetCommentPhotoPathList(){
		ArrayList<String> CommentPhotoList=new ArrayList<String>();
		for (int i = 0; i < photoViewList.size(); i++) {
			UICommentsPhoto uiCommentsPhoto=photoViewList.get(i);
			String imagePath=uiCommentsPhoto.getImagePath();
			CommentPhotoList.add(imagePath);
		}
		
		return CommentPhotoList;
	}
	
	/**
     * 接收选择图片信息
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or edit leaves the photos unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
	            case REQUEST_IMAGE:
	                // 获取选择的照片地址
	            	@SuppressWarnings("unchecked")
					List<String> path = data.getStringArrayListExtra("select_result");
                	//选择照片后 显示在界面
                	AddPhotos(path);
	                break;
	            case REQUEST_EDIT:
	            	// 获取图片列表
		            ArrayList<String> PhotoPathList=data.getStringArrayListExtra("imagelist");
		            // The editor's "imagelist" extra is handled as the paths to delete, not as the
		            // list that remains.
		            OnPhotoRemoveResultProcess(PhotoPathList);
	            	break;
	            default:
	            	break;  
            }
            
        }
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
			//如果是添加评议
			if ( url.startsWith( Constants.getServiceHostForV2() +"/V2Comment/AddComment" ) ){
				 STATUS reStatus=new STATUS();
				 
				 reStatus.fromJson(jo.getJSONObject("status"));
				 // succeed equal to 1 means the comment was accepted; error_desc is shown in both
				 // branches, either as the success message or as the failure reason.
				 if(reStatus.succeed==1)
				 {
					 AddCommentSuccess(reStatus.error_desc);
				 }
				 else
				 {
					 ToastView toast=new ToastView(this, reStatus.error_desc);			
					 toast.setGravity(Gravity.CENTER,0, 0);
					 toast.show();
				 }
			}
	}

	/**
	 * 添加照片
	 */
	private void AddPhoto(String photoPath){
		//将图片拷贝到临时缓存文件，并且尺寸缩放
		String tempPath=CopyImageToCache(photoPath);
		// A photo that cannot be decoded is not added.
		if (tempPath == null) {
			return;
		}
		//添加照片模块
		UICommentsPhoto uiCommentsPhoto=new UICommentsPhoto(this);
		uiCommentsPhoto.setImagePath(tempPath);
		LinearLayout.LayoutParams  lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// The container and photoViewList are updated together, so view order and list order stay
		// the same.
		photoContainer.addView(uiCommentsPhoto, lp);
		photoViewList.add(uiCommentsPhoto);
		//图片的监听事件
		uiCommentsPhoto.setMyPhotoClickListener(this);
	}
	
	
	private void AddPhotos(List<String> photoPathList){
		for (int i = 0; i < photoPathList.size(); i++) {
			AddPhoto(photoPathList.get(i));
		}
		// Runs once after the whole batch: the tip hides as soon as any photo exists, and the add
		// button hides once three are attached.
		if(photoViewList.size()>=1)
			addPhotoTips.setVisibility(View.GONE);
		if(photoViewList.size()>=COMMENTS_PHOTO_MAX)
			btnAddPhoto.setVisibility(View.GONE);
	}
	
	// Reverses the visibility rules of AddPhotos: the add button comes back below the maximum, and
	// the tip comes back only when no photo is left.
	private void OnPhotoRemoveResultProcess(ArrayList<String> deletedPhotoList){
		//从页面中移除要删除的图片控件
		if(deletedPhotoList.size()>0){
			for (int i = 0; i < deletedPhotoList.size(); i++) {
				removePhotoItem(deletedPhotoList.get(i));
			}
		}
		//验证图片数量,显示添加照片按钮
		if(photoViewList.size()<COMMENTS_PHOTO_MAX){
			btnAddPhoto.setVisibility(View.VISIBLE);
			if(photoViewList.size()==0){
				addPhotoTips.setVisibility(View.VISIBLE);
			}
				
		}

	}
	
	/**
	 * 根据图片路径，移除图片控件
	 * @param photoPath 图片路径
	 */
	private void removePhotoItem(String photoPath){
		for (int i = 0; i < photoViewList.size(); i++) {
			UICommentsPhoto uiItem=photoViewList.get(i);
			String photoItemPath=uiItem.getImagePath();
			// Removes only the first view whose path matches, then stops, so the loop never
			// continues over an index that has shifted.
			if(photoItemPath.equals(photoPath)){
				photoContainer.removeView(uiItem);
				photoViewList.remove(i);
				break;
			}
		}
	}
	/**
	 * 拷贝新的路径到缓存目录
	 * @param photoPath 照片路径
	 * @return 缓存文件路径
	 */
	private String CopyImageToCache(String photoPath){
		String ReturnFilePath=null;
		FileOutputStream fos = null;
		//获取系统时间
		long time = Calendar.getInstance().getTimeInMillis();
		//缩放图片
		Bitmap bitmap=ImageUtil.ScaleImage(photoPath, 800, 800);
		if (bitmap == null) {
			return null;
		}
		// Writes to the external cache when storage is mounted and to the internal cache
		// otherwise; both branches save a JPEG at quality 80.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(getExternalCacheDir()+"/"+time+".jpg");
			ReturnFilePath=getExternalCacheDir()+"/"+time+".jpg";
			try {
				fos = new FileOutputStream(file.getAbsolutePath());
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			}
		} else {
			File file = new File(getCacheDir()+"/"+time+".jpg");
			ReturnFilePath=getCacheDir()+"/"+time+".jpg";
			try {
				fos = new FileOutputStream(file.getAbsolutePath());
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}

			}
		}
		return ReturnFilePath;
	}

	/**
	 * 图片的监听事件
	 */
	@Override
	public void OnViewClickListener(UICommentsPhoto view) {
		// Finds the index of the tapped view so the gallery opens on that photo; paths are passed
		// in the same order as the views.
		for (int i = 0; i < photoViewList.size(); i++) {
			UICommentsPhoto uiItem=photoViewList.get(i);
			if(!uiItem.equals(view))
				continue;
			// 编辑事件
			Intent it = new Intent(this, H3_GalleryEditActivity.class);
			it.putStringArrayListExtra("imagelist",GetCommentPhotoPathList());
			it.putExtra("initpage", i);
			startActivityForResult(it, REQUEST_EDIT); 
			break;

		}
	}

	/**
	 * 星级评论改变时候
	 */
	@Override
	public void OnUIStarLevelChange(int starLevel) {
		// Maps star levels 1 to 5 to their label strings; any other value leaves the current label
		// unchanged.
		switch (starLevel) {
		case 1:
			starLevelDesc.setText(getString(R.string.comment_submit_page_onestar));
			break;
			
		case 2:
			starLevelDesc.setText(getString(R.string.comment_submit_page_twostar));
			break;
		case 3:
			starLevelDesc.setText(getString(R.string.comment_submit_page_threestar));
			break;
		case 4:
			starLevelDesc.setText(getString(R.string.comment_submit_page_fourstar));
			break;
		case 5:
			starLevelDesc.setText(getString(R.string.comment_submit_page_fivestar));
			break;
			
		}
	}

	@Override
	public String getTitleText() {
		return getString(R.string.comment_submit_page_title);
	}
}
