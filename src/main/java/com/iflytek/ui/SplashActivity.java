/*
 * Runs the app's launch screen. onCreate uses stored version and guide preferences to choose
 * between a first-run guide pager and cached splash images, may start a splash ad, and builds the
 * views. It then posts delayed messages to flowHandler and a one-second timeout to timeoutHandler.
 * The static helpers (loadConfig, operate, alarmNotify, showNotify, showSplashAd) take the
 * activity as an argument and read or change its package-visible fields such as pushMessage,
 * adWaiting, timeoutEnabled and adController. The activity leaves through enterHome,
 * enterHomeFromSplash, operate or alarmNotify, and each of these finishes it; onDestroy then frees
 * receivers, timers, bitmaps and expired cached images.
 */
package com.iflytek.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmsc.cmmusic.init.InitCmmInterface;
import com.iflytek.config.AppConfig;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.CacheManager;
import com.iflytek.cache.MemoryCache;
import com.iflytek.config.ChannelConfig;
import com.iflytek.control.BitmapMgr;
import com.iflytek.control.BitmapMgr.EBitmap;
import com.iflytek.control.DisplayConfig;
import com.iflytek.control.dialog.MessageDialog;
import com.iflytek.http.FileItem;
import com.iflytek.http.ImageDownloader;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.pushmsg.BaiduPushMessage;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querysplashimages.QuerySplashImagesResult;
import com.iflytek.http.protocol.querysplashimages.SplashImageItem;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result.UserMessageCategory;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.kuringalarmmanager.ui.activity.AlarmListActivity;
import com.iflytek.player.PlayerService;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.BaseStat;
import com.iflytek.stat.ClientStartStat;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.ui.act.SeekRingDetailActivity;
import com.iflytek.ui.ads.AdConfigManager;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.data.ClientSettings;
import com.iflytek.ui.data.DataHelper;
import com.iflytek.ui.data.LocalDataLoader;
import com.iflytek.ui.guide.GuidePageFactory;
import com.iflytek.ui.guide.SplashAdController;
import com.iflytek.ui.helper.CpuFeatureHelper;
import com.iflytek.ui.helper.DailyRegHelper;
import com.iflytek.ui.helper.LaunchHelper;
import com.iflytek.ui.helper.SplashImageLoader;
import com.iflytek.ui.helper.SplashImageSet;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.StoragePathHelper;
import com.iflytek.ui.leavewordboard.LeaveWordDetailActivity;
import com.iflytek.ui.login.LoginHelper;
import com.iflytek.ui.ringshow.DetailViewEntity;
import com.iflytek.ui.ringshow.RingShowActDetailActivity;
import com.iflytek.ui.ringshow.RingshowDetailActivity;
import com.iflytek.ui.search.SearchResultActivity;
import com.iflytek.ui.search.TextSearchActivity;
import com.iflytek.utility.AppCopyChecker;
import com.iflytek.utility.AppInitializer;
import com.iflytek.utility.BrowserUtils;
import com.iflytek.utility.DisplayInfoFactory;
import com.iflytek.utility.FileHelper;
import com.iflytek.utility.KeyWordHistory;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.ScreenInfo;
import com.iflytek.utility.StringUtils;
import com.iflytek.utility.TimeUtils;
import com.iflytek.voicemodel.VoiceModelCacheHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

/**
 * 欢迎页
 */
