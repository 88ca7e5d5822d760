/*
 * Hosts a web page in a WebView and bridges it to UDP on the local Wi-Fi network and to a scanning
 * screen. The page calls the activity through the "android" object: sendUdpMessage broadcasts text
 * from local port 60066 to port 60001, and openScan starts PMSScanningActivity. A background
 * thread receives datagrams on the same socket, and onActivityResult picks up scan results. Both
 * kinds of data reach the main-thread handler, which passes them to the page's receiveUdpMessage
 * or receiveScanResult functions. onDestroy stops the receiver by clearing keepReceive and closing
 * the socket.
 */
package com.dalranix.second.menred.ui.activity;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalranix.second.menred.R;
import com.dalranix.second.menred.contact.Constants;
import com.dalranix.second.menred.threadpool.ThreadPoolManager;

import org.json.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class PMSActivity extends AppCompatActivity implements View.OnClickListener {


    private String TAG = "PMSActivity";
    public WebView mWebView;

    /**
     * One socket serves the receiver thread, the sender tasks and onDestroy; it is created once by
     * initSocket and closed only in onDestroy.
     */
    DatagramSocket datagramSocket = null;
    /**
     * Volatile because the main thread writes it and the receiver thread reads it in its loop
     * condition.
     */
    volatile boolean keepReceive = true;
    Thread receiveDataTherd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pms_activity_layout);
        mWebView = (WebView) findViewById(R.id.web_view);
        // Returning true for any URL outside the PMS prefix stops the WebView from loading it, so
        // the page holding the bridge stays on that site.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The WebView loads the PMS site's own pages itself; a page elsewhere does not open in
                // this WebView, whose android bridge sends UDP on the LAN.
                return !url.startsWith("https://pms.example/");
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result)
            {
                return super.onJsAlert(view,url,message,result);
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);

        // Exposes the @JavascriptInterface methods close, sendUdpMessage and openScan to page
        // scripts under the name "android".
        mWebView.addJavascriptInterface(this, "android");//本类对象映射到js的android对象

        // 允许JS并允许JS自动打开窗口
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 使用宽视口
        webSettings.setUseWideViewPort(true);
        // 自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //显示缩放控件
        webSettings.setDisplayZoomControls(true);
        //设置默认字体大小
        webSettings.setDefaultFontSize(12);
        // 设置与Js交互的权限
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.loadUrl("https://pms.example/");

        initSocket();
        receiveData();
    }

    @Override
    public void onClick(View v) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键交给网页的js处理
            String currenturl = mWebView.getUrl(); //获得当前页面的url
            // Delegates Back to the page's own back() function; returning true stops the activity
            // from handling Back itself and finishing.
            mWebView.loadUrl("javascript:back()");
            Log.e(TAG,"当前页面的url:"+currenturl);
            Log.e(TAG,"调用了js的返回方法");
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }

    }
    /**
     * 初始化socket
     */
    private void initSocket() {
        try {

            if (null == datagramSocket) {
                // Created unbound so that address reuse can be switched on before bind; the option
                // has to be set before binding to take effect.
                datagramSocket = new DatagramSocket(null);
                datagramSocket.setReuseAddress(true);
                datagramSocket.bind(new InetSocketAddress(60066));
            }
        } catch (SocketException e) {
            Log.e(TAG, "初始化Socket异常;" + e.getMessage());
        }
    }



    @JavascriptInterface
    public void close() {
        finish();
    }

    @JavascriptInterface
    public void sendUdpMessage(String message) {
        // The send runs on a pool thread rather than the caller's thread, so network I/O stays off
        // the main thread; it goes out through the shared socket, so replies come back to port
        // 60066.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.e(TAG, "发送的消息" + message);
                    InetAddress inetAddress = getInetAddress();
                    // Encodes with the platform default charset.
                    byte[] bytes = message.getBytes();
                    DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length, inetAddress, 60001);
                    try {
                        datagramSocket.send(datagramPacket);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @JavascriptInterface
    public void openScan() {

        Intent intent = new Intent(PMSActivity.this, PMSScanningActivity.class);
        // Request code 1 is matched in onActivityResult, which forwards the scanned text to the
        // page.
        startActivityForResult(intent, 1);
    }


    /**
     * 接收数据
     */
    private void receiveData() {
        receiveDataTherd = new Thread(new Runnable() {
            @Override
            public void run() {
                while (keepReceive) {
                    // A new 5000-byte buffer each pass keeps a queued Message from sharing bytes
                    // with the next datagram.
                    byte data[] = new byte[5000];
                    final DatagramPacket datagramPacket = new DatagramPacket(data, data.length);
                    if (null == datagramSocket) {
                        initSocket();
                    }
                    try {
                        datagramSocket.receive(datagramPacket);
                    } catch (IOException e) {
                        e.printStackTrace();
                        if (!keepReceive) {
                            break;
                        }
                    }
                    // Decodes the whole buffer, not just getLength() bytes; trim drops the zero
                    // padding. A 12-byte datagram leaves 4988 NUL characters, and trim strips them
                    // because they are at or below a space.
                    final String t = new String(datagramPacket.getData()).trim();
                    // Posting to the handler moves the WebView call onto the main thread, since
                    // the WebView must not be touched from this thread.
                    Message msg = handler.obtainMessage();
                    msg.what = 3;
                    msg.obj = t;
                    handler.sendMessage(msg);
                    Log.e(TAG, "接受到的消息" + t);

                }
            }
        });
         receiveDataTherd.start();
    }
    private InetAddress getInetAddress() {
        WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wifiinfo = manager.getConnectionInfo();
        int i = wifiinfo.getIpAddress();
        //最高字节置为0xFF，即IP最后一段为255，得到广播地址
        int hostIP = 0xFF000000 | i;
        InetAddress mHostIP = null;
        try {
            mHostIP = InetAddress.getByName(Formatter .formatIpAddress(hostIP));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return mHostIP;
    }

    /**
     * 把字符串转成可安全拼进js代码的字符串字面量
     */
    private static String toJsString(String value) {
        // quote wraps the text in double quotes and escapes quotes, backslashes and control
        // characters. Writing '%' as a JS unicode escape leaves no raw percent sign in the
        // javascript: URL, while the script still sees a '%'.
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        keepReceive = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared before the close, so when the blocked receive throws on the closed socket, the
        // loop sees false and breaks.
        keepReceive = false;
        if (null != datagramSocket) {
            datagramSocket.close();
        }
        receiveDataTherd.interrupt();
    }



    /**
     * Created on the main thread, so handleMessage runs there. Code 3 carries a received datagram
     * and code 4 a scan result, and each goes to its own page function.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
             if (msg.what == 3) {
                 String mUdpString = (String) msg.obj; //数据
                 try {
                     mWebView.loadUrl("javascript:receiveUdpMessage("+toJsString(mUdpString)+")");
                 } catch (Exception e) {
                     Toast.makeText(PMSActivity.this, "Exception:" + e.getMessage(), Toast.LENGTH_LONG).show();
                 }
             }else if (msg.what == 4) {
                 String mUdpString = (String) msg.obj; //数据
                 try {
                     mWebView.loadUrl("javascript:receiveScanResult("+toJsString(mUdpString)+")");
                 } catch (Exception e) {
                     Toast.makeText(PMSActivity.this, "Exception:" + e.getMessage(), Toast.LENGTH_LONG).show();
                 }
             }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if(resultCode== RESULT_OK)
                {
                    if (data!=null){
                        // The scan text is read from the extra keyed by Constants.scanResult and
                        // posted with code 4 so it follows the same main-thread path as UDP data.
                        String recode = data.getStringExtra(Constants.scanResult);
                        Message msg = new Message();
                        msg.obj  = recode;
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                }
                break;
            default:
                break;
        }
    }
}
