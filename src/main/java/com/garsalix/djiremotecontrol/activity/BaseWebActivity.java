package com.garsalix.djiremotecontrol.activity;

import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telnovan.commonlib.utils.EmptyUtils;
import com.telnovan.commonlib.utils.ui.ToastUtils;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.beans.UserInfo;
import com.garsalix.djiremotecontrol.R;
import com.garsalix.djiremotecontrol.permission.FsPermissionUtil;
import com.garsalix.djiremotecontrol.utils.Util;
import com.garsalix.djiremotecontrol.utils.ui.ShowObscuredViewByKeyboardUtil;
import com.garsalix.fslog.FsLog;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseWebActivity extends BaseActivity {

	/**
	 * Entries are removed here when onRequestPermissionsResult reports them granted for request
	 * code 1.
	 */
	private List<String> mPermissiongList = new ArrayList<>();

	protected String url;

	protected WebView webView;
	private TextView mTvTitle;
	/**
	 * Used both to start the image selector and to recognise its result in onActivityResult.
	 */
	private final int REQUEST_CODE=1234;

	/**
	 * Installed in setWebView through getWebViewClient, so subclasses can substitute their own
	 * client there.
	 */
	private final WebViewClient mWebViewClient = new WebViewClient() {



		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			FsLog.d("[onReceivedError] ,error1:" + error.getErrorCode());
			FsLog.d("[onReceivedError] ,error2:" + error.getDescription().toString());
			// Errors from subresources such as images or scripts are ignored; only the main frame
			// decides whether the empty view shows.
			if (!request.isForMainFrame()) {
				return;
			}
			// Codes -6 and -1 keep the web view shown and the empty view hidden; any other
			// main-frame error code swaps to the empty view.
			if (error.getErrorCode() == -6 || error.getErrorCode() == -1){
				showEmptyView(false);
			}else{
				showEmptyView(true);
			}
		}

		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			super.onReceivedHttpError(view, request, errorResponse);
			// Only main-frame 404 and 500 responses show the empty view; other HTTP errors leave
			// the page shown.
			if (request.isForMainFrame() && (errorResponse.getStatusCode() == 404 || errorResponse.getStatusCode() == 500)){
				showEmptyView(true);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			FsLog.d("收到url："+url);
			Uri parsedUri=Uri.parse(url);
			if (parsedUri.getScheme().equals("js")){
				if (parsedUri.getAuthority().equals("goback")){
					BaseWebActivity.this.finish();
					return true;
				}
			}




			super.shouldOverrideUrlLoading(view, url);
			if (url == null) {
				return false;
			}
			try {


				// Links of this scheme are handed to another app by ACTION_VIEW only when
				// isWeChatAppInstalled finds its package, otherwise a toast is shown; both paths
				// return true so the WebView never loads them. An exception while starting the app
				// returns false, leaving the URL to the WebView.
				if (url.startsWith("weixin://")) {//如果是微信
					if (BaseWebActivity.isWeChatAppInstalled(BaseWebActivity.this)) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						view.getContext().startActivity(intent);
					}else{
						ToastUtils.showToast("未安装微信");
					}
					return true;
				}
			} catch (Exception e) {
				return false;
			}
			// Every other URL is loaded into this same view and reported as handled, so navigation
			// never leaves the activity.
			view.loadUrl(url);
			return true;


		}
	};

	/**
	 * Exactly one of the page and the empty view is visible; the empty view's own back image
	 * appears only without a custom title, because then the top bar and its back button are
	 * hidden.
	 */
	private void showEmptyView(boolean isEmpty) {
		webView.setVisibility(!isEmpty?View.VISIBLE:View.GONE);
		emptyView.setVisibility(isEmpty?View.VISIBLE:View.GONE);
		emptyBackImageView.setVisibility(isEmpty&&(EmptyUtils.isEmpty(customTitle))?View.VISIBLE:View.GONE);
	}

	private ConstraintLayout emptyView;private ImageView emptyBackImageView;

	/**
	 * Scans every installed package for the name com.tencent.mm, compared ignoring case; a null
	 * list or no match gives false.
	 */
	public static boolean isWeChatAppInstalled(Context context) {
		PackageManager manager = context.getPackageManager();
		List<PackageInfo> info = manager.getInstalledPackages(0);
		if (info != null) {
			for (int i = 0; i < info.size(); i++) {
				String pn = info.get(i).packageName;
				if (pn.equalsIgnoreCase("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True only when a file exists at the path; any exception from building the File or calling
	 * exists(), such as a null path, gives false.
	 */
	public static boolean hasFile(String path) {
		try {
			File actualFile=new File(path);
			boolean actualFileExist =actualFile.exists();
			if (!actualFileExist) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Set from the "title" extra in onCreate; it decides top-bar visibility, whether page titles
	 * may replace the title text, the share title and the empty view's back image.
	 */
	private String customTitle="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_base_webview_activity);
		ShowObscuredViewByKeyboardUtil.assistActivity(this);

		Intent intent = getIntent();
		// The intent must carry a "url" extra, since url.equals is called on it below.
		url = intent.getStringExtra("url");
		customTitle=intent.getStringExtra("title");
		ConstraintLayout topBarLayout = findViewById(R.id.webview_layout_top_barview);
		topBarLayout.setVisibility(EmptyUtils.isEmpty(customTitle)?View.GONE:View.VISIBLE);

		mTvTitle = findViewById(R.id.webview_layout_title);
		if (EmptyUtils.isNotEmpty(customTitle)){
			mTvTitle.setText(customTitle);
		}


		View button = findViewById(R.id.webview_layout_back_button);
		button.setOnClickListener((v)->{
			finish();
		});

		// Tapping the empty view hides it and reloads the page; if the reload fails again, the
		// view client shows it once more.
		emptyView = findViewById(R.id.base_activity_webView_emptyView);
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEmptyView(false);
				webView.reload();
			}
		});
		emptyBackImageView=findViewById(R.id.base_activity_webView_emptyView_back);
		emptyBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = findViewById(R.id.base_activity_webView);
		// Settings and both clients must be in place before the first loadUrl so they apply to
		// that load.
		setWebView();
		webView.loadUrl(url);

		ImageView shareButton = findViewById(R.id.webview_layout_share_button);
		// On the support page the share button is hidden and, with a logged-in user, the page is
		// also posted the body nickname=P&avatar=<fixed image URL>&openid=P, where P is the user's
		// mobile phone, encoded by getBytes with the platform default charset.
		if (url.equals("https://support.qq.com/product/399630?d-wx-push=1")) {//如果是客服
			shareButton.setVisibility(View.GONE);
			UserInfo userInfo = NetConfig.getInstance().getUserInfo();
			if (userInfo != null) {//如果存在用户信息
				String phoneNumber = userInfo.getMobilePhone();
				String nickname="nickname=" + userInfo.getMobilePhone();
				String avatar="avatar=https://txc.qq.com/static/desktop/img/products/def-product-logo.png";
				String openid="openid=" + phoneNumber;
				String params = nickname + "&" + avatar + "&" + openid;
				byte[] data = params.getBytes();
				webView.postUrl(url, data);
			}
		}else{
			shareButton.setVisibility(View.VISIBLE);
			// Shares the page URL with the custom title, or a fixed fallback title when there is
			// none, a fixed description and four target platforms; outcomes go to shareListener.
			shareButton.setOnClickListener(v -> {
				UMWeb web = new UMWeb(url);
				if (!EmptyUtils.isEmpty(customTitle)){
					web.setTitle(customTitle);//标题
				}else{
					web.setTitle("分享");//标题
				}
				web.setDescription("该分享来自  全景助手  客户端");//描述
				new ShareAction(BaseWebActivity.this)
						.withMedia(web)
						.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
						.setCallback(shareListener)
						.open();
			});
		}


		// Without a title the top bar is hidden, so the plain overload is used; with one, the root
		// layout is passed as well.
		if (EmptyUtils.isEmpty(customTitle)){
			Util.hideStatusBarView(this);
		}else{
			Util.hideStatusBarView(BaseWebActivity.this,findViewById(R.id.layout_base_webview_root),false);
		}

	}

	/**
	 * Returns before installing either client if the settings object is null. Otherwise it turns
	 * off caching, zoom and file access, turns on JavaScript, DOM storage, databases and
	 * geolocation, then installs the clients.
	 */
	protected void setWebView(){
		WebSettings mWebSettings = webView.getSettings();
		if (mWebSettings == null) {
			return;
		}

		mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		DisplayMetrics metrics = BaseWebActivity.this.getResources().getDisplayMetrics();
		int mDensity = metrics.densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Low, medium and high density map to CLOSE, MEDIUM and FAR; any other density, for
		// example 480 dpi, keeps the MEDIUM default.
		switch (mDensity) {
			case DisplayMetrics.DENSITY_LOW:
				zoomDensity = WebSettings.ZoomDensity.CLOSE;
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				zoomDensity = WebSettings.ZoomDensity.MEDIUM;
				break;
			case DisplayMetrics.DENSITY_HIGH:
				zoomDensity = WebSettings.ZoomDensity.FAR;
				break;
		}
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDefaultZoom(zoomDensity);
		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setUseWideViewPort(false);
		mWebSettings.setAllowFileAccess(false);
		mWebSettings.setAllowFileAccessFromFileURLs(false);
		mWebSettings.setAllowUniversalAccessFromFileURLs(false);
		mWebSettings.setBuiltInZoomControls(false);
		mWebSettings.setSupportZoom(false);
		mWebSettings.setDisplayZoomControls(false);
		webView.requestFocus();
		// The database and app-cache paths both point at the files directory plus "/webcache";
		// geolocation uses the app's private "database" directory, which getDir creates if needed.
		File dir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
		mWebSettings.setDatabasePath(dir.getAbsolutePath());
		mWebSettings.setAppCachePath(dir.getAbsolutePath());
		mWebSettings.getUserAgentString();
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setDatabaseEnabled(true);
		String cacheDirPath = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		mWebSettings.setSaveFormData(false);
		mWebSettings.setGeolocationEnabled(true);
		mWebSettings.setGeolocationDatabasePath(cacheDirPath);
		mWebSettings.setDomStorageEnabled(true);

		// Clients are read through the getters, so a chrome client set with setWebChromeClient
		// after this call is not installed on the view.
		webView.setWebChromeClient(getWebChromeClient());
		webView.setWebViewClient(getWebViewClient());
	}

	private static final String APP_CACAHE_DIRNAME = "/webcache";
	private WebChromeClient mWebChromeClient = new WebChromeClient() {

		// The page title replaces the top-bar text only when there is no custom title and the
		// title is non-empty, differs from url, does not start with "http" and does not contain
		// "panoShare"; any exception is swallowed.
		@Override
		public void onReceivedTitle(WebView view, String title) {
			try {
				//获取不到时直接返回
                if ( null == mTvTitle){
                    return;
                }
                //自定义标题
                if ( EmptyUtils.isNotEmpty(customTitle)){
				   return;
                }
                //设置
				if (EmptyUtils.isNotEmpty(title) && !(title.equals(url))
						&& !title.startsWith("http")
						&& !title.contains("panoShare")) {
				   mTvTitle.setText(title);
				}
			} catch (Exception e) {

			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		// These two overloads keep the single-Uri callback and open the selector in multi-select
		// mode, allowing up to 10 images.
		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
			uploadMessage = valueCallback;
			openImageSelectorActivity(false);
		}

		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
			uploadMessage = valueCallback;
			openImageSelectorActivity(false);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			FsLog.d("收到图片选择的消息啦？");
			uploadMessageAboveL = filePathCallback;
			if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
				String[] acceptTypes = fileChooserParams.getAcceptTypes();
				String curType = acceptTypes[0];
				if (!EmptyUtils.isEmpty(curType)) {
					FsLog.d("当前类型为：" + curType);
					if (curType.equals("image/*")) {// 说明可能需要图片
						openImageSelectorActivity(fileChooserParams.getMode()==FileChooserParams.MODE_OPEN?true:false);
						return true;
					}
				}
			}
			uploadMessageAboveL = null;
			filePathCallback.onReceiveValue(null);
			return true;
		}
	};
	public WebChromeClient getWebChromeClient() {
		return mWebChromeClient;
	}

	public void setWebChromeClient(WebChromeClient mWebChromeClient) {
		this.mWebChromeClient = mWebChromeClient;
	}

	public WebViewClient getWebViewClient() {
		return mWebViewClient;
	}

	/**
	 * True when any reported network is in the CONNECTED state; no manager or an empty list gives
	 * false.
	 */
	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (NetworkInfo netWorkInfo : info) {
					if (netWorkInfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}


	/**
	 * Single-Uri callback from the openFileChooser overloads; nulled once answered.
	 */
	private ValueCallback<Uri> uploadMessage;
	/**
	 * Uri-array callback from onShowFileChooser; each handler that answers it sets it back to null
	 * so one request is answered only once.
	 */
	private ValueCallback<Uri[]> uploadMessageAboveL;
	private Uri imageUri;
	/**
	 * true means single-select with a maximum of 1, false multi-select with a maximum of 10; the
	 * camera is always offered, and the result returns to onActivityResult under REQUEST_CODE.
	 */
	private void openImageSelectorActivity(boolean hasTakeFilePermission){// 使用现在的三方获取活动
		//默认使用图片选择器
		ImageSelector.builder()
				.useCamera(true) // 设置是否使用拍照
				.setSingle(hasTakeFilePermission)  //设置是否单选
				.setMaxSelectCount(hasTakeFilePermission?1:10) // 图片的最大选择数量
				.canPreview(true) //是否点击放大图片查看
				.start(BaseWebActivity.this,REQUEST_CODE); // 打开相册
	}


	private void clearHistory() {
		if (webView != null) {
			webView.clearHistory();// 清除历史页面
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches the share API first, whether or not a file request is pending.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);//回调

		// With no pending callback there is nothing more to answer.
		if (null == uploadMessage && null == uploadMessageAboveL) { // 说明没有给出回调
			return;
		}

		// The selector returns an "is_camera_image" flag and a "select_result" path list; a camera
		// pick triggers a camera permission check. Only the array callback receives the paths;
		// with only the single-Uri callback pending, a toast is shown instead.
		if(requestCode==REQUEST_CODE&&data!=null){
			boolean useCamera=data.getBooleanExtra("is_camera_image",false);
			if (useCamera){// 说明使用了相机
				FsPermissionUtil.getInstance().checkAndRequestCameraPermissions(BaseWebActivity.this);
			}
			List<String> paths= data.getStringArrayListExtra("select_result");
			FsLog.d("当前为啥子哟，拿到了数据："+paths);

			if (null!=uploadMessageAboveL){
				chooseMoreAbove(useCamera,paths);
			}else{
				Toast.makeText(BaseWebActivity.this,"发生错误",Toast.LENGTH_SHORT).show();
			}

		}

		// Any result code other than RESULT_OK, such as backing out of the selector, answers
		// whichever callbacks remain with null and clears them.
		int result = resultCode == RESULT_OK ? RESULT_OK : RESULT_CANCELED;
		if (result == RESULT_CANCELED) {
			if (uploadMessageAboveL != null) {
				uploadMessageAboveL.onReceiveValue(null);
				uploadMessageAboveL = null;
			}
			if (uploadMessage != null) {
				uploadMessage.onReceiveValue(null);
				uploadMessage = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the share API held for this activity.
		UMShareAPI.get(this).release();
	}

	/**
	 * RESULT_OK with data sends its data Uri, or null if absent; RESULT_OK without data sends
	 * imageUri after a media scan request; any other code sends null. The callback is cleared in
	 * every case.
	 */
	private void chooseAbove(int resultCode, Intent data) {
		Log.e("JKT","返回调用方法--chooseAbove");
		if (RESULT_OK == resultCode){
			updatePhotos();
			if (data != null){
				// 这里是针对从文件中选择的方式
				Uri result = data.getData();
				if (result != null){
					Uri uriData[] = new Uri[]{result};
					Log.e("JKT","系统返回URI："+uriData[0].toString());
					uploadMessageAboveL.onReceiveValue(uriData);
				}else{
					uploadMessageAboveL.onReceiveValue(null);
				}
			}else{
				// 这里是针对拍照方式
				Log.e("JKT","自定义结果："+imageUri.toString());
				uploadMessageAboveL.onReceiveValue(new Uri[]{imageUri});
			}
		}else {
			uploadMessageAboveL.onReceiveValue(null);
		}
		uploadMessageAboveL = null;
	}

	/**
	 * Converts each selected path to a Uri; the array handed back has the same length and order as
	 * the path list, and an empty or null list is answered with null.
	 */
	private void chooseMoreAbove(boolean hasSelectFile,List<String> list) {
		Log.e("JKT","返回调用方法--chooseAbove");
		// Gallery and camera picks are converted and sent; the callback is cleared afterwards so a
		// later result cannot answer it twice.
			if (list!=null&&list.size()>0){
				List<Uri> fileUris=new ArrayList<>();
				for (String curPicPath:list){
					// The result may be null when no media row matches; the file's own Uri is
					// used then.
					Uri uri = getMediaUriFromPath(BaseWebActivity.this,curPicPath);
					if (uri == null) {
						uri = Uri.fromFile(new File(curPicPath));
					}
					FsLog.d("当前需要转换的为："+curPicPath+"\n转换后为："+uri);
					fileUris.add(uri);
				}
				uploadMessageAboveL.onReceiveValue(fileUris.toArray(new Uri[list.size()])); // 设置返回参数
			}else{
				Log.e("JKT","没有资源返回");
				uploadMessageAboveL.onReceiveValue(null);
			}
		uploadMessageAboveL = null;
	}


	/**
	 * Gets the content:// URI from the given corresponding path to a file
	 *
	 * @param context
	 * @param path
	 * @return content Uri
	 */
	public static Uri getMediaUriFromPath(final Context context, final String path) {

		// The match is by the full file path in the _data column; null is returned when none
		// matches.
		final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.MediaColumns.DATA + "= ?", new String[]{path}, null);

		Uri uri = null;

		// Only the first matching row is used, its _ID appended to the external images Uri, so id
		// 42 gives that Uri followed by "/42"; the cursor is closed before returning.
		if (cursor.moveToFirst()) {

			uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID)));
		}

		cursor.close();

		return uri;
	}


	/**
	 * 用于更新相册
	 */
	private void updatePhotos() {
		// Asks the media scanner to index imageUri so it shows in the gallery.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(imageUri);
		sendBroadcast(intent);// 这个广播的目的就是更新图库
	}
	/**
	 * Collects ClipData items for multi-item picks, but a non-null data string then replaces them
	 * with that single Uri; a null intent answers null. The callback is cleared afterwards.
	 */
	private void onActivityResultAboveL(Intent intent) {
		Uri[] results = null;
		if (intent != null) {
			String dataString = intent.getDataString();
			ClipData clipData = intent.getClipData();
			if (clipData != null) {
				results = new Uri[clipData.getItemCount()];
				for (int i = 0; i < clipData.getItemCount(); i++) {
					ClipData.Item item = clipData.getItemAt(i);
					results[i] = item.getUri();
				}
			}

			if (dataString != null) {
				results = new Uri[] { Uri.parse(dataString) };
			}
		}
		uploadMessageAboveL.onReceiveValue(results);
		uploadMessageAboveL = null;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[],int[] grantResults){
		super.onRequestPermissionsResult(requestCode,permissions,grantResults);
		switch (requestCode){
			case 1:
				if (grantResults.length > 0){
					for (int i=grantResults.length-1;i>=0;i--){
						if(grantResults[i] == PackageManager.PERMISSION_GRANTED){
							mPermissiongList.remove(permissions[i]);
						}
					}
				}else{
					//出现未知错误，显示一个Toast，把程序抛出
					Toast.makeText(getApplicationContext(),"系统发生未知错误，即将退出",Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
		}
	}

	/**
	 * Every share outcome, success, error or cancel, is ignored here.
	 */
	private UMShareListener shareListener= new UMShareListener() {

		@Override
		public void onStart(SHARE_MEDIA platform) {

		}
		@Override
		public void onResult(SHARE_MEDIA platform) {
		}
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
		}
	};


}
