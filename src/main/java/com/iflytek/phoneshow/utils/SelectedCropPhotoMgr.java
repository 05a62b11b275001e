/*
 * Starts camera, album, multi-image and crop activities, then turns the chosen image into a saved
 * file path. Shared state lives in static fields. The camera and album paths set mPhotoSaveUri and
 * mPhotoName. startCropPhoto creates the crop target file and sets mCurrentUri and
 * mPhotoUploadPath. getCropPhoto then decodes the crop result, or falls back to the original
 * image, and saves it. Because all state is static, a newer selection replaces the fields of an
 * earlier one before getCropPhoto reads them.
 */
package com.iflytek.phoneshow.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.iflytek.phoneshow.BaseActivity;
import com.iflytek.phoneshow.activity.CropImageActivity;
import com.iflytek.phoneshow.activity.album.PhotoProcessConfig;
import com.iflytek.phoneshow.activity.album.SelectPhotoActivity;
import com.iflytek.phoneshow.constant.FileConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SelectedCropPhotoMgr {
    /**
     * Crop output target set by startCropPhoto. getCropPhoto tries it first.
     */
    public static Uri mCurrentUri;
    public static String mPhotoName;
    public static final int BITMAP_WIDTH = 400;
    /**
     * Either the camera's output file or the URI the album returned. getCropPhoto decodes it only
     * when the crop result cannot be decoded.
     */
    public static Uri mPhotoSaveUri;
    public static String mPhotoSavePath;
    public static String mPhotoUploadPath;
    // --------------------------启动相机-----------------------
	
	/**
     * 选择拍照
     */
	public static void onSelectCamera(Activity activity,int type){
		//--------调用拍照取值本地--------
        
        mPhotoName=getFileName();
        // The file name is timestamped, and mPhotoName keeps it so a later save can reuse the same
        // name.
        mPhotoSavePath=FileConstant.getPhotoTempPath()+mPhotoName;
        File sdCache = new File( FileConstant.getPhotoTempPath());
        if( !sdCache.exists() ) {
        	sdCache.mkdirs();
        }
        File file=new File(mPhotoSavePath);
        // Any file with the same name is deleted and an empty one created, so the camera writes
        // into a fresh file. If createNewFile fails, the error is only printed and the Uri is
        // still built from the path.
        if( file.exists()){
        	file.delete();
        }
        //如果存在，和不存在都创建新的文件
        try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
        mPhotoSaveUri = Uri.fromFile(file);
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoSaveUri);
        // The result arrives in the activity's onActivityResult under request code type.
        activity.startActivityForResult(intent, type);
    }
	
	 /**
     * 从相册选择
     */
	public static void onSelectAlbum(Activity activity,int type){
//		--------调用相册获取本地取值-------------------
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Asks for images or MP4 video. When no app can handle the intent, a toast is shown
        // instead of a crash.
        intent.setType("image/*,video/mp4");
        try {
            activity.startActivityForResult(intent, type);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, "很抱歉，没有找到相册", Toast.LENGTH_SHORT).show();
        }
    }
	
	
	/**
	 * Description: 选择多图
	 */
	public static void onSelectMultiImage( Activity context, int requestCode ) {
		// Clears the upload save directory before the chooser starts. The boolean overload does
		// the same but always uses request code 0.
		FileUtils.delAllFile(FileConstant.getImageUploadSavePath());
		SelectPhotoActivity.startChooseDynamicPics( context, 
				FileConstant.getLocalImageThemePath(), 10, 
				1, 0, new PhotoProcessConfig(1, 1), requestCode, false);
	}
	
    public static void onSelectMultiImage( Activity context, boolean is3D) {
    	FileUtils.delAllFile(FileConstant.getImageUploadSavePath());
        SelectPhotoActivity.startChooseDynamicPics( context, 
        		FileConstant.getLocalImageThemePath(), 10, 
        		1, 0, new PhotoProcessConfig(1, 1), 0, is3D);
    }
	
	//-------------------裁剪相册传值过来的uri-----------------------------
	public static void getAlbumPhoto(Activity activity,Intent data,int photoType){
		getAlbumPhoto(activity,data,0,photoType);
	}
	
	//-------------------裁剪相册传值过来的uri-----------------------------
		public static void getAlbumPhoto(Activity activity,Intent data,int outputX, int photoType){
			// The shorter overloads pass 0 for the missing size. startCropPhoto turns 0 into
			// BITMAP_WIDTH.
			getAlbumPhoto(activity, data, outputX, 0, photoType);
		}
	
	//-------------------裁剪相册传值过来的uri-----------------------------
	public static void getAlbumPhoto(Activity activity,Intent data,int outputX, int outputY, int photoType){
		// With a null result intent nothing happens and the static fields keep their earlier
		// values. If resolving the path throws, mPhotoSavePath keeps its old value, but cropping
		// still starts from the Uri.
		if (data != null) {
			Uri uri=data.getData();
			mPhotoSaveUri=uri;
			try {
				mPhotoSavePath=FilePathUtils.getPath(activity, uri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mPhotoName=getFileName();
			startCropPhoto(activity, uri, outputX, outputY, photoType);
		}
	}

	public static String getFileName(){
		// The name uses "hh", a 12-hour field, at one-second resolution. For example, 14:05:09
		// formats as 02-05-09, the same as 02:05:09.
		return "image"+new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss").format(new Date())+".jpg";
	}
	
    //-------------------修剪----------------------------
    /**
     * 修剪裁剪相片
     *  @param activity
     *  @param uri
     *  @param photoType
     */ 
    public static void startCropPhoto(Activity activity,Uri uri,int outputX, int outputY, int photoType) {
        mPhotoUploadPath=FileConstant.getPhotoTempPath()+getFileName();
        File sdCache = new File( FileConstant.getPhotoTempPath());
        if( !sdCache.exists() ) {
        	sdCache.mkdirs();
        }
        File file = new File(mPhotoUploadPath);
        if( file.exists()){
        	file.delete();
        }
        //如果存在，和不存在都创建新的文件
        try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
        try {
        	mCurrentUri=Uri.fromFile(file);
        	
        	Intent intent = new Intent();
            intent.setData(uri);
        	// A size of 0 means the default 400, so getAlbumPhoto(activity, data, 300, type)
        	// requests a 300×400 output.
        	intent.putExtra("outputX", outputX==0?BITMAP_WIDTH:outputX); // 输出图片大小
            intent.putExtra("outputY", outputY==0?BITMAP_WIDTH:outputY);
            // Unlike the camera intent, the output here is passed as an absolute path string, not
            // a Uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, file.getAbsolutePath());
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("dealRotate", true);
            BaseActivity.startActivityForResult(activity, intent, CropImageActivity.class, photoType);
        } catch (android.content.ActivityNotFoundException anfe) {
        	anfe.printStackTrace();
			if( activity instanceof Activity){
				Toast.makeText(activity,"获取图片失败", Toast.LENGTH_SHORT).show();
			}
		}
    }
    
    public static String getCropPhoto(Context context){
    	InputStream is=null;
    	Bitmap mBitmap = null;
    	try {
    		// Decoding fails quietly when no crop has started or its output file is still empty,
    		// which leaves mBitmap null.
    		if (mCurrentUri!=null) {
                is = context.getContentResolver().openInputStream(mCurrentUri);
                mBitmap = BitmapFactory.decodeStream(is);
            }
    	} catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally{
            if (is!=null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
                is=null;
            }
        }
    	try {
            if (mBitmap==null) {
                // Fallback path: the original camera or album image is passed through
                // BitmapUtil.scale_350Bitmap and saved under mPhotoName.
                if (mPhotoSaveUri!=null) {
                    is=context.getContentResolver().openInputStream(mPhotoSaveUri);
                    mBitmap=BitmapFactory.decodeStream(is);
                    mPhotoUploadPath=BitmapUtil.saveScaleMyBitmap(BitmapUtil
                    		.scale_350Bitmap(mBitmap), mPhotoName);
                }
            } else {
            	// The cropped bitmap is saved under mPhotoName, and the returned path replaces the
            	// crop target path.
            	mPhotoUploadPath = BitmapUtil.saveMyBitmap(mBitmap, mPhotoName);
                mBitmap=null;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            if (is!=null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
                is=null;
            }
            mBitmap=null;
        }
        // If nothing could be decoded and saved, this is still the previous value, such as the
        // empty crop target file path or a path from an earlier call.
        return mPhotoUploadPath;
    }

}
