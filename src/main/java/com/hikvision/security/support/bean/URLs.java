/*
 * Builds request addresses for the app's server calls by appending a fixed path, and sometimes
 * query or fragment parameters, to a base address inherited from ServerConfig. Most methods use
 * getActionBaseUrl, while account, login, password and collection calls use getHttps; both bases
 * are read again on every call, so a change to the server configuration affects every later
 * result. Some methods also read the mobile number, device token, app id or server host from the
 * SecurityApplication singleton, so that instance must be set up first. Nothing is cached.
 */
package com.hikvision.security.support.bean;

import com.hikvision.util.ServerConfig;
import com.hikvision.security.support.main.SecurityApplication;

import java.net.URLEncoder;

public class URLs extends ServerConfig implements Proguard {
    /**
     * Media type strings for JSON content.
     */
    public static final String APPLICATION_JSON = "application/json";
    public static final String TEXT_JSON = "text/json";
    public static final String MAINTAIN_URL = "http://www.vendor.example/mobile/wxztcx.html";
    public static final String PRD_URL = "http://m.vendor.example/m/products_19.html";
    public static final String ABOUT_URL = "http://m.vendor.example/users/login.aspx?state=&back=&fmyAccount.aspx";
    public static final String CERTIFICATION_URL = "http://mp.weixin.qq.com/s?__biz=MzA3MjU0MjYzMA==&mid=206973344&idx=1&sn=80f1fa4daa245021bda3a41445d14516#rd";
    public static final String EZVIZ_PROD_URL = "http://www.ys7.com/mobile/";

    /**
     * A lone %s only converts getBaseUrl's result to text; a null base would come out as "null",
     * giving "null/prod/prodType".
     */
    public static String getActionBaseUrl() {
        return String.format("%s", getBaseUrl());
    }

    public static String getUserScene(String cartId) {
        return String.format("%s/order/userScene?cartId=%s", getActionBaseUrl(), cartId);
    }

    /**
     * This overload takes no cart id and lists scenes for the current user, using the stored
     * mobile number as userId.
     */
    public static String getUserScene() {
        return String.format("%s/order/userSceneList?userId=%s", getActionBaseUrl(), SecurityApplication.getInstance()
                .getMobile());
    }

    public static String getSubSceneDetailUrls() {
        return String.format("%s/program/subSceneDetail", getActionBaseUrl());
    }

    public static String getSubSceneListUrls() {
        return String.format("%s/program/subSceneList", getActionBaseUrl());
    }

    public static String getScene() {
        return String.format("%s/program/scene", getActionBaseUrl());
    }

    public static String getSceneV3() {
        return String.format("%s/scheme/schemeMain", getActionBaseUrl());
    }

    public static String getProdTypeUrls() {
        return String.format("%s/prod/prodType", getActionBaseUrl());
    }

    public static String getProdListUrls() {
        return String.format("%s/prod/prodFilter", getActionBaseUrl());
    }

    public static String getProdListParamUrls() {
        return String.format("%s/prod/productCompare", getActionBaseUrl());
    }

    public static String getProdParamUrls() {
        return String.format("%s/prod/paramlist", getActionBaseUrl());
    }

    public static String getProdDetailUrls() {
        return String.format("%s/prod/prodDetail", getActionBaseUrl());
    }

    public static String getSubmitSchemeProdListUrls() {
        return String.format("%s/userscheme/updateUserScheme", getActionBaseUrl());
    }

    public static String getSubmitProdListUrls() {
        return String.format("%s/userscheme/userProduct", getActionBaseUrl());
    }

    public static String getServiceBranch() {
        return String.format("%s/services/serviceDistList", getActionBaseUrl());
    }

    public static String getServiceBranchDetail() {
        return String.format("%s/services/serviceList", getActionBaseUrl());
    }

    /**
     * prov_code is inserted verbatim, without URL encoding.
     */
    public static String getServiceBranchDetail(String prov_code) {
        return String.format("%s/services/serviceList?provCode=%s", getActionBaseUrl(), prov_code);
    }

    public static String getResellerUrls() {
        return String.format("%s/services/dealerList", getActionBaseUrl());
    }

    public static String getChannelDistUrls() {
        return String.format("%s/services/channelDistList", getActionBaseUrl());
    }

    public static String getChannelUrls() {
        return String.format("%s/services/channelList", getActionBaseUrl());
    }

    /**
     * Built on getHttps, unlike the neighbouring cart calls, which use getActionBaseUrl.
     */
    public static String getProcurmentList() {
        return String.format("%s/userscheme/userSchemeList", getHttps());
    }

