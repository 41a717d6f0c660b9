/*
 * Turns a JSON string into a ParseModel or a ParseDataModel with Gson, building a new Gson
 * instance on every call.
 */
package com.mob.zjy.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.model.json.ParseModel;

import java.lang.reflect.Type;

public class JsonPluginsUtil {

    public static ParseModel fromJson(String json){
        // The TypeToken of a plain, non-generic class resolves to that class itself. Parsing this
        // way is therefore the same as passing ParseModel.class.
        Type listType = new TypeToken<ParseModel>() {}.getType();
        Gson gson = new Gson();

        // Malformed JSON makes Gson throw instead of returning a partly filled model.
        ParseModel parseModel = gson.fromJson(json, listType);
        return parseModel;
    }

    public static ParseDataModel fromJsonData(String json){
        Type listType = new TypeToken<ParseDataModel>() {}.getType();
        Gson gson = new Gson();
        ParseDataModel parseDataModel = gson.fromJson(json, listType);
        return parseDataModel;
    }
}
