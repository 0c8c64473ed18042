/*
 * Turns JSON text into flat string maps and lists. Each method parses the whole input in one try
 * block. Any error, including null input or an array element that is not an object, makes it
 * return null rather than a partial result.
 */
package amaq.tinymed.uitl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * JSON 解析: 每个值都取 getString (数字、布尔、null 转文字, 嵌套对象/数组为 JSON 文本); 失败返回 null
 */
public class AnalyticalJSON {

    public static HashMap<String, String> getHashMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    public static ArrayList<HashMap<String, String>> getList_zj(String json) {
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toMap(array.getJSONObject(i)));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    public static ArrayList<String> getList_string(String json) {
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Non-string elements become text the same way: [1,true] gives "1" and "true".
                list.add(array.getString(i));
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }

    private static HashMap<String, String> toMap(JSONObject object) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Example: {"id":7,"tags":[1],"x":null} gives id "7", tags "[1]" and x "null". Key
            // order is lost in the HashMap.
            map.put(key, object.getString(key));
        }
        return map;
    }
}
