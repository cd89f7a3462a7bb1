/*
 * Downloads a data file, and optionally a companion info file, by posting a form to the servers at
 * indices 0 to 2 in turn, reporting to a caller-supplied Handler with Bundles whose "action" is
 * onStart, onProgress, onSuccess or onFailure. download fills the shared fields and calls
 * fetchFile for index 0. Each attempt gets its own DownloadCallback, which streams the body to a
 * ".tmp" file and renames it, or calls fetchFile again with the next index and the last status.
 * When the "additional_information" preference is set, a finished main file starts the companion
 * fetch before onSuccess is reported.
 */
package app.welrenix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Base64;

import info.torvevan.droid.Co;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import k6.SoundDirectory;
import m4.RequestDefaults;
import q7.b0_2;
import q7.d0_2;
import q7.e_2;
import q7.f0_2;
import q7.f_2;
import q7.u_2;
import q7.w_2;

public class WelreNixDownloader {
    final String infoTag = "info";
    /**
     * Sent as the "adsk" form field only when non-null.
     */
    private String adsKey = null;
    private String baseName;
    private File cacheDir;
    private final Context context;
    /**
     * May be null; every report checks it first, so downloads still run without one.
     */
    private Handler handler;
    private final SharedPreferences prefs;

    /**
     * Holds the server index of its own attempt, which advances when it hands off to fetchFile.
     */
    class DownloadCallback implements f_2 {
        private int serverIndex;
        private final File target;

        /**
         * Posts onStart with the target name and server index as soon as it is built, before the
         * call is handed the callback.
         */
        public DownloadCallback(File temporaryFile, File destination, int server, int retry, String message) {
            this.serverIndex = server;
            this.target = destination;
            if (WelreNixDownloader.this.handler != null) {
                Bundle msgOut = new Bundle();
                msgOut.putString("action", "onStart");
                msgOut.putString("filename", this.target.getName());
                msgOut.putInt("server", server);
                Message out = new Message();
                out.setData(msgOut);
                WelreNixDownloader.this.handler.sendMessage(out);
            }
        }

        @Override
        public void a(e_2 call, IOException e) {
            Bundle log = new Bundle();
            log.putInt("server", this.serverIndex);
            log.putString("Exception", e.getMessage());
            Bundle msg = new Bundle();
            msg.putString("action", "onFailure");
            msg.putString("filename", this.target.getName());
            if (this.serverIndex > 2) {
                if (WelreNixDownloader.this.handler != null) {
                    msg.putInt("code", 0);
                    msg.putString("action", "onFailure");
                    msg.putString("alert", WelreNixDownloader.this.context.getString(2131886323));
                    msg.putString("filename", this.target.getName());
                    Message out = new Message();
                    out.setData(msg);
                    WelreNixDownloader.this.handler.sendMessage(out);
                    return;
                }
                return;
            }
            this.serverIndex = this.serverIndex + 1;
            WelreNixDownloader.this.fetchFile(this.target, this.serverIndex, 0, e.toString());
        }

