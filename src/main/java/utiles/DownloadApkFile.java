/*
 * onCreate starts a background thread that downloads into the app's external downloads folder,
 * then hands control back to the UI thread with runOnUiThread. download never throws: it reports
 * the result as a boolean, so both outcomes reach the UI step. That step either calls install,
 * which turns the file into a FileProvider content URI, starts the installer and finishes this
 * screen, or shows a failure message.
 */
package utiles;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.tana.softwaredevelopment.tanaproduction.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app's new package from the factory server and hands it to the package installer.
 */
public class DownloadApkFile extends AppCompatActivity {

    TextView idtvDownloadStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_apk_file);
        idtvDownloadStatus = (TextView) findViewById(R.id.idtvDownloadStatus);
        // The file name is fixed, and FileOutputStream truncates the file, so each download
        // replaces the previous copy.
        final File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "TanaProduction.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, because Android throws NetworkOnMainThreadException
                // for network calls made on it.
                final boolean done = download(CONSTANTS.domain + "TanaProduction.apk", apk);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Switches to the UI thread because views may only be changed from the
                        // thread that created them.
                        if (done) {
                            install(apk);
                        } else {
                            idtvDownloadStatus.setText("Download failed, please try again");
                        }
                    }
                });
            }
        }).start();
    }

    private boolean download(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200, such as 404, returns false before any file is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            // Copies in 8 KB chunks. Only the count returned by read is written, so a short final
            // chunk adds no extra bytes, and -1 marks the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void install(File apk) {
        // The authority must match a FileProvider declared with this package name plus
        // ".fileprovider". getUriForFile throws IllegalArgumentException for a file outside the
        // provider's configured paths.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI. NEW_TASK starts the installer in
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Finishing means this screen is not left behind the installer.
        finish();
    }
}
