/*
 * Builds the absolute URLs the app calls on its backend by gluing a fixed path onto one of four
 * host strings. The hosts are static fields that setters fill in at run time, and each getter
 * falls back to a hard-coded host when its field is null or empty. General content and account
 * calls use domain, init and stat calls use initDomain, most pay calls use payDomain, and the
 * pay-start call uses payStartDomain. A lazily built singleton also holds a list of blog category
 * beans and a few plain links (support chat, landing page, official site, scan code) with their
 * own defaults.
 */
package app.bean;

import android.text.TextUtils;

import com.lanvotra.youliao.jilei.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implements Serializable, so serializing it writes only the instance fields: the path strings and
 * blogClassBeans. Every host and link field is static, so it is neither written nor restored, and
 * a deserialized copy reads whatever the static fields hold in the running process.
 */
public class ApiUrls implements Serializable{
    /**
     * Volatile so that a thread passing the unlocked null check in getInstance never sees a
     * reference to an object whose fields are not yet set.
     */
    private static volatile ApiUrls instance;
    /**
     * The host used by every domain-based getter while domain is null or empty, as
     * TextUtils.isEmpty treats both alike. It has no trailing slash because every path starts with
     * "/".
     */
    public static final String defaultDomain = "https://api.service.example";
    public static final String defaultPayDomain = "https://pay.service.example";
    public static final String defaultPayStartDomain = "https://pay.service.example";
    /**
     * Shared by all instances because they are static, even though the setters write them through
     * this. A value set here is joined to a path with no slash handling, so a host ending in "/"
     * would yield "//api/...". An empty string, the starting value, means "use the default".
     */
    private static String domain = "", initDomain = "", payDomain = "", payStartDomain = "";
    /**
     * Returned as is by getKfUrl, with no fallback; setKfUrl with null or empty makes the getter
     * return that value.
     */
    private static String kfUrl = "https://support.example/chat.html";
    /**
     * landingPage and officialSite are handed back raw like kfUrl. scanCode is the only one of
     * these three whose getter replaces an empty value with a default.
     */
    private static String  landingPage = "https://portal.example", officialSite =  "portal.example", scanCode = "";
    /**
     * Created with the object and normally never null. setBlogClassBeans still checks for null
     * before clearing.
     */
    private ArrayList<ClassBean> blogClassBeans = new ArrayList<>();

