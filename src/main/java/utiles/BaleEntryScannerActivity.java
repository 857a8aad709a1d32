package utiles;

import android.content.Intent;

import com.google.zxing.Result;

// Scans an employee or bag card and returns its text as the "EmpBarCode" extra.
public class BaleEntryScannerActivity extends SimpleScannerActivity {

    @Override
    public void handleResult(Result rawResult) {
        Intent data = new Intent();
        data.putExtra("EmpBarCode", rawResult.getText());
        setResult(RESULT_OK, data);
        finish();
    }
}
