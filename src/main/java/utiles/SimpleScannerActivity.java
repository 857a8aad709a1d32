/*
 * Fills the screen with a ZXing camera view. On each resume it attaches this activity as the
 * result handler and starts the camera, and on each pause it stops the camera. handleResult passes
 * the decoded text on as the "Barcode" extra and finishes the scanner. Subclasses replace
 * handleResult to send the text somewhere else.
 */
package utiles;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.zxing.Result;

import cyvora.CyvoRaReport;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

// Scans a bale card and reopens the bale tracking report for it.
public class SimpleScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannerView = new ZXingScannerView(this);
        setContentView(mScannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The handler is set before the camera starts, so the first decode always has a handler to
        // receive it.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stopping the camera on pause releases it while the activity is hidden. onResume starts
        // it again.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        Intent intent = new Intent(this, CyvoRaReport.class);
        intent.putExtra("Barcode", rawResult.getText());
        startActivity(intent);
        // Finishing means back from the report skips the scanner.
        finish();
    }
}
