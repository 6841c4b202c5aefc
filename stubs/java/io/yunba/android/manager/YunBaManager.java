// Stand-in for the YunBa push SDK's YunBaManager. There is no push server here: it keeps the alias
// and the subscribed topics (in the app's preferences "yunba"). Messages reach the app as the
// broadcast io.yunba.android.MESSAGE_RECEIVED_ACTION (extras "topic", "message"), which only a
// test sends.
package io.yunba.android.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class YunBaManager {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("yunba", Context.MODE_PRIVATE);
    }

    public static void setAlias(Context context, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static String getAlias(Context context) {
        return prefs(context).getString("alias", "");
    }

    public static void subscribe(Context context, String topic) {
        Set<String> topics = getTopics(context);
        topics.add(topic);
        prefs(context).edit().putStringSet("topics", topics).apply();
    }

    public static void unsubscribe(Context context, String topic) {
        Set<String> topics = getTopics(context);
        topics.remove(topic);
        prefs(context).edit().putStringSet("topics", topics).apply();
    }

    public static Set<String> getTopics(Context context) {
        return new HashSet<>(prefs(context).getStringSet("topics", new HashSet<String>()));
    }
}
