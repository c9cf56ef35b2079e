package de.veldadex.util.configuration;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.veldadex.kernel.BankingAPI;

public class BankNews extends JsonResourceLoader {

  public BankNews(BankingAPI bankingAPI) {
    super(bankingAPI, "BankNews");
  }

  /**
   * Returns the object for the preferred language key.
   * There is a fallback in case that the object for the preferred language key can not be found.
   *
   * @param jsonObjectKeyFallbackLanguage the fallback language key
   * @param jsonObjectKeyPreferredLanguage the preferred language key
   * @return the found JsonObject or null if the JsonObject could not have been found
   */
  public JsonObject getLocalizedObject(String jsonObjectKeyFallbackLanguage, String jsonObjectKeyPreferredLanguage) {
    // If no JSON is loaded, the result is null.
    JsonObject object = this.getRootObject(null);
    if (object == null) {
      return null;
    }

    JsonElement localeObject = object.get(jsonObjectKeyPreferredLanguage);
    JsonElement defaultLocaleObject = object.get(jsonObjectKeyFallbackLanguage);

    // The preferred language wins. The fallback is used only when the preferred entry is absent or
    // not an object, e.g. preferred "de" missing with "en" present gives the "en" object.
    if (localeObject != null && localeObject.isJsonObject()) {
      return localeObject.getAsJsonObject();
    }
    if (defaultLocaleObject != null && defaultLocaleObject.isJsonObject()) {
      return defaultLocaleObject.getAsJsonObject();
    }

    return null;
  }
}
