/*
 * Static Android helpers shared across the app: cached lookups (launcher activity, storage root,
 * carrier code, preferences instance), package metadata and version queries, network state, one
 * shared progress dialog, running a command, a blocking HTTP POST, MD5 hex hashing, random codes,
 * thumbnail scaling and sending the installed APK over Bluetooth. The lookup caches live in static
 * fields that the shown methods fill once a result is found and never reset, so later calls return
 * the first result even when given a different Context. Many methods catch their exceptions and
 * return a fallback such as "", 0, null or false instead of throwing, so callers must check those
 * values.
 */
package com.pelranor.common;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelranor.hkol.PokerConf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GlobalMethod {
	  public static final String TAG = GlobalMethod.class.getSimpleName() + " ";
	  /**
	   * Cache for GetLaunchActivityName; null means not yet resolved, and it stays null as long as
	   * no launcher activity is found.
	   */
	  public static String m_strLaunchActivityName =  null ;//启动ACTIVITY类
	  /**
	   * Cache for GetSDResPath; an empty string means not yet resolved, and a resolved path always
	   * ends with a slash.
	   */
	  public static String m_strSdPath="";//软件ＳＤ卡根目录
	  /**
	   * Selects the branch taken by GetSDResPath; it defaults to false, so unless it is set true
	   * before the first call the app-specific external files directory is used.
	   */
	  public static boolean isHavePermission_WriteExternalStorage;//对SD卡的读写权限
	  
	  //得到进度条
	  private static ProgressDialog progressDialog = null;
	  /**
	   * The context the current dialog was built with; it is compared by reference to decide
	   * whether the dialog can be reused.
	   */
	  private static Context progressContext = null;
	  
	  /**
	   * Cached result of GetNetWorkOperator; only values above 0 are served from the cache, so -1
	   * and 0 both lead to a fresh lookup.
	   */
	  public static int g_iNetWorkOperator=-1;//所处二级网络运营商=0未知,1=中国移动,2=中国联通,3=中国电信
	  
	    /**
	     * Resolves the launcher activity of this package through the package manager and caches
	     * its class name; the query repeats on each call until a name is found.
	     */
	    public static String GetLaunchActivityName(Context context)  
	    {  
	        if (m_strLaunchActivityName!=null)
	        	return m_strLaunchActivityName;
	        
	        Intent intent = new Intent();  
	        intent.setAction(Intent.ACTION_MAIN);  
	        intent.setPackage(context.getPackageName());  
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);  
	        PackageManager pkgMgr = context.getPackageManager();  
	        List<ResolveInfo> mDisplayActivities = pkgMgr.queryIntentActivities(intent, 0);  
	  
	            // With several launcher activities the first one returned wins; with none, null is
	            // returned and nothing is cached.
	            if(mDisplayActivities.size() > 0) {  
	            	m_strLaunchActivityName = mDisplayActivities.get(0).activityInfo.name;
	            	Log.d(TAG,"add short cut  class name " +m_strLaunchActivityName);
	                return m_strLaunchActivityName;
	            }
	            else
	            {
	            	return null;
	            }  
	    }  
	    //检测昵称是否符合规则
	    public static boolean CheckNickNameCorrect(String strNickName)
	    {	    	
	    	// Two characters from U+4E00–U+9FA5 must come first, then up to eight more CJK
	    	// characters, ASCII letters, digits or underscores, so valid names are 2 to 10
	    	// characters: "中文ab_1" matches, while "ab中文" fails because it starts with a letter.
	    	Pattern p = Pattern.compile("^[\u4E00-\u9fa5][\u4E00-\u9fa5][\u4E00-\u9fa5A-Za-z0-9\\_]{0,8}$"); 
	    	Matcher m = p.matcher(strNickName); 
	    	if ( m.matches())
	    	{
            	return true;
	    	}
	    	
	    	return false;
	    }
	    
	    //设置网络连接
	    public final static boolean setMobileNetEnable(Context mContext) 
	    { 
	    	boolean mobileDataEnabled=false;
	    	
	        return mobileDataEnabled; 
	    } 
	    
	    //得到存储根路径
		public static String GetSDResPath(Context context) {
			
			// Once resolved the same string is returned, even if the permission flag or the mount
			// state changes later.
			if (m_strSdPath.length()>0)
			{
				return m_strSdPath;
			}
			
			Log.d(TAG,"GetSDResPath() have SDCard permission="+isHavePermission_WriteExternalStorage);		
			if(isHavePermission_WriteExternalStorage){//有sd卡权限
				try
				{
					// 通过判断SD卡加载情况取得根路径
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) 
					{
						// When external storage is mounted the root is a fixed folder under it,
						// created if absent; otherwise the else branch uses the engine's writable
						// path, also ending in a slash so callers can append file names directly.
						m_strSdPath = Environment.getExternalStorageDirectory()
								.getAbsolutePath();
						m_strSdPath +="/pelranor_TPOffline/";
						
						File dstDir = new File(m_strSdPath);
						if (!dstDir.exists()) 
						{
							dstDir.mkdir();					
						}
						
					} 
					else 
					{
						// 否则取 包名的对应的路径
						m_strSdPath = Cocos2dxHelper.getCocos2dxWritablePath()+"/";
						Log.d(TAG,"GetSDResPath:not find sd card resPath,strPath="+m_strSdPath);
					}
				}
				catch(Exception ex)
				{
					// If the exception comes before a path is assigned, the path stays empty and
					// the next call repeats the whole lookup.
					Log.d(TAG,"GetSDResPath:Exception="+ex.getMessage());
				}
			}else{//没有判断sd卡权限，则直接取得路径
				// Without the permission flag the app-specific directory from
				// getExternalFilesDir(null) is used and created if absent.
				m_strSdPath = context.getApplicationContext().getExternalFilesDir(null)+"/";
				File dstDir = new File(m_strSdPath);
				if (!dstDir.exists()) 
				{
					dstDir.mkdir();					
				}
				
			}
			
			Log.d(TAG,"GetSDResPath() 222m_strSdPath="+m_strSdPath);
			
			return m_strSdPath;
		}
		
		//显示进度条
		public static void showProgressDialog(Context context,String message) {

			// The dialog is built with the caller's context and reused while the same context calls.
			// A call from another context builds a new dialog for it.
			if (progressDialog == null || progressContext != context) {
				progressContext = context;
				progressDialog = new ProgressDialog(context);
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			
			// The message is set on every call, even while the dialog is already showing, so one
			// dialog can show successive step texts.
			progressDialog.setMessage(message);	
			
			if(!progressDialog.isShowing()){
				progressDialog.show();
			}
		}
		
		//隐藏进度条
		public static void dismissProgressDialog(){
			// The dialog object is kept after dismissal, so a later show with the same context
			// reuses it.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
		//获取Meta String值
		public static String getMetaStringValue(Context context, String strKey) { 		
			// Null arguments return an empty string without querying the package manager.
			if (context == null || strKey == null) { 
				return ""; 
			} 
			
			String strRet = ""; 
			
			try { 
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA); 
				Bundle bundle = appInfo != null ? appInfo.metaData : null; 
				if (bundle != null) { 
					
					// Bundle.getString yields null both for a missing key and for a value that is
					// not a string, such as numeric meta-data; both become an empty string.
					strRet = bundle.getString(strKey); 
					if(strRet == null)
					{
						strRet = "";
					}
					else
					{
						Log.d(TAG,"getMetaStringValue  re  "+strRet);
					}
				} 
			} 
			catch (PackageManager.NameNotFoundException ex) { 
			} 
			
			// An unknown package or a missing meta-data bundle also leaves the empty default.
			return strRet; 
		} 
		
		//获取Meta int值
		public static int getMetaIntValue(Context context, String strKey) { 		
			// Like the string version, null arguments and lookup failures give 0.
			if (context == null || strKey == null) { 
				return 0; 
			} 
			
			int iRet = 0; 
			
			try { 
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA); 
				Bundle bundle = appInfo != null ? appInfo.metaData : null; 
				if (bundle != null) { 
					
					 // Bundle.getInt returns 0 for a missing key or a non-integer value, so a
					 // result of 0 cannot be told apart from a real 0 entry.
					 iRet = bundle.getInt(strKey); 				
					 Log.d(TAG,"getMetaIntValue  re  "+iRet);
				} 
			} 
			catch (PackageManager.NameNotFoundException ex) { 
			} 
			
			return iRet; 
		} 
		
		//检查当前程序是否处于前台
		public  static boolean CheckIfAppRun(Context context)
		{			
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE); 
			// Only the top task is requested; the app counts as foreground when that task's top
			// activity belongs to this package, compared ignoring case.
			List<ActivityManager.RunningTaskInfo> tasks =am.getRunningTasks(1); 
			if (tasks.size()>0)
			{
				if(tasks.get(0).topActivity.getPackageName().equalsIgnoreCase(context.getPackageName())) 
				{
					Log.d(TAG,"CheckIfAppRun run IMPORTANCE_FOREGROUND"); 
					return true;
				}
				else
				{
					Log.d(TAG,"CheckIfAppRun run IMPORTANCE_BACKGROUND "+tasks.get(0).topActivity.getPackageName()); 
				}
			}
			
			
			Log.d(TAG,"CheckIfAppRun run IMPORTANCE_BACKGROUND"); 
			return false; 
		}	
		
		//生成缩略图
		public static Bitmap createBitmapThumbnail(Bitmap bitMap) {
			if (bitMap==null)
				return null;
			
			// Images are scaled only when a side exceeds 96 pixels; smaller or equal images are
			// returned as the same object.
			final int THUMBNAIL_SIZE = 96;
		      
	        int width =bitMap.getWidth();
	        int height = bitMap.getHeight();
	        
	        if (THUMBNAIL_SIZE<width||THUMBNAIL_SIZE<height)
	        {
	        	
	     
		        //要将原始图片的大小转变为THUMBNAIL_SIZE的缩略图	         
		        float sx = ((float) THUMBNAIL_SIZE / width);
		        // Each axis is scaled separately to exactly 96, so the aspect ratio is not kept
		        // and a side below 96 is enlarged: a 192x48 bitmap gets sx=0.5 and sy=2.0 and
		        // becomes 96x96.
		        float sy = ((float) THUMBNAIL_SIZE / height);
		        
		        Matrix matrix = new Matrix();
		        matrix.postScale(sx, sy);
		        // The final true turns on filtering for smoother scaling; a new bitmap is returned
		        // and the source is left as it was.
		        return Bitmap.createBitmap(bitMap, 0, 0,width,height, matrix, true);
	        }
	        else
	        {
	        	return bitMap;
	        }
	    }
		
		//获得当前运营商 -1=默认值(内存中无){0=未知,1=中国移动,2=中国联通,3=中国电信}
		public static int GetNetWorkOperator(Context context)//得到网络运营商
		{
			// The local result starts at 0, so every path that cannot read the IMSI returns 0
			// without touching the cache.
			int iNetType = 0;
			
			if (g_iNetWorkOperator>0)
			{
				return g_iNetWorkOperator;
			}
			
			String strIMSI = null; 		
			//获取网络运营商
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if(telephonyManager ==null)		
			{
				Log.d(TAG, "读取SIM卡信息异常: telephonyManager=null");
			}
			else
			{	
				//判断权限
				int checkPermissionValue = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
				Log.d(TAG,"GetNetWorkOperator() checkPermissionValue="+checkPermissionValue);
				// Reading the subscriber ID needs READ_PHONE_STATE; without it the method returns
				// 0.
				if(checkPermissionValue == PackageManager.PERMISSION_GRANTED){
					strIMSI = telephonyManager.getSubscriberId();
					
					if(strIMSI ==null)		
					{
						Log.d(TAG, "读取SIM卡信息异常: IMSI=null");
					}
					else
					{
						//中国移动  
						//46000  
						//46002  
						//46007  
						//中国联通  
						//46001  
						//46006  
						//中国电信  
						//46003  
						//46005  
						//20404
						String strOperatorName;
						// The IMSI is matched by its first five digits against the prefix lists
						// above, giving code 1, 2 or 3, or 0 when no prefix matches.
						if (strIMSI.startsWith("46000")|| strIMSI.startsWith("46002") || strIMSI.startsWith("46007")) {  
							iNetType=1; //中国移动
							strOperatorName = "中国移动"; 
						}   
						else if (strIMSI.startsWith("46001") || strIMSI.startsWith("46006")) {   
							iNetType=2; //中国联通 
							strOperatorName = "中国联通"; 
						}   
						else if (strIMSI.startsWith("46003") || strIMSI.startsWith("46005") || strIMSI.startsWith("20404")) {   
							iNetType=3; //中国电信 
							strOperatorName = "中国电信"; 
						}   
						else
						{
							iNetType=0; //未知
							strOperatorName = "未知移动运营商"; 
						}	
						Log.d(TAG,"当前手机卡网络运营商为: "+strOperatorName+",iNetType="+iNetType+" imsi:"+strIMSI);
						
						if(iNetType==0)
						{
							// An unmatched prefix is settled by PokerConf.AssetsGetValueInt for
							// "recharge_limit" in "agent.txt": a value other than 1, 2 or 3 (say
							// 5) turns the code into 1, while a value such as 2 leaves it at 0.
							final int AGENT_RECHARGE_LIMIT_CT		= 1;
							final int AGENT_RECHARGE_LIMIT_CM		= 2;
							final int AGENT_RECHARGE_LIMIT_CU		= 3;
							//assets 下配置文件
							int iRechargeLimit=PokerConf.AssetsGetValueInt(context,"recharge_limit","agent.txt");
							if(iRechargeLimit!=AGENT_RECHARGE_LIMIT_CT&&
								iRechargeLimit!=AGENT_RECHARGE_LIMIT_CM&&
								iRechargeLimit!=AGENT_RECHARGE_LIMIT_CU)
							{
								//找不到类型，强制为中国移动
								Log.d(TAG,"找不到运营商类型: iRechargeLimit"+iRechargeLimit+",强制设置为移动卡");
								iNetType=1;//中国移动
							}
						}		
						
						// Storing 0 here lasts only until the next call, because the cache check
						// at the top accepts only values above 0.
						g_iNetWorkOperator=iNetType;
						
					}
				}
			}
			
			return iNetType;
		}
		
		//返回网络状态类别
		public static String GetNetStatusName(Context context) 
		{   
			// Always returns one of three fixed strings; CheckNetStatus depends on the exact "NO
			// NETWORK" text.
			String strNetType = "NO NETWORK";    
			
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);    
			NetworkInfo info = connMgr.getActiveNetworkInfo();   
			if (info != null && info.isAvailable() && info.isConnected()) 
			{   
				// Every connected type other than Wi-Fi, including Ethernet, is reported as
				// "3G/GPRS".
				if (info.getType() == ConnectivityManager.TYPE_WIFI) 
				{    
					strNetType = "WIFI"; 
				} 
				else 
				{   
					strNetType = "3G/GPRS";
				} 
			} 
			
			return strNetType;
		} 
		
		//判断当前网络链接状态,真为有网络,假为无网络
		public static boolean CheckNetStatus(Context context) 
		{   
			// Both "WIFI" and "3G/GPRS" count as connected.
			if(GetNetStatusName(context).equalsIgnoreCase("NO NETWORK"))
				return false;
			else
				return true;
		} 
		
				
		//获取自身版本号
		public static String GetSelfAppVersion(Context context)
	    {
			// The Self variants pass this app's own package name to the general lookups below.
			return GetAppVersion(context,context.getPackageName());
	    }
		
		//获取自身版本号int
		public static int GetSelfAppVersionInt(Context context)
	    {
			return GetAppVersionInt(context,context.getPackageName());
	    }
		
		//获取自身版本code
		public static String GetSelfAppVesionCode(Context context)
	    {
			return GetAppVesionCode(context,context.getPackageName());
	    }
						
		//获取指定app版本号
		public static String GetAppVersion(Context context,String strPackageName)
		{	
			try
			{
				// Any failure, including an unknown package, gives an empty string; a null
				// versionName is passed through as null.
				PackageInfo packInfo = context.getPackageManager().getPackageInfo(strPackageName, 0);
				if (packInfo!=null){
					return packInfo.versionName;
				}	
			}
			catch(Exception e)
			{
			}   
			return "";
		}
		
		
		//获取指定app版本code
		public static String GetAppVesionCode(Context context,String strPackageName)
		{
			try
			{
				PackageInfo packInfo = context.getPackageManager().getPackageInfo(strPackageName, 0);
				if (packInfo!=null){
					// The numeric version code becomes a string by concatenation; failures give
					// "1" rather than an empty string.
					return ""+packInfo.versionCode;
				}	
			}
			catch(Exception e)
			{
			}  

			return "1";
		}
		
		//转换成版本号int
		public static int  GetAppVersionInt(Context context,String strPackageName)
		{
			// An empty version, which also covers lookup failures, short-circuits to 0 before
			// parsing.
			String strVersion=GetAppVersion(context, strPackageName);
			
			if(strVersion.length()==0)
				return 0;
			
			// The 0.001 offset keeps float rounding from dropping a point when truncating: "1.23"
			// gives (1.23 + 0.001) * 100 = 123.1, which becomes 123. A versionName that is not a
			// plain decimal, such as "1.2.3", gives 0, as an unknown version does.
			try{
				return ((int)((Float.valueOf(strVersion)+0.001f)*100));
			}catch(NumberFormatException ex){
				return 0;
			}
		}
		
		/**
		 * One default preferences instance, created from the first caller's context and shared by
		 * all four accessors below.
		 */
		static SharedPreferences  sharedPreferences  = null;//SharedPreferences
		//读取当前应用Shared Pre
		static public int GetSharedPreferencesInt(Context context,String strType)
		{
			int iRet=0;
			try{
				
				if(sharedPreferences==null)
				{
					sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				}
				
				// A missing key gives 0; a key holding another type throws ClassCastException,
				// which is caught and also gives 0.
				iRet=sharedPreferences.getInt(strType,0);
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return iRet;
		}
		//保存当前应用Shared Pre
		static public void SetSharedPreferencesInt(Context context,String strType,int iVaule)
		{
			try{
				if(sharedPreferences==null)
				{
					sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				}
				
				SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
				editor.putInt(strType, iVaule);// 存入数据
				// commit writes synchronously and its success flag is ignored; an exception only
				// prints a stack trace.
				editor.commit();// 提交修改
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
		}
		
		//读取当前应用Shared Pre
		static public String GetSharedPreferencesStr(Context context,String strType)
		{
			String strRet="";
			try{
				
				if(sharedPreferences==null)
				{
					sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				}
				
				// Missing keys and caught type errors both give an empty string.
				strRet=sharedPreferences.getString(strType,"");
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
			return strRet;
		}
		//保存当前应用Shared Pre
		static public void SetSharedPreferencesStr(Context context,String strType,String strVaule)
		{
			try{
				if(sharedPreferences==null)
				{
					sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				}
				
				SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
				// Under SharedPreferences rules, putting a null value removes the key.
				editor.putString(strType, strVaule);// 存入数据
				editor.commit();// 提交修改			
				
			}catch(Exception ex){
				ex.printStackTrace();
			}			
		}
		
		
		//执行系统命令,返回执行结果
		public static  String exec(String[] paramArray){
			// The streams and the process are released in finally on every path, including the
			// successful return.
			InputStream inIs = null;
		    InputStream erIs= null;
		    Process process= null; 
		    String allStr="";
			try{
				// Each array element is one argument and no shell is involved; the first element
				// names the program.
				ProcessBuilder processBuilder=new ProcessBuilder(paramArray);
				ByteArrayOutputStream cbo = new ByteArrayOutputStream();	//ByteArrayOutputStream
				
				process= processBuilder.start();
				
				//错误输出流
				erIs=process.getErrorStream();
			    //输入流
			    inIs=process.getInputStream();
			    // stdout is read on its own thread while stderr is read here, so neither pipe fills
			    // and blocks the process.
			    final InputStream outIs=inIs;
			    final ByteArrayOutputStream outBo = new ByteArrayOutputStream();
			    Thread outReader=new Thread() {
			    	@Override
			    	public void run() {
			    		try{
			    			int c1=outIs.read(); 
			    			while(c1!=-1) { 
			    				outBo.write(c1);
			    				c1=outIs.read(); 
			    			}
			    		}catch(IOException ex){
			    			ex.printStackTrace();
			    		}
			    	}
			    };
			    outReader.start();
				// All of stderr comes first, then a newline, then all of stdout. The bytes are
				// decoded with the platform default charset.
				int c=erIs.read(); 
			    while(c!=-1) { 
			    	cbo.write(c);
			        c=erIs.read(); 
			    } 
			    cbo.write('\n');
			    // join waits until stdout reaches end of stream, so outBo is complete before it is
			    // appended.
			    outReader.join();
			    outBo.writeTo(cbo);
			    //得到数据
			    byte[] cb = cbo.toByteArray();	//转换成byte数组
			    
			    allStr=new String(cb);
			    return allStr;
				   
			}catch(IOException ex){
				ex.printStackTrace();
			}catch(Exception ex){
				ex.printStackTrace();
			}finally
			{
				try{
					if (erIs != null) {
						erIs.close();
					}
				    if (inIs != null) {
				    	inIs.close();
				    }
				}catch (IOException e) 
				{
					e.printStackTrace();
				}
			    //销毁进程
			    if(process!=null)
			    {
			    	process.destroy();
			    }
			}
			
			
			// After a caught exception allStr is still empty, whereas a successful run always
			// contains at least the separating newline.
			return allStr;
		}
		
		//使用httppost上传
		public static String GetHttpInfo(String strUrl,LinkedList<BasicNameValuePair> params){    
			// Returns the body only for status 200; any other status or any exception gives null.
			String response = null;    
			//创建httpclient工具对象    
			HttpClient client = new DefaultHttpClient();    
			//创建post请求    
			HttpPost post = new HttpPost(strUrl);    
			try{        
				// Without params the POST has no body; otherwise the pairs are form-encoded as
				// UTF-8.
				if (params!=null)
				{
					//设置参数        
					post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));        
				}
				//发送请求，获取服务器返回的对象        
				HttpResponse httpResponse = client.execute(post);        
				//获取返回的状态码        
				int statusCode = httpResponse.getStatusLine().getStatusCode();        
				//如果连接成功        
				if(statusCode == HttpStatus.SC_OK){            
					//获取返回的实体            
					HttpEntity httpEntity = httpResponse.getEntity();            
					//获取结果            
					 response = EntityUtils.toString(httpEntity, "utf-8");          
				}    
			}
			catch(Exception e){        
				e.printStackTrace();    
			}finally{
				// A new client is built for each call and shut down afterwards, so no connection
				// is reused between calls.
				client.getConnectionManager().shutdown();
			}
			
			
			return response;
		}  
		
		
		//将String转换为MD5
		private static final char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
		/**
		 * Hashes the UTF-8 bytes of s into 32 lowercase hex characters; a missing algorithm or
		 * charset is rethrown as IllegalStateException.
		 */
		public static String md5(String s) {    
		    MessageDigest digest;
			try {
				digest = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalStateException("System doesn't support MD5 algorithm.");
			}
			
			try{
				digest.update(s.getBytes("utf-8"));
			}catch(UnsupportedEncodingException e)
			{
				throw new IllegalStateException("System doesn't support your  EncodingException.");
			}
			byte[] ss = digest.digest();
		    return new String(encodeHex(ss));
		}   
		
		/**
		 * Each byte becomes two characters, high nibble first, so the output is twice as long as
		 * the input; masking before the unsigned shift avoids sign extension: byte 0xAB (-85)
		 * gives 0xF0 & -85 = 0xA0, shifted to 10 for 'a', then 0x0B for 'b'.
		 */
		public static char[] encodeHex(final byte[] data) {

			final int l = data.length;

			final char[] out = new char[l << 1];

			// two characters form the hex value.
			for (int i = 0, j = 0; i < l; i++) {
				out[j++] = hexDigits[(0xF0 & data[i]) >>> 4];
				out[j++] = hexDigits[0x0F & data[i]];
			}

			return out;
		}
		
		//生成随机码
		public static String CreateRandString(int iCount){
			// 36 symbols, digits then uppercase letters, each drawn with equal chance from
			// java.util.Random; a count of 0 or less returns an empty string.
			String[] s={"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F","G","H","I","J","K",
					"L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
			String str="";
			Random r = new Random();
			for(int i =0;i<iCount;i++){
				str = str+s[r.nextInt(s.length)];
			}
			return str;
		}
		
		//使用蓝牙发送安装包
		public static boolean bluetoothShareApk(Context context)
		{
			boolean bReturnResult = true;
			// publicSourceDir is the path of the installed APK.
			String strSoursePath = context.getApplicationInfo().publicSourceDir;
			//APK源文件路径
			File tmpFile = new File(strSoursePath);
			if(tmpFile != null){
			    try { //在临时目录建一个临时文件，复制成功后改用临时文件
			    	// The APK is copied to a temp file in the external cache directory, named from
			    	// the package name with a .apk suffix; if the copy throws, the original path
			    	// is shared instead.
			    	File copiedFile = File.createTempFile(context.getApplicationInfo().packageName, ".apk", context.getApplicationContext().getExternalCacheDir());
			    	copyFile(tmpFile,copiedFile);
			    	tmpFile = copiedFile;
			    } catch (Exception ignored) {
			    }
				
				// The first attempt targets the Bluetooth app's sending activity directly; if that
				// throws, the catch repeats the send without a component so the system chooses a
				// target.
				try{
					//分享
					Intent intent = new Intent();            
					intent.setAction(Intent.ACTION_SEND);	//跟intent-filter中一致的action            
					intent.setType("application/vnd.android.package-archive");	//跟intent-filter中一致的type            
					//指定蓝牙包名            
					intent.setClassName("com.android.bluetooth", "com.android.bluetooth.opp.BluetoothOppLauncherActivity");  
					// From API 24 a FileProvider content URI with a read grant is attached,
					// because exposing file URIs to other apps throws there; older versions attach
					// a plain file URI.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { 
						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 
						intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pook.tpchampionOffline.fileProvider", tmpFile));
					}
					else{
						intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(tmpFile));//将要发送的数据通过intent.putextra先放置到intent中            
					}
					context.startActivity(intent); 
					Log.v(TAG,"bluetoothShareApk() bluetooth send"); 
				}
				catch(Exception e)
				{			
					Log.v(TAG,"bluetoothShareApk() bluetooth send exception="+e.toString()); 
			
					try{
						Intent intent = new Intent();            
						intent.setAction(Intent.ACTION_SEND);	//跟intent-filter中一致的action            
						intent.setType("application/vnd.android.package-archive");	//跟intent-filter中一致的type
						    
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { 
							intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); 
							intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.pook.tpchampionOffline.fileProvider", tmpFile));
						}
						else{
							intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(tmpFile));//将要发送的数据通过intent.putextra先放置到intent中            
						}
						context.startActivity(intent); 
						Log.v(TAG,"bluetoothShareApk() exception,bluetooth send"); 
					}
					catch(Exception e2)
					{
						Log.v(TAG,"bluetoothShareApk() bluetooth send exception2="+e2.toString()); 
						// false is returned only when both send attempts throw.
						bReturnResult = false;
					}				
				}
			}
			else
			{
				bReturnResult = false;
				Log.v(TAG,"bluetoothShareApk() file no exist"); 
			}
			
			return bReturnResult ;
		}
		
		/**
		 * Copies in 1024-byte chunks until read reports end of stream; both streams are closed in
		 * finally, even when a write fails.
		 */
		private static void copyFile(File sourceFile, File targetFile) throws IOException {
	        FileInputStream input = new FileInputStream(sourceFile);
	        FileOutputStream output = new FileOutputStream(targetFile);
	        byte[] b = new byte[1024];
	        int  len;
	        try {
	        	while (( len =input.read(b)) > 0)
	        	{
	        		output.write(b, 0, len);
	        	}
	        } finally {
	        	input.close();
	        	output.close();
	        }
	    }

}
