/*
 * Screen that shows a fixed web page in a WebView with JavaScript enabled. A progress bar tracks
 * loading and is hidden once progress reaches 100. A back button closes the screen with the
 * backward transition.
 */
package com.iot.alarm.application.activity.others;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iot.alarm.application.R;
import com.iot.alarm.application.activity.BaseActivity;

public class JadeInforActivity extends BaseActivity implements View.OnClickListener{

    private WebView wv_infor;
    private ProgressBar bar;
    private TextView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//去除APP标题栏
        setContentView(R.layout.activity_jadeinfor);

        bar = (ProgressBar) findViewById(R.id.myProgressBar);
        wv_infor = (WebView) findViewById(R.id.wv_infor);
        back =(TextView)findViewById(R.id.back);
        wv_infor.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the page is loaded and the bar hides. Any lower value shows the bar again
                // if a previous load hid it, then sets its progress.
                if(newProgress==100){
                    bar.setVisibility(View.INVISIBLE);
                }else{
                    if(View.INVISIBLE==bar.getVisibility()){
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // JavaScript is enabled before loadUrl so scripts on the page run from the first load.
        wv_infor.getSettings().setJavaScriptEnabled(true);
        wv_infor.loadUrl("http://www.vendor.example/znwl.html");

        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back view is wired to this listener, so any other id does nothing.
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(R.anim.anim_back_in, R.anim.anim_back_out);
                break;

            default:
                break;
        }
    }
}
