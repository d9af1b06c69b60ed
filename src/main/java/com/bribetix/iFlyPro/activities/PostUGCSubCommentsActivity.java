/*
 * Lets the user post a sub-comment with their initials: the post button checks both fields,
 * appends them as URL-encoded query parameters to the "url" extra and hands the result to the
 * PostUgcNow task. That task shows a progress dialog and sends the request off the UI thread. It
 * keeps the server reply in its response field, and onPostExecute turns that reply into an alert
 * from showAlertDialog that closes the screen once dismissed. A Flurry session spans onStart to
 * onStop, and an ad view is added only for a non-full version.
 */
package com.bribetix.iFlyPro.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.elsaVan.utils.CommonFunctions;
import com.elsaVan.utils.FlurryConstant;
import com.elsaVan.utils.ServerUtil;
import com.bribetix.iFlyPro.R;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class PostUGCSubCommentsActivity extends Activity implements View.OnClickListener {

    EditText edt_comments, edt_user;
    /**
     * Base request address read from the "url" extra in onCreate; the post handler appends
     * "&userInitials=" and "&comment=" to it, so it is expected to already carry a query string.
     */
    String url = "";

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, FlurryConstant.FLURRY_KEY);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_sub_comment_sscreen);

        findViewById(R.id.img_btn_back).setOnClickListener(this);
        // Any exception while adding the ad is caught and ignored, so the screen still opens
        // without it.
        if (!CommonFunctions.isFullVersion()) {
            try {
                ((LinearLayout) findViewById(R.id.ad_container)).addView(HomeScreenActivity.getAdview(this),
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } catch (Exception e) {

            }
        }

        url = getIntent().getStringExtra("url");
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));

        edt_comments = (EditText) findViewById(R.id.edt_comments);
        edt_user = (EditText) findViewById(R.id.edt_user);

        findViewById(R.id.btn_post).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String comments = edt_comments.getText().toString().trim();
                String user = edt_user.getText().toString().trim();

                // Both fields must be non-empty after trimming; input made only of spaces counts
                // as missing and shows the warning dialog instead of posting.
                if (comments.length() > 0 && user.length() > 0) {

                    // URLEncoder.encode applies form encoding, so initials "A B" become "A+B" and
                    // an "&" in a comment becomes "%26", keeping user text from splitting into
                    // extra parameters.
                    new PostUgcNow(url + "&userInitials=" + URLEncoder.encode(user) + "&comment=" + URLEncoder.encode(comments)).execute();
                } else {

                    String message = "Data for some fields missing. Unable to post";

                    AlertDialog.Builder dlg = new AlertDialog.Builder(PostUGCSubCommentsActivity.this);
                    dlg.setTitle("Posting Comments").setMessage(message)
                            .setPositiveButton("OK", null).create().show();
                }
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Both the OK button and a back-button cancel call finish when needFinish is true, so the user
     * leaves the screen either way.
     */
    void showAlertDialog(String title, String message, final boolean needFinish) {

        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (needFinish) {
                            finish();
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    public void onCancel(DialogInterface dialog) {
                        if (needFinish) {
                            finish();
                        }
                    }
                }).create().show();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_btn_back:
                finish();
                break;
        }
    }

    private class PostUgcNow extends AsyncTask<String, Void, Boolean> {

        String url = "";
        /**
         * Written in doInBackground and read in onPostExecute; it stays empty when an exception
         * other than the connection ones below occurs.
         */
        String response = "";
        private final ProgressDialog pd = new ProgressDialog(PostUGCSubCommentsActivity.this);

        PostUgcNow(String url) {
            this.url = url;
        }

        @Override
        protected void onPreExecute() {
            pd.setMessage("Posting...");
            pd.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                response = ServerUtil.postData(url);
            } catch (Exception e) {
                // Any IOException, which includes unknown host and socket timeouts, is replaced by
                // a readable message that onPostExecute shows; other exceptions only print a stack
                // trace.
                if (e instanceof UnknownHostException || e instanceof IOException || e instanceof SocketTimeoutException || e instanceof ConnectTimeoutException) {
                    response = "Unable to connect to server. Please check your Internet Connection.";
                } else {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pd.dismiss();
            // A trimmed reply of "1" means success and is logged to Flurry; any other non-empty
            // reply, such as the connection message, is shown as is; an empty reply shows no
            // dialog and leaves the screen open.
            if (response.trim().equals("1")) {
                FlurryAgent.logEvent(FlurryConstant.PostingUGCSubcomments);

                showAlertDialog("Sub Comment Post", "Thank You! Your comment was successfully posted", true);
            } else if (!response.equals("")) {
                showAlertDialog("Sub Comment Post", response, true);
            }
        }
    }

}
