/*
 * Static launch helpers for screens and system handlers. Most of them build an Intent, attach
 * extras under fixed string keys and start the target from the given Context. The keys are a
 * contract with the receiving screens: if a key is renamed here but not where it is read, the
 * screen silently gets no value under that key. No state is shared apart from a logger, which only
 * shareText uses. startLogin and startHikCordovaWebForResult need an Activity so they can await a
 * result, and startShowHighImage casts its Context to Activity.
 */
package com.hikvision.security.support.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.hikvision.log.Logger;
import com.hikvision.security.ensupport.R;
import com.hikvision.security.support.bean.ChannelDist;
import com.hikvision.security.support.bean.ProdBrief;
import com.hikvision.security.support.bean.ProdImg;
import com.hikvision.security.support.bean.ProdSubType;
import com.hikvision.security.support.bean.ProdTopType;
import com.hikvision.security.support.bean.RecommandScene;
import com.hikvision.security.support.ui.AfterServiceActivity;
import com.hikvision.security.support.ui.BindEamilActivity;
import com.hikvision.security.support.ui.ChannelDistActivity;
import com.hikvision.security.support.ui.ChannelLocationActivity;
import com.hikvision.security.support.ui.CollectPrdActivity;
import com.hikvision.security.support.ui.ContactUsActivity;
import com.hikvision.security.support.ui.FeedbackActivity;
import com.hikvision.security.support.ui.ForgetPwdActivityNew;
import com.hikvision.security.support.ui.HikCordovaWebApp;
import com.hikvision.security.support.ui.ImagePagerActivity;
import com.hikvision.security.support.ui.LiveChatActivity;
import com.hikvision.security.support.ui.LoginActivity;
import com.hikvision.security.support.ui.LookArticleActivity;
import com.hikvision.security.support.ui.MainActivity;
import com.hikvision.security.support.ui.MineActivity;
import com.hikvision.security.support.ui.OneSwipeDetailActivity;
import com.hikvision.security.support.ui.ProcurementDetailActivity;
import com.hikvision.security.support.ui.ProdContrastActivity;
import com.hikvision.security.support.ui.ProdDetailActivity;
import com.hikvision.security.support.ui.ProdListActivity;
import com.hikvision.security.support.ui.PurchaseChannelActivity;
import com.hikvision.security.support.ui.ReadPdfActivity;
import com.hikvision.security.support.ui.RegisterActivity;
import com.hikvision.security.support.ui.SceneDetailActivity;
import com.hikvision.security.support.ui.SearchActivity;
import com.hikvision.security.support.ui.SearchPrdActivity;
import com.hikvision.security.support.ui.ServiceBranchChannelActivity;
import com.hikvision.security.support.ui.ServiceBranchLocationActivity;
import com.hikvision.security.support.ui.SettingAreaNewActivity;
import com.hikvision.security.support.ui.ShareToEmailActivity;
import com.hikvision.security.support.ui.ShowHighImageActivity;
import com.hikvision.security.support.ui.ShowNewsActivity;
import com.hikvision.security.support.ui.VideoActivity;

import java.util.ArrayList;

public class Navigator {

	/**
	 * Written to only from shareText's failure path.
	 */
	private final static Logger logger = Logger.getLogger(Navigator.class);

	/**
	 * Needs an Activity because startActivityForResult is an Activity method; the outcome comes
	 * back to that activity's onActivityResult with the same requestCode.
	 */
	public static void startLogin(Activity context,int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivityForResult(intent,requestCode);
	}

