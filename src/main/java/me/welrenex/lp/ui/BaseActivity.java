/*
 * Base for the app's screens. It builds Volley requests, tags each one with the calling activity,
 * adds it to the shared queue from WelreNex.getRequestQueue(), and keeps the latest one in
 * request. Subclasses also get one reusable loading dialog and helpers for the content and action
 * bar heights. onCreate must run first, because it is what sets activity.
 */
package me.welrenex.lp.ui;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.android.volley.Request;
import com.android.volley.d.a;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import me.welrenex.lp.WelreNex;
import me.welrenex.lp.R;

public class BaseActivity extends android.support.v7.app.AppCompatActivity{

    /**
     * Holds only the most recently created request, since every send overwrites it.
     */
    private com.android.volley.Request request;

    private com.afollestad.materialdialogs.MaterialDialog loadingDialog;

    Activity activity;

    String requestTag;

    /**
     * Saves to the root of external storage under the last URL segment; for example,
     * "/files/app/v2.apk" gives "v2.apk". A failed createNewFile is only logged, and the download
     * still starts.
     */
    public void downloadFile(String url,final ProgressBar bar){
        File dir = Environment.getExternalStorageDirectory();
        String[] name = url.split("/");
        String finalName = name[name.length-1];
        File file = new File(dir.getPath(), finalName);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        download(url, file, bar, new DownloadFinishListener(this, bar));
    }

    public void download(String url,File file,final ProgressBar bar,com.android.volley.Response.Listener listener){
        // The url is appended to a fixed server base, so callers pass a path that begins with "/".
        // The target file is also handed to the error listener.
        request = new a("http://203.0.113.10"+url, file.getPath(), listener, new FileDeletingErrorListener(this, file));
        ((a)request).a(new ProgressListener(this, bar));
        // Tagging with the activity lets the queue find this screen's requests by tag.
        request.setTag(this);
        WelreNex.getRequestQueue().add(request);
    }

    public void postMultipart(String url,final Map<String,com.android.volley.d.d> stringParams,Map<String,String> filePaths,final ResultCallback callback){
        // Replies reach callback through JsonResponseAdapter, and errors go to
        // NetworkHintErrorListener.
        request = new HeaderParamsRequest(this, Request.Method.POST, url, new JsonResponseAdapter(this, callback), new NetworkHintErrorListener(this), stringParams, filePaths);
        request.setTag(this);
        WelreNex.getRequestQueue().add(request);
    }

    public void postRequest(String url,Map<String,String> map,final ResultCallback callback){
        sendRequest(false, Request.Method.POST, url, map, callback);
    }

    public void postRequestSilently(String url,Map<String,String> map,final ResultCallback callback){
        sendRequest(true, Request.Method.POST, url, map, callback);
    }

    public void sendRequest(boolean isSilence,int method,String url,Map<String,String> map,final ResultCallback callback){
        // isSilence is passed to both the response handler and the delivery listener. map must not
        // be null, because its hashCode is taken below.
        request = new ParamAddingRequest(this,method,url,new ResponseHandler(this,callback,isSilence),new ResultDeliveryListener(this,isSilence,callback),map);
        request.setTag(this);
        // key derived from the request URL and the parameters
        requestTag = com.sina.weibo.sdk.c.g.a(request.getUrl()+map.hashCode());
        WelreNex.getRequestQueue().add(request);
    }

    protected void showLoading(){
        // Built once, as a non-cancelable, centred dialog, and reused by later calls. hideLoading
        // does nothing if it was never built.
        if(loadingDialog == null){
            loadingDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(this).customView(R.layout.public_loading, false).cancelable(false).contentGravity(com.afollestad.materialdialogs.GravityEnum.CENTER).show();
        }else{
            loadingDialog.show();
        }
    }

    protected void hideLoading(){
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Height of the content frame, which is 0 until the first layout.
     */
    public int getContentHeight() {
        return findViewById(android.R.id.content).getHeight();
    }

    protected int getActionBarHeight() {
        TypedValue tv = new TypedValue();
        int actionBarHeight;
        int[] attribute = new int[]{R.attr.actionBarSize};
        // Uses activity, which is set only in onCreate. If the attribute is missing, the size
        // falls back to -1.
        TypedArray array = activity.obtainStyledAttributes(tv.data, attribute);
        actionBarHeight = array.getDimensionPixelSize(0, -1);
        array.recycle();
        return actionBarHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }
}
