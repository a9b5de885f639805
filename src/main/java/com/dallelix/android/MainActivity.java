/*
 * Hosts a full-screen AgentWeb page and connects it to native code. onCreate builds the web view
 * inside mainFrame, registers a JavaScript object named android, shares the AgentWeb instance
 * through Util.agentWeb, then loads Util.baseUrl. Pages call android.send with a JSON string whose
 * cmd field picks an action: echo data back to the page, show a toast, clear caches, or start a
 * payment. The payment plugin reports its outcome to onActivityResult through the pay_result
 * extra, which shows a toast and, on success, loads a user page one second later.
 */
package com.dallelix.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.IAgentWebSettings;
import com.unionpay.UPPayAssistEx;

public class MainActivity extends AppCompatActivity {
    /**
     * Created once in initWebview; onKeyDown and the JavaScript bridge rely on it being set before
     * they run.
     */
    protected AgentWeb mAgentWeb;
    LinearLayout mainFrame;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainFrame = findViewById(R.id.mainFrame);

        // Must run after mainFrame is found, since the web view is attached to that layout, and
        // before loadUrl, which needs mAgentWeb.
        initWebview();
        mAgentWeb.getUrlLoader().loadUrl(Util.baseUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {//点击返回按钮的时候判断有没有上一页
            // canGoBackOrForward(-2) asks whether history holds an entry two steps back; if it
            // does not, the activity finishes instead of navigating back.
            if (!mAgentWeb.getWebCreator().getWebView().canGoBackOrForward(-2)) {
                finish();
            } else {
                mAgentWeb.back();
            }
        }
        return false;
    }

    /**
     * 初始化Web控件
     */
    private void initWebview() {

        mAgentWeb = AgentWeb.with(this)//传入Activity or Fragment
                .setAgentWebParent(mainFrame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()// 使用默认进度条
                .setAgentWebWebSettings(new AbsAgentWebSettings() {
                    @Override
                    public IAgentWebSettings toSetting(WebView v) {
                        IAgentWebSettings iAgentWebSettings = super.toSetting(v);
                        // Pages are always fetched from the network rather than from the web view
                        // cache.
                        iAgentWebSettings.getWebSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                        return iAgentWebSettings;
                    }
                    @Override
                    protected void bindAgentWebSupport(AgentWeb agentWeb) {
                    }
                })
                .createAgentWeb()
                .ready()
                .go("about:blank");

        //和JS交互
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidJavaScript(mAgentWeb, this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAgentWeb.getWebCreator().getWebView();
            // Remote debugging of web contents is turned on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Stored so code outside this method, such as the delayed reload in onActivityResult,
        // reaches the same instance.
        Util.agentWeb = mAgentWeb;

    }


    @Override
    public void onStart() {
        super.onStart();

    }

    // 支付返回值接收
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent or one without a pay_result extra is ignored.
        if (data == null || !data.hasExtra("pay_result")) {
            return;
        }

        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            Toast.makeText(this, " 支付成功 ", Toast.LENGTH_SHORT).show();
            // Example: a "success" result shows the toast, then after 1000 ms loads the user page
            // through the shared AgentWeb instance.
            mainFrame.postDelayed(() -> Util.agentWeb.getUrlLoader().loadUrl("http://shop.sample-store.example/index.php?s=/index/user/index.html"), 1000);

        } else if (str.equalsIgnoreCase("fail")) {
            Toast.makeText(this, " 支付失败！ ", Toast.LENGTH_SHORT).show();
        } else if (str.equalsIgnoreCase("cancel")) {
            Toast.makeText(this, " 你已取消了本次订单的支付！ ", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Exposed to page scripts as android; send is its only method annotated with
     * JavascriptInterface, so it is the only one JavaScript can call.
     */
    private class AndroidJavaScript {
        AgentWeb mAgentWeb;
        Context mContext;

        public AndroidJavaScript(AgentWeb agentWeb, Context context) {
            mAgentWeb = agentWeb;
            mContext = context;
        }

        @JavascriptInterface
        public void send(String data) {
            // An empty string returns early; any other text is parsed as a JSON object.
            if (data.isEmpty() || data.equals("")) {
                return;
            }

            JSONObject json = JSON.parseObject(data);
            String cmd = json.getString("cmd");
            // Example: {"cmd":"toast","data":"hi"} shows hi as a toast; a cmd string matching none
            // of the four cases does nothing.
            switch (cmd) {
                case "test": {
                    Util.sendToJs("test", json.getString("data"));
                    break;
                }
                case "toast": {
                    toast(json.getString("data"));
                    break;
                }

                case "clearcache": {
                    clearCache();
                    break;
                }

                case "pay": {
                    startPay(json.getString("data"));
                }
            }
        }

        private void toast(String data) {
            Toast.makeText(mContext, data, Toast.LENGTH_SHORT).show();
        }

        private void clearCache() {
            // Clears AgentWeb's disk cache first, then whatever Util.clearCache removes.
            AgentWebConfig.clearDiskCache(mContext);
            Util.clearCache(mContext);
        }


        private void saveImage(Bitmap bitmap) {
            MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "全民淘客", "");
            Toast.makeText(mContext, "图片已经保存到相册", Toast.LENGTH_SHORT).show();
        }


        private String buildTransaction(final String type) {
            return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
        }

        // 通过银联工具类启动支付插件
        private void startPay(String tn) {
            // The data string from the page is passed unchanged as tn; the result comes back later
            // through onActivityResult.
            UPPayAssistEx.startPay(mContext, null, null, tn, "00");
        }
    }
}
