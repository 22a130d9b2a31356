package cn.fentavik;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import cn.fentavik.qhtwz.UnityPlayerNativeActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Ad hook driven by the activity lifecycle. onSwitch gates both the banner and the interstitial,
 * and the timer poll rewrites it.
 */
public class Fad implements UnityPlayerNativeActivity.LifeCycle {
	private com.google.ads.InterstitialAd interstitial;
	public static String adPath = "http://ads.example/qhtwzaac.php";
	public static boolean onSwitch = false;
	
	private AdView adView;
    RelativeLayout mRelativeLayout;
    public String versionName;
	public String versioncode;
	RelativeLayout.LayoutParams mLayoutParams;
	RelativeLayout.LayoutParams adLayoutParams;
	public String channelId;
	
	@Override
	public void Create() {
		// The first poll runs after 1000 ms and then repeats every 300000 ms (5 minutes).
		timer.schedule(task, 1000, 300000); 
		  
		adHandler.sendEmptyMessage(0);
	}
	Timer timer = new Timer();  
    TimerTask task = new TimerTask() {  
        @Override  
        public void run() {  
            // 需要做的事:发送消息  
            Log.e("Timertask", "Timertaskstart");
            Message message = new Message();  
            message.what = 0;
            // TimerTask runs on the Timer's own thread, so it only posts to mHandler, which runs
            // on the looper of the thread that built this object.
            mHandler.sendMessage(message);  
        }  
    }; 
    public final Handler mHandler = new Handler() {
        
        public void handleMessage(Message msg) {
            switch(msg.what) {
           
            case 0:
            	
            	// With no connection the poll is skipped and onSwitch keeps its previous value.
            	if(Wrapper.is_can_internet(Wrapper.mActivity))
            	{
            	 // The blocking request runs on a fresh thread so the handler's looper is never
            	 // held up.
            	 new Thread(new Runnable() {
     				
     				public void run() {
     					try {
     						versionName = Wrapper.android_get_game_version();
     						Log.e("versionName","versionName:"+versionName);
     						versioncode = Wrapper.android_get_game_code();
     						Log.e("versioncode","versioncode:"+versioncode);
     						channelId = Wrapper.android_get_umeng_channel();
     						Log.e("channelId","channelId："+channelId);
     						
     						List<NameValuePair> data = new ArrayList<NameValuePair>();
     						data.add(new BasicNameValuePair("ver", versionName));
     						data.add(new BasicNameValuePair("code", versioncode));
     						data.add(new BasicNameValuePair("channel", channelId));
     						
     						
     						String qhthJson = Wrapper.Wra_send.send( adPath + "?ver="+ versionName  + "&code="+versioncode +"&channel="+channelId, data, 10000);
     						
     						
     						// The response must be a JSON object whose "ad" value is a numeric
     						// string. A missing key, a non-numeric value or a failed request all
     						// end in the catch below.
     						int ad = Integer.parseInt(JSON.parseObject(qhthJson,
     									new TypeReference<HashMap<String, String>>() {
     									}).get("ad"));
     						
     						Log.e("testTimer","ad:"+ad);
     						// Only exactly 1 enables ads; any other number disables them.
     						if(ad ==1)
     						{
     							Log.e("testTimer","ad_ok:"+ad);
     							Fad.onSwitch = true;
     						}
     						else
     						{
     							Fad.onSwitch = false;
     							Log.e("testTimer","ad_no:"+ad);
     						}
     						Log.e("onSwitch","onSwitch："+Fad.onSwitch);
     					} catch (Exception e) {
     						// Any failure turns ads off until a later poll succeeds.
     						Fad.onSwitch = false;
     						
     						Log.e("testTimerException","Exception:"+e);
     						e.printStackTrace();
     					}
     				}
     			}).start();
            	}
                break;
            default:
            	break;
            }
        };
       }; 
	/**
	 * Message codes: 0 builds the hidden banner, 1 shows it, 2 hides it, 3 loads an interstitial.
	 * Cases 1 and 2 need case 0 to have run first.
	 */
	Handler adHandler = new Handler(){
		
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://初始化  广告 隐藏 
				mRelativeLayout = new RelativeLayout(Wrapper.mActivity);
				adLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT);
				mLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
				adView = new AdView(Wrapper.mActivity, AdSize.BANNER,
						"YOUR_BANNER_AD_UNIT_ID");
				
