/*
 * Runs a screen where the user supplies a front and a back image of an ID card, picks a delivery
 * address and uploads both images with the typed ID number. Tapping either image opens a popup
 * that starts a gallery picker or the camera. The picker's answer returns through
 * onActivityResult, where request codes 2x mean front and 3x mean reverse. A branch may chain into
 * a crop step, and its final image is re-encoded into a temp JPEG held in `front` or `reverse`.
 * Submit sends those two files plus form fields through the shared UploadUtil instance. Its
 * progress and completion callbacks are posted to a Handler, which shows the dialog and toasts
 * and, in request mode, returns a "success" or "fail" extra to the caller.
 */
package com.ralneza.app;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.ProtocolConst;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.ralneza.util.PictureHelper;
import com.ralneza.util.SystemInfoUtil;
import com.ralneza.util.UploadUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Serves as the click listener for every view on the screen and as the upload listener that is
 * registered on UploadUtil just before each upload.
 */
public class E0_upload_file extends BaseActivity implements OnClickListener,BusinessResponse,UploadUtil.OnUploadProcessListener
{
	/**
	 * Request code for the address list; it lies outside the 21–36 range used by the image flows,
	 * so the onActivityResult switch can tell the cases apart.
	 */
	public static final int REQUEST_ADDRESS_LIST = 1002;
	public final static int TO_SELECT_PHOTO = 3;
	/**
	 * Values for msg.what in the handler; together with TO_UPLOAD_FILE and UPLOAD_FILE_DONE they
	 * must stay distinct, or the handler's switch would mix up message kinds.
	 */
	final private static int UPLOAD_INIT_PROCESS = 4;
	final private static int UPLOAD_IN_PROCESS = 5;
	final private static int SELECT_PIC_FRONT = 111;
	final private static int SELECT_PIC_REVER = 112;
	private ImageView frontBtn,reverseBtn,back;
	MyProgressDialog pd = null;
	private Button submit;
	/**
	 * Total upload size reported by initUpload and used as the divisor of the progress percentage;
	 * it is zero until initUpload has run.
	 */
	private int filesize;

	/**
	 * MediaStore entry created before the camera is launched on the KitKat-and-later path; the
	 * camera writes the full image there, the crop step reads it, and case 26/36 deletes it.
	 */
	private Uri photoUri = null;
	/**
	 * MediaStore entry that receives the crop output; case 26/36 decodes it, re-encodes it into
	 * the temp JPEG, then deletes it and resets the field.
	 */
	private Uri cropPhotoUri = null;
	/**
	 * `file` caches the output directory once created; `front` and `reverse` are the JPEGs sent on
	 * submit and stay null until that side is chosen; `clean` is a scratch handle for deletions.
	 */
	private File file = null, front, reverse, clean = null;
	private boolean bRequestMode = false; // Whether the caller expects a result
	
	private int request_address_id;
	private LinearLayout addresLayout; //点击选择地址button
	private TextView addresTextView;
	private ADDRESS selected; // selected 当前订单对应的收货地址
	/**
	 * Holds the intent that launches the address list from onClick.
	 */
	private Intent intent;
	
	/**
	 * Rebuilt by every initMenu call, so each tap gets a fresh popup whose listeners carry the
	 * correct side.
	 */
	private PopupWindow mPopupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// The layout must be inflated before the findViewById lookups below, or they return null.
		this.setContentView(R.layout.e0_profile_upload_card);
		Intent intent = getIntent();
		// Falls back to 0 when the caller passes no address id.
		request_address_id = intent.getIntExtra("address_id", 0); // Get the selected address
		// Defaults to false; when true, the upload and back paths report a result to the calling
		// activity instead of only showing a toast.
		bRequestMode = intent.getBooleanExtra("request_mode", false);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		frontBtn = (ImageView)findViewById(R.id.front);
		frontBtn.setOnClickListener(this);
		reverseBtn = (ImageView)findViewById(R.id.reverse);
		reverseBtn.setOnClickListener(this);

