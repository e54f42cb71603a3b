/*
 * Handles a radio pick in the language dialog by writing a language code to shared preferences.
 * The key is "app" or "content", depending on the target passed in by DialogUtils. The button's
 * text is looked up in the inverse of LanguageProvider's code-to-name map. Text that matches no
 * language, such as the "All" button, stores a default instead.
 */
package app.share;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.common.collect.BiMap;

public final class LanguageChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final LanguageProvider provider;
    public final SharedPreferences prefs;
    public final String target;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        View checkedView = group.findViewById(checkedId);
        RadioButton button = (RadioButton) checkedView;
        // Maps the shown language names back to their codes
        BiMap<String, String> codesByName = provider.getLanguages().inverse();
        String string;
        // The lookup is by the exact button text; e.g. "हिंदी" maps to "hi".
        if (codesByName.get(button.getText()) != null) {
            SharedPreferences.Editor editor = prefs.edit();
            String key;
            // Any target other than "app" writes to the "content" key.
            if (target.contentEquals("app")) {
                key = "app";
            } else {
                key = "content";
            }

            string = codesByName.get(button.getText());
            editor.putString(key, string).commit();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            String key;
            if (target.contentEquals("app")) {
                key = "app";
            } else {
                key = "content";
            }

            // The defaults are "en" for the app language and "all" for content; commit() writes
            // synchronously.
            if (target.contentEquals("app")) {
                string = "en";
            } else {
                string = "all";
            }

            editor.putString(key, string).commit();
        }
    }

    public LanguageChangeListener(LanguageProvider provider, SharedPreferences prefs, String target) {
        this.provider = provider;
        this.prefs = prefs;
        this.target = target;
    }
}
