/*
 * Gates the app behind a stored "LOGGED" preference. On the first launch it shows a form and posts
 * the credentials with Volley through the AppController queue, picking the server from the current
 * network. A JSON reply fills the preferences read by other screens, and only then is the flag
 * written and MainActivity started. A reply that is not JSON, or a request error, leaves the user
 * on the form with a toast. The ProgressView is shown before each request and dismissed in both
 * the success and the error listener.
 */
package usermanagment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tana.softwaredevelopment.tanaproduction.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import dashboard.MainActivity;
import utiles.AppController;
import utiles.CONSTANTS;
import utiles.ProgressView;
import utiles.Utils;

/**
 * Asks for user name and password, checks them with the server, stores the user's details in the
 * preferences the other screens read, and opens MainActivity.
 */
public class Login extends AppCompatActivity {
    Context context;
    EditText idetUserName, idetPassword;
    Button idbtnLogin;
    ProgressView pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is used as the context for preferences, toasts, intents and the progress
        // dialog.
        context = this;
        // A stored session (Logout writes NOTLOGGED) goes straight on to the drawer.
        if (Utils.getPreferences("LOGGED", context).equals("LOGGED")) {
            startActivity(new Intent(context, MainActivity.class));
            finish();
            // Returning here stops onCreate from inflating the form for an activity that is
            // already finishing.
            return;
        }
        setContentView(R.layout.login);
        // ProgressView cannot be cancelled, so the form stays blocked until a listener dismisses
        // it.
        pd = new ProgressView(context);
        idetUserName = (EditText) findViewById(R.id.idetUserName);
        idetPassword = (EditText) findViewById(R.id.idetPassword);
        idbtnLogin = (Button) findViewById(R.id.idbtnLogin);
        idbtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user name is trimmed. The password is sent exactly as typed, spaces
                // included.
                String userName = idetUserName.getText().toString().trim();
                String password = idetPassword.getText().toString();
                if (userName.isEmpty() || password.isEmpty()) {
                    Toast.makeText(context, "Please enter user name and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Wi-Fi uses the factory server, mobile data the public one.
                String network = new MainActivity().connectedNetwork(context);
                // Both comparisons ignore case. Any other value returned by connectedNetwork
                // counts as no connection, and no request is sent.
                if (network.equalsIgnoreCase("WIFI")) {
                    login(CONSTANTS.domain + "androidApiDashboard.php", userName, password);
                } else if (network.equalsIgnoreCase("MobileData")) {
                    login(CONSTANTS.domainPublic + "androidApiDashboard.php", userName, password);
                } else {
                    Toast.makeText(context, "Please connect to working internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The server answers with the user's details as a JSON object, or with a plain text message
     * such as "Invalid user name or password".
     */
    private void login(String url, final String userName, final String password) {
        // Shown before queueing. The response listener and the error listener each dismiss it, so
        // every outcome closes the dialog.
        pd.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                pd.dismiss();
                // Trimming first lets a JSON object preceded by whitespace still count as JSON.
                // Any reply that does not start with "{" is shown to the user as the server's
                // message.
                response = response.trim();
                if (!response.startsWith("{")) {
                    Toast.makeText(context, response, Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // getString throws JSONException if a key is missing. The catch then stops the
                    // save at that point: keys already written stay, but LOGGED is not set and
                    // MainActivity is not opened.
                    JSONObject jObj = new JSONObject(response);
                    Utils.savePreferences("user_Id", jObj.getString("user_Id"), context);
                    Utils.savePreferences("username", jObj.getString("username"), context);
                    Utils.savePreferences("employeeId", jObj.getString("employeeId"), context);
                    Utils.savePreferences("globalAccess", jObj.getString("globalAccess"), context);
                    Utils.savePreferences("deptId", jObj.getString("deptId"), context);
                    Utils.savePreferences("roleId", jObj.getString("roleId"), context);
                    Utils.savePreferences("isSuperWiser", jObj.getString("isSuperWiser"), context);
                    // The password from the form is stored along with the server's fields.
                    Utils.savePreferences("password", password, context);
                    // LOGGED is written last, after every other field, so the next launch skips
                    // this form only if the full set was saved.
                    Utils.savePreferences("LOGGED", "LOGGED", context);
                    startActivity(new Intent(context, MainActivity.class));
                    // Finishing removes the form from the back stack, so pressing back in
                    // MainActivity does not return here.
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.Something_went_wrong, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                Toast.makeText(context, R.string.Something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("loginName", userName);
                params.put("loginPassword", password);
                return params;
            }
        };
        // Each attempt's timeout grows by itself times the default multiplier. Starting at 2000 ms
        // with two retries, that gives attempts of 2000, 4000 and 8000 ms before the error
        // listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                2000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // getInstance returns the Application set in AppController.onCreate, which has to have run
        // before this line.
        AppController.getInstance().addToRequestQueue(stringRequest);
    }
}
