package cdac.com.android_skill.helper;

import com.google.gson.Gson;

/**
 * Fills a response bean from one JSON object of a server reply. Bean fields are named as the
 * server's keys.
 */
public class JSONHandler {

    /**
     * beanPackage is not used: the class alone says what to build.
     */
    public Object parse(String json, Class<?> clazz, String beanPackage) {
        return new Gson().fromJson(json, clazz);
    }
}