    /**
     * Double-checked locking: the first null test skips the lock once the object exists, and the
     * second one, inside the lock, stops two threads that both saw null from each building an
     * object.
     */
    public static ApiUrls getInstance() {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                if (instance == null) {
                    // Only this line ever builds the object; the constructor is the implicit one,
                    // and the field initializers below run here.
                    instance = new ApiUrls();
                }
            }
        }
        // Every caller gets the same object. Since the hosts are static, anything set through it
        // applies process-wide.
        return instance;
    }
    /**
     * Relative API paths held as instance fields and never changed in the shown code. Each getter
     * adds exactly one of them to a host, so a path must start with "/" and must not repeat the
     * host.
     */
    private String doInit = "/api/player/do_init" ,
            bindAccount = "/api/player/bind_account" ,
            login = "/api/player/login" ,
            checkLive = "/api/player/check_live" ,
            modifyPassword = "/api/player/modify_password" ,
            modifyUsername = "/api/player/modify_username" ,
            playerInfo = "/api/player/player_info" ,
            myTg = "/api/player/my_tg" ,

    index = "/api/video/index" ,
            recommendCate = "/api/video/recommend_cate" ,
            recommendBatch = "/api/video/recommend_batch" ,
            videoInfo = "/api/video/video_info" ,
            txVideoInfo = "/api/video/video_info_v3" ,
            videoInfoV2 = "/api/video/video_info_v2" ,
            hotSearch = "/api/video/hot_search" ,
            searchList = "/api/video/search_list" ,
            cateList  = "/api/video/cate_list" ,
            cateList2 = "/api/video/cate_list2" ,
            cate2Batch = "/api/video/cate2_batch" ,
            cate2 = "/api/video/cate2" ,
            cate2List = "/api/video/cate2_list" ,
            newUpdateList = "/api/video/new_update_list" ,
            toplevelZone = "/api/video/toplevel_zone" ,

    shortVideoList = "/api/short_video/short_video_list" ,
            shortCate = "/api/short_video/short_cate" ,
            shortCateList = "/api/short_video/short_cate_list" ,
            shortFollow = "/api/short_video/short_follow" ,
            cancelShortFollow = "/api/short_video/cancel_short_follow" ,
            followList = "/api/short_video/follow_list" ,
            shortAuthorList = "/api/short_video/short_author_list" ,

    novelList = "/api/novel/novel_list" ,
             novelList2 = "/api/novel/novel_index" ,
            novelCateList = "/api/novel/novel_cate_list" ,
            novelInfo = "/api/novel/novel_info" ,
            novelChapterInfo = "/api/novel/novel_chapter_info" ,
            novelHotSearch = "/api/novel/novel_hot_search" ,
            novelSearch = "/api/novel/novel_search" ,

    comicList = "/api/comic/comic_list" ,
            comicList2 = "/api/comic/comic_index" ,
            comicCateList = "/api/comic/comic_cate_list" ,
            comicSearchList = "/api/comic/search_list" ,
            comicInfo = "/api/comic/comic_info" ,
            comicHotSearch = "/api/comic/comic_hot_search" ,
            comicSearch = "/api/comic/comic_search" ,
            comicChapterInfo = "/api/comic/comic_chapter_info" ,

    beautyList = "/api/beauty/beauty_list" ,
            highBeautyList = "/api/beauty/high_beauty_list" ,
            buyBeautyContact = "/api/beauty/buy_beauty_contact" ,
            beautyInfo = "/api/beauty/beauty_info" ,

    addCollect = "/api/user_behavior/addCollect" ,
            removeCollect = "/api/user_behavior/removeCollect" ,
            addLike = "/api/user_behavior/addLike" ,
            removeLike = "/api/user_behavior/removeLike" ,
            getCollectList = "/api/user_behavior/getCollectList" ,
            getHistory = "/api/user_behavior/getHistory" ,
            removeHistoryBatch = "/api/user_behavior/removeHistoryBatch" ,
            userBuy = "/api/user_behavior/user_buy" ,

    versionUpdate = "/api/player/version_update" ,

    postList = "/api/post/post_list" ,
            postInfo = "/api/post/post_info" ,
            buyPostVideo ="/api/post/buy_post_video" ,
            postSearch = "/api/post/post_search" ,

    videoLibraryList = "/api/video/video_library_list" ,
            searchVideoLibrary = "/api/video/search_video_library" ,
            feedBackType = "/api/video/feed_back_type" ,
            videoFeedBack = "/api/video/video_feed_back" ,

    payConf = "/api/pay/pay_conf" ,
            coinConf = "/api/pay/coin_conf" ,
            payStart = "/api/pay/pay_start" ,
            payFinish = "/api/pay/pay_finish" ,
            planInfo = "/api/pay/plan_info" ,
            planInfo2 = "/api/pay/plan_info_v2" ,
            generateUsername = "/api/pay/generate_username" ,

    getAdBanner = "/api/player/get_ad_banner" ,

    requestList = "/api/request_video/request_list" ,
            publish = "/api/request_video/publish" ,
            checkVip = "/api/request_video/check_vip" ,

    act = "/api/stat/act" ,

    taskList = "/api/ad_task/task_list" ,
            receiveVip = "/api/ad_task/receive_vip" ,

    txList = "/api/video/tx_list" ,

    liveIndex = "/api/live/live_index" ,
            liveInfo = "/api/live/live_info" ,
            liveCateList = "/api/live/live_index" ,

    getCoinInfo = "/api/ai/get_coin_info" ,
            picList = "/api/ai/pic_list" ,
            createImageFace = "/api/ai/create_image_face" ,
            createImageAuto = "/api/ai/create_image_auto" ,
            videoList = "/api/ai/video_list" ,
            createVideoFace = "/api/ai/create_video_face" ,
            userTaskList = "/api/ai/user_task_list" ,
            i2vList = "/api/ai/i2v_list" ,
            createI2v = "/api/ai/create_i2v";

    public String getCreateImageAutoUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + createImageAuto;
    }

    public String getSearchListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + searchList;
    }

    public String getCreateImageFaceUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + createImageFace;
    }

    public String getSearchVideoLibraryUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + searchVideoLibrary;
    }

    public String getCreateVideoFaceUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + createVideoFace;
    }

    public String getShortAuthorListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + shortAuthorList;
    }

    /**
     * The init call has its own host chain. It uses initDomain when set, and otherwise the first
     * element of MyApplication.initDomainArray, not defaultDomain. So this works before setDomain
     * has ever been called, and changing domain does not move it.
     */
    public String getDoInitUrl() {
        return (TextUtils.isEmpty(initDomain) ? MyApplication.initDomainArray[0] : initDomain) + doInit;
    }

    public String getShortCateUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + shortCate;
    }

    public String getFeedBackTypeUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + feedBackType;
    }

    public String getShortCateListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + shortCateList;
    }

    public String getFollowListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + followList;
    }

    public String getShortFollowUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + shortFollow;
    }

    public String getGenerateUsernameUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + generateUsername;
    }

    public String getShortVideoListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + shortVideoList;
    }

    /**
     * The field is named getAdBanner, but it is a path string, not a method. The result is built
     * the same way as the other domain-based URLs.
     */
    public String getAdBannerUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + getAdBanner;
    }

    public String getTaskListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + taskList;
    }

    public String getCoinInfoUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + getCoinInfo;
    }

    public String getToplevelZoneUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + toplevelZone;
    }

    public String getCollectListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + getCollectList;
    }

    public String getTxListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + txList;
    }

    public String getHistoryUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + getHistory;
    }

    /**
     * Appends the video_info_v3 path, so it differs from getVideoInfoUrl and getVideoInfoV2Url
     * only in path, not host.
     */
    public String getTxVideoInfoUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + txVideoInfo;
    }

    public String getHighBeautyListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + highBeautyList;
    }

    public String getUserBuyUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + userBuy;
    }

    public String getHotSearchUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + hotSearch;
    }

    public String getUserTaskListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + userTaskList;
    }

    public String getI2vListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + i2vList;
    }

    public String getVersionUpdateUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + versionUpdate;
    }

    public String getIndexUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + index;
    }

    public String getVideoFeedBackUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + videoFeedBack;
    }

    public String getVideoInfoUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + videoInfo;
    }

    /**
     * Hands back the static link with no host joining and no fallback; a null set through setKfUrl
     * comes back as null.
     */
    public String getKfUrl() {
        return kfUrl;
    }

    public String getVideoInfoV2Url() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + videoInfoV2;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public String getVideoLibraryListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + videoLibraryList;
    }

    public String getLiveIndexUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + liveIndex;
    }

    public String getVideoListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + videoList;
    }

    public String getLiveInfoUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + liveInfo;
    }

    /**
     * Refills the existing list rather than swapping in a new one, so a list reference got earlier
     * from getBlogClassBeans sees the new contents. The parameter is a raw ArrayList, so items are
     * not type-checked against ClassBean when added.
     */
    public void setBlogClassBeans(ArrayList beans) {
        // If the list given is this same stored list, clearing it first leaves nothing to copy,
        // and it ends up empty. Callers must pass a separate list.
        if (blogClassBeans != null) {
            blogClassBeans.clear();
        } else {
            blogClassBeans = new ArrayList<>();
        }
        // ArrayList.addAll throws NullPointerException on a null argument, so beans must not be
        // null. Duplicates are kept, and order follows the argument.
        blogClassBeans.addAll(beans);
    }

    public String getLoginUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + login;
    }

    /**
     * Writes the shared static host. Passing null or an empty string makes every domain-based
     * getter fall back to defaultDomain.
     */
    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getModifyPasswordUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + modifyPassword;
    }

    /**
     * Affects only getDoInitUrl and getActUrl. Null or empty sends them back to the first element
     * of MyApplication.initDomainArray.
     */
    public void setInitDomain(String initDomain) {
        this.initDomain = initDomain;
    }

    public String getModifyUsernameUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + modifyUsername;
    }

    public void setKfUrl(String kfUrl) {
        this.kfUrl = kfUrl;
    }

    public String getMyTgUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + myTg;
    }

    /**
     * Like setKfUrl, with no check; getLandingPage returns exactly what was stored here.
     */
    public void setLandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public String getNewUpdateListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + newUpdateList;
    }

    public void setOfficialSite(String officialSite) {
        this.officialSite = officialSite;
    }

    public String getNovelCateListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + novelCateList;
    }

    /**
     * Used by the pay config, pay finish, plan info, plan info v2 and coin config getters.
     * getPayStartUrl reads payStartDomain instead, so setting this does not move the pay-start
     * call.
     */
    public void setPayDomain(String payDomain) {
        this.payDomain = payDomain;
    }

    /**
     * Shares the init host chain with getDoInitUrl, so stat calls follow initDomain, not domain.
     */
    public String getActUrl() {
        return (TextUtils.isEmpty(initDomain) ? MyApplication.initDomainArray[0] : initDomain) + act;
    }

    public String getNovelChapterInfoUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + novelChapterInfo;
    }

    /**
     * Only getPayStartUrl reads this. When it is empty, that getter falls back to
     * defaultPayDomain.
     */
    public void setPayStartDomain(String payStartDomain) {
        this.payStartDomain = payStartDomain;
    }

    public String getAddCollectUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + addCollect;
    }

    public String getNovelHotSearchUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + novelHotSearch;
    }

    /**
     * Null or empty makes getScanCode return its built-in fallback, not the stored value.
     */
    public void setScanCode(String scanCode) {
        this.scanCode = scanCode;
    }

    public String getAddLikeUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + addLike;
    }

    public String getNovelInfoUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + novelInfo;
    }

    public String getBeautyInfoUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + beautyInfo;
    }

    public String getNovelListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + novelList;
    }

    public String getBeautyListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + beautyList;
    }

    /**
     * The method says index, but it reads the novelList2 field; comicList2 pairs with
     * getComicIndexUrl the same way.
     */
    public String getNovelIndexUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + novelList2;
    }

    public String getBindAccountUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + bindAccount;
    }

    public String getNovelSearchUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + novelSearch;
    }

    /**
     * Returns the live list, not a copy, so changes made by a caller show up in the singleton. The
     * return type is raw, so callers must cast the items.
     */
    public ArrayList getBlogClassBeans() {
        return blogClassBeans;
    }

    public String getOfficialSite() {
        return officialSite;
    }

    public String getBuyBeautyContactUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + buyBeautyContact;
    }

    public String getPayConfUrl() {
        return (TextUtils.isEmpty(payDomain) ? defaultPayDomain : payDomain) + payConf;
    }

    public String getBuyPostVideoUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + buyPostVideo;
    }

    public String getPayFinishUrl() {
        return (TextUtils.isEmpty(payDomain) ? defaultPayDomain : payDomain) + payFinish;
    }

    public String getCancelShortFollowUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + cancelShortFollow;
    }

    /**
     * The only getter that reads payStartDomain. When it is empty the host is defaultPayDomain,
     * the same default as the other pay getters.
     */
    public String getPayStartUrl() {
        return (TextUtils.isEmpty(payStartDomain) ? defaultPayDomain : payStartDomain) + payStart;
    }

    public String getCate2Url() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + cate2;
    }

    public String getPicListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + picList;
    }

    public String getCate2BatchUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + cate2Batch;
    }

    public String getPlanInfoUrl() {
        return (TextUtils.isEmpty(payDomain) ? defaultPayDomain : payDomain) + planInfo;
    }

    public String getCate2ListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + cate2List;
    }

    public String getPlanInfoV2Url() {
        return (TextUtils.isEmpty(payDomain) ? defaultPayDomain : payDomain) + planInfo2;
    }

    public String getCateListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + cateList;
    }

    public String getPlayerInfoUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + playerInfo;
    }

    public String getCateList2Url() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + cateList2;
    }

    public String getPostInfoUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + postInfo;
    }

    public String getCheckLiveUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + checkLive;
    }

    public String getPostListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + postList;
    }

    public String getCheckVipUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + checkVip;
    }

    public String getPostSearchUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + postSearch;
    }

    public String getCoinConfUrl() {
        return (TextUtils.isEmpty(payDomain) ? defaultPayDomain : payDomain) + coinConf;
    }

    public String getPublishUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + publish;
    }

    public String getComicCateListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + comicCateList;
    }

    public String getReceiveVipUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + receiveVip;
    }

    public String getComicChapterInfoUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + comicChapterInfo;
    }

    public String getRecommendBatchUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + recommendBatch;
    }

    public String getComicHotSearchUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + comicHotSearch;
    }

    public String getRecommendCateUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + recommendCate;
    }

    public String getComicInfoUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + comicInfo;
    }

    public String getRemoveCollectUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + removeCollect;
    }

    public String getComicListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + comicList;
    }

    public String getRemoveHistoryBatchUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + removeHistoryBatch;
    }

    public String getComicIndexUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + comicList2;
    }

    public String getRemoveLikeUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + removeLike;
    }

    public String getComicSearchUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + comicSearch;
    }

    public String getRequestListUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + requestList;
    }

    public String getCreateI2vUrl() {
        return (TextUtils.isEmpty(domain) ? defaultDomain : domain) + createI2v;
    }

    /**
     * The only link getter with a default. It checks scanCode with TextUtils.isEmpty, so both null
     * and "" pick the fixed string below.
     */
    public String getScanCode() {
        if (TextUtils.isEmpty(scanCode)) {
            // The fallback is a full URL ending in an open query parameter, so callers append
            // their value straight after it, with no extra separator.
            return "https://api.2dcode.biz/v1/create-qr-code?data=";
        }
        // A value set through setScanCode is returned unchanged, with no check that it has the
        // same trailing-parameter shape as the fallback.
        return scanCode;
    }
}