        @Override
        public void b(e_2 call, f0_2 response) throws IOException {
            String alert;
            byte[] data;
            String msgDecoded;
            int i;
            int httpCode = response.j();
            Bundle msgOut = new Bundle();
            // These preset action and filename entries are reused by the 401 and 455 branches.
            msgOut.putString("action", "onFailure");
            msgOut.putString("filename", this.target.getName());
            if (httpCode == 401) {
                if (WelreNixDownloader.this.handler != null) {
                    msgOut.putInt("code", httpCode);
                    msgOut.putString("alert", WelreNixDownloader.this.context.getString(2131886342));
                    msgOut.putString("filename", this.target.getName());
                    Message out = new Message();
                    out.setData(msgOut);
                    WelreNixDownloader.this.handler.sendMessage(out);
                }
            } else if (httpCode == 455) {
                alert = response.u("MC-Msg");
                // The "MC-Msg" header holds Base64 text that is decoded as UTF-8; if that charset
                // were rejected, the alert would stay empty.
                data = Base64.decode(alert, Base64.DEFAULT);
                msgDecoded = "";
                try {
                    msgDecoded = msgDecoded + new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                msgOut.putInt("code", httpCode);
                msgOut.putString("alert", msgDecoded);
                msgOut.putString("filename", this.target.getName());
                Message out = new Message();
                out.setData(msgOut);
                if (WelreNixDownloader.this.handler != null) {
                    WelreNixDownloader.this.handler.sendMessage(out);
                }
            } else if (response.J()) {
                w_2 responseHeaders = response.H();
                for (i = 0; i < responseHeaders.size(); i++) {
                }
                // A leftover temp file from an earlier attempt for the same target is removed
                // first.
                File tmpFile = new File(this.target + ".tmp");
                if (tmpFile.exists()) {
                    tmpFile.delete();
                }
                InputStream input = null;
                OutputStream output = null;
                try {
                    input = response.b().b();
                    byte[] buffer = new byte[4096];
                    // onProgress divides by this total to get the reported percentage.
                    long total = response.b().h();
                    long progress = 0;
                    output = new FileOutputStream(tmpFile);
                    while (true) {
                        int count = input.read(buffer);
                        if (count == -1) {
                            break;
                        }
                        output.write(buffer, 0, count);
                        progress += count;
                        onProgress(progress, total);
                    }
                    // The output is closed before onSuccess so the rename sees the complete file;
                    // the second close in finally has no effect on an already closed
                    // FileOutputStream.
                    output.flush();
                    output.close();
                    onSuccess(200, tmpFile);
                } catch (IOException e2) {
                    // A read or write error counts as a failed attempt and moves on to the next
                    // server; the partial temp file is deleted by the next attempt on this target.
                    a(call, e2);
                } finally {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                }
            } else if (response.j() == 404 || response.j() == 502 || response.j() == 503 || response.j() == 504) {
                // The listed codes and the final else behave identically, passing the status and a
                // null exception, which fetchFile sends as the text "null".
                i = this.serverIndex + 1;
                this.serverIndex = i;
                WelreNixDownloader.this.fetchFile(this.target, i, httpCode, null);
            } else {
                i = this.serverIndex + 1;
                this.serverIndex = i;
                WelreNixDownloader.this.fetchFile(this.target, i, httpCode, null);
            }
        }

        /**
         * When the preference is set and the temp name has no "info", the companion fetch starts
         * and this returns without posting onSuccess or storing the timestamp. For example,
         * "xyz.mc85.tmp" starts "xyz.mc85info", whose own temp name contains "info" and so reaches
         * the report below.
         */
        public void onSuccess(int httpCode, File temporaryFile) {
            if (temporaryFile.exists() && this.target.exists()) {
                this.target.delete();
            }
            if (temporaryFile.exists()) {
                temporaryFile.renameTo(this.target);
            }
            String currentFile = this.target.getName();
            if (WelreNixDownloader.this.prefs.getBoolean("additional_information", false) && temporaryFile.getName().lastIndexOf("info") < 0) {
                WelreNixDownloader.this.fetchFile(new File(WelreNixDownloader.this.cacheDir, WelreNixDownloader.this.baseName + ".mc85info"), 0, 0, "");
                return;
            }
            if (WelreNixDownloader.this.handler != null) {
                Bundle msgOut = new Bundle();
                msgOut.putString("action", "onSuccess");
                msgOut.putString("filename", currentFile);
                msgOut.putInt("server", this.serverIndex);
                Message out = new Message();
                out.setData(msgOut);
                WelreNixDownloader.this.handler.sendMessage(out);
            }
            // Stores the finish time in Unix seconds as a string; commit writes synchronously.
            WelreNixDownloader.this.prefs.edit().putString("last_welrenix_download", "" + (System.currentTimeMillis() / 1000)).commit();
        }

        public void onProgress(long progress, long total) {
            if (WelreNixDownloader.this.handler != null) {
                Bundle msgOut = new Bundle();
                msgOut.putString("action", "onProgress");
                msgOut.putString("filename", this.target.getName());
                msgOut.putInt("server", this.serverIndex);
                // Integer division: 2048 of 8192 bytes gives 25. A total of 0 throws
                // ArithmeticException, and a negative quotient is reported as 0.
                long percent = (100 * progress) / total;
                if (percent > 0) {
                    msgOut.putLong("prg", percent);
                } else {
                    msgOut.putLong("prg", 0);
                }
                Message out = new Message();
                out.setData(msgOut);
                WelreNixDownloader.this.handler.sendMessage(out);
            }
        }
    }

    public WelreNixDownloader(Context context) {
        this.context = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Always returns false. Indices above 2 post a failure alert and stop; otherwise a new client
     * and request are built for this attempt.
     */
    private boolean fetchFile(File referencePath, int server, int httpCode, String exception) {
        if (server > 2) {
            if (this.handler != null) {
                Bundle msgOut = new Bundle();
                msgOut.putInt("code", 0);
                msgOut.putString("action", "onFailure");
                msgOut.putString("alert", this.context.getString(2131886323));
                msgOut.putString("filename", referencePath.getName());
                Message out = new Message();
                out.setData(msgOut);
                this.handler.sendMessage(out);
            }
            return false;
        }
        // A name containing "info" selects mc85info.php instead of mc85.php.
        boolean additionalInfo = referencePath.getName().lastIndexOf("info") >= 0;
        b0_2 httpClient = new b0_2.a_2().b(45L, TimeUnit.SECONDS).a();
        HashMap<String, String> params = RequestDefaults.getParams(this.context, true);
        u_2.a_2 body = new u_2.a_2();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.a(param.getKey(), param.getValue());
        }
        // The first three characters of the file name, so "xyz.mc85" sends "xyz"; names shorter
        // than three characters throw StringIndexOutOfBoundsException.
        body.a("country", referencePath.getName().substring(0, 3));
        // These report the previous attempt's status and exception; the first attempt sends "0"
        // and an empty string.
        body.a("stcode", "" + httpCode);
        body.a("throw", "" + exception);
        if (this.adsKey != null) {
            body.a("adsk", "" + this.adsKey);
        }
        u_2 formBody = body.b();
        String url;
        if (additionalInfo) {
            url = Co.API_SSL_URLs[server] + "mc85info.php";
        } else {
            url = Co.API_SSL_URLs[server] + "mc85.php";
        }
        d0_2 httpRequest = new d0_2.a_2()
                .g(url)
                .e(formBody)
                .b("User-Agent", RequestDefaults.getUserAgent(this.context)).a();
        // The callback derives the same ".tmp" path from the target on its own.
        File outputFile = new File(referencePath.getAbsolutePath() + ".tmp");
        httpClient.A(httpRequest).j(new DownloadCallback(outputFile, referencePath, server, 0, null));
        return false;
    }

    /**
     * The fields are shared with callbacks still running, so calling this again on the same
     * instance changes where their messages go and which companion file they fetch.
     */
    public void download(String baseName, Handler messageHandler, String adsKey) {
        this.handler = messageHandler;
        this.cacheDir = new SoundDirectory(this.context).getDirectory();
        // If no directory is available, nothing is fetched and no message is posted.
        if (this.cacheDir != null) {
            this.baseName = baseName;
            this.adsKey = adsKey;
            fetchFile(new File(this.cacheDir, this.baseName + ".mc85"), 0, 0, "");
        }
    }
}