				// The container covers the whole content area above the game view, and the banner
				// is pinned to its bottom.
				Wrapper.mActivity.addContentView(mRelativeLayout, adLayoutParams);
				
				mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
				
				mRelativeLayout.addView(adView,mLayoutParams);
				adView.loadAd(new AdRequest());
				
				
				// The banner loads while hidden and stays hidden until code 1 arrives.
				mRelativeLayout.setVisibility(View.GONE);
				break;
			case 1://显示
				mRelativeLayout.setVisibility(View.VISIBLE);
				break;
			case 2://隐藏
				mRelativeLayout.setVisibility(View.GONE);
				break;
			case 3://插播
				// Create the interstitial
				interstitial = new com.google.ads.InterstitialAd(Wrapper.mActivity, "YOUR_INTERSTITIAL_AD_UNIT_ID");

				// Create ad request
				AdRequest adRequest = new AdRequest();

				// Begin loading your interstitial
				interstitial.loadAd(adRequest);

				// Set Ad Listener to use the callbacks below
				interstitial.setAdListener(new AdListener() {
					@Override
					public void onReceiveAd(Ad ad) {
						interstitial.show();
					}

					@Override
					public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
						Log.e("adError","failed to receive ad (" + error + ")");
					}

					@Override
					public void onPresentScreen(Ad ad) {
					}

					@Override
					public void onDismissScreen(Ad ad) {
					}

					@Override
					public void onLeaveApplication(Ad ad) {
					}
				});

			break;
			}
			
		}
		
	
	};
	@Override
	public void Destory() {
		// Cancelling stops future polls, but a request thread that has already started can still
		// set onSwitch.
		timer.cancel();
		if (interstitial!=null) {
			interstitial.stopLoading();
		}
	}

	@Override
	public void Pause() {

	}

	@Override
	public void Resume() {

	}

	@Override
	public void Start() {

	}

	@Override
	public void Stop() {

	}

	@Override
	public void ActivityResult(int requestCode, int resultCode, Intent data) {

	}
	
	@Override
	public void Restart() {
		
	}
	//显示全屏广告
	public void showFullad() {
		Log.v("Fad.showFullad", "showFullad");
		//1.判断开关
		//2.已开启---显示全屏广告
		// 默认拦截广告
		if (onSwitch) {
			// onSwitch starts false, so calls made before the first successful poll are dropped.
			adHandler.sendEmptyMessage(3);
		} else {
			Log.e("showFullad", "adSwitch is 0,or no Internet");
		}
	}
	
	/**
	 * 显示Banner广告
	 */
	public void ad_ShowBannerAD() {
		Log.v("Fad.ad_ShowBannerAD", "ad_ShowBannerAD");
		if (onSwitch) {
			if(null==adView){
				adHandler.sendEmptyMessage(0);
			}
			adHandler.sendEmptyMessage(1);
		} else {
			Log.e("showFullad", "adSwitch is 0,or no Internet");
		}
		
	}
	
	/**
	 * 隐藏Banner广告
	 */
	public void ad_HideBannerAD() {
		Log.v("Fad.ad_HideBannerAD", "ad_HideBannerAD");
		// Hiding is not gated by onSwitch, so the banner can still be hidden after ads are turned
		// off.
		if(null==adView){
			adHandler.sendEmptyMessage(0);
		}
		adHandler.sendEmptyMessage(2);
	}

}
