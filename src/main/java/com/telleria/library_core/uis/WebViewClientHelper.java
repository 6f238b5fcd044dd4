/*
 * Connects a WebView to a host listener: page-start, page-finish and load-error callbacks become
 * numeric codes passed to InterWebListener.showErrorView, and the helper tracks whether the
 * current page has finished loading. The constructor registers a JavaScript bridge named
 * "imagelistener". After each page finishes, a script is injected that makes every image call that
 * bridge when clicked. The listener is optional and may be set at any time, since every use checks
 * it for null first. Most other WebViewClient callbacks simply defer to the default behaviour.
 */
package com.telleria.library_core.uis;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telleria.library_core.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebViewClientHelper extends WebViewClient {
    /**
     * Used only to check that the Activity is still alive before URL handling.
     */
    private Context mContext;
    /**
     * Kept so onPageFinished works on this WebView instead of the callback's view argument.
     */
    private WebView webView;
    /**
     * Reset to false in onPageStarted and set to true at the very end of onPageFinished, so it
     * stays false while a load is in progress.
     */
    private boolean isLoadFinish = false;

    private InterWebListener webListener;


    public WebViewClientHelper(WebView webView, Context context) {
        this.mContext = context;
        this.webView = webView;
        // The bridge is registered before any page loads so that window.imagelistener exists for
        // the script injected in addImageArrayClickListener.
        webView.addJavascriptInterface(new ImageJavascriptInterface(mContext), "imagelistener");

    }

    public boolean isLoadFinish() {
        return isLoadFinish;
    }

    public void setWebListener(InterWebListener webListener) {
        this.webListener = webListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // If the Activity is gone, returning false leaves the navigation to the WebView without
        // touching it further.
        if (!WebUtils.isActivityAlive(mContext)) {
            return false;
        }
        String url = request.getUrl().toString();
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // Percent-escapes are decoded before the scheme check; if UTF-8 is reported
            // unsupported, the URL stays encoded and processing continues.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        WebView.HitTestResult result = null;
        // Only http and https URLs get a hit-test result, so any other scheme leaves result null
        // and returns false below.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            result = view.getHitTestResult();
        }
        if (result == null) {
            return false;
        }
        // A hit test that cannot say what was touched also returns false, so the WebView loads the
        // URL itself.
        if (result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
            return false;
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!WebUtils.isConnected(view.getContext())) {
            if (webListener != null) {
                webListener.showErrorView(1001);
            }
        }

        // Marked unfinished after the connectivity check, so a page that starts while offline
        // still counts as loading.
        isLoadFinish = false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!WebUtils.isConnected(webView.getContext())) {
            if (webListener != null) {
                webListener.hindProgressBar();
                webListener.showErrorView(1001);
            }
        }
        super.onPageFinished(view, url);
        // Turns automatic image loading back on if the settings had it off, so images are fetched
        // once the page is done.
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }

        // Injected after the page finishes so that all img elements already exist in the document.
        addImageArrayClickListener(webView);

        isLoadFinish = true;
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        super.onScaleChanged(view, oldScale, newScale);
        LogUtils.i("onScaleChanged:" + newScale);
        // Only a scale jump of more than 7 is corrected; for example, going from 1 to 9 gives
        // (int)(1 / 9 * 100) = 11, and the initial scale is set to 11 percent.
        if ((newScale - oldScale) > 7) {
            int defaultScale = (int) (oldScale / newScale * 100);
            view.setInitialScale(defaultScale);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        LogUtils.i("-------onReceivedError-------" + error.getDescription().toString());

        if (Build.VERSION.SDK_INT >= 23) {
            LogUtils.d("\u670d\u52a1\u5668\u5f02\u5e38" + error.getDescription().toString());
        }

        int code = error.getErrorCode();

        // Errors from sub-resources such as images or frames are only logged; only main-frame
        // failures reach the listener.
        if (null == webListener || !request.isForMainFrame()) {
            return;
        }

        // Timeouts and connection failures each get their own code, and every other network error
        // shares 1003.
        if (code == ERROR_TIMEOUT) {
            webListener.showErrorView(1005);
        } else if (code == ERROR_CONNECT) {
            webListener.showErrorView(1001);
        } else {
            webListener.showErrorView(1003);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        int statusCode = errorResponse.getStatusCode();
        String reason = errorResponse.getReasonPhrase();
        LogUtils.i("onReceivedHttpError Code:" + statusCode + " Phrase:" + reason);
        // HTTP errors on sub-resources are logged and then ignored.
        if (!request.isForMainFrame()) {
            return;
        }
        // 404 and 500 get their own codes; every other status shares 1003 with generic network
        // errors.
        if (404 == statusCode) {
            if (null != webListener) {
                webListener.showErrorView(1002);
            }
        } else if (500 == statusCode) {
            if (null != webListener) {
                webListener.showErrorView(1006);
            }
        } else {
            if (null != webListener) {
                webListener.showErrorView(1003);
            }
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        super.onReceivedSslError(view, handler, error);

        LogUtils.i("onReceivedSslError:" + error.getUrl());

        if (error != null) {

            String errorUrl = error.getUrl();

            // Every SSL error, whatever its type, is reported with the same code 1004.
            if (null != webListener) {
                webListener.showErrorView(1004);
            }

            LogUtils.i("onReceivedSslError \u5f02\u5e38url:" + errorUrl);
        }

        // 证书错误时取消加载
        if (handler != null) {
            // Cancelling stops the load, so the page never continues past a certificate error.
            handler.cancel();
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        LogUtils.i("onLoadResource:" + url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
    }

    /**
     * 处理页面请求
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
    }


    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        super.onReceivedClientCertRequest(view, request);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        super.onUnhandledKeyEvent(view, event);
    }

    private void addImageArrayClickListener(WebView webView) {
        // The script first collects the src of every img into one array, then sets each image's
        // onclick to pass its own src and that full array to openImage. Reassigning onclick on
        // each page finish replaces the earlier handler, so images do not collect duplicate
        // handlers.
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var array=new Array(); " +
                "for(var j=0;j<objs.length;j++){" +
                "    array[j]=objs[j].src; " +
                "}" +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()      " +
                "{" +
                "          window.imagelistener.openImage(this.src,array);  " +
                "    }  " +
                "}" +
                "})()");
    }

}
