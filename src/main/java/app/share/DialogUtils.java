/*
 * Helpers shared by the share code. They build a language picker dialog that saves the choice to
 * the "myPrefs" preferences, build a plain alert dialog, parse file extensions, check connectivity
 * and installed packages, enqueue a Retrofit call whose result is ignored, and read a saved
 * preference back. The dialog's listener writes under "app" or "content" in the same "myPrefs"
 * file that getSavedPreference reads, so those keys return the last pick. ShareHelper uses
 * getFileExtension to choose media types and build file names.
 */
package app.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bralazo.diwali.deepavali.R;

import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogUtils {

    /**
     * Creates the language picker dialog; a picked language is stored under the target key.
     **/

    public Dialog createLanguageDialog(Context context, String target){
        LanguageProvider provider = new LanguageProvider();
        SharedPreferences prefs = context.getSharedPreferences("myPrefs", context.MODE_PRIVATE);
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.languages);
        RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);
        TextView btnOk = dialog.findViewById(R.id.btnOk);
        RadioButton button = new RadioButton(context);
        // Only the "content" target gets an extra "All" button. Its text matches no language name,
        // so LanguageChangeListener takes its default branch and stores "all".
        if("content".contentEquals(target)){
            button.setText("All");
            radioGroup.addView(button);
        }
        // Adds one button per language display name from the values of the code-to-name map;
        // getLanguages builds a new map on every call.
        Iterator iterator = provider.getLanguages().keySet().iterator();

        while(iterator.hasNext()) {
           Object key = iterator.next();
            RadioButton tempBtn = new RadioButton(context);
            tempBtn.setText(provider.getLanguages().get(key).toString());
            radioGroup.addView(tempBtn);
        }
        radioGroup.setSelected(true);
        // Saving happens in the listener as soon as a button is checked; nothing in the dialog
        // itself writes the choice.
        radioGroup.setOnCheckedChangeListener(new LanguageChangeListener(provider, prefs, target));
        return dialog;
    }

    /**
     * The dialog is built but not shown; the caller must call show().
     */
    public static AlertDialog createAlertDialog(String title, String message, Context ctx){
        AlertDialog dialog = (new AlertDialog.Builder(ctx)).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        return dialog;
    }

    /**
     * Returns the file extension without the dot, or an empty string if there is none.
     **/

    public static String getFileExtension(String filePath){
        // Splits at the last dot in the whole path, so "img.tar.gz" gives "gz" and "photo" gives
        // "".
        int index = filePath.lastIndexOf(".");
        if(index == -1){
            return "";
        }
        return filePath.substring(index).replace(".", "");
    }

    /**
     * Checks if network is available or not.
     **/

    public static boolean isNetworkConnected(Activity activity){
        // A missing service or a null array counts as offline; otherwise the method returns true
        // at the first network in the CONNECTED state.
        ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if(cm == null){
            return false;
        }

        NetworkInfo[] networkInfos = cm.getAllNetworkInfo();
        if(networkInfos == null){
            return false;
        }
        for (NetworkInfo networkInfo: networkInfos){
            if(networkInfo.getState() == NetworkInfo.State.CONNECTED){
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if a package is installed or not.
     **/

    public static boolean isPackageInstalled(Context context, String packageName){
        PackageManager pm = context.getPackageManager();
        try{
            // Only whether the lookup succeeds matters; the returned info is discarded, and
            // NameNotFoundException means the package is not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        }catch (PackageManager.NameNotFoundException e){
            return false;
        }
    }

    /**
     * Reduces boilerplate code.
     * */

    public static void enqueueCallback(Call<Void> call){
        /*
        * Enqueues the call with a callback that ignores the result.
        * */
        call.enqueue(new Callback<Void>() {
            // Both callbacks are empty, so neither the response nor the failure reaches the
            // caller.
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Get stored data according to the key from preferences.
     * @return stored data from preferences with the given key.
     * **/

    public String getSavedPreference(Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences("myPrefs", context.MODE_PRIVATE);
        // Returns null when nothing is stored under the key, e.g. before the language dialog has
        // ever been used.
        String data = prefs.getString(key,null);
        return data;
    }
}