    public static String getProcurmentDetail() {
        return String.format("%s/userscheme/userOneScheme", getActionBaseUrl());
    }

    public static String getMarkProcureUrls() {
        return String.format("%s/userscheme/updateCartStatus", getActionBaseUrl());
    }

    public static String getDeleteProcureUrls() {
        return String.format("%s/userscheme/deleteCart", getActionBaseUrl());
    }

    public static String getSubmitPurchaseListUrls() {
        return String.format("%s/order/subSceneDetail", getActionBaseUrl());
    }

    public static String getPurchaseListLinkUrls() {
        return String.format("%s/userscheme/submitCart", getActionBaseUrl());
    }

    /**
     * Result count is fixed at six in the query; type is inserted without encoding.
     */
    public static String getHotKey(String type) {
        return String.format("%s/prod/hotkey?type=%s&maxrow=6", getActionBaseUrl(), type);
    }

    /**
     * URLEncoder.encode applies form encoding with the platform default charset, so "ip camera"
     * becomes ip+camera and an ampersand becomes %26 instead of splitting the query.
     */
    public static String getSearch(String key) {
        return String.format("%s/prod/searchall?key=%s", getActionBaseUrl(), URLEncoder.encode(key));
    }

    public static String getSearchPrd(String key) {
        return String.format("%s/prod/search?key=%s", getActionBaseUrl(), URLEncoder.encode(key));
    }

    /**
     * Parameters follow '#', in the fragment, which browsers do not send to the server; the loaded
     * page reads them itself. Neither value is encoded.
     */
    public static String getSubScene(String sceneId, String sceneName) {
        return String.format(
                "%s/webappandroid/scene/subscene_list.html#sceneId=%s&sceneName=%s",
                getActionBaseUrl(), sceneId, sceneName);
    }

    public static String getSceneDetail(String schId) {
        return String.format("%s/webappandroid/scene/plan_detail.html#schId=%s",
                getActionBaseUrl(), schId);
    }

    public static String getExperience() {
        return String.format("%s/webappandroid/jszd_mf.html", getActionBaseUrl());
    }

    /**
     * The server host is concatenated into the pattern after '#' before formatting, so only the
     * base fills the single %s, and any percent sign in the host would be read by String.format as
     * pattern text.
     */
    public static String getCalcuUrl() {
        return String.format("%s/webappandroid/videocalintl/#/" + SecurityApplication.getInstance().getServerHost(),
                getActionBaseUrl());
    }

    /**
     * Builds the fragment path area/<device token>/language/<app id>/<server host> by
     * concatenation; the values come from SecurityApplication in that order, and only the base
     * fills %s.
     */
    public static String getAnswerAndQuestionUrl() {
        return String.format("%s/webappandroid/technicalcenter/index.html#/area/" +
                        SecurityApplication.getInstance().getDeviceToken() + "/language/" +
                        SecurityApplication.getInstance().getAppId() + "/" +
                        SecurityApplication.getInstance().getServerHost(),
                getActionBaseUrl());
    }

    public static String getGuaranteeClause() {
        return String.format("%s/webappandroid/fwcn.html", getActionBaseUrl());
    }

    public static String getContactUsUrls() {
        return String.format("%s/connect/getConnectUs", getActionBaseUrl());
    }

    /**
     * Only the password is URL-encoded; the mobile number goes in unchanged.
     */
    public static String getLogin(String username, String password) {
        return String.format("%s/user/login?mobile=%s&pwd=%s", getHttps(), username, URLEncoder.encode(password));
    }

    public static String getRegister() {
        return String.format("%s/user/register", getHttps());
    }

    /**
     * regMobile is placed in the query unencoded; getEmailCode uses the same path without the
     * parameter.
     */
    public static String getSMS(String regMobile) {
        return String.format("%s/user/sms?mobile=%s", getHttps(), regMobile);
    }

    public static String getFeedback() {
        return String.format("%s/connect/feedback", getActionBaseUrl());
    }

    public static String getQuestionList() {
        return String.format("%s/user/listquestion", getHttps());
    }

    public static String getEmailCode() {
        return String.format("%s/user/sms", getHttps());
    }

    /**
     * The mobile number comes from the session in SecurityApplication, not from a parameter; type
     * and collectId are inserted unencoded.
     */
    public static String getCollect(String type, String collectId) {
        return String.format("%s/user/collect?mobile=%s&type=%s&collectId=%s", getHttps(), SecurityApplication.getInstance().getMobile(),
                type, collectId);
    }

    public static String getSearchCollect(String type) {
        return String.format("%s/user/searchcollect?type=%s", getHttps(), type);
    }

    public static String getCollectUrls() {
        return String.format("%s/user/collect", getHttps());
    }

