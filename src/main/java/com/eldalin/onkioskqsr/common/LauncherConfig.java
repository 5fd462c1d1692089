/*
 * Reads res/xml/launcher_config.xml into a list of name and icon pairs, one per map element, in
 * document order. A map start tag creates a new object, each entry inside it fills the name or the
 * icon, and the map end tag appends the object to the list. If parsing throws, the entries read so
 * far are still returned, and the parser is always closed.
 */
package com.eldalin.onkioskqsr.common;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.eldalin.onkioskqsr.R;

import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedList;
import java.util.List;

/**
 * 解析资源文件   launcher_config.xml，以确定Launcher的应用个数和对应的图标
 */

public class LauncherConfig {

    /**
     * Each map element yields one LauncherConfig; its entry children give the field values.
     */
    private static final String TAG_MAP = "map";
    private static final String TAG_ENTRY = "entry";

    private String name;// 图标名称
    private int icon;//图标 资源id

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "LauncherConfig{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    /**
     * Reads a new XmlResourceParser on every call; nothing is cached.
     */
    public static List<LauncherConfig> getLauncherConfig(Context context) {
        XmlResourceParser xmlParser = context.getResources().getXml(R.xml.launcher_config);
        List<LauncherConfig> result = new LinkedList<>();
        try {
            // Read from the /res/xml directory
            LauncherConfig config = null;
            // Drives the pull parser by hand: the switch reads the current event and next() at the
            // end of the loop advances it.
            while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
                switch (xmlParser.getEventType()) {
                    case XmlPullParser.START_TAG:
                        String name = xmlParser.getName();
                        if (TAG_MAP.equals(name)) {
                            config = new LauncherConfig();
                        } else if (TAG_ENTRY.equals(name)) {
                            // Only the first attribute of an entry is read and used as the field
                            // selector; its name is ignored. For example, an entry whose first
                            // attribute value is icon and whose text is ic_menu sets the icon to
                            // the drawable id found for ic_menu.
                            String nameKey = xmlParser.getAttributeValue(0);
                            // nextText() moves the parser to the entry's end tag, so the following
                            // next() goes past the entry.
                            String nameValue = xmlParser.nextText();
                            // Entries whose first attribute value is neither name nor icon are
                            // skipped.
                            switch (nameKey) {
                                case "name":
                                    config.setName(nameValue);
                                    break;
                                case "icon":
                                    config.setIcon(getDrawableByName(context, nameValue));
                                    break;
                                default:
                                    break;
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A config is added only when its map closes, so a map that is cut off by
                        // an exception is not in the result.
                        if (TAG_MAP.equals(xmlParser.getName())) {
                            result.add(config);
                        }
                        break;
                    default:
                        break;
                }
                xmlParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(LauncherConfig.class.getSimpleName(), "parse launcher_config.xml error");
        } finally {
            xmlParser.close();
        }
        return result;

    }

    /**
     * description：通过文件名称，获取对应资源图片id
     */
    private static int getDrawableByName(Context context, String iconName) {
        // Resources.getIdentifier returns 0 when no drawable of that name exists in the app
        // package.
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }
}
