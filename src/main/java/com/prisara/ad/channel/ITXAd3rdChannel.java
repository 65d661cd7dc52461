/*
 * Connects the game's ad layer to the Mimo ad SDK: appInit starts the SDK and, once its init
 * callback succeeds, sets isInit and prepares the interstitial and reward-video loaders, while
 * template position ids are read from channel parameters. Each do* method builds an MMAdConfig,
 * loads one ad and forwards its show, click, close, error, completion and reward events to the
 * caller's ITXAdListener as numeric codes through sendCallback. Banner and template ads are placed
 * in RelativeLayout holders added to the activity's decor view and cached in fields and maps, so
 * later calls reuse or replace them. Banner and template requests move themselves onto the main
 * thread before touching views.
 */
package com.prisara.ad.channel;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bg.adsdk.init.BGAdInitManager;
import com.bg.sdk.common.BGCHParams;
import com.bg.sdk.common.BGSDKListener;
import com.bg.sdk.common.BGSession;
import com.bg.sdk.common.helper.BGDeviceHelper;
import com.bg.sdk.common.helper.BGUIHelper;
import com.bg.sdk.init.BGInitListener;
import com.prisara.ad.channel.util.AdReportAction;
import com.prisara.ad.channel.util.BGAdProxy;
import com.prisara.ad.channel.util.BGCfgManager;
import com.prisara.ad.channel.util.BGMiJsInterface;
import com.prisara.ad.common.ITXAdDefaultChannel;
import com.prisara.ad.common.ITXAdLog;
import com.prisara.ad.listener.ITXAdListener;
import com.prisara.union.listener.ITXInitListener;
import com.miui.zeus.mimo.sdk.MimoSdk;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Channel settings come only from BGCHParams keys; the position ids read are SPLASH_POS_ID,
 * BANNER_POS_ID, INTERSTITIAL_POS_ID, INTERSTITIAL_IMG_POS_ID, REWARD_POS_ID and TEMPLATE_POS_ID_1
 * to TEMPLATE_POS_ID_10.
 */
public class ITXAd3rdChannel extends ITXAdDefaultChannel {


	/**
	 * Last banner ad returned by a load; each new banner load overwrites it, and removeBannerAd
	 * and onDestroy destroy it.
	 */
	private MMBannerAd mBannerAd;
	private MMAdRewardVideo mmAdRewardVideo;
	/**
	 * Two separate interstitial loaders: mInterstitialAd uses INTERSTITIAL_POS_ID and may be built
	 * in initAd or doChInter, while mImgInterstitialAd uses INTERSTITIAL_IMG_POS_ID and is built
	 * only in doChInterFull.
	 */
	private MMAdFullScreenInterstitial mInterstitialAd, mImgInterstitialAd;

	/**
	 * Reusable holders for the bottom and top banner; doBanner picks one by alignRule and stores
	 * the holder back after attaching it.
	 */
	private RelativeLayout mBannerTopView,mBannerBottomView;
	/**
	 * Template holders keyed by template type, bottom-aligned here and top-aligned in
	 * templateTopViewList; an entry set to null by remove counts as absent, so that type can be
	 * shown again.
	 */
	HashMap<Integer,RelativeLayout> templateViewList = new HashMap<Integer, RelativeLayout>();
	HashMap<Integer,RelativeLayout> templateTopViewList = new HashMap<Integer, RelativeLayout>();

	/**
	 * Splash retry counter shared by all splash calls, incremented on each call made before isInit
	 * is true and never reset in this class.
	 */
	int initCount = 0;
	/**
	 * Set only from the SDK's init success callback; only splash requests wait on it, and the
	 * other ad types do not check it.
	 */
	private boolean isInit = false;

	/**
	 * Template position ids keyed by the decimal string of the type, "1" to "10"; showTemplate
	 * looks up ""+type, so int type 3 finds key "3".
	 */
	private HashMap<String, String> templateIdList = new HashMap<String, String>();

