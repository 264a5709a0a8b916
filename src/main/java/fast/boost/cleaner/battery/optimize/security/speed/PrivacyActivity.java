/*
 * Shows a web page in a WebView and tracks its loading with a progress bar. A back button finishes
 * the activity, while the hardware back key first steps back through the WebView's history.
 */
package fast.boost.cleaner.battery.optimize.security.speed;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import fast.boost.optimize.cleaner.battery.security.speed.R;

public class PrivacyActivity extends Activity {

	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy);
		
		final ProgressBar bar = (ProgressBar) findViewById(R.id.myProgressBar);

		webView = (WebView) findViewById(R.id.webview);

		findViewById(R.id.privacy_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Progress runs from 0 to 100: at 100 the bar is hidden, and any lower value shows it
		// again and sets its progress, so each new page load brings the bar back.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
                    bar.setVisibility(View.GONE);
                } else {
                    if (bar.getVisibility() == View.GONE)
                        bar.setVisibility(View.VISIBLE);
                    bar.setProgress(progress);
                }
				super.onProgressChanged(view, progress);
			}

		});
		webView.loadUrl("http://203.0.113.10/privacy.html");
		webView.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url)
			{
				view.getTitle();
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=true;
		// Back is consumed by returning true while the WebView has history to return to; any other
		// key, or back with no history, goes to the default Activity handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) { 
			webView.goBack(); // goBack() back
			flag=true; // No further processing button
		} else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
		}

}
