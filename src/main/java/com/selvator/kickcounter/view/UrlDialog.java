/*
 * Dialog that shows a URL in a WebView, built in the constructor so the page begins loading before
 * show; its close button only dismisses.
 */
package com.selvator.kickcounter.view;

import android.content.Context;
import android.webkit.WebView;

import com.selvator.kickcounter.R;

public class UrlDialog {

  private final androidx.appcompat.app.AlertDialog dialog;

  public UrlDialog(Context context, String url) {
    WebView webView = new WebView(context);
    webView.loadUrl(url);
    dialog = new androidx.appcompat.app.AlertDialog.Builder(context)
        .setPositiveButton(context.getString(R.string.app_close), null)
        .setView(webView)
        .create();
  }

  public void show(){
    dialog.show();
  }

}
