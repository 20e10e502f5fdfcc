/*
 * Shows a dialog asking the user to update the app, with an update button that opens the store
 * page in a browser, a cancel button, and a WebView filled from a server config entry. show builds
 * the view, starts the fetch and shows the dialog right away. When the response arrives, its extra
 * HTML is wrapped in a page and loaded. Dismissing the dialog disposes the request.
 */
package com.ixviza.novel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixviza.novel.R;
import com.ixviza.novel.datas.DisposableWrapper;
import com.ixviza.novel.datas.SimpleTransFormer;
import com.ixviza.novel.datas.model.Config;
import com.ixviza.novel.utils.ActivityManager;
import com.ixviza.novel.utils.RetrofitUtil;

import io.reactivex.disposables.Disposable;

public class UpdateAppDialog extends Dialog {

    public UpdateAppDialog(Context context) {
        super(context);

    }

    /**
     * This dialog's own WebView, filled by the response to its own request.
     */
    private WebView webView;

    /**
     * The id chooses which config entry is fetched. The webView field is set before getWebPage so
     * the response handler can find it, and the dialog is shown without waiting for the response.
     */
    public static UpdateAppDialog show(Context context, int id) {
        UpdateAppDialog dialog = new UpdateAppDialog(context);
        View view = View.inflate(context, R.layout.dialog_tips_update, null);
        TextView tv_update = view.findViewById(R.id.tv_update);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        dialog.webView = view.findViewById(R.id.webView);

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's store listing in an outside browser, then closes this dialog.
                ActivityManager.getInstance().toWebBrowser("https://play.google.com/store/apps/details?id=com.ixviza.novel");
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWebPage(id);

        dialog.setContentView(view);
        dialog.show();

        return dialog;
    }

    private void getWebPage(int id) {

        final Disposable request = RetrofitUtil.getApiClient().getConfigContent(id)
                .compose(new SimpleTransFormer<>(Config.class))
                .subscribeWith(new DisposableWrapper<Config>() {
                    @Override
                    public void onNext(Config config) {

                        // The config's extra text is inserted as raw HTML into a fixed page shell,
                        // after the empty app div.
                        String content = "<!DOCTYPE html>\n" +
                                "<html>\n" +
                                "  <head>\n" +
                                "    <meta charset=\"utf-8\">\n" +
                                "    <meta title=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=0\">\n" +
                                "    <title>jms-admin</title>\n" +
                                "  </head>\n" +
                                "  <body>\n" +
                                "    <div id=\"app\"></div>\n" +

                                config.extra +

                                "  </body>\n" +
                                "</html>";

                        String baseUrl = "https://www.app-host.example/api/";
                        // The base URL lets relative links and resources in the fetched HTML
                        // resolve against the API host; the same URL is also passed as the history
                        // URL.
                        webView.loadDataWithBaseURL(baseUrl, content, "text/html", "utf-8", baseUrl);
                    }
                });
        // A dismissed dialog no longer waits for its page.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                request.dispose();
            }
        });
    }
}