    public static String getUpdateWebTimeUrl() {
        return String.format("%s/article/getMaxDate", getActionBaseUrl());
    }

    public static String getProtocol() {
        return String.format("%s/protocol/detail", getActionBaseUrl());
    }

    /**
     * Same path as getAdList, so the two methods return identical strings.
     */
    public static String getMainScrollImg() {
        return String.format("%s/article/getAdvertiseList", getActionBaseUrl());
    }

    public static String buryPoint() {
        return String.format("%s/app/clickRecord", getActionBaseUrl());
    }

    /**
     * Only pwd is encoded; username and vcode are inserted as given.
     */
    public static String getForget(String username, String pwd, String vcode) {
        return String.format(
                "%s/user/forgetpwd?mobile=%s&pwd=%s&smsCode=%s",
                getHttps(), username, URLEncoder.encode(pwd), vcode);
    }

    public static String getPersonqestion(String username) {
        return String.format(
                "%s/user/listquestion?mobile=%s",
                getHttps(), username);
    }

    /**
     * count is formatted with %d, so getPrdMain(8) ends in /prod/prdMain?num=8.
     */
    public static String getPrdMain(int count) {
        return String.format(
                "%s/prod/prdMain?num=%d",
                getActionBaseUrl(), count);
    }

    /**
     * newpwd is URL-encoded, while mobile, oldpwd and language are inserted as given.
     */
    public static String updatePassword(String mobile, String oldpwd, String newpwd, String language) {
        return String.format(
                "%s/user/updatepwd?mobile=%s&pwd=%s&newpwd=%s&language=%s",
                getHttps(), mobile, oldpwd, URLEncoder.encode(newpwd),language);
    }

    public static String getChangePwd() {
        return String.format("%s/user/forgetpwd", getHttps());
    }

    public static String getUpgradeUrl() {
        return String.format("%s/user/upgrade", getHttps());
    }

    public static String getLanguage() {
        return String.format("%s/app/getLanguage", getActionBaseUrl());
    }

    public static String getArea() {
        return String.format("%s/app/getAreaLanguage", getActionBaseUrl());
    }

    public static String getAreaNew() {
        return String.format("%s/app/getCountry", getActionBaseUrl());
    }

    /**
     * The old password is URL-encoded so characters such as & or + stay inside the pwd value.
     */
    public static String checkPassword(String oldpwd) {
        return String.format(
                "%s/user/checkpwd?pwd=%s",
                getHttps(), URLEncoder.encode(oldpwd));
    }

    /**
     * The market methods pair a class endpoint with a list endpoint for press, one-swipe and
     * success-story content; this one returns the video list path.
     */
    public static String marketVideoList() {
        return String.format("%s/market/getVideoList", getActionBaseUrl());
    }

    public static String pressSort() {
        return String.format("%s/market/getMarketPressClass", getActionBaseUrl());
    }

    public static String pressList() {
        return String.format("%s/market/getMarketPressList", getActionBaseUrl());
    }

    public static String oneSwipeSort() {
        return String.format("%s/market/getMarketOneSwipeClass", getActionBaseUrl());
    }

    public static String oneSwipeList() {
        return String.format("%s/market/getMarketOneSwipeList", getActionBaseUrl());
    }

    public static String successStoriesSort() {
        return String.format("%s/market/getSuccessStoriesSubClass", getActionBaseUrl());
    }

    public static String successStoriesList() {
        return String.format("%s/market/getSuccessStoriesList", getActionBaseUrl());
    }

    public static String getAdList() {
        return String.format("%s/article/getAdvertiseList", getActionBaseUrl());
    }

    public static String getEventList() {
        return String.format("%s/market/getEventList", getActionBaseUrl());
    }

    public static String getBindEmailUrl() {
        return String.format("%s/user/bindmail", getActionBaseUrl());
    }

    public static String sendProEmail() {
        return String.format("%s/app/share", getActionBaseUrl());
    }

    public static String homeProduct() {
        return String.format("%s/prod/getProductsDefineList", getActionBaseUrl());
    }

    public static String homeBanner() {
        return String.format("%s/article/getAdvertiseListByType", getActionBaseUrl());
    }
    /**
     * Video search paths: one returns the condition endpoint, the other the search endpoint;
     * neither adds query parameters.
     */
    public static String sceneVideoCondition() {
        return String.format("%s/video/getSearchCondition", getActionBaseUrl());
    }
    public static String sceneVideoList() {
        return String.format("%s/video/videosSearch", getActionBaseUrl());
    }
    public static String productsByTypeList() {
        return String.format("%s/prod/getProductsByType", getActionBaseUrl());
    }
}
