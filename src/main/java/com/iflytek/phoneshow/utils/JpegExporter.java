/*
 * Decodes an image file downsampled, turns it upright from its EXIF orientation, and either
 * shrinks it to fit a target box or crops it to a width:height ratio and scales it to a target
 * width. The file-writing entry points then save the result as JPEG at the given quality.
 * Orientation comes from defineExifOrientation as an ExifInfo and feeds
 * considerExactScaleAndOrientaiton on the fit path or doBitmapCrop on the crop path. The crop
 * window is placed by faceDetector, which uses the shared detector under the class lock and the
 * mFaceDecSwitch flag, and falls back to a centre crop. Each stage recycles the bitmap it
 * replaced, so callers check isRecycled before recycling.
 */
package com.iflytek.phoneshow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;

import com.faceplusplus.api.FaceDetecter;
import com.faceplusplus.api.FaceDetecter.Face;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.util.imagefetcher.ImageResizer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class JpegExporter {
	private static final String TAG = "JpegExporter";
	
	/**
	 * Returns true only once compress has run on the output stream; any Exception or
	 * OutOfMemoryError is swallowed and yields false. The decoded bitmap is oriented and shrunk to
	 * fit targetWidth x targetHeight, never enlarged.
	 */
	public static final boolean export(String inputPath, int targetWidth, int targetHeight, String outPath, int jpegQuality)
	{
		boolean res = false;
		Bitmap preBitmap = null;
		Bitmap scaledBitmap = null;
		FileOutputStream outputFile = null;
		try {
			preBitmap = ImageResizer.decodeSampledBitmapFromFile(inputPath, targetWidth, targetHeight);
			ExifInfo imgDesc = new ExifInfo(); 
			// Before ECLAIR the identity ExifInfo stays, so no rotation or flip is applied.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
			{
				imgDesc = defineExifOrientation(inputPath);
			}
			scaledBitmap = considerExactScaleAndOrientaiton(preBitmap, targetWidth, targetHeight, imgDesc.rotation, imgDesc.flipHorizontal);
			
			File out = new File(outPath);
			// Missing parent directories are created first, otherwise opening the FileOutputStream
			// would fail.
			if (!out.getParentFile().exists())
			{
				out.getParentFile().mkdirs();
			}
			if (!out.exists())
			{
				out.createNewFile();
			}
			outputFile = new FileOutputStream(new File(outPath));
			scaledBitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outputFile);
			res = true;
			
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
		} finally
		{
			// considerExactScaleAndOrientaiton already recycles preBitmap when it returns a new
			// bitmap, so the isRecycled checks keep each bitmap from being recycled twice.
			if (scaledBitmap != null && !scaledBitmap.isRecycled())
			{
				scaledBitmap.recycle();
			}
			if (preBitmap != null && !preBitmap.isRecycled())
			{
				preBitmap.recycle();
			}
			if (outputFile != null)
			{
				try {
					outputFile.close();
				} catch (Exception e) {
				}
			}
		}
		return res;
	}
	
	/** 
	 *  获取裁剪后的视频封面，16-9（宽640）；
	 * 
	 * @param path
	 *           源文件全路径。
	 * @return  成功：Bitmap bitmap， 失败：null。
	 */
	public static Bitmap getCroppedMvCover(String path) {
		// Crops to 16:9 and scales to 640 px wide, giving a bitmap of about 640x360.
		return getCroppedMvCover(path, 80, 640, 16, 9);
	}
	/** 
	 *  按照给定的输出比例来获取裁剪后的视频封面；
	 * @param path
	 * 			源文件全路径。
	 * @param jpegQuality
	 * 			质量 0~100。
	 * @param destWidth
	 * 			目标文件的  宽度（px）
	 * @param ratioW
	 * 			宽度份额
	 * @param ratioH
	 * 			高度份额
	 * @return  成功：裁剪后的 Bitmap， 失败：null。
	 */
	private static Bitmap getCroppedMvCover(String path, int jpegQuality, int destWidth, int ratioW, int ratioH) {
		Bitmap preBitmap = null;
		Bitmap croppedBitmap = null;
		try {

			preBitmap = compressImageFromFile(path,ratioW,ratioH);
			ExifInfo imgDesc = new ExifInfo();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
				imgDesc = defineExifOrientation(path);
			}
			// A null decode falls through to return null without cropping.
			if(preBitmap != null)
			{
				croppedBitmap = doBitmapCrop(preBitmap, imgDesc.rotation, imgDesc.flipHorizontal,destWidth, ratioW, ratioH);
				return croppedBitmap;
			}

		} catch (Exception e) {
			LoggerEx.i(TAG, LoggerEx.getExceptionStackTrace(e));
		}
		finally 
		{
			// preBitmap is kept when it is itself the returned bitmap; doBitmapCrop may have
			// recycled it already, hence the isRecycled check.
			if(croppedBitmap!=preBitmap && preBitmap!=null && !preBitmap.isRecycled())
			{
				preBitmap.recycle();
			}
		}
		return null;
	}
	/**
	 * Shared face detector. All calls that use it lock on the JpegExporter class, so init and
	 * release wait for a running detection.
	 */
	private static  FaceDetecter detector = null;
	/**
	 * Gate for face detection: when false, faceDetector skips the detector and uses a centre crop.
	 * Read and written only under the class lock.
	 */
	private static boolean mFaceDecSwitch = false;
	static {
		// Runs when the class is first loaded, so any first use of JpegExporter starts the
		// detector with the application context.
		initFaceDectetor(PhoneShowAPI.getApplicationContext());
	}
	/**
	 * Holds the class lock, the same one faceDetector takes, so the detector is not replaced
	 * during a detection; also turns detection back on after the slow-detection cutoff.
	 */
	public synchronized static void initFaceDectetor(Context context)
	{
		mFaceDecSwitch = true;
		detector = new FaceDetecter();
		detector.init(context, "YOUR_FACEPP_API_KEY");
	}
	/**
	 * Turning the switch off makes later crops centre-based; the detector field itself stays
	 * non-null.
	 */
	public synchronized static void releaseFaceDectetor(Context context)
	{
		if(detector!=null)
		{
			mFaceDecSwitch = false;
			detector.release(context);
		}
	}
	/**
	 * srcWidth and srcHeight are passed to doBitmapCrop as the ratio parts, not as pixel sizes;
	 * the saved JPEG is targetWidth wide. Returns true only after compress, false on any
	 * Exception, and on OutOfMemoryError it logs and requests garbage collection before returning
	 * false.
	 */
	public static boolean exportByCrop(String sourcePath, String targetPath, int jpegQuality, int targetWidth,int srcWidth,int srcHeight) {
		FileOutputStream outputFile = null;
		Bitmap map = null;
		Bitmap result = null;
		try {
			long t =System.currentTimeMillis();
			map=BitmapUtil.getScaledBitmap(sourcePath, 640);
			Log.i("time", "decode cost:"+(System.currentTimeMillis()-t));
			ExifInfo imgDesc = new ExifInfo();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
				imgDesc = defineExifOrientation(sourcePath);
			}
			
			result=doBitmapCrop(map, imgDesc.rotation, imgDesc.flipHorizontal,targetWidth, srcWidth, srcHeight);
				File out = new File(targetPath);
				if (!out.getParentFile().exists()) {
					out.getParentFile().mkdirs();
				}
				if (!out.exists()) {
					out.createNewFile();
				}
				outputFile = new FileOutputStream(new File(targetPath));
				result.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outputFile);
				return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} catch (OutOfMemoryError e) {
			LoggerEx.e(TAG, LoggerEx.getExceptionStackTrace(e));
			System.gc();
			return false;
		} finally {
			// doBitmapCrop recycles map whenever it makes a rotated or cropped copy, so the
			// isRecycled check avoids a second recycle.
			if (map != null && !map.isRecycled()) {
				map.recycle();
			}
			if(result!=null && !result.isRecycled())
			{
				result.recycle();
			}
			if (outputFile != null)
			{
				try{outputFile.close();}catch (Exception e) {}
			}
		}
	}
	/**
	 * Two-pass decode: the first pass reads only the image size into newOpts, the second decodes
	 * pixels with a sample size chosen from that size. Returns null if either pass throws.
	 */
	private static Bitmap compressImageFromFile(String srcPath,int ratioW, int ratioH){
		Bitmap bitmap=null;
	    BitmapFactory.Options newOpts = new BitmapFactory.Options();
	    newOpts.inJustDecodeBounds = true;//只读边,不读内容
	    try {
		    BitmapFactory.decodeFile(srcPath,newOpts);
		    // Must be reset, or the second decodeFile would again read only bounds and return no
		    // pixels.
		    newOpts.inJustDecodeBounds = false;
		    // Sample size is taken from the bounds just read, against a 640x640 request.
		    newOpts.inSampleSize = ImageResizer.calculateInSampleSize(newOpts, 640, 640);
		    bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }catch (OutOfMemoryError e) {
	    	e.printStackTrace();
		}
	    
	    return bitmap;
	}
	/**
	 * Takes ownership of the input bitmap: it is oriented, cropped to the largest ratioW:ratioH
	 * window placed by faceDetector, then scaled to destWidth, with each replaced intermediate
	 * recycled along the way.
	 */
	private static Bitmap doBitmapCrop(Bitmap bitmap,int rotation,boolean flipHorizontal,int destWidth, int ratioW, int ratioH) {

		Bitmap subsampledBitmap = null;
		Matrix matrix = new Matrix();
		// postScale then postRotate applies the flip before the rotation, matching how
		// defineExifOrientation encodes the mirrored EXIF cases.
		if (flipHorizontal) {
			matrix.postScale(-1.0f, 1.0f); // 水平翻转
		}
		if(rotation!=0)
		{
			matrix.postRotate(rotation);
		}
			if(flipHorizontal || rotation!=0)
			{
				subsampledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				if(subsampledBitmap!=bitmap && !bitmap.isRecycled())
				{
					bitmap.recycle();
					bitmap = null;
				}
			}else
			{
				subsampledBitmap = bitmap;
			}
		
		 
			int width  = subsampledBitmap.getWidth();
			int height = subsampledBitmap.getHeight();
		    Bitmap map = null;
		    LoggerEx.d(TAG, "输入图片：subsampledBitmap.getWidth = " + subsampledBitmap.getWidth() + " subsampledBitmap.getHeight = " + subsampledBitmap.getHeight());
			// 获取保持宽高比例的短边的长度
			float radios = Math.min(width * 1.0f / ratioW, height * 1.0f
					/ ratioH);
			// 根据比例计算输出的宽高 作为中间结果的缩略图
			int cropwidthlengh = Math.round(radios * ratioW);
			// Example: 640x480 at 16:9 gives radios = min(40, 53.33) = 40, so the window is
			// 640x360.
			int cropheightlength = Math.round(radios * ratioH);
			LoggerEx.d(TAG, "中间图片目标长宽：cropwidthlengh = " + cropwidthlengh + " cropheightlength = " +cropheightlength);
		    // Top-left corner of the crop window, placed around the detected faces or centred when
		    // there are none.
		    Point p = faceDetector(subsampledBitmap, cropwidthlengh,cropheightlength);
			long t = System.currentTimeMillis();
			map= Bitmap.createBitmap(subsampledBitmap, p.x, p.y,cropwidthlengh , cropheightlength , null, true);
			if(subsampledBitmap!=map && (subsampledBitmap.isRecycled()==false))
			{
				subsampledBitmap.recycle();
				subsampledBitmap = null;
			}
			LoggerEx.d(TAG, "中间结果：map.getWidth = " + map.getWidth() + " map.getHeight = " + map.getHeight());
		
			int width1 = map.getWidth();
			// 计算中间图与输出的比例
			
			Matrix matrix1 = new Matrix();
			// One factor for both axes keeps the crop's ratio; for example a 1280-wide crop with
			// destWidth 640 uses 0.5, and a crop narrower than destWidth is enlarged.
			float scale = (float) (destWidth*1.0f/width1);

			matrix1.setScale(scale, scale);
			Bitmap result = Bitmap.createBitmap(map, 0, 0, map.getWidth(), map.getHeight(), matrix1, true);
			if(map!=result && (map.isRecycled()==false))
			{
				map.recycle();
				map = null;
			}
			LoggerEx.d(TAG, "result.getWidth = " + result.getWidth() + " result.getHeight = " + result.getHeight());
			
			Log.i("time", "create bitmap cost:"+(System.currentTimeMillis()-t));

			return result;
	}
	// 根据人脸位置计算裁剪区域的起点
	private static Point faceDetector(Bitmap src, int destWidth,
			int destHeight) {
		// These -1 values are overwritten only in the multi-face branch.
		float TopLeftPx = -1, TopLeftPy = -1;
		float BottomRightPx = -1, BottomRightPy = -1;
		Point p=new Point();
		int faceCount = 0;
		Face[] faceInfo = null;

		// Detection shares the class lock with init and release, so the detector cannot be
		// released or replaced while findFaces runs.
		synchronized (JpegExporter.class) {
			if (mFaceDecSwitch) {
				long time = System.currentTimeMillis();
				faceInfo = detector.findFaces(src);
				LoggerEx.d("time", "face time= "+(System.currentTimeMillis()-time));
				// A detection slower than 2500 ms turns detection off for every later call until
				// initFaceDectetor runs again.
				if(System.currentTimeMillis()-time>2500)
				{
					LoggerEx.d("time", "人脸识别耗时过长已关闭!");
					mFaceDecSwitch = false;
				}
			}
		}
			if(faceInfo==null)
			{
				faceCount = 0;
			}else
			{
				faceCount = faceInfo.length;
			}
			
			LoggerEx.d(TAG, "faceCount = "+faceCount);
			if(faceCount<=0)
			{
				// No faces: centre the window, e.g. 640x480 source with a 640x360 crop gives (0,
				// 60).
				p.x = (int) ((src.getWidth() - destWidth) / 2.0);
				p.y = (int) ((src.getHeight() - destHeight) / 2.0);
			}else if(faceCount==1)
			{
				
				PointF pMid = new PointF();
				Face face = faceInfo[0];
				  // 得到人脸中心点
				getFaceMidPoint(src,face,pMid);
				// One face: centre the window on the face centre, clamped to the bitmap by
				// getBeginPoint.
				p = getBeginPoint(src,destWidth,destHeight,pMid);
		
			}else if(faceCount > 1)
			{
				float maxRadius = 0;
				// Sentinels for the min and max of the face centres; the first face replaces both
				// for bitmaps under 10000 px.
				PointF topleft = new PointF(10000,10000);
				PointF buttomright = new PointF(0,0);
				PointF tmpPoint = new PointF();
				float fRadius = 0;
				for (int i = 0; i < faceCount; i++) {
					fRadius = getFaceMidPoint(src,faceInfo[i],tmpPoint);
					if(topleft.x > tmpPoint.x)
					{
						topleft.x = tmpPoint.x;
					}
					if(topleft.y > tmpPoint.y)
					{
						topleft.y = tmpPoint.y;
					}
					if(buttomright.x < tmpPoint.x)
					{
						buttomright.x = tmpPoint.x;
					}
					if(buttomright.y < tmpPoint.y)
					{
						buttomright.y = tmpPoint.y;
					}
					if(maxRadius < fRadius)
					{
						maxRadius = fRadius;
					}
				}
				// 按最大人脸半径的1.7倍向外扩展，并限制在图片范围内
				TopLeftPx = (float)(topleft.x-1.7*maxRadius) < 0 ? 0 : topleft.x-(float)(maxRadius*1.7);
				TopLeftPy = (float)(topleft.y-1.7*maxRadius) < 0 ? 0 : (topleft.y-(float)(maxRadius*1.7));
				BottomRightPx = (float)(buttomright.x+1.7*maxRadius) > src.getWidth() ? src.getWidth() : (buttomright.x+(float)(1.7*maxRadius));
				BottomRightPy = (float)(buttomright.y+1.7*maxRadius) > src.getHeight() ? src.getHeight() : (buttomright.y+(float)(1.7*maxRadius));
				
				// Four cases compare the expanded face box with the crop window on each axis.
				if( (BottomRightPx - TopLeftPx) <= destWidth && (BottomRightPy - TopLeftPy) <= destHeight)
				{
				   LoggerEx.d(TAG, "情况1");
				   // Cases 1 and 4 centre on TopLeft plus half the box size, the box centre.
				   tmpPoint = new PointF(TopLeftPx + (BottomRightPx - TopLeftPx)/2,TopLeftPy + (BottomRightPy - TopLeftPy)/2);
				   p = getBeginPoint(src, destWidth, destHeight, tmpPoint);
				}else if((BottomRightPx - TopLeftPx) <= destWidth && (BottomRightPy - TopLeftPy) > destHeight)
				{
				   LoggerEx.d(TAG, "情况2");
				   // Box taller than the window: centred horizontally, and vertically the window
				   // starts at the box top so the upper faces stay in.
				   tmpPoint = new PointF(TopLeftPx + (BottomRightPx - TopLeftPx)/2,TopLeftPy + destHeight/2);
				   p = getBeginPoint(src, destWidth, destHeight, tmpPoint);
				}else if((BottomRightPx - TopLeftPx) > destWidth && (BottomRightPy - TopLeftPy) <= destHeight)
				{
				   LoggerEx.d(TAG, "情况3");
				   // Box wider than the window: centred vertically, and horizontally the window
				   // starts at the box's left edge.
				   tmpPoint = new PointF(TopLeftPx + destWidth/2,TopLeftPy + (BottomRightPy - TopLeftPy)/2);
				   p = getBeginPoint(src, destWidth, destHeight, tmpPoint);
				}else if((BottomRightPx - TopLeftPx) > destWidth && (BottomRightPy - TopLeftPy) > destHeight)
				{
					LoggerEx.d(TAG, "情况4");
					tmpPoint = new PointF(TopLeftPx + (BottomRightPx - TopLeftPx)/2,TopLeftPy + (BottomRightPy - TopLeftPy)/2);
					p = getBeginPoint(src, destWidth, destHeight, tmpPoint);
				}
		
			}
		return p;

	}
	/**
	 * Face bounds are fractions of the bitmap size, scaled here to pixels. Example: left 0.25 and
	 * right 0.75 on a 640-wide bitmap give 160..480, centre x 320 and half-width 160; the larger
	 * of half-width and half-height is returned as the radius.
	 */
	private static float getFaceMidPoint(Bitmap bmp,Face face,PointF pMid) {
		RectF rect = new RectF(face.left*bmp.getWidth(),face.top*bmp.getHeight(),face.right*bmp.getWidth(),face.bottom*bmp.getHeight());
		  // 得到人脸中心点，返回人脸半宽与半高中的较大值
          pMid.x = (float) ((rect.right + rect.left) / 2.0);
          pMid.y = (float) ((rect.bottom + rect.top) / 2.0);
        return (Math.max((float) ((rect.right - rect.left) / 2.0 ), (float) ((rect.bottom - rect.top) / 2.0)));
	}
	// 在放大bitmap之前：先找出人脸中心，根据中心，确定裁剪图片的起点位置
	private static Point getBeginPoint(Bitmap bitmap, int destWidth, int destHeight, PointF pMid) {
		Point p=new Point();
		p.x = (int) (pMid.x - destWidth / 2.0);
		p.y = (int) (pMid.y - destHeight / 2.0);

		// Negative starts are first clamped to 0; the edge checks below then override them when
		// the window would pass the right or bottom edge.
		if (p.x < 0) {
			p.x = 0;
		} 
		if (p.y < 0) {
			p.y = 0;
		}
		// Example: bitmap height 480, window 360, centre y 400: start 220 would end at 580 > 480,
		// so y becomes 480 - 360 = 120.
		if ((pMid.x + destWidth / 2.0) > bitmap.getWidth()) {
			p.x = (int) (bitmap.getWidth()- destWidth);
		} 
		if ((pMid.y + destHeight / 2.0) > bitmap.getHeight()) {
			p.y = (int) (bitmap.getHeight()- destHeight);
		}
	
		return p;
	}
	/**
	 * Computes the same box as the multi-face loop in faceDetector: slot 0 receives the top-left
	 * and slot 1 the bottom-right of the face centres, and the largest face radius is returned.
	 * The array needs at least two slots and facenum must not exceed faceInfoList's length.
	 */
	private static float getMaxAndMinPoints(Bitmap bmp,Face[] faceInfoList,int facenum,PointF[] topleftandbuttomright) {
		float maxRadius = 0;
		topleftandbuttomright[0] = new PointF(10000,10000);
		topleftandbuttomright[1] = new PointF(0,0);
		PointF tmpPoint = new PointF() ;
		float fRadius=0;
		for (int i = 0; i < facenum; i++) {
			fRadius = getFaceMidPoint(bmp, faceInfoList[i],tmpPoint);
			if(topleftandbuttomright[0].x > tmpPoint.x)
			{
				topleftandbuttomright[0].x = tmpPoint.x;
			}
			if(topleftandbuttomright[0].y > tmpPoint.y)
			{
				topleftandbuttomright[0].y = tmpPoint.y;
			}
			if(topleftandbuttomright[1].x < tmpPoint.x)
			{
				topleftandbuttomright[1].x = tmpPoint.x;
			}
			if(topleftandbuttomright[1].y < tmpPoint.y)
			{
				topleftandbuttomright[1].y = tmpPoint.y;
			}
			if(maxRadius < fRadius)
			{
				maxRadius = fRadius;
			}
		}
		return maxRadius;
	}
	/**
	 * Rotates by rotate_degree and returns the new bitmap without recycling bm, so the caller owns
	 * both.
	 */
	private static Bitmap dealCameraRotate(Bitmap bm,int rotate_degree)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(rotate_degree);
		Bitmap newMap = Bitmap.createBitmap(bm,0,0,bm.getWidth(),bm.getHeight(),matrix,true);
		return newMap;
	}
	/**
	 * Returns the factor that fits the image inside the target box, or 1.0 when no shrink is
	 * needed. Example: 2000x1000 into 800x800 gives scaleX 2.5 and scaleY 1.25, so 800x400 and a
	 * return of 0.4; 400x300 into 800x800 gives 800 wide, not smaller, so 1.0.
	 */
	private static final float computeImageScale(int origWidth, int origHeight, int targetWidth, int targetHeight)
	{	
		float scaleX = (float)origWidth / targetWidth;
		float scaleY = (float)origHeight / targetHeight;
		int newWidth;
		int newHeight;
		if (scaleX >= scaleY)  // scaleX 不小于 scaleY 表明原始图片的宽高比不小于targetWidth/targetHeight
		{
			newWidth = targetWidth;
			newHeight = (int)(origHeight / scaleX); // 按照X的比例缩放
		}
		else
		{
			newHeight = targetHeight;
			newWidth = (int)(origWidth / scaleY);
		}
		// A factor below 1 is returned only when both new sides are strictly smaller, so images
		// are never enlarged.
		if (newWidth < origWidth && newHeight < origHeight)
		{
			return (float)newWidth / origWidth;
		}
		return 1.0f; // 表示不进行缩放
	}
	
	/**
	 * Only paths ending in "jpg" or "jpeg" (case-sensitive) are read; other files, an IOException
	 * or an orientation value outside the listed cases give rotation 0 and no flip.
	 */
	private static final ExifInfo defineExifOrientation(String imageUri)
	{
		int rotation = 0;
		boolean flip = false;
		if (imageUri.endsWith("jpg") || imageUri.endsWith("jpeg"))
		{
			ExifInterface exif;
			try {
				exif = new ExifInterface(imageUri);
				int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_NORMAL);
				switch(exifOrientation)
				{
				case ExifInterface.ORIENTATION_NORMAL:
					rotation = 0;
					flip = false;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90: // 顺时针转90度
					rotation = 90;
					flip = false;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					flip = false;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:// 顺时针转270度
					rotation = 270;
					flip = false;
					break;
				case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
					rotation = 0;
					flip = true;
					break;
				// The mirrored cases are expressed as a horizontal flip followed by a clockwise
				// rotation, the order both consumers apply them in.
				case ExifInterface.ORIENTATION_TRANSPOSE:
					rotation = 270;
					flip = true;
					break;
				case ExifInterface.ORIENTATION_FLIP_VERTICAL:
					rotation = 180;
					flip = true;
					break;
				case ExifInterface.ORIENTATION_TRANSVERSE:
					rotation = 90;
					flip = true;
					break;
				}
				
			} catch (IOException e) {
			}
		}
		return new ExifInfo(rotation, flip);
	}
	
	private static final Bitmap considerExactScaleAndOrientaiton(Bitmap bitmap, int targetWidth, int targetHeight, int rotation, boolean flipHorizontal)
	{
		Matrix m = new Matrix();
		// 如果旋转90或270度，bitmap的长和宽与实际看到的会颠倒，需要计算出正确的scale
		int origWidth = rotation % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
		int origHeight = rotation % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
		// Example: a 1600x1200 bitmap with rotation 90 is measured as 1200x1600, the size it has
		// once turned upright.
		float scale = computeImageScale(origWidth, origHeight, targetWidth, targetHeight);
		if (Float.compare(scale, 1.0f) != 0)  // 需要进行缩放
		{
			// setScale replaces the matrix first; the flip and the rotation are appended after it,
			// so they apply in that order.
			m.setScale(scale, scale);
		}
		if (flipHorizontal)  // 需要进行翻转
		{
			m.postScale(-1, 1);
		}
		if (rotation != 0)  // 需要进行顺时针旋转
		{
			m.postRotate(rotation);
		}
		Bitmap subsampledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		// The input is recycled whenever a new bitmap was made, so export's finally block checks
		// isRecycled before recycling it.
		if (subsampledBitmap != bitmap)
		{
			bitmap.recycle(); // 回收原始的bitmap
			bitmap = null;
		}
		return subsampledBitmap;
	}
}
