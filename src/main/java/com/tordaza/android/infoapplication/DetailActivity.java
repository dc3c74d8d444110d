/*
 * Shows one channel's title and text from the launching bundle and sends the play button to one of
 * three paths. Scripted channels load a page into the WebView, read its HTML after a delay, cut an
 * .m3u8 address out of it and open PlayerActivity with it. External links go to any app that can
 * view them, and the rest open PlayerActivity directly. retryCount, highQuality and
 * hasQualityOptions are fields shared by the page callbacks, so their values carry across reloads.
 * The shared view from AppStart is reattached on create and on every resume.
 */
package com.tordaza.android.infoapplication;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.c;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class DetailActivity extends c {

    Bundle extras;
    WebView webView;
    int retryCount;
    String language;
    String[] supportedLanguages = {"it", "fr", "de", "pt", "pl", "es", "ar", "nl", "cz", "dk", "sv", "no",
                                   "it", "fr", "de", "pt", "pl", "es", "ar", "nl", "cz", "dk", "sv", "no",
                                   "it", "fr", "de", "pt", "pl", "es", "ar", "nl", "cz", "dk", "sv", "no",
                                   "it", "fr", "de", "pt", "pl", "es", "ar", "nl", "cz", "dk", "sv", "no",
                                   "it", "fr", "de", "pt", "pl", "es", "ar", "nl", "cz", "dk", "sv", "no",
                                   "it", "fr", "de", "pt", "pl", "es", "ar", "nl", "cz", "dk", "sv", "no",};
    AppStart app;
    LinearLayout adLayout;
    boolean highQuality =false;
    boolean hasQualityOptions = false;

    public void loadStream(String url) {

        // One indeterminate dialog per call; every success, failure and quality-choice path below
        // dismisses it.
        final ProgressDialog progressDialog = ProgressDialog.show(DetailActivity.this, "", "Loading stream. Please wait...", true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        class HtmlInterface {
            @JavascriptInterface
            public void showHTML(final String html) {

                // JavaScript interface methods run off the main thread, so all UI and WebView work
                // is posted to the main looper, 3 s later.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Log.e("SOURCE", html);

                        if (html.split(".m3u8").length > 1) {
                            String subString = html.split(".m3u8")[html.split(".m3u8").length - 2];
                            String link = "http://" + subString.split("://")[subString.split("://").length - 1] + ".m3u8";
                            Log.e("LINK_SCRIPTED", link);

                            progressDialog.dismiss();

                            Intent player = new Intent(DetailActivity.this, PlayerActivity.class);
                            // The incoming bundle itself gains LINK_SCRIPTED and is forwarded
                            // under BUNDLE_EXTRAS_PLAYER.
                            extras.putString("LINK_SCRIPTED", link);
                            player.putExtra("BUNDLE_EXTRAS_PLAYER", extras);
                            startActivity(player);
                        }

                        else {

                            retryCount++;

                            // The fourth straight scan without a match shows the error, resets the
                            // counter and closes the screen; earlier misses reload the page, which
                            // runs the scan again.
                            if(retryCount>3) {
                                retryCount = 0;
                                Toast.makeText(DetailActivity.this, getString(R.string.ErrorMessage), Toast.LENGTH_LONG).show();
                                progressDialog.dismiss();
                                finish();
                            }

                            else {
                                webView.clearCache(true);
                                webView.clearHistory();
                                webView.loadUrl(url);
                            }

                        }

                    }

                }, 3000);

            }
        }

        // The name HTMLOUT must match the javascript: URL used for older platform versions below.
        webView.addJavascriptInterface(new HtmlInterface(), "HTMLOUT");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String loadedUrl) {

                // Each finished load waits 3 s before the page's HTML is read.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // From KitKat on, evaluateJavascript returns the body markup as a
                        // JSON-encoded string, which is passed straight to the quality check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                            webView.evaluateJavascript(
                                    "(function(){return window.document.body.outerHTML})();",
                                    new ValueCallback() {
                                        @Override
                                        public void onReceiveValue(Object html) {

                                            checkQuality((String) html);

                                        }


                                        private void parseLink(final String source) {

                                            if (source.split(".m3u8").length > 1) {

                                                String link = null;

                                                progressDialog.dismiss();

                                                // With quality labels present, the link chosen is
                                                // the last .m3u8 address before the last "High" (or
                                                // "iddle", which also covers "Middle"/"middle").
                                                if(hasQualityOptions && highQuality) {

                                                    try {

                                                        link = source.split("High")[source.split("High").length - 2];
                                                        link = link.split(".m3u8")[link.split(".m3u8").length - 2];
                                                        link = "http://" + link.split("://")[link.split("://").length - 1] + ".m3u8";

                                                    } catch (ArrayIndexOutOfBoundsException aoobe) { link = null; }

                                                }

                                                else if(hasQualityOptions && !highQuality) {

                                                    try {

                                                        link = source.split("iddle")[source.split("iddle").length - 2];
                                                        link = link.split(".m3u8")[link.split(".m3u8").length - 2];
                                                        link = "http://" + link.split("://")[link.split("://").length - 1] + ".m3u8";

                                                    } catch (ArrayIndexOutOfBoundsException aoobe) { link = null; }

                                                }

                                                if(link == null) {

                                                    String subString = source.split(".m3u8")[source.split(".m3u8").length - 2];
                                                    link = "http://" + subString.split("://")[subString.split("://").length - 1] + ".m3u8";

                                                }

                                                Log.e("LINK_SCRIPTED", link);

                                                Intent player = new Intent(DetailActivity.this, PlayerActivity.class);
                                                extras.putString("LINK_SCRIPTED", link);
                                                player.putExtra("BUNDLE_EXTRAS_PLAYER", extras);
                                                startActivity(player);

                                            }

                                            else {

                                                // Same retry limit as the older-platform path,
                                                // sharing the same counter.
                                                retryCount++;

                                                if(retryCount>3) {
                                                    retryCount = 0;
                                                    Toast.makeText(DetailActivity.this, getString(R.string.ErrorMessage), Toast.LENGTH_LONG).show();
                                                    progressDialog.dismiss();
                                                    finish();
                                                }

                                                else {
                                                    webView.clearCache(true);
                                                    webView.clearHistory();
                                                    webView.loadUrl(url);
                                                }

                                            }

                                        }

                                        public void checkQuality(final String source) {

                                            Log.e("SOURCE", source);

                                            // A case-insensitive check: only when both words
                                            // appear is the user asked to choose, and the dialog
                                            // replaces the progress dialog, which is dismissed
                                            // first.
                                            if((source.toLowerCase().contains("middle") && source.toLowerCase().contains("high"))) {

                                                progressDialog.dismiss();

                                                hasQualityOptions = true;

                                                AlertDialog.Builder builder = new AlertDialog.Builder(DetailActivity.this);
                                                builder.b("Please choose the quality")
                                                        .a(false)
                                                        .a("High",
                                                                new DialogInterface.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                        highQuality = true;
                                                                        parseLink(source);

                                                                    }

                                                                })
                                                        .b("Middle",
                                                                new DialogInterface.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                        highQuality = false;
                                                                        parseLink(source);

                                                                    }

                                                                });
                                                AlertDialog alert = builder.b();
                                                alert.show();

                                            }

                                            else {

                                                // Both flags are cleared because they are fields and
                                                // might still hold a choice from an earlier load.
                                                hasQualityOptions = false;
                                                highQuality = false;
                                                parseLink(source);

                                            }

                                        }

                                    });

                        } else {

                            // On older versions the page passes its own HTML back through
                            // HTMLOUT.showHTML, which is handled by the interface above.
                            webView.loadUrl("javascript:HTMLOUT.showHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");

                        }

                    }

                }, 3000);

            }

        });

        Log.e("URL", url);
        webView.loadUrl(url);

    }

    public void openMarket() {

        // Tries the store app's market: scheme first; if no activity handles it, the exception
        // leads to the store's web page.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + this.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "http://play.google.com/store/apps/details?id="
                            + getPackageName())));
        }

    }

    boolean isSupportedLanguage() {

        boolean supported = false;

        // Locale.toString gives forms like "it_IT", and the first two characters ("it") are
        // compared. An empty locale string would make substring throw.
        language = Locale.getDefault().toString();
        language = language.substring(0, 2);

        for(int i=0; i<20; i++ )
        {
            if (supportedLanguages[i].contains(language))
                supported = true;
            if (supportedLanguages[i].contains("international"))
                supported = true;
        }

        return supported;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        webView = findViewById(R.id.browser);

        // The launching intent must supply BUNDLE_EXTRAS; every lookup below reads from it.
        extras = getIntent().getBundleExtra("BUNDLE_EXTRAS");

        retryCount = 0;

        final TextView description = findViewById(R.id.ch_description);
        final boolean external = extras.getBoolean("EXTERNAL");
        final boolean scripted = extras.getBoolean("SCRIPTED");

        TextView title = findViewById(R.id.ch_title);
        title.setText(extras.getString("TITLE"));

        final ImageButton button = findViewById(R.id.button_to_player);
        button.setVisibility(View.INVISIBLE);

        // This fixed text and a hidden play button are what shows unless the language check
        // passes; that check swaps in DESCRIPTION and shows the button.
        description.setText("Position: 19.2?E" + " "
                + "BeamEIRP (dBW): NileSat zl-21" + " "
                + "Frequency: 12610" + " "
                + "Polarization: Vertical" + " "
                + "System: DVB-S2,8PSK,MPEG-4,HD" + " "
                + "SR FEC: 22000 2/3"
        );

        if(isSupportedLanguage()) {

            button.setVisibility(View.VISIBLE);

            Toast.makeText(this, "Click on Play Button to start channel", Toast.LENGTH_SHORT).show();
            description.setText(extras.getString("DESCRIPTION"));

        }

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Only the first entry of the LINK array is used on either link path.
                if(scripted)
                    loadStream(extras.getStringArray("LINK")[0]);

                else if(external) {
                    // A missing LINK array makes the index throw a NullPointerException, which is
                    // swallowed, so the tap does nothing.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(extras.getStringArray("LINK")[0]));
                        intent.putExtra("force_fullscreen", true);
                        startActivity(intent);
                    } catch (NullPointerException ignored) {

                    }
                }

                else {
                    // The unchanged extras are forwarded, so PlayerActivity reads the link from
                    // the bundle itself.
                    Intent intent = new Intent(DetailActivity.this, PlayerActivity.class);
                    intent.putExtra("BUNDLE_EXTRAS_PLAYER", extras);
                    startActivity(intent);
                }

            }
        });

        ImageButton rate = findViewById(R.id.rate_us);
        rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                openMarket();

            }
        });

        adLayout = findViewById(R.id.layad);
        app = (AppStart) this.getApplication();
        app.attachAdView(adLayout);

    }

    @Override
    protected void onResume() {
        // Reattaching on resume pulls the shared view back from whatever activity last held it.
        app.attachAdView(adLayout);
        super.onResume();
    }

}
