package host;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.bridge.JSCallback;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/** A page's JS callback: keeps what it receives, kept-alive events apart from single answers. */
public class Page implements JSCallback, UniJSCallback {
    public final List<Object> events = new ArrayList<>();
    public final List<Object> answers = new ArrayList<>();

    @Override
    public void invoke(Object data) {
        answers.add(data);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        events.add(data);
    }

    public List<String> types() {
        return events.stream().map(e -> ((JSONObject) e).getString("type")).collect(Collectors.toList());
    }

    /** The data of the last {type, data} event of that type. */
    public Object data(String type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            JSONObject event = (JSONObject) events.get(i);
            if (type.equals(event.getString("type"))) {
                return event.get("data");
            }
        }
        throw new AssertionError("no " + type + " in " + events);
    }

    /** What a stand-in recorded under its tag. */
    public static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
