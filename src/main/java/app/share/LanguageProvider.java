/*
 * Supplies fixed code-to-name pairs for mr, hi and en as a bidirectional map, so callers can also
 * map a name back to its code.
 */
package app.share;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

public class LanguageProvider {

    public LanguageProvider(){

    }

    public BiMap<String, String> getLanguages(){
        // A new map is built on every call.
        HashBiMap<String, String> languageMap = HashBiMap.create(16);
        languageMap.put("mr", "मराठी");
        languageMap.put("hi", "हिंदी");
        languageMap.put("en", "English");
        return languageMap;
    }
}