		// Created once and reused: UPLOAD_INIT_PROCESS shows it and UPLOAD_FILE_DONE dismisses it.
		pd = new MyProgressDialog(this, "上传文件完成!");
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		// 选择地址
		addresLayout = (LinearLayout)findViewById(R.id.addres_layout);
		addresTextView = (TextView)findViewById(R.id.addres_display);
		addresLayout.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.top_view_text);
        title.setText("上传身份证");
		
	}// End of onCreate

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking; it is paired with the onPageEnd/onPause calls in onPause so
		// each visit is closed.
		MobclickAgent.onPageStart("UploadIDCard");
		MobclickAgent.onResume(this);

	}
	@Override
	protected void onPause() {
		super.onPause();
		//对应于onPageStart方法
		MobclickAgent.onPageEnd("UploadIDCard");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Inflates the image menu with a gallery row and a camera row, wires each row to the front or
	 * reverse request codes, dims the activity window while the menu is open and restores it on
	 * dismiss.
	 */
	private void initMenu(Context ct,boolean isFront) {
	    final View popupView = LayoutInflater.from(ct).inflate(R.layout.image_popupmenu, null);
	    mPopupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
	    RelativeLayout rl_fromgallery = (RelativeLayout) popupView.findViewById(R.id.image_popmenu_fromgallery);
	    // The two branches differ only in the boolean they pass on; true leads to the 2x request
	    // codes and false to the 3x codes.
	    if (isFront) {
	    	rl_fromgallery.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  // 如果版本是在Kitkat（4.4）之后
		    	  if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
		    	  {   
		    	      SelectImageUriAfterKikat(true);
		    	  }
		    	  else
		    	  { 
		    		  SelectImageUri(true);
		    	  }
		    	  // Called right after startActivityForResult so that the slide animation applies
		    	  // to the picker being opened.
		    	  overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		    	  mPopupWindow.dismiss();
		      }
		    });
	    }
	    else {
	    	rl_fromgallery.setOnClickListener(new OnClickListener() {
			      @Override
			      public void onClick(View v) {
			    	  // 如果版本是在Kitkat（4.4）之后
			    	  if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
			    	  {   
			    	      SelectImageUriAfterKikat(false);
			    	  }
			    	  else
			    	  { 
			    		  SelectImageUri(false);
			    	  }
			    	  overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			    	  mPopupWindow.dismiss();
			      }
			    });
	    }
	    
	    // The camera rows follow the same split: on API 19 and later the camera writes into a
	    // MediaStore entry that is cropped afterwards, and on older versions only the returned
	    // thumbnail is kept.
	    RelativeLayout rl_fromcamera = (RelativeLayout) popupView.findViewById(R.id.image_popmenu_fromcamera);
	    if (isFront) {
	    	rl_fromcamera.setOnClickListener(new OnClickListener() {
				      @Override
				      public void onClick(View v) {
				    	  if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
				    	  {   
				    		  CaptureImageAfterKikat(true);
				    	  }
				    	  else
				    	  { 
				    		  CaptureImage(true);
				    	  }
				    	  overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				    	  mPopupWindow.dismiss();
				      }
			});
	    }
	    else {
	    	rl_fromcamera.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
		    	  {   
		    		  CaptureImageAfterKikat(false);
		    	  }
		    	  else
		    	  { 
		    		  CaptureImage(false);
		    	  }
		    	  overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		    	  mPopupWindow.dismiss();
		      }
		    });
	    }
	    // Activity background darken 部分背景变暗
	    WindowManager.LayoutParams lp=getWindow().getAttributes();
	    // Alpha 0.4 dims the whole activity behind the popup; the dismiss listener below sets it
	    // back to 1.
	    lp.alpha=0.4f;
	    getWindow().setAttributes(lp);
	    // A non-null background lets outside touches dismiss the popup on older platform versions,
	    // which in turn fires the listener that restores the alpha.
	    mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	    mPopupWindow.setFocusable(true);
	    mPopupWindow.setTouchable(true);
	    
	    // PopupWindow dismiss Listener
	    mPopupWindow.setOnDismissListener(new OnDismissListener() {
	        // Background UnDark
	        @Override
	        public void onDismiss() {
	        // Runs on every dismiss, including the explicit dismiss() in each menu row, so the
	        // window never stays dimmed after a choice.
	        WindowManager.LayoutParams lp=getWindow().getAttributes();
	        lp.alpha=1f;
	        getWindow().setAttributes(lp);
	        }
	      });

	  }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// The back key goes through OnBack, so the caller receives the same "fail" result as the
		// on-screen back arrow gives.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			OnBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * In request mode it reports RESULT_OK with result "fail", so the caller must check the extra
	 * rather than the result code.
	 */
	protected void OnBack()
	{
		if(bRequestMode)
		{
			Intent intent = new Intent();
			intent.putExtra("result", "fail");
			setResult(RESULT_OK, intent);
		}						
		finish();			
		return;
	}
	
	/**
	 * Only RESULT_OK is handled; a cancelled picker changes nothing. The front flows are: camera
	 * 21 then crop 26, gallery 25 then crop 26, and the older camera path 22, which saves
	 * directly. Codes 31/35/36/32 mirror these for the reverse side, and 23/33 are the answers to
	 * cropImageUri.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent pintent)
	{
		super.onActivityResult(requestCode, resultCode, pintent);
		
		 if( resultCode == RESULT_OK )
		 {
			 switch(requestCode)
			 {
			 case 21: // 4.3之后调用系统裁剪相机照片
				 // photoUri was filled by CaptureImageAfterKikat before the camera started; the
				 // full-size capture there is now handed to the crop step.
				 cropImageUriAfterKikat(photoUri, true);
				 break;
			 
			 case 22: // 4.4之前 返回相机拍摄的照片
				 if (pintent != null) 
				 {		
			            Bundle extras = pintent.getExtras();
			            if (extras != null) {
				            // CaptureImage sets no EXTRA_OUTPUT, so the camera returns only a
				            // small bitmap under "data", and that bitmap is what gets saved.
				            Bitmap photo = (Bitmap) extras.get("data");
				            String path;
				            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
							{
								// The output directory is created once and cached in `file`; later
								// cases reuse it without another mkdirs.
								if( file == null)
								{
									file = new File(ProtocolConst.FILEPATH);
									if( !file.exists() )
										file.mkdirs();
								}
								path = ProtocolConst.FILEPATH + "/front-temp.jpg";
							}
							else
							{
								// When external storage is not mounted, the path falls back to a
								// subfolder of the app cache directory.
								path = this.getCacheDir() + "/haiwaiu/cache" + "/front-temp.jpg";
							}
				            
							FileOutputStream out = null;
							front = new File(path); 
							try{
								out = new FileOutputStream(front);  
								// Quality 80 JPEG; the fixed file name means each new selection
								// overwrites the previous temp file for that path.
								photo.compress(Bitmap.CompressFormat.JPEG, 80, out);  
					        }catch(FileNotFoundException e) {  
				                e.printStackTrace();  
				            } finally {  
				                try {  
				                    if (out != null) {
				                        out.flush();  
				                        out.close();  
				                    }
				                } catch (IOException e) {  
				                    e.printStackTrace();  
				                }  
				            } 
				            // The preview is set even when writing failed, because the catch
				            // blocks above only log the error.
				            frontBtn.setImageBitmap(photo);
			            }
			        }
				 break; 
			 case 23: // 从图库获取图片后，调用系统裁剪功能之后的返回图片路径
				 if (pintent != null) 
				 {		
			            // The crop result from cropImageUri is located through the URI in the
			            // returned intent, resolved to a file path and decoded before being
			            // re-saved.
			            Uri uri = pintent.getData();            
			            Bitmap photo = null;
			            String path = PictureHelper.getRealFilePath(this, uri);
				        photo = BitmapFactory.decodeFile(path);
					            
			            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
						{
							if( file == null)
							{
								file = new File(ProtocolConst.FILEPATH);
								if( !file.exists() )
									file.mkdirs();
							}
								path = ProtocolConst.FILEPATH + "/front-temp.jpg";
						}
						else
						{
							path = this.getCacheDir() + "/haiwaiu/cache" + "/front-temp.jpg";
						}
			            
						FileOutputStream out = null;
						reverse = new File(path); 
						try{
							out = new FileOutputStream(reverse);  
							photo.compress(Bitmap.CompressFormat.JPEG, 80, out);  
				        }catch(FileNotFoundException e) {  
			                e.printStackTrace();  
			            } finally {  
			                try {  
			                    if (out != null) {
			                        out.flush();  
			                        out.close();  
			                    }
			                } catch (IOException e) {  
			                    e.printStackTrace();  
			                }  
			            } 
			            reverseBtn.setImageBitmap(photo);
			        }
				break;	
				 
				 // 从图库选择图片后，调用系统裁剪
			 case 25:  
			 {
				    // The picked image's content URI is resolved to a file path and wrapped as a
				    // file URI, which is what the crop intent receives.
				    Uri originalUri = pintent.getData();   //获得图片的uri 
			        String imageFileName = PictureHelper.getPath(this, originalUri);
			        Uri imageUri = Uri.fromFile(new File(imageFileName));
			        cropImageUriAfterKikat(imageUri, true);
					 
				 break;
			 }
			 case 26: //4.4及之后,裁剪后图片保存到URI后，再获取图片然后保存到图片发送地址,第三步保存操作            
			 {
				 // The camera's MediaStore entry has already been cropped, so it is deleted first
				 // and photoUri cleared. On the gallery path photoUri is null and this is skipped.
				 if(photoUri != null)
					 {
					 	clean = new File(PictureHelper.getPath(this,photoUri)); 
					 	if(clean.exists())
					 		clean.delete();                     
		             	photoUri = null;
					 }           	
				 // Decodes the crop output that cropImageUriAfterKikat directed into cropPhotoUri.
				 String path = PictureHelper.getPath(this,cropPhotoUri);
				 Bitmap photo = BitmapFactory.decodeFile(path);
				 		
				 if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
					{
						if( file == null)
						{
							file = new File(ProtocolConst.FILEPATH);
							if( !file.exists() )
								file.mkdirs();
						}
						path = ProtocolConst.FILEPATH + "/front-temp.jpg";
					}
					else
					{
						path = this.getCacheDir() + "/haiwaiu/cache" + "/front-temp.jpg";
					}
					 
					FileOutputStream out = null;
					front = new File(path); 
					try{
						out = new FileOutputStream(front); 
						photo.compress(Bitmap.CompressFormat.JPEG, 80, out);  
						
					 }catch(FileNotFoundException e) {  
                        e.printStackTrace();  
                    	 } finally {  
                        try {  
                            if (out != null) {
                                out.flush();  
                                out.close();  
                            }
                        	 } catch (IOException e) {  
                                e.printStackTrace();  
                        	 }  
                    	 }					            
				            
					// After re-encoding, the crop entry is deleted and cropPhotoUri reset, so the
					// next crop inserts a fresh entry.
					if(cropPhotoUri != null)
					{
						clean = new File(PictureHelper.getPath(this,cropPhotoUri)); 
		                if(clean.exists())
		                	clean.delete();
		                cropPhotoUri = null;
					}            	

				 	// The preview shows the decoded crop, matching the bytes written to the temp
				 	// file.
				 	frontBtn.setImageBitmap(photo);
				 break;
			 }
		//------------------ Reverse --------------		 
			 case 31: // 4.3之后调用系统裁剪相机照片
				 // The reverse side mirrors the front flow case for case, with 3x codes and the
				 // same directory logic.
				 cropImageUriAfterKikat(photoUri, false);
				 break;
			 
			 case 32: // 4.4之前 返回相机拍摄的照片
				 if (pintent != null) 
				 {		
			            Bundle extras = pintent.getExtras();
			            if (extras != null) {
				            Bitmap photo = (Bitmap) extras.get("data");
				            String path;
				            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
							{
								if( file == null)
								{
									file = new File(ProtocolConst.FILEPATH);
									if( !file.exists() )
										file.mkdirs();
								}
								// A separate file name keeps the back image from overwriting the
								// front temp file in the same directory.
								path = ProtocolConst.FILEPATH + "/reverse-temp.jpg";
							}
							else
							{
								path = this.getCacheDir() + "/haiwaiu/cache" + "/reverse-temp.jpg";
							}
				            
							FileOutputStream out = null;
							reverse = new File(path); 
							try{
								out = new FileOutputStream(reverse);  
								photo.compress(Bitmap.CompressFormat.JPEG, 80, out);  
					        }catch(FileNotFoundException e) {  
				                e.printStackTrace();  
				            } finally {  
				                try {  
				                    if (out != null) {
				                        out.flush();  
				                        out.close();  
				                    }
				                } catch (IOException e) {  
				                    e.printStackTrace();  
				                }  
				            } 
				            reverseBtn.setImageBitmap(photo);
			            }
			        }
				 break; 
			 case 33: // 从图库获取图片后，调用系统裁剪功能之后的返回图片路径
				 if (pintent != null) 
				 {		
			            Uri uri = pintent.getData();            
			            Bitmap photo = null;
			            String path = PictureHelper.getRealFilePath(this, uri);
				        photo = BitmapFactory.decodeFile(path);
					            
			            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
						{
							if( file == null)
							{
								file = new File(ProtocolConst.FILEPATH);
								if( !file.exists() )
									file.mkdirs();
							}
								path = ProtocolConst.FILEPATH + "/front-temp.jpg";
						}
						else
						{
							path = this.getCacheDir() + "/haiwaiu/cache" + "/front-temp.jpg";
						}
			            
						FileOutputStream out = null;
						reverse = new File(path); 
						try{
							out = new FileOutputStream(reverse);  
							photo.compress(Bitmap.CompressFormat.JPEG, 80, out);  
				        }catch(FileNotFoundException e) {  
			                e.printStackTrace();  
			            } finally {  
			                try {  
			                    if (out != null) {
			                        out.flush();  
			                        out.close();  
			                    }
			                } catch (IOException e) {  
			                    e.printStackTrace();  
			                }  
			            } 
			            reverseBtn.setImageBitmap(photo);
			        }
				break;	
				 
				 // 从图库选择图片后，调用系统裁剪
			 case 35:  
			 {
				    Uri originalUri = pintent.getData();   //获得图片的uri 
			        String imageFileName = PictureHelper.getPath(this, originalUri);
			        Uri imageUri = Uri.fromFile(new File(imageFileName));
			        cropImageUriAfterKikat(imageUri, false);
					 
				 break;
			 }
			 case 36: //4.4及之后,裁剪后图片保存到URI后，再获取图片然后保存到图片发送地址,第三步保存操作            
			 {
				 if(photoUri != null)
					 {
					 	clean = new File(PictureHelper.getPath(this,photoUri)); 
					 	if(clean.exists())
					 		clean.delete();                     
		             	photoUri = null;
					 }           	
				 String path = PictureHelper.getPath(this,cropPhotoUri);
				 Bitmap photo = BitmapFactory.decodeFile(path);
				 		
				 if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
					{
						if( file == null)
						{
							file = new File(ProtocolConst.FILEPATH);
							if( !file.exists() )
								file.mkdirs();
						}
						// The reverse temp name is used here, so `front` and `reverse` refer to
						// different files when submitted.
						path = ProtocolConst.FILEPATH + "/reverse-temp.jpg";
					}
					else
					{
						path = this.getCacheDir() + "/haiwaiu/cache" + "/reverse-temp.jpg";
					}
					 
					FileOutputStream out = null;
					reverse = new File(path); 
					try{
						out = new FileOutputStream(reverse); 
						photo.compress(Bitmap.CompressFormat.JPEG, 80, out);  
						
					 }catch(FileNotFoundException e) {  
                        e.printStackTrace();  
                    	 } finally {  
                        try {  
                            if (out != null) {
                                out.flush();  
                                out.close();  
                            }
                        	 } catch (IOException e) {  
                                e.printStackTrace();  
                        	 }  
                    	 }					            
				            
					if(cropPhotoUri != null)
					{
						clean = new File(PictureHelper.getPath(this,cropPhotoUri)); 
		                if(clean.exists())
		                	clean.delete();
		                cropPhotoUri = null;
					}            	

					reverseBtn.setImageBitmap(photo);
				 break;
			 }
				 
			 // The address list returns the chosen ADDRESS as a serializable extra under
			 // "address". An intent without it leaves `selected` null, and submit then refuses to
			 // upload.
			 case REQUEST_ADDRESS_LIST:
				 if (pintent != null)
				{
					selected = (ADDRESS)pintent.getSerializableExtra( "address");
					setSelectedAddress();
                }
				break;
			};
			return;
		 }
				
	}
	
	/**
	 * Empty: this screen's server replies come through the UploadUtil callbacks rather than this
	 * interface.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
    
	}
	
	/**
	 * Joins province, city, district and street with no separators, for example "A"+"B"+"C"+"D"
	 * gives "ABCD". A null field is appended by Java as "null". When nothing is selected the label
	 * is left unchanged.
	 */
	private void setSelectedAddress()
	{
		String strAddress = "";
		if(selected != null)
		{		
			strAddress += selected.province_name;
			strAddress += selected.city_name;
			strAddress += selected.district_name;
			strAddress += selected.address;
			addresTextView.setText(strAddress);
		}

	}
	
	@Override
	public void onClick(View view) 
	{
		switch( view.getId() )
		{
		case R.id.top_view_back:
			OnBack();
			break;
		case R.id.addres_layout:
			// Opens the address list with flag 0; its answer comes back as REQUEST_ADDRESS_LIST in
			// onActivityResult.
			intent = new Intent(this,F0_AddressListActivity.class);			
			intent.putExtra("flag", 0);
			startActivityForResult(intent, REQUEST_ADDRESS_LIST);
			break;			
		case R.id.front:
			// initMenu must run before showAtLocation, because it creates the mPopupWindow that is
			// shown.
			initMenu(view.getContext(),true); // isFront
			mPopupWindow.showAtLocation(view.getRootView(), Gravity.CENTER, 0, 0);
			break;
		case R.id.reverse:
			initMenu(view.getContext(),false); // isReverse
			mPopupWindow.showAtLocation(view.getRootView(), Gravity.CENTER, 0, 0);
			break;
		case R.id.submit://上传证件信息
			// An address is required: without one, a toast asks for it and the break skips the
			// upload.
			if (selected == null)
			{
				getResources();
				ToastView toast = new ToastView(this, "请先选择地址");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			EditText cardidText = (EditText)findViewById(R.id.idcard);
			// The ID number is sent exactly as typed, including an empty string.
			String cardid = cardidText.getText().toString();
			Map<String, Object> param = new HashMap<String, Object>();
    		// Form fields sent with the files; address_id is converted to a string like the other
    		// values.
    		param.put("app_version", SystemInfoUtil.getAppVer(this));
    		param.put("uni_code", SystemInfoUtil.getIMEI(this));
    		param.put("uid", SESSION.getInstance().uid);    		
    		param.put("address_id", String.valueOf(selected.address_id));    		
    		param.put("id_card", cardid);        			  

    		// The files are paired by index with the keys below: front goes as cardfile_a and
    		// reverse as cardfile_b.
    		File mFiles[] = {front, reverse};
    		String fileKey[] = {"cardfile_a","cardfile_b"};    		

    		// The listener is registered right before uploadFile so that initUpload,
    		// onUploadProcess and onUploadDone reach this activity; onUploadDone unregisters it.
    		UploadUtil.getInstance().setOnUploadProcessListener(this);
    		UploadUtil.getInstance().uploadFile( mFiles,fileKey, Constants.getServiceHostForV2() + "/User/UploadUserIdCard", param);
    		break;
		}
	}
	
	/**
	 * 唤醒选择照片程序 (4.4)
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void SelectImageUriAfterKikat(boolean bFront) {
	    // ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the choice to images that can be
	    // opened as a stream.
	    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
	    intent.addCategory(Intent.CATEGORY_OPENABLE);
	    intent.setType("image/*");
	    if(bFront)
	    	startActivityForResult(intent, 25);
	    else
	    	startActivityForResult(intent, 35);
	}
	
	/**
	 * 唤醒选择照片程序 (4.4之前)
	 */
	private void SelectImageUri(boolean bFront)
	{
		// Used before API 19; it returns with the same codes 25/35 as the KitKat picker, so both
		// flows share the crop step.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		if(bFront)
			startActivityForResult(intent, 25);
		else
			startActivityForResult(intent, 35);
	}
	
	/**
	 * 唤醒拍照程序 (4.4)
	 */
	private void CaptureImageAfterKikat(boolean bFront) {
		// An empty MediaStore row is inserted to obtain a content URI for the camera to write
		// into; the URI is stored in photoUri for the crop step and later deletion.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues value = new ContentValues();
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, photoUri);
		if(bFront)
			startActivityForResult(intent, 21);
		else
			startActivityForResult(intent, 31);
	}
	
	/**
	 * 唤醒拍照程序 (4.4之前)
	 */
	private void CaptureImage(boolean bFront)
	{
		// Without EXTRA_OUTPUT, the result intent of 22/32 carries only the thumbnail bitmap.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if(bFront)
			startActivityForResult(intent, 22);
		else
			startActivityForResult(intent, 32);
	}
	
	/**
	 * 唤醒裁剪照片程序 (4.4之前)
	 */
	private void cropImageUri(String uripath, boolean bFront)
	{
		// Launches a picker with crop extras that write into the given file path; its answers are
		// codes 23/33.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");   //选择图片
		intent.putExtra("crop", "true");//设置允许裁剪  
		// Asks the crop app for a 1:1 selection box and an 800×600 output, scaled, returned as a
		// file rather than inline data.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 800);//设置返回图片的尺寸
		intent.putExtra("outputY", 600);
		intent.putExtra("scale", true);//设置允许缩放  
		intent.putExtra("return-data", false);//设置不需要返回数据  
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(uripath)));  
		intent.putExtra("outputFormat", CompressFormat.JPEG.toString());//设置输出图片格式
		intent.putExtra("noFaceDetection", true);//设置不使用脸部检测  
		if(bFront)
			startActivityForResult(intent, 23);//启动裁剪程序
		else
			startActivityForResult(intent, 33);
	}
	
	/**
	 * 
	 * 唤醒裁剪照片程序 (4.4及之后)
	 */
	private void cropImageUriAfterKikat(Uri originalUri, boolean bFront)
	{
		// Starts the camera crop action on the given image; answers are 26 for front and 36 for
		// reverse.
		Intent intent = new Intent("com.android.camera.action.CROP");
		//打开系统的截图功能 
		intent.setDataAndType(originalUri,"image/*");
		intent.putExtra("crop", "true");//设置允许裁剪  
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 800);//设置返回图片的尺寸
		intent.putExtra("outputY", 600);
		intent.putExtra("scale", true);//设置允许缩放  
		intent.putExtra("return-data", false);//设置不需要返回数据  
		//新建一个文件
		ContentValues values = new ContentValues();
		// Each call inserts a new MediaStore row and overwrites cropPhotoUri; case 26/36 deletes
		// that row after reading it.
		cropPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropPhotoUri);
		intent.putExtra("outputFormat", CompressFormat.JPEG.toString());//设置输出图片格式
		intent.putExtra("noFaceDetection", true);//设置不使用脸部检测
		if(bFront)
			startActivityForResult(intent, 26);//启动裁剪程序
		else
			startActivityForResult(intent, 36);
	}
	
	/**
	 * upload file done message
	 */
	@Override
	public void onUploadDone(int responseCode, String message) {
		// Posts the result to the handler so toasts and activity results are handled on the main
		// thread, then unregisters itself from UploadUtil.
		Message msg = Message.obtain();
		msg.what = UPLOAD_FILE_DONE;
		msg.arg1 = responseCode;
		msg.obj = message;
	    handler.sendMessage(msg);
		UploadUtil.getInstance().setOnUploadProcessListener(null);
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		// Forwards the byte count uploaded so far; the handler turns it into a percentage.
		Message msg = Message.obtain();
		msg.what = UPLOAD_IN_PROCESS;
		msg.arg1 = uploadSize;
	    handler.sendMessage(msg);
	}

	@Override
	public void initUpload(int fileSize) {
		// Forwards the total size; the handler stores it in filesize before any progress message
		// needs it.
		Message msg = Message.obtain();
		msg.what = UPLOAD_INIT_PROCESS;
		msg.arg1 = fileSize;
        handler.sendMessage(msg);

	}
	
	protected final static int TO_UPLOAD_FILE = 1;
	protected final static int UPLOAD_FILE_DONE =  2; //上传文件完成标志
	
	/**
	 * Created during field initialization on the main thread, so handleMessage runs there and can
	 * touch views.
	 */
	private Handler handler = new Handler()
    {
       @Override
       public void handleMessage(Message msg) 
       {			       
	        	switch (msg.what) 
	        	{
	        	case UPLOAD_FILE_DONE:	
			            pd.dismiss();
			            try {
	
			            	// A non-200 HTTP code shows the raw body from msg.obj in a toast, and
			            	// the break leaves the switch without parsing JSON.
			            	if( msg.arg1 !=200 )	        // Server Status
			            	{
			            		ToastView toast = new ToastView(E0_upload_file.this, "上传身份证失败!" + msg.obj);
				            	toast.setGravity(Gravity.CENTER, 0, 0);
				            	toast.show();
			            		break;
			            	}

			                // The body must be a JSON object with a "status" object;
			                // status.succeed == 1 means the server accepted the upload.
			                JSONObject obj = (JSONObject)new JSONTokener(msg.obj.toString()).nextValue();
		    	          	STATUS status = new STATUS();
		    	          	status.fromJson(obj.getJSONObject("status"));
		    	          	//进行本次请求结果判断
		    	          	if(status.succeed == 1)
		    	          	{
		    	          		// In request mode success ends the activity with result "success";
		    	          		// otherwise it shows a toast and stays open.
		    	          		if(bRequestMode)
		    	          		{
		    	          			Intent intent = new Intent();
		    	          			intent.putExtra("result", "success");
		    	          			setResult(RESULT_OK, intent);
		    	          			finish();

		    	          		}
		    	          		else
		    	          		{
			    	          		ToastView toast = new ToastView(E0_upload_file.this, "上传身份证成功!");
					            	toast.setGravity(Gravity.CENTER, 0, 0);
					            	toast.show();
		    	          		}

		    	          	}
		    	          	else
		    	          	{
		    	          		// On failure the server's error_desc is shown in both modes;
		    	          		// request mode also finishes with result "fail".
		    	          		if(bRequestMode)
		    	          		{
		    	          			ToastView toast = new ToastView(E0_upload_file.this, "上传身份证失败!"+obj.getJSONObject("status").getString("error_desc"));
		    	          			toast.setGravity(Gravity.CENTER, 0, 0);
		    	          			toast.show();
		    	          			Intent intent = new Intent();
		    	          			intent.putExtra("result", "fail");
		    	          			setResult(RESULT_OK, intent);
		    	          			finish();
		    	          		}else{
		    	          			ToastView toast = new ToastView(E0_upload_file.this, "上传身份证失败!"+obj.getJSONObject("status").getString("error_desc"));
			    	          		toast.setGravity(Gravity.CENTER, 0, 0);
			    	          		toast.show();
			    	          		}
		    	          		
		    	          		break;
		    	          	}

	        		}
	        		catch (JSONException e) 
	        		{
	                    // A malformed body is only logged; the dialog is already dismissed at this
	                    // point.
	                    e.printStackTrace();
	        		}            		
	        		break;
	        	case UPLOAD_INIT_PROCESS:
	        		// The total size must be stored before any progress message, since it is the
	        		// divisor below.
	        		filesize = msg.arg1;
	        		pd.show();
	        		break;
	        	case UPLOAD_IN_PROCESS:
	        		// Integer percentage of the total: with arg1 = 512 and filesize = 2048, 51200
	        		// / 2048 gives 25.
	        		double pi = (long)(msg.arg1*100)/filesize;
	        		pi = Math.ceil(pi);
	        		break;
	        	}
            // Called after every case, including the early breaks.
            super.handleMessage(msg);
        }        
    };
}
