package cn.fentavik.qhtwz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NativeActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.fentavik.Wrapper;

import com.umeng.analytics.MobclickAgent;
import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player and forwards each lifecycle callback to wrapper.iap and then wrapper.ad.
 */
public class UnityPlayerNativeActivity extends NativeActivity {
	protected UnityPlayer mUnityPlayer;
	public Wrapper wrapper;

	public interface LifeCycle {
		void Create();
		void ActivityResult(int requestCode, int resultCode, Intent data);
		void Stop();
		void Start();
		void Restart();
		void Resume();
		void Pause();
		void Destory();
	}
	

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Keeps NativeActivity from taking the window surface, so the Unity view renders into it
		// instead.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);
		mUnityPlayer = new UnityPlayer(this);
		if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			                     WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// trueColor8888 false matches the RGB_565 window format set above.
		int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
		boolean trueColor8888 = false;
		mUnityPlayer.init(glesMode, trueColor8888);

		View playerView = mUnityPlayer.getView();
		setContentView(playerView);
		playerView.requestFocus();
		// read_preferences returns "none" before the first write, so the shortcut is created once.
		// If the write fails, the shortcut is created again on every launch.
		if (!read_preferences().equals("true")){	
			creatShortCut(this,getResources().getString(R.string.app_name),R.drawable.app_icon);
			write_preferences("true");
		}
		wrapper = new Wrapper();
		// Must be set before the Create hooks run, because they read Wrapper.mActivity.
		wrapper.mActivity = mUnityPlayer.currentActivity;
	
		wrapper.iap.Create();
		wrapper.ad.Create();
		MobclickAgent.onError(this);
	}

	@Override protected void onDestroy()
	{
		// The hooks run before the player quits.
		wrapper.iap.Destory();
		wrapper.ad.Destory();
		mUnityPlayer.quit();
		super.onDestroy();
	} 

	@Override protected void onPause()
	{
		super.onPause();  
		wrapper.iap.Pause();
		wrapper.ad.Pause();
		MobclickAgent.onPause(this);
		mUnityPlayer.pause();		
	}

	@Override protected void onResume()
	{
		super.onResume();
		wrapper.iap.Resume();
		wrapper.ad.Resume();
		MobclickAgent.onResume(this);
		mUnityPlayer.resume();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
		return super.dispatchKeyEvent(event);
	}
	@Override protected void onStop() {
		super.onStop();
		wrapper.iap.Stop();
		wrapper.ad.Stop();
	}
	@Override protected void onStart() {
		super.onStart();
		wrapper.iap.Start();
		wrapper.ad.Start();
	}
	@Override protected void onRestart() {
		super.onRestart();
		wrapper.iap.Restart();
		wrapper.ad.Restart();
	}
	@Override protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		wrapper.iap.ActivityResult(requestCode, resultCode, data);
		wrapper.ad.ActivityResult(requestCode, resultCode, data);
	}
	
	
	
	public void creatShortCut(Activity activity,String shortcutName,int resourceId){
		Intent intent = new Intent();
		intent.setClass(activity, activity.getClass());
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// Asks the launcher not to add a second copy of the shortcut.
		shortcutintent.putExtra("duplicate", false);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		Parcelable icon = Intent.ShortcutIconResource.fromContext(activity.getApplicationContext(), resourceId);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
		activity.sendBroadcast(shortcutintent);
	}
	
    public void write_preferences(String data)
    {
    	try{
    		// The package name serves as the preferences file name.
    		String packagename = getPackageManager().getPackageInfo(getPackageName(), 0).packageName; 
    		SharedPreferences shareData =  getSharedPreferences(packagename,MODE_PRIVATE);
    		SharedPreferences.Editor sharedata = shareData.edit();
    		sharedata.putString("quicklunch",data);
    		sharedata.commit();
    	}
		catch(Exception e){
			
		} 
    }
    public String read_preferences()
    {
    	String value="";
    	try {
    		String packagename = getPackageManager().getPackageInfo(getPackageName(), 0).packageName; 
    		SharedPreferences shareData = getSharedPreferences(packagename,MODE_PRIVATE);
    		value = shareData.getString("quicklunch", "none");
    		
    	} catch (Exception e) {
    		
    	}
    	// The result is never null, so callers can call equals on it directly.
    	if(value==null)
    		value="";
    	else if(value.equals(""))
    		value="";
    	return value;
    }
    
	Handler hand_base=new Handler() { 
		
		public void handleMessage(Message msg){ 
			switch (msg.what) { 
			// Shows the "points" amount from the bundle, which is 0 when the key is absent. Other
			// message codes are ignored.
			case 1: 
		    	Bundle data = msg.getData();   	
		    	final int points = data.getInt("points");
		    	
				new AlertDialog.Builder(Wrapper.mActivity)  
		  		.setTitle("恭喜")  
		  		.setMessage("从TapJoy获得"+points+"猫币")  
		  		.setPositiveButton("OK", null).show();  
				
		    }  	
		}
	};
	
}
