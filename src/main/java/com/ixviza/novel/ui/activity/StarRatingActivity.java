/*
 * Shows server-provided content in a WebView and lets the user attach a screenshot and upload it.
 * init configures the WebView, and initData shows a loading dialog and fetches the config for the
 * intent's type. The response's extra markup is wrapped in an HTML page and loaded. When that page
 * finishes, the dialog is dismissed and the operation bar is revealed if extra was present. The
 * upload button opens the image picker popup, whose chosen file is previewed and kept in nowFile;
 * the done button uploads nowFile, and a confirm dialog with the server's reply closes the screen.
 */
package com.ixviza.novel.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixviza.novel.R;
import com.ixviza.novel.base.BaseActivity;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.Config;
import com.ixviza.novel.datas.model.SimpleString;
import com.ixviza.novel.ui.view.ConfirmDialog;
import com.ixviza.novel.ui.view.LoadingDialog;
import com.ixviza.novel.ui.view.UploadImagePopupWindow;
import com.ixviza.novel.utils.PermissionUtil;
import com.ixviza.novel.utils.RetrofitUtil;
import com.ixviza.novel.utils.StatusBarUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class StarRatingActivity extends BaseActivity implements UploadImagePopupWindow.OnImageSelectListener {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.iv_screenshot)
    ImageView ivScreenshot;
    @BindView(R.id.ll_operation_layout)
    LinearLayout llOperationLayout;
    @BindView(R.id.tv_upload)
    TextView tvUpload;
    /**
     * Config type to request, read from the "type" extra set by start; defaults to 0 when absent.
     */
    private int type;

    private UploadImagePopupWindow uploadImagePopupWindow;
    private LoadingDialog loadingDialog;
    /**
     * Set from the fetched config before the page loads; onPageFinished reads it to decide whether
     * to reveal the operation bar.
     */
    private boolean showOperation = false;
    /**
     * The screenshot picked in onSuccess; set together with making ivScreenshot visible, so it is
     * non-null whenever the preview shows.
     */
    private File nowFile;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, StarRatingActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent flag is added here, before the base class inflates the returned
            // layout.
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_star_rating;
    }

    @Override
    protected String getPagerTitle() {
        return super.getPagerTitle();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setAndroidNativeLightStatusBar(this, true);
        type = getIntent().getIntExtra("type", 0);
        // webView
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置WebView支持JavaScript
        webSettings.setDomStorageEnabled(true);

        webSettings.setUseWideViewPort(true);//将图片调整到适合webView大小
        webSettings.setDisplayZoomControls(false); // 隐藏缩放工具
        // 1024 * 1024 * 10 = 10,485,760 bytes of application cache.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);//设置缓冲大小，我设的是10M
        String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCacheDir);//设置缓冲的路径
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);//启用应用缓存
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置浏览器缓存模式，默认

        webSettings.setSupportZoom(true);//支持页面缩放
        webSettings.setBuiltInZoomControls(true);//支持页面手动缩放
        webSettings.setLoadWithOverviewMode(true);//将图片调整到适合webview的大小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar is only revealed while the first loading dialog is still up; once
                // dismissed, later page finishes inside the WebView change nothing.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    if (showOperation) {
                        llOperationLayout.setVisibility(View.VISIBLE);
                    }
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // The handler is cancelled, so a page with a certificate error is not loaded.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A toast is shown for each error reported here, so several failed requests give
                // several messages.
                showMessage(getString(R.string.web_failed));
                super.onReceivedError(view, request, error);
            }
        });
    }

    @Override
    protected void initData() {
        // This dialog stays up until onPageFinished dismisses it; if the config request fails, the
        // page never loads and it is not dismissed here.
        loadingDialog = LoadingDialog.show(this, getString(R.string.loading_text), true);
        getContentData();
    }

    private void getContentData() {
        // The subscription goes into compositeDisposable, shared with uploadPic.
        compositeDisposable.add(RetrofitUtil.getApiClient().getConfigContent(type)
                .compose(new SimpleTransFormer<Config>(Config.class))
                .subscribeWith(new DisposableWrapper<Config>() {
                    @Override
                    public void onNext(Config data) {
                        String html = "<!DOCTYPE html>" +
                                "\n<html>" +
                                "\n  <head>" +
                                "\n    <meta charset=\"utf-8\">" +
                                "\n    <meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=0\">" +
                                "\n    <title>jms-admin</title>" +
                                "\n  </head>" +
                                "\n  <body>" +
                                "\n    <div id=\"app\"></div>" +
                                "\n" + data.extra + "" +
                                "  </body>" +
                                "\n</html>";
                        // Assigned before loading so the value is in place when onPageFinished
                        // runs for this page.
                        showOperation = data.extra != null;
                        // Relative links and resources in the extra markup resolve against this
                        // base URL, which is also used as the history URL.
                        webView.loadDataWithBaseURL("https://www.reader.example/api/", html, "text/html", "utf-8", "https://www.reader.example/api/");

                    }
                }));
    }

    /**
     * Sends the file as one multipart part named "file" with the file's own name, showing an
     * uploading dialog for the request. On success the returned text is shown in a ConfirmDialog
     * whose confirm button finishes the activity.
     */
    public void uploadPic(File file) {
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);


        compositeDisposable.add(RetrofitUtil.getApiClient().uploadScreenshot(body)
                .compose(new SimpleTransFormer<SimpleString>(SimpleString.class))
                .subscribeWith(new DisposableWrapper<SimpleString>(LoadingDialog.show(this, getString(R.string.uploading))) {
                    @Override
                    public void onNext(SimpleString data) {
                        ConfirmDialog.show(StarRatingActivity.this,data.string,getString(R.string.confirm), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                }));
    }

    @Override
    public void onSDCardNotFound() {

    }

    @Override
    public void onSuccess(File file) {

        // Files that cannot be decoded give null, and then the preview, upload label and nowFile
        // stay unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap != null) {

            tvUpload.setText(getString(R.string.change_screenshot));
            nowFile = file;
            ivScreenshot.setVisibility(View.VISIBLE);
            ivScreenshot.setImageBitmap(bitmap);
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

        // Request code 1 reopens the picker popup, and other codes are forwarded to it. A screen
        // made again while the permission was asked for creates the popup here.
        getUploadImagePopupWindow();
        if (requestCode == 1) {
            uploadImagePopupWindow.showAtLocation((View) findViewById(R.id.root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            uploadImagePopupWindow.onPermissionsGranted(requestCode);
        }

        // The popup is handled first, then the base class receives the same grant.
        super.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A screen made again while the picker was open creates the popup here to take the
        // picker's result.
        getUploadImagePopupWindow().onResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The picker popup, created once, on first use, and reused later.
     */
    private UploadImagePopupWindow getUploadImagePopupWindow() {
        if (uploadImagePopupWindow == null) {
            uploadImagePopupWindow = new UploadImagePopupWindow(this, false, null, false);
            uploadImagePopupWindow.setImageSelectListener(this);
        }
        return uploadImagePopupWindow;
    }

    @Override
    public void onDestroy() {
        // Views are detached from the layout before the WebView is destroyed, and both happen
        // before super.onDestroy.
        rootView.removeAllViews();
        webView.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    @OnClick({R.id.tv_upload, R.id.tv_done})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_upload:
                getUploadImagePopupWindow();
                // The popup opens only when the permission check passes; otherwise nothing is
                // shown from this click.
                if (PermissionUtil.checkSDCardPermission(this)) {
                    uploadImagePopupWindow.showAtLocation((View) findViewById(R.id.root_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                break;
            case R.id.tv_done:
                // Preview visibility stands in for "a screenshot was chosen": onSuccess makes it
                // visible only while storing nowFile.
                if (ivScreenshot.getVisibility()!=View.VISIBLE){
                    showMessage(getString(R.string.please_upload_screenshot));
                }else {
                    uploadPic(nowFile);
                }
                break;
        }
    }


}