	/**
	 * Uses the same three bundle keys as startHikCordovaWebWithHeader, but waits for a result
	 * under requestCode instead of starting the page fire-and-forget.
	 */
	public static void startHikCordovaWebForResult(Activity context, int requestCode,
			boolean isHeader, String title, String url) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isHeader", isHeader);
		bundle.putString("title", title);
		bundle.putString("url", url);
		intent.putExtras(bundle);
		intent.setClass(context, HikCordovaWebApp.class);
		context.startActivityForResult(intent, requestCode);
	}

	public static void startMain(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MainActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Ignores both parameters and starts nothing.
	 */
	public static void doNothing(Context context, int resultCode) {

	}
	
	/**
	 * Sends the two ids as int extras, so the reader has to fetch them as ints under these exact
	 * keys.
	 */
	public static void startShowNews(Context context,int industryId,int classId,String className){
		Intent intent = new Intent();
		intent.putExtra("industryId",industryId);
		intent.putExtra("classId",classId);
		intent.putExtra("className",className);
		intent.setClass(context,ShowNewsActivity.class);
		context.startActivity(intent);
	}

	public static void startOneSwipeDetail(Context context, int classId, String className){
		Intent intent = new Intent();
		intent.putExtra("classId",classId);
		intent.putExtra("className",className);
		intent.setClass(context,OneSwipeDetailActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * The ArrayList goes through the Serializable overload of putExtra under "image_urls", and the
	 * start position goes under "image_index".
	 */
	public static void startImagePager(Context context,int index,ArrayList<String> prdImgList){
        Intent intent = new Intent(context,ImagePagerActivity.class);
        intent.putExtra("image_urls", prdImgList);
        intent.putExtra("image_index", index);
        context.startActivity(intent);
    }

	/**
	 * Copies every entry of the caller's bundle into the intent, so the keys come entirely from
	 * the caller.
	 */
	public static void startSettingArea(Context context,Bundle bundle) {
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(context, SettingAreaNewActivity.class);
		context.startActivity(intent);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP means that if this screen is already in the task, the activities
	 * above it are finished and that copy is reused instead of a second one being stacked.
	 */
	public static void startServiceBranchChannel(Context context, ChannelDist dist) {
		Intent intent = new Intent();
		intent.setClass(context, ServiceBranchChannelActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("extra_dist", dist);
		context.startActivity(intent);
	}

	/**
	 * The origin value goes under "type", the same key that openContactPage and startChannelMap
	 * use for their own screens.
	 */
	public static void startPurchaseChannel(Context context, ChannelDist dist,
			int From) {
		Intent intent = new Intent();
		intent.setClass(context, PurchaseChannelActivity.class);
		intent.putExtra("extra_dist", dist);
		intent.putExtra("type",From);
		context.startActivity(intent);
	}
	
	public static void startProdList(Context context,ProdTopType prodTopType,ProdSubType prodSubType){
		Intent intent = new Intent();
		intent.putExtra("prodTopType",prodTopType);
		intent.putExtra("prodSubType",prodSubType);
		intent.setClass(context, ProdListActivity.class);
		context.startActivity(intent);
	}
	 
	
	public static void startSceneDetail(Context context,RecommandScene scene){
		Intent intent = new Intent();
		intent.setClass(context, SceneDetailActivity.class);
		intent.putExtra("scene", scene);
		context.startActivity(intent);
	}


	/**
	 * Sets only "url", so the web page gets neither "isHeader" nor "title"; openDistributorLink
	 * reaches the page through this method.
	 */
	public static void startHikCordovaWeb(Context context, String url) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intent.putExtras(bundle);
		intent.setClass(context, HikCordovaWebApp.class);
		context.startActivity(intent);
	}

	
	
	
	/**
	 * The share flag is stored under the all-lowercase key "canshare", not under the parameter's
	 * spelling.
	 */
	public static void startLookArticle(Context context,String className,String url,String title,boolean canShare){
		Intent intent=new Intent();
		intent.putExtra("url", url);
		intent.putExtra("className", className);
		intent.putExtra("title", title);
		intent.putExtra("canshare",canShare);
		intent.setClass(context, LookArticleActivity.class);
		context.startActivity(intent);
	}

	
	public static void startProdContrast(Context context,
			ArrayList<ProdBrief> mProdModelList) {
		Intent intent = new Intent(context, ProdContrastActivity.class);
		intent.putExtra("contrastProdList", mProdModelList);
		context.startActivity(intent);
	}

	/**
	 * The cast requires an Activity; any other Context type throws ClassCastException after the
	 * activity has already started. overridePendingTransition(0, 0) must follow startActivity so
	 * that this launch plays no transition animation.
	 */
	public static void startShowHighImage(Context context,
			ArrayList<ProdImg> mImgList, int checkId) {
		Intent intent = new Intent();
		intent.setClass(context, ShowHighImageActivity.class);
		intent.putExtra("ImgList", mImgList);
		intent.putExtra("checkId", checkId);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(0, 0);
	}

	/**
	 * Puts the same extras as startHikCordovaWebForResult but does not wait for a result, so any
	 * Context can be used.
	 */
	public static void startHikCordovaWebWithHeader(Context context, boolean isHeader,
			String title, String url) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isHeader", isHeader);
		bundle.putString("title", title);
		bundle.putString("url", url);
		intent.putExtras(bundle);
		intent.setClass(context, HikCordovaWebApp.class);
		context.startActivity(intent);
	}

	public static void startAfterService(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, AfterServiceActivity.class);
		context.startActivity(intent);		
	}

	
	/**
	 * Forwards the caller's bundle unchanged, so all extras the target reads must already be in
	 * it.
	 */
	public static void startShareToEmail(Context context, Bundle bundle) {
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setClass(context, ShareToEmailActivity.class);
		context.startActivity(intent);		
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in and places no call; for example,
	 * phone "12345" becomes the URI "tel:12345", with no encoding applied.
	 */
	public static void dialPhone(Context context,String phone){
		Intent it = new Intent();
		it.setAction(Intent.ACTION_DIAL);
		it.setData(Uri.parse("tel:"+phone));
		context.startActivity(it);
	}
	
	
	/**
	 * Same keys as startLookArticle, including "canshare", but the parameter order differs: url
	 * comes before className here.
	 */
	public static void startReadPdf(Context context,String url,String className,String title,boolean canShare){
		Intent intent =new Intent();
		intent.putExtra("url",url);
		intent.putExtra("className",className);
		intent.putExtra("title",title);
		intent.putExtra("canshare",canShare);
		intent.setClass(context,ReadPdfActivity.class);
		context.startActivity(intent);
	}

	public static void startSearch(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SearchActivity.class);
		context.startActivity(intent);		
	}

	/**
	 * ACTION_SENDTO with a "mailto:" URI limits the handlers to mail apps. Unlike shareText there
	 * is no try/catch here, so a device with no matching app makes startActivity throw to the
	 * caller.
	 */
	public static void sendEmail(Context context, String email) {
		Intent it  = new Intent();
		it.setAction(Intent.ACTION_SENDTO);
		it.setData(Uri.parse("mailto:"+email));
		context.startActivity(it);		
	}

	public static void startSearchPrd(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, SearchPrdActivity.class);
		context.startActivity(intent);		
	}	
	
	/**
	 * The product is identified only by the String under "prodMode".
	 */
	public static void startProdDetail(Context context,String prodMode){
		Intent intent =new Intent();
		intent.putExtra("prodMode",prodMode);
		intent.setClass(context, ProdDetailActivity.class);
		context.startActivity(intent);
	}

	public static void startMine(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, MineActivity.class);
		context.startActivity(intent);		
	}
	
	/**
	 * 方案
	 * */
	
	public static void startProcurementDetail(Context context,String schemeId){
		// The scheme id travels as a String under "schemeId".
		Intent it=new Intent();
		it.putExtra("schemeId",schemeId);
		it.setClass(context, ProcurementDetailActivity.class);
		context.startActivity(it);
	}

	/**
	 * Logs at error level with the tag "mProdModelList" on every call, then starts login without
	 * awaiting a result, so any Context is accepted.
	 */
	public static void startLoginWithLog(Context context) {
		Log.e("mProdModelList", "startLogin");
		Intent intent = new Intent();
		intent.setClass(context, LoginActivity.class);
		context.startActivity(intent);		
	}

	
	/**
	 * Builds a plain-text ACTION_SEND intent and passes the text in EXTRA_TEXT.
	 */
	public static void shareText(Context context,String shareText){
		Intent intent=new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		intent.setType("text/plain");
		try{
			// The chooser makes the user pick a target app on every share, titled by the send_to
			// string resource.
			Intent chooser = Intent.createChooser(intent, context.getString(R.string.send_to));
		    context.startActivity(chooser);
		}catch(Exception e){
			logger.info("没有找到可以用于发送内容的组件："+e);
		}
	}

	public static void startRegister(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, RegisterActivity.class);
		context.startActivity(intent);		
	}

	public static void startForgetPwd(Context context) {
		Intent intent=new Intent();
		intent.setClass(context, ForgetPwdActivityNew.class);
		context.startActivity(intent);
	}

	public static void startCollectPrd(Context context) {
		Intent intent=new Intent();
		intent.setClass(context, CollectPrdActivity.class);
		context.startActivity(intent);		
	}

	public static void startBindEmail(Context context) {
		Intent intent=new Intent();
		intent.setClass(context, BindEamilActivity.class);
		context.startActivity(intent);		
	}

	public static void startContactUs(Context context) {
		Intent intent=new Intent();
		intent.setClass(context, ContactUsActivity.class);
		// CLEAR_TOP brings back an existing contact screen and drops the activities above it,
		// rather than stacking a duplicate.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);		
	}

	public static void startFeedback(Context context) {
		Intent intent=new Intent();
		intent.setClass(context, FeedbackActivity.class);
		context.startActivity(intent);		
	}

	public static void startServiceBranchLocation(Context context) {
		Intent intent=new Intent();
		intent.setClass(context, ServiceBranchLocationActivity.class);
		// The same CLEAR_TOP behaviour as startServiceBranchChannel, which it is likely navigated
		// alongside.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);		
	}

	public static void startVideo(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, VideoActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The channel kind travels as an int under "type".
	 */
	public static void openContactPage(Context context, int type) {
		Intent intent = new Intent();
		intent.setClass(context, ChannelDistActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	public static void startChannelMap(Context context, int type) {
		Intent intent = new Intent();
		intent.setClass(context, ChannelLocationActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	/**
	 * Delegates to startHikCordovaWeb, so the link opens with only the url extra.
	 */
	public static void openDistributorLink(Context context, String url) {
		startHikCordovaWeb(context, url);
	}

	public static void startLiveChat(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LiveChatActivity.class);
		context.startActivity(intent);	
	}

}
