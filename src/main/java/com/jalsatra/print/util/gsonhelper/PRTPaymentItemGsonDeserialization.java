/*
 * Gson deserializer for PRTPaymentItem and two subclasses. It reads the "className" field and
 * parses the whole element as PRTPaymentItem, PRTMacaoPayItem or PRTSRDDPaymentItem when the field
 * equals that class's TAG. The field must be present, since a missing field leaves typeElement
 * null and getAsString then fails before the try block.
 */
package com.jalsatra.print.util.gsonhelper;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.jalsatra.print.bean.basics.PRTMacaoPayItem;
import com.jalsatra.print.bean.basics.PRTPaymentItem;
import com.jalsatra.print.bean.basics.PRTSRDDPaymentItem;

import java.lang.reflect.Type;

public class PRTPaymentItemGsonDeserialization implements JsonDeserializer<PRTPaymentItem> {

    @Override
    public PRTPaymentItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        JsonObject jsonObject = json.getAsJsonObject();
        JsonElement typeElement = jsonObject.get("className");
        String typeName = typeElement.getAsString();

        try {
            if (typeName.equals(PRTPaymentItem.TAG)) {
                // A fresh default Gson has no adapter registered for the base type, so the
                // concrete class is filled field by field and this deserializer is not entered
                // again.
                Gson gsonLogicService = new Gson();
                return gsonLogicService.fromJson(json, PRTPaymentItem.class);
            } else if (typeName.equals(PRTMacaoPayItem.TAG)) {
                Gson gsonLogicService = new Gson();
                return gsonLogicService.fromJson(json, PRTMacaoPayItem.class);
            } else if (typeName.equals(PRTSRDDPaymentItem.TAG)) {
                Gson gsonLogicService = new Gson();
                return gsonLogicService.fromJson(json, PRTSRDDPaymentItem.class);
            }
        } catch (Exception e) {
            throw new JsonParseException("Failed to parse payment item of className " + typeName, e);
        }
        // An unknown className returns null; a parse failure is rethrown as JsonParseException.
        return null;
    }


}
