/*
 * Holds one JSON resource, fetched from BankingAPI by name with the json extension and parsed at
 * construction. After subscribe, each item-updated event for the same name and extension re-reads
 * the bytes and parses them again. Typed getters read top-level keys and return the caller's
 * fallback when the document, the key or the expected type is missing.
 */
package de.veldadex.util.configuration;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import de.veldadex.kernel.BankingAPI;
import de.veldadex.kernel.groundcontrol.ItemInfo;
import de.veldadex.kernel.groundcontrol.ItemUpdated;
import de.veldadex.kernel.log.DebugLog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class JsonResourceLoader {

  private final BankingAPI api;
  private final String resourceName;

  /**
   * Stays null until a non-empty object is parsed; after that, it is replaced only by another
   * valid, non-empty object.
   */
  private JsonObject json;
  private CompositeDisposable subscription;

  public JsonResourceLoader(BankingAPI bankingAPI, String resourceName) {
    api = bankingAPI;
    this.resourceName = resourceName;

    byte[] jsonBytes = api.dataForResource(resourceName, "json");
    parseJson(jsonBytes);
  }

  public void subscribe() {
    subscription = new CompositeDisposable();
    subscription.add(
      api.getItemUpdatedResponses()
        .map(ItemUpdated::getItem)
        .filter((Predicate<ItemInfo>) itemInfo -> Objects.equals(itemInfo.getName(), resourceName) && Objects.equals(itemInfo.getExtension(), "json"))
        .map(itemInfo -> api.dataForResource(resourceName, "json"))
        .subscribe((Consumer<byte[]>) this::parseJson)
    );
  }

  private JsonElement getElement(String key) {
    // Treats a missing document and a missing key the same way, as JsonNull, so each getter
    // handles absence with one check.
    if (json == null) {
      return JsonNull.INSTANCE;
    }
    JsonElement element = json.get(key);
    if (element == null) {
      return JsonNull.INSTANCE;
    }
    return element;
  }

  public String getString(String key, String fallback) {
    JsonElement primitive = getElement(key);
    if (primitive.isJsonNull()) {
      return fallback;
    }

    // A value of another type, such as the number 5 or an object under the key, also returns the
    // fallback; numbers are not converted to text.
    if (!primitive.isJsonPrimitive() || !primitive.getAsJsonPrimitive().isString()) {
      return fallback;
    }

    return primitive.getAsString();
  }

  public Number getNumber(String key, Number fallback) {
    JsonElement primitive = getElement(key);
    if (primitive.isJsonNull()) {
      return fallback;
    }

    // A number stored as a string, such as "5", counts as the wrong type and gives the fallback.
    if (!primitive.isJsonPrimitive() || !primitive.getAsJsonPrimitive().isNumber()) {
      return fallback;
    }

    return primitive.getAsNumber();
  }

  JsonArray getArray(String key, JsonArray fallback) {
    JsonElement array = getElement(key);
    if (array.isJsonNull()) {
      return fallback;
    }

    if (!array.isJsonArray()) {
      return fallback;
    }

    return array.getAsJsonArray();
  }

  JsonObject getObject(String key, JsonObject fallback) {
    JsonElement object = getElement(key);
    if (object.isJsonNull()) {
      return fallback;
    }

    if (!object.isJsonObject()) {
      return fallback;
    }

    return object.getAsJsonObject();
  }

  JsonObject getRootObject(JsonObject fallback) {
    if (json == null) {
      return fallback;
    }

    JsonObject object = json.getAsJsonObject();
    if (object.isJsonNull()) {
      return fallback;
    }

    return object;
  }

  private void parseJson(byte[] data) {
    // Null or empty input leaves the current object unchanged.
    if (data == null || data.length == 0) {
      return;
    }

    // The raw bytes go through the API's localization step before they are decoded as UTF-8.
    byte[] localizedData = api.localizedJSONData(data);
    JsonParser parser = new JsonParser();
    JsonObject jsonObject = null;

    try {
      String utf8Data = new String(localizedData, StandardCharsets.UTF_8);
      jsonObject = (JsonObject) parser.parse(utf8Data);
    } catch (JsonParseException e) {
      DebugLog.INSTANCE.logException(e, null, null);
    }

    // An empty object {} is ignored too, so an empty update cannot erase content that was already
    // loaded.
    if (jsonObject != null && jsonObject.size() != 0) {
      this.json = jsonObject;
    }
  }

}