@SuppressLint({"NewApi", "InflateParams"})
public class SplashActivity extends AnimationActivity implements
		View.OnClickListener {
	// Message codes posted to flowHandler from onCreate and enterHomeFromSplash, with delays of
	// 100 ms for config, 500 ms for notify, push and alarm, and 800 ms for entering home.
	private static final int MSG_LOAD_CONFIG = 0;
	private static final int MSG_SHOW_NOTIFY = 1;
	private static final int MSG_OPERATE = 2;
	private static final int MSG_ALARM_NOTIFY = 3;
	private static final int MSG_ENTER = 4;
	// Shares the value 0 with MSG_LOAD_CONFIG, but it is only sent to timeoutHandler, so the two
	// codes never meet in one queue.
	private static final int MSG_TIMEOUT = 0;

	// Assigned in onCreate only after the AppStack check passes, so an activity that finishes
	// early there never becomes the instance.
	public static SplashActivity instance;
	private ImageDownloader imageDownloader;
	// True while a splash ad reports it is showing. The first enterHome call then defers by 500 ms
	// and clears it, instead of leaving.
	boolean adWaiting;

	// Set just before enterHome starts the home activity.
	boolean enteringHome;

	SplashAdController adController;

	// Created and shown only when AppCopyChecker.isGenuine returns false.
	private MessageDialog copycatDialog;
	// Taken from the "key_short_cut_mine" launch extra; when true, home is opened with page id
	// "40" instead of the pushed or default one.
	private boolean openMineTab;
	// Decided in onCreate; it switches initViews to the guide pager, blocks the back key and keeps
	// onUserLeaveHint from deferring entry.
	private boolean showGuide;

	private View defaultView;

	public SplashActivity() {
	}

	// Number of splash pages; initViews resets it to 1 and rotation only starts when it ends above
	// 1.
	int imageCount;

	/** 启动推送的消息实体 */
	BaiduPushMessage pushMessage = null;

	SplashImageItem currentImageItem;

	private Bitmap defaultBackground = null;

	// Cleared by showSplashAd once an ad view has been inflated.
	boolean timeoutEnabled = false;

	// Sets imageCount to 1 and returns that same value, so a caller can use the reset inside an
	// expression.
	static int resetImageCount(SplashActivity activity) {
		activity.imageCount = 1;
		return 1;
	}

	// Opens home with page id "00" and, for a push launch, a second activity chosen by the message
	// type and subtype. The launch extra is reread only to test that it is present; the message
	// fields come from pushMessage, which onCreate filled from the same extra. Messages with an
	// empty mID, or with a subtype and metadata matching no branch, open only home.
	static void operate(SplashActivity activity) {
		Intent intent = null;
		Intent[] intents = new Intent[2];
		BaiduPushMessage startMessage = (BaiduPushMessage) activity.getIntent()
				.getSerializableExtra("from_msg_start_msg");
		intents[0] = new Intent(activity, HomeTabFragmentActivity.class);
		intents[0].putExtra("key_push_pageid", "00");
		if (startMessage != null) {
			BaiduPushMessage message = activity.pushMessage;
			if (message != null && !StringUtils.isEmpty(message.mID)) {
				// Location tag passed to most targets as "tag_loc", for example "消息|" followed by
				// the message description.
				String tagLoc = "消息|" + message.getDescription();
				if (message.isNotification()) {
					String subType = message.mMsgSubType;
					LogUtils.log("", "enter msgpage : " + message.mTitle);
					// Subtype "4" opens the in-app web page only when metadata carries a non-empty
					// url; otherwise intent stays null.
					if ("4".equals(subType)) {
						if (message.mMetaData != null) {
							String url = message.mMetaData.mUrl;
							if (!StringUtils.isEmpty(url)) {
								intent = new Intent(activity, KuRingCordovaActivity.class);
								intent.putExtra("link_url", url);
								intent.putExtra("title", message.mTitle);
								intent.putExtra("sub_title", message.mDescription);
								intent.putExtra("actid", message.mMetaData.mID);
								intent.putExtra("tag_loc", tagLoc);
							}
						}
					} else if ("5".equals(subType)) {
						if (message.mMetaData != null && !StringUtils.isEmpty(message.mMetaData.mID)) {
							intent = new Intent(activity, SeekRingDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("askring_id", message.mMetaData.mID);
							bundle.putString("from_type", "from_type_msg");
							bundle.putString("formsg_requesturl", message.mBurl);
							bundle.putString("tag_loc", tagLoc);
							intent.putExtra("come_from_seekringtab", bundle);
						}
					} else if (!"6".equals(subType) && !"7".equals(subType)) {
						if ("8".equals(subType)) {
							if (message.mMetaData != null && !StringUtils.isEmpty(message.mMetaData.mID)) {
								intent = new Intent(activity, KuRingDetailActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("kuring_res_id", message.mMetaData.mID);
								bundle.putString("kuring_res_type", "2");
								bundle.putString("kuring_request_url", message.mBurl);
								bundle.putString("from_pid", "7");
								bundle.putString("from_pname", "消息");
								bundle.putString("tag_loc", tagLoc);
								intent.putExtra("key_item", bundle);
							}
						} else if ("9".equals(subType)) {
							if (message.mMetaData != null && !StringUtils.isEmpty(message.mMetaData.mID)) {
								intent = new Intent(activity, RingDetailActivity.class);
								intent.putExtra("workid", message.mMetaData.mID);
								intent.putExtra("from_type", "msg");
								intent.putExtra("formsg_requesturl", message.mBurl);
								intent.putExtra("statinfo",
										new StatInfo(tagLoc, message.mID, message.getDescription(),
												NewStat.LOCTYPE_MSG, message.mID, NewStat.OBJTYPE_RING, 0));
								intent.putExtra("reqforcomment", false);
							}
						} else if ("10".equals(subType)) {
							if (message.mMetaData != null && !StringUtils.isEmpty(message.mMetaData.mUrl)) {
								intent = new Intent(activity, KuRingCordovaActivity.class);
								intent.putExtra("link_url", message.mMetaData.mUrl);
								intent.putExtra("title", message.mTitle);
								intent.putExtra("sub_title", message.mDescription);
								intent.putExtra("actid", message.mMetaData.mID);
								intent.putExtra("tag_loc", tagLoc);
							}
						} else if ("11".equals(subType)) {
							if (message.mMetaData != null) {
								String excId = message.mMetaData.mID;
								if (!StringUtils.isEmpty(excId)) {
									intent = new Intent(activity, ExclusiveMainPageActivity.class);
									intent.putExtra("excid", excId);
									intent.putExtra("formsg_requesturl", message.mBurl);
									intent.putExtra("from_type", "fromtype_msg");
									intent.putExtra("tag_loc", tagLoc);
								}
							}
						} else if ("12".equalsIgnoreCase(subType)) {
							// Subtypes "12" and "13" need no metadata and always produce a target,
							// and all comparisons from here on ignore case.
							intent = new Intent(activity, CreateWorkActivity.class);
							Bundle bundle = new Bundle();
							bundle.putBoolean("key_enter_from_splash", true);
							intent.putExtra("tts_bundle_param", bundle);
						} else if ("13".equalsIgnoreCase(subType)) {
							intent = new Intent(activity, TextSearchActivity.class);
						} else if ("14".equalsIgnoreCase(subType) && message.mMetaData != null) {
							intent = new Intent(activity, SearchResultActivity.class);
							// This branch and the next two require mMetaData.
							intent.putExtra("msg_key", message.mMetaData.mTxt);
							intent.putExtra("request_url", message.mBurl);
						} else if ("15".equalsIgnoreCase(subType) && message.mMetaData != null) {
							intent = new Intent(activity, RingshowDetailActivity.class);
							intent.putExtra("ringshow_id", message.mMetaData.mID);
							intent.putExtra("from_msg", true);
							intent.putExtra("ringshow_msgurl", message.mBurl);
							intent.putExtra("tag_loc", tagLoc);
						} else if ("16".equalsIgnoreCase(subType) && message.mMetaData != null) {
							intent = new Intent(activity, RingShowActDetailActivity.class);
							RingShowAct act = new RingShowAct();
							act.id = message.mMetaData.mID;
							act.name = message.mTitle;
							intent.putExtra("tag_act", act);
							intent.putExtra("from_msg", true);
							intent.putExtra("tag_msgurl", message.mBurl);
							intent.putExtra("tag_loc", tagLoc);
						} else {
							// Covers unknown subtypes and subtypes "14" to "16" without metadata,
							// so only home opens.
							intent = null;
						}
					} else if (message.mMetaData != null && !StringUtils.isEmpty(message.mMetaData.mID)) {
						intent = new Intent(activity, KuRingDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("kuring_res_id", message.mMetaData.mID);
						bundle.putString("kuring_res_type", "3");
						bundle.putString("kuring_request_url", message.mBurl);
						bundle.putString("from_pid", "7");
						bundle.putString("from_pname", "消息");
						bundle.putString("tag_loc", tagLoc);
						intent.putExtra("key_item", bundle);
					}
				} else if (message.isSystemUserMessage()) {
					String userId = message.mUserID;
					if (!StringUtils.isEmpty(userId)) {
						if ("18".equals(message.mMsgSubType)) {
							if (message.mMetaData != null && StringUtils.isNotEmpty(message.mMetaData.mUrl)) {
								// Flag "0" loads the url in the in-app web page, and flag "1"
								// hands it to BrowserUtils right away and leaves intent null, so
								// the browser opens before home is started.
								if ("0".equals(message.mMetaData.bt)) {
									intent = new Intent(activity, KuRingCordovaActivity.class);
									intent.putExtra("link_url", message.mMetaData.mUrl);
									intent.putExtra("title", message.mTitle);
									intent.putExtra("sub_title", message.mDescription);
									intent.putExtra("actid", message.mMetaData.mID);
									intent.putExtra("tag_loc", tagLoc);
								} else if ("1".equals(message.mMetaData.bt)) {
									BrowserUtils.openUrl(activity, message.mMetaData.mUrl);
								}
							}
						} else if (!"23".equals(message.mMsgSubType) && !"24".equals(message.mMsgSubType)) {
							if ("25".equalsIgnoreCase(message.mMsgSubType)) {
								if (message.mMetaData != null) {
									intent = new Intent(activity, RingshowDetailActivity.class);
									intent.putExtra("ringshow_id", message.mMetaData.mID);
									intent.putExtra("tag_loc", tagLoc);
								}
							} else {
								// For any other subtype, a fresh result object maps the subtype to
								// a message category. A known category opens MyMessageActivity
								// filtered to it, otherwise the general MessageActivity; both
								// receive tag_loc and the user id.
								UserMessageCategory category = new Q_unread_msgtype_count_Result()
										.getCategoryByType(message.mMsgSubType);
								if (category != null) {
									intent = new Intent(activity, MyMessageActivity.class);
									intent.putExtra("msg_category", category);
								} else {
									intent = new Intent(activity, MessageActivity.class);
								}
								intent.putExtra("tag_loc", tagLoc);
								intent.putExtra("userid", userId);
							}
						} else if (message.mMetaData != null) {
							intent = new Intent(activity, LeaveWordDetailActivity.class);
							intent.putExtra("wordid", message.mMetaData.mID);
							intent.putExtra("tag_loc", tagLoc);
						}
					}
				}
			}
			if (intent != null) {
				intents[1] = intent;
			}
		}
		// Home is started first and the target second, so the target sits on top and back returns
		// to home.
		if (intents[1] != null) {
			activity.startActivity(intents[0]);
			activity.startActivity(intents[1]);
		} else {
			activity.startActivity(intents[0]);
		}
		activity.finish();
	}

	// Opens home on page "40" with the alarm list above it, then finishes the splash.
	static void alarmNotify(SplashActivity activity) {
		Intent[] intents = new Intent[2];
		intents[0] = new Intent(activity, HomeTabFragmentActivity.class);
		intents[0].putExtra("key_push_pageid", "40");
		intents[1] = new Intent(activity, AlarmListActivity.class);
		// From API 11, startActivities builds both entries in one back stack; older versions start
		// them one after the other in the same order.
		if (Build.VERSION.SDK_INT >= 11) {
			activity.startActivities(intents);
		} else {
			activity.startActivity(intents[0]);
			activity.startActivity(intents[1]);
		}
		activity.finish();
	}

	static void showNotify(SplashActivity activity) {
		// Posts ShowNotifyTask to the UI thread, so this can be called from a handler or a
		// background thread.
		activity.runOnUiThread(new ShowNotifyTask(activity));
	}

	// Clears adWaiting and returns the constant false so the call can stand in an expression.
	static boolean clearAdWaiting(SplashActivity activity) {
		activity.adWaiting = false;
		return false;
	}

	/**
	 * 获取图片，内存不足时按缩小的采样率重新解码
	 */
	final Bitmap decodeBitmap(Uri uri) {
		Bitmap bitmap = null;
		InputStream in = null;
		ContentResolver resolver = getContentResolver();
		try {
			in = resolver.openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// Retry at a quarter of each side, so a 1080 by 1920 image decodes at 270 by 480, one
			// sixteenth of the pixels.
			try {
				if (in != null) {
					in = resolver.openInputStream(uri);
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (OutOfMemoryError e1) {
			} finally {
				if (in != null) {
					try {
						in.close();
						in = null;
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		} finally {
			// Closes the stream on every path, including after the fallback decode.
			if (in != null) {
				try {
					in.close();
					in = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	// Recycles every page bitmap not already recycled, drops the array, then recycles
	// defaultBackground. Any bitmap still referenced by an ImageView must not be drawn after this,
	// so it only runs from onDestroy or when initViews dropped all pages.
	private void recycleBitmaps() {
		if (bitmaps != null) {
			final int count = bitmaps.length;
			for (int i = 0; i < count; i++) {
				if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
					bitmaps[i].recycle();
				}
			}
			bitmaps = null;
		}
		if (defaultBackground != null) {
			defaultBackground.recycle();
			defaultBackground = null;
		}
	}

	// Auto-advance to home. It does nothing while pendingResume is set, because onResume calls it
	// again once the user is back.
	final void enterHome() {

		if (pendingResume) {
			return;
		}

		// The first call while an ad is waiting only schedules the timeout 500 ms later and clears
		// the flag, so the next call proceeds.
		if (adWaiting) // 如果等待广告，就不进入等待页
		{
			timeoutHandler.sendMessageDelayed(
					timeoutHandler.obtainMessage(MSG_TIMEOUT), 500);
			adWaiting = false;
			return;
		}

		enteringHome = true;
		LogUtils.log("启动", "开始进入首页时间" + System.currentTimeMillis());

		Intent intent = getIntent();

		String key_push_pageid = null;
		if (intent != null) {
			// Page id comes from the "local_push_pageid" extra and may be null; the shortcut flag
			// overrides it with "40".
			key_push_pageid = intent.getStringExtra("local_push_pageid");
		}

		if (openMineTab) {
			key_push_pageid = "40";
		}
		Intent newIntent = new Intent(this, HomeTabFragmentActivity.class);
		newIntent.putExtra("key_push_pageid", key_push_pageid);
		// Uses AnimationActivity's three-argument startActivity with a slide-in animation.
		startActivity(newIntent, R.anim.push_left_in, -1);
		finish();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		// Loaded first because it is both the fallback for undecodable splash files and the bitmap
		// recycleBitmaps frees.
		defaultBackground = BitmapMgr
				.loadBitmap(this, "drawable/splash_bg.png", EBitmap.RGB_565);

		splashPager = (ViewPager) findViewById(R.id.splash_viewpager);
		firstRelease = (ImageView) findViewById(R.id.first_release);
		defaultView = findViewById(R.id.splash_default_view);
		if (showGuide) {

			splashPager.setVisibility(View.GONE);
			firstRelease.setVisibility(View.GONE);
			defaultView.setVisibility(View.GONE);

			View guideView = ((ViewStub) findViewById(R.id.view_stub))
					.inflate();

			dotsView = guideView.findViewById(R.id.page_dots);
			dot1 = (ImageView) guideView.findViewById(R.id.dot_1);
			dot2 = (ImageView) guideView.findViewById(R.id.dot_2);
			dot3 = (ImageView) guideView.findViewById(R.id.dot_3);
			dot4 = (ImageView) guideView.findViewById(R.id.dot_4);
			expPager = (ViewPager) guideView.findViewById(R.id.exp_viewpager);
			dotsView.setVisibility(View.GONE);
			GuidePageFactory guideFactory = new GuidePageFactory(this);
			guideFactory.listener = new GuidePageListener(this, guideFactory);
			List<View> views = guideFactory.views;
			MyPagerAdapter adapter = new MyPagerAdapter(views);
			expPager.setAdapter(adapter);
			expPager.setOffscreenPageLimit(views.size());
		} else {
			splashPager.setVisibility(View.VISIBLE);
			firstRelease.setVisibility(View.VISIBLE);
			defaultView.setVisibility(View.VISIBLE);

			// Default of one page, used when there is no cached set.
			imageCount = 1;
			splashPager.removeAllViews();

			splashViews = new ArrayList<View>();

			imageLoader = new SplashImageLoader(this);
			imageSet = imageLoader.loadCache();
			if (imageSet == null) {
				imageSet = imageLoader.loadRemote();
				if (imageSet != null) {
					SplashImageItem item = imageSet.getItem(0);
					imageDownloader = new ImageDownloader(this);
					List<FileItem> files = new ArrayList<FileItem>();
					files.add(item.toFileItem());
					imageDownloader.setFiles(files);
					imageDownloader.start();
				}

				splashPager.setVisibility(View.GONE);
				firstRelease.setVisibility(View.GONE);
				defaultView.setVisibility(View.VISIBLE);
			} else {
				// A cached set with null items yields zero pages.
				imageCount = imageSet.items == null ? 0 : imageSet.items.size();
				bitmaps = new Bitmap[imageCount];
				ArrayList<Bitmap> bitmapList = new ArrayList<Bitmap>(imageCount);
				for (int i = 0; i < imageCount; i++) {
					File file = new File(imageSet.getFilePath(i));
					bitmaps[i] = decodeBitmap(Uri.fromFile(file));
					if (bitmaps[i] == null) {
						bitmaps[i] = defaultBackground;
					}
					// This only fails when both the file decode and defaultBackground are null.
					if (bitmaps[i] != null) {
						bitmapList.add(bitmaps[i]);
						View view;
						ImageView image;

						view = new ImageView(this);
						view.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						image = (ImageView) view;

						image.setScaleType(ImageView.ScaleType.FIT_XY);
						// The page index is stored as a string tag, which onClick parses back to
						// find the page's link.
						image.setTag(String.valueOf(i));
						image.setOnClickListener(this);
						image.setImageBitmap(bitmaps[i]);

						splashViews.add(view);

						// A show event is reported for every page that gets a bitmap, not only the
						// one on screen.
						currentImageItem = imageSet.getItem(i);
						if (currentImageItem != null) {
							StatHelper.getInstance().reportSplashShow(
									currentImageItem.mId,
									currentImageItem.mUrl);
						}
					}
				}

				// If no page got a bitmap, the views are dropped and the bitmaps freed. If only
				// some did, the arrays are compacted, so 3 files with 1 failure leave imageCount
				// 2.
				if (bitmapList.isEmpty()) {
					splashViews.clear();
					recycleBitmaps();
				} else if (bitmapList.size() != imageCount) {
					imageCount = bitmapList.size();
					bitmaps = new Bitmap[imageCount];
					for (int i = 0; i < imageCount; i++) {
						bitmaps[i] = bitmapList.get(i);
					}
				}

				pagerAdapter = new MyPagerAdapter(splashViews);
				splashPager.setAdapter(pagerAdapter);

				if (imageCount > 1) {
					rotator = new ImageRotator(this);

					// 每2秒轮播一张
					ImageRotator imageRotator = rotator;
					// Stops any earlier timer first; the first switch comes after 2000 ms, then
					// one every 2000 ms.
					imageRotator.stopTimer();
					imageRotator.period = 2000;
					imageRotator.timer = new Timer();
					imageRotator.task = new RotateTask(imageRotator);
					imageRotator.timer.schedule(imageRotator.task, 2000L,
							imageRotator.period);
				}

				// With a cached set the pager replaces the default view.
				defaultView.setVisibility(View.GONE);
				splashPager.setVisibility(View.VISIBLE);
				firstRelease.setVisibility(View.VISIBLE);
			}

		}

	}

	List<View> splashViews;

	ImageView firstRelease;

	MyPagerAdapter pagerAdapter;

	Bitmap[] bitmaps;

	ViewPager splashPager;

	ViewPager expPager;

	private ImageView dot1;

	private ImageView dot2;

	private ImageView dot3;

	private ImageView dot4;

	SplashImageSet imageSet;

	private SplashImageLoader imageLoader;

	private ImageRotator rotator;

	private TextView enterButton;

	private View dotsView;

	@Override
	public final void onClick(View view) {
		if (view == enterButton) {
			enterHomeFromSplash();
		} else {
			if (bitmaps != null) {
				Object tagObject = view.getTag();
				if (tagObject != null && tagObject instanceof String) {
					int index = Integer.parseInt((String) tagObject);
					if (imageSet != null) {
						String link = imageSet.getLink(index);
						if (link != null) {
							BrowserUtils.openUrl(this, link);
						}
					}

				}
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.log("启动", "开始时间" + System.currentTimeMillis());
		timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 1000);
		// Any activity already on the app stack means the app is running, so the splash closes at
		// once; onDestroy removes the queued timeout.
		if (!AppStack.getInstance().activities.isEmpty()) {
			finish();
			return;
		}
		instance = this;
		MyApplication.getInstance().loadConfig();
		Intent intent = getIntent();
		boolean isComeFromAlarm = intent.getBooleanExtra(
				"is_come_from_alarm_daemon_service_notification", false);

		openMineTab = intent.getBooleanExtra("key_short_cut_mine", false);

		pushMessage = (BaiduPushMessage) intent
				.getSerializableExtra("from_msg_start_msg");

		setContentView(R.layout.splash_layout);

		// 显示引导
		SharedPreferences guidePreferences = getSharedPreferences(
				getString(R.string.start_client_log_file),
				Context.MODE_PRIVATE);
		String lastVersion = guidePreferences.getString(
				getString(R.string.start_client_version), null);
		String currentVersion = AppConfig.getInstance().getVersion();
		// A missing stored version, or one that differs ignoring case, marks a fresh install or
		// upgrade. That path turns push info on and stores the current date as the last update
		// time.
		showGuide = StringUtils.isEmpty(lastVersion) ? true
				: !lastVersion.equalsIgnoreCase(currentVersion);
		if (showGuide) {
			ClientSettings settings = ClientSettings.loadSettings(this);
			settings.setPushInfoStatus(true);
			settings.save(this);
			String updateTime = TimeUtils.getCurrentDate();
			if (StringUtils.isNotEmpty(updateTime)) {
				CacheForEverHelper.put("key_last_update_time", updateTime, -1,
						false);
			}
		}
		int quitVer = guidePreferences.getInt("last_splash_guide_ver", 0);

		boolean notClick = guidePreferences.getBoolean(
				getString(R.string.start_client_user_click), false);

		// A set user-click flag suppresses the guide, resets the flag and records the guide as
		// seen. Otherwise the version test above is replaced: the guide shows unless
		// last_splash_guide_ver is 2, so an unchanged version with a stored 0 still shows it.
		if (notClick) {
			showGuide = false;
			SharedPreferences.Editor editor = guidePreferences.edit();
			editor.putBoolean(getString(R.string.start_client_user_click),
					false);
			editor.commit();
			markGuideShown();
		} else {
			if (quitVer != 0 && 2 == quitVer)// 2已经看过引导了
			{
				showGuide = false;
			} else {
				showGuide = true;
			}
		}
		// The guide is only possible when the splash-guide string resource equals "1".
		if (!getString(R.string.suppert_splash_guide).equals("1")) {
			showGuide = false;
		}
		if (showGuide) {
			timeoutHandler.removeCallbacksAndMessages(null);
		}

		SharedPreferences sp = getSharedPreferences(
				getString(R.string.start_client_log_file), MODE_PRIVATE);
		// Saved only after the comparison, so the next launch compares against this version.
		sp.edit()
				.putString(getString(R.string.start_client_version),
						currentVersion).apply();

		if (!showGuide) {
			boolean adShowing = false;
			// The ad is only tried without the guide; adWaiting holds whether showSplashAd
			// reported an ad showing.
			adWaiting = adShowing = AdConfigManager.getInstance().showSplashAd(
					this, new AdCallback(this));
			if (!adShowing) {
				adWaiting = false;
			}
		}

		ScreenInfo info = DisplayInfoFactory.create(this);

		// 获取屏幕高度
		DisplayConfig.screenHeight = info.height;

		LogUtils.log("", "model =  " + Build.MODEL + " | " + "ScreenHeight*Width " + info.height + "*" + info.width);
		
		initViews();
		
		AppInitializer.getInstance().init(MyApplication.getInstance());
		startService(new Intent(this, KuRingManagerService.class));

		if (!showGuide) {
			// Auto-advance only without the guide; the guide leaves through its own pages.
			flowHandler.sendEmptyMessageDelayed(MSG_ENTER, 800);
		}

		// Config loading and the notify step are queued in both modes.
		flowHandler.sendEmptyMessageDelayed(MSG_LOAD_CONFIG, 100);
		flowHandler.sendEmptyMessageDelayed(MSG_SHOW_NOTIFY, 500);


		// A push launch takes priority over an alarm launch; either one replaces the timeout with
		// its own routing message.
		if (pushMessage != null) {
			flowHandler.sendEmptyMessageDelayed(MSG_OPERATE, 500);
			timeoutHandler.removeCallbacksAndMessages(null);
		} else if (isComeFromAlarm) {
			flowHandler.sendEmptyMessageDelayed(MSG_ALARM_NOTIFY, 500);
			timeoutHandler.removeCallbacksAndMessages(null);
		}

		if (!AppCopyChecker.isGenuine(this)) {
			String msg = String.format(
					getString(R.string.copycat_client_tip),
					getString(R.string.app_name));
			copycatDialog = new MessageDialog(this,
					getString(R.string.app_name), msg, false);
			copycatDialog.okListener = new CopycatDialogListener(this);
			copycatDialog.show();

			// Reports the non-genuine install as a stat of type "70010".
			StatHelper.getInstance().sendStat(new BaseStat() {
				private static final long serialVersionUID = 8293766475779470033L;

				@Override
				protected String getType() {
					return "70010";
				}
			});

			timeoutHandler.removeCallbacksAndMessages(null);
		}

		// Listens for finished image downloads and uid query results. receiverRegistered lets
		// onDestroy skip unregistering when onCreate returned early.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ImageDownloader.ACTION_DOWNLOAD_DONE);
		filter.addAction("broadcast_query_uid");
		registerReceiver(splashReceiver, filter);
		receiverRegistered = true;
		// These SDKs are only initialised for push launches on CPUs that CpuFeatureHelper
		// supports.
		if (pushMessage != null && CpuFeatureHelper.isSupported()) {
			InitCmmInterface.initSDK(this);
			KuRingManagerService.initMiguSdk(this);
		}
		StatHelper.getInstance();
		DetailViewEntity.resetFlag  = false;
	}

	@Override
	protected void addToStack() {
		return;
	}

	private boolean receiverRegistered = false;

	private BroadcastReceiver splashReceiver = new SplashReceiver(this);

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		if (receiverRegistered) {
			unregisterReceiver(splashReceiver);
		}

		timeoutHandler.removeCallbacksAndMessages(null);
		if (rotator != null) {
			rotator.stopTimer();
			rotator = null;
		}

		recycleBitmaps();
		if (imageLoader != null) {
			QuerySplashImagesResult result = imageLoader.result;
			if (result != null) {
				List<SplashImageItem> imageItemList = result.getImageList();
				if (imageItemList != null) {
					for (int i = 0, size = imageItemList.size(); i < size; i++) {
						SplashImageItem imageItem = imageItemList.get(i);
						if (imageItem != null && imageItem.isTimeout()) {
							String filePath = imageItem.getFilePath();
							if (filePath != null) {
								VoiceModelCacheHelper.deleteFile(filePath);
							}
						}
					}
				}
			}
		}
		if (imageDownloader != null) {
			imageDownloader.cancel();
		}
		// The controller is released through a static call, then the field is dropped.
		if (adController != null) {
			SplashAdController.release();
			adController = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (showGuide) {
				return true;
			}
			stopService(new Intent(this, KuRingManagerService.class));
			Process.killProcess(Process.myPid());
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void onPause() {
		super.onPause();
		flowerCollectorPageEnd();
	}

	@Override
	protected final void onResume() {
		super.onResume();
		flowerCollectorPageStart();
		if (pendingResume) {
			pendingResume = false;
			enterHome();
		}
	}

	@Override
	protected final void onStop() {
		super.onStop();
	}

	// Set by onUserLeaveHint so enterHome waits for onResume instead of opening home while the app
	// is in the background.
	private boolean pendingResume = false;

	@Override
	protected void onUserLeaveHint() {
		if (!showGuide) {
			pendingResume = true;
		}
		super.onUserLeaveHint();
	}

	@Override
	protected void playNotify(String url) {
		ClientSettings clientSettings = ClientSettings.loadSettings(this);
		int currentVolume = ((AudioManager) getSystemService(AUDIO_SERVICE))
				.getStreamVolume(AudioManager.STREAM_RING);
		if (clientSettings.isPlayStartAudio() && currentVolume != 0) {
			PlayerService player = MyApplication.getInstance()
					.getPlayerService();
			if (player != null) {
				MyApplication.getInstance().isRefreshing = false;
				LogUtils.log("NotifyPlayer", "SplashActivity::playNotify");
				player.playUrl(url);
			} else {
				MyApplication.getInstance().isRefreshing = true;
			}
		}
	}

	private Handler flowHandler = new FlowHandler(this);

	Handler timeoutHandler = new TimeoutHandler(this);

	// Stores 2, the value onCreate treats as the guide already seen.
	final void markGuideShown() {
		getSharedPreferences(getString(R.string.start_client_log_file),
				MODE_PRIVATE)
				.edit()
				.putInt("last_splash_guide_ver", 2).apply();
	}

	@TargetApi(11)
	final void enterHomeFromSplash() {
		flowHandler.sendEmptyMessage(MSG_ENTER);
		Intent intent = new Intent(this, HomeTabFragmentActivity.class);
		if (openMineTab) {
			intent.putExtra("key_push_pageid", "40");
		} else {
			intent.putExtra("key_push_pageid", "00");
		}
		startActivity(intent, R.anim.push_left_in, -1);
		finish();
	}

	// One-time startup initialisation. ConfigManager loads config and settings before AppConfig is
	// given it, and storage and cache helpers are set up before the async cache tasks are queued.
	// For launches without a push message it also queries the uid if empty, fetches server configs
	// and logs in silently when an account is stored.
	static void loadConfig(SplashActivity activity) {
		MyApplication.getInstance();
		ConfigManager configManager = ConfigManager.getInstance();
		Context applicationContext = activity.getApplicationContext();
		configManager.context = applicationContext;
		configManager.loadConfig(applicationContext);
		configManager.loadSettings(applicationContext);
		AppConfig.getInstance().init(applicationContext, configManager, configManager, true);
		LaunchHelper.getInstance().init(activity);
		DataHelper.init(activity.getApplicationContext());
		StoragePathHelper.getInstance().setRootDir(new File(StoragePathHelper.getRootPath()));
		CacheManager.init(activity);
		CacheForEverHelper.init(activity);
		KeyWordHistory.getInstance().postInit();
		// Creates the shared memory cache only once.
		if (MemoryCache.instance == null) {
			MemoryCache.instance = new MemoryCache();
		}
		MyApplication application = MyApplication.getInstance();
		// Cached results are cleared before the loaders run, so nothing from a previous session is
		// shown.
		application.cachedResult = null;
		application.cachedList = null;
		application.cachedInfo = null;
		CacheForEverHelper.runAsync(MyApplication.getInstance().cacheLoader);
		MyApplication cacheApplication = MyApplication.getInstance();
		CacheForEverHelper.runAsync(new CacheRestoreTask(cacheApplication));
		CacheForEverHelper.runAsync(new CacheReadTask(cacheApplication));
		CacheForEverHelper.runAsync(new CacheSyncTask(cacheApplication));
		CacheForEverHelper.runAsync(new CacheCheckTask(cacheApplication));
		CacheForEverHelper.runAsync(new CacheCleanTask(cacheApplication));
		CacheForEverHelper.runAsync(new CacheLoadTask(cacheApplication));
		CacheForEverHelper.runAsync(new CachePrepareTask(cacheApplication));
		KuRingManagerService.init(activity);
		KuRingManagerService.startBackgroundThread();
		if (activity.pushMessage == null) {
			ConfigInfo info = ConfigManager.getInstance().getConfigInfo();
			if (StringUtils.isEmpty(info.getUid())) {
				KuRingManagerService.queryUid(activity);
			}
			KuRingManagerService.queryServerConfigs(activity);
			if (info.isLogin()) {
				AccountInfo accountInfo = info.getAccountInfo();
				LoginHelper loginHelper = new LoginHelper();
				loginHelper.silent = true;
				loginHelper.login(activity, accountInfo.mAccType, accountInfo.mAccount, accountInfo.mNickName,
						accountInfo.mHeadPicUrl, null, null);
			}
		}
		MyApplication startupApplication = MyApplication.getInstance();
		new Thread(new StartupWorker(startupApplication)).start();
		MyApplication workerApplication = MyApplication.getInstance();
		new Thread(new BackgroundInitWorker(workerApplication)).start();
		if (StatHelper.instance == null) {
			StatHelper.instance = new StatHelper();
		}
		// Resets the stat helper's pending count before the client start stat is sent.
		StatHelper.instance.pendingCount = 0;
		StatHelper.getInstance().sendStat(new ClientStartStat());
		// Sessions continue across gaps of up to 60000 ms, that is one minute.
		FlowerCollector.setSessionContinueMillis(60000L);
		FlowerCollector.setCaptureUncaughtException(true);
		FlowerCollector.openPageMode(true);
		FlowerCollector.updateOnlineConfig(activity, null);
		FlowerCollector.setAutoLocation(false);
		SharedPreferences shortcutPreferences = activity.getSharedPreferences("kuringshortcut", 0);
		// The launcher shortcut is requested at most once per install: the flag is committed
		// before the broadcast and checked with the channel switch.
		if (!shortcutPreferences.getBoolean("hasshortcut", false) && ChannelConfig.isShortcutEnabled()) {
			SharedPreferences.Editor editor = shortcutPreferences.edit();
			editor.putBoolean("hasshortcut", true);
			editor.commit();
			Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", activity.getString(R.string.app_name));
			shortcutIntent.putExtra("duplicate", false);
			Intent launchIntent = new Intent("android.intent.action.MAIN");
			launchIntent.addCategory("android.intent.category.LAUNCHER");
			launchIntent.setFlags(4);
			launchIntent.setClassName(activity, activity.getClass().getName());
			shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
			shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
					Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon));
			activity.sendBroadcast(shortcutIntent);
		}
		MyApplication timeApplication = MyApplication.getInstance();
		long currentTimeMillis = System.currentTimeMillis();
		long savedTime = CacheForEverHelper.getSavedTime();
		// A saved time of 0 clears the skew flag. A difference beyond 86400000 ms, one day, in
		// either direction sets it, so a saved time two days ahead gives true. Differences within
		// a day leave the flag unchanged.
		if (savedTime == 0L) {
			timeApplication.clockSkewed = false;
		} else if (savedTime - currentTimeMillis > 86400000L || savedTime - currentTimeMillis < -86400000L) {
			// 与保存的时间相差超过一天
			timeApplication.clockSkewed = true;
		}
		KuRingManagerService.syncSettings(activity);
		KuRingManagerService.syncData(activity);
		PlayerService.init(activity);
		LocalDataLoader.load(activity);
		KuRingManagerService.startStatUpload(activity);
		String imsi = AppConfig.getInstance().getImsi();
		// An extra cache task runs only for IMSIs starting with one of the three listed prefixes.
		if (StringUtils.isNotEmpty(imsi)
				&& (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"))) {
			MyApplication operatorApplication = MyApplication.getInstance();
			CacheForEverHelper.runAsync(new MobileOperatorCacheTask(operatorApplication));
		}
		DailyRegHelper regHelper = DailyRegHelper.getInstance();
		Date date = new Date();
		String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
		// Registration is needed today unless the stored "day_reg" equals today's date in
		// yyyy-MM-dd form.
		if (regHelper.getPreferences().getString("day_reg", "").equalsIgnoreCase(today)) {
			regHelper.needRegToday = false;
		} else {
			regHelper.needRegToday = true;
		}
	}

	// Shows the ad only when the file exists and the ad stub can be found and inflated. It then
	// cancels the timeout and clears timeoutEnabled, so the ad controller and its listener decide
	// when the splash ends.
	static void showSplashAd(SplashActivity activity, String adPath) {
		if (FileHelper.exists(adPath)) {
			ViewStub stub = (ViewStub) activity.findViewById(R.id.splash_ad_stub);
			if (stub != null) {
				View view = stub.inflate();
				if (view != null) {
					activity.timeoutHandler.removeCallbacksAndMessages(null);
					activity.timeoutEnabled = false;
					activity.adController = new SplashAdController(activity, view, adPath,
							new SplashAdListener(activity, view));
				}
			}
		}
	}
}