	public ITXAd3rdChannel() {
	    channelInfo = "XiaoMi --- ADSDK --- 1.8.3";
	}

	// --------------------------------渠道SDK代码，按需修改-------------------------------
	public void appInit(Application application) {
	    // The parent setup runs first, then MimoSdk.init, and only then is the mediation SDK init
	    // below started.
	    super.appInit(application);

	    MimoSdk.init(application);

        // Only the exact string "1" enables a flag; null, empty or any other value leaves debug
        // and staging off.
        boolean isDebug = "1".equals(BGCHParams.getParams("IS_DEBUG"));
        boolean isTest = "1".equals(BGCHParams.getParams("IS_TEST"));

        MimoSdk.setDebugOn(isDebug);
        MimoSdk.setStagingOn(isTest);

        String appId = BGCHParams.getParams("XIAO_Mi_APPID");
        String appName = BGDeviceHelper.getAppName(application);
        ITXAdLog.d("XIAO_Mi_ID:" + appId + " appName:" + appName);
        MIMOAdSdkConfig mimoAdSdkConfig = new MIMOAdSdkConfig.Builder()
                .setDebug(isDebug)
                .setStaging(isTest)
                .build();
        // Init is asynchronous: isInit and the preloaded loaders appear only when onSuccess runs;
        // on failure isInit stays false, so splash retries run out while the other ad types build
        // their loaders lazily.
        MiMoNewSdk.init(application, appId, appName, mimoAdSdkConfig, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                ITXAdLog.d("小米广告初始化成功");
                isInit = true;
                initAd(application);
            }

            @Override
            public void onFailed(int errorCode) {
                ITXAdLog.e("小米广告初始化失败 errorCode: " + errorCode);
            }
        });

        // Keeps only values longer than ten characters, so a missing value or one of ten
        // characters or fewer leaves that type without an id; showTemplate then attaches a holder
        // for it but never loads an ad.
        for(int i = 1; i<=10; i++){
		    String value = BGCHParams.getParams("TEMPLATE_POS_ID_"+i);
		    if(value != null && value.length() > 10){
		        templateIdList.put(""+i, value);
            }
        }
    }

	/**
	 * Each loader is created only while still null, so one already built lazily by doChInter or
	 * doChReward is kept; only the interstitial loader gets onCreate here.
	 */
	private void initAd(Application application){
	    if(mInterstitialAd == null){
            mInterstitialAd = new MMAdFullScreenInterstitial(application, BGCHParams.getParams("INTERSTITIAL_POS_ID"));
            mInterstitialAd.onCreate();
        }
	    if(mmAdRewardVideo == null){
            mmAdRewardVideo = new MMAdRewardVideo(application, BGCHParams.getParams("REWARD_POS_ID"));
        }
    }

	/**
	 * The extra listener is registered on the init manager before the parent mainInit runs, so it
	 * is in place for that init pass.
	 */
	public void mainInit(Activity gameMainActivity, int orientation,final ITXInitListener initListener) {

        BGAdInitManager.getInstance().setExtraListener(new BGInitListener() {
            @Override
            public void initFinish(Object obj) {

                // The cast and unboxing need a non-null Boolean; false only logs a
                // storage-permission failure and does not stop init.
                boolean success = (Boolean) obj;
                if(!success){
                    ITXAdLog.e("申请读取外部存储权限失败。");
                }
            }
        });
		super.mainInit(gameMainActivity, orientation, initListener);

	}

	// --------------------------------预留接口-------------------------------

	/**
	 * 初始化回调：供MainActivity调用, 获得SDK初始化完成的回调通知。
	 * 
	 * @param gameMainActivity 游戏主Activity
	 * @param webview 注册 JS 接口的 WebView，可为空
	 * @param listener 初始化完成后的回调函数
	 */
	public void init(Activity gameMainActivity, WebView webview, final BGSDKListener listener) {
		ITXAdLog.e("初始化广告sdk...");

		// The activity's requested orientation is passed on; when the parent init completes, the
		// ad config is initialised before the caller's listener gets onFinish(null, null).
		mainInit(gameMainActivity, gameMainActivity.getRequestedOrientation(), new ITXInitListener() {

			@Override
			public void onInitFinish(Object obj) {
				BGCfgManager.getInstance().initAdConfig();
				ITXAdLog.e("初始化广告sdk完毕...");

				if (listener != null) {
					listener.onFinish(null, null);
				}
			}
		});

		// The JS bridge is registered right after mainInit is called, without waiting for init to
		// finish, and only when a WebView is given; the proxy is handed this channel so the
		// bridge's calls can reach it.
		if (webview != null) {
			BGAdProxy.setChannel(this);
			webview.addJavascriptInterface(new BGMiJsInterface(webview), BGMiJsInterface.INTERFACE_NAME);
		}


	}

	/**
	 * Collects which of phone state, external storage write and internet are not yet granted to
	 * the session's main activity; below API 23 no checks run and the list is empty.
	 */
	private List<String> getPermissionList() {
		List<String> permissionList = new ArrayList<String>();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int readPhoneStatePermission = BGSession.getMainActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
			int writeExternalPermission = BGSession.getMainActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			int internetPermission = BGSession.getMainActivity().checkCallingOrSelfPermission(Manifest.permission.INTERNET);

			if (readPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.READ_PHONE_STATE);
			}
			if (writeExternalPermission != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			}
			if (internetPermission != PackageManager.PERMISSION_GRANTED) {
				permissionList.add(Manifest.permission.INTERNET);
			}
		}
		return permissionList;
	}

	/**
	 * Splash is the only ad type that waits for isInit; once ready it overlays a full-window
	 * holder on the decor view and has the SDK render into the decor view itself.
	 */
	@Override
	public void doChSplash(Activity activity, ITXAdListener listener) {
		// SDK 尚未初始化时每 200ms 重试，最多 5 次
		if(!isInit){
			// initCount++ compares the old value, so values 0 to 4 pass and five retries are
			// scheduled across all splash calls; the sixth call made while still unready sends
			// 100002 without showing an ad.
			if(initCount++ < 5){
				BGSession.getMainHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						doChSplash(activity, listener);

					}
				}, 200);
			} else {
				sendCallback(listener, 100002);
			}

			return;
		}

		// The decor view is both the parent of the placeholder holder and the splash container
		// handed to the SDK.
		final ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();


		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		final RelativeLayout mSplashRl = new RelativeLayout(activity);
		ViewGroup splashGroup = (ViewGroup) LayoutInflater.from(activity).inflate(BGUIHelper.layoutID("biguo_ad_activity_splash_ad"), null);

		mSplashRl.addView(splashGroup, lp);

		// The holder is attached before loading, so it covers the window until an error, dismiss
		// or skip callback removes it.
		contentView.addView(mSplashRl);

		MMAdSplash mAdSplash = new MMAdSplash(activity, BGCHParams.getParams("SPLASH_POS_ID"));
		mAdSplash.onCreate();

		MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true; // 开屏可以设置是否支持deeplink
		adConfig.imageWidth = 1080;
		adConfig.imageHeight = 1920;
		adConfig.viewWidth = 1080; //增加对开屏的适配
		adConfig.viewHeight = 1920;//增加对开屏的适配

		// Load timeout in milliseconds, 5000 being five seconds.
		adConfig.splashAdTimeOut = 5000;
		adConfig.setSplashActivity(activity); // 设置开屏Activity
		adConfig.setSplashContainer(contentView); // 设置开屏有效容器

		mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
			@Override
			public void onError(MMAdError mmAdError) {
				sendCallback(listener, 100004,"错误码："+ mmAdError.errorCode +" 错误信息："+mmAdError.errorMessage);
				contentView.removeView(mSplashRl);
			}

			@Override
			public void onAdShow() {
				// Show and click only report events; the holder stays attached until the ad ends.
				sendCallback(listener, 100001);
			}

			@Override
			public void onAdClicked() {
				sendCallback(listener, 100003);
			}

			@Override
			public void onAdDismissed() {
				sendCallback(listener, 100002);
				// A failed, dismissed or skipped splash detaches its holder.
				contentView.removeView(mSplashRl);
			}

			@Override
			public void onAdSkip() {
				// Skip sends the same code as dismiss.
				sendCallback(listener, 100002);
				contentView.removeView(mSplashRl);
			}
		});
	}

	/**
	 * Channel banner requests always use the bottom holder.
	 */
	@Override
	public void doChBanner(Activity activity, ITXAdListener listener) {
		doBanner(activity, RelativeLayout.ALIGN_PARENT_BOTTOM, listener);
	}

	/**
	 * alignRule is a RelativeLayout rule. ALIGN_PARENT_BOTTOM selects the bottom holder, and any
	 * other rule selects the top holder.
	 */
	public void doBanner(final Activity activity, final int alignRule, final ITXAdListener listener) {


		// Re-posts itself to the UI thread when called from another thread, because the code below
		// creates views and attaches them to the decor view.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					doBanner(activity, alignRule, listener);
				}
			});
			return;
		}
		final ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
		RelativeLayout mBannerRl;
		if(alignRule == RelativeLayout.ALIGN_PARENT_BOTTOM){
			mBannerRl = mBannerBottomView;
		} else {
			mBannerRl = mBannerTopView;
		}
		// A holder from an earlier call for the same position is detached and emptied so a fresh
		// layout can go into it; otherwise a new holder is made, so at most one holder per
		// position sits in the decor view.
		if (mBannerRl != null) {
			contentView.removeView(mBannerRl);
			mBannerRl.removeAllViews();
		} else {
			mBannerRl = new RelativeLayout(activity);
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.addRule(alignRule);

		final ViewGroup bannerGroup = (ViewGroup) LayoutInflater.from(activity).inflate(BGUIHelper.layoutID("biguo_ad_activity_banner"), null);

		mBannerRl.addView(bannerGroup, lp);

		// The holder is stored back for its position only after being attached, so the next call
		// for that position finds and detaches it.
		contentView.addView(mBannerRl);

		if(alignRule == RelativeLayout.ALIGN_PARENT_BOTTOM){
			mBannerBottomView = mBannerRl;
		} else {
			mBannerTopView = mBannerRl;
		}

		// A new banner loader is created on every call; the ad renders into the inflated layout
		// set as container below.
		String posId =  BGCHParams.getParams("BANNER_POS_ID");
		final MMAdBanner mAdBanner = new MMAdBanner(activity,posId);
		mAdBanner.onCreate();
		MMAdConfig adConfig = new MMAdConfig();
		adConfig.setBannerActivity(activity); // 设置banner的有效Activity
		adConfig.imageWidth = 1;
		adConfig.imageHeight = 1;
		adConfig.viewWidth = 600;
		adConfig.viewHeight = 90;
		adConfig.supportDeeplink = true;
		adConfig.setBannerContainer(bannerGroup); // 设置banner的有效容器

		mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
			@Override
			public void onBannerAdLoadError(MMAdError error) {
				ITXAdLog.e("获取banner失败，错误码 " + error.errorCode + " 错误信息 " + error.errorMessage);
				sendCallback(listener, 100004,"banner加载失败，错误码 " + error.errorCode + " 错误信息 " + error.errorMessage);
				AdReportAction.reportActionLog("ad_fail","banner","bannerCfg","banner加载失败，错误码 " + error.errorCode + " 错误信息 " + error.errorMessage);
			}

			@Override
			public void onBannerAdLoaded(List<MMBannerAd> ads) {
				// Only the first ad of a non-empty list is shown; a null or empty list ends with
				// no event sent to the listener.
				ITXAdLog.d("Banner加载中 list 大小："+(ads == null ? 0 : ads.size()));

				if (ads != null && ads.size() > 0) {
					// Overwrites the stored banner, so removeBannerAd later destroys only this
					// latest one.
					mBannerAd = ads.get(0);

					ITXAdLog.d("===========开始banner显示=========");
					mBannerAd.show(new MMBannerAd.AdBannerActionListener() {
						@Override
						public void onAdDismissed() {
							sendCallback(listener, 100002);
						}

						@Override
						public void onAdClicked() {
							sendCallback(listener, 100003);
							AdReportAction.reportActionLog("ad_click","banner","bannerCfg",null);
						}

						@Override
						public void onAdShow() {
							// Shows, clicks and load or render failures are also reported through
							// AdReportAction under the banner labels, alongside the listener
							// event.
							sendCallback(listener, 100001);
							AdReportAction.reportActionLog("ad_suc","banner","bannerCfg",null);
						}

						@Override
						public void onAdRenderFail(int errorCode, String errorMessage) {
							sendCallback(listener, 100004,"banner渲染失败，错误码 " + errorCode + " 错误信息 " + errorMessage);
							AdReportAction.reportActionLog("ad_fail","banner","bannerCfg","banner渲染失败，错误码 " + errorCode + " 错误信息 " + errorMessage);
						}
					});
				}

			}


		});

	}
	@Override
	public void doChInter(final Activity activity, final ITXAdListener listener) {
		// Creates the loader lazily when initAd has not run, for example while SDK init has not
		// succeeded; it is then reused by later calls.
		if(mInterstitialAd == null){
			mInterstitialAd = new MMAdFullScreenInterstitial(activity.getApplicationContext(), BGCHParams.getParams("INTERSTITIAL_POS_ID"));
			mInterstitialAd.onCreate();
		}

		MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageWidth = 1080;
		adConfig.imageHeight = 1920;
		adConfig.viewWidth = 1080;
		adConfig.viewHeight = 1920;
		adConfig.setInsertActivity(activity); // 设置插屏有效的Activity

		// Each call loads a fresh ad, and a loaded ad is shown at once on this activity after its
		// listener is set.
		mInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
			@Override
			public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
				sendCallback(listener, 100004,"错误码:"+mmAdError.errorCode+", 错误信息:"+mmAdError.errorMessage);
			}

			@Override
			public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmAd) {
				// 此处为广告加载成功后的视图处理
				if(null==mmAd){
					// A null ad is reported as an error whose message carries code 0.
					sendCallback(listener, 100004,"错误码:0 , 错误信息: 无广告.");
					return;
				}
				// The listener is set before showAd so it is attached by the time the ad is shown.
				mmAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

					@Override
					public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
						sendCallback(listener, 100004,"渲染失败. 错误码:"+code+", 错误信息:"+message);
					}

					@Override
					public void onAdShown(MMFullScreenInterstitialAd mmInterstitialAd) {
						sendCallback(listener, 100001);
					}

					@Override
					public void onAdClicked(MMFullScreenInterstitialAd mmInterstitialAd) {
						sendCallback(listener, 100003);
					}

					@Override
					public void onAdVideoComplete(MMFullScreenInterstitialAd mmInterstitialAd) {
						sendCallback(listener, 100006);
					}

					// Closing and skipping both send 100002, while video completion sends 100006
					// on its own.
					@Override
					public void onAdClosed(MMFullScreenInterstitialAd mmInterstitialAd) {
						sendCallback(listener, 100002);
					}

					@Override
					public void onAdVideoSkipped(MMFullScreenInterstitialAd mmInterstitialAd) {
						sendCallback(listener, 100002);
					}

				});
				mmAd.showAd(activity);
			}
		});

	}


	/**
	 * Same flow as doChInter but with its own loader built from INTERSTITIAL_IMG_POS_ID, so the
	 * two interstitial types share no loader.
	 */
	public void doChInterFull(final Activity activity, final ITXAdListener listener) {
		if(mImgInterstitialAd == null){
			mImgInterstitialAd = new MMAdFullScreenInterstitial(activity.getApplicationContext(), BGCHParams.getParams("INTERSTITIAL_IMG_POS_ID"));
			mImgInterstitialAd.onCreate();
		}

		MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageWidth = 1080;
		adConfig.imageHeight = 1920;
		adConfig.viewWidth = 1080;
		adConfig.viewHeight = 1920;
		adConfig.setInsertActivity(activity); // 设置插屏有效的Activity

		mImgInterstitialAd.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
			@Override
			public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
				sendCallback(listener, 100004,"错误码:"+mmAdError.errorCode+", 错误信息:"+mmAdError.errorMessage);
			}

			@Override
			public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmAd) {
				// 此处为广告加载成功后的视图处理
				if(null==mmAd){
					sendCallback(listener, 100004, "错误码:0 , 错误信息: 无广告.");
					return;
				}
				mmAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

					@Override
					public void onAdRenderFail(MMFullScreenInterstitialAd mmFullScreenInterstitialAd, int code, String message) {
						sendCallback(listener, 100004,"渲染失败. 错误码:"+code+", 错误信息:"+message);
					}

					@Override
					public void onAdShown(MMFullScreenInterstitialAd mmInterstitialAd) {
						sendCallback(listener, 100001);
					}

					@Override
					public void onAdClicked(MMFullScreenInterstitialAd mmInterstitialAd) {
						sendCallback(listener, 100003);
					}

					@Override
					public void onAdVideoComplete(MMFullScreenInterstitialAd mmInterstitialAd) {
						sendCallback(listener, 100006);
					}

					@Override
					public void onAdClosed(MMFullScreenInterstitialAd mmInterstitialAd) {
						sendCallback(listener, 100002);
					}

					@Override
					public void onAdVideoSkipped(MMFullScreenInterstitialAd mmInterstitialAd) {
						sendCallback(listener, 100002);
					}

				});
				mmAd.showAd(activity);
			}
		});
	}


	@Override
	public void doChReward(final Activity activity, final ITXAdListener listener) {


		// Lazy creation mirrors initAd; unlike the interstitial loaders, no onCreate call is made
		// on this one.
		if(mmAdRewardVideo ==null){
			mmAdRewardVideo = new MMAdRewardVideo(activity.getApplicationContext(), BGCHParams.getParams("REWARD_POS_ID"));

		}
		MMAdConfig adConfig = new MMAdConfig();
		adConfig.supportDeeplink = true;
		adConfig.imageWidth = 1080;
		adConfig.imageHeight = 1920;
		adConfig.viewWidth = 1080;
		adConfig.viewHeight = 1920;
		// Reward count, name and user id are fixed values sent with every reward request.
		adConfig.rewardCount = 5;
		adConfig.rewardName = "金币";
		adConfig.userId = "test1234";
		adConfig.setRewardVideoActivity(activity);

		// A loaded ad is shown immediately; reward delivery sends 100007 separately from 100006
		// for video completion, so the caller can tell a granted reward from playback ending.
		mmAdRewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
			@Override
			public void onRewardVideoAdLoadError(MMAdError mmAdError) {
				sendCallback(listener, 100004, "激励广告加载失败：错误码："+mmAdError.errorCode+" 错误信息:"+mmAdError.errorMessage);
			}

			@Override
			public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
				mmRewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
					@Override
					public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
						sendCallback(listener, 100001);
					}

					@Override
					public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
						sendCallback(listener, 100003);
					}

					@Override
					public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
						sendCallback(listener, 100002);
					}

					@Override
					public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
						// Errors after load reuse the load-failure message text.
						sendCallback(listener, 100004, "激励广告加载失败：错误码："+mmAdError.errorCode+" 错误信息:"+mmAdError.errorMessage);
					}

					@Override
					public void onAdVideoComplete(final MMRewardVideoAd mmRewardVideoAd) {
						sendCallback(listener, 100006);
					}

					@Override
					public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
						sendCallback(listener, 100007);
					}

					@Override
					public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
						sendCallback(listener, 100002);
					}
				});
				mmRewardVideoAd.showAd(activity);
			}
		});


	}

	/**
	 * Bottom-aligned template for the given type.
	 */
	public void doTemplate(final Activity activity, final int type, final ITXAdListener listener) {
		showTemplate(activity, type, true, listener);
	}

	/**
	 * Top-aligned template for the given type.
	 */
	public void doTemplateTop(final Activity activity, final int type, final ITXAdListener listener) {
		showTemplate(activity, type, false, listener);
	}

	/**
	 * Type 2 is always rebuilt after its old entries are dropped; any other type returns early
	 * while a holder for it is recorded on the requested side.
	 */
	private void showTemplate(final Activity activity, final int type, final boolean isBottom,final ITXAdListener listener) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showTemplate(activity, type, isBottom, listener);
				}
			});
			return;
		}
		final ViewGroup contentView = (ViewGroup) activity.getWindow().getDecorView();
		// The top map is read by default and replaced by the bottom map's entry when isBottom is
		// set.
		RelativeLayout templateView = templateTopViewList.get(type);
		if(isBottom){
			templateView= templateViewList.get(type);
		}

		if(templateView!=null && type!=2){
			return;
		}


		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Orientation comes from the session's main activity, not the passed one; in landscape the
		// holder width is two thirds of device width, or one third for type 2, so a
		// 2400-pixel-wide screen gives 1600 or 800, while portrait wraps content.
		int orientation = BGSession.getMainActivity().getResources().getConfiguration().orientation;
		boolean isLandScape = false;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandScape = true;

			lp = new RelativeLayout.LayoutParams(BGDeviceHelper.deviceWidth(BGSession.getApplicationContext()) * 2 / 3,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			if (type == 2) {
				lp = new RelativeLayout.LayoutParams(BGDeviceHelper.deviceWidth(BGSession.getApplicationContext()) / 3,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			}
		}

		// Gravity is chosen from type minus one, so type 1 is looked up as template value 0.
		setupTemplateAdGravity(lp, type - 1, isBottom);

		if(type == 2){
			templateViewList.remove(type);
			templateTopViewList.remove(type);
			// Both maps drop their type-2 entry, but only the holder read for the requested side
			// is detached here.
			contentView.removeView(templateView);
		}

		templateView = new RelativeLayout(activity);
		ViewGroup mContainer  = (ViewGroup) LayoutInflater.from(activity).inflate(BGUIHelper.layoutID("biguo_ad_activity_template"), null);
		templateView.addView(mContainer,lp);
		// The type is kept as a string tag on the holder.
		templateView.setTag(type + "");
		contentView.addView(templateView);

		if(isBottom){
			templateViewList.put(type, templateView);
		} else {
			templateTopViewList.put(type, templateView);
		}

		MMAdConfig adConfig = new MMAdConfig();
		adConfig.imageWidth = 1080;
		adConfig.imageHeight = 1920;

		// Landscape templates get an explicit 100 by 15 view size; in portrait the view size
		// fields are left unset.
		if(isLandScape){
			adConfig.viewWidth = 100;
			adConfig.viewHeight = 15;
		}
		mContainer.setPadding(0,0,0,0);
		// setTemplateContainer 为模板广告的容器，请不要设置背景图片
		adConfig.setTemplateContainer(mContainer);

		// The holder is attached and recorded before this id check, so a type with no configured
		// id keeps an empty holder and, unless it is type 2, later calls for it return early
		// without loading.
		String adId = templateIdList.get(""+type);

		if(adId==null)
			return ;
		final MMAdTemplate mAdTemplate = new MMAdTemplate(activity,adId);
		mAdTemplate.onCreate();

		mAdTemplate.load(adConfig,new MMAdTemplate.TemplateAdListener() {
			@Override
			public void onTemplateAdLoadError(MMAdError mmAdError) {
				// Load errors send 100004 and then clear this type's holders.
				sendCallback(listener, 100004, "原生广告加载失败：错误码："+mmAdError.errorCode+" 错误信息:"+mmAdError.errorMessage);
				remove(type, contentView,  isBottom);
			}

			@Override
			public void onTemplateAdLoaded(List<MMTemplateAd> list) {
				// Only the first template ad is shown; a null or empty list is reported as an
				// error built from code -100.
				if (list != null && list.size() > 0) {
					MMTemplateAd mmTemplateAd = list.get(0);
					mmTemplateAd.showAd(new MMTemplateAd.TemplateAdInteractionListener() {
						@Override
						public void onAdShow() {
							sendCallback(listener, 100001);
						}

						@Override
						public void onAdClicked() {
							sendCallback(listener, 100003);
						}

						@Override
						public void onAdDismissed() {
							sendCallback(listener, 100002);
							// Dismissal clears this type's holders so it can be shown again.
							remove(type, contentView,  isBottom);
						}

						@Override
						public void onError(MMAdError mmAdError) {
							sendCallback(listener, 100004, "原生广告加载失败：错误码："+mmAdError.errorCode+" 错误信息:"+mmAdError.errorMessage);
							remove(type, contentView,  isBottom);
						}

						@Override
						public void onAdLoaded() {
							// These SDK callbacks are only logged and send nothing to the
							// listener.
							ITXAdLog.e("onAdLoaded");
						}

						@Override
						public void onAdRenderFailed() {
							ITXAdLog.e("onAdRenderFailed");
						}
					});
				}else {
					MMAdError mmAdError = new MMAdError(-100);
					sendCallback(listener, 100004, "原生广告加载失败：错误码："+mmAdError.errorCode+" 错误信息:"+mmAdError.errorMessage);
					remove(type, contentView,  isBottom);
				}
			}
			// Runs only when the side this load used still has a holder, then clears both sides
			// for the type; the work is posted to the main handler so view removal runs on the
			// main thread.
			private void remove(final int type,final ViewGroup contentView, final boolean isBottom){
				RelativeLayout templateView =  templateTopViewList.get(type);
				if(isBottom){
					templateView=   templateViewList.get(type);
				}
				if(templateView!=null){
					BGSession.getMainHandler().post(new Runnable() {
						@Override
						public void run() {
							contentView.removeView(templateTopViewList.get(type));
							contentView.removeView(templateViewList.get(type));
							// Entries are set to null rather than removed; get then returns null,
							// which showTemplate treats as no holder.
							templateViewList.put(type,null);
							templateTopViewList.put(type,null);
						}
					});
				}
			}
		});
	}

	/**
	 * Always adds horizontal centering, then vertical centering for the five listed values, or top
	 * or bottom parent alignment for ContentLImg following isAlignBottom; any other value keeps
	 * only horizontal centering.
	 */
	private static void setupTemplateAdGravity(RelativeLayout.LayoutParams layoutParams, int template, boolean isAlignBottom) {
		TemplateType type = TemplateType.fromValue(template);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		switch (type) {
			case ImgTContent:
			case ImgLContentB:
			case BigImgTContent:
			case ContentTImg:
			case ImgLContentA:
				layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			case ContentLImg:
				if(isAlignBottom){
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				} else {
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				}
				break;
		}
	}


	/**
	 * Both overloads drop the event when the listener is null; this one passes null as data.
	 */
	private void sendCallback(ITXAdListener listener, int eventId) {
		if(listener!=null){
			listener.onAdEvent(eventId, null);
		}
	}

	/**
	 * Carries a text description, used here for error details.
	 */
	private void sendCallback(ITXAdListener listener, int eventId, String data) {
		if(listener!=null){
			listener.onAdEvent(eventId,data);
		}
	}



	/**
	 * Destroys only the latest banner ad; the banner holders added by doBanner stay in the decor
	 * view and mBannerAd keeps its reference.
	 */
	@Override
	public void removeBannerAd() {
		if (mBannerAd != null) {
			mBannerAd.destroy();
		}
	}




	/**
	 * Runs the parent teardown first, then destroys the latest banner ad if one was loaded.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mBannerAd != null) {
			mBannerAd.destroy();
		}
	}
}
