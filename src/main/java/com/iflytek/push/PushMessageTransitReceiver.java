/*
 * Handles three broadcasts: a push notification being clicked, a push notification being deleted,
 * and an alarm notification being clicked. A click carries a serialized BaiduPushMessage under the
 * extra "msg". It is checked, statistics are recorded, and it is then routed on its sub-type
 * string to one screen of the app. Every route that opens an in-app screen first checks whether
 * KuRingManagerService is running. If it is not, SplashActivity is launched with the whole message
 * instead. A delete only records statistics. An alarm click opens the alarm list or the splash
 * screen, then collapses the status bar through reflection.
 */
package com.iflytek.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import java.lang.reflect.Method;

import com.iflytek.config.AppConfig;
import com.iflytek.http.protocol.pushmsg.BaiduPushMessage;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.queryusermsg.Q_unread_msgtype_count_Result;
import com.iflytek.http.protocol.ringshow.request.RingShowAct;
import com.iflytek.kuringalarmmanager.ui.activity.AlarmListActivity;
import com.iflytek.player.PlayerService;
import com.iflytek.playnotification.NotificationStartClientActivity;
import com.iflytek.ringdiyclient.commonlibrary.CommonConstants;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.MsgStat;
import com.iflytek.stat.NewStat;
import com.iflytek.stat.StatInfo;
import com.iflytek.ui.KuRingCordovaActivity;
import com.iflytek.ui.KuRingDetailActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.MessageActivity;
import com.iflytek.ui.MyMessageActivity;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.ui.act.ExclusiveMainPageActivity;
import com.iflytek.ui.act.SeekRingDetailActivity;
import com.iflytek.ui.create.CreateWorkActivity;
import com.iflytek.ui.data.DataInitializer;
import com.iflytek.ui.helper.StatHelper;
import com.iflytek.ui.helper.DownloadPathHelper;
import com.iflytek.ui.leavewordboard.LeaveWordDetailActivity;
import com.iflytek.ui.ringshow.RingShowActDetailActivity;
import com.iflytek.ui.ringshow.RingshowDetailActivity;
import com.iflytek.ui.search.SearchResultActivity;
import com.iflytek.ui.search.TextSearchActivity;
import com.iflytek.utility.BrowserUtils;
import com.iflytek.utility.LogUtils;
import com.iflytek.utility.ServiceUtils;
import com.iflytek.utility.StringUtils;

/** 
 * 推送消息的广播接收者
 *
 */
public class PushMessageTransitReceiver extends BroadcastReceiver {
    /**
     * Built once, when the class loads, from a fixed prefix plus AppConfig's pkgnameAppId. Whoever
     * sends the click broadcast must use the same suffix, or onReceive will not match it and will
     * do nothing.
     */
    public static final String NOTIFICATION_CLICK_ACTION = "com.iflytek.android.pushservice.action.notification.CLICK_"
            + AppConfig.getInstance().pkgnameAppId;	// 推送通知被点击的广播Action
    /**
     * Built the same way as the click action, with a DELETE_ prefix. A broadcast matches only if
     * its sender used the same AppConfig value.
     */
    public static final String NOTIFICATION_DELETE_ACTION = "com.iflytek.android.pushservice.action.notification.DELETE_"
            + AppConfig.getInstance().pkgnameAppId;	// 推送通知(或推送消息)被删除的广播Action


    /**
     * The receiver keeps no instance state. Each broadcast is handled entirely within one
     * onReceive call, using the Context and Intent passed in.
     */
    public PushMessageTransitReceiver() {
    }

    /**
     * Dispatches on the intent action. Broadcasts with any other action, including a null action,
     * match no branch and are ignored. All work, including every startActivity call, runs
     * synchronously inside this callback.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        // Every comparison below calls equals on a constant string, so a null action simply fails
        // all three tests and throws nothing.
        String action = intent.getAction();

        if (NOTIFICATION_CLICK_ACTION.equals(action)) {                // 推送通知被点击
            // The extra under "msg" must be a BaiduPushMessage or absent. When it is absent the
            // cast yields null, which the next check handles.
            BaiduPushMessage msg = ( BaiduPushMessage ) intent.getSerializableExtra( "msg" );
            // A message with no ID is dropped before any side effect: no alarm is cancelled, no
            // statistic is sent and no screen opens.
            if (msg != null && StringUtils.isNotEmpty(msg.mID)) {				// msg值必须合法
                // Any pending local push alarm is cancelled first, for every valid click, whatever
                // the message type or sub-type.
                PlayerService.cancelLocalPushAlarm(context);
                // Runs before any statistic call or activity start below, for every valid click,
                // whether or not a route later matches.
                DataInitializer.init(context);
                // Built once and reused by most routes as the "tag_loc" extra, and inside the
                // StatInfo for sub-type 9. For example, a description of "新铃声" gives "消息|新铃声".
                String tag_loc = "消息|"+msg.getDescription();
                // Notification messages are routed on mMsgSubType. System user messages are routed
                // separately further down. Any other kind is only logged.
                if (msg.isNotification()) {
                    // 通知类型的
                    if (msg.isGetuiMsg()) {
                        // The two statMsg calls differ only in their last argument, which is
                        // chosen by isGetuiMsg. The delete path below uses the same pattern with
                        // "8" in place of "3".
                        StatHelper.getInstance().statMsg(msg.mID,msg.mDescription, "3", "2");
                    } else {
                        StatHelper.getInstance().statMsg(msg.mID,msg.mDescription, "3", "1");
                    }
                    // The event report and the album listener callback run for every notification
                    // click, before sub-type routing. They still fire when no sub-type branch
                    // matches and nothing opens.
                    MyPushMessageReceiver.reportEvent("msg_open", msg.mID, msg.mDescription);
                    AlbumItemClickListener.onPushMessageOpened(context, msg.mID);
                    // Sub-types are compared as strings, so " 1" or "01" match nothing. Branches
                    // 12 to 16 use equalsIgnoreCase, which gives the same result as equals for
                    // digit-only strings. A sub-type with no branch opens nothing.
                    String mMsgSubType = msg.mMsgSubType;

                    LogUtils.log("", "msg.mBurl : " + msg.mBurl);
                    // The upgrade route enqueues a download through KuRingManagerService and shows
                    // a toast. It opens no screen and does not check whether the service is
                    // running.
                    if ("1".equals(mMsgSubType)) {
                        // 升级
                        AppItem appItem = new AppItem();
                        appItem.mAppId = "0";
                        // The raw meta-data URL is passed through DownloadPathHelper.resolveUrl
                        // before being stored as the download link.
                        appItem.mLinkUrl = DownloadPathHelper.resolveUrl(context, msg.mMetaData.mUrl);
                        appItem.mAppName = context.getString(R.string.app_name);
                        // The description is the app name plus "升级". For example, an app name of
                        // "铃声多多" gives "铃声多多升级".
                        appItem.mAppDesc = appItem.mAppName+"升级";
                        KuRingManagerService.addDownloadTask(context, appItem);
                        Toast.makeText(context, "该应用已加入下载队列", Toast.LENGTH_LONG).show();
                    } else if ("2".equals(mMsgSubType)) {
                        // 打开客户端
                        startNotificationStartClientActivity(context);
                    } else if ("3".equals(mMsgSubType)) {
                        // 打开H5
                        if (null != msg.mMetaData) {
                            // The external browser is opened directly, with no service check. A
                            // null mMetaData or an empty URL makes this route do nothing.
                            String urlString = msg.mMetaData.mUrl;
                            if (!StringUtils.isEmpty(urlString)) {
                                // 调用浏览器打开
                                BrowserUtils.openUrl(context,urlString);
                            }
                        }
                    } else if ("4".equals(mMsgSubType)) {
                        // Needs a non-empty meta-data URL, or nothing happens. Sub-type 10 follows
                        // exactly the same flow.
                        if (null != msg.mMetaData && !StringUtils.isEmpty(msg.mMetaData.mUrl)) {
                            // Whether KuRingManagerService is running is the test for whether the
                            // app is alive. If it is not, the splash screen receives the whole
                            // message instead of this screen being opened directly.
                            if (isKuRingServiceRunning(context)) {
                                //App在运行
                                startNotificationStartClientActivity(context);
                                // KuRingCordovaActivity receives the URL, title, description,
                                // meta-data ID and tag_loc under the keys shown. It is started
                                // after NotificationStartClientActivity, so it lands on top of it.
                                Intent intent_act = new Intent(context, (KuRingCordovaActivity.class));
                                intent_act.putExtra("link_url", msg.mMetaData.mUrl);
                                intent_act.putExtra("title", msg.mTitle);
                                intent_act.putExtra("sub_title", msg.mDescription);
                                intent_act.putExtra("actid", msg.mMetaData.mID);
                                intent_act.putExtra("tag_loc", tag_loc);
                                // The receiver's Context is not an Activity. Starting an activity
                                // from such a context requires FLAG_ACTIVITY_NEW_TASK, which is
                                // why every launch in this class adds it.
                                intent_act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent_act);
                            } else {
                                // App未运行,启动App
                                startSplashActivityWithMessage(context, msg);
                            }

                        }
                    } else if ("5".equals(mMsgSubType)) {
                        // 悬赏
                        if (null != msg.mMetaData && !StringUtils.isEmpty(msg.mMetaData.mID)) {
                            // The reward route needs a non-empty meta-data ID, which is passed as
                            // "askring_id" inside a Bundle.
                            if (isKuRingServiceRunning(context)) {
                                startNotificationStartClientActivity(context);
                                Intent intentSD = new Intent(context, SeekRingDetailActivity.class);
                                Bundle bd = new Bundle();
                                // 传递askring id
                                bd.putString("askring_id", msg.mMetaData.mID);
                                bd.putString("from_type", "from_type_msg");
                                bd.putString("formsg_requesturl", msg.mBurl);
                                // SeekRingDetailActivity reads its arguments from the Bundle
                                // stored under "come_from_seekringtab", not from top-level extras.
                                intentSD.putExtra("come_from_seekringtab", bd);
                                bd.putString("tag_loc", tag_loc);
                                intentSD.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intentSD);
                            } else {
                                // App未运行,启动App
                                startSplashActivityWithMessage(context, msg);
                            }
                        }
                    } else if ("6".equals(mMsgSubType) || "7".equals(mMsgSubType)) {
                        // Sub-types 6 and 7 share this route. Both open KuRingDetailActivity with
                        // kuring_res_type "3", and both need a non-empty meta-data ID.
                        if (null != msg.mMetaData && !StringUtils.isEmpty(msg.mMetaData.mID)) {
                            if (isKuRingServiceRunning(context)) {
                                startNotificationStartClientActivity(context);
                                Intent 		itent 		= new Intent(context,(KuRingDetailActivity.class));
                                Bundle 		bundle 		= new Bundle();
                                // All arguments travel in one Bundle under "key_item". from_pid
                                // "7" and from_pname "消息" mark the message screen as the source.
                                bundle.putString("kuring_res_id", msg.mMetaData.mID);
                                bundle.putString("kuring_res_type", "3");
                                bundle.putString("kuring_request_url", msg.mBurl);
                                bundle.putString("from_pid", "7");
                                bundle.putString("from_pname", "消息");
                                bundle.putString("tag_loc", tag_loc);
                                itent.putExtra("key_item", bundle);
                                itent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(itent);
                            } else {
                                // App未运行,启动App
                                startSplashActivityWithMessage(context, msg);
                            }
                        }
                    } else if ("8".equals(mMsgSubType)) {
                        // The same flow as sub-types 6 and 7, except that kuring_res_type is "2".
                        if (null != msg.mMetaData && !StringUtils.isEmpty(msg.mMetaData.mID)) {
                            if (isKuRingServiceRunning(context)) {
                                startNotificationStartClientActivity(context);
                                Intent 		itent 		= new Intent(context,(KuRingDetailActivity.class));
                                Bundle 		bundle 		= new Bundle();
                                bundle.putString("kuring_res_id", msg.mMetaData.mID);
                                bundle.putString("kuring_res_type", "2");
                                bundle.putString("kuring_request_url", msg.mBurl);
                                bundle.putString("from_pid", "7");
                                bundle.putString("from_pname", "消息");
                                bundle.putString("tag_loc", tag_loc);
                                itent.putExtra("key_item", bundle);
                                itent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(itent);
                            } else {
                                // App未运行,启动App
                                startSplashActivityWithMessage(context, msg);
                            }
                        }
                    } else if ("9".equals(mMsgSubType)) {
                        // 铃声
                        if (null != msg.mMetaData && !StringUtils.isEmpty(msg.mMetaData.mID)) {
                            // The ring route opens RingDetailActivity with the meta-data ID as
                            // "workid". It needs that ID to be non-empty.
                            if (isKuRingServiceRunning(context)) {
                                startNotificationStartClientActivity(context);
                                Intent 		itentt 	= new Intent(context,(RingDetailActivity.class));
                                itentt.putExtra("workid", 		msg.mMetaData.mID);
                                itentt.putExtra("from_type", 	"msg");
                                itentt.putExtra("formsg_requesturl", 		msg.mBurl);
                                itentt.putExtra("reqforcomment", false);	//是否要到评论的位置
                                // The StatInfo uses tag_loc, the message ID in two positions, the
                                // description, the message location type, the ring object type,
                                // and 0.
                                itentt.putExtra("statinfo", new StatInfo( tag_loc, msg.mID, msg.getDescription(), NewStat.LOCTYPE_MSG, msg.mID, NewStat.OBJTYPE_RING, 0));
                                itentt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(itentt);
                            } else {
                                // App未运行,启动App
                                startSplashActivityWithMessage(context, msg);
                            }
                        }
                    } else if ("10".equals(mMsgSubType)) {
                        // Identical to sub-type 4: it opens the same web screen with the same
                        // extras, under the same conditions.
                        if (null != msg.mMetaData && !StringUtils.isEmpty(msg.mMetaData.mUrl)) {
                            if (isKuRingServiceRunning(context)) {
                                startNotificationStartClientActivity(context);
                                Intent intent_act = new Intent(context, (KuRingCordovaActivity.class));
                                intent_act.putExtra("link_url", msg.mMetaData.mUrl);
                                intent_act.putExtra("title", msg.mTitle);
                                intent_act.putExtra("sub_title", msg.mDescription);
                                intent_act.putExtra("actid", msg.mMetaData.mID);
                                intent_act.putExtra("tag_loc", tag_loc);
                                intent_act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent_act);
                            } else {
                                // App未运行,启动App
                                startSplashActivityWithMessage(context, msg);
                            }
                        }
                    } else if ("11".equals(mMsgSubType)) {
                        // 专题活动
                        if (null != msg.mMetaData ) {
                            // The topic route needs both mMetaData and a non-empty ID. The ID is
                            // passed as "excid", and the source is marked as "fromtype_msg".
                            String id = msg.mMetaData.mID;
                            if (!StringUtils.isEmpty(id)) {
                                if (isKuRingServiceRunning(context)) {
                                    startNotificationStartClientActivity(context);
                                    Intent intent_exc = new Intent(context,(ExclusiveMainPageActivity.class));
                                    intent_exc.putExtra("excid", id);
                                    intent_exc.putExtra("formsg_requesturl", msg.mBurl);
                                    intent_exc.putExtra("from_type", "fromtype_msg");
                                    intent_exc.putExtra("tag_loc", tag_loc);
                                    intent_exc.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context. startActivity(intent_exc);
                                } else {
                                    // App未运行,启动App
                                    startSplashActivityWithMessage(context, msg);
                                }
                            }
                        }
                    } else if ("12".equalsIgnoreCase(mMsgSubType)) {
                        //制作铃声
                        if (isKuRingServiceRunning(context)) {
                            //App在运行
                            Intent intent_make = new Intent(context, (CreateWorkActivity.class));
                            // Unlike the routes above, this one starts CreateWorkActivity without
                            // first starting NotificationStartClientActivity. It passes
                            // key_enter_from_splash true inside the "tts_bundle_param" Bundle.
                            Bundle bundle_make = new Bundle();
                            bundle_make.putBoolean("key_enter_from_splash", true);
                            intent_make.putExtra("tts_bundle_param", bundle_make);

                            intent_make.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent_make);
                        } else {
                            // App未运行,启动App
                            startSplashActivityWithMessage(context, msg);
                        }
                    } else if ("13".equalsIgnoreCase(mMsgSubType)) {
                        // 查看搜索框
                        // App是否已经存在?
                        if (isKuRingServiceRunning(context)) {
                            // Opens the search input screen with no extras.
                            // NotificationStartClientActivity is not started first.
                            Intent intent_search = new Intent(context, (TextSearchActivity.class));
                            intent_search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent_search);
                        } else {
                            // App未运行,启动App
                            startSplashActivityWithMessage(context, msg);
                        }
                    } else if ("14".equalsIgnoreCase(mMsgSubType) && null != msg.mMetaData) {
                        // 进入某个搜索结果
                        // App是否已经存在?
                        if (isKuRingServiceRunning(context)) {
                            // The null check on mMetaData is part of the branch condition. If
                            // mMetaData is null, sub-type 14 falls through every remaining test
                            // and opens nothing. The search text comes from mTxt.
                            Intent intent_search = new Intent(context, (SearchResultActivity.class));
                            intent_search.putExtra("msg_key", msg.mMetaData.mTxt);
                            intent_search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent_search.putExtra("request_url", msg.mBurl);
                            context.startActivity(intent_search);
                        } else {
                            // App未运行,启动App
                            startSplashActivityWithMessage(context, msg);
                        }
                    } else if ("15".equalsIgnoreCase(mMsgSubType) && null != msg.mMetaData) {
                        // 进入内体详情
                        // App是否已经存在?
                        if (isKuRingServiceRunning(context)) {
                            // The ring-show detail gets the meta-data ID, a from_msg flag,
                            // fromtype "10" and the message URL. Sub-type 25 below opens the same
                            // screen without the flag or the URL.
                            Intent intent_search = new Intent(context, (RingshowDetailActivity.class));
                            intent_search.putExtra("ringshow_id", msg.mMetaData.mID);
                            intent_search.putExtra("from_msg", true);
                            intent_search.putExtra("fromtype", "10");
                            intent_search.putExtra("ringshow_msgurl", msg.mBurl);
                            intent_search.putExtra("tag_loc", tag_loc);
                            intent_search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(intent_search);
                        } else {
                            // App未运行,启动App
                            startSplashActivityWithMessage(context, msg);
                        }
                    } else if ("16".equalsIgnoreCase(mMsgSubType) && null != msg.mMetaData) {
                        // 进入内填活动详情
                        // App是否已经存在?
                        if (isKuRingServiceRunning(context)) {
                            // A RingShowAct is built from the meta-data ID and the message title,
                            // and passed whole as "tag_act".
                            Intent intent_search = new Intent(context, (RingShowActDetailActivity.class));
                            RingShowAct actItem = new RingShowAct();
                            actItem.id = msg.mMetaData.mID;
                            actItem.name = msg.mTitle;
                            intent_search.putExtra("tag_act", actItem);
                            intent_search.putExtra("from_msg", true);
                            intent_search.putExtra("tag_msgurl", msg.mBurl);
                            intent_search.putExtra("tag_loc", tag_loc);
                            intent_search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            context.startActivity(intent_search);
                        } else {
                            // App未运行,启动App
                            startSplashActivityWithMessage(context, msg);
                        }
                    }
                } else if (msg.isSystemUserMessage()) {
                    // 用户消息

                    String userID = msg.mUserID;
                    // User messages with an empty user ID are ignored entirely, including their
                    // statistic. The ID is passed on as "userid" by the fallback route.
                    if (!StringUtils.isEmpty(userID)) {
                        StatHelper statHelper = StatHelper.getInstance();
                        String msgID = msg.mID;
                        String description = msg.mDescription;
                        String subType = msg.mMsgSubType;
                        if (StringUtils.isNotEmpty(msgID) && StringUtils.isNotEmpty("3")) {
                            // The MsgStat is recorded before routing, so it is counted even when
                            // no screen opens.
                            statHelper.addMsgStat(new MsgStat(msgID, description, "3", "1", "2", subType));
                        }
                        // Sub-type 18 needs a non-empty URL. Its bt field selects the in-app web
                        // screen ("0") or the external browser ("1"). Any other bt value opens
                        // nothing.
                        if ("18".equals(msg.mMsgSubType)) {
                            if (null != msg.mMetaData && StringUtils.isNotEmpty(msg.mMetaData.mUrl)) {
                                if ("0".equals(msg.mMetaData.bt)) {
                                    if (isKuRingServiceRunning(context)) {
                                        startNotificationStartClientActivity(context);
                                        Intent intent_act = new Intent(context, (KuRingCordovaActivity.class));
                                        intent_act.putExtra("link_url", msg.mMetaData.mUrl);
                                        intent_act.putExtra("title", msg.mTitle);
                                        intent_act.putExtra("sub_title", msg.mDescription);
                                        intent_act.putExtra("actid", msg.mMetaData.mID);
                                        intent_act.putExtra("tag_loc", tag_loc);
                                        intent_act.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent_act);
                                    } else {
                                        // App未运行,启动App
                                        startSplashActivityWithMessage(context, msg);
                                    }
                                } else if ("1".equals(msg.mMetaData.bt)) {
                                    // 打开浏览器
                                    BrowserUtils.openUrl(context, msg.mMetaData.mUrl);
                                }
                            }
                        } else if ("23".equals(msg.mMsgSubType) || "24".equals(msg.mMsgSubType)) {
                            // 留言详情
                            if (null != msg.mMetaData) {
                                // App在运行
                                if (isKuRingServiceRunning(context)) {
                                    // Sub-types 23 and 24 both open the leave-word detail, with
                                    // the meta-data ID as "wordid". They are skipped only when
                                    // mMetaData is null.
                                    Intent intent_leavemems = new Intent(context, (LeaveWordDetailActivity.class));
                                    intent_leavemems.putExtra("wordid", msg.mMetaData.mID);
                                    intent_leavemems.putExtra("tag_loc", tag_loc);
                                    intent_leavemems.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent_leavemems);
                                } else {
                                    // App未运行,启动App
                                    startSplashActivityWithMessage(context, msg);
                                }
                            }
                        } else if ("25".equalsIgnoreCase(msg.mMsgSubType)) {
                            //内体详情
                            if (null != msg.mMetaData) {
                                // The ring-show detail, opened from a user message. It is reached
                                // only when mMetaData is present.
                                if (isKuRingServiceRunning(context)) {
                                    Intent intent_search = new Intent(context, (RingshowDetailActivity.class));
                                    intent_search.putExtra("ringshow_id", msg.mMetaData.mID);
                                    intent_search.putExtra("fromtype", "10");
                                    intent_search.putExtra("tag_loc", tag_loc);
                                    intent_search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent_search);
                                } else {
                                    // App未运行,启动App
                                    startSplashActivityWithMessage(context, msg);
                                }
                            }
                        } else {
                            // Every other user-message sub-type lands here. It opens a message
                            // list, or the splash screen when the service is not running.
                            if (isKuRingServiceRunning(context)) {
                                startNotificationStartClientActivity(context);
                                // A fresh result object is created only so that getCategoryByType
                                // can map the sub-type string to a category.
                                Q_unread_msgtype_count_Result q_res = new Q_unread_msgtype_count_Result();
                                Q_unread_msgtype_count_Result.UserMessageCategory cate = q_res.getCategoryByType(msg.mMsgSubType);
                                Intent intent_msg;
                                // When a category is found, MyMessageActivity shows that category.
                                // When the lookup returns null, the general MessageActivity opens
                                // instead. Both receive tag_loc and the user ID.
                                if (cate != null) {
                                    intent_msg = new Intent(context, (MyMessageActivity.class));
                                    intent_msg.putExtra("msg_category", cate);
                                } else {
                                    intent_msg = new Intent(context, (MessageActivity.class));
                                }
                                intent_msg.putExtra("tag_loc", tag_loc);
                                intent_msg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent_msg.putExtra("userid", userID);
                                context.startActivity(intent_msg);
                            } else {
                                startSplashActivityWithMessage(context, msg);
                            }
                        }
                    }
                } else {
                    // Messages that are neither notifications nor system user messages reach here
                    // and produce only this log line.
                    LogUtils.log("pushdev", "不支持的类型");
                }
            }
        } else if (NOTIFICATION_DELETE_ACTION.equals(action)) {        // 推送通知被删除
            // On delete, only the notification check applies. Unlike the click path, an empty mID
            // does not stop the statistic or the event report.
            BaiduPushMessage msg = ( BaiduPushMessage ) intent.getSerializableExtra( "msg" );
            if (msg != null && msg.isNotification()) // msg值必须合法且为通知类型
            {
                // The same choice as on click, driven by isGetuiMsg, but with "8" as the third
                // argument.
                if (msg.isGetuiMsg()) {
                    StatHelper.getInstance().statMsg(msg.mID,msg.mDescription, "8", "2");
                } else {
                    StatHelper.getInstance().statMsg(msg.mID,msg.mDescription, "8", "1");
                }
                // Reports "msg_clear" where the click path reports "msg_open", using the same ID
                // and description.
                MyPushMessageReceiver.reportEvent("msg_clear", msg.mID, msg.mDescription);
            }
        } else if (CommonConstants.ALARM_NOTIFICATION_CLICK_ACTION.equals(action)) {	// 打开闹钟列表
            // Alarm clicks carry no message. The alarm list opens on top of
            // NotificationStartClientActivity when the service is running.
            if (isKuRingServiceRunning(context)) {
                //App正在运行
                startNotificationStartClientActivity(context);
                Intent itent = new Intent(context, (AlarmListActivity.class));
                itent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(itent);
            } else {
                // App未运行,启动App
                Intent start_intent = new Intent(Intent.ACTION_MAIN);
                start_intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // The splash screen is named by a string, so SplashActivity must keep this fully
                // qualified name inside this package. Instead of a message, it receives a boolean
                // extra that marks the alarm notification as the source.
                start_intent.setClassName(context.getPackageName(), "com.iflytek.ui.SplashActivity");
                start_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                start_intent.putExtra("is_come_from_alarm_daemon_service_notification", true);
                context.startActivity(start_intent);
            }

            // 收起通知栏
            try {
                // The status bar service is fetched by its name. Its collapse method is then
                // looked up by reflection, so nothing here depends on a compile-time type.
                Object statusBarManager = context.getSystemService("statusbar");
                Method collapse;
                // SDK levels up to 16 use the method "collapse", and later levels use
                // "collapsePanels". For example, SDK 16 takes the first branch and SDK 17 the
                // second.
                if (Build.VERSION.SDK_INT <= 16) {
                    collapse = statusBarManager.getClass().getMethod("collapse");
                } else {
                    collapse = statusBarManager.getClass().getMethod("collapsePanels");
                }
                // Runs after the screen has already been launched, so a failure here only leaves
                // the panel open.
                collapse.invoke(statusBarManager);
            } catch (Exception ex) {
                // Any failure is caught and printed, and the broadcast is otherwise unaffected.
                // This covers a null service object, a missing method, and a refused invocation.
                ex.printStackTrace();
            }
        }
    }

    /**
     * 启动NotificationStartClientActivity
     */
    private static void startNotificationStartClientActivity(final Context context) {
        // Launched in a new task before most in-app target screens, so that the target screen
        // starts on top of it.
        Intent itent = new Intent(context, (NotificationStartClientActivity.class));
        itent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(itent);
    }

    /**
     * 启动闪屏Activity并传递消息
     */
    private static void startSplashActivityWithMessage(final Context context, final BaiduPushMessage msg) {
        // App未运行,启动App
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Built like a launcher intent, MAIN plus LAUNCHER, aimed at SplashActivity by class name
        // within this app's package.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(context.getPackageName(), "com.iflytek.ui.SplashActivity");
        // setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK alone, which is needed
        // for a launch from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The entire message is passed under "from_msg_start_msg", whatever its sub-type.
        intent.putExtra("from_msg_start_msg", msg);
        context.startActivity(intent);
    }

    private static boolean isKuRingServiceRunning(Context context) {
        // Looks up the service by its fully qualified class name, through the application context.
        // The result alone decides, on every route above, between opening a screen directly and
        // starting through the splash screen.
        return ServiceUtils.isServiceRunning(context.getApplicationContext(), "com.iflytek.ui.KuRingManagerService");
    }
}
